/*
 * Chooses where a custom annotation appearance comes from, holding up to three alternative
 * sources: an image, a PDF page or an SVG. Each source is a plain reference with a getter, a
 * setter and an isSet check, bound as XML elements in the order image, pdf, svg. The setters are
 * independent of each other, so setting one source leaves the others as they were, and more than
 * one isSet method can report true at once.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Selects the data source for a customized annotation appearance. Only one of the sources shall be
 * set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppearanceSourceType", propOrder = {
        "image",
        "pdf",
        "svg"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_AppearanceSource", description = "Selects the data source for a customized annotation appearance. Only one of the sources shall be set.")
public class AppearanceSourceType {

    // All three source fields start as null. An absent JSON or XML child leaves its field null,
    // which isSetImage, isSetPdf and isSetSvg report as false.
    @JsonProperty("image")
    @Schema(name = "image", description = "An image shall be used as appearance.")
    protected AppearanceImageType image;
    @JsonProperty("pdf")
    @Schema(name = "pdf", description = "A PDF page shall be used as appearance.")
    protected AppearancePdfType pdf;
    @JsonProperty("svg")
    @Schema(name = "svg", description = "An SVG shall be used as appearance.")
    protected AppearanceSvgType svg;

    /**
     * An image shall be used as appearance.
     */
    public AppearanceImageType getImage() {
        return image;
    }

    public void setImage(AppearanceImageType value) {
        this.image = value;
    }

    public boolean isSetImage() {
        return (this.image != null);
    }

    /**
     * A PDF page shall be used as appearance.
     */
    public AppearancePdfType getPdf() {
        return pdf;
    }

    // Passing null clears the PDF source; these reference fields have no separate unset method.
    public void setPdf(AppearancePdfType value) {
        this.pdf = value;
    }

    public boolean isSetPdf() {
        return (this.pdf != null);
    }

    /**
     * An SVG shall be used as appearance.
     */
    public AppearanceSvgType getSvg() {
        return svg;
    }

    public void setSvg(AppearanceSvgType value) {
        this.svg = value;
    }

    public boolean isSetSvg() {
        return (this.svg != null);
    }
}
