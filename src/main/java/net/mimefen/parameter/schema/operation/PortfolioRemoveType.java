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
 * Removes one or more documents from the portfolio.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortfolioRemoveType", propOrder = {
        "selection"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PortfolioRemove", description = "Removes one or more documents from the portfolio.")
public class PortfolioRemoveType {

    // Jackson reads this field directly, and JAXB writes each entry as its own "selection"
    // element.
    @JsonProperty("selection")
    @Schema(name = "selection")
    protected List<PortfolioSelectionType> selection;
    // Together with initialFileName, this names the document shown first after removal. Both are
    // glob patterns over "/"-separated folder names, and both stay null until set.
    @XmlAttribute(name = "initialDocumentPath")
    @JsonProperty(value = "initialDocumentPath", defaultValue = "")
    @Schema(name = "initialDocumentPath", defaultValue = "",
            description = "Defines the path/folder where the initially shown document is stored in the portfolio.\n\n**Important:** The \"path\" and \"fileName\" parameters follow and implement the glob selection patterns for files and paths. Which is: A portfolio path is defined by \"/\" separated nested folder names.")
    protected String initialDocumentPath;
    @XmlAttribute(name = "initialFileName")
    @JsonProperty(value = "initialFileName", defaultValue = "")
    @Schema(name = "initialFileName", defaultValue = "",
            description = "Select the name of the initially shown document.\n\n**Important:** The \"path\" and \"fileName\" parameters follow and implement the glob selection patterns for files and paths. Which is: A portfolio path is defined by \"/\" separated nested folder names.")
    protected String initialFileName;

    /**
     * Used to select documents that match the selection rules and that should be processed (extracted / deleted) accordingly. You can use multiple selection elements.
     */
    public List<PortfolioSelectionType> getSelection() {
        // The list is created on first access so entries can be added through the returned list,
        // which is the stored field itself.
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
     * Defines the path/folder where the initially shown document is stored in the portfolio.
     *
     * <p>**Important:** The "path" and "fileName" parameters follow and implement the glob selection patterns for files and paths. Which is: A portfolio path is defined by "/" separated nested folder names.</p>
     */
    public String getInitialDocumentPath() {
        // Null is reported as "", the same as an empty pattern; isSetInitialDocumentPath tells
        // them apart.
        if (initialDocumentPath == null) {
            return "";
        } else {
            return initialDocumentPath;
        }
    }

    // Passing null returns the field to the unset state.
    public void setInitialDocumentPath(String value) {
        this.initialDocumentPath = value;
    }

    public boolean isSetInitialDocumentPath() {
        return (this.initialDocumentPath!= null);
    }

    /**
     * Select the name of the initially shown document.
     *
     * <p>**Important:** The "path" and "fileName" parameters follow and implement the glob selection patterns for files and paths. Which is: A portfolio path is defined by "/" separated nested folder names.</p>
     */
    public String getInitialFileName() {
        // Null is reported as "", the same as an empty pattern; isSetInitialFileName tells them
        // apart.
        if (initialFileName == null) {
            return "";
        } else {
            return initialFileName;
        }
    }

    // Passing null returns the field to the unset state.
    public void setInitialFileName(String value) {
        this.initialFileName = value;
    }

    public boolean isSetInitialFileName() {
        return (this.initialFileName!= null);
    }

}
