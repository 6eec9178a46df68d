/*
 * Holds the two Aztec-specific settings of a barcode request, the minimal percentage of
 * error-correction codewords and the layer count, on top of what BaseBarcodeType carries. Both are
 * optional XML attributes bound directly to boxed fields. The getters give 33 and 0 when unset,
 * and the isSet and unset methods manage the explicit state.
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
 * Creates an Aztec code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AztecBarcodeType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_AztecBarcode",
        description = "Creates an Aztec code.")
public class AztecBarcodeType extends BaseBarcodeType {

    // The literal 33 appears in both annotations and in getErrorCorrection; a changed default must
    // change in all three places, or the documented and the actual behaviour will differ.
    @XmlAttribute(name = "errorCorrection")
    @JsonProperty(value = "errorCorrection", defaultValue = "33")
    @Schema(name = "errorCorrection", defaultValue = "33",
            description = "The minimal share (in percent) of error correction codewords.")
    protected Integer errorCorrection;

    // Zero is the unset fallback and, per the schema text, asks for the smallest fitting size, so
    // an explicit 0 and an unset field behave the same through getLayers.
    @XmlAttribute(name = "layers")
    @JsonProperty(value = "layers", defaultValue = "0")
    @Schema(name = "layers", defaultValue = "0",
            description = "The number of layers; 0 selects the smallest fitting size.")
    protected Integer layers;

    /**
     * The minimal share (in percent) of error correction codewords.
     */
    public int getErrorCorrection() {
        if (errorCorrection == null) {
            return 33;
        } else {
            return errorCorrection;
        }
    }

    // Autoboxes into the field, so after this call isSetErrorCorrection is true even when the
    // value equals 33.
    public void setErrorCorrection(int value) {
        this.errorCorrection = value;
    }

    public boolean isSetErrorCorrection() {
        return (this.errorCorrection != null);
    }

    public void unsetErrorCorrection() {
        this.errorCorrection = null;
    }

    /**
     * The number of layers; 0 selects the smallest fitting size.
     */
    public int getLayers() {
        if (layers == null) {
            return 0;
        } else {
            return layers;
        }
    }

    public void setLayers(int value) {
        this.layers = value;
    }

    public boolean isSetLayers() {
        return (this.layers != null);
    }

    public void unsetLayers() {
        this.layers = null;
    }
}
