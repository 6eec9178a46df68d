/*
 * Carries the bill data of a Swiss QR bill as text content inherited from TextFileDataType, plus a
 * format attribute saying how to read it. The format sits in a nullable field; getFormat treats
 * its absence as JSON, and isSetFormat shows whether a format was given at all.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The data of a Swiss QR bill: a JSON object or the text of a Swiss QR code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QrSwissPaymentContentType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_QrSwissPaymentContent",
        description = "The data of a Swiss QR bill: a JSON object or the text of a Swiss QR code.")
public class QrSwissPaymentContentType extends TextFileDataType {

    /**
     * Null until set, so serialized output leaves it out even though getFormat reports JSON.
     */
    @XmlAttribute(name = "format")
    @JsonProperty(value = "format", defaultValue = "json")
    @Schema(name = "format", defaultValue = "json",
            description = "The format of the bill data.")
    protected QrSwissPaymentContentFormatType format;

    /**
     * The format of the bill data.
     */
    public QrSwissPaymentContentFormatType getFormat() {
        if (format == null) {
            return QrSwissPaymentContentFormatType.JSON;
        } else {
            return format;
        }
    }

    /**
     * Null clears the value; setting JSON explicitly gives the same getter result but makes
     * isSetFormat true and puts the attribute in the output.
     */
    public void setFormat(QrSwissPaymentContentFormatType value) {
        this.format = value;
    }

    public boolean isSetFormat() {
        return (this.format != null);
    }
}
