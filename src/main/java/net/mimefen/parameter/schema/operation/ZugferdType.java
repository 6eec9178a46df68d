/*
 * Wraps the invoice data to embed as a single required xmlFile element of type
 * ZugferdFileDataType.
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
 * Embeds ZUGFeRD / Factur-X invoice data in the PDF/A-3 document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZugferdType", propOrder = {"xmlFile"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Zugferd",
        description = "Embeds ZUGFeRD / Factur-X invoice data in the PDF/A-3 document.")
public class ZugferdType {

    // The field is marked required for JAXB, Jackson and the schema, but it still starts as null.
    // getXmlFile returns null until a value is set or read, so callers check isSetXmlFile first.
    @XmlElement(name = "xmlFile", required = true)
    @JsonProperty(value = "xmlFile", required = true)
    @Schema(name = "xmlFile", required = true)
    protected ZugferdFileDataType xmlFile;

    public ZugferdFileDataType getXmlFile() {
        return xmlFile;
    }

    // Accepts null, which isSetXmlFile then reports as unset.
    public void setXmlFile(ZugferdFileDataType value) {
        this.xmlFile = value;
    }

    public boolean isSetXmlFile() {
        return (this.xmlFile != null);
    }
}
