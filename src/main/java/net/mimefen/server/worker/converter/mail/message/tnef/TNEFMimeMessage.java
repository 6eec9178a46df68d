/*
 * Mime message whose Message-ID, when headers are updated, comes first from an existing header,
 * then from the value given to setMessageID, and only otherwise from the superclass's generator.
 */
package net.mimefen.server.worker.converter.mail.message.tnef;

import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;

public class TNEFMimeMessage extends MimeMessage {
    /**
     * Empty until setMessageID is called; while empty, a generated ID is used.
     */
    private String messageID = "";

    public TNEFMimeMessage(Session session) {
        super(session);
    }

    @Override
    protected void updateMessageID() throws MessagingException {
        if (!StringUtils.isEmpty(getMessageID())) {
            // message id was already set
            return;
        }
        if (messageID.isEmpty()) {
            //create random generated message id
            super.updateMessageID();
        } else {
            setHeader("Message-ID", messageID);
        }
    }

    public void setMessageID(final String messageID) {
        this.messageID = messageID;
    }

}
