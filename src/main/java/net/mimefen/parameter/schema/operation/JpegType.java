/*
 * Adds JPEG settings, an optional size-optimization element and a quality percentage, to the image
 * export settings inherited from ImageBaseType. Unset values stay null and the getters supply
 * defaults.
 */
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
 * Exports the pages as JPEG images.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JpegType", propOrder = {
        "sizeOptimization"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Jpeg", description = "Exports the pages as JPEG images.")
public class JpegType extends ImageBaseType {

    // With no XmlElement annotation, JAXB binds this field as an element named after the field,
    // sizeOptimization, in the position given by propOrder.
    @JsonProperty("sizeOptimization")
    @Schema(name = "sizeOptimization", description = "If present, the file size of the images is optimized.")
    protected SizeOptimizationType sizeOptimization;
    // The schema limits the value to 1 through 100, but neither the setter nor the getter checks
    // the range, so e.g. 0 or 150 is stored and returned as given.
    @XmlAttribute(name = "jpegQuality")
    @JsonProperty(value = "jpegQuality", defaultValue = "80")
    @Schema(name = "jpegQuality", defaultValue = "80", minimum = "1", maximum = "100", description = "The JPEG quality in percent.")
    protected Integer jpegQuality;

    /**
     * If present, the file size of the images is optimized.
     */
    public SizeOptimizationType getSizeOptimization() {
        return sizeOptimization;
    }

    public void setSizeOptimization(SizeOptimizationType value) {
        this.sizeOptimization = value;
    }

    public boolean isSetSizeOptimization() {
        return (this.sizeOptimization != null);
    }

    /**
     * The JPEG quality in percent.
     */
    public int getJpegQuality() {
        // Unset reads as 80, so this returns 80 both for an absent attribute and for an explicit
        // 80; isSetJpegQuality tells the two apart.
        if (jpegQuality == null) {
            return 80;
        } else {
            return jpegQuality;
        }
    }

    // A primitive parameter cannot clear the value; unsetJpegQuality does that.
    public void setJpegQuality(int value) {
        this.jpegQuality = value;
    }

    public boolean isSetJpegQuality() {
        return (this.jpegQuality != null);
    }

    public void unsetJpegQuality() {
        this.jpegQuality = null;
    }
}
