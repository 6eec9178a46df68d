package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Extract the images of the PDF document into a ZIP archive with one folder per page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtractionImagesType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ExtractionImages", description = "Extract the images of the PDF document into a ZIP archive with one folder per page.")
public class ExtractionImagesType {

    /**
     * Each field stays null until set, and its getter returns the declared default. The default
     * therefore appears in both the annotations and the getter, and the two must change together.
     */
    @XmlAttribute(name = "fileFormat")
    @JsonProperty(value = "fileFormat", defaultValue = "zip")
    @Schema(name = "fileFormat", defaultValue = "zip", description = "The output format of the extraction.")
    protected ExtractionFileFormatType fileFormat;
    /**
     * Blank and "*" both mean all pages, so the empty-string default selects every page.
     */
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "")
    @Schema(name = "pages", defaultValue = "", description = "Selects the pages to extract the images from. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). A blank value or \"\\*\" selects all pages of the PDF document.")
    protected String pages;
    /**
     * Applies only to images that can't be written in their own format.
     */
    @XmlAttribute(name = "fallbackFormat")
    @JsonProperty(value = "fallbackFormat", defaultValue = "png")
    @Schema(name = "fallbackFormat", defaultValue = "png", description = "The format for images that can't be written in their own format.")
    protected ExtractionImageFormat fallbackFormat;
    /**
     * Example: with the default template, image number 3 becomes "image[3]".
     */
    @XmlAttribute(name = "fileNameTemplate")
    @JsonProperty(value = "fileNameTemplate", defaultValue = "image[%d]")
    @Schema(name = "fileNameTemplate", defaultValue = "image[%d]", description = "The file name template of the images; \"%d\" is replaced by the number of the image on the page.")
    protected String fileNameTemplate;
    /**
     * Example: with the default template, page 2 becomes the folder "page[2]".
     */
    @XmlAttribute(name = "folderNameTemplate")
    @JsonProperty(value = "folderNameTemplate", defaultValue = "page[%d]")
    @Schema(name = "folderNameTemplate", defaultValue = "page[%d]", description = "The folder name template; \"%d\" is replaced by the page number.")
    protected String folderNameTemplate;

    /**
     * The output format of the extraction.
     */
    public ExtractionFileFormatType getFileFormat() {
        // Unset means ZIP, as declared on the field.
        if (fileFormat == null) {
            return ExtractionFileFormatType.ZIP;
        } else {
            return fileFormat;
        }
    }

    public void setFileFormat(ExtractionFileFormatType value) {
        this.fileFormat = value;
    }

    public boolean isSetFileFormat() {
        return (this.fileFormat != null);
    }

    /**
     * Selects the pages to extract the images from. The page number can be an individual page, a
     * page range, or a list (separated with commas) (e.g., "1,5-6,9"). A blank value or "\*"
     * selects all pages of the PDF document.
     */
    public String getPages() {
        // Callers never get null here. An unset value and an explicit "" look the same.
        if (pages == null) {
            return "";
        } else {
            return pages;
        }
    }

    public void setPages(String value) {
        this.pages = value;
    }

    /**
     * Separates an explicit "" from an unset value, which getPages cannot do.
     */
    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The format for images that can't be written in their own format.
     */
    public ExtractionImageFormat getFallbackFormat() {
        if (fallbackFormat == null) {
            return ExtractionImageFormat.PNG;
        } else {
            return fallbackFormat;
        }
    }

    public void setFallbackFormat(ExtractionImageFormat value) {
        this.fallbackFormat = value;
    }

    public boolean isSetFallbackFormat() {
        return (this.fallbackFormat != null);
    }

    /**
     * The file name template of the images; "%d" is replaced by the number of the image on the
     * page.
     */
    public String getFileNameTemplate() {
        if (fileNameTemplate == null) {
            return "image[%d]";
        } else {
            return fileNameTemplate;
        }
    }

    /**
     * Passing null brings back the "image[%d]" default.
     */
    public void setFileNameTemplate(String value) {
        this.fileNameTemplate = value;
    }

    public boolean isSetFileNameTemplate() {
        return (this.fileNameTemplate != null);
    }

    /**
     * The folder name template; "%d" is replaced by the page number.
     */
    public String getFolderNameTemplate() {
        if (folderNameTemplate == null) {
            return "page[%d]";
        } else {
            return folderNameTemplate;
        }
    }

    public void setFolderNameTemplate(String value) {
        this.folderNameTemplate = value;
    }

    public boolean isSetFolderNameTemplate() {
        return (this.folderNameTemplate != null);
    }
}
