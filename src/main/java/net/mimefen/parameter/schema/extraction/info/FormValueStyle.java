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
 * Fields bind directly for XML and JSON, and properties left null are omitted from JSON output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormValueStyle")
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_FormValueStyle", description = "Selects parameters for the handling of a form fields values.")
@SuppressWarnings("all")
public class FormValueStyle {

    /**
     * export and display are independent strings. Nothing here keeps them in step or requires
     * either to be set.
     */
    @XmlAttribute(name = "export")
    @JsonProperty(value = "export", defaultValue = "")
    @Schema(name = "export", defaultValue = "", description = "The exportable value.")
    protected String export;
    @XmlAttribute(name = "display")
    @JsonProperty(value = "display", defaultValue = "")
    @Schema(name = "display", defaultValue = "", description = "The displayable value.")
    protected String display;
    @XmlAttribute(name = "isDefault")
    @JsonProperty(value = "isDefault", defaultValue = "false")
    @Schema(name = "isDefault", defaultValue = "false", description = "True, if the given value is the default of "
        + "the connected form field.")
    protected Boolean isDefault;

    /**
     * Gets the value of the export property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getExport() {
        // An unset export value reads as "", so use isSetExport to tell it from an explicit empty
        // string.
        if (export == null) {
            return "";
        } else {
            return export;
        }
    }

    /**
     * Sets the value of the export property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setExport(String value) {
        this.export = value;
    }

    /**
     * Returns true if the feature export is set
     *
     * @return isSet export
     */
    public boolean isSetExport() {
        return (this.export != null);
    }

    /**
     * Gets the value of the display property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDisplay() {
        if (display == null) {
            return "";
        } else {
            return display;
        }
    }

    /**
     * Sets the value of the display property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDisplay(String value) {
        this.display = value;
    }

    /**
     * Returns true if the feature display is set
     *
     * @return isSet display
     */
    public boolean isSetDisplay() {
        return (this.display != null);
    }

    /**
     * Gets the value of the isDefault property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public boolean isIsDefault() {
        // An absent flag reads as false, matching the declared default.
        if (isDefault == null) {
            return false;
        } else {
            return isDefault;
        }
    }

    /**
     * Sets the value of the isDefault property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setIsDefault(boolean value) {
        // The primitive parameter always stores a value. Use unsetIsDefault to return to absent.
        this.isDefault = value;
    }

    /**
     * Returns true if the feature isDefault is set
     *
     * @return isSet isDefault
     */
    public boolean isSetIsDefault() {
        return (this.isDefault != null);
    }

    /**
     * Unsets the feature isDefault
     *
     */
    public void unsetIsDefault() {
        // Null removes the attribute from the output.
        this.isDefault = null;
    }

}
