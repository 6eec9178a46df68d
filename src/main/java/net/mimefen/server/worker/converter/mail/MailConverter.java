package net.mimefen.server.worker.converter.mail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.ConverterType;
import net.mimefen.parameter.schema.operation.PageType;
import net.mimefen.parameter.schema.operation.TemplateType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.server.worker.converter.chromium.ChromiumManager;
import net.mimefen.server.worker.converter.html.HTMLConverter;
import net.mimefen.server.worker.converter.html.HTMLOptions;
import net.mimefen.server.worker.converter.mail.message.HTMLMessage;
import net.mimefen.server.worker.converter.mail.message.MIMEMessage;
import net.mimefen.server.worker.converter.mail.message.MSGMessage;
import net.mimefen.server.worker.converter.mail.message.Message;
import net.mimefen.server.worker.converter.mail.message.MessageAttachment;
import net.mimefen.server.worker.converter.mail.message.MessageContent;
import net.mimefen.server.worker.converter.mail.message.MessageField;
import net.mimefen.server.worker.converter.mail.message.smime.SMIMEState;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.parameter.ChromiumExecutableParameter;
import net.mimefen.system.configuration.templates.TemplateFile;
import net.mimefen.system.configuration.templates.TemplateJob;
import net.mimefen.system.configuration.templates.TemplateManager;
import net.mimefen.system.configuration.templates.data.TemplateDataMail;
import net.mimefen.system.configuration.templates.data.TemplateDataMailAttachment;
import net.mimefen.system.configuration.templates.data.TemplateName;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts mail messages (MIME/eml, Outlook msg, MHT) and HTML files to PDF. A mail is read, its header fields, body
 * and attachment list go into the mail template, and Chromium prints the HTML. Images the body shows by content id
 * are put into the HTML; the other attachments are embedded into the PDF (Server.convertAttachments later converts
 * them if the request asks so). An HTML file is printed as it is.
 */
