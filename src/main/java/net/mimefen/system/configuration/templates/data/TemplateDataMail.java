/*
 * Holds the data of one mail message for a template: header values, the parts taken from the HTML
 * head and body tags, the body text, its attachments, and options for resizing and reducing images
 * and tables. Every field is read and written through plain accessors with no checks. Each string
 * starts out as an empty string, so a field that was never set reads as empty rather than null.
 * Attachments can only be added through this class, never replaced or removed.
 */
package net.mimefen.system.configuration.templates.data;

import java.util.ArrayList;
import java.util.List;

public class TemplateDataMail implements TemplateData {

    /**
     * Created once and never reassigned; getAttachments hands out this same list, so changes a
     * caller makes to it show up here too.
     */
    private final List<TemplateDataMailAttachment> attachments = new ArrayList<>();
    // Header data
    private String from = "";
    private String to = "";
    private String cc = "";
    private String subject = "";
    // Values from mail header, if available
    private String date = "";
    private String messageId = "";
    // Tag-head and tag-body from mail body if available
    private String head = "";
    private String bodyAttributes = "";
    private String htmlAttributes = "";
    // HTML main body or plain text body
    private String body = "";
    /**
     * Starts false; setIsPlain is the only way to change it.
     */
    private boolean isPlain = false;
    private String type = "";
    private boolean resizeImages = false;
    private boolean resizeTables = false;
    private boolean reduceImageSize = false;
    /**
     * Starts at 100; the setter stores any int as given, with no range check.
     */
    private int reduceImageQuality = 100;
    /**
     * Starts as "image/webp"; the setter stores any string unchanged.
     */
    private String reduceImageFormat = "image/webp";
    /**
     * Kept as a string rather than a number and starts as "0"; the setter stores any text without
     * parsing it.
     */
    private String imagesMaxWidth = "0";

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getBodyAttributes() {
        return bodyAttributes;
    }

    public void setBodyAttributes(String bodyAttributes) {
        this.bodyAttributes = bodyAttributes;
    }

    public String getHtmlAttributes() {
        return htmlAttributes;
    }

    public void setHtmlAttributes(String htmlAttributes) {
        this.htmlAttributes = htmlAttributes;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Reads the plain-text flag; the doubled prefix in the name is used as it stands, and the
     * matching setter is setIsPlain.
     */
    public boolean isIsPlain() {
        return isPlain;
    }

    public void setIsPlain(boolean plain) {
        isPlain = plain;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list rather than a copy, so every later addAttachments call is visible
     * through a list obtained earlier.
     */
    public List<TemplateDataMailAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Appends one attachment to the end of the list; the same attachment added twice appears
     * twice, and a null argument is stored as a null entry by ArrayList.
     */
    public void addAttachments(TemplateDataMailAttachment templateDataMailAttachment) {
        attachments.add(templateDataMailAttachment);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isResizeImages() {
        return resizeImages;
    }

    public void setResizeImages(boolean resizeImages) {
        this.resizeImages = resizeImages;
    }

    public String getImagesMaxWidth() {
        return imagesMaxWidth;
    }

    public void setImagesMaxWidth(String imagesMaxWidth) {
        this.imagesMaxWidth = imagesMaxWidth;
    }

    public boolean isResizeTables() {
        return resizeTables;
    }

    public void setResizeTables(boolean resizeTables) {
        this.resizeTables = resizeTables;
    }

    public boolean isReduceImageSize() {
        return reduceImageSize;
    }

    public void setReduceImageSize(boolean reduceImageSize) {
        this.reduceImageSize = reduceImageSize;
    }

    public int getReduceImageQuality() {
        return reduceImageQuality;
    }

    public void setReduceImageQuality(int reduceImageQuality) {
        this.reduceImageQuality = reduceImageQuality;
    }

    public String getReduceImageFormat() {
        return reduceImageFormat;
    }

    public void setReduceImageFormat(String reduceImageFormat) {
        this.reduceImageFormat = reduceImageFormat;
    }
}
