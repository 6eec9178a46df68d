/*
 * Holds the transformation applied to XML data before conversion: one optional xRechnung element
 * bound through the field by JAXB and Jackson. The propOrder fixes the element order in XML, and a
 * null element is left out of JSON.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * A transformation applied to XML data before it is converted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConverterTransformType", propOrder = {"xRechnung"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_ConverterTransform",
        description = "A transformation applied to XML data before it is converted.")
public class ConverterTransformType {

    // Null when no transformation is given; there is no default object.
    @XmlElement(name = "xRechnung")
    @JsonProperty(value = "xRechnung")
    @Schema(name = "xRechnung",
            description = "Visualizes an XRechnung invoice.")
    protected XRechnungType xRechnung;

    /**
     * Visualizes an XRechnung invoice.
     */
    public XRechnungType getXRechnung() {
        return xRechnung;
    }

    // Passing null removes the transformation again.
    public void setXRechnung(XRechnungType value) {
        this.xRechnung = value;
    }

    // True when an xRechnung element was read or set.
    public boolean isSetXRechnung() {
        return (this.xRechnung != null);
    }
}
