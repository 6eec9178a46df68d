package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Used to select documents that match the selection rules and that should be processed (extracted / deleted) accordingly. You can use multiple selection elements.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortfolioSelectionType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PortfolioSelection",
        description = "Used to select documents that match the selection rules and that should be processed (extracted / deleted) accordingly. You can use multiple selection elements.")
public class PortfolioSelectionType {

    @XmlAttribute(name = "path")
    @JsonProperty(value = "path", defaultValue = "")
    @Schema(name = "path", defaultValue = "", description = "Filters by path for the selection. \"a/b/\\*\", for example, would result in all a/b subfolders being searched for matching documents. Whether a document will be considered a match will also depend on the \"fileName\" parameter. If the \"fileName\" parameter is not set, this parameter can be used to select the path instead (for extraction / deletion)")
    protected String path;
    /**
     * A glob pattern on the entry name. For example, "*.xls" selects every XLS entry, while a
     * plain name such as "xyz.json" matches only entries with that exact name.
     */
    @XmlAttribute(name = "fileName")
    @JsonProperty(value = "fileName", defaultValue = "")
    @Schema(name = "fileName", defaultValue = "", description = "Filters by file name for the selection. \"\\*.xls\", for example, would result in all XLS documents being selected. Meanwhile, \"xyz.json\" would result in attachments named \"xyz.json\" being selected (for extraction / deletion).\n\n**Important:** The \"path\" and \"fileName\" parameters follow and implement the glob selection patterns for files and paths.")
    protected String fileName;

    /**
     * Filters by path for the selection. "a/b/\*", for example, would result in all a/b subfolders being searched for matching documents. Whether a document will be considered a match will also depend on the "fileName" parameter. If the "fileName" parameter is not set, this parameter can be used to select the path instead (for extraction / deletion)
     *
     */
    public String getPath() {
        // Unset reads as "", so an unset filter and an empty pattern look the same here; isSetPath
        // separates them.
        if (path == null) {
            return "";
        } else {
            return path;
        }
    }

    /**
     * Passing null returns the filter to the unset state.
     */
    public void setPath(String value) {
        this.path = value;
    }

    public boolean isSetPath() {
        return (this.path!= null);
    }

    /**
     * Filters by file name for the selection. "\*.xls", for example, would result in all XLS documents being selected. Meanwhile, "xyz.json" would result in attachments named "xyz.json" being selected (for extraction / deletion).
     *
     * <p>**Important:** The "path" and "fileName" parameters follow and implement the glob selection patterns for files and paths.</p>
     */
    public String getFileName() {
        // Unset reads as "". Per the path description, leaving fileName unset lets path select
        // folders rather than files.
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

}
