/*
 * Lists the template kinds, each paired with a fixed lowercase name; getName returns that string,
 * while the enum's own name() still gives the uppercase constant.
 */
package net.mimefen.system.configuration.templates.data;

/**
 * Available template names
 */
public enum TemplateName {
    MAIL("mail"),
    HTML("html"),
    SVG("svg"),
    VCF("vcf"),
    ICS("ics"),
    TEXT("text"),
    UTILS("utils"),
    CUSTOM("custom");

    private final String name;

    TemplateName(String name) {
        this.name = name;
    }

    /**
     * @return The internal template name
     */
    public String getName() {
        return name;
    }
}
