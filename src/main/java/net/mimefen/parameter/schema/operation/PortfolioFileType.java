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

/**
 * Used to define an individual document that should be added to the portfolio.
 *
 * <p>This element can be used multiple times if you want to add multiple documents.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortfolioFileType", propOrder = {
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PortfolioFile",
        description = "Used to define an individual document that should be added to the portfolio. This element can be used multiple times if you want to add multiple documents.")
public class PortfolioFileType {

    // There is no default: getData returns null until set, even though the XML form marks this
    // element as required.
    @XmlElement(required = true)
    @JsonProperty("data")
    @Schema(name = "data")
    protected PortfolioFileDataType data;
    // Folder names are separated by "/", so "a/b" places the entry in folder b nested inside
    // folder a. Null fields are omitted from JSON, because Jackson reads fields rather than the
    // defaulting getters.
    @XmlAttribute(name = "path")
    @JsonProperty(value = "path", defaultValue = "")
    @Schema(name = "path", defaultValue = "",
            description = "Defines the path/folder where the document is stored in the portfolio.\n\n**Important:** A portfolio path is defined by the \"/\" separated nested folder names.")
    protected String path;
    // Like path, an unset name is kept as null and only reads as "" through its getter.
    @XmlAttribute(name = "fileName")
    @JsonProperty(value = "fileName", defaultValue = "")
    @Schema(name = "fileName", defaultValue = "", description = "Defines the name under which the document is stored in the portfolio.")
    protected String fileName;
    @XmlAttribute(name = "mimeType")
    @JsonProperty(value = "mimeType", defaultValue = "")
    @Schema(name = "mimeType", defaultValue = "", description = "The MIME type of the portfolio entry.")
    protected String mimeType;
    @XmlAttribute(name = "creator")
    @JsonProperty(value = "creator", defaultValue = "")
    @Schema(name = "creator", defaultValue = "", description = "The creator of the portfolio entry.")
    protected String creator;

    /**
     * Gets the value of the data property.
     *
     */
    public PortfolioFileDataType getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     *
     */
    public void setData(PortfolioFileDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data!= null);
    }

    /**
     * Defines the path/folder where the document is stored in the portfolio.
     *
     * <p>**Important:** A portfolio path is defined by the "/" separated nested folder names.</p>
     */
    public String getPath() {
        // Unset reads as "", the same as an explicit empty path; isSetPath is the only way to tell
        // them apart.
        if (path == null) {
            return "";
        } else {
            return path;
        }
    }

    public void setPath(String value) {
        this.path = value;
    }

    public boolean isSetPath() {
        return (this.path!= null);
    }

    /**
     * Defines the name under which the document is stored in the portfolio.
     *
     */
    public String getFileName() {
        // An unset name and an empty one both read as ""; check isSetFileName when the difference
        // matters.
        if (fileName == null) {
            return "";
        } else {
            return fileName;
        }
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public boolean isSetFileName() {
        return (this.fileName!= null);
    }

    /**
     * The MIME type of the portfolio entry.
     *
     */
    public String getMimeType() {
        // Null is reported as ""; isSetMimeType tells whether a type was actually given.
        if (mimeType == null) {
            return "";
        } else {
            return mimeType;
        }
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public boolean isSetMimeType() {
        return (this.mimeType!= null);
    }

    /**
     * The creator of the portfolio entry.
     *
     */
    public String getCreator() {
        // Null is reported as ""; isSetCreator tells whether a creator was actually given.
        if (creator == null) {
            return "";
        } else {
            return creator;
        }
    }

    public void setCreator(String value) {
        this.creator = value;
    }

    public boolean isSetCreator() {
        return (this.creator!= null);
    }

}
