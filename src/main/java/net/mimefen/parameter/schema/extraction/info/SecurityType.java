package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Is used to define security options of the document. (Permissions, password, etc.)
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityType", propOrder = {
    "password"
})
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Security", description = "An element of this type shall contain information concerning the security settings, manipulation "
        + "protection and used password of a PDF document.")
public class SecurityType {

    // Unlike the permission flags, password carries no @XmlAttribute, so field access writes it as
    // a child element. It is the only entry in propOrder. It has no default and stays null when
    // absent.
    @JsonProperty("password")
    @Schema(name = "password")
    protected PasswordType password;
    // Each permission flag is a nullable Boolean, where null means the attribute was absent and
    // the getter then reports true, the schema default. Because of NON_NULL, only flags that were
    // set explicitly are written out, and a flag explicitly set to true is still written.
    @XmlAttribute(name = "canAssemble")
    @JsonProperty(value = "canAssemble", defaultValue = "true")
    @Schema(name = "canAssemble", defaultValue = "true", description = "If \"true,\" the document can"
            + " be rearranged (e.g., pages can be deleted, inserted, and rotated).")
    protected Boolean canAssemble;
    @XmlAttribute(name = "canExtractContent")
    @JsonProperty(value = "canExtractContent", defaultValue = "true")
    @Schema(name = "canExtractContent", defaultValue = "true", description = "If \"true,\" content can be"
            + " extracted (copied) from the document.")
    protected Boolean canExtractContent;
    @XmlAttribute(name = "canExtractForAccessibility")
    @JsonProperty(value = "canExtractForAccessibility", defaultValue = "true")
    @Schema(name = "canExtractForAccessibility", defaultValue = "true", description = "If \"true,\" content can "
            + "be extracted (copied) for accessibility purposes.")
    protected Boolean canExtractForAccessibility;
    @XmlAttribute(name = "canFillInForm")
    @JsonProperty(value = "canFillInForm", defaultValue = "true")
    @Schema(name = "canFillInForm", defaultValue = "true", description = "If \"true,\" form fields can be filled"
            + " out and the document can be signed.")
    protected Boolean canFillInForm;
    @XmlAttribute(name = "canModify")
    @JsonProperty(value = "canModify", defaultValue = "true")
    @Schema(name = "canModify", defaultValue = "true", description = "If \"true,\" changes to the document are"
            + " permitted.")
    protected Boolean canModify;
    @XmlAttribute(name = "canModifyAnnotations")
    @JsonProperty(value = "canModifyAnnotations", defaultValue = "true")
    @Schema(name = "canModifyAnnotations", defaultValue = "true", description = "If \"true,\" comments can be"
            + " added to the document and deleted from the document.")
    protected Boolean canModifyAnnotations;
    @XmlAttribute(name = "canPrint")
    @JsonProperty(value = "canPrint", defaultValue = "true")
    @Schema(name = "canPrint", defaultValue = "true", description = "If \"true,\" the document can be printed.")
    protected Boolean canPrint;
    @XmlAttribute(name = "canPrintHighRes")
    @JsonProperty(value = "canPrintHighRes", defaultValue = "true")
    @Schema(name = "canPrintHighRes", defaultValue = "true", description = "If \"true,\" the document can be"
            + " printed at high resolution levels.")
    protected Boolean canPrintHighRes;

    /**
     * Gets the value of the password property
     * 
     */
    public PasswordType getPassword() {
        // Returns null when no password was given, with no default object in its place. Check
        // isSetPassword() or test for null before using the result.
        return password;
    }

    /**
     * Sets the value of the password property
     * 
     * 
     */
    public void setPassword(PasswordType value) {
        this.password = value;
    }

    /**
     * Gets a value indicating whether the password property is set
     * 
     * 
     */
    public boolean isSetPassword() {
        return (this.password != null);
    }

    /**
     * When "true", the document can be rearranged (e.g., pages can be deleted, inserted, and rotated)
     */
    public boolean isCanAssemble() {
        // An absent flag means permitted, so only an explicit false denies rearranging pages.
        if (canAssemble == null) {
            return true;
        }
        return canAssemble;
    }

    /**
     * Sets the value of the canAssemble property.
     */
    public void setCanAssemble(boolean value) {
        // Any value stored here counts as set, so even true is serialized afterwards.
        this.canAssemble = value;
    }

    /**
     * Gets a value indicating whether the canAssemble property is set
     */
    public boolean isSetCanAssemble() {
        return (this.canAssemble != null);
    }

    /**
     * Unsets the value of the canAssemble property.
     */
    public void unsetCanAssemble() {
        // Restores the default of true and drops the attribute from output.
        this.canAssemble = null;
    }

    /**
     * When "true", content can be extracted (copied) from the document
     */
    public boolean isCanExtractContent() {
        // An absent flag allows content extraction; only an explicit false denies it.
        if (canExtractContent == null) {
            return true;
        }
        return canExtractContent;
    }

