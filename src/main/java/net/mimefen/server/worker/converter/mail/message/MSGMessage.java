package net.mimefen.server.worker.converter.mail.message;

import jakarta.activation.DataSource;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.FileTypeEntry;
import net.mimefen.server.worker.converter.FileTypeMapper;
import net.mimefen.server.worker.converter.mail.MessageType;
import net.mimefen.server.worker.converter.mail.message.smime.SMIMEState;
import net.mimefen.server.worker.converter.mail.rtfparser.ParseException;
import net.mimefen.server.worker.converter.mail.rtfparser.RTFParser;
import net.mimefen.system.file.FileHelper;

import org.apache.commons.io.IOUtils;
import org.apache.commons.mail2.jakarta.util.MimeMessageParser;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.poi.hsmf.MAPIMessage;
import org.apache.poi.hsmf.datatypes.AttachmentChunks;
import org.apache.poi.hsmf.datatypes.Chunk;
import org.apache.poi.hsmf.datatypes.MessageSubmissionChunk;
import org.apache.poi.hsmf.datatypes.StringChunk;
import org.apache.poi.hsmf.exceptions.ChunkNotFoundException;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.DocumentNode;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.EntryUtils;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.RecordFormatException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MSGMessage extends Message {
    private static final String NAME_ID_DIRECTORY = "__nameid_version1.0";
    private static final String NAME_CONTENTS = "CONTENTS";
    private static final String PROPERTIES_ENTRY_NAME = "__properties_version1.0";

    private static final String RTF_INLINE_IMAGE_NAME = "inline";
    private static final byte[] RTF_INLINE_IMAGE_DATA = new byte[]{71, 73, 70, 56, 57, 97, 1, 0, 1, 0, 0, 0, 0, 33, -7, 4, 1, 10, 0, 1, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 76, 1, 0, 59};
    private static final String RTF_INLINE_IMAGE_MIME_TYPE = "image/gif";
    private static final String RTF_INLINE_IMAGE_MIME_TYPE_UNKNOWN = "image";

    private final boolean ignoreMissingBodyChunk;

    private MAPIMessage message;
    private int attachmentID = 0;
    private String[] messageHeaders;
    private final FileTypeMapper fileTypeMapper;

    public MSGMessage(@NotNull InputStream inputStream, @NotNull FileTypeMapper fileTypeMapper, boolean ignoreMissingBodyChunk) throws IOException {
        super(MessageType.MHT, inputStream);
        this.fileTypeMapper = fileTypeMapper;
        this.ignoreMissingBodyChunk = ignoreMissingBodyChunk;
    }

    public MSGMessage(@NotNull File file, @NotNull FileTypeMapper fileTypeMapper, boolean ignoreMissingBodyChunk) throws IOException {
        super(MessageType.MHT, file);
        this.fileTypeMapper = fileTypeMapper;
        this.ignoreMissingBodyChunk = ignoreMissingBodyChunk;
    }

    @Override
    protected final void readMessage(@NotNull InputStream source) throws IOException {
        try {
            this.message = new MAPIMessage(source);
            setMessageClass(this.message.getStringFromChunk(this.message.getMainChunks().getMessageClass()));
            smimeState = SMIMEState.fromMessageClass(messageClass);
            if (LOGGER.isDebugEnabled())
                LOGGER.debug("MSG mail message class '{}' and SMIME state '{}'", messageClass, smimeState);
        } catch (ChunkNotFoundException ex) {
            throw new IOException("", ex);
        }
        try {
            if (this.message != null) {
                messageHeaders = this.message.getHeaders();
                hasMessageHeader = true;
            } else {
                messageHeaders = new String[0];
                hasMessageHeader = false;
            }
        } catch (ChunkNotFoundException ex) {
            hasMessageHeader = false;
        }
    }

    @Nullable
    private Object getValueFromMessageSubmissionChunk(boolean getDate) {
        // Get the MessageSubmissionChunk
        Chunk[] chunks = this.message.getMainChunks().getChunks();
        for (Chunk chunk : chunks) {
            // Is it what we're after?
            if (chunk instanceof MessageSubmissionChunk) {
                MessageSubmissionChunk msgSubmissionChunk = (MessageSubmissionChunk) chunk;
                if (getDate) {
                    return msgSubmissionChunk.getAcceptedAtTime();
                } else {
                    return msgSubmissionChunk.getSubmissionId();
                }
            }
        }
        return null;
    }

    private String getHeaderValue(MessageField messageField) {
        StringBuilder retValue = new StringBuilder();
        boolean found = false;
        try {
            if (hasMessageHeader) {
                for (String line : messageHeaders) {
                    String mimeHeaderName = messageField.getMailName().toLowerCase();
                    found = line.toLowerCase().startsWith(mimeHeaderName + ":") || (found && (line.startsWith(" ") || line.startsWith("\t")));
                    if (found) {
                        String subLine;
                        if (line.startsWith(" ") || line.startsWith("\t")) {
                            subLine = line;
                        } else {
                            subLine = (line.length() > mimeHeaderName.length() + 2) ? line.substring(mimeHeaderName.length() + 2) : "";
                        }
                        if (retValue.length() > 0) retValue.append("\n").append(subLine);
                        else
                            retValue = new StringBuilder(subLine);
                    }
                }
            } else {
                switch (messageField) {
                    case FROM:
                        retValue = new StringBuilder(this.message.getDisplayFrom());
                        break;
                    case TO:
                        retValue = new StringBuilder(this.message.getDisplayTo());
                        break;
                    case CC:
                        retValue = new StringBuilder(this.message.getDisplayCC());
                        break;
                    case DATE:
                        long timeZoneOffset = 0;
                        Object messageDate = getValueFromMessageSubmissionChunk(true);
                        if (messageDate == null) {
                            // Fall back to the message date if the MessageSubmissionChunk has no accepted date
                            messageDate = this.message.getMessageDate();
                        } else {
                            // Otherwise add the offset of the accepted date's time zone
                            timeZoneOffset = ((Calendar) messageDate).getTimeZone().getOffset(((Calendar) messageDate).getTimeInMillis());
                        }
                        if (messageDate != null) {
                            Date mailDate = new Date();
                            mailDate.setTime(((Calendar) messageDate).getTimeInMillis() + timeZoneOffset);
                            retValue = new StringBuilder(mailDateFormatter.format(mailDate));
                        }
                        break;
                    case MESSAGE_ID:
                        String messageId = (String) getValueFromMessageSubmissionChunk(false);
                        if (messageId != null)
                            retValue = new StringBuilder(messageId);
                        else
                            retValue = new StringBuilder(getValueFromStringChunk());
                        break;
                    default:
                        break;
                }
            }
            return retValue.toString().replaceAll("\u0000+$", "");
        } catch (ChunkNotFoundException | NullPointerException ex) {
            return "";
        }
    }

    private String getValueFromStringChunk() {
        for (Chunk chunk : this.message.getMainChunks().getChunks()) {
            if (chunk.getChunkId() == 0x1035 && chunk instanceof StringChunk) {
                return chunk.toString();
            }
        }
        return "";
    }

    private Result parseHeader() {
        try {
            addValue(MessageField.SUBJECT, this.message.getSubject());
        } catch (ChunkNotFoundException ex) {
            addValue(MessageField.SUBJECT, "");
        }
        try {
            addValue(MessageField.FROM, hasMessageHeader ? decodeMailAddress(getHeaderValue(MessageField.FROM), true) : getHeaderValue(MessageField.FROM));
            addValue(MessageField.TO, hasMessageHeader ? decodeMailAddress(getHeaderValue(MessageField.TO), false) : getHeaderValue(MessageField.TO));
            addValue(MessageField.CC, hasMessageHeader ? decodeMailAddress(getHeaderValue(MessageField.CC), false) : getHeaderValue(MessageField.CC));
            if (hasMessageHeader)
                addValue(MessageField.DATE, validateDate(getHeaderValue(MessageField.DATE)));
            else
                addValue(MessageField.DATE, getHeaderValue(MessageField.DATE));
            addValue(MessageField.MESSAGE_ID, getHeaderValue(MessageField.MESSAGE_ID));
            addValue(MessageField.RECEIVED, getHeaderValue(MessageField.RECEIVED));
            addValue(MessageField.RETURN_PATH, getHeaderValue(MessageField.RETURN_PATH));
            addValue(MessageField.CONTENT_TYPE, getHeaderValue(MessageField.CONTENT_TYPE));
            addValue(MessageField.CONTENT_LANGUAGE, getHeaderValue(MessageField.CONTENT_LANGUAGE));
            return Result.SUCCESS;
        } catch (Exception ex) {
            return net.mimefen.result.Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_PARSE_MAIL_HEADER, ex);
        }
    }

    private void processAttachment(AttachmentChunks attachment) throws Exception {
        String fileName = "";
        String mimeType = "";
        if (attachment.getAttachFileName() != null) {
            fileName = attachment.getAttachFileName().getValue();
        }
        if (attachment.getAttachLongFileName() != null) {
            fileName = attachment.getAttachLongFileName().toString();
        }
        if (attachment.getAttachMimeTag() == null) {
            if (fileName != null) {
                FileTypeEntry fileTypeEntry = fileTypeMapper.findFileType(FileHelper.getFileExtension(fileName));
                if (fileTypeEntry != null) {
                    mimeType = fileTypeEntry.getMediaType().toString();
                }
            }
        } else {
            mimeType = attachment.getAttachMimeTag().getValue();
        }
        String contentID = attachment.getAttachContentId() != null ? attachment.getAttachContentId().getValue() : "";
        if (attachment.getAttachData() != null && attachment.getAttachData().getValue().length > 0) {
            if (this.contentType.equals(MessageContentType.RTF)) {
                MessageAttachment messageAttachment = new MessageAttachment(fileName);
                messageAttachment.setMimeType(RTF_INLINE_IMAGE_MIME_TYPE);
                messageAttachment.setData(RTF_INLINE_IMAGE_DATA);
                messageAttachment.setType(RTF_INLINE_IMAGE_NAME);
                String attachmentName = RTF_INLINE_IMAGE_NAME + this.attachmentID++;
                addAttachment(attachmentName, messageAttachment);
            }
            MessageAttachment messageAttachment = new MessageAttachment(fileName);
            messageAttachment.setMimeType(mimeType);
            messageAttachment.setData(attachment.getAttachData().getValue());
            if (getSmimeState().equals(SMIMEState.SIGNED)) {
                parseMultiPartSignedMimeMessage(messageAttachment);
            } else {
                addAttachment(contentID, messageAttachment);
            }
        } else if (attachment.isEmbeddedMessage()) {
            handleEmbeddedMessage(contentID, attachment.getEmbeddedMessage(), mimeType);
        } else {
            MessageAttachment messageAttachment = new MessageAttachment(fileName);
            messageAttachment.setData(attachment.getAttachData() != null ? attachment.getAttachData().getValue() : new byte[0]);
            messageAttachment.setType("attachment");
            messageAttachment.setMimeType("application/octet-stream");
            if (attachment.getAttachExtension() != null) {
                FileTypeEntry fileTypeEntry = fileTypeMapper.findFileType(attachment.getAttachExtension().getValue());
                if (fileTypeEntry != null) {
                    messageAttachment.setMimeType(fileTypeEntry.getMediaType().toString());
                }
            }
            addAttachment(contentID, messageAttachment);
        }
    }

    private void handleEmbeddedMessage(String contentId, MAPIMessage mapiMessage, String mimeType) throws IOException {
        try (POIFSFileSystem newMsg = new POIFSFileSystem()) {
            // Take a copy of the nameid ver1.0 directory
            EntryUtils.copyNodes(
                    (DirectoryEntry) this.message.getDirectory().getEntry(NAME_ID_DIRECTORY),
                    newMsg.getRoot().createDirectory(NAME_ID_DIRECTORY)
            );

            // Copy over the attachment
            EntryUtils.copyNodes(
                    mapiMessage.getDirectory(),
                    newMsg.getRoot()
            );

            // If a CONTENTS entry exists, treat it as inline content instead of an embedded message
            boolean isEmbeddedMessage = true;
            Entry entry = null;
            if (newMsg.getRoot().hasEntry(NAME_CONTENTS)) {
                entry = newMsg.getRoot().getEntry(NAME_CONTENTS);
                isEmbeddedMessage = false;
            } else {
                // Rewrite the properties of the embedded message
                try (DocumentInputStream dis = newMsg.getRoot().createDocumentInputStream(PROPERTIES_ENTRY_NAME)) {
                    // Work on byte level: insert 8 zero bytes after the first 24 bytes
                    byte[] start = new byte[24];
                    dis.read(start, 0, 24);
                    byte[] data = ArrayUtils.addAll(start, new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
                    data = ArrayUtils.addAll(data, IOUtils.toByteArray(dis));

                    // Update
                    try (ByteArrayInputStream bis = new ByteArrayInputStream(data)) {
                        newMsg.getRoot().createOrUpdateDocument(PROPERTIES_ENTRY_NAME, bis);
                    }
                }
            }

            // Create the attachment
            if (isEmbeddedMessage) {

                // Set filename
                String fileName;
                try {
                    fileName = mapiMessage.getSubject() + ".msg";
                } catch (ChunkNotFoundException ex) {
                    // use a generic id as fallback filename
                    fileName = UUID.randomUUID() + ".msg";
                }

                // set attachment
                MessageAttachment messageAttachment = new MessageAttachment(fileName);
                messageAttachment.setMimeType(mimeType);
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    newMsg.writeFilesystem(byteArrayOutputStream);
                    messageAttachment.setData(byteArrayOutputStream.toByteArray());
                }
                addAttachment(contentId, messageAttachment);
            } else {
                // Treat it as an attachment that can be represented inline by an image
                DocumentNode docNode = (DocumentNode) entry;
                try (DocumentInputStream stream = new DocumentInputStream(docNode)) {
                    String attachmentName = RTF_INLINE_IMAGE_NAME + this.attachmentID++;
                    MessageAttachment messageAttachment = new MessageAttachment(attachmentName);
                    messageAttachment.setMimeType(RTF_INLINE_IMAGE_MIME_TYPE_UNKNOWN);
                    messageAttachment.setData(IOUtils.toByteArray(stream));
                    messageAttachment.setType(RTF_INLINE_IMAGE_NAME);
                    addAttachment(attachmentName, messageAttachment);
                }
            }
        } catch (IOException ex) {
            throw new IOException("Unable to handle embedded message", ex);
        }
    }

    private Result getAttachments() {
        final AttachmentChunks[] attachments = this.message.getAttachmentFiles();
        LOGGER.debug("MSG mail attachments: {}", attachments.length);
        for (AttachmentChunks attachment : attachments) {
            try {
                processAttachment(attachment);
            } catch (Exception ex) {
                return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_PROCESS_MAIL_ATTACHMENT, ex);
            }
        }
        return Result.SUCCESS;
    }

    private String searchAndReplaceRtfInlineImages(String rtfContent) {
        int pos = 0;
        String patternString = "\\\\objattph";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(rtfContent);
        StringBuilder stringBuffer = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer, "<img src=\"cid:" + RTF_INLINE_IMAGE_NAME + pos + "\">");
            pos++;
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    @NotNull
    private String parseRTF(@NotNull final String htmlCode) throws ParseException {
        RTFParser parser = new RTFParser(new StringReader(htmlCode.trim()));
        parser.setIsRTFWithEmbeddedHTML(this.contentType.equals(MessageContentType.RTF_WITH_HTML));
        try {
            parser.parse();
        } catch (ParseException e) {
            // remove "\;" escapings that the parser cannot handle
            String htmlContent = htmlCode.replaceAll("\\\\;", "");
            parser = new RTFParser(new StringReader(htmlContent.trim()));
            parser.setIsRTFWithEmbeddedHTML(this.contentType.equals(MessageContentType.RTF_WITH_HTML));
            //retry now with manipulated file
            parser.parse();
        }
        setCharset(parser.getCharset());
        return parser.getHTML();
    }

    private Result parseContent() {
        try {
            String htmlCode;
            try {
                htmlCode = this.message.getRtfBody();
            } catch (RecordFormatException ex) {
                return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_PARSE_MAIL_CONTENT, ex);
            } catch (ChunkNotFoundException ex) {
                htmlCode = null;
            }
            if (htmlCode == null || htmlCode.isEmpty()) {
                contentType = MessageContentType.PLAIN;
                htmlCode = this.message.getTextBody();
                getMessageContent().addBody(htmlCode, null, false, false);
            } else if (htmlCode.contains("\\htmltag")) {
                contentType = MessageContentType.RTF_WITH_HTML;
            } else if (htmlCode.contains("\\fromtext")) {
                contentType = MessageContentType.RTF_WITH_PLAIN;
            } else {
                contentType = MessageContentType.RTF;
            }
            LOGGER.debug("MSG mail content: {}", contentType);
            if (htmlCode != null && !contentType.equals(MessageContentType.PLAIN)) {
                // Convert the RTF body to HTML
                if (!contentType.equals(MessageContentType.RTF)) {
                    htmlCode = parseRTF(htmlCode);
                } else {
                    htmlCode = searchAndReplaceRtfInlineImages(htmlCode.trim());
                    htmlCode = RtfToHTML.rtfToHtml(new StringReader(htmlCode.trim()));
                }
                if (htmlCode != null && !htmlCode.isEmpty()) {
                    getMessageContent().addHtmlBody(htmlCode);
                }
            }
            return getAttachments();
        } catch (ChunkNotFoundException ex) {
            return ignoreMissingBodyChunk ? Result.SUCCESS : Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_PARSE_MAIL_CONTENT, ex);
        } catch (ParseException ex) {
            return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_PARSE_MAIL_CONTENT, ex);
        }
    }

    private void parseMultiPartSignedMimeMessage(MessageAttachment messageAttachment) throws Exception {
        MimeMessage mimeMessage = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(messageAttachment.getData()));
        final MimeMessageParser mimeMessageParser = new MimeMessageParser(mimeMessage).parse();
        List<DataSource> attachmentList = new ArrayList<>(mimeMessageParser.getAttachmentList());
        Collection<String> collection = mimeMessageParser.getContentIds();
        for (String contentId : collection) {
            DataSource ds = mimeMessageParser.findAttachmentByCid(contentId);
            if (ds != null) {
                // for inline attachments with a content id
                // remove the attachment from the attachmentList for later processing
                attachmentList.remove(ds);
                messageAttachment = new MessageAttachment(ds.getName());
                messageAttachment.setMimeType(ds.getContentType());
                messageAttachment.setData(IOUtils.toByteArray(ds.getInputStream()));
                messageAttachment.setType(RTF_INLINE_IMAGE_NAME);
                addAttachment(contentId, messageAttachment);
            }
        }
        for (DataSource dataSource : attachmentList) {
            // cid is not used for normal file attachments
            messageAttachment = new MessageAttachment(dataSource.getName());
            messageAttachment.setMimeType(dataSource.getContentType());
            messageAttachment.setData(IOUtils.toByteArray(dataSource.getInputStream()));
            addAttachment(dataSource.getName(), messageAttachment);
        }
    }

    @Override
    public Result processMessage() {
        final Result result = parseHeader();
        if (result.isError()) {
            return result;
        }
        return parseContent();
    }
}
