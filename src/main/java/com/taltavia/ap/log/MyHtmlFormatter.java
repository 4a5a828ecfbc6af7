/*
 * Turns log records into rows of one HTML table: getHead opens the page with a header row, format
 * writes a row per record, and getTail closes table and page.
 */
package com.taltavia.ap.log;

import com.taltavia.ap.time.Time;

import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class MyHtmlFormatter extends Formatter {

	public String format(LogRecord rec) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(rec.getMillis());
		// Ampersands are replaced first, so the entities made for angle brackets are not escaped
		// twice.
		return "<tr><td>" + Time.getHumanDateTime(Time.dateTimeFormat, cal) + "</td><td>" + rec.getLevel()
				+ "</td><td>" + formatMessage(rec).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</td></tr>\n";
	}

	public String getHead(Handler h) {
		return "<html>\n<body>\n<table border=\"1\">\n<tr><th>Time</th><th>Level</th><th>Message</th></tr>\n";
	}

	public String getTail(Handler h) {
		return "</table>\n</body>\n</html>\n";
	}
}