public class MailConverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(MailConverter.class);

    /**
     * A CSS reference to a content id: url(cid:...)
     */
    private static final Pattern CSS_CID_URL = Pattern.compile("url\\(\\s*(['\"]?)cid:([^'\")\\s]+)\\1\\s*\\)",
            Pattern.CASE_INSENSITIVE);
    /**
     * HTML attributes that refer to the resources of a mail body
     */
    private static final String[] RESOURCE_ATTRIBUTES = {"src", "background", "href"};

    @NotNull
    private final MessageType messageType;
    @NotNull
    private final WorkerData workerData;
    @NotNull
    private final Configuration configuration;
    @NotNull
    private final ParameterSet parameterSet;
    @NotNull
    private final ConverterType converterParameter;
    @NotNull
    private final TemplateManager templateManager;
    @Nullable
    private ChromiumManager chromiumManager;

    /**
     * @param messageType   kind of the source file
     * @param workerData    data of the job
     * @param configuration configuration
     * @throws ResultException if the templates could not be loaded
     */
    public MailConverter(@NotNull MessageType messageType, @NotNull WorkerData workerData,
                         @NotNull Configuration configuration) throws ResultException {
        this.messageType = messageType;
        this.workerData = workerData;
        this.configuration = configuration;
        this.parameterSet = workerData.getParameterSet();
        this.converterParameter = parameterSet.getConverter();
        this.templateManager = configuration.getTemplateManager();
        // The templates are checked once here, so processAndConvert never starts with a broken
        // template manager.
        if (templateManager.getResult().isError()) {
            throw new ResultException(templateManager.getResult());
        }
    }

    /**
     * @param chromiumManager manager of the Chromium instance that prints the HTML
     */
    public void setChromiumManager(@NotNull ChromiumManager chromiumManager) {
        this.chromiumManager = chromiumManager;
    }

    /**
     * Converts the source file into a PDF
     *
     * @param sourceFile mail or HTML file
     * @param htmlFile   file for the HTML that Chromium prints
     * @param targetFile PDF file
     * @param chromium   Chromium executable
     * @param jobId      id of the job
     * @return result of the conversion
     */
    @NotNull
    public Result processAndConvert(@NotNull File sourceFile, @NotNull File htmlFile, @NotNull File targetFile,
                                    @NotNull Executable chromium, int jobId) {
        // The manager is set after construction. Without setChromiumManager the conversion stops
        // here with this error.
        if (chromiumManager == null) {
            return Result.build(Error.CONVERTER_EXTERNAL_CONVERTER_NOT_AVAILABLE);
        }
        try {
            List<MessageAttachment> embeddedAttachments = new ArrayList<>();
            String html;
            if (messageType.equals(MessageType.HTML)) {
                html = readHtml(sourceFile);
            } else {
                // The conversion does not tolerate a missing body chunk, while the HTML view in
                // convertToHtml passes true.
                Message message = readMessage(sourceFile, messageType, configuration, false);
                // A request without a template uses a default TemplateType.
                TemplateType templateType = converterParameter.isSetTemplate() ? converterParameter.getTemplate()
                        : new TemplateType();
                TemplateJob templateJob = templateManager.findTemplate(TemplateFile.MAIL, templateType, parameterSet);
                html = buildHtml(message, messageType, templateJob, templateManager, embeddedAttachments);
            }
            try {
                // The HTML is written as UTF-8. readHtml sets the same charset on the document, so
                // its declared charset matches the bytes.
                FileUtils.writeStringToFile(htmlFile, html, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                return Result.build(Error.CONVERTER_UNABLE_TO_SAVE_HTML, ex);
            }

            // All pages are printed; the converter removes the pages outside the requested range afterwards
            ChromiumExecutableParameter chromiumParameter = new ChromiumExecutableParameter(jobId, parameterSet,
                    chromiumManager, workerData.getMaxLatency(), false);
            // Without page settings in the request, a default PageType is used.
            chromiumParameter.getPageParameter().setPage(converterParameter.isSetPage() ? converterParameter.getPage()
                    : new PageType());
            chromiumParameter.setFiles(htmlFile, targetFile);
            HTMLConverter.convertToPDF(chromium, chromiumParameter);

            // The attachments are added to the PDF that Chromium wrote, and the target file is
            // overwritten in place.
            if (!embeddedAttachments.isEmpty()) {
                try (PDFDocument pdfDocument = new PDFDocument(targetFile)) {
                    pdfDocument.addMessageAttachments(embeddedAttachments);
                    pdfDocument.save(targetFile);
                }
            }
            return Result.SUCCESS;
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    /**
     * Builds the HTML view of a mail message (the document preview): the mail template filled with the message,
     * without printing it.
     *
     * @param file            mail file
     * @param configuration   configuration
     * @param messageType     kind of the mail file
     * @param workerDirectory working folder of the request
     * @return the HTML, UTF-8 encoded
     * @throws ResultException if the mail cannot be read or the template not built
     */
    public static byte @NotNull [] convertToHtml(@NotNull File file, @NotNull Configuration configuration,
                                                 @NotNull MessageType messageType,
                                                 @NotNull WorkerDirectory workerDirectory) throws ResultException {
        TemplateManager templateManager = configuration.getTemplateManager();
        if (templateManager.getResult().isError()) {
            throw new ResultException(templateManager.getResult());
        }
        LOGGER.debug("HTML view of '{}' in '{}'", file.getName(), workerDirectory.getDirectory());
        // The view uses an empty parameter set, so template lookup and reading use defaults only.
        ParameterSet parameterSet = new ParameterSet();
        Message message = readMessage(file, messageType, configuration, true);
        TemplateJob templateJob = templateManager.findTemplate(TemplateFile.MAIL, new TemplateType(), parameterSet);
        String html = buildHtml(message, messageType, templateJob, templateManager, new ArrayList<>());
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads an HTML file (as a template with the request's data, if the request has template data)
     */
    @NotNull
    private String readHtml(@NotNull File sourceFile) throws ResultException {
        HTMLMessage htmlMessage = new HTMLMessage(sourceFile, new HTMLOptions(), parameterSet);
        if (converterParameter.isSetTemplate() && converterParameter.getTemplate().isSetData()) {
            htmlMessage.setTemplateOptions(templateManager, converterParameter.getTemplate().getData());
        }
        Result result = htmlMessage.processMessage();
        if (result.isError()) {
            throw new ResultException(result);
        }
        Document document = htmlMessage.getDocument();
        // Both the output encoding and the document's charset declaration are set, so the
        // serialized HTML declares what it is encoded as.
        document.outputSettings().charset(StandardCharsets.UTF_8);
        document.charset(StandardCharsets.UTF_8);
        return document.outerHtml();
    }

    /**
     * Reads and parses a mail file
     */
    @NotNull
    private static Message readMessage(@NotNull File file, @NotNull MessageType messageType,
                                       @NotNull Configuration configuration, boolean ignoreMissingBodyChunk)
            throws ResultException {
        Message message;
        try (InputStream inputStream = new FileInputStream(file)) {
            if (messageType.equals(MessageType.MSG)) {
                message = new MSGMessage(inputStream, configuration.getFileTypeMapper(), ignoreMissingBodyChunk);
            } else if (messageType.equals(MessageType.MIME) || messageType.equals(MessageType.MHT)) {
                message = new MIMEMessage(inputStream, messageType, ignoreMissingBodyChunk);
            } else {
                throw new ResultException(Result.build(Error.CONVERTER_UNABLE_TO_PARSE_MESSAGE)
                        .addMessage("Not a mail message type: " + messageType));
            }
        } catch (IOException | RuntimeException ex) {
            // Unchecked exceptions from the parsers are caught too, so a malformed file gives a
            // parse error instead of escaping.
            throw new ResultException(Result.build(Error.CONVERTER_UNABLE_TO_PARSE_MESSAGE, ex));
        }

        // Only Outlook files carry a message class. A contact or task in a msg file is rejected
        // here before processing.
        if (messageType.equals(MessageType.MSG) && !isMailMessageClass(message.getMessageClass())) {
            throw new ResultException(Result.build(Error.CONVERTER_NO_VALID_MESSAGE_FILE)
                    .addParameter(message.getMessageClass()));
        }

        Result result = message.processMessage();
        if (result.isError()) {
            // An encrypted S/MIME message gets its own error instead of the processing error.
            if (message.getSmimeState().equals(SMIMEState.ENCRYPTED)) {
                throw new ResultException(Result.build(Error.CONVERTER_NOT_SUPPORTED_SMIME_MESSAGE_FILE)
                        .addParameter(message.getSmimeState().name()));
            }
            throw new ResultException(result);
        }
        return message;
    }

    /**
     * True for the Outlook message classes of mails (notes, posts, meeting messages, reports); contacts,
     * appointments, tasks and notes are no mails.
     */
    private static boolean isMailMessageClass(@NotNull String messageClass) {
        String value = messageClass.trim().toUpperCase();
        // An empty message class counts as a mail.
        return value.isEmpty() || value.startsWith("IPM.NOTE") || value.startsWith("IPM.POST")
                || value.startsWith("IPM.SCHEDULE.MEETING") || value.startsWith("REPORT.");
    }

    /**
     * Fills the mail template with the message and builds the HTML
     *
     * @param embeddedAttachments receives the attachments the body does not show
     */
    @NotNull
    private static String buildHtml(@NotNull Message message, @NotNull MessageType messageType,
                                    @NotNull TemplateJob templateJob, @NotNull TemplateManager templateManager,
                                    @NotNull List<MessageAttachment> embeddedAttachments) throws ResultException {
        TemplateDataMail mail = templateJob.getDataObject(TemplateName.MAIL, TemplateDataMail.class);
        mail.setFrom(message.getValue(MessageField.FROM));
        mail.setTo(message.getValue(MessageField.TO));
        mail.setCc(message.getValue(MessageField.CC));
        mail.setSubject(message.getValue(MessageField.SUBJECT));
        mail.setDate(message.getValue(MessageField.DATE));
        mail.setMessageId(message.getValue(MessageField.MESSAGE_ID));
        mail.setType(messageType.name().toLowerCase());

        // This is a copy, so removing attachments the body shows does not change the message's own
        // list.
        List<MessageAttachment> unusedAttachments = new ArrayList<>(message.getAttachmentList());
        MessageContent content = message.getMessageContent();
        List<String> bodies = content.getBodies();
        if (content.isPlain()) {
            mail.setIsPlain(true);
            // Plain bodies are joined with newlines and not parsed as HTML.
            mail.setBody(String.join("\n", bodies));
        } else {
            // Later bodies are merged into the first document, with heads and bodies appended in
            // order.
            Document document = Jsoup.parse(bodies.get(0));
            for (int i = 1; i < bodies.size(); i++) {
                Document next = Jsoup.parse(bodies.get(i));
                document.head().append(next.head().html());
                document.body().append(next.body().html());
            }
            putInlineResources(document, unusedAttachments);
            // Charset declarations are dropped because the HTML is always written as UTF-8. The
            // base element is dropped so it cannot change how URLs in the printed page resolve.
            // This runs after the resources are inlined.
            document.head().select("meta[charset], meta[http-equiv=content-type], base").remove();
            Element htmlElement = document.selectFirst("html");
            // Attributes of the mail's html and body elements are passed on to the template as
            // text. A missing html element gives "".
            mail.setHtmlAttributes(htmlElement == null ? "" : htmlElement.attributes().html().trim());
            mail.setBodyAttributes(document.body().attributes().html().trim());
            mail.setHead(document.head().html());
            mail.setBody(document.body().html());
        }

        for (MessageAttachment attachment : unusedAttachments) {
            // The size is the length of the data in bytes.
            mail.addAttachments(new TemplateDataMailAttachment(attachment.getFileName(), attachment.getMimeType(),
                    attachment.getData().length));
            embeddedAttachments.add(attachment);
        }
        return templateManager.build(templateJob);
    }

    /**
     * Puts the attachments the body refers to (by content id or, in MHT archives, by location) into the HTML as data
     * URIs, and takes them from the list.
     */
    private static void putInlineResources(@NotNull Document document, @NotNull List<MessageAttachment> attachments) {
        // Every lookup searches this full snapshot, so an image used by several elements is
        // inlined at each place. Meanwhile attachments loses every matched one.
        List<MessageAttachment> all = new ArrayList<>(attachments);
        for (String attribute : RESOURCE_ATTRIBUTES) {
            for (Element element : document.select("[" + attribute + "]")) {
                MessageAttachment attachment = findAttachment(all, element.attr(attribute));
                if (attachment != null) {
                    element.attr(attribute, toDataUri(attachment));
                    attachments.remove(attachment);
                }
            }
        }
        for (Element element : document.select("[style]")) {
            List<MessageAttachment> left = new ArrayList<>(all);
            // After the call, left lacks the attachments this style used. retainAll then removes
            // those from attachments, which may already lack others.
            element.attr("style", replaceCssReferences(element.attr("style"), left));
            attachments.retainAll(left);
        }
        for (Element element : document.select("style")) {
            String css = element.data();
            List<MessageAttachment> left = new ArrayList<>(all);
            String replaced = replaceCssReferences(css, left);
            attachments.retainAll(left);
            // The style element is only rebuilt when something was replaced. A DataNode is used so
            // jsoup writes the CSS unescaped.
            if (!replaced.equals(css)) {
                element.empty().appendChild(new DataNode(replaced));
            }
        }
    }

    @NotNull
    private static String replaceCssReferences(@NotNull String css, @NotNull List<MessageAttachment> attachments) {
        // Group 1 is an optional quote, and the closing quote must match it. Group 2 is the id,
        // which ends at a quote, a parenthesis or whitespace. For example url('cid:logo@x') gives
        // "logo@x".
        Matcher matcher = CSS_CID_URL.matcher(css);
        StringBuilder result = new StringBuilder();
        // Lookups use this copy, so a cid repeated in the same CSS is inlined each time, while the
        // caller's list loses it once.
        List<MessageAttachment> available = new ArrayList<>(attachments);
        while (matcher.find()) {
            MessageAttachment attachment = findAttachment(available, "cid:" + matcher.group(2));
            // A cid with no matching attachment is kept exactly as written.
            String replacement = attachment == null ? matcher.group() : "url(\"" + toDataUri(attachment) + "\")";
            if (attachment != null) {
                attachments.remove(attachment);
            }
            // quoteReplacement is needed because the kept match may contain "$" or "\", which
            // appendReplacement would otherwise treat as group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Finds the attachment a reference of the body names: "cid:id", the id itself, or a location relative to it
     */
    @Nullable
    private static MessageAttachment findAttachment(@NotNull List<MessageAttachment> attachments,
                                                    @NotNull String reference) {
        String value = reference.trim();
        // Empty references and existing data URIs never match, so resources that are already
        // inline stay untouched.
        if (value.isEmpty() || value.startsWith("data:")) {
            return null;
        }
        String id = StringUtils.removeStartIgnoreCase(value, "cid:");
        String decodedId;
        try {
            // "+" is escaped first so that it stays a plus instead of becoming a space. For
            // example "a%40b" gives "a@b" and "a+b" stays "a+b". A malformed escape keeps the raw
            // id.
            decodedId = URLDecoder.decode(id.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            decodedId = id;
        }
        for (MessageAttachment attachment : attachments) {
            String contentId = attachment.getContentId();
            // Attachments without a content id are never matched.
            if (contentId.isEmpty()) {
                continue;
            }
            // The suffix match is only for references without "cid:", such as MHT locations. For
            // example "images/a.png" matches the content id "files/images/a.png".
            if (contentId.equals(id) || contentId.equals(decodedId)
                    || (!value.regionMatches(true, 0, "cid:", 0, 4) && contentId.endsWith("/" + id))) {
                return attachment;
            }
        }
        return null;
    }

    @NotNull
    private static String toDataUri(@NotNull MessageAttachment attachment) {
        // A blank MIME type falls back to octet stream so the data URI stays well formed.
        String mimeType = StringUtils.isBlank(attachment.getMimeType()) ? "application/octet-stream"
                : attachment.getMimeType();
        // Base64 turns every 3 bytes into 4 characters, so a 30 000 byte image becomes 40 000
        // characters in the HTML.
        return "data:" + mimeType + ";base64," + Base64.getEncoder().encodeToString(attachment.getData());
    }
}
