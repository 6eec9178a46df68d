package net.mimefen.server.worker.converter.mail.message;

/**
 * Kind of the body of a mail message
 */
public enum MessageContentType {
    /**
     * Plain text
     */
    PLAIN,
    /**
     * HTML
     */
    HTML,
    /**
     * RTF (Outlook), converted to HTML
     */
    RTF,
    /**
     * RTF that encapsulates HTML (\fromhtml)
     */
    RTF_WITH_HTML,
    /**
     * RTF that encapsulates plain text (\fromtext)
     */
    RTF_WITH_PLAIN
}
