/*
 * Lists seven optional on/off switches for the portal's functions, each a nullable Boolean that
 * JAXB and Jackson bind directly. All seven getters default to true. So a functions element with
 * no attributes enables everything, and a function is off only when its attribute is given as
 * false. The set, isSet and unset methods follow the same pattern for every field.
 */
package net.mimefen.starter.config.schema.application;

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
 * Defines the functions offered by the portal page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortalFunctionsType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_PortalFunctions", description = "Defines the functions offered by the portal page.")
public class PortalFunctionsType {

    /**
     * Field names match the attribute names exactly, including the lower-case urlconverter, which
     * is why its getter is isUrlconverter.
     */
    @XmlAttribute(name = "converter")
    @JsonProperty(value = "converter", defaultValue = "true")
    @Schema(name = "converter", description = "true = The portal offers the converter.", defaultValue = "true")
    protected Boolean converter;

    @XmlAttribute(name = "urlconverter")
    @JsonProperty(value = "urlconverter", defaultValue = "true")
    @Schema(name = "urlconverter", description = "true = The portal offers the URL converter.", defaultValue = "true")
    protected Boolean urlconverter;

    @XmlAttribute(name = "toolbox")
    @JsonProperty(value = "toolbox", defaultValue = "true")
    @Schema(name = "toolbox", description = "true = The portal offers the toolbox.", defaultValue = "true")
    protected Boolean toolbox;

    @XmlAttribute(name = "pdfa")
    @JsonProperty(value = "pdfa", defaultValue = "true")
    @Schema(name = "pdfa", description = "true = The portal offers the PDF/A conversion.", defaultValue = "true")
    protected Boolean pdfa;

    @XmlAttribute(name = "ocr")
    @JsonProperty(value = "ocr", defaultValue = "true")
    @Schema(name = "ocr", description = "true = The portal offers the OCR.", defaultValue = "true")
    protected Boolean ocr;

    @XmlAttribute(name = "signature")
    @JsonProperty(value = "signature", defaultValue = "true")
    @Schema(name = "signature", description = "true = The portal offers the signature.", defaultValue = "true")
    protected Boolean signature;

    @XmlAttribute(name = "barcode")
    @JsonProperty(value = "barcode", defaultValue = "true")
    @Schema(name = "barcode", description = "true = The portal offers the barcode functions.", defaultValue = "true")
    protected Boolean barcode;

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isConverter() {
        // Null and true both give true; for example, converter="false" is the only input that
        // makes this return false.
        if (converter == null) {
            return true;
        } else {
            return converter;
        }
    }

    public void setConverter(boolean value) {
        // Even setConverter(true) marks the attribute as set, and JAXB then writes it out, because
        // the field is no longer null.
        this.converter = value;
    }

    public boolean isSetConverter() {
        return (this.converter != null);
    }

    public void unsetConverter() {
        // After unsetting, isConverter reads true again.
        this.converter = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isUrlconverter() {
        // Same null-to-true rule as isConverter.
        if (urlconverter == null) {
            return true;
        } else {
            return urlconverter;
        }
    }

    public void setUrlconverter(boolean value) {
        this.urlconverter = value;
    }

    public boolean isSetUrlconverter() {
        return (this.urlconverter != null);
    }

    public void unsetUrlconverter() {
        this.urlconverter = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isToolbox() {
        // Same null-to-true rule.
        if (toolbox == null) {
            return true;
        } else {
            return toolbox;
        }
    }

    public void setToolbox(boolean value) {
        this.toolbox = value;
    }

    public boolean isSetToolbox() {
        return (this.toolbox != null);
    }

    public void unsetToolbox() {
        this.toolbox = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isPdfa() {
        // Same null-to-true rule.
        if (pdfa == null) {
            return true;
        } else {
            return pdfa;
        }
    }

    public void setPdfa(boolean value) {
        this.pdfa = value;
    }

    public boolean isSetPdfa() {
        return (this.pdfa != null);
    }

    public void unsetPdfa() {
        this.pdfa = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isOcr() {
        // Same null-to-true rule.
        if (ocr == null) {
            return true;
        } else {
            return ocr;
        }
    }

    public void setOcr(boolean value) {
        this.ocr = value;
    }

    public boolean isSetOcr() {
        return (this.ocr != null);
    }

    public void unsetOcr() {
        this.ocr = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isSignature() {
        // Same null-to-true rule; this switch is separate from the signature profile in
        // PortalSettingsType.
        if (signature == null) {
            return true;
        } else {
            return signature;
        }
    }

    public void setSignature(boolean value) {
        this.signature = value;
    }

    public boolean isSetSignature() {
        return (this.signature != null);
    }

    public void unsetSignature() {
        this.signature = null;
    }

    /**
     * Returns true when the attribute is absent.
     */
    public boolean isBarcode() {
        // Same null-to-true rule as the other six switches.
        if (barcode == null) {
            return true;
        } else {
            return barcode;
        }
    }

    public void setBarcode(boolean value) {
        this.barcode = value;
    }

    public boolean isSetBarcode() {
        return (this.barcode != null);
    }

    public void unsetBarcode() {
        this.barcode = null;
    }
}
