/*
 * Holds three optional settings for JPEG size optimization, each kept as a nullable boxed Integer
 * so an absent value stays distinct from one that was set. Each getter returns the stored number,
 * or a fixed default when the field is null: 100000 for maxSize, 5 for maxRetries and 10 for
 * stepSize. The isSet methods report whether a value is present, and the unset methods make it
 * absent again. XML and JSON both bind the fields directly rather than going through these
 * accessors.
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
 * Jackson's getter and setter detection is switched off, so JSON reads and writes the raw fields
 * and never sees the defaults that the getters fill in. NON_DEFAULT inclusion leaves null fields
 * out of the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SizeOptimizationType")
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_SizeOptimization", description = "If you use a JPEG \"image type element,\" the file size can be automatically optimized. The corresponding optimization routine will attempt to limit the file to a max. size by gradually reducing the JPEG quality until the image is smaller than a specific size. If the \"sizeOptimization\" block is present, the image will be optimized. If it is not present, the image will not be optimized further after being exported.\n" +
        "\n" +
        "**Important:** Please note that optimization can make the graphic export operation significantly slower. In addition to this, make sure to use values for the \"dpi\", \"height\", and \"width\" parameters that ensure that the size you want can actually be reached with compression.")
public class SizeOptimizationType {

    /**
     * Null means the attribute was absent. The defaultValue in these annotations only documents
     * the default; getMaxSize applies it itself.
     */
    @XmlAttribute(name = "maxSize")
    @JsonProperty(value = "maxSize", defaultValue = "100000")
    @Schema(name = "maxSize", description = "Used to define the maximum size of the JPEG file (file size), in bytes, that should be reached. The optimization routine will be successfully completed if the file reaches or falls below the specified file size. Make sure to use a value > 0; otherwise, an error will be thrown.", defaultValue = "100000")
    protected Integer maxSize;
    @XmlAttribute(name = "maxRetries")
    @JsonProperty(value = "maxRetries", defaultValue = "5")
    @Schema(name = "maxRetries", description = "Used to specify the number of runs that should be used for optimization. If the target size cannot be reached after the specified number of runs, the operation will be cancelled and an error code will be returned.", defaultValue = "5")
    protected Integer maxRetries;
    @XmlAttribute(name = "stepSize")
    @JsonProperty(value = "stepSize", defaultValue = "10")
    @Schema(name = "stepSize", description = "Used to define the increment by which the JPEG quality (jpegQuality) should be reduced every run in order to reach the desired file size. If the values for maxRetries and stepSize result in an illegal JPEG quality value being reached, the operation will be cancelled and an error code will be returned.", defaultValue = "10")
    protected Integer stepSize;

    /**
     * Gets the value of the maxSize property.
     */
    public int getMaxSize() {
        // Example: a new object with no setter call returns 100000 here, while isSetMaxSize still
        // reports false.
        if (maxSize == null) {
            return 100000;
        } else {
            return maxSize;
        }
    }

    /**
     * Sets the value of the maxSize property.
     */
    public void setMaxSize(int value) {
        // The primitive parameter is autoboxed, so a setter can never store null; only
        // unsetMaxSize makes the field absent again.
        this.maxSize = value;
    }

    /**
     * This tests the field rather than the getter, so a value set explicitly to 100000 still
     * counts as set.
     */
    public boolean isSetMaxSize() {
        return (this.maxSize != null);
    }

    /**
     * After this call, getMaxSize falls back to 100000 again.
     */
    public void unsetMaxSize() {
        this.maxSize = null;
    }

    /**
     * Gets the value of the maxRetries property.
     */
    public int getMaxRetries() {
        // This uses the same fallback as getMaxSize: an unset field yields 5.
        if (maxRetries == null) {
            return 5;
        } else {
            return maxRetries;
        }
    }

    /**
     * Sets the value of the maxRetries property.
     */
    public void setMaxRetries(int value) {
        this.maxRetries = value;
    }

    public boolean isSetMaxRetries() {
        return (this.maxRetries != null);
    }

    /**
     * After this call, getMaxRetries returns 5 until a new value is set.
     */
    public void unsetMaxRetries() {
        this.maxRetries = null;
    }

    /**
     * Gets the value of the stepSize property.
     */
    public int getStepSize() {
        // An unset field yields a step of 10.
        if (stepSize == null) {
            return 10;
        } else {
            return stepSize;
        }
    }

    /**
     * Sets the value of the stepSize property.
     */
    public void setStepSize(int value) {
        this.stepSize = value;
    }

    public boolean isSetStepSize() {
        return (this.stepSize != null);
    }

    /**
     * After this call, getStepSize falls back to 10, and isSetStepSize reports false.
     */
    public void unsetStepSize() {
        this.stepSize = null;
    }

}
