/*
 * Holds the DataMatrix-specific settings of a barcode, an error correction level and a shape, on
 * top of what BaseBarcodeType declares. Both are optional XML attributes stored as nullable
 * fields. Getters substitute the declared default for null, and isSet methods tell whether a value
 * was given. Unset fields are left out of JSON.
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
 * Creates a DataMatrix code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataMatrixBarcodeType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_DataMatrixBarcode",
        description = "Creates a DataMatrix code.")
public class DataMatrixBarcodeType extends BaseBarcodeType {

    // Null means not given; getErrorCorrection then returns 0, the declared default.
    @XmlAttribute(name = "errorCorrection")
    @JsonProperty(value = "errorCorrection", defaultValue = "0")
    @Schema(name = "errorCorrection", defaultValue = "0",
            description = "The error correction level. DataMatrix (ECC 200) uses a fixed error correction, so the encoder may ignore it.")
    protected Integer errorCorrection;

    @XmlAttribute(name = "shape")
    @JsonProperty(value = "shape", defaultValue = "auto")
    @Schema(name = "shape", defaultValue = "auto",
            description = "The shape of the code.")
    protected DataMatrixShapeType shape;

    /**
     * The error correction level. DataMatrix (ECC 200) uses a fixed error correction, so the
     * encoder may ignore it.
     */
    public int getErrorCorrection() {
        // Example: unset gives 0; setErrorCorrection(2) gives 2 and makes isSetErrorCorrection
        // true; unsetErrorCorrection restores 0. This class only stores the value.
        if (errorCorrection == null) {
            return 0;
        } else {
            return errorCorrection;
        }
    }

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
     * The shape of the code.
     */
    public DataMatrixShapeType getShape() {
        // Null reads as DataMatrixShapeType.AUTO, matching the declared default "auto", so this
        // getter never returns null.
        if (shape == null) {
            return DataMatrixShapeType.AUTO;
        } else {
            return shape;
        }
    }

    // Accepts null, which clears the shape since there is no unset method; getShape then returns
    // AUTO again.
    public void setShape(DataMatrixShapeType value) {
        this.shape = value;
    }

    public boolean isSetShape() {
        return (this.shape != null);
    }
}
