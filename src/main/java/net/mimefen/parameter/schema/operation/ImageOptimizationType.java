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
 * <p>Java class for defines different ways to optimize image so that these are better to be recognized.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageOptimizationType")
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
    description = "The optimization element allows to correct the images of the pages to optimize them for OCR. Except for the \"deskew\" parameter, none of the optimizations are actually visible in the generated documents. The other optimizations are only used to improve the text recognition.",
    name = "Operation_ImageOptimization"
)

public class ImageOptimizationType {
    /**
     * Every field is boxed so null means "not sent". Each getter then returns the same value as
     * defaultValue; keep both in step when changing a default.
     */
    @XmlAttribute(name = "deskew")
    @JsonProperty(value = "deskew", defaultValue = "true")
    @Schema(
        name = "deskew",
        defaultValue = "true",
        description = "Straight scans of pages can be created with a slight skew. If this value is set to true, an attempt is made to counter-rotate this skew and thus \"deskew\" the page. The results of this manipulation are visible in the resulting document."
    )
    protected Boolean deskew;
    /**
     * Defaults to true like deskew, so the optimization runs unless false is sent explicitly.
     */
    @XmlAttribute(name = "despeckle")
    @JsonProperty(value = "despeckle", defaultValue = "true")
    @Schema(
        name = "despeckle",
        defaultValue = "true",
        description = "If this mode is set, impurities and stains are reduced. These are caused, for example, by dust or dirt on the pane of a scanner. It is recommended to activate this optimization."
    )
    protected Boolean despeckle;
    /**
     * Defaults to false; only an explicit true enables it.
     */
    @XmlAttribute(name = "reduceDithering")
    @JsonProperty(value = "reduceDithering", defaultValue = "false")
    @Schema(
        name = "reduceDithering",
        defaultValue = "false",
        description = "In black and white images (including black and white scans), color values are often represented by a halftone according to their brightness (dithering / moir\u00e9 effect). These halftones/hatchings translate a color value into a uniform sequence of black and white areas that visually appear to be a uniform area of the same color/brightness. Such patterns can be very difficult to delineate against actual text that may be in such a \"colored\" area. Setting this value to true will try to reduce such dithering patterns. This mode should only be set if absolutely necessary, as this process can be very lossy."
    )
    protected Boolean reduceDithering;
    /**
     * Mode for noise reduction; noiseReductionValue matters only when this is the "value" mode.
     * Absent reads as LOW.
     */
    @XmlAttribute(name = "noiseReduction")
    @JsonProperty(value = "noiseReduction", defaultValue = "low")
    @Schema(
        name = "noiseReduction",
        defaultValue = "low",
        description = "If this mode is set, an attempt is made to remove background noise from the image, which is caused by irregularities in the image background or by artifacts that can result from image compression. Such irregularities - especially around letters - can affect recognition. It is recommended to activate this optimization.\n\n*   off = Do not apply this optimization\n*   value = Choose your own value\n*   low = Perform optimization only with low intensity to avoid information loss.\n*   medium = Perform optimization with medium intensity.\n*   high = Perform optimization with high intensity and accept possible information losses."
    )
    protected OptimizationIntensityType noiseReduction;
    /**
     * Used only with noiseReduction mode "value". The declared range is 1.0 (low) to 3.0 (high);
     * absent reads as 1.0.
     */
    @XmlAttribute(name = "noiseReductionValue")
    @JsonProperty(value = "noiseReductionValue", defaultValue = "1.0")
    @Schema(
        name = "noiseReductionValue",
        defaultValue = "1.0",
        description = "Allows in combination with the noiseReduction mode \"value\" the free choice of a value for this optimization. A decimal value greater than 0 indicates the intensity with which the effect is to be applied to the image. The predefined values range between 1.0 (low) and 3.0 (high).",
        minimum = "0.0"
    )
    protected Float noiseReductionValue;
    /**
     * Absent reads as OFF, unlike noiseReduction, sharpen, edgeAccentuation and medianFilter,
     * which default to LOW.
     */
    @XmlAttribute(name = "gammaCorrection")
    @JsonProperty(value = "gammaCorrection", defaultValue = "off")
    @Schema(
        name = "gammaCorrection",
        defaultValue = "off",
        description = "This value should only be activated for very poorly exposed images. Selective light value spreading (compression) is used to emphasize the dark areas of the image over the light areas (gamma correction) and thus make detection possible at all. This mode should only be activated if absolutely necessary, since it can lead to strong information losses or otherwise make a recognition impossible. Together with an increase in image contrast, this optimization can be used, for example, to remove image backgrounds that would otherwise be difficult to distinguish from the letters applied to them.\n\n*   off = Do not apply this optimization\n*   value = Select your own value\n*   low = Perform optimization only with low intensity to avoid information loss.\n*   medium = Perform optimization with medium intensity.\n*   high = Perform optimization with strong intensity and accept possible information losses."
    )
    protected OptimizationIntensityType gammaCorrection;
    /**
     * The default 0.0 lies below the declared 1.5 to 2.5 span, so a real value must be sent along
     * with mode "value".
     */
    @XmlAttribute(name = "gammaCorrectionValue")
    @JsonProperty(value = "gammaCorrectionValue", defaultValue = "0.0")
    @Schema(
        name = "gammaCorrectionValue",
        defaultValue = "0.0",
        description = "Allows in combination with the gammaCorrection mode \"value\" the free choice of a value for this optimization. A comma value greater than 0 specifies the value to be applied to the image as gamma correction. The predefined values range between 1.5 (low) and 2.5 (high).",
        minimum = "0.0"
    )
    protected Float gammaCorrectionValue;
    /**
     * Absent reads as OFF; increaseContrastValue takes effect only with mode "value".
     */
    @XmlAttribute(name = "increaseContrast")
    @JsonProperty(value = "increaseContrast", defaultValue = "off")
    @Schema(
        name = "increaseContrast",
        defaultValue = "off",
        description = "This value should only be activated for very poorly exposed images. By increasing the contrast, an attempt is made to emphasize the dark areas of the image over the light ones, thus making detection possible at all. This mode should only be activated if absolutely necessary, as it can lead to severe information loss or otherwise make detection impossible. Together with gamma correction, this optimization can be used, for example, to remove image backgrounds that would otherwise be difficult to distinguish from the letters applied to them.\n\n*   off = Do not apply this optimization\n*   value = Choose your own value\n*   low = Perform optimization only with low intensity to avoid information loss.\n*   medium = Perform optimization with medium intensity.\n*   high = Perform optimization with strong intensity and accept possible information losses."
    )
    protected OptimizationIntensityType increaseContrast;
    /**
     * The only signed setting, -100 to +100. The default 0 sits outside the declared 25 to 75
     * span.
     */
    @XmlAttribute(name = "increaseContrastValue")
    @JsonProperty(value = "increaseContrastValue", defaultValue = "0")
    @Schema(
        name = "increaseContrastValue",
        defaultValue = "0",
        description = "Allows in combination with the increaseContrast mode \"value\" the free choice of a value for this optimization. An integer value between -100 and +100 specifies the intensity of the contrast enhancement. The predefined values range between 25 (low) and 75 (high).",
        minimum = "-100",
        maximum = "100"
    )
    protected Integer increaseContrastValue;
    /**
     * Absent reads as LOW; the strength comes from edgeAccentuationValue only in mode "value".
     */
    @XmlAttribute(name = "edgeAccentuation")
    @JsonProperty(value = "edgeAccentuation", defaultValue = "low")
    @Schema(
        name = "edgeAccentuation",
        defaultValue = "low",
        description = "If this value is set, a Marr-Hildreth operator is used to accentuate the edges of the image. This optimization usually leads to significantly better recognition results, but can also lead to information loss.\n\n*   off = Do not apply this optimization\n*   value = Choose your own value\n*   low = Perform optimization only with low intensity to avoid information loss.\n*   medium = Perform optimization with medium intensity.\n*   high = Perform optimization with strong intensity and accept possible information losses."
    )
    protected OptimizationIntensityType edgeAccentuation;
    /**
     * A percentage overlay strength; 100 is low and 200 is high, so the default 100 equals low.
     */
    @XmlAttribute(name = "edgeAccentuationValue")
    @JsonProperty(value = "edgeAccentuationValue", defaultValue = "100")
    @Schema(
        name = "edgeAccentuationValue",
        defaultValue = "100",
        description = "Allows in combination with the edgeAccentuation mode \"value\" the free choice of a value for this optimization. An integer percentage value indicates the intensity of the edge accentuation. The actual image is overlaid with a corresponding sharpening filter for the edge accentuation - this percentage value specifies how intensively this effect should be emphasized compared to the original image. The predefined values range between 100 (low) and 200 percent (high).",
        minimum = "0"
    )
    protected Integer edgeAccentuationValue;
    /**
     * Absent reads as LOW; sharpenValue applies only with mode "value".
     */
    @XmlAttribute(name = "sharpen")
    @JsonProperty(value = "sharpen", defaultValue = "low")
    @Schema(
        name = "sharpen",
        defaultValue = "low",
        description = "If this value is set, edge sharpening is applied to the image. This optimization usually leads to significantly better recognition results, but can also lead to information loss.\n\n*   off = Do not apply this optimization\n*   value = Select your own value\n*   low = Apply optimization only with low intensity to avoid information loss.\n*   medium = Perform optimization with medium intensity.\n*   high = Perform optimization with strong intensity and accept possible information losses."
    )
    protected OptimizationIntensityType sharpen;
    /**
     * Same scale as noiseReductionValue: 1.0 low, 3.0 high, default 1.0.
     */
    @XmlAttribute(name = "sharpenValue")
    @JsonProperty(value = "sharpenValue", defaultValue = "1.0")
    @Schema(
        name = "sharpenValue",
        defaultValue = "1.0",
        description = "Allows in combination with the sharpen mode \"value\" the free choice of a value for this optimization. A comma value greater than 0 indicates the intensity with which the effect is to be applied to the image. The predefined values range between 1.0 (low) and 3.0 (high).",
        minimum = "0.0"
    )
    protected Float sharpenValue;
    /**
     * Absent reads as LOW; medianFilterValue applies only with mode "value".
     */
    @XmlAttribute(name = "medianFilter")
    @JsonProperty(value = "medianFilter", defaultValue = "low")
    @Schema(
        name = "medianFilter",
        defaultValue = "low",
        description = "If this value is set, the color and brightness diversity of the image is selectively reduced and unified via a median filter. In general, this makes areas more uniform and more clearly distinguishable from their surroundings. This can lead to better recognition results, especially for images with a colored or grayscale background.\n\n*   off = Do not apply this optimization\n*   value = Select your own value\n*   low = Perform optimization only with low intensity to avoid information loss.\n*   medium = Perform optimization with medium intensity.\n*   high = Perform optimization with strong intensity and accept possible information losses."
    )
    protected OptimizationIntensityType medianFilter;
    /**
     * Grid size as an integer: 1 is low and 3 is high, default 1.
     */
    @XmlAttribute(name = "medianFilterValue")
    @JsonProperty(value = "medianFilterValue", defaultValue = "1")
    @Schema(
        name = "medianFilterValue",
        defaultValue = "1",
        description = "Allows, in combination with the medianFilter mode \"value\", the free choice of a value for this optimization. An integer value greater than 0 specifies the grid size with which the effect is to be applied to the image. The predefined values range between 1 (low) and 3 (high).",
        minimum = "0"
    )
    protected Integer medianFilterValue;

