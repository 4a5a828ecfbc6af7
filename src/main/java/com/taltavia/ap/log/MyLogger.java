/*
 * Sends the global logger's records, at INFO level, to size-rotated text and/or HTML log files
 * under path, after removing the root logger's leading console handler. Each setup call adds new
 * file handlers, so it belongs once at startup.
 */
package com.taltavia.ap.log;

import com.taltavia.ap.time.Ystd;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class MyLogger {
	
	private static FileHandler fileTxt;
	private static SimpleFormatter formatterTxt;

	private static FileHandler fileHTML;
	private static Formatter formatterHTML;

	public static void setup(boolean txtOn, boolean htmlOn, String path) throws IOException {

		Logger logger = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);

		Logger rootLogger = Logger.getLogger("");
		Handler[] handlers = rootLogger.getHandlers();
		if (handlers.length > 0 && handlers[0] instanceof ConsoleHandler) {
			rootLogger.removeHandler(handlers[0]);
		}

		logger.setLevel(Level.INFO);
		// Each file holds at most 5 * 1024 = 5120 bytes and %g becomes generations 0 to 9. When .0
		// fills, files shift up a generation and the one at .9 is dropped.
		final int SIZE = 5 * 1024;
		final int ROTATIONCOUNT = 10;

		if (txtOn) {
			fileTxt = new FileHandler(path + File.separator + "Logg" + Ystd.udate(0) + ".%g.txt", SIZE, ROTATIONCOUNT);
			formatterTxt = new SimpleFormatter();
			fileTxt.setFormatter(formatterTxt);
			logger.addHandler(fileTxt);
		}
		if (htmlOn) {
			fileHTML = new FileHandler(path + File.separator + "Logg" + Ystd.udate(0) + ".%g.html", SIZE, ROTATIONCOUNT);
			formatterHTML = new MyHtmlFormatter();
			fileHTML.setFormatter(formatterHTML);
			logger.addHandler(fileHTML);
		}
	}
}
