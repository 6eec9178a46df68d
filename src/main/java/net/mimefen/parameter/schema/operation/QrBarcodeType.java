/*
 * Adds an error correction level to the shared barcode settings of BaseBarcodeType for QR codes.
 * The empty propOrder tells JAXB that child elements have no fixed order, and the one new property
 * is an attribute whose getter falls back to level L.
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
 * Creates a QR code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QrBarcodeType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_QrBarcode",
        description = "Creates a QR code.")
public class QrBarcodeType extends BaseBarcodeType {

    // Null until set, so JSON output omits it while getErrorCorrection supplies L.
    @XmlAttribute(name = "errorCorrection")
    @JsonProperty(value = "errorCorrection", defaultValue = "l")
    @Schema(name = "errorCorrection", defaultValue = "l",
            description = "The error correction level.")
    protected QrErrorCorrectionType errorCorrection;

    /**
     * The error correction level.
     */
    public QrErrorCorrectionType getErrorCorrection() {
        if (errorCorrection == null) {
            return QrErrorCorrectionType.L;
        } else {
            return errorCorrection;
        }
    }

    // Null resets to the fallback: getErrorCorrection then returns L and isSetErrorCorrection
    // returns false.
    public void setErrorCorrection(QrErrorCorrectionType value) {
        this.errorCorrection = value;
    }

    // True only after a non-null set, even when the value set is L itself.
    public boolean isSetErrorCorrection() {
        return (this.errorCorrection != null);
    }
}