    /**
     * Gets the value of the deskew property.
     *
     * @return possible object is {@link boolean }
     */
    public boolean isDeskew() {
        // Null means the attribute was absent, so return the declared default true.
        if (deskew == null) {
            return true;
        } else {
            return deskew;
        }
    }

    /**
     * Sets the value of the deskew property.
     *
     * @param value allowed object is {@link boolean }
     */
    public void setDeskew(boolean value) {
        // Boxes the primitive, so a set value is never null; call unsetDeskew to return to the
        // default.
        this.deskew = value;
    }

    /**
     * Returns true if property is set
     *
     * @return deskew != null
     */
    public boolean isSetDeskew() {
        return (this.deskew != null);
    }

    /**
     * Sets the deskew property to null
     */
    public void unsetDeskew() {
        this.deskew = null;
    }

    /**
     * Gets the value of the despeckle property.
     *
     * @return possible object is {@link boolean }
     */
    public boolean isDespeckle() {
        // Absent reads as true, the declared default.
        if (despeckle == null) {
            return true;
        } else {
            return despeckle;
        }
    }

    /**
     * Sets the value of the despeckle property.
     *
     * @param value allowed object is {@link boolean }
     */
    public void setDespeckle(boolean value) {
        this.despeckle = value;
    }

    /**
     * Returns true if property is set
     *
     * @return despeckle != null
     */
    public boolean isSetDespeckle() {
        return (this.despeckle != null);
    }

