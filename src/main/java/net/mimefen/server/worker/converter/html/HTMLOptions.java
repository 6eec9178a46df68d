package net.mimefen.server.worker.converter.html;

import java.net.URI;

import net.mimefen.parameter.schema.operation.ConverterHtmlErrorReportModeType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.nodes.Document;

/**
 * Options for loading and printing HTML content: header and footer templates, background
 * printing, CSS page size, the error report mode, the jsoup output settings, an external base URI
 * and whether remote images are downloaded.
 */
public class HTMLOptions {

    /**
     * Header and footer content, "" means none.
     */
    private String headerContent = "";
    private String footerContent = "";
    private boolean useBackground = true;
    /**
     * This field and the ones after it are final and have no setters, so every instance reports
     * false, NONE, a null base URI and no image download.
     */
    private final boolean preferCSSPageSize = false;
    private final ConverterHtmlErrorReportModeType reportMode = ConverterHtmlErrorReportModeType.NONE;
    /**
     * The getter returns this same object, so settings changed through it apply to this options
     * instance.
     */
    private final Document.OutputSettings outputSettings = new Document.OutputSettings();
    /**
     * Null means the document's own location is used as base.
     */
    @Nullable
    private final URI baseURI = null;
    private final boolean downloadImages = false;

    public HTMLOptions() {
    }

    @NotNull
    public String getHeaderContent() {
        return headerContent;
    }

    /**
     * Pass "" rather than null to drop the header, because the getter promises a non-null value.
     */
    public void setHeaderContent(@NotNull String headerContent) {
        this.headerContent = headerContent;
    }

    @NotNull
    public String getFooterContent() {
        return footerContent;
    }

    public void setFooterContent(@NotNull String footerContent) {
        this.footerContent = footerContent;
    }

    public boolean isUseBackground() {
        return useBackground;
    }

    public void setUseBackground(boolean useBackground) {
        this.useBackground = useBackground;
    }

    public boolean isPreferCSSPageSize() {
        return preferCSSPageSize;
    }

    @NotNull
    public ConverterHtmlErrorReportModeType getReportMode() {
        return reportMode;
    }

    @NotNull
    public Document.OutputSettings getOutputSettings() {
        return outputSettings;
    }

    @Nullable
    public URI getBaseURI() {
        return baseURI;
    }

    public boolean isDownloadImages() {
        return downloadImages;
    }
}
