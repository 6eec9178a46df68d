/*
 * Request bean of the barcode service. It carries the billing, password and settings parts
 * inherited from BaseOperation plus one barcode element. JAXB (XML) and Jackson (JSON) both bind
 * the fields directly. The switches in JsonAutoDetect keep Jackson from treating getBarcode or
 * isSetBarcode as properties, and NON_DEFAULT leaves fields that are still null out of the JSON
 * output.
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

import net.mimefen.parameter.schema.operation.BarcodeType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of creating or detecting barcodes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarcodeOperation", propOrder = {"barcode"})
@XmlRootElement(name = "operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "BarcodeOperation", description = "The parameters of creating or detecting barcodes.")
public class BarcodeOperation extends BaseOperation {

    // Marked required in the XML, JSON and OpenAPI descriptions, yet the setter still accepts
    // null. In XML it is written after the inherited billing, password and settings elements,
    // because JAXB puts superclass properties first.
    @XmlElement(name = "barcode", required = true)
    @JsonProperty(value = "barcode", required = true)
    @Schema(name = "barcode", required = true)
    protected BarcodeType barcode;

    public BarcodeType getBarcode() {
        return barcode;
    }

    public void setBarcode(BarcodeType value) {
        this.barcode = value;
    }

    // This is the null check callers use to tell whether the request supplied a barcode part.
    public boolean isSetBarcode() {
        return (this.barcode != null);
    }
}
