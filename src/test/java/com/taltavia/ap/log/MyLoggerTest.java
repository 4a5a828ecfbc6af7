/*
 * Checks that MyLogger.setup writes both a plain text log and an HTML log for today into the given
 * folder.
 */
package com.taltavia.ap.log;

import static org.junit.Assert.assertTrue;

import com.taltavia.ap.time.Ystd;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyLoggerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesTxtAndHtmlLogsInsideTheFolder() throws Exception {
		File dir = tmp.getRoot();
		MyLogger.setup(true, true, dir.getPath());
		Logger logger = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);
		logger.info("hello <b>log</b>");
		// Handlers are closed to flush the files and removed so later log calls do not write into
		// the deleted temporary folder.
		for (Handler h : logger.getHandlers()) {
			h.close();
			logger.removeHandler(h);
		}
		// Names join Logg, today's date and the file handler's generation number 0.
		String txt = Files.readString(new File(dir, "Logg" + Ystd.udate(0) + ".0.txt").toPath());
		assertTrue(txt, txt.contains("INFO: hello <b>log</b>"));
		String html = Files.readString(new File(dir, "Logg" + Ystd.udate(0) + ".0.html").toPath());
		assertTrue(html, html.startsWith("<html>") && html.endsWith("</html>\n"));
		// The message is escaped in the HTML row, and the time cell holds only digits, dashes,
		// spaces and colons.
		assertTrue(html, html.matches("(?s).*<tr><td>[-0-9 :]+</td><td>INFO</td><td>hello &lt;b&gt;log&lt;/b&gt;</td></tr>.*"));
	}
}
