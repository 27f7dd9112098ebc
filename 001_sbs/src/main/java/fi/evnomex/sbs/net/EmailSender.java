package fi.evnomex.sbs.net;

import fi.evnomex.sbs.properties.PropertiesManager;

import java.io.File;
import java.io.IOException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends email over SMTP with the mail-properties of SBS.properties.
 * @see fi.evnomex.sbs.properties.PropertiesManager
 */
public class EmailSender {
	private static EmailSender instance = null;

	/**
	 * Gets the single instance of EmailSender.
	 * 
	 * @return single instance of EmailSender
	 */
	public static EmailSender getInstance() {
		if (instance == null) {
			instance = new EmailSender();
		}

		return instance;
	}

	private EmailSender() {

	}

	/**
	 * Sends one message from mail.from to mail.to. The server is given by the
	 * mail.smtp-properties, and the login by mail.smtp.username and the
	 * decrypted mail.smtp.password.
	 * 
	 * @param subject
	 *            the subject of the message.
	 * @param text
	 *            the text of the message.
	 * @param attachment
	 *            the file attached to the message.
	 * @throws javax.mail.MessagingException
	 *             if sending fails.
	 * @throws java.io.IOException
	 *             if the attachment cannot be attached.
	 */
	public void send(String subject, String text, File attachment) throws MessagingException, IOException {
		PropertiesManager properties = PropertiesManager.getInstance();
		MimeMessage message = new MimeMessage(Session.getInstance(properties.getProperties()));
		// Without an address, the sender is read from property mail.from.
		message.setFrom();
		message.setRecipients(Message.RecipientType.TO, properties.getProperty("mail.to"));
		message.setSubject(subject);

		MimeBodyPart textPart = new MimeBodyPart();
		textPart.setText(text);
		MimeBodyPart filePart = new MimeBodyPart();
		filePart.attachFile(attachment);
		message.setContent(new MimeMultipart(textPart, filePart));

		Transport.send(message, properties.getProperty("mail.smtp.username"),
				properties.getProperty("mail.smtp.password"));
	}
}
