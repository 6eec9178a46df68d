/*
 * Describes password-based encryption of a document: a nested Password holder with the open and
 * permission passwords and a key type, a content-encryption choice, and eight permission flags.
 * Every field stays null until set. The getters then fall back to ENCRYPT_ALL, AES_256, "" or
 * false, while each isSet method reports whether a value was given. The permission getters
 * implement AccessPermissionType, so code working through that interface sees the same defaults: a
 * fresh instance grants none of the permissions.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.schema.AccessPermissionType;

/**
 * Encrypts the document with passwords and access permissions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptType", propOrder = {
        "password"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Encrypt", description = "Encrypts the document with passwords and access permissions.")
public class EncryptType implements AccessPermissionType {

    // Optional child element and the only one in propOrder; all other settings are XML attributes
    // of the encrypt element itself.
    @XmlElement(name = "password")
    @JsonProperty("password")
    @Schema(name = "password", description = "The passwords of the document.")
    protected EncryptType.Password password;

    // Null until set. The getter, not the field, supplies ENCRYPT_ALL, and Jackson reads the
    // field, so an unset choice is left out of JSON output.
    @XmlAttribute(name = "contentEncryption")
    @JsonProperty(value = "contentEncryption", defaultValue = "encryptAll")
    @Schema(name = "contentEncryption", defaultValue = "encryptAll", description = "Selects which parts of the document are encrypted.")
    protected PdfContentEncryptionType contentEncryption;

    // Each permission is a boxed Boolean so that an absent flag (null) differs from an explicit
    // false; all eight default to false through their getters.
    @XmlAttribute(name = "canAssemble")
    @JsonProperty(value = "canAssemble", defaultValue = "false")
    @Schema(name = "canAssemble", defaultValue = "false", description = "If \"true,\" the document can be rearranged (e.g., pages can be deleted, inserted, and rotated).")
    protected Boolean canAssemble;

    @XmlAttribute(name = "canExtractContent")
    @JsonProperty(value = "canExtractContent", defaultValue = "false")
    @Schema(name = "canExtractContent", defaultValue = "false", description = "If \"true,\" content can be extracted (copied) from the document.")
    protected Boolean canExtractContent;

    @XmlAttribute(name = "canExtractForAccessibility")
    @JsonProperty(value = "canExtractForAccessibility", defaultValue = "false")
    @Schema(name = "canExtractForAccessibility", defaultValue = "false", description = "If \"true,\" content can be extracted (copied) for accessibility purposes.")
    protected Boolean canExtractForAccessibility;

    @XmlAttribute(name = "canFillInForm")
    @JsonProperty(value = "canFillInForm", defaultValue = "false")
    @Schema(name = "canFillInForm", defaultValue = "false", description = "If \"true,\" form fields can be filled out and the document can be signed.")
    protected Boolean canFillInForm;

    @XmlAttribute(name = "canModify")
    @JsonProperty(value = "canModify", defaultValue = "false")
    @Schema(name = "canModify", defaultValue = "false", description = "If \"true,\" changes to the document are permitted.")
    protected Boolean canModify;

    @XmlAttribute(name = "canModifyAnnotations")
    @JsonProperty(value = "canModifyAnnotations", defaultValue = "false")
    @Schema(name = "canModifyAnnotations", defaultValue = "false", description = "If \"true,\" comments can be added to the document and deleted from the document.")
    protected Boolean canModifyAnnotations;

    @XmlAttribute(name = "canPrint")
    @JsonProperty(value = "canPrint", defaultValue = "false")
    @Schema(name = "canPrint", defaultValue = "false", description = "If \"true,\" the document can be printed.")
    protected Boolean canPrint;

    @XmlAttribute(name = "canPrintHighRes")
    @JsonProperty(value = "canPrintHighRes", defaultValue = "false")
    @Schema(name = "canPrintHighRes", defaultValue = "false", description = "If \"true,\" the document can be printed at high resolution levels.")
    protected Boolean canPrintHighRes;

    /**
     * The passwords of the document.
     */
    public EncryptType.Password getPassword() {
        // Unlike the other getters, this one has no default. It returns null when no password
        // element was given, so callers must check isSetPassword() or null before reading the
        // passwords.
        return password;
    }

    public void setPassword(EncryptType.Password value) {
        this.password = value;
    }

    // Only null counts as unset; a Password object whose own fields are all unset still makes this
    // true.
    public boolean isSetPassword() {
        return (this.password != null);
    }

    /**
     * Selects which parts of the document are encrypted.
     * Unset reads as "encryptAll".
     */
    public PdfContentEncryptionType getContentEncryption() {
        if (contentEncryption == null) {
            return PdfContentEncryptionType.ENCRYPT_ALL;
        } else {
            return contentEncryption;
        }
    }

    // Passing null clears the choice; the getter then reports ENCRYPT_ALL again and
    // isSetContentEncryption() turns false.
    public void setContentEncryption(PdfContentEncryptionType value) {
        this.contentEncryption = value;
    }

    public boolean isSetContentEncryption() {
        return (this.contentEncryption != null);
    }

    /**
     * If "true," the document can be rearranged (e.g., pages can be deleted, inserted, and
     * rotated).
     * Unset reads as false.
     */
    @Override
    public boolean isCanAssemble() {
        // This override is what AccessPermissionType callers see, so an unset flag reads as no
        // permission rather than failing on null unboxing.
        if (canAssemble == null) {
            return false;
        } else {
            return canAssemble;
        }
    }

    // Boxes the argument, so even setCanAssemble(false) makes isSetCanAssemble() true; the unset
    // method is the only way back to null.
    public void setCanAssemble(boolean value) {
        this.canAssemble = value;
    }

    public boolean isSetCanAssemble() {
        return (this.canAssemble != null);
    }

    // Restores null, so isSetCanAssemble() is false again and the getter falls back to false; the
    // other seven flags follow the same pattern.
    public void unsetCanAssemble() {
        this.canAssemble = null;
    }

    /**
     * If "true," content can be extracted (copied) from the document.
     * Unset reads as false.
     */
    @Override
    public boolean isCanExtractContent() {
        if (canExtractContent == null) {
            return false;
        } else {
            return canExtractContent;
        }
    }

    // Boxes the value into the field. Null cannot be passed, so unsetCanExtractContent() is the
    // route back to the unset state.
    public void setCanExtractContent(boolean value) {
        this.canExtractContent = value;
    }

    public boolean isSetCanExtractContent() {
        return (this.canExtractContent != null);
    }

    public void unsetCanExtractContent() {
        this.canExtractContent = null;
    }

    /**
     * If "true," content can be extracted (copied) for accessibility purposes.
     * Unset reads as false.
     */
    @Override
    public boolean isCanExtractForAccessibility() {
        // Accessibility extraction is a flag of its own; a true canExtractContent does not make
        // this return true.
        if (canExtractForAccessibility == null) {
            return false;
        } else {
            return canExtractForAccessibility;
        }
    }

    public void setCanExtractForAccessibility(boolean value) {
        this.canExtractForAccessibility = value;
    }

    public boolean isSetCanExtractForAccessibility() {
        return (this.canExtractForAccessibility != null);
    }

    public void unsetCanExtractForAccessibility() {
        this.canExtractForAccessibility = null;
    }

    /**
     * If "true," form fields can be filled out and the document can be signed.
     * Unset reads as false.
     */
    @Override
    public boolean isCanFillInForm() {
        // For example, after setCanFillInForm(true) followed by unsetCanFillInForm(), this returns
        // false and isSetCanFillInForm() returns false.
        if (canFillInForm == null) {
            return false;
        } else {
            return canFillInForm;
        }
    }

    public void setCanFillInForm(boolean value) {
        this.canFillInForm = value;
    }

    public boolean isSetCanFillInForm() {
        return (this.canFillInForm != null);
    }

    public void unsetCanFillInForm() {
        this.canFillInForm = null;
    }

    /**
     * If "true," changes to the document are permitted.
     * Unset reads as false.
     */
    @Override
    public boolean isCanModify() {
        if (canModify == null) {
            return false;
        } else {
            return canModify;
        }
    }

    // canModify and canModifyAnnotations are stored independently; setting canModify does not set
    // canModifyAnnotations.
    public void setCanModify(boolean value) {
        this.canModify = value;
    }

    public boolean isSetCanModify() {
        return (this.canModify != null);
    }

    public void unsetCanModify() {
        this.canModify = null;
    }

    /**
     * If "true," comments can be added to the document and deleted from the document.
     * Unset reads as false.
     */
    @Override
    public boolean isCanModifyAnnotations() {
        if (canModifyAnnotations == null) {
            return false;
        } else {
            // Unboxing is reached only for a non-null field, because of the null check above.
            return canModifyAnnotations;
        }
    }

    public void setCanModifyAnnotations(boolean value) {
        this.canModifyAnnotations = value;
    }

    public boolean isSetCanModifyAnnotations() {
        return (this.canModifyAnnotations != null);
    }

    public void unsetCanModifyAnnotations() {
        this.canModifyAnnotations = null;
    }

    /**
     * If "true," the document can be printed.
     * Unset reads as false.
     */
    @Override
    public boolean isCanPrint() {
        // canPrint and canPrintHighRes are separate fields with no link in this class; setting one
        // changes nothing in the other.
        if (canPrint == null) {
            return false;
        } else {
            return canPrint;
        }
    }

    public void setCanPrint(boolean value) {
        this.canPrint = value;
    }

    public boolean isSetCanPrint() {
        return (this.canPrint != null);
    }

    public void unsetCanPrint() {
        this.canPrint = null;
    }

    /**
     * If "true," the document can be printed at high resolution levels.
     * Unset reads as false.
     */
    @Override
    public boolean isCanPrintHighRes() {
        // Reads only its own field; a true canPrintHighRes with canPrint unset still leaves
        // isCanPrint() false.
        if (canPrintHighRes == null) {
            return false;
        } else {
            return canPrintHighRes;
        }
    }

    public void setCanPrintHighRes(boolean value) {
        this.canPrintHighRes = value;
    }

    // True after any setCanPrintHighRes call, false or true, until unsetCanPrintHighRes() runs.
    public boolean isSetCanPrintHighRes() {
        return (this.canPrintHighRes != null);
    }

    public void unsetCanPrintHighRes() {
        this.canPrintHighRes = null;
    }

    /**
     * The passwords of the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_PasswordEncrypt", description = "The passwords of the document.")
    public static class Password {

        /**
         * Null until set. getOpen() maps null to "", so isSetOpen() is the way to tell an empty
         * password given explicitly from none.
         */
        @XmlAttribute(name = "open")
        @JsonProperty(value = "open", defaultValue = "")
        @Schema(name = "open", defaultValue = "", description = "The password required to open the document (user password).")
        protected String open;

        /**
         * Stored and returned as given, with no check or transformation in this class; the isSet
         * method is the only sign of whether it was supplied.
         */
        @XmlAttribute(name = "permission")
        @JsonProperty(value = "permission", defaultValue = "")
        @Schema(name = "permission", defaultValue = "", description = "The password required to change the permissions of the document (owner password).")
        protected String permission;

        /**
         * A key type of its own, separate from any key setting elsewhere. It stays null until set,
         * and getEncryptionKey() then returns AES_256.
         */
        @XmlAttribute(name = "encryptionKey")
        @JsonProperty(value = "encryptionKey", defaultValue = "aes_256")
        @Schema(name = "encryptionKey", defaultValue = "aes_256", description = "Selects the encryption algorithm and key length.")
        protected PdfEncryptionKeyType encryptionKey;

        /**
         * The password required to open the document (user password).
         * Unset reads as "".
         */
        public String getOpen() {
            // Returns "" when unset, so a caller that reads only this getter treats a missing
            // password the same as an empty one.
            if (open == null) {
                return "";
            } else {
                return open;
            }
        }

        public void setOpen(String value) {
            this.open = value;
        }

        /**
         * Returns true even for setOpen(""), since only null counts as unset.
         */
        public boolean isSetOpen() {
            return (this.open != null);
        }

        /**
         * The password required to change the permissions of the document (owner password).
         * Unset reads as "".
         */
        public String getPermission() {
            // An unset permission password reads as "" just like the open password, through the
            // same null check.
            if (permission == null) {
                return "";
            } else {
                return permission;
            }
        }

        public void setPermission(String value) {
            this.permission = value;
        }

        /**
         * Likewise true for an explicitly empty permission password; the getter alone cannot show
         * the difference.
         */
        public boolean isSetPermission() {
            return (this.permission != null);
        }

        /**
         * Selects the encryption algorithm and key length.
         * Unset reads as "aes_256".
         */
        public PdfEncryptionKeyType getEncryptionKey() {
            // Falls back to the AES_256 constant while the field stays null, so the default is
            // never written back into the object.
            if (encryptionKey == null) {
                return PdfEncryptionKeyType.AES_256;
            } else {
                return encryptionKey;
            }
        }

        /**
         * Passing null returns the field to unset; there is no separate unset method here.
         */
        public void setEncryptionKey(PdfEncryptionKeyType value) {
            this.encryptionKey = value;
        }

        public boolean isSetEncryptionKey() {
            return (this.encryptionKey != null);
        }
    }
}
