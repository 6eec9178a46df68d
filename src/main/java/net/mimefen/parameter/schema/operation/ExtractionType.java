/*
 * Selects an extraction mode for a PDF document through six optional sub-settings, one per kind of
 * output. Each is bound as a child element in the declared order or as a JSON property. The schema
 * text asks for exactly one to be set, but the setters accept any combination, so callers use the
 * isSet methods to find which mode was requested. Every getter returns the raw field, null when
 * unset, and JSON output is wrapped in an object carrying a type name, as the class-level type
 * info requires.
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
import jakarta.xml.bind.annotation.XmlType;

/**
 * The extraction operation element can be used to extract the document information, text, words,
 * paragraphs, links or images of the PDF document. Exactly one mode shall be set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtractionType", propOrder = {
        "info",
        "text",
        "words",
        "paragraphs",
        "links",
        "images"
})
@JsonRootName("extraction")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_ToolboxExtraction",
        description = "The extraction operation element can be used to extract the document information, text, words, paragraphs, links or images of the PDF document. Exactly one mode shall be set.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "extends", value = "Operation_BaseToolbox")
        )
)
public class ExtractionType extends BaseToolboxType {

    // This field has no XML attribute annotation, so with field access JAXB maps it and the five
    // fields after it to child elements, ordered by propOrder. Null means this mode is not chosen.
    @JsonProperty("info")
    @Schema(name = "info", description = "Extracts the document information.")
    protected ExtractionInfoType info;
    @JsonProperty("text")
    @Schema(name = "text", description = "Extracts the text.")
    protected ExtractionTextType text;
    @JsonProperty("words")
    @Schema(name = "words", description = "Extracts the words.")
    protected ExtractionWordsType words;
    @JsonProperty("paragraphs")
    @Schema(name = "paragraphs", description = "Extracts the paragraphs.")
    protected ExtractionParagraphsType paragraphs;
    @JsonProperty("links")
    @Schema(name = "links", description = "Extracts the links.")
    protected ExtractionLinksType links;
    @JsonProperty("images")
    @Schema(name = "images", description = "Extracts the images.")
    protected ExtractionImagesType images;

    /**
     * Extracts the document information.
     */
    public ExtractionInfoType getInfo() {
        // Returns null when the mode was not requested, so callers must check isSetInfo or test
        // for null before use.
        return info;
    }

    public void setInfo(ExtractionInfoType value) {
        this.info = value;
    }

    // If a non-null value is set here and in another mode, both stay set; nothing in this class
    // rejects the combination.
    public boolean isSetInfo() {
        return (this.info != null);
    }

    /**
     * Extracts the text.
     */
    public ExtractionTextType getText() {
        return text;
    }

    public void setText(ExtractionTextType value) {
        this.text = value;
    }

    public boolean isSetText() {
        return (this.text != null);
    }

    /**
     * Extracts the words.
     */
    public ExtractionWordsType getWords() {
        return words;
    }

    public void setWords(ExtractionWordsType value) {
        this.words = value;
    }

    public boolean isSetWords() {
        return (this.words != null);
    }

    /**
     * Extracts the paragraphs.
     */
    public ExtractionParagraphsType getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(ExtractionParagraphsType value) {
        this.paragraphs = value;
    }

    public boolean isSetParagraphs() {
        return (this.paragraphs != null);
    }

    /**
     * Extracts the links.
     */
    public ExtractionLinksType getLinks() {
        return links;
    }

    public void setLinks(ExtractionLinksType value) {
        this.links = value;
    }

    public boolean isSetLinks() {
        return (this.links != null);
    }

    /**
     * Extracts the images.
     */
    public ExtractionImagesType getImages() {
        // The returned object holds its own defaults, such as ZIP output and a PNG fallback, and
        // they only take effect once this field is non-null.
        return images;
    }

    // Passing null deselects image extraction.
    public void setImages(ExtractionImagesType value) {
        this.images = value;
    }

    public boolean isSetImages() {
        return (this.images != null);
    }
}
