package net.mimefen.server.worker.converter.mail.message;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MailDateFormat;
import jakarta.mail.internet.MimeUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.mail.MessageType;
import net.mimefen.server.worker.converter.mail.message.smime.SMIMEState;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A mail message read from a file or stream: its header fields, its body content and its attachments. The subclasses
 * read one kind of message each (MIME, Outlook MSG, HTML).
 */
public abstract class Message {

    protected static final Logger LOGGER = LoggerFactory.getLogger(Message.class);

    /**
     * Time zone offset at the end of a mail date, e.g. "+0100" in "Mon, 4 Mar 2024 10:15:00 +0100 (CET)"
     */
    private static final Pattern DATE_ZONE_PATTERN = Pattern.compile("\\s([+-])(\\d{2})(\\d{2})\\s*(\\(.*\\))?\\s*$");

    /**
     * Kind of the message file
     */
    @NotNull
    protected final MessageType messageType;
    /**
     * S/MIME state of the message
     */
    @NotNull
    protected SMIMEState smimeState = SMIMEState.NEITHER;
    /**
     * Kind of the body content
     */
    @NotNull
    protected MessageContentType contentType = MessageContentType.PLAIN;
    /**
     * True if the message carries its internet header (Outlook messages may lack it)
     */
    protected boolean hasMessageHeader = false;
    /**
     * Message class of an Outlook message (e.g. IPM.Note)
     */
    @NotNull
    protected String messageClass = "";
    /**
     * Formats the dates shown for the message; it writes in UTC, so callers shift a date by its own offset first to
     * show the sender's local time.
     */
    @NotNull
    protected final DateFormat mailDateFormatter = createDateFormatter();

    @NotNull
    private final Map<MessageField, String> values = new EnumMap<>(MessageField.class);
    @NotNull
    private final List<MessageAttachment> attachments = new ArrayList<>();
    @NotNull
    private final MessageContent messageContent = new MessageContent();
    @Nullable
    private URI baseContentLocation;
    @NotNull
    private Charset charset = StandardCharsets.UTF_8;

