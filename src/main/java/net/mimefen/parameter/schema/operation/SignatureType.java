/*
 * Describes a signature operation as two optional parts: add, which signs the PDF, and clear,
 * which removes its signatures. The outer type implements ParameterInterface and holds only these
 * two parts, which are independent fields and can be set together. Add carries key selection,
 * signing metadata and a certification level, and optionally a signer key pair and a visible
 * appearance. The appearance in turn groups position, certificate details, image and page. Every
 * value sits in a nullable field that JAXB and Jackson bind directly. Getters of simple values
 * return a fixed default for null, while getters of nested objects return null as is, so callers
 * test isSet first.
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

import net.mimefen.parameter.ParameterInterface;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Signs a PDF document, or removes its signatures.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureType", propOrder = {"add", "clear"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Signature",
        description = "Signs a PDF document, or removes its signatures.")
public class SignatureType implements ParameterInterface {

    // Null when no signing is requested. getAdd returns this null directly rather than an empty
    // Add.
    @XmlElement(name = "add")
    @JsonProperty(value = "add")
    @Schema(name = "add")
    protected SignatureType.Add add;

    // Like add, left null when absent. An empty clear element still yields a non-null Clear whose
    // flatten flag reads false.
    @XmlElement(name = "clear")
    @JsonProperty(value = "clear")
    @Schema(name = "clear")
    protected SignatureType.Clear clear;

    public SignatureType.Add getAdd() {
        return add;
    }

    public void setAdd(SignatureType.Add value) {
        this.add = value;
    }

    // Presence test for the signing part. add has no default, so this is the check to make before
    // calling getAdd.
    public boolean isSetAdd() {
        return (this.add != null);
    }

    public SignatureType.Clear getClear() {
        return clear;
    }

    public void setClear(SignatureType.Clear value) {
        this.clear = value;
    }

    // True as soon as a Clear object exists, whatever its flatten value.
    public boolean isSetClear() {
        return (this.clear != null);
    }

    /**
     * Adds a signature, signed with a key of the server's keystores (keyName) or with the given key
     * pair (signer).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"signer", "appearance"})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Operation_SignatureAdd",
            description = "Adds a signature, signed with a key of the server's keystores (keyName) or with the given key pair (signer).")
    public static class Add {

        // An optional explicit key pair, whereas keyName names a key from the keystores. Both
        // fields can be set at once, and these classes do not choose between them.
        @XmlElement(name = "signer")
        @JsonProperty(value = "signer")
        @Schema(name = "signer")
        protected SignatureType.Add.Signer signer;

        // Null leaves the signature without an appearance object. Only a non-null Appearance
        // carries position, image and page data.
        @XmlElement(name = "appearance")
        @JsonProperty(value = "appearance")
        @Schema(name = "appearance",
                description = "Makes the signature visible.")
        protected SignatureType.Add.Appearance appearance;

        // Defaults to the empty string: getKeyName returns "" when this is null, so an absent name
        // and an explicitly empty one can be told apart only through isSetKeyName.
        @XmlAttribute(name = "keyName")
        @JsonProperty(value = "keyName", defaultValue = "")
        @Schema(name = "keyName", defaultValue = "",
                description = "The alias of the key in the keystores of the user or the server.")
        protected String keyName;

        // Stored as a plain String attribute, with "" as the fallback when read. Like every other
        // field, it is serialized whenever it is non-null.
        @XmlAttribute(name = "keyPassword")
        @JsonProperty(value = "keyPassword", defaultValue = "")
        @Schema(name = "keyPassword", defaultValue = "",
                description = "The password of the key (or the PIN of a PKCS#11 token).")
        protected String keyPassword;

        // The name of the field to sign. Null reads as "", and the getter does not check the name
        // against the document.
        @XmlAttribute(name = "fieldName")
        @JsonProperty(value = "fieldName", defaultValue = "")
        @Schema(name = "fieldName", defaultValue = "",
                description = "The name of the signature field.")
        protected String fieldName;

        // reason, location and contact follow the same pattern: null stays absent on output and
        // reads as an empty string.
        @XmlAttribute(name = "reason")
        @JsonProperty(value = "reason", defaultValue = "")
        @Schema(name = "reason", defaultValue = "",
                description = "The reason for signing.")
        protected String reason;

        @XmlAttribute(name = "location")
        @JsonProperty(value = "location", defaultValue = "")
        @Schema(name = "location", defaultValue = "",
                description = "The location of signing.")
        protected String location;

        @XmlAttribute(name = "contact")
        @JsonProperty(value = "contact", defaultValue = "")
        @Schema(name = "contact", defaultValue = "",
                description = "The contact information of the signer.")
        protected String contact;

        // Enum-valued. Null reads as CertificationLevelType.NONE, which matches the annotated
        // default "none".
        @XmlAttribute(name = "certificationLevel")
        @JsonProperty(value = "certificationLevel", defaultValue = "none")
        @Schema(name = "certificationLevel", defaultValue = "none",
                description = "Certifies the document.")
        protected CertificationLevelType certificationLevel;

        public SignatureType.Add.Signer getSigner() {
            return signer;
        }

        public void setSigner(SignatureType.Add.Signer value) {
            this.signer = value;
        }

        // Reports only whether a Signer object exists. It does not check that the Signer holds a
        // key pair.
        public boolean isSetSigner() {
            return (this.signer != null);
        }

        /**
         * Makes the signature visible.
         */
        public SignatureType.Add.Appearance getAppearance() {
            return appearance;
        }

        public void setAppearance(SignatureType.Add.Appearance value) {
            this.appearance = value;
        }

        public boolean isSetAppearance() {
            return (this.appearance != null);
        }

        /**
         * The alias of the key in the keystores of the user or the server.
         */
        public String getKeyName() {
            // An Add parsed without a keyName attribute has keyName null, so this returns "" and
            // isSetKeyName returns false. With keyName="sig1" it returns "sig1".
            if (keyName == null) {
                return "";
            } else {
                return keyName;
            }
        }

        public void setKeyName(String value) {
            this.keyName = value;
        }

        public boolean isSetKeyName() {
            return (this.keyName != null);
        }

        /**
         * The password of the key (or the PIN of a PKCS#11 token).
         */
        public String getKeyPassword() {
            // Returns "" for an absent password, the same value as an explicitly empty one.
            // isSetKeyPassword separates the two cases.
            if (keyPassword == null) {
                return "";
            } else {
                return keyPassword;
            }
        }

        public void setKeyPassword(String value) {
            this.keyPassword = value;
        }

        public boolean isSetKeyPassword() {
            return (this.keyPassword != null);
        }

        /**
         * The name of the signature field.
         */
        public String getFieldName() {
            if (fieldName == null) {
                return "";
            } else {
                return fieldName;
            }
        }

        public void setFieldName(String value) {
            this.fieldName = value;
        }

        public boolean isSetFieldName() {
            return (this.fieldName != null);
        }

        /**
         * The reason for signing.
         */
        public String getReason() {
            // Null reads as "". As with location and contact, callers that must omit an unset
            // reason check isSetReason rather than test for an empty string.
            if (reason == null) {
                return "";
            } else {
                return reason;
            }
        }

        public void setReason(String value) {
            this.reason = value;
        }

        public boolean isSetReason() {
            return (this.reason != null);
        }

        /**
         * The location of signing.
         */
        public String getLocation() {
            if (location == null) {
                return "";
            } else {
                return location;
            }
        }

        public void setLocation(String value) {
            this.location = value;
        }

        public boolean isSetLocation() {
            return (this.location != null);
        }

        /**
         * The contact information of the signer.
         */
        public String getContact() {
            if (contact == null) {
                return "";
            } else {
                return contact;
            }
        }

        public void setContact(String value) {
            this.contact = value;
        }

        public boolean isSetContact() {
            return (this.contact != null);
        }

        /**
         * Certifies the document.
         */
        public CertificationLevelType getCertificationLevel() {
            // The only getter in Add whose fallback is an enum constant rather than an empty
            // string.
            if (certificationLevel == null) {
                return CertificationLevelType.NONE;
            } else {
                return certificationLevel;
            }
        }

        public void setCertificationLevel(CertificationLevelType value) {
            this.certificationLevel = value;
        }

        public boolean isSetCertificationLevel() {
            return (this.certificationLevel != null);
        }

        /**
         * The key pair to sign with.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"keyPair"})
        @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
        @JsonInclude(NON_DEFAULT)
        @Schema(name = "Operation_SignatureAddSigner",
                description = "The key pair to sign with.")
        public static class Signer {

            // Marked required in the XML and JSON mappings, yet the field can still be null, for
            // example in a Signer built in code without setKeyPair. Readers therefore check
            // isSetKeyPair.
            @XmlElement(name = "keyPair", required = true)
            @JsonProperty(value = "keyPair", required = true)
            @Schema(name = "keyPair", required = true)
            protected KeyPairType keyPair;

            public KeyPairType getKeyPair() {
                return keyPair;
            }

            public void setKeyPair(KeyPairType value) {
                this.keyPair = value;
            }

            public boolean isSetKeyPair() {
                return (this.keyPair != null);
            }
        }

        /**
         * The appearance of a visible signature.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"position", "identifierElements", "image"})
        @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
        @JsonInclude(NON_DEFAULT)
        @Schema(name = "Operation_SignatureAddAppearance",
                description = "The appearance of a visible signature.")
        public static class Appearance {

            // position, identifierElements and image are written in that order in XML, as
            // propOrder lists them. Each is null when not given.
            @XmlElement(name = "position")
            @JsonProperty(value = "position")
            @Schema(name = "position")
            protected SignaturePositionType position;

            // Selects certificate details through a SignatureIdentifierType. Once that object
            // exists, its own getters supply the defaults for any unset flag.
            @XmlElement(name = "identifierElements")
            @JsonProperty(value = "identifierElements")
            @Schema(name = "identifierElements")
            protected SignatureIdentifierType identifierElements;

            // Null when no image element was given. No default image is created here.
            @XmlElement(name = "image")
            @JsonProperty(value = "image")
            @Schema(name = "image")
            protected SignatureImageType image;

            // Integer, so that absence can be told apart from an explicit page. getPage reads null
            // as page 1.
            @XmlAttribute(name = "page")
            @JsonProperty(value = "page", defaultValue = "1")
            @Schema(name = "page", defaultValue = "1",
                    description = "The page the signature is shown on.")
            protected Integer page;

            // Null reads as "", the annotated default. A non-empty value is text shown in place of
            // the certificate details.
            @XmlAttribute(name = "identifier")
            @JsonProperty(value = "identifier", defaultValue = "")
            @Schema(name = "identifier", defaultValue = "",
                    description = "The text shown on the right side, in place of the details of the certificate.")
            protected String identifier;

            @XmlAttribute(name = "name")
            @JsonProperty(value = "name", defaultValue = "")
            @Schema(name = "name", defaultValue = "",
                    description = "The name of the signer, shown on the left side.")
            protected String name;

            // Separate from the showCommonName flag in SignatureIdentifierType. This one concerns
            // the left side and also defaults to true.
            @XmlAttribute(name = "showCommonName")
            @JsonProperty(value = "showCommonName", defaultValue = "true")
            @Schema(name = "showCommonName", defaultValue = "true",
                    description = "Shows the common name of the signer on the left side.")
            protected Boolean showCommonName;

            public SignaturePositionType getPosition() {
                return position;
            }

            public void setPosition(SignaturePositionType value) {
                this.position = value;
            }

            public boolean isSetPosition() {
                return (this.position != null);
            }

            public SignatureIdentifierType getIdentifierElements() {
                return identifierElements;
            }

            public void setIdentifierElements(SignatureIdentifierType value) {
                this.identifierElements = value;
            }

            public boolean isSetIdentifierElements() {
                return (this.identifierElements != null);
            }

            public SignatureImageType getImage() {
                return image;
            }

            public void setImage(SignatureImageType value) {
                this.image = value;
            }

            public boolean isSetImage() {
                return (this.image != null);
            }

            /**
             * The page the signature is shown on.
             */
            public int getPage() {
                // Only null falls back to 1. setPage(0) or a negative value is stored and returned
                // unchanged, because no range check is made here.
                if (page == null) {
                    return 1;
                } else {
                    return page;
                }
            }

            // Takes a primitive, so unsetPage is the only way back to the default of 1.
            public void setPage(int value) {
                this.page = value;
            }

            public boolean isSetPage() {
                return (this.page != null);
            }

            public void unsetPage() {
                this.page = null;
            }

            /**
             * The text shown on the right side, in place of the details of the certificate.
             */
            public String getIdentifier() {
                if (identifier == null) {
                    return "";
                } else {
                    return identifier;
                }
            }

            public void setIdentifier(String value) {
                this.identifier = value;
            }

            public boolean isSetIdentifier() {
                return (this.identifier != null);
            }

            /**
             * The name of the signer, shown on the left side.
             */
            public String getName() {
                // Null reads as "". A name set to an empty string also returns "", and isSetName
                // is the only way to tell the two apart.
                if (name == null) {
                    return "";
                } else {
                    return name;
                }
            }

            public void setName(String value) {
                this.name = value;
            }

            public boolean isSetName() {
                return (this.name != null);
            }

            /**
             * Shows the common name of the signer on the left side.
             */
            public boolean isShowCommonName() {
                // Null reads as true, so a fresh Appearance shows the common name until
                // setShowCommonName(false) is called.
                if (showCommonName == null) {
                    return true;
                } else {
                    return showCommonName;
                }
            }

            public void setShowCommonName(boolean value) {
                this.showCommonName = value;
            }

            public boolean isSetShowCommonName() {
                return (this.showCommonName != null);
            }

            // Puts the flag back to null, which the primitive setter cannot do. The flag then
            // reads true again and is omitted on output.
            public void unsetShowCommonName() {
                this.showCommonName = null;
            }
        }
    }

    /**
     * Removes all signatures.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Operation_SignatureClear",
            description = "Removes all signatures.")
    public static class Clear {

        // A Boolean wrapper with false as its default. Null is omitted when the object is written.
        @XmlAttribute(name = "flatten")
        @JsonProperty(value = "flatten", defaultValue = "false")
        @Schema(name = "flatten", defaultValue = "false",
                description = "Keeps the appearances of visible signatures as page content.")
        protected Boolean flatten;

        /**
         * Keeps the appearances of visible signatures as page content.
         */
        public boolean isFlatten() {
            // An unset flatten reads as false, so clearing without the flag does not keep visible
            // appearances as page content.
            if (flatten == null) {
                return false;
            } else {
                return flatten;
            }
        }

        public void setFlatten(boolean value) {
            this.flatten = value;
        }

        public boolean isSetFlatten() {
            return (this.flatten != null);
        }

        // Returns flatten to the absent state, which setFlatten cannot do with its primitive
        // parameter.
        public void unsetFlatten() {
            this.flatten = null;
        }
    }
}
