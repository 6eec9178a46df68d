/*
 * Carries one introducing text and ten Boolean flags that choose which certificate details appear
 * in a visible signature. Each value is a nullable wrapper field: JAXB writes it as an attribute
 * and Jackson as a property, and null means it was not given. Each getter turns null into the
 * default named in that field's annotations, so readers always get a concrete value. The matching
 * isSet method tells an explicit value apart from that default. The flag setters take a primitive
 * boolean, so the unset methods are the only way to put a flag back to null.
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
 * Selects the details of the signer's certificate shown in the appearance of a visible signature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureIdentifierType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_SignatureIdentifier",
        description = "Selects the details of the signer's certificate shown in the appearance of a visible signature.")
public class SignatureIdentifierType {

    // Null means absent, and getTextSignedBy then yields the default text. An empty string counts
    // as set and is returned as is.
    @XmlAttribute(name = "textSignedBy")
    @JsonProperty(value = "textSignedBy", defaultValue = "Digitally signed by")
    @Schema(name = "textSignedBy", defaultValue = "Digitally signed by",
            description = "The text introducing the signer.")
    protected String textSignedBy;

    // Boolean rather than boolean, so that absence can be told apart from an explicit false. A
    // null field is left out on output, so only explicit values are written.
    @XmlAttribute(name = "showSignedBy")
    @JsonProperty(value = "showSignedBy", defaultValue = "true")
    @Schema(name = "showSignedBy", defaultValue = "true",
            description = "Shows the introducing text.")
    protected Boolean showSignedBy;

    @XmlAttribute(name = "showName")
    @JsonProperty(value = "showName", defaultValue = "false")
    @Schema(name = "showName", defaultValue = "false",
            description = "Shows the name of the signer.")
    protected Boolean showName;

    // Defaults differ by field: showSignedBy, showCommonName and showDate fall back to true, and
    // every other flag falls back to false. Each field's annotations and getter must agree on
    // this.
    @XmlAttribute(name = "showCommonName")
    @JsonProperty(value = "showCommonName", defaultValue = "true")
    @Schema(name = "showCommonName", defaultValue = "true",
            description = "Shows the common name (CN).")
    protected Boolean showCommonName;

    @XmlAttribute(name = "showOrganisationUnit")
    @JsonProperty(value = "showOrganisationUnit", defaultValue = "false")
    @Schema(name = "showOrganisationUnit", defaultValue = "false",
            description = "Shows the organisational unit (OU).")
    protected Boolean showOrganisationUnit;

    @XmlAttribute(name = "showOrganisationName")
    @JsonProperty(value = "showOrganisationName", defaultValue = "false")
    @Schema(name = "showOrganisationName", defaultValue = "false",
            description = "Shows the organisation (O).")
    protected Boolean showOrganisationName;

    @XmlAttribute(name = "showLocal")
    @JsonProperty(value = "showLocal", defaultValue = "false")
    @Schema(name = "showLocal", defaultValue = "false",
            description = "Shows the locality (L).")
    protected Boolean showLocal;

    @XmlAttribute(name = "showState")
    @JsonProperty(value = "showState", defaultValue = "false")
    @Schema(name = "showState", defaultValue = "false",
            description = "Shows the state (ST).")
    protected Boolean showState;

    @XmlAttribute(name = "showCountry")
    @JsonProperty(value = "showCountry", defaultValue = "false")
    @Schema(name = "showCountry", defaultValue = "false",
            description = "Shows the country (C).")
    protected Boolean showCountry;

    @XmlAttribute(name = "showMail")
    @JsonProperty(value = "showMail", defaultValue = "false")
    @Schema(name = "showMail", defaultValue = "false",
            description = "Shows the mail address.")
    protected Boolean showMail;

    @XmlAttribute(name = "showDate")
    @JsonProperty(value = "showDate", defaultValue = "true")
    @Schema(name = "showDate", defaultValue = "true",
            description = "Shows the date of signing.")
    protected Boolean showDate;

    /**
     * The text introducing the signer.
     */
    public String getTextSignedBy() {
        // Only null triggers the fallback. setTextSignedBy("") keeps an empty text, while
        // setTextSignedBy(null) restores the default introduction.
        if (textSignedBy == null) {
            return "Digitally signed by";
        } else {
            return textSignedBy;
        }
    }

    public void setTextSignedBy(String value) {
        this.textSignedBy = value;
    }

    // True whenever a text was stored, even an empty one. This is the only way to see whether the
    // default applies, since getTextSignedBy hides it.
    public boolean isSetTextSignedBy() {
        return (this.textSignedBy != null);
    }

    /**
     * Shows the introducing text.
     */
    public boolean isShowSignedBy() {
        // An unset flag yields true, so a fresh instance shows the introducing text. After
        // setShowSignedBy(false) this returns false, and after unsetShowSignedBy it returns true
        // again.
        if (showSignedBy == null) {
            return true;
        } else {
            return showSignedBy;
        }
    }

    // Autoboxes the primitive, so this stores only true or false, never null. isSetShowSignedBy is
    // true afterwards even when the value equals the default.
    public void setShowSignedBy(boolean value) {
        this.showSignedBy = value;
    }

    public boolean isSetShowSignedBy() {
        return (this.showSignedBy != null);
    }

    // Restores the absent state, which the primitive setter cannot reach. The flag is then omitted
    // on output and reads as the default true.
    public void unsetShowSignedBy() {
        this.showSignedBy = null;
    }

    /**
     * Shows the name of the signer.
     */
    public boolean isShowName() {
        // Unlike showSignedBy, this flag falls back to false, so the signer's name stays hidden
        // unless it is enabled explicitly.
        if (showName == null) {
            return false;
        } else {
            return showName;
        }
    }

    public void setShowName(boolean value) {
        this.showName = value;
    }

    public boolean isSetShowName() {
        return (this.showName != null);
    }

    public void unsetShowName() {
        this.showName = null;
    }

    /**
     * Shows the common name (CN).
     */
    public boolean isShowCommonName() {
        // One of the three flags that default to true, so a new instance shows the common name.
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

    public void unsetShowCommonName() {
        this.showCommonName = null;
    }

    /**
     * Shows the organisational unit (OU).
     */
    public boolean isShowOrganisationUnit() {
        // Falls back to false, so the organisational unit is hidden unless it is set.
        if (showOrganisationUnit == null) {
            return false;
        } else {
            return showOrganisationUnit;
        }
    }

    public void setShowOrganisationUnit(boolean value) {
        this.showOrganisationUnit = value;
    }

    public boolean isSetShowOrganisationUnit() {
        return (this.showOrganisationUnit != null);
    }

    public void unsetShowOrganisationUnit() {
        this.showOrganisationUnit = null;
    }

    /**
     * Shows the organisation (O).
     */
    public boolean isShowOrganisationName() {
        // Falls back to false. Returning the wrapper unboxes it, and the null case is handled
        // first, so the unboxing never sees null.
        if (showOrganisationName == null) {
            return false;
        } else {
            return showOrganisationName;
        }
    }

    public void setShowOrganisationName(boolean value) {
        this.showOrganisationName = value;
    }

    public boolean isSetShowOrganisationName() {
        return (this.showOrganisationName != null);
    }

    public void unsetShowOrganisationName() {
        this.showOrganisationName = null;
    }

    /**
     * Shows the locality (L).
     */
    public boolean isShowLocal() {
        // Null reads as false, so the locality is shown only after setShowLocal(true).
        if (showLocal == null) {
            return false;
        } else {
            return showLocal;
        }
    }

    public void setShowLocal(boolean value) {
        this.showLocal = value;
    }

    public boolean isSetShowLocal() {
        return (this.showLocal != null);
    }

    public void unsetShowLocal() {
        this.showLocal = null;
    }

    /**
     * Shows the state (ST).
     */
    public boolean isShowState() {
        // Null reads as false, and the state is hidden by default.
        if (showState == null) {
            return false;
        } else {
            return showState;
        }
    }

    public void setShowState(boolean value) {
        this.showState = value;
    }

    public boolean isSetShowState() {
        return (this.showState != null);
    }

    public void unsetShowState() {
        this.showState = null;
    }

    /**
     * Shows the country (C).
     */
    public boolean isShowCountry() {
        // Default false: a country that was never set is not shown.
        if (showCountry == null) {
            return false;
        } else {
            return showCountry;
        }
    }

    public void setShowCountry(boolean value) {
        this.showCountry = value;
    }

    public boolean isSetShowCountry() {
        return (this.showCountry != null);
    }

    public void unsetShowCountry() {
        this.showCountry = null;
    }

    /**
     * Shows the mail address.
     */
    public boolean isShowMail() {
        // Default false, so the mail address appears only when it is enabled explicitly.
        if (showMail == null) {
            return false;
        } else {
            return showMail;
        }
    }

    public void setShowMail(boolean value) {
        this.showMail = value;
    }

    public boolean isSetShowMail() {
        return (this.showMail != null);
    }

    // After this call isSetShowMail and isShowMail both return false, the same result as never
    // having set the flag.
    public void unsetShowMail() {
        this.showMail = null;
    }

    /**
     * Shows the date of signing.
     */
    public boolean isShowDate() {
        // The last of the flags that default to true: when unset, the signing date is shown.
        if (showDate == null) {
            return true;
        } else {
            return showDate;
        }
    }

    public void setShowDate(boolean value) {
        this.showDate = value;
    }

    public boolean isSetShowDate() {
        return (this.showDate != null);
    }

    // Restores the true default, so isShowDate returns true again even after an earlier
    // setShowDate(false).
    public void unsetShowDate() {
        this.showDate = null;
    }
}
