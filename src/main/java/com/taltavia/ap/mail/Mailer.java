/*
 * Sends email through JavaMail to an SMTP host named on each call. A private prepareHeader variant
 * builds the sender, recipients and subject, and the public send methods then set the body and any
 * attachments. Address lists are semicolon-separated strings split by makeAddr. Each public send
 * method returns an empty string on success, or the toString of a MessagingException or
 * IOException, so callers compare the result with ""; other runtime exceptions propagate. main
 * builds its own authenticated STARTTLS session and sends one test message.
 */
package com.taltavia.ap.mail;

import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class Mailer{

	/**
	 * Splits s on any character in c and parses each piece. The string is tokenized twice: once to
	 * size the array and once to fill it. Empty tokens are skipped, so "a@x;;b@y" gives two
	 * addresses and an empty string gives an empty array.
	 */
	private InternetAddress[] makeAddr(String s, String c) throws AddressException{
		InternetAddress[] addr = new InternetAddress[new StringTokenizer(s, c).countTokens()];
		StringTokenizer st=new StringTokenizer(s, c);
		int ix = 0;
		while(st.hasMoreTokens()){
			addr[ix] = new InternetAddress(st.nextToken());
			ix++;
		}
		return(addr);
	}

	/**
	 * Header with a bare sender address, no display name, and the subject encoded as Big5.
	 */
	private MimeMessage prepareHeader(String smtp_host,String from,String to,String subject)
	throws IOException,AddressException,MessagingException{
		// mail.smtp.host is written into the JVM-wide system properties, so the value outlives
		// this call and every later send shares it.
		Properties props=System.getProperties();
		props.put("mail.smtp.host",smtp_host);
		// getDefaultInstance returns one Session for the whole JVM, built from these properties on
		// first use and reused afterwards. No authenticator is given.
		Session session=Session.getDefaultInstance(props,null);
		session.setDebug(false);
		MimeMessage msg=new MimeMessage(session);
		InternetAddress[] addr = makeAddr(to, ";");
		msg.setRecipients(Message.RecipientType.TO,addr);
		InternetAddress from_addr = new InternetAddress(from);
		msg.setSubject(subject, "Big5");
		msg.setFrom(from_addr);
		return(msg);
	}
	
	/**
	 * Variant with a display name and CC. Both the name and the subject are encoded in charset,
	 * and the name encoding can throw UnsupportedEncodingException, an IOException.
	 */
	private MimeMessage prepareHeader(String smtp_host, String from,String from_name, String to,String cc,String subject,String charset)
	throws IOException,AddressException,MessagingException{
		Properties props=System.getProperties();
		props.put("mail.smtp.host",smtp_host);
		Session session=Session.getDefaultInstance(props,null);
		session.setDebug(false);
		MimeMessage msg=new MimeMessage(session);
		InternetAddress[] addr = makeAddr(to, ";");
		// A null cc skips parsing. The trim check below sets CC only when cc has non-blank text,
		// so an empty string adds no CC recipients.
		InternetAddress[] addrCC = cc == null ? null : makeAddr(cc, ";");
		msg.setRecipients(Message.RecipientType.TO,addr);
		if(cc!=null && cc.trim().length()>0) msg.setRecipients(Message.RecipientType.CC,addrCC);
		InternetAddress from_addr = new InternetAddress(from,from_name,charset);
		msg.setSubject(subject, charset);
		msg.setFrom(from_addr);
		return(msg);
	}

	/**
	 * Like the first variant, but the subject is encoded in the given charset instead of Big5.
	 */
	private MimeMessage prepareHeader(String smtp_host,String from,String to,String subject,String charset)
	throws IOException,AddressException,MessagingException{
		Properties props=System.getProperties();
		props.put("mail.smtp.host",smtp_host);
		Session session=Session.getDefaultInstance(props,null);
		session.setDebug(false);
		MimeMessage msg=new MimeMessage(session);
		InternetAddress[] addr = makeAddr(to, ";");
		msg.setRecipients(Message.RecipientType.TO,addr);
		InternetAddress from_addr = new InternetAddress(from);
		msg.setSubject(subject, charset);
		msg.setFrom(from_addr);
		return(msg);
	}
	
	/**
	 * Display-name variant without CC. The name is encoded with InternetAddress's default
	 * encoding, while the subject uses charset.
	 */
	private MimeMessage prepareHeader(String smtp_host,String from,String from_name, String to,String subject,String charset)
	throws IOException,AddressException,MessagingException{
		Properties props=System.getProperties();
		props.put("mail.smtp.host",smtp_host);
		Session session=Session.getDefaultInstance(props,null);
		session.setDebug(false);
		MimeMessage msg=new MimeMessage(session);
		InternetAddress[] addr = makeAddr(to, ";");
		msg.setRecipients(Message.RecipientType.TO,addr);
		InternetAddress from_addr = new InternetAddress(from, from_name);
		msg.setSubject(subject, charset);
		msg.setFrom(from_addr);
		return(msg);
	}
	
	/**
	 * Extends the CC variant with BCC recipients, which follow the same null-and-blank rule as CC.
	 */
	private MimeMessage prepareHeaderWithBcc(String smtp_host,String from,String from_name, String to,String cc,String bcc,String subject,String charset)
	throws IOException,AddressException,MessagingException{
		Properties props=System.getProperties();
		props.put("mail.smtp.host",smtp_host);
		Session session=Session.getDefaultInstance(props,null);
		session.setDebug(false);
		MimeMessage msg=new MimeMessage(session);
		InternetAddress[] addr = makeAddr(to, ";");
		InternetAddress[] addrCC = cc == null ? null : makeAddr(cc, ";");
		InternetAddress[] addrBCC = bcc == null ? null : makeAddr(bcc, ";");
		msg.setRecipients(Message.RecipientType.TO,addr);
		if(cc!=null && cc.trim().length()>0) msg.setRecipients(Message.RecipientType.CC,addrCC);
		if(bcc!=null && bcc.trim().length()>0) msg.setRecipients(Message.RecipientType.BCC,addrBCC);
		InternetAddress from_addr = new InternetAddress(from,from_name,charset);
		msg.setSubject(subject, charset);
		msg.setFrom(from_addr);
		return(msg);
	}
	


	/**
	 * Sends an HTML message with a Big5 subject and a bare sender address.
	 */
	public String sendMail(String smtp_host,String from,String to,String subject,String message){
		try{

			MimeMessage msg = prepareHeader(smtp_host,from,to,subject);

			Multipart mp = new MimeMultipart();
			MimeBodyPart mbp = new MimeBodyPart();
			mbp.setText(message, "Big5");
			mp.addBodyPart(mbp);

			msg.setContent(mp);

			// The body that is sent is this text/html string labelled with the Big5 charset.
			msg.setContent(message.toString(),"text/html;charset=Big5");

			msg.setSentDate(new Date());
			Transport.send(msg);
			return("");
		}catch(MessagingException me){
			return(me.toString());
		}catch(IOException ie){
			return(ie.toString());
		}
	}
	
	
	/**
	 * HTML message with a sender display name and optional CC. The name, subject and body charset
	 * label all use charset.
	 */
	public String sendMail(String smtp_host, String from,String from_name,String to,String toCC,String subject,String message,String charset){
		try{

			MimeMessage msg=prepareHeader(smtp_host,from,from_name,to,toCC,subject,charset);

			Multipart mp = new MimeMultipart();

			MimeBodyPart mbp = new MimeBodyPart();
			mbp.setText(message, charset);
			mp.addBodyPart(mbp);
			msg.setContent(mp);

			msg.setContent(message.toString(),"text/html;charset="+charset);
			
			msg.setSentDate(new Date());

			Transport.send(msg);
			return("");
		}catch(MessagingException me){
			return(me.toString());
		}catch(IOException ie){
			return(ie.toString());
		}
	}
	
	/**
	 * Same as the CC form, plus BCC recipients from toBcc, which is semicolon-separated and may be
	 * null or blank.
	 */
	public String sendMailWithBcc(String smtp_host, String from,String from_name,String to,String toCC,String toBcc,String subject,String message,String charset){
		try{

			MimeMessage msg=prepareHeaderWithBcc(smtp_host,from,from_name,to,toCC,toBcc,subject,charset);

			Multipart mp = new MimeMultipart();

			MimeBodyPart mbp = new MimeBodyPart();
			mbp.setText(message, charset);
			mp.addBodyPart(mbp);
			msg.setContent(mp);

			msg.setContent(message.toString(),"text/html;charset="+charset);
			
			msg.setSentDate(new Date());

			Transport.send(msg);
			return("");
		}catch(MessagingException me){
			return(me.toString());
		}catch(IOException ie){
			return(ie.toString());
		}
	}
	
	

	/**
	 * Display-name form without CC. The sender name uses the default encoding, while the subject
	 * and the HTML body label use charset.
	 */
	public String sendMail(String smtp_host,String from,String from_name, String to,String subject,String message,String charset){
		try{
			MimeMessage msg = prepareHeader(smtp_host,from,from_name,to,subject,charset);

			Multipart mp = new MimeMultipart();
			MimeBodyPart mbp = new MimeBodyPart();
			mbp.setText(message, "Big5");
			mp.addBodyPart(mbp);

			msg.setContent(mp);

			msg.setContent(message.toString(),"text/html;charset="+charset);
			msg.setSentDate(new Date());
			Transport.send(msg);
			return("");
		}catch(MessagingException me){
			return(me.toString());
		}catch(IOException ie){
			return(ie.toString());
		}
	}
	
	/**
	 * Plain-address form with a chosen charset. Unlike most of the send methods, it also prints
	 * the stack trace before returning the error text.
	 */
	public String sendMail(String smtp_host,String from,String to,String subject,String message,String charset){
		try{
			MimeMessage msg = prepareHeader(smtp_host,from,to,subject,charset);
			
			Multipart mp = new MimeMultipart();
			MimeBodyPart mbp = new MimeBodyPart();
			mbp.setText(message, charset);
			mp.addBodyPart(mbp);
			msg.setContent(mp);
			msg.setContent(message.toString(),"text/html;charset="+charset);
			msg.setSentDate(new Date());
			Transport.send(msg);
			return("");
		}catch(MessagingException me){
			me.printStackTrace();
			return(me.toString());
		}catch(IOException ie){
			ie.printStackTrace();
			return(ie.toString());
		}
	}

	/**
	 * Builds a multipart: a Big5 HTML text part followed by one part per entry in attach, in
	 * order. Each element must be a String file path, otherwise the cast throws an uncaught
	 * ClassCastException.
	 */
	public String sendWithAttach(String smtp_host,String from,String to,String subject,String message,Vector attach){
		try{
			MimeMessage msg=prepareHeader(smtp_host,from,to,subject);

			MimeMultipart mp=new MimeMultipart();
			MimeBodyPart text=new MimeBodyPart();
			text.setContent(message,"text/html;charset=Big5");
			mp.addBodyPart(text);
			// A null attach throws an uncaught NullPointerException, while an empty Vector sends
			// only the text part.
			for(int ix=0;ix<attach.size();ix++){
			MimeBodyPart file_part=new MimeBodyPart();
			FileDataSource fds = new FileDataSource((String)attach.elementAt(ix));
			DataHandler dh=new DataHandler(fds);
			// The file's base name is RFC 2047-encoded in Big5 so non-ASCII names survive in the
			// header. An all-ASCII name is returned unchanged.
			file_part.setFileName(MimeUtility.encodeText(fds.getName(),"Big5",null));
			file_part.setDataHandler(dh);
			mp.addBodyPart(file_part);
			}

			msg.setContent(mp);

			Transport.send(msg);
			return("");
		}catch(MessagingException me){
			return(me.toString());
		}catch(IOException ie){
			return(ie.toString());
		}
	}
	
	/**
	 * Attachment form with a display name and optional CC. The HTML body uses charset, but
	 * attachment file names are always encoded as UTF-8.
	 */
	public String sendMailWithAttach(String smtp_host,String from,String from_name, String to,String toCC,String subject,String message,String charset,Vector attach){
		
		try{
			MimeMessage msg=prepareHeader(smtp_host,from,from_name,to,toCC,subject,charset);
			
			Multipart mp = new MimeMultipart();
			MimeBodyPart mbp = new MimeBodyPart();
			mbp.setContent(message.toString(),"text/html;charset="+charset);
			mp.addBodyPart(mbp);
			for(int ix=0;ix<attach.size();ix++){
				MimeBodyPart file_part=new MimeBodyPart();
				FileDataSource fds = new FileDataSource((String)attach.elementAt(ix));
				DataHandler dh = new DataHandler(fds);
				file_part.setFileName(MimeUtility.encodeText(fds.getName(),"utf-8", null));
				file_part.setDataHandler(dh);
				mp.addBodyPart(file_part);
			}
			msg.setContent(mp);

			msg.setSentDate(new Date());

			Transport.send(msg);
			return("");
		}catch(MessagingException me){
			me.printStackTrace();
			return(me.toString());
		}catch(IOException ie){
			ie.printStackTrace();
			return(ie.toString());
		}
	}
	
	/**
	 * Standalone check that bypasses the class's send methods: it builds its own session on port
	 * 587 with authentication and STARTTLS enabled, then sends one plain-text message.
	 */
	public static void main(String[] args) throws Exception {
		
		
		String smtp_host="smtp.gmail.com";
		String smtp_host_port = "587";
		String from="sender@mail.example";
		String from_name = "Sample Sender";
		String to="sender@mail.example";
		String toCC = "";
		String subject="test";
		String content="tess";
		String Lang = "utf-8";
		
		final String username = from;
		final String password = "YOUR_PASSWORD";

		Properties props = new Properties();
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.host", smtp_host);
		props.put("mail.smtp.port", smtp_host_port);

		// getInstance creates a new session, so these props are separate from the system
		// properties that the send methods change. The authenticator supplies the credentials when
		// the server asks for them.
		Session session = Session.getInstance(props,
		  new javax.mail.Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, "YOUR_PASSWORD");
			}
		  });
		
		try {

			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			message.setRecipients(Message.RecipientType.TO,
				InternetAddress.parse(to));
			message.setSubject(subject);
			message.setText(content);

			Transport.send(message);

			System.out.println("Done");

		} catch (MessagingException e) {
			// Failures are rethrown unchecked, so main ends with the cause instead of returning an
			// error string.
			throw new RuntimeException(e);
		}
	}
	
	

}
