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
 * Fields bind directly for both XML and JSON, and properties left null are omitted from JSON
 * output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FolderType")
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Folder", description = "Defines a folder for a PDF collection (portfolio).")
@SuppressWarnings("all")
public class FolderType {

    /**
     * The id is an Integer, so null means the attribute is absent rather than zero.
     */
    @XmlAttribute(name = "id")
    @JsonProperty(value = "id", defaultValue = "0")
    @Schema(name = "id", defaultValue = "0", description = "The numeric folder ID of the portfolio folder.")
    protected Integer id;
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "", description = "The name of the folder.")
    protected String name;
    @XmlAttribute(name = "path")
    @JsonProperty(value = "path", defaultValue = "")
    @Schema(name = "path", defaultValue = "", description = "The path the folder is positioned at.")
    protected String path;
    /**
     * Dates are kept as plain strings. Nothing here parses them or checks their format.
     */
    @XmlAttribute(name = "creationDate")
    @JsonProperty(value = "creationDate", defaultValue = "")
    @Schema(name = "creationDate", defaultValue = "", description = "The date of the folder's creation.")
    protected String creationDate;
    @XmlAttribute(name = "modificationDate")
    @JsonProperty(value = "modificationDate", defaultValue = "")
    @Schema(name = "modificationDate", defaultValue = "", description = "The date of the last modification of the folder.")
    protected String modificationDate;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public int getId() {
        // An unset id reads as 0, the same as a folder whose id really is 0. Use isSetId to
        // distinguish them.
        if (id == null) {
            return 0;
        } else {
            return id;
        }
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setId(int value) {
        // The primitive int parameter cannot clear the id. Use unsetId for that.
        this.id = value;
    }

    /**
     * Returns true if the feature id is set
     *
     * @return isSet id
     */
    public boolean isSetId() {
        return (this.id != null);
    }

    /**
     * Unsets the feature id
     *
     */
    public void unsetId() {
        // Returning to null removes the id from the output.
        this.id = null;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns true if the feature name is set
     *
     * @return isSet name
     */
    public boolean isSetName() {
        return (this.name != null);
    }

    /**
     * Gets the value of the path property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPath() {
        if (path == null) {
            return "";
        } else {
            return path;
        }
    }

    /**
     * Sets the value of the path property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Returns true if the feature path is set
     *
     * @return isSet path
     */
    public boolean isSetPath() {
        return (this.path != null);
    }

    /**
     * Gets the value of the creationDate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCreationDate() {
        // An unset date reads as "", which is not a parsable date.
        if (creationDate == null) {
            return "";
        } else {
            return creationDate;
        }
    }

    /**
     * Sets the value of the creationDate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCreationDate(String value) {
        this.creationDate = value;
    }

    /**
     * Returns true if the feature creationDate is set
     *
     * @return isSet creationDate
     */
    public boolean isSetCreationDate() {
        return (this.creationDate != null);
    }

    /**
     * Gets the value of the modificationDate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getModificationDate() {
        if (modificationDate == null) {
            return "";
        } else {
            return modificationDate;
        }
    }

    /**
     * Sets the value of the modificationDate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setModificationDate(String value) {
        this.modificationDate = value;
    }

    /**
     * Returns true if the feature modificationDate is set
     *
     * @return isSet modificationDate
     */
    public boolean isSetModificationDate() {
        return (this.modificationDate != null);
    }

}
