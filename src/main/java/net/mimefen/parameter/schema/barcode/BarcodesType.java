/*
 * Wraps the list of detected barcodes as the root of a barcodes document, with one barcode element
 * per list entry. The list is created on first access and handed out live, so callers fill it
 * through getBarcode rather than through a setter.
 */
package net.mimefen.parameter.schema.barcode;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The barcodes detected in a document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarcodesType", propOrder = {"barcode"})
@XmlRootElement(name = "barcodes")
@JsonRootName("barcodes")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Barcodes",
        description = "The barcodes detected in a document.")
public class BarcodesType {

    @XmlElement(name = "barcode")
    @JsonProperty(value = "barcode")
    @Schema(name = "barcode")
    protected List<BarcodeType> barcode;

    public List<BarcodeType> getBarcode() {
        // Lazy creation means getBarcode never returns null, but merely calling it turns the field
        // from null into an empty list.
        if (barcode == null) {
            barcode = new ArrayList<>();
        }
        return this.barcode;
    }

    public boolean isSetBarcode() {
        // An empty list counts as unset, so isSetBarcode stays false after getBarcode until an
        // entry is added.
        return ((this.barcode != null) && (!this.barcode.isEmpty()));
    }

    public void unsetBarcode() {
        // A list obtained earlier stays usable but is no longer attached, and the next getBarcode
        // creates a fresh one.
        this.barcode = null;
    }
}