    /**
     * Sets the value of the canExtractContent property.
     */
    public void setCanExtractContent(boolean value) {
        this.canExtractContent = value;
    }

    /**
     * Gets a value indicating whether the canExtractContent property is set
     */
    public boolean isSetCanExtractContent() {
        return (this.canExtractContent != null);
    }

    /**
     * Unsets the value of the canExtractContent property.
     */
    public void unsetCanExtractContent() {
        this.canExtractContent = null;
    }

    /**
     * When "true", content can be extracted (copied) for accessibility purposes
     */
    public boolean isCanExtractForAccessibility() {
        // An absent flag allows extraction for accessibility, which is independent of
        // canExtractContent here.
        if (canExtractForAccessibility == null) {
            return true;
        }
        return canExtractForAccessibility;
    }

    /**
     * Sets the value of the canExtractForAccessibility property.
     */
    public void setCanExtractForAccessibility(boolean value) {
        this.canExtractForAccessibility = value;
    }

    /**
     * Gets a value indicating whether the canExtractForAccessibility property is set
     */
    public boolean isSetCanExtractForAccessibility() {
        return (this.canExtractForAccessibility != null);
    }

    /**
     * Unsets the value of the canExtractForAccessibility property.
     */
    public void unsetCanExtractForAccessibility() {
        this.canExtractForAccessibility = null;
    }

    /**
     * When "true", form fields can be filled out and the document can be signed
     */
    public boolean isCanFillInForm() {
        // An absent flag allows form filling and signing; only an explicit false denies it.
        if (canFillInForm == null) {
            return true;
        }
        return canFillInForm;
    }

    /**
     * Sets the value of the canFillInForm property.
     */
    public void setCanFillInForm(boolean value) {
        this.canFillInForm = value;
    }

    /**
     * Gets a value indicating whether the canFillInForm property is set
     */
    public boolean isSetCanFillInForm() {
        return (this.canFillInForm != null);
    }

    /**
     * Unsets the value of the canFillInForm property.
     */
    public void unsetCanFillInForm() {
        this.canFillInForm = null;
    }

    /**
     * When "true", changes to the document are permitted
     */
    public boolean isCanModify() {
        // An absent flag allows changes. The value is not combined with any other flag in this
        // class.
        if (canModify == null) {
            return true;
        }
        return canModify;
    }

    /**
     * Sets the value of the canModify property.
     */
    public void setCanModify(boolean value) {
        this.canModify = value;
    }

    /**
     * Gets a value indicating whether the canModify property is set
     */
    public boolean isSetCanModify() {
        return (this.canModify != null);
    }

    /**
     * Unsets the value of the canModify property.
     */
    public void unsetCanModify() {
        this.canModify = null;
    }

    /**
     * When "true", comments can be added to the document and deleted from the document
     */
    public boolean isCanModifyAnnotations() {
        // An absent flag allows adding and deleting comments; only an explicit false denies it.
        if (canModifyAnnotations == null) {
            return true;
        }
        return canModifyAnnotations;
    }

    /**
     * Sets the value of the canModifyAnnotations property.
     */
    public void setCanModifyAnnotations(boolean value) {
        this.canModifyAnnotations = value;
    }

    /**
     * Gets a value indicating whether the canModifyAnnotations property is set
     */
    public boolean isSetCanModifyAnnotations() {
        return (this.canModifyAnnotations != null);
    }

    /**
     * Unsets the value of the canModifyAnnotations property.
     */
    public void unsetCanModifyAnnotations() {
        this.canModifyAnnotations = null;
    }

    /**
     * When "true", the document can be printed
     */
    public boolean isCanPrint() {
        // An absent flag allows printing; only an explicit false denies it.
        if (canPrint == null) {
            return true;
        }
        return canPrint;
    }

    /**
     * Sets the value of the canPrint property.
     */
    public void setCanPrint(boolean value) {
        this.canPrint = value;
    }

    /**
     * Gets a value indicating whether the canPrint property is set
     */
    public boolean isSetCanPrint() {
        return (this.canPrint != null);
    }

    /**
     * Unsets the value of the canPrint property.
     */
    public void unsetCanPrint() {
        this.canPrint = null;
    }

    /**
     * When "true", the document can be printed at high resolution levels
     */
    public boolean isCanPrintHighRes() {
        // An absent flag reads as true even when canPrint is false, because this class does not
        // relate the two flags.
        if (canPrintHighRes == null) {
            return true;
        }
        return canPrintHighRes;
    }

    /**
     * Sets the value of the canPrintHighRes property.
     */
    public void setCanPrintHighRes(boolean value) {
        this.canPrintHighRes = value;
    }

    /**
     * Gets a value indicating whether the canPrintHighRes property is set
     */
    public boolean isSetCanPrintHighRes() {
        return (this.canPrintHighRes != null);
    }

    /**
     * Unsets the value of the canPrintHighRes property.
     */
    public void unsetCanPrintHighRes() {
        this.canPrintHighRes = null;
    }

}
