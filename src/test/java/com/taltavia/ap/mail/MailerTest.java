/*
 * Sends mail through each Mailer method to a GreenMail SMTP server started fresh for every test,
 * then inspects what arrived. Each method returns an empty string on success and the error text
 * otherwise.
 */
package com.taltavia.ap.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailerTest {

	private GreenMail smtp;
	private final Mailer mailer = new Mailer();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void start() {
		// A dynamic port keeps the test server from clashing with one already bound to the usual
		// port.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		// Mailer reaches this server only through the mail.smtp.port system property, so it is set
		// once the port is known.
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void stop() {
		smtp.stop();
	}

	@Test
	public void sendsHtmlToSeveralRecipientsAndCc() throws Exception {
		// Recipients are split on semicolons and empty entries are dropped, giving two TO
		// addresses here.
		assertEquals("", mailer.sendMail("127.0.0.1", "from@a.test", "Sender", "one@b.test;;two@b.test;", "cc@c.test",
				"Hello", "<p>body</p>", "utf-8"));
		MimeMessage[] got = smtp.getReceivedMessages();
		// GreenMail stores one copy per delivered address: two TO plus one CC make three.
		assertEquals(3, got.length);
		assertEquals(2, got[0].getRecipients(Message.RecipientType.TO).length);
		assertEquals("cc@c.test", got[0].getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals("Sender <from@a.test>", got[0].getFrom()[0].toString());
		assertTrue(got[0].getContentType().startsWith("text/html"));
		assertEquals("<p>body</p>", GreenMailUtil.getBody(got[0]));
	}

	@Test
	public void otherFormsSendToo() throws Exception {
		assertEquals("", mailer.sendMail("127.0.0.1", "from@a.test", "one@b.test", "Hi", "body", "utf-8"));
		// This form takes a sender name; the non-ASCII subject survives through the utf-8 charset.
		assertEquals("", mailer.sendMail("127.0.0.1", "from@a.test", "Sender", "two@b.test", "Grüße", "body", "utf-8"));
		// A null CC, and null CC and BCC, are accepted.
		assertEquals("", mailer.sendMail("127.0.0.1", "from@a.test", "Sender", "three@b.test", null, "Hi", "body", "utf-8"));
		assertEquals("", mailer.sendMailWithBcc("127.0.0.1", "from@a.test", "Sender", "four@b.test", null, null, "Hi", "body",
				"utf-8"));
		assertEquals(4, smtp.getReceivedMessages().length);
		assertEquals("Grüße", smtp.getReceivedMessages()[1].getSubject());
	}

	@Test
	public void bccReceivesWithoutAHeader() throws Exception {
		assertEquals("", mailer.sendMailWithBcc("127.0.0.1", "from@a.test", "Sender", "one@b.test", "", "hidden@d.test",
				"Hello", "body", "utf-8"));
		// Two copies arrive, one for the TO address and one for the hidden address, while the
		// empty CC adds none.
		assertEquals(2, smtp.getReceivedMessages().length);
		assertNotNull(smtp.getUserManager().getUserByEmail("hidden@d.test"));
		// The BCC address gets the mail, but no Bcc header shows in it.
		assertNull(smtp.getReceivedMessages()[0].getHeader("Bcc"));
	}

	@Test
	public void sendsAttachments() throws Exception {
		File file = tmp.newFile("note.txt");
		Files.writeString(file.toPath(), "attached text");
		Vector<String> attach = new Vector<String>();
		attach.add(file.getPath());
		assertEquals("", mailer.sendMailWithAttach("127.0.0.1", "from@a.test", "Sender", "one@b.test", "", "Files",
				"body", "utf-8", attach));
		// The short form without sender name or charset attaches files the same way.
		assertEquals("", mailer.sendWithAttach("127.0.0.1", "from@a.test", "two@b.test", "Files", "body", attach));
		for (MimeMessage m : smtp.getReceivedMessages()) {
			String raw = GreenMailUtil.getWholeMessage(m);
			// Each message carries the file's name and its text.
			assertTrue(raw, raw.contains("filename=note.txt") && raw.contains("attached text"));
		}
		assertEquals(2, smtp.getReceivedMessages().length);
	}

	@Test
	public void malformedAddressGivesTheErrorText() {
		// A malformed address yields the error text and nothing reaches the server.
		assertNotEquals("", mailer.sendMail("127.0.0.1", "from@a.test", "bad address@@", "Hello", "body"));
		assertArrayEquals(new MimeMessage[0], smtp.getReceivedMessages());
	}
}
