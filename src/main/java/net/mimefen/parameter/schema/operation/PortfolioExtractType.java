package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Extracts one or more documents from the portfolio.
 *
 * <p>The result will be returned as a ZIP document.</p>
 *
 * <p>The ZIP document will not only contain the extracted files, but will also reproduce the folder structure in which the documents were found.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortfolioExtractType", propOrder = {
        "selection"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PortfolioExtract",
        description = "Extracts one or more documents from the portfolio. The result will be returned as a ZIP document. The ZIP document will not only contain the extracted files, but will also reproduce the folder structure in which the documents were found.")
public class PortfolioExtractType {

    // Jackson reads this field directly because getter and setter detection is off. With field
    // access, JAXB writes each entry as its own "selection" element.
    @JsonProperty("selection")
    @Schema(name = "selection")
    protected List<PortfolioSelectionType> selection;
    // Kept as a nullable Boolean so that "never set" stays distinct from an explicit false. Null
    // is left out of the output and is read back as true.
    @XmlAttribute(name = "singleFileAsZip")
    @JsonProperty(value = "singleFileAsZip", defaultValue = "true")
    @Schema(name = "singleFileAsZip", defaultValue = "true",
            description = "The returned attachments will be generated as a ZIP file even if selection is used to select only one single file. You can change this behaviour by setting this option to \"false\". In this case, the file will not be zipped, and will instead be returned directly as is. However, this will only work if selection has been used to select one file and one file only.")
    protected Boolean singleFileAsZip;

    /**
     * Used to select documents that match the selection rules and that should be processed (extracted / deleted) accordingly. You can use multiple selection elements.
     */
    public List<PortfolioSelectionType> getSelection() {
        // The list is created on first access so callers can add entries through the returned
        // list, which is the stored field itself.
        if (selection == null) {
            selection = new ArrayList<PortfolioSelectionType>();
        }
        return this.selection;
    }

    // An empty list counts as not set, so calling getSelection alone never makes this true.
    public boolean isSetSelection() {
        return ((this.selection!= null)&&(!this.selection.isEmpty()));
    }

    // The next getSelection call starts again with a fresh empty list.
    public void unsetSelection() {
        this.selection = null;
    }

    /**
     * The returned attachments will be generated as a ZIP file even if selection is used to select only one single file. You can change this behaviour by setting this option to \"false\". In this case, the file will not be zipped, and will instead be returned directly as is. However, this will only work if selection has been used to select one file and one file only.
     */
    public boolean isSingleFileAsZip() {
        // Null means unset. Returning true matches the declared default, so a single selected file
        // is still zipped unless false was set.
        if (singleFileAsZip == null) {
            return true;
        } else {
            return singleFileAsZip;
        }
    }

    // Takes a primitive, so this cannot clear the value; use unsetSingleFileAsZip for that.
    public void setSingleFileAsZip(boolean value) {
        this.singleFileAsZip = value;
    }

    public boolean isSetSingleFileAsZip() {
        return (this.singleFileAsZip!= null);
    }

    public void unsetSingleFileAsZip() {
        this.singleFileAsZip = null;
    }

}
