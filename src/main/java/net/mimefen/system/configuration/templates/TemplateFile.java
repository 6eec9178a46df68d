package net.mimefen.system.configuration.templates;

import org.jetbrains.annotations.NotNull;

/**
 * The built-in FreeMarker templates, files of the template folder. Each renders one kind of source as HTML, which
 * is then printed to PDF.
 */
public enum TemplateFile {
    /**
     * Mails (eml, msg): header fields, attachment list and body; data "mail"
     */
    MAIL("mail.ftl"),
    /**
     * Plain text files; data "text"
     */
    TEXT("text.ftl"),
    /**
     * vCard contacts (vcf); data "vcf"
     */
    VCARD("vcard.ftl"),
    /**
     * iCalendar / vCalendar files (ics, vcs); data "ics"
     */
    ICALENDAR("icalendar.ftl"),
    /**
     * SVG images; data "svg"
     */
    SVG("svg.ftl");

    /**
     * A bare file name, resolved against the template folder. The constant name is not used to
     * find the file, so renaming a file means changing this string.
     */
    private final String fileName;

    TemplateFile(@NotNull String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the file name in the template folder
     */
    @NotNull
    public String getFileName() {
        return fileName;
    }
}
