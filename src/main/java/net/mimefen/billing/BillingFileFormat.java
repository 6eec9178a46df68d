/*
 * Describes an output format for billing by a short name and a JAX-RS media type, with shared
 * constants for the common formats. Each instance also holds a mutable base file name. setFileName
 * changes whatever instance it is called on, including any of the static constants.
 */
package net.mimefen.billing;

import jakarta.ws.rs.core.MediaType;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BillingFileFormat {
    public static final BillingFileFormat PDF = new BillingFileFormat("pdf", new MediaType("application", "pdf"));
    public static final BillingFileFormat ZIP = new BillingFileFormat("zip", new MediaType("application", "zip"));
    public static final BillingFileFormat XML = new BillingFileFormat("xml", MediaType.APPLICATION_XML_TYPE);
    /**
     * Has the same media type as PDF; only the short name "pdf/xml" sets it apart in billing
     * records.
     */
    public static final BillingFileFormat PDF_XML = new BillingFileFormat("pdf/xml", new MediaType("application", "pdf"));
    public static final BillingFileFormat PDF_FDF = new BillingFileFormat("fdf", new MediaType("application", "vnd.fdf"));
    public static final BillingFileFormat PDF_XFDF = new BillingFileFormat("xfdf", new MediaType("application", "vnd.adobe.xfdf"));
    public static final BillingFileFormat PDF_XDP = new BillingFileFormat("xdp", new MediaType("application", "vnd.adobe.xdp+xml"));
    public static final BillingFileFormat TXT = new BillingFileFormat("txt", MediaType.TEXT_PLAIN_TYPE);
    public static final BillingFileFormat JSON = new BillingFileFormat("json", MediaType.APPLICATION_JSON_TYPE);
    public static final BillingFileFormat JPEG = new BillingFileFormat("jpg", new MediaType("image", "jpeg"));
    public static final BillingFileFormat PNG = new BillingFileFormat("png", new MediaType("image", "png"));
    public static final BillingFileFormat TIFF = new BillingFileFormat("tif", new MediaType("image", "tiff"));
    public static final BillingFileFormat GIF = new BillingFileFormat("gif", new MediaType("image", "gif"));
    public static final BillingFileFormat BMP = new BillingFileFormat("bmp", new MediaType("image", "bmp"));
    public static final BillingFileFormat SVG = new BillingFileFormat("svg", new MediaType("image", "svg+xml"));
    public static final BillingFileFormat HTML = new BillingFileFormat("html", new MediaType("text", "html"));

    private final String shortName;
    private final MediaType mediaType;
    /**
     * Base name without its extension; stays empty until setFileName receives a non-null name.
     */
    private String fileName = "";

    public BillingFileFormat(String shortName, MediaType mediaType) {
        this.shortName = shortName;
        this.mediaType = mediaType;
    }

    @NotNull
    public MediaType getMediaType() {
        return mediaType;
    }

    @NotNull
    public String getShortName() {
        return shortName;
    }

    @NotNull
    public String getFileName() {
        return fileName;
    }

    /**
     * Removes only the last extension and keeps any path, so "dir/report.tar.gz" becomes
     * "dir/report.tar"; null keeps the previous name.
     */
    public void setFileName(@Nullable String fileName) {
        if (fileName != null) {
            this.fileName = FilenameUtils.removeExtension(fileName);
        }
    }
}