    /**
     * Message that reads its content itself (no stream)
     *
     * @param messageType kind of the message
     */
    protected Message(@NotNull MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * Message read from a file
     *
     * @param messageType kind of the message
     * @param file        message file
     * @throws IOException if the file cannot be read as a message of this kind
     */
    protected Message(@NotNull MessageType messageType, @NotNull File file) throws IOException {
        this.messageType = messageType;
        // The file is closed once readMessage returns or throws. Fields of Message are already set
        // at this point, but subclass field initializers run afterwards and overwrite anything
        // readMessage stored in those fields.
        try (InputStream inputStream = new FileInputStream(file)) {
            readMessage(inputStream);
        }
    }

    /**
     * Message read from a stream
     *
     * @param messageType kind of the message
     * @param inputStream message stream, not closed here
     * @throws IOException if the stream cannot be read as a message of this kind
     */
    protected Message(@NotNull MessageType messageType, @NotNull InputStream inputStream) throws IOException {
        this.messageType = messageType;
        // The stream stays open; the caller owns it and closes it.
        readMessage(inputStream);
    }

    @NotNull
    private static DateFormat createDateFormatter() {
        DateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH);
        // UTC keeps the host's zone out of the output; validateDate shifts each date by the
        // sender's own offset before formatting.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    /**
     * Reads the message from the source. Called by the constructors, before the fields of a subclass are initialized.
     *
     * @param source message data
     * @throws IOException if the data is not a message of this kind
     */
    protected abstract void readMessage(@NotNull InputStream source) throws IOException;

    /**
     * Parses the header fields, the body and the attachments of the message.
     *
     * @return result, an error if the message cannot be parsed
     */
    public abstract Result processMessage();

    /**
     * Stores the value of a header field
     *
     * @param messageField field
     * @param value        value, null is stored as an empty string
     */
    protected void addValue(@NotNull MessageField messageField, @Nullable String value) {
        // EnumMap keeps one value per field, so a second add for the same field replaces the
        // first.
        values.put(messageField, value == null ? "" : value);
    }

    /**
     * Returns the value of a header field
     *
     * @param messageField field
     * @return value or an empty string
     */
    @NotNull
    public String getValue(@NotNull MessageField messageField) {
        return values.getOrDefault(messageField, "");
    }

    /**
     * Decodes an address header (RFC 2047 encoded words) into the form "Name &lt;address&gt;", the addresses
     * separated by "; ".
     *
     * @param value       header value
     * @param firstOnly   only the first address is returned (the sender)
     * @return the addresses, or the decoded value itself if it holds no parsable address
     */
    @NotNull
    protected String decodeMailAddress(@Nullable String value, boolean firstOnly) {
        if (StringUtils.isBlank(value)) {
            return "";
        }
        String unfolded = value.replaceAll("\\r?\\n[ \\t]*", " ").trim();
        try {
            // Non-strict parsing, so values that do not follow the address syntax exactly are
            // still split into addresses.
            InternetAddress[] addresses = InternetAddress.parseHeader(unfolded, false);
            List<String> decoded = new ArrayList<>();
            for (InternetAddress address : addresses) {
                String personal = address.getPersonal();
                String mailAddress = address.getAddress();
                // The full form is used only when both name and address exist; otherwise whichever
                // part is present.
                if (StringUtils.isEmpty(personal)) {
                    decoded.add(mailAddress);
                } else if (StringUtils.isEmpty(mailAddress)) {
                    decoded.add(personal);
                } else {
                    decoded.add(personal + " <" + mailAddress + ">");
                }
                // With firstOnly the loop stops after one entry, so only the first address is
                // kept.
                if (firstOnly) {
                    break;
                }
            }
            // An empty list (no address found) falls through to decoding the raw value.
            if (!decoded.isEmpty()) {
                return String.join("; ", decoded);
            }
        } catch (AddressException ex) {
            LOGGER.debug("Unable to parse mail address '{}'", unfolded, ex);
        }
        return decodeText(unfolded);
    }

    @NotNull
    private static String decodeText(@NotNull String value) {
        try {
            return MimeUtility.decodeText(value);
        } catch (UnsupportedEncodingException ex) {
            // An encoded word in an unknown charset leaves the value as it was.
            return value;
        }
    }

    /**
     * Turns a mail date header (RFC 5322) into the shown form, in the time zone the date was written in, e.g.
     * "Mon, 4 Mar 2024 10:15:00 +0100".
     *
     * @param value date header value
     * @return the shown date, or the value itself if it is no parsable date
     */
    @NotNull
    protected String validateDate(@Nullable String value) {
        if (StringUtils.isBlank(value)) {
            return "";
        }
        // All whitespace runs, folded lines included, become single spaces before parsing and
        // matching.
        String dateValue = value.replaceAll("\\s+", " ").trim();
        Date date;
        try {
            date = new MailDateFormat().parse(dateValue);
        } catch (ParseException ex) {
            return dateValue;
        }
        if (date == null) {
            return dateValue;
        }
        // A zone given only by name (e.g. "GMT" or "EST") does not match, so the date is shown in
        // UTC with "+0000".
        long offset = 0;
        String zone = "+0000";
        Matcher matcher = DATE_ZONE_PATTERN.matcher(dateValue);
        if (matcher.find()) {
            // Offset in milliseconds, e.g. "+0130": (1 * 60 + 30) * 60000 = 5,400,000.
            offset = (Integer.parseInt(matcher.group(2)) * 60L + Integer.parseInt(matcher.group(3))) * 60000L;
            if (matcher.group(1).equals("-")) {
                offset = -offset;
            }
            zone = matcher.group(1) + matcher.group(2) + matcher.group(3);
        }
        // The instant is shifted by the offset so the UTC formatter prints the sender's wall
        // clock, e.g. 09:15 UTC with +0100 prints "10:15:00 +0100".
        return mailDateFormatter.format(new Date(date.getTime() + offset)) + " " + zone;
    }

    /**
     * @return base location of the body (MHT archives), null if unknown
     */
    @Nullable
    public URI getBaseContentLocation() {
        return baseContentLocation;
    }

    /**
     * @param baseContentLocation base location of the body, null if unknown
     */
    public void setBaseContentLocation(@Nullable URI baseContentLocation) {
        this.baseContentLocation = baseContentLocation;
    }

    /**
     * @return charset the body was written in
     */
    @NotNull
    public Charset getCharset() {
        return charset;
    }

    /**
     * @param charset charset the body was written in, null keeps the present one
     */
    public void setCharset(@Nullable Charset charset) {
        // Null is ignored, so the charset is never null and stays UTF-8 until a charset is set.
        if (charset != null) {
            this.charset = charset;
        }
    }

    /**
     * @return Outlook message class, empty for other messages
     */
    @NotNull
    public String getMessageClass() {
        return messageClass;
    }

    /**
     * @param messageClass Outlook message class, null is stored as an empty string
     */
    public void setMessageClass(@Nullable String messageClass) {
        this.messageClass = messageClass == null ? "" : messageClass;
    }

    @NotNull
    public SMIMEState getSmimeState() {
        return smimeState;
    }

    /**
     * @return the body content of the message
     */
    @NotNull
    public MessageContent getMessageContent() {
        return messageContent;
    }

    /**
     * Adds an attachment
     *
     * @param id                content id (or location) under which the body refers to it, can be empty
     * @param messageAttachment attachment
     */
    public void addAttachment(@Nullable String id, @NotNull MessageAttachment messageAttachment) {
        // The id is written into the attachment itself; null becomes an empty string.
        messageAttachment.setContentId(id);
        attachments.add(messageAttachment);
    }

    /**
     * @return the attachments in the order they were added
     */
    @NotNull
    public List<MessageAttachment> getAttachmentList() {
        // A read-only view: it shows attachments added later, but it cannot be changed through the
        // view.
        return Collections.unmodifiableList(attachments);
    }
}
