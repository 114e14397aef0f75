package com.telvozo.pos.util;

import com.brivevio.mailer.Email;
import com.brivevio.mailer.Mailer;
import com.telvozo.pos.printer.Decreaser;

import java.io.File;

import javax.activation.FileDataSource;
import javax.mail.Message;

/**
 * Sends a document (an e-ticket PDF) by mail to a customer through the mail server of the
 * settings (see Mailer), and records the sent document with its Decreaser once it went out.
 * The sender address is the system property mail.from.
 */
public class EmailSender {

    private EmailSender() {
    }

    /** Sends the mail; a failure is logged and the document is then not recorded as sent. */
    public static boolean sendEmail(String to, String subject, String text, String attachmentPath, Decreaser decreaser) {
        if (to == null || to.trim().isEmpty()) {
            return false;
        }
        try {
            Email email = new Email();
            email.setFromAddress("DorreRia", System.getProperty("mail.from", "no-reply@localhost"));
            email.addRecipient(to.trim(), to.trim(), Message.RecipientType.TO);
            email.setSubject(subject);
            email.setTextHTML(text);
            if (attachmentPath != null) {
                File file = new File(attachmentPath);
                if (file.isFile()) {
                    email.addAttachment(file.getName(), new FileDataSource(file));
                }
            }
            Mailer.sendMailParametred(email);
            if (decreaser != null) {
                decreaser.execute();
            }
            return true;
        } catch (Exception ex) {
            LogToFile.log("severe", "Mail to " + to + " not sent: " + ex.getMessage(), ex);
            return false;
        }
    }
}
