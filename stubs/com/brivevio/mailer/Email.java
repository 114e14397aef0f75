// Stand-in for com.brivevio.mailer.Email (outside mail helper, not served by any registry):
// the parts of a mail message that the program fills in, sent by Mailer through javax.mail.
package com.brivevio.mailer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.activation.DataSource;
import javax.mail.Message;

/**
 * A mail to send: sender, recipients, subject, HTML text and attachments.
 */
public class Email {

    /** One recipient with its name, address and kind (to, cc, bcc). */
    public static final class Recipient {
        private final String name;
        private final String address;
        private final Message.RecipientType type;

        Recipient(String name, String address, Message.RecipientType type) {
            this.name = name;
            this.address = address;
            this.type = type;
        }

        String getName() {
            return name;
        }

        String getAddress() {
            return address;
        }

        Message.RecipientType getType() {
            return type;
        }
    }

    /** One attached file under the name shown to the reader. */
    public static final class Attachment {
        private final String name;
        private final DataSource source;

        Attachment(String name, DataSource source) {
            this.name = name;
            this.source = source;
        }

        String getName() {
            return name;
        }

        DataSource getSource() {
            return source;
        }
    }

    private String fromName;
    private String fromAddress;
    private String subject;
    private String textHTML;
    private final List<Recipient> recipients = new ArrayList<>();
    private final List<Attachment> attachments = new ArrayList<>();

    public void setFromAddress(String name, String address) {
        this.fromName = name;
        this.fromAddress = address;
    }

    public void addRecipient(String name, String address, Message.RecipientType type) {
        recipients.add(new Recipient(name, address, type));
    }

    public List<Recipient> getRecipients() {
        return Collections.unmodifiableList(recipients);
    }

    public void setTextHTML(String textHTML) {
        this.textHTML = textHTML;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void addAttachment(String name, DataSource source) {
        attachments.add(new Attachment(name, source));
    }

    String getFromName() {
        return fromName;
    }

    String getFromAddress() {
        return fromAddress;
    }

    String getSubject() {
        return subject;
    }

    String getTextHTML() {
        return textHTML;
    }

    List<Attachment> getAttachments() {
        return attachments;
    }
}
