/*
 * Holds two optional policies, bound from XML attributes or JSON properties, that decide how
 * operations are handled when they could break a document's signatures or its PDF/A conformance.
 * Each field stays null until a value is bound or set. The getters then return the declared
 * default, and the isSet methods report whether a value was given explicitly. Jackson and JAXB
 * both bind the fields directly, so an unset field is left out of the output rather than written
 * with its default.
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
 * How operations are handled that would risk invalidating the signatures or the PDF/A conformance
 * of the processed document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecutionSettingsType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_ExecutionSettings",
        description = "How operations are handled that would risk invalidating the signatures or the PDF/A conformance of the processed document.")
public class ExecutionSettingsType {

    // Null means not given, and getSignedDocuments then reports REFUSE, which matches the declared
    // default.
    @XmlAttribute(name = "signedDocuments")
    @JsonProperty(value = "signedDocuments", defaultValue = "refuse")
    @Schema(name = "signedDocuments", defaultValue = "refuse",
            description = "Handling of operations that would invalidate the signatures of a signed or certified document.")
    protected InvalidationModeType signedDocuments;

    // Null means not given, and getPdfaDocuments then reports ALLOW, so the two policies have
    // different defaults.
    @XmlAttribute(name = "pdfaDocuments")
    @JsonProperty(value = "pdfaDocuments", defaultValue = "allow")
    @Schema(name = "pdfaDocuments", defaultValue = "allow",
            description = "Handling of operations that would risk the PDF/A conformance of a PDF/A document.")
    protected InvalidationModeType pdfaDocuments;

    /**
     * Handling of operations that would invalidate the signatures of a signed or certified
     * document.
     */
    public InvalidationModeType getSignedDocuments() {
        if (signedDocuments == null) {
            return InvalidationModeType.REFUSE;
        } else {
            return signedDocuments;
        }
    }

    // Passing null clears the value, and the getter falls back to REFUSE again.
    public void setSignedDocuments(InvalidationModeType value) {
        this.signedDocuments = value;
    }

    // True only after an explicit value, even one equal to the default, so callers can tell a
    // given REFUSE from an omitted one.
    public boolean isSetSignedDocuments() {
        return (this.signedDocuments != null);
    }

    /**
     * Handling of operations that would risk the PDF/A conformance of a PDF/A document.
     */
    public InvalidationModeType getPdfaDocuments() {
        if (pdfaDocuments == null) {
            return InvalidationModeType.ALLOW;
        } else {
            return pdfaDocuments;
        }
    }

    // Passing null restores the ALLOW default.
    public void setPdfaDocuments(InvalidationModeType value) {
        this.pdfaDocuments = value;
    }

    public boolean isSetPdfaDocuments() {
        return (this.pdfaDocuments != null);
    }
}