    /**
     * Sets the despeckle property to null
     */
    public void unsetDespeckle() {
        this.despeckle = null;
    }

    /**
     * Gets the value of the reduceDithering property.
     *
     * @return possible object is {@link boolean }
     */
    public boolean isReduceDithering() {
        // Absent reads as false, so dithering reduction stays off unless sent.
        if (reduceDithering == null) {
            return false;
        } else {
            return reduceDithering;
        }
    }

    /**
     * Sets the value of the reduceDithering property.
     *
     * @param value allowed object is {@link boolean }
     */
    public void setReduceDithering(boolean value) {
        this.reduceDithering = value;
    }

    /**
     * Returns true if property is set
     *
     * @return reduceDithering != null
     */
    public boolean isSetReduceDithering() {
        return (this.reduceDithering != null);
    }

    /**
     * Sets the reduceDithering property to null
     */
    public void unsetReduceDithering() {
        this.reduceDithering = null;
    }

    /**
     * Gets the value of the noiseReduction property.
     *
     * @return possible object is {@link OptimizationIntensityType }
     */
    public OptimizationIntensityType getNoiseReduction() {
        // Absent reads as LOW, so some noise reduction applies unless OFF is sent explicitly.
        if (noiseReduction == null) {
            return OptimizationIntensityType.LOW;
        } else {
            return noiseReduction;
        }
    }

