// Stand-in for com.brivevio.mailer.Mailer (outside mail helper, not served by any registry):
// hands the Email on to javax.mail (com.sun.mail). The mail server comes from the settings:
// system properties mail.smtp.host and mail.smtp.port (this machine, port 25, when unset),
// with mail.smtp.user / mail.smtp.password when the server asks for a login.
package com.brivevio.mailer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends {@link Email}s through the SMTP server named in the settings.
 */
public final class Mailer {

    private Mailer() {
    }

    /**
     * Sends the mail through the SMTP server of the settings.
     */
    public static void sendMailParametred(Email email) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
        String user = System.getProperty("mail.smtp.user");
        String password = System.getProperty("mail.smtp.password");
        Authenticator authenticator = null;
        if (user != null && !user.isEmpty()) {
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.starttls.enable", System.getProperty("mail.smtp.starttls.enable", "false"));
            authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password == null ? "" : password);
                }
            };
        }
        Session session = Session.getInstance(props, authenticator);
        Transport.send(toMessage(session, email));
    }

    static MimeMessage toMessage(Session session, Email email) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        try {
            if (email.getFromAddress() != null) {
                message.setFrom(new InternetAddress(email.getFromAddress(), email.getFromName(), StandardCharsets.UTF_8.name()));
            }
            for (Email.Recipient recipient : email.getRecipients()) {
                message.addRecipient(recipient.getType(),
                        new InternetAddress(recipient.getAddress(), recipient.getName(), StandardCharsets.UTF_8.name()));
            }
        } catch (UnsupportedEncodingException ex) {
            throw new MessagingException(ex.getMessage(), ex);
        }
        message.setSubject(email.getSubject(), StandardCharsets.UTF_8.name());

        MimeMultipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setContent(email.getTextHTML() == null ? "" : email.getTextHTML(), "text/html; charset=UTF-8");
        content.addBodyPart(text);
        for (Email.Attachment attachment : email.getAttachments()) {
            MimeBodyPart part = new MimeBodyPart();
            part.setDataHandler(new DataHandler(attachment.getSource()));
            part.setFileName(attachment.getName());
            content.addBodyPart(part);
        }
        message.setContent(content);
        return message;
    }
}
