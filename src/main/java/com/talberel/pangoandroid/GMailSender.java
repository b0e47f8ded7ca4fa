package com.talberel.pangoandroid;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a mail with one file attached through Gmail's SMTP server, signed in as the given account.
 */
public class GMailSender {

	private final Session mSession;

	public GMailSender(final String user, final String password) {
		Properties props = new Properties();
		props.put("mail.smtp.host", "smtp.gmail.com");
		props.put("mail.smtp.port", "465");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.ssl.enable", "true");
		mSession = Session.getInstance(props, new javax.mail.Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
	}

	/** recipients: one address or several separated by commas. */
	public synchronized void sendMail(String subject, String body, String sender, String recipients, File attachment,
									  String attachmentName) throws MessagingException {
		MimeMessage message = new MimeMessage(mSession);
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject);
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		MimeBodyPart file = new MimeBodyPart();
		file.setDataHandler(new DataHandler(new FileDataSource(attachment)));
		file.setFileName(attachmentName);
		MimeMultipart parts = new MimeMultipart();
		parts.addBodyPart(text);
		parts.addBodyPart(file);
		message.setContent(parts);
		Transport.send(message);
	}
}