    /**
     * Sets the value of the noiseReduction property.
     *
     * @param value allowed object is {@link OptimizationIntensityType }
     */
    public void setNoiseReduction(OptimizationIntensityType value) {
        // Null is accepted here and reverts the getter to LOW; the mode types have no unset
        // method.
        this.noiseReduction = value;
    }

    /**
     * Returns true if property is set
     *
     * @return noiseReduction != null
     */
    public boolean isSetNoiseReduction() {
        return (this.noiseReduction != null);
    }

    /**
     * Gets the value of the noiseReductionValue property.
     *
     * @return possible object is {@link float }
     */
    public float getNoiseReductionValue() {
        // Absent reads as 1.0F, the low end of the documented range.
        if (noiseReductionValue == null) {
            return 1.0F;
        } else {
            return noiseReductionValue;
        }
    }

    /**
     * Sets the value of the noiseReductionValue property.
     *
     * @param value allowed object is {@link float }
     */
    public void setNoiseReductionValue(float value) {
        this.noiseReductionValue = value;
    }

    /**
     * Returns true if property is set
     *
     * @return noiseReductionValue != null
     */
    public boolean isSetNoiseReductionValue() {
        return (this.noiseReductionValue != null);
    }

    /**
     * Sets the noiseReductionValue property to null
     */
    public void unsetNoiseReductionValue() {
        this.noiseReductionValue = null;
    }

    /**
     * Gets the value of the gammaCorrection property.
     *
     * @return possible object is {@link OptimizationIntensityType }
     */
    public OptimizationIntensityType getGammaCorrection() {
        // Absent reads as OFF, so no gamma correction applies unless it is requested.
        if (gammaCorrection == null) {
            return OptimizationIntensityType.OFF;
        } else {
            return gammaCorrection;
        }
    }

