/*
 * Calls each helper once in turn (time, logging, translation, database and mail) and prints one
 * line per result, so a run shows which step works.
 */
package com.taltavia.ap;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.taltavia.Cons;
import com.taltavia.ap.db.ormlite.DBConnOrm;
import com.taltavia.ap.i18n.I18n;
import com.taltavia.ap.log.MyLogger;
import com.taltavia.ap.mail.Mailer;
import com.taltavia.ap.time.Time;

import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

/* Goes through each part as a caller would: mvn -B -q test-compile exec:java -Dexec.args="[smtp host] [log folder]" */
public class Example {

	public static class Note {
		@DatabaseField(id = true)
		int id;
		@DatabaseField
		String text;
	}

	public static void main(String[] args) throws Exception {
		// Both arguments are optional; without them mail goes to localhost and logs go to a
		// relative logs folder.
		String host = args.length > 0 ? args[0] : "localhost";
		String logs = args.length > 1 ? args[1] : "logs";
		System.out.println("time: " + Time.getHumanNowDateTime(Time.dateTimeFormat));

		// The folder is made before MyLogger.setup so its log files have somewhere to go; the
		// listing below then shows what setup created.
		new File(logs).mkdirs();
		MyLogger.setup(true, true, logs);
		Logger.getLogger(Logger.GLOBAL_LOGGER_NAME).info("example record");
		System.out.println("log: " + String.join(" ", new File(logs).list()));

		I18n i18n = new I18n();
		i18n.setLocate(Locale.TAIWAN);
		System.out.println("i18n: hello = " + i18n.getLang("hello"));

		ConnectionSource cs = DBConnOrm.getConnection("example", Cons.HSQL);
		TableUtils.createTable(cs, Note.class);
		Dao<Note, Integer> dao = DaoManager.createDao(cs, Note.class);
		Note note = new Note();
		note.id = 1;
		note.text = "first note";
		dao.create(note);
		// queryForId reads the row back by its id field, so the printed text shows the insert took
		// effect.
		System.out.println("db: " + dao.queryForId(1).text);
		cs.close();

		String sent = new Mailer().sendMail(host, "example@localhost", "example@localhost", "Example", "<p>hello</p>");
		// sendMail returns an empty string when sending succeeds and the error text otherwise,
		// which is printed as is.
		System.out.println("mail: " + (sent.equals("") ? "sent" : sent));
	}
}
