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

import java.util.ArrayList;
import java.util.List;

/**
 * Adds documents and folders to the portfolio.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortfolioAddType", propOrder = {
        "folder",
        "file"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PortfolioAdd", description = "Adds documents and folders to the portfolio.")
public class PortfolioAddType {

    // Bound straight from the field by both JAXB and Jackson, never through getFolder. propOrder
    // writes all folder elements before any file elements.
    @XmlElement(name = "folder")
    @JsonProperty("folder")
    @Schema(name = "folder", description = "A folder to be added to the portfolio.")
    protected List<PortfolioFolderType> folder;

    // isSetFile treats a null list and an empty list the same: both count as not set.
    @XmlElement(name = "file")
    @JsonProperty("file")
    @Schema(name = "file", description = "A document to be added to the portfolio.")
    protected List<PortfolioFileType> file;

    // Attributes are written from the field. An unset path is left out of the output rather than
    // written as the "" the getter shows.
    @XmlAttribute(name = "initialDocumentPath")
    @JsonProperty(value = "initialDocumentPath", defaultValue = "")
    @Schema(name = "initialDocumentPath", defaultValue = "", description = "Defines the path/folder where the initially shown document is stored in the portfolio.")
    protected String initialDocumentPath;

    @XmlAttribute(name = "initialFileName")
    @JsonProperty(value = "initialFileName", defaultValue = "")
    @Schema(name = "initialFileName", defaultValue = "", description = "Select the name of the initially shown document.")
    protected String initialFileName;

    /**
     * A folder to be added to the portfolio.
     * The live list is returned and created on first access, so entries are added through it.
     */
    public List<PortfolioFolderType> getFolder() {
        // Created on first call so callers can add entries to the returned list. isSetFolder stays
        // false until something is added.
        if (folder == null) {
            folder = new ArrayList<>();
        }
        return this.folder;
    }

    public boolean isSetFolder() {
        return ((this.folder != null) && (!this.folder.isEmpty()));
    }

    // The next getFolder call starts a new empty list. A list fetched before this call is no
    // longer attached to this object.
    public void unsetFolder() {
        this.folder = null;
    }

    /**
     * A document to be added to the portfolio.
     * The live list is returned and created on first access, so entries are added through it.
     */
    public List<PortfolioFileType> getFile() {
        if (file == null) {
            file = new ArrayList<>();
        }
        return this.file;
    }

    public boolean isSetFile() {
        return ((this.file != null) && (!this.file.isEmpty()));
    }

    public void unsetFile() {
        this.file = null;
    }

    /**
     * Defines the path/folder where the initially shown document is stored in the portfolio.
     * Unset reads as "".
     */
    public String getInitialDocumentPath() {
        // The getter returns "" both when the path is absent and when it is an explicit "". Only
        // isSetInitialDocumentPath tells them apart. Passing null to the setter clears it.
        if (initialDocumentPath == null) {
            return "";
        } else {
            return initialDocumentPath;
        }
    }

    public void setInitialDocumentPath(String value) {
        this.initialDocumentPath = value;
    }

    public boolean isSetInitialDocumentPath() {
        return (this.initialDocumentPath != null);
    }

    /**
     * Select the name of the initially shown document.
     * Unset reads as "".
     */
    public String getInitialFileName() {
        // As with the path, only isSetInitialFileName separates an absent name from an explicit
        // empty one.
        if (initialFileName == null) {
            return "";
        } else {
            return initialFileName;
        }
    }

    public void setInitialFileName(String value) {
        this.initialFileName = value;
    }

    public boolean isSetInitialFileName() {
        return (this.initialFileName != null);
    }
}
