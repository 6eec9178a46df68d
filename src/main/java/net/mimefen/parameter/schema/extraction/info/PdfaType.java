package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PdfaType")
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        JsonInclude.Include.NON_NULL
)
@Schema(
        name = "Metadata_Pdfa",
        description = "The PDF/A standard the document claims to be conforming to."
)
public class PdfaType {

    /**
     * part is kept as text and never parsed. The setter stores any string without checking it
     * against a part number.
     */
    @XmlAttribute(name = "part")
    @JsonProperty(value = "part", defaultValue = "")
    @Schema(
            name = "part",
            defaultValue = "",
            description = "The ISO-19005 part number."
    )
    protected String part;
    /**
     * conformance is free text as well and is stored exactly as given.
     */
    @XmlAttribute(name = "conformance")
    @JsonProperty(value = "conformance", defaultValue = "")
    @Schema(
            name = "conformance",
            defaultValue = "",
            description = "The PDF/A conformance level."
    )
    protected String conformance;

    /**
     * Ruft den Wert der part-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPart() {
        // An absent part reads as "", the same as an explicitly empty one; isSetPart distinguishes
        // them.
        if (part == null) {
            return "";
        } else {
            return part;
        }
    }

    /**
     * Legt den Wert der part-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPart(String value) {
        // There is no unset method, so setPart(null) returns the property to the absent state.
        // conformance behaves the same.
        this.part = value;
    }

    /**
     * Gets whether the part property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetPart() {
        return (this.part != null);
    }

    /**
     * Ruft den Wert der conformance-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getConformance() {
        if (conformance == null) {
            return "";
        } else {
            return conformance;
        }
    }

    /**
     * Legt den Wert der conformance-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setConformance(String value) {
        this.conformance = value;
    }

    /**
     * Gets whether the conformance property is set.
     *
     * @return true for a non-null property, false otherwise.
     */
    public boolean isSetConformance() {
        return (this.conformance != null);
    }

}
