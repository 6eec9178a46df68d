package net.mimefen.server.worker.converter.mail.message.tnef;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.PreencodedMimeBodyPart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.mail.MailConverter;
import net.mimefen.server.worker.converter.mail.MessageType;
import net.mimefen.server.worker.converter.mail.rtfparser.ParseException;
import net.mimefen.server.worker.converter.mail.rtfparser.RTFParser;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.system.configuration.Configuration;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hmef.Attachment;
import org.apache.poi.hmef.HMEFMessage;
import org.apache.poi.hmef.attribute.MAPIAttribute;
import org.apache.poi.hmef.attribute.MAPIDateAttribute;
import org.apache.poi.hmef.attribute.MAPIStringAttribute;
import org.apache.poi.hsmf.datatypes.MAPIProperty;
import org.apache.poi.util.LittleEndian;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TNEFMessage {
    @NotNull
    private final TNEFMimeMessage message;
    @NotNull
    private Charset charset = Charset.defaultCharset();

    public TNEFMessage() {
        message = initMessage();
    }

    public static byte @NotNull [] convertToHtml(@NotNull Configuration configuration, @NotNull File file, @NotNull WorkerDirectory workerDirectory) {
        if (!file.exists()) {
            return new byte[0];
        }
        TNEFMessage tnefMessage = new TNEFMessage();
        Result result = tnefMessage.convert(file);
        if (result.isError()) {
            return new byte[0];
        }
        File tempFile = null;
        try {
            tempFile = workerDirectory.createTempFile();
            tnefMessage.save(tempFile);
            return MailConverter.convertToHtml(tempFile, configuration, MessageType.MIME, workerDirectory);
        } catch (ResultException ex) {
            return new byte[0];
        } finally {
            if (tempFile != null) {
                FileUtils.deleteQuietly(tempFile);
            }
        }
    }

    /**
     * @param rtfContent rtf interpretation
     * @return parsed html code
     * @throws IOException if html code cannot be parsed
     */
    @NotNull
    private String parseRTF(@NotNull final String rtfContent) throws IOException {
        try {
            String rtf = rtfContent.replaceAll("\u0000", "");
            RTFParser parser = new RTFParser(new StringReader(rtf));
            final boolean rtfWithHtml = rtf.contains("\\htmltag");
            parser.setIsRTFWithEmbeddedHTML(rtfWithHtml);
            parser.parse();
            final Charset charset = parser.getCharset();
            if (charset != null) {
                this.charset = parser.getCharset();
            }
            return parser.getHTML();
        } catch (ParseException ex) {
            // convert into io exception
            throw new IOException("Unable to parse content", ex);
        }
    }

    private TNEFMimeMessage initMessage() {
        Properties properties = new Properties();
        properties.put("mail.host", "localhost");
        Session session = Session.getInstance(properties);
        return new TNEFMimeMessage(session);
    }

    private void addAttachment(Attachment attachment, Multipart multipart) throws MessagingException {
        MimeBodyPart attachmentBodyPart = new PreencodedMimeBodyPart("base64");
        byte[] result = Base64.encodeBase64(attachment.getContents());
        attachmentBodyPart.addHeader("Content-Transfer-Encoding", "base64");
        attachmentBodyPart.setFileName(attachment.getFilename());
        attachmentBodyPart.setDisposition("attachment");

        //Try to detect content id attributes
        MAPIAttribute mapiAttribute = attachment.getMAPIAttribute(MAPIProperty.ATTACH_CONTENT_ID);
        String contentId = MAPIStringAttribute.getAsString(mapiAttribute);
        if (contentId != null) {
            //this part is not an actual attachment instead an inline html image
            attachmentBodyPart.setContentID(contentId);
            attachmentBodyPart.setDisposition("inline");
        }

        //set mime content type
        mapiAttribute = attachment.getMAPIAttribute(MAPIProperty.ATTACH_MIME_TAG);
        String contentType = MAPIStringAttribute.getAsString(mapiAttribute);

        DataSource fds = new ByteArrayDataSource(result, (contentType == null ? "application/octet-stream" : contentType)); //fallback for content type
        attachmentBodyPart.setDataHandler(new DataHandler(fds));
        multipart.addBodyPart(attachmentBodyPart);
    }

    /**
     * Creates the given property value or returns {@code null} if property cannot be found.
     * <p/>
     * Be aware that if property is of a given type with a different type (e.g. expecting String
     * where property is of type Integer) you will receive an {@link java.lang.ClassCastException}.
     *
     * @param hmefMessage message
     * @param mapiProperty the property to generate
     * @param type the type of property to expect, such as String, Date, etc.
     * @param <T> expected type
     * @return populated property value or {@code null}
     */
    @Nullable
    private <T> T getValue(HMEFMessage hmefMessage, MAPIProperty mapiProperty, Class<T> type) {
        MAPIAttribute mapiAttribute = hmefMessage.getMessageMAPIAttribute(mapiProperty);
        if (mapiAttribute == null) {
            //property not found
            return null;
        }
        switch (mapiAttribute.getType()) {
            // 32 bit integer
            case 3:
                int val = LittleEndian.getInt(mapiAttribute.getData(), 0);
                return type.cast(String.valueOf(val));
            // ascii and unicode strings
            case 31:
            case 30:
                MAPIStringAttribute stringAttribute = new MAPIStringAttribute(mapiProperty, mapiAttribute.getType(), mapiAttribute.getData());
                return type.cast(stringAttribute.getDataString());
            // system time
            case 64:
                return type.cast(MAPIDateAttribute.getAsDate(mapiAttribute));
            // binary
            case 258:
                return type.cast(new String(mapiAttribute.getData(), charset));
            default:
                return null;
        }
    }

    public Result convert(@NotNull File file) {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            return convert(fileInputStream);
        } catch (IOException ex) {
            return Result.build(Error.READ_ERROR, ex);
        }
    }

    public Result convert(@NotNull InputStream inputStream) {
        try {
            HMEFMessage hmefMessage = new HMEFMessage(inputStream);
            message.setSubject(hmefMessage.getSubject(), charset.toString());
            // get codepage for string parsing from binary attributes
            String codePage = getValue(hmefMessage, MAPIProperty.MESSAGE_CODEPAGE, String.class);
            if (codePage != null) {
                try {
                    charset = Charset.forName("cp" + codePage);
                } catch (IllegalArgumentException ex) {
                    // unknown code page, keep the current charset
                }
            }

            //try to detect original headers first
            String headers = getValue(hmefMessage, MAPIProperty.TRANSPORT_MESSAGE_HEADERS, String.class);
            if (headers != null) {
                headers = headers.replaceAll("\r", "").replaceAll("\n\t", "");
                String[] allHeaders = StringUtils.split(headers, "\r\n");
                for (String header : allHeaders) {
                    message.addHeaderLine(header);
                }
            } else {
                // we cant detect original headers, so we need to improvize a bit here
                // set sender if we have one
                String mailAddress = getValue(hmefMessage, MAPIProperty.SENDER_EMAIL_ADDRESS, String.class);
                String mailName = getValue(hmefMessage, MAPIProperty.SENDER_NAME, String.class);
                if (mailAddress != null) {
                    Address address = new InternetAddress(mailAddress, mailName);
                    message.setFrom(address);
                }

                // set receiver if we have one
                String receiverAddress = getValue(hmefMessage, MAPIProperty.RECEIVED_BY_EMAIL_ADDRESS, String.class);
                String receiverName = getValue(hmefMessage, MAPIProperty.RECEIVED_BY_NAME, String.class);
                if (receiverAddress != null) {
                    Address address = new InternetAddress(receiverAddress, receiverName);
                    message.setRecipients(Message.RecipientType.TO, new Address[]{address});
                }

                // set sent date if we have one
                Date date = getValue(hmefMessage, MAPIProperty.MESSAGE_DELIVERY_TIME, Date.class);
                if (date != null) {
                    message.setSentDate(date);
                }

                // set message id if we have one
                String messageId = getValue(hmefMessage, MAPIProperty.INTERNET_MESSAGE_ID, String.class);
                if (messageId != null) {
                    message.setMessageID(messageId);
                }
            }

            // At first try to parse the html content from the rtf interpretation
            // Than try to find an normal html representation
            String rtfContent = hmefMessage.getBody();
            String bodyContent = rtfContent == null ? getValue(hmefMessage, MAPIProperty.BODY_HTML, String.class) : parseRTF(rtfContent);

            MimeBodyPart bodyPartWrapper = new MimeBodyPart(); // Wrapping part for embeddeding into multi

            // create alternative multipart
            Multipart multipart = new MimeMultipart("alternative");
            MimeBodyPart mimeBodyPart = new MimeBodyPart();
            mimeBodyPart.setText(bodyContent, charset.toString(), "html");
            multipart.addBodyPart(mimeBodyPart);

            // create related multipart
            Multipart related = new MimeMultipart("related");
            related.addBodyPart(bodyPartWrapper);

            //transform attachments
            List<Attachment> attachments = hmefMessage.getAttachments();
            if (!attachments.isEmpty()) {
                for (Attachment attachment : attachments) {
                    addAttachment(attachment, related);
                }
            }
            bodyPartWrapper.setContent(multipart);

            //finally add content to message
            message.setContent(related);
            return Result.SUCCESS;
        } catch (IOException ex) {
            return Result.build(Error.READ_ERROR, ex);
        } catch (MessagingException ex) {
            return Result.build(Error.CONVERTER_UNABLE_TO_PARSE_MESSAGE, ex);
        }
    }

    public Result save(File file) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            return save(fileOutputStream);
        } catch (IOException ex) {
            return Result.build(Error.READ_ERROR, ex);
        }
    }

    public Result save(@NotNull OutputStream outputStream) {
        try {
            message.writeTo(outputStream);
            return Result.SUCCESS;
        } catch (IOException | MessagingException ex) {
            return Result.build(Error.WRITE_ERROR, ex);
        }
    }
}
