/*
 * Configures an image export operation: which pages to export, how the files are named, and which
 * format to use, with one nested object per supported format. It extends BaseToolboxType, and the
 * schema extension records the same parent for code generation. The format fields carry no JAXB
 * annotation but are still bound as child elements named after the fields, because the accessor
 * type is FIELD; propOrder fixes their XML order. In JSON, Jackson wraps the whole object under
 * its type id and writes only the fields that were set.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The image operation element can be used to export the pages of the PDF document as images.
 * Exactly one image format element shall be set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageType", propOrder = {
        "tiff",
        "jpeg",
        "png",
        "gif",
        "bmp",
        "svg"
})
@JsonRootName("image")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_ToolboxImage",
        description = "The image operation element can be used to export the pages of the PDF document as images. Exactly one image format element shall be set.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "extends", value = "Operation_BaseToolbox")
        )
)
public class ImageType extends BaseToolboxType {

    // Each format setter stores only its own field and does not clear the others. Keeping exactly
    // one format set is left to whoever builds the object; the isSet methods show which ones are
    // present.
    @JsonProperty("tiff")
    @Schema(name = "tiff", description = "Export as TIFF.")
    protected TiffType tiff;
    @JsonProperty("jpeg")
    @Schema(name = "jpeg", description = "Export as JPEG.")
    protected JpegType jpeg;
    @JsonProperty("png")
    @Schema(name = "png", description = "Export as PNG.")
    protected PngType png;
    @JsonProperty("gif")
    @Schema(name = "gif", description = "Export as GIF.")
    protected GifType gif;
    @JsonProperty("bmp")
    @Schema(name = "bmp", description = "Export as BMP.")
    protected BmpType bmp;
    @JsonProperty("svg")
    @Schema(name = "svg", description = "Export as SVG.")
    protected SvgType svg;
    // Unset reads as "1", meaning only the first page, not all pages. Exporting all pages needs an
    // explicit blank value or "*", which the getter then returns as given.
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "1")
    @Schema(name = "pages", defaultValue = "1", description = "Selects the pages to export. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). A blank value or \"\\*\" selects all pages of the PDF document.")
    protected String pages;
    // Example: with the default template, page 3 is named "page[3]", because the page number fills
    // the %d.
    @XmlAttribute(name = "fileNameTemplate")
    @JsonProperty(value = "fileNameTemplate", defaultValue = "page[%d]")
    @Schema(name = "fileNameTemplate", defaultValue = "page[%d]", description = "The file name template of the images; \"%d\" is replaced by the page number.")
    protected String fileNameTemplate;

    /**
     * Export as TIFF.
     */
    public TiffType getTiff() {
        return tiff;
    }

    public void setTiff(TiffType value) {
        this.tiff = value;
    }

    public boolean isSetTiff() {
        return (this.tiff != null);
    }

    /**
     * Export as JPEG.
     */
    public JpegType getJpeg() {
        return jpeg;
    }

    public void setJpeg(JpegType value) {
        this.jpeg = value;
    }

    public boolean isSetJpeg() {
        return (this.jpeg != null);
    }

    /**
     * Export as PNG.
     */
    public PngType getPng() {
        return png;
    }

    public void setPng(PngType value) {
        this.png = value;
    }

    public boolean isSetPng() {
        return (this.png != null);
    }

    /**
     * Export as GIF.
     */
    public GifType getGif() {
        return gif;
    }

    public void setGif(GifType value) {
        this.gif = value;
    }

    public boolean isSetGif() {
        return (this.gif != null);
    }

    /**
     * Export as BMP.
     */
    public BmpType getBmp() {
        return bmp;
    }

    public void setBmp(BmpType value) {
        this.bmp = value;
    }

    public boolean isSetBmp() {
        return (this.bmp != null);
    }

    /**
     * Export as SVG.
     */
    public SvgType getSvg() {
        return svg;
    }

    public void setSvg(SvgType value) {
        this.svg = value;
    }

    public boolean isSetSvg() {
        return (this.svg != null);
    }

    /**
     * Selects the pages to export. The page number can be an individual page, a page range, or a
     * list (separated with commas) (e.g., "1,5-6,9"). A blank value or "\*" selects all pages of
     * the PDF document.
     */
    public String getPages() {
        if (pages == null) {
            return "1";
        } else {
            return pages;
        }
    }

    // Stores the text as given; a page list such as "1,5-6,9" is not parsed or checked here.
    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The file name template of the images; "%d" is replaced by the page number.
     */
    public String getFileNameTemplate() {
        if (fileNameTemplate == null) {
            return "page[%d]";
        } else {
            return fileNameTemplate;
        }
    }

    public void setFileNameTemplate(String value) {
        this.fileNameTemplate = value;
    }

    public boolean isSetFileNameTemplate() {
        return (this.fileNameTemplate != null);
    }
}
