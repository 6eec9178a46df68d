/*
 * Request bean of the text recognition service. It carries the inherited billing, password and
 * settings plus one ocr element, read and written through the fields. Like every request class it
 * uses the root element name operation, so the element name alone does not say which class to
 * bind.
 */
package net.mimefen.ws.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.schema.operation.OcrType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of a text recognition (OCR).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OcrOperation", propOrder = {"ocr"})
@XmlRootElement(name = "operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "OcrOperation", description = "The parameters of a text recognition (OCR).")
public class OcrOperation extends BaseOperation {

    // Required in the generated XML, JSON and OpenAPI descriptions. The setter still accepts null,
    // which isSetOcr then reports as false.
    @XmlElement(name = "ocr", required = true)
    @JsonProperty(value = "ocr", required = true)
    @Schema(name = "ocr", required = true)
    protected OcrType ocr;

    public OcrType getOcr() {
        return ocr;
    }

    public void setOcr(OcrType value) {
        this.ocr = value;
    }

    public boolean isSetOcr() {
        return (this.ocr != null);
    }
}