    /**
     * Sets the value of the gammaCorrection property.
     *
     * @param value allowed object is {@link OptimizationIntensityType }
     */
    public void setGammaCorrection(OptimizationIntensityType value) {
        this.gammaCorrection = value;
    }

    /**
     * Returns true if property is set
     *
     * @return gammaCorrection != null
     */
    public boolean isSetGammaCorrection() {
        return (this.gammaCorrection != null);
    }

    /**
     * Gets the value of the gammaCorrectionValue property.
     *
     * @return possible object is {@link float }
     */
    public float getGammaCorrectionValue() {
        // Absent reads as 0.0F, and callers get no signal that the value is unset. Check
        // isSetGammaCorrectionValue when mode is "value".
        if (gammaCorrectionValue == null) {
            return 0.0F;
        } else {
            return gammaCorrectionValue;
        }
    }

    /**
     * Sets the value of the gammaCorrectionValue property.
     *
     * @param value allowed object is {@link float }
     */
    public void setGammaCorrectionValue(float value) {
        this.gammaCorrectionValue = value;
    }

    /**
     * Returns true if property is set
     *
     * @return gammaCorrectionValue != null
     */
    public boolean isSetGammaCorrectionValue() {
        return (this.gammaCorrectionValue != null);
    }

    /**
     * Sets the gammaCorrectionValue property to null
     */
    public void unsetGammaCorrectionValue() {
        this.gammaCorrectionValue = null;
    }

    /**
     * Gets the value of the increaseContrast property.
     *
     * @return possible object is {@link OptimizationIntensityType }
     */
    public OptimizationIntensityType getIncreaseContrast() {
        // Absent reads as OFF.
        if (increaseContrast == null) {
            return OptimizationIntensityType.OFF;
        } else {
            return increaseContrast;
        }
    }

    /**
     * Sets the value of the increaseContrast property.
     *
     * @param value allowed object is {@link OptimizationIntensityType }
     */
    public void setIncreaseContrast(OptimizationIntensityType value) {
        this.increaseContrast = value;
    }

    /**
     * Returns true if property is set
     *
     * @return increaseContrast != null
     */
    public boolean isSetIncreaseContrast() {
        return (this.increaseContrast != null);
    }

    /**
     * Gets the value of the increaseContrastValue property.
     *
     * @return possible object is {@link int }
     */
    public int getIncreaseContrastValue() {
        // Absent reads as 0, which means no contrast change on the -100 to +100 scale.
        if (increaseContrastValue == null) {
            return 0;
        } else {
            return increaseContrastValue;
        }
    }

    /**
     * Sets the value of the increaseContrastValue property.
     *
     * @param value allowed object is {@link int }
     */
    public void setIncreaseContrastValue(int value) {
        this.increaseContrastValue = value;
    }

    /**
     * Returns true if property is set
     *
     * @return increaseContrastValue != null
     */
    public boolean isSetIncreaseContrastValue() {
        return (this.increaseContrastValue != null);
    }

    /**
     * Sets the increaseContrastValue property to null
     */
    public void unsetIncreaseContrastValue() {
        this.increaseContrastValue = null;
    }

    /**
     * Gets the value of the edgeAccentuation property.
     *
     * @return possible object is {@link OptimizationIntensityType }
     */
    public OptimizationIntensityType getEdgeAccentuation() {
        // Absent reads as LOW.
        if (edgeAccentuation == null) {
            return OptimizationIntensityType.LOW;
        } else {
            return edgeAccentuation;
        }
    }

    /**
     * Sets the value of the edgeAccentuation property.
     *
     * @param value allowed object is {@link OptimizationIntensityType }
     */
    public void setEdgeAccentuation(OptimizationIntensityType value) {
        this.edgeAccentuation = value;
    }

    /**
     * Returns true if property is set
     *
     * @return edgeAccentuation != null
     */
    public boolean isSetEdgeAccentuation() {
        return (this.edgeAccentuation != null);
    }

