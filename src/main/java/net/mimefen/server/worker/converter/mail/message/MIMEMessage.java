package net.mimefen.server.worker.converter.mail.message;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import jakarta.mail.BodyPart;
import jakarta.mail.Header;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.ContentDisposition;
import jakarta.mail.internet.ContentType;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimePart;
import jakarta.mail.internet.MimeUtility;
import jakarta.mail.internet.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Stack;
import java.util.UUID;

import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.html.HTMLHelper;
import net.mimefen.server.worker.converter.mail.MessageType;
import net.mimefen.server.worker.converter.mail.message.smime.SMIMEPart;
import net.mimefen.server.worker.converter.mail.message.smime.SMIMEState;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.util.Selector;
import org.bouncycastle.util.Store;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MIMEMessage extends Message {
    private static final String DOUBLE_QUOTE = "\"";

    /**
     * Gets MIXED on entering multipart/mixed and ALTERNATIVE on entering multipart/alternative,
     * and the entry is popped on leaving that part. Other multipart subtypes push nothing. Text
     * parts search the whole stack, so any alternative ancestor counts.
     */
    private final Stack<MimePartType> multipartStack = new Stack<>();
    /**
     * When true, a multipart whose body cannot be read is skipped and the conversion goes on; when
     * false the read error ends parsing.
     */
    private final boolean ignoreMissingBodyChunk;
    /**
     * Set by readMessage; parseContent refuses to run while it is still null.
     */
    private MimeMessage mimeMessage;
    /**
     * Set by processMessage; when true, headers and content come from the message nested inside
     * the outer one.
     */
    private boolean isMimeWrapper = false;

    public MIMEMessage(@NotNull File file, @NotNull MessageType messageType, boolean ignoreMissingBodyChunk) throws IOException {
        super(messageType, file);
        this.ignoreMissingBodyChunk = ignoreMissingBodyChunk;
    }

    public MIMEMessage(@NotNull InputStream inputStream, @NotNull MessageType messageType, boolean ignoreMissingBodyChunk) throws IOException {
        super(messageType, inputStream);
        this.ignoreMissingBodyChunk = ignoreMissingBodyChunk;
    }

    /**
     * Returns true only for a readable regular file whose top-level content is itself a
     * MimeMessage, as with a message/rfc822 wrapper. Any IOException or MessagingException during
     * parsing gives false rather than propagating.
     */
    public static boolean isWrappedMIMEMessage(@NotNull File sourceFile) {
        if (!sourceFile.isFile() || !sourceFile.canRead()) {
            return false;
        }

        try (FileInputStream fileInputStream = new FileInputStream(sourceFile)) {
            MIMEMessage message = new MIMEMessage(fileInputStream, MessageType.MIME, false);
            return message.mimeMessage.getContent() instanceof MimeMessage;
        } catch (IOException | MessagingException ignore) {
            return false;
        }
    }

    /**
     * Rewrites only the Content-Disposition and Content-Type headers, so that later ContentType
     * and ContentDisposition parsing of this part succeeds. The first entry is the type or
     * disposition; later entries are parameters. A value is written back, joined with "; ", only
     * when some entry changed, so headers that are already valid stay untouched.
     */
    private void fixHeader(@NotNull Part part) throws MessagingException {
        final Enumeration<Header> headerEnumeration = part.getAllHeaders();
        List<Header> headerList = Collections.list(headerEnumeration);

        for (Header header : headerList) {

            if (header == null || header.getName() == null || header.getValue() == null || header.getValue().isEmpty()) {
                continue;
            }

            final String headerName;
            boolean isContentDisposition = false;
            if (header.getName().equalsIgnoreCase("content-disposition")) {
                headerName = "Content-Disposition";
                isContentDisposition = true;
            } else if (header.getName().equalsIgnoreCase("content-type")) {
                headerName = "Content-Type";
            } else {
                continue;
            }

            // Splits at a semicolon only when an even number of double quotes follows it, which
            // means the semicolon lies outside quotes: attachment; filename="a;b.txt" gives
            // "attachment" and " filename=\"a;b.txt\"".
            String[] headerEntryValues = header.getValue().split(";(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
            if (headerEntryValues.length == 0) {
                continue;
            }

            boolean modified = false;
            for (int i = 0; i < headerEntryValues.length; i++) {
                // The limit of two splits only at the first '=', so name=a=b gives "name" and
                // "a=b". An empty entry gives no pieces.
                String[] values = StringUtils.split(headerEntryValues[i], "=", 2);

                // Only an empty first entry is replaced by a default type. Empty entries later in
                // the list are left as they are.
                if (values.length == 0) {
                    if (i == 0) {
                        if (isContentDisposition) {
                            // attachment
                            headerEntryValues[i] = "attachment";
                        } else {
                            headerEntryValues[i] = "application/octet-stream";
                        }
                        modified = true;
                    }
                } else if (values.length == 1 && i == 0) {
                    // nothing
                } else if (values.length == 1) {
                    // A parameter after the first entry that has no '=' cannot be a name=value
                    // pair, so it is dropped from the list.
                    headerEntryValues = (String[]) ArrayUtils.remove(headerEntryValues, i);
                    modified = true;
                } else {
                    if (isContentDisposition) {
                        final String fieldName = StringUtils.trim(values[0]).toLowerCase();
                        // Date parameters hold spaces and commas, and the MIME parser accepts
                        // those only inside a quoted string. The raw, untrimmed value is wrapped
                        // in quotes.
                        if (fieldName.startsWith("modification-date") || fieldName.startsWith("creation-date")) {
                            String fieldValue = StringUtils.trim(values[1]);
                            if (!isQuoted(fieldValue)) {
                                headerEntryValues[i] = values[0] + "=" + DOUBLE_QUOTE + values[1] + DOUBLE_QUOTE;
                                modified = true;
                                continue;
                            }
                        }

                    }

                    final String fieldName = StringUtils.trim(values[0]).toLowerCase();
                    // The prefix test also matches forms such as filename* or name*. The rewrite
                    // at 159 writes a plain filename= or name= key.
                    if (fieldName.startsWith("filename") || fieldName.startsWith("name")) {
                        String fieldValue = StringUtils.trim(values[1]);
                        if (StringUtils.containsWhitespace(fieldValue) && !isQuoted(fieldValue)) {
                            try {
                                // Decodes encoded-words, collapses whitespace runs, quotes the
                                // result because it contains a space, and then re-encodes
                                // non-ASCII text. For example, filename=my  report.pdf becomes
                                // filename="my report.pdf".
                                String fileName = MimeUtility.decodeText(fieldValue.replaceAll("\\s+", " "));
                                fileName = MimeUtility.encodeText(MimeUtility.quote(fileName, " "));
                                headerEntryValues[i] = (values[0].trim().toLowerCase().startsWith("filename") ? "filename=" : "name=") + fileName;
                                modified = true;
                                continue;
                            } catch (UnsupportedEncodingException ex) {
                                // A file name that cannot be re-encoded is removed rather than
                                // left in a form the parser would reject.
                                headerEntryValues = (String[]) ArrayUtils.remove(headerEntryValues, i);
                                modified = true;
                                continue;
                            }
                        }
                    }

                    if (values[0].trim().toLowerCase().startsWith("charset")) {
                        try {
                            // handle encapsulated charset;
                            // Source example with invalid value: text/html; charset="iso8859 1"

                            final String charsetValue = StringUtils.strip(values[1], DOUBLE_QUOTE);
                            // Used only as a validity probe. Charset.forName throws
                            // IllegalCharsetNameException or UnsupportedCharsetException, and both
                            // extend IllegalArgumentException, so both lead to the us-ascii
                            // replacement.
                            Charset.forName(charsetValue);
                        } catch (IllegalArgumentException ex) {
                            // Source example with invalid charset name
                            // Content-Type: text/plain; charset="iso8859 1"
                            headerEntryValues[i] = "charset=" + StandardCharsets.US_ASCII.name().toLowerCase();
                            modified = true;
                        }
                    }

                }
            }
            if (modified) {
                part.setHeader(headerName, StringUtils.join(headerEntryValues, "; "));
            }
        }
    }

    /**
     * Removes CR, LF and tab first, so a folded header value that is quoted across lines still
     * counts as quoted. Null or empty input is never quoted.
     */
    private boolean isQuoted(@Nullable String argument) {
        if (StringUtils.isEmpty(argument)) {
            return false;
        }
        String value = RegExUtils.removeAll(argument, "\\r|\\n|\\t");
        return value.startsWith(DOUBLE_QUOTE) && value.endsWith(DOUBLE_QUOTE);
    }

    /**
     * With allEntries, every occurrence of the header is joined with the given delimiter;
     * otherwise only the first occurrence is used. A missing header or a MessagingException yields
     * "" and never null.
     */
    @NotNull
    private String getHeaderValue(@NotNull MimeMessage msg, @NotNull MessageField messageField, boolean allEntries) {
        try {
            if (allEntries) {
                String value = msg.getHeader(messageField.getMailName(), "\\n");
                return value == null ? "" : value;
            }
            String[] values = msg.getHeader(messageField.getMailName());
            if (values == null || values.length < 1) {
                return "";
            }
            return values[0];
        } catch (MessagingException ex) {
            return "";
        }
    }

    /**
     * Subject, From and Date are stored for every message type. The remaining fields are read only
     * for MIME, so MHT input gets just those three. Received uses all entries because a mail
     * carries one Received header per hop.
     */
    private void parseHeader() throws IOException, MessagingException {
        // isMimeWrapper must already be set by processMessage, or the outer envelope's headers
        // would be read instead of the inner message's.
        final MimeMessage msg = isMimeWrapper ? (MimeMessage) mimeMessage.getContent() : mimeMessage;
        addValue(MessageField.SUBJECT, msg.getSubject() != null ? msg.getSubject() : "");
        addValue(MessageField.FROM, decodeMailAddress(getHeaderValue(msg, MessageField.FROM, false), true));
        addValue(MessageField.DATE, validateDate(getHeaderValue(msg, MessageField.DATE, false)));

        if (messageType.equals(MessageType.MIME)) {
            addValue(MessageField.TO, decodeMailAddress(getHeaderValue(msg, MessageField.TO, false), false));
            addValue(MessageField.CC, decodeMailAddress(getHeaderValue(msg, MessageField.CC, false), false));
            addValue(MessageField.MESSAGE_ID, getHeaderValue(msg, MessageField.MESSAGE_ID, false));
            addValue(MessageField.RECEIVED, getHeaderValue(msg, MessageField.RECEIVED, true));
            addValue(MessageField.RETURN_PATH, getHeaderValue(msg, MessageField.RETURN_PATH, false));
            addValue(MessageField.CONTENT_LANGUAGE, getHeaderValue(msg, MessageField.CONTENT_LANGUAGE, false));
        }
    }

    @Override
    protected void readMessage(@NotNull InputStream source) throws IOException {
        try {
            // An empty Properties gives a default Session, which is enough for parsing only. Any
            // failure here, including an unparsable top-level content type, becomes an
            // IOException.
            mimeMessage = new MimeMessage(Session.getInstance(new Properties()), source);
            ContentType mimeContentType = new ContentType(mimeMessage.getContentType());
            smimeState = SMIMEState.fromContentType(mimeContentType);
        } catch (Exception ex) {
            LOGGER.debug("", ex);
            throw new IOException("Unable to read content", ex);
        }
    }

    /**
     * Returns false when there are no signers, when any signer has no matching certificate, or
     * when any matching certificate fails verification. It returns true only if every signer
     * verifies against every certificate that matches it. Crypto errors are rethrown as
     * IOException instead of counting as false.
     */
    private static boolean verify(SMIMESigned signedMessage) throws IOException {
        Store<X509CertificateHolder> certificateHolderStore = signedMessage.getCertificates();
        SignerInformationStore signerInformationStore = signedMessage.getSignerInfos();
        // check for the case of no signer info records
        if (signerInformationStore.size() == 0) {
            return false;
        }

        for (final SignerInformation signer : signerInformationStore.getSigners()) {
            // The signer's SignerId acts as a certificate selector, so getMatches returns the
            // certificates that the signer identifies.
            Selector<X509CertificateHolder> selector = (Selector<X509CertificateHolder>) signer.getSID();
            Collection<X509CertificateHolder> certCollection = certificateHolderStore.getMatches(selector);

            if (certCollection.isEmpty()) {
                return false;
            }

            for (final X509CertificateHolder certHolder : certCollection) {
                try {
                    SignerInformationVerifier signerInformationVerifier = new JcaSimpleSignerInfoVerifierBuilder().build(certHolder);
                    boolean ok = signer.verify(signerInformationVerifier);
                    if (!ok) {
                        return false;
                    }
                } catch (CMSException | OperatorCreationException | CertificateException ex) {
                    throw new IOException(ex);
                }
            }
        }
        return true;
    }

    @NotNull
    private String buildDefaultFileNameForAttachment(@NotNull MimeBodyPart bodyPart, @NotNull String mimeType) throws MessagingException, IOException {
        String extension = MimeExtensionMapper.guessExtensionFromMimeType(mimeType);
        if (isMimeType(bodyPart, "message/*")) {
            String subject = new MimeMessage(Session.getInstance(new Properties()), bodyPart.getInputStream()).getSubject();
            if (subject == null) {
                subject = UUID.randomUUID().toString();
            }
            return subject + (extension != null ? "." + extension : "");
        }
        return UUID.randomUUID() + (extension != null ? "." + extension : "");
    }

    /**
     * Content-ID is preferred and Content-Location is the fallback; angle brackets are stripped,
     * so <part1> gives part1. A part with neither header gives "".
     */
    @NotNull
    private String getIdForMimePart(@NotNull MimePart mimePart) throws MessagingException {
        String[] headerValues = mimePart.getHeader("Content-ID");
        if (headerValues == null) {
            headerValues = mimePart.getHeader("Content-Location");
        }

        return headerValues != null && headerValues.length > 0 ? headerValues[0].replace("<", "").replace(">", "") : "";
    }


    /**
     * Attachments are keyed by content ID. For MHT with a known base location, the part's file URI
     * is made relative to it: base file:/docs/page and part file:/docs/page/img/a.png give
     * img/a.png. If the part is not under the base, relativize returns the full URI.
     */
    private void processAttachment(@NotNull MimeBodyPart bodyPart) throws IOException, MessagingException {
        String contentID = getIdForMimePart(bodyPart);
        if (getBaseContentLocation() != null && messageType.equals(MessageType.MHT)) {
            final URI uri = extractContentLocationAsURI(bodyPart, false);
            if (uri != null) {
                URI relativeURI = getBaseContentLocation().relativize(uri);
                contentID = relativeURI.toString();
            }
        }
        String fileName = bodyPart.getFileName();
        String content = bodyPart.getContentType();
        String disposition = getContentDisposition(bodyPart);
        ContentType contentType = new ContentType(content);
        final String mimeType = contentType.getBaseType();

        if (StringUtils.isEmpty(fileName)) {
            fileName = buildDefaultFileNameForAttachment(bodyPart, mimeType);
        }

        MessageAttachment messageAttachment = new MessageAttachment(fileName);
        messageAttachment.setMimeType(mimeType);
        // The whole decoded body is read into memory.
        messageAttachment.setData(IOUtils.toByteArray(bodyPart.getInputStream()));
        messageAttachment.setType(disposition);
        addAttachment(contentID, messageAttachment);
    }

    /**
     * Compares with String.equals, so only an exact lowercase "attachment" counts. Inline, missing
     * or unparsable dispositions return false, and such parts may then be treated as text bodies.
     */
    private boolean isBodyPartAttachment(@NotNull final String disposition) {
        try {
            ContentDisposition contentDisposition = new ContentDisposition(disposition);
            return contentDisposition.getDisposition().equals("attachment");
        } catch (ParseException ex) {
            return false;
        }
    }

    @Nullable
    private URI extractContentLocationAsURI(@NotNull MimePart mimePart, boolean extractBasePath) throws MessagingException {
        if (!messageType.equals(MessageType.MHT)) {
            return null;
        }
        String contentID = getIdForMimePart(mimePart);
        if (StringUtils.isEmpty(contentID)) {
            return null;
        }

        if (contentID.startsWith("file://")) {
            URI uri;
            try {
                // Locations that are not valid URIs, such as ones containing raw spaces, are
                // retried as plain paths after the scheme is stripped, and File.toURI escapes
                // them.
                uri = new URI(contentID);
            } catch (URISyntaxException ex) {
                contentID = StringUtils.removeStart(contentID, "file://");
                uri = new File(contentID).toURI();
            }

            // new File(URI) accepts only absolute URIs, so relative ones are rejected here first.
            if (!uri.isAbsolute()) {
                return null;
            }
            File file = new File(uri);
            if (extractBasePath) {
                file = new File(file.getParent());
            }
            return file.toURI();
        }
        return null;

    }

    /**
     * Records the content kind, the declared charset and the base location as message state, then
     * appends the decoded text as a body. If no charset is declared, ICU guesses it from the raw
     * bytes.
     */
    private void storeTextContent(@NotNull MimePart mimePart, @NotNull MessageContentType messageType, MimePartType mimePartType) throws IOException, MessagingException {
        contentType = messageType;
        Charset charset = HTMLHelper.getCharsetFromContentType(mimePart.getContentType(), null);
        if (charset != null) {
            setCharset(charset);
        }
        // Called for every stored text part. The base location therefore reflects the latest text
        // part, and that value is used when later attachments are keyed by relative path.
        setBaseContentLocation(extractContentLocationAsURI(mimePart, true));
        String content;
        if (charset != null) {
            content = IOUtils.toString(mimePart.getInputStream(), charset);
        } else {
            CharsetDetector detector = new CharsetDetector();
            detector.setText(IOUtils.toByteArray(mimePart.getInputStream()));
            CharsetMatch match = detector.detect();
            content = match.getString();
        }
        if (content == null) {
            return;
        }

        // Passes the part's disposition, whether the body is HTML, and whether it sits under an
        // alternative, so that the message content can choose between variants.
        getMessageContent().addBody(content, mimePart.getDisposition(), messageType.equals(MessageContentType.HTML), mimePartType.equals(MimePartType.ALTERNATIVE));
    }

    private boolean isMimeType(@NotNull MimePart part, @NotNull String mimeType) throws MessagingException {
        try {
            ContentType ct = new ContentType(part.getDataHandler().getContentType());
            return ct.match(mimeType);
        } catch (ParseException ex) {
            return part.getContentType().equalsIgnoreCase(mimeType);
        }
    }

    /**
     * A missing disposition or a read error gives "" rather than null, so callers can pass the
     * result straight to parsing and logging.
     */
    @NotNull
    private String getContentDisposition(@NotNull MimePart mimePart) {
        try {
            String partDisposition = mimePart.getDisposition();
            return StringUtils.isEmpty(partDisposition) ? "" : partDisposition;
        } catch (MessagingException ex) {
            return "";
        }
    }

    /**
     * Classifies one part and recurses into its children. Level only sets the indentation of debug
     * logs and is increased locally for each depth. The header repair must run before any
     * classification, because the type and disposition checks parse those headers.
     */
    private void processMultipartContent(int level, @NotNull MimePart mimePart) throws MessagingException, IOException {
        level++;
        fixHeader(mimePart);

        boolean isAttachment = isBodyPartAttachment(getContentDisposition(mimePart));

        if (!isAttachment && (isMimeType(mimePart, "text/plain") || isMimeType(mimePart, "text/html"))) {
            LOGGER.debug("{}Content -> Content type: {}", StringUtils.repeat("---", level), mimePart.getContentType());
            // Stack.search returns a 1-based distance from the top or -1, so any non-negative
            // value means an alternative lies somewhere above. Under mixed and then alternative,
            // the stack is [MIXED, ALTERNATIVE] and the search returns 1.
            boolean isAlternative = multipartStack.search(MimePartType.ALTERNATIVE) >= 0;
            storeTextContent(
                    mimePart,
                    isMimeType(mimePart, "text/plain") ? MessageContentType.PLAIN : MessageContentType.HTML,
                    isAlternative ? MimePartType.ALTERNATIVE : MimePartType.MIXED
            );
        } else if (isMimeType(mimePart, "multipart/signed")) {
            // The children of a signed part, including the signature part, are processed like any
            // others. Non-text children reach the attachment branch. No signature check happens
            // here.
            Object object = mimePart.getContent();
            if (object instanceof Multipart) {
                Multipart mp = (Multipart) object;
                for (int i = 0; i < mp.getCount(); i++) {
                    processMultipartContent(level, (MimeBodyPart) mp.getBodyPart(i));
                }
            }
        } else if (isMimeType(mimePart, "application/pkcs7-mime") || isMimeType(mimePart, "application/x-pkcs7-mime")) {
            LOGGER.debug("{}Multipart -> Content type: {}", StringUtils.repeat("---", level), mimePart.getContentType());

            // The unwrapped body is walked only when it is multipart; a single-part inner body is
            // not processed further. The outer PKCS7 data is stored under the default file name of
            // the S/MIME state that readMessage took from the top-level content type.
            SMIMEPart smimePart = new SMIMEPart(mimePart);
            MimeBodyPart mimeBodyPart = smimePart.getContent();
            if (mimeBodyPart == null) {
                throw new MessagingException("Unable to read S/MINE content");
            }

            // keep the original S/MIME content as an attachment
            MessageAttachment messageAttachment = new MessageAttachment(smimeState.getDefaultFileName());
            messageAttachment.setMimeType(smimeState.getMediaType().toString());
            messageAttachment.setData(smimePart.createPKCS7());
            messageAttachment.setType(MessageAttachment.Type.ATTACHMENT);
            addAttachment(smimeState.getDefaultFileName(), messageAttachment);


            Object object = mimeBodyPart.getContent();
            if (object instanceof Multipart) {
                Multipart mp = (Multipart) object;
                for (int i = 0; i < mp.getCount(); i++) {
                    processMultipartContent(level, (MimeBodyPart) mp.getBodyPart(i));
                }
            }
        } else if (isMimeType(mimePart, "multipart/*")) {
            LOGGER.debug("{}Multipart -> Content type: {}", StringUtils.repeat("---", level), mimePart.getContentType());

            // Mixed also sets isNewAlternative, so that its pushed entry is popped at the end.
            // Subtypes such as related push nothing, and the flag stays false for them.
            boolean isMultipartMixed = isMimeType(mimePart, "multipart/mixed");
            boolean isNewAlternative;

            if (isMultipartMixed) {
                isNewAlternative = true;
                multipartStack.push(MimePartType.MIXED);
                // Tells the message content that the mail contains a multipart/mixed section
                // anywhere in the tree.
                getMessageContent().setMultipartMixed(true);
            } else {
                isNewAlternative = isMimeType(mimePart, "multipart/alternative");
                if (isNewAlternative) {
                    multipartStack.push(MimePartType.ALTERNATIVE);
                }
            }

            Multipart mp;
            try {
                mp = (Multipart) mimePart.getContent();
            } catch (IOException | MessagingException ex) {
                if (ignoreMissingBodyChunk) {
                    return;
                }
                throw ex;
            }

            int count = mp.getCount();
            // Children are processed in order, so bodies and attachments are added in document
            // order.
            for (int i = 0; i < count; i++) {
                processMultipartContent(level, (MimeBodyPart) mp.getBodyPart(i));
            }

            // The isEmpty check guards pop, which would throw EmptyStackException on an empty
            // stack.
            if (isNewAlternative && !multipartStack.isEmpty()) {
                multipartStack.pop();
            }
        } else {
            LOGGER.debug("{}Attachment -> Content type: {} / Disposition: {}", StringUtils.repeat("---", level),
                    mimePart.getContentType(),
                    getContentDisposition(mimePart));
            // Only real body parts become attachments. A top-level message or a wrapped inner
            // message whose root is not text or multipart is not stored.
            if (mimePart instanceof BodyPart) {
                processAttachment((MimeBodyPart) mimePart);
            }
        }
    }

    /**
     * Starts at level 1. A wrapped message is logged at that level, and its inner message is then
     * processed as the root at level 2.
     */
    private void parseContent() throws IOException, MessagingException {
        int level = 1;
        if (mimeMessage == null) {
            throw new MessagingException("No message content available");
        }

        if (isMimeWrapper) {
            LOGGER.debug("{}Message wrapper -> Content type: {}", StringUtils.repeat("---", level), mimeMessage.getContentType());
            level++;

            final Object object = mimeMessage.getContent();
            // Rejects a wrapper whose content did not parse into a MIME part, for example when the
            // inner message body is unreadable.
            if (!(object instanceof MimePart)) {
                throw new MessagingException("No main MIME part in the message content available");
            }
            processMultipartContent(level, (MimePart) object);
        } else {
            processMultipartContent(level, mimeMessage);
        }
    }

    /**
     * Runs three stages in a fixed order: wrapper detection, then headers, then content. The first
     * stage must come first because both later stages read isMimeWrapper. Each stage maps its
     * failure to its own error result, and the first failure stops processing.
     */
    @Override
    public Result processMessage() {
        try {
            isMimeWrapper = mimeMessage.isMimeType("message/*");
        } catch (MessagingException ex) {
            return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_PARSE_MAIL_CONTENT, ex);
        }

        try {
            parseHeader();
        } catch (IOException | MessagingException ex) {
            return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_PARSE_MAIL_HEADER, ex);
        }

        try {
            parseContent();
        } catch (IOException | MessagingException ex) {
            return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_PARSE_MAIL_CONTENT, ex);
        }

        return Result.SUCCESS;
    }

    /**
     * Context attached to each stored text body: ALTERNATIVE when any enclosing multipart is
     * alternative, and MIXED otherwise.
     */
    enum MimePartType {
        MIXED,
        ALTERNATIVE
    }
}