    /**
     * Gets the value of the edgeAccentuationValue property.
     *
     * @return possible object is {@link int }
     */
    public int getEdgeAccentuationValue() {
        // Absent reads as 100 percent.
        if (edgeAccentuationValue == null) {
            return 100;
        } else {
            return edgeAccentuationValue;
        }
    }

    /**
     * Sets the value of the edgeAccentuationValue property.
     *
     * @param value allowed object is {@link int }
     */
    public void setEdgeAccentuationValue(int value) {
        this.edgeAccentuationValue = value;
    }

    /**
     * Returns true if property is set
     *
     * @return edgeAccentuationValue != null
     */
    public boolean isSetEdgeAccentuationValue() {
        return (this.edgeAccentuationValue != null);
    }

    /**
     * Sets the edgeAccentuationValue property to null
     */
    public void unsetEdgeAccentuationValue() {
        this.edgeAccentuationValue = null;
    }

    /**
     * Gets the value of the sharpen property.
     *
     * @return possible object is {@link OptimizationIntensityType }
     */
    public OptimizationIntensityType getSharpen() {
        // Absent reads as LOW.
        if (sharpen == null) {
            return OptimizationIntensityType.LOW;
        } else {
            return sharpen;
        }
    }

    /**
     * Sets the value of the sharpen property.
     *
     * @param value allowed object is {@link OptimizationIntensityType }
     */
    public void setSharpen(OptimizationIntensityType value) {
        this.sharpen = value;
    }

    /**
     * Returns true if property is set
     *
     * @return sharpen != null
     */
    public boolean isSetSharpen() {
        return (this.sharpen != null);
    }

    /**
     * Gets the value of the sharpenValue property.
     *
     * @return possible object is {@link float }
     */
    public float getSharpenValue() {
        // Absent reads as 1.0F.
        if (sharpenValue == null) {
            return 1.0F;
        } else {
            return sharpenValue;
        }
    }

    /**
     * Sets the value of the sharpenValue property.
     *
     * @param value allowed object is {@link float }
     */
    public void setSharpenValue(float value) {
        this.sharpenValue = value;
    }

    /**
     * Returns true if property is set
     *
     * @return sharpenValue != null
     */
    public boolean isSetSharpenValue() {
        return (this.sharpenValue != null);
    }

    /**
     * Sets the sharpenValue property to null
     */
    public void unsetSharpenValue() {
        this.sharpenValue = null;
    }

    /**
     * Gets the value of the medianFilter property.
     *
     * @return possible object is {@link OptimizationIntensityType }
     */
    public OptimizationIntensityType getMedianFilter() {
        // Absent reads as LOW.
        if (medianFilter == null) {
            return OptimizationIntensityType.LOW;
        } else {
            return medianFilter;
        }
    }

    /**
     * Sets the value of the medianFilter property.
     *
     * @param value allowed object is {@link OptimizationIntensityType }
     */
    public void setMedianFilter(OptimizationIntensityType value) {
        this.medianFilter = value;
    }

    /**
     * Returns true if property is set
     *
     * @return medianFilter != null
     */
    public boolean isSetMedianFilter() {
        return (this.medianFilter != null);
    }

    /**
     * Gets the value of the medianFilterValue property.
     *
     * @return possible object is {@link int }
     */
    public int getMedianFilterValue() {
        // Absent reads as 1, the smallest documented grid size.
        if (medianFilterValue == null) {
            return 1;
        } else {
            return medianFilterValue;
        }
    }

    /**
     * Sets the value of the medianFilterValue property.
     *
     * @param value allowed object is {@link int }
     */
    public void setMedianFilterValue(int value) {
        this.medianFilterValue = value;
    }

    /**
     * Returns true if property is set
     *
     * @return medianFilterValue != null
     */
    public boolean isSetMedianFilterValue() {
        return (this.medianFilterValue != null);
    }

    /**
     * Sets the medianFilterValue property to null
     */
    public void unsetMedianFilterValue() {
        this.medianFilterValue = null;
    }

}
