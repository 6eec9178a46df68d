/*
 * Configures one merge step: the documents to insert, where to insert them, and switches applied
 * during the merge. JAXB binds it to XML through the fields, and Jackson writes it wrapped in an
 * object keyed by its type id. Each setting is nullable, and null means not given. Each getter
 * supplies the schema default (mode atTheEnd, page 1, empty outline name, false flags), and each
 * isSet method shows whether a value was supplied. The data element is the exception: its getter
 * creates and stores an empty MergeFileDataType instead of returning a default.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The merge operation element can be used to merge documents into the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MergeType", propOrder = {
        "data"
})
@JsonRootName("merge")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxMerge",
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(
                                        name = "extends",
                                        value = "Operation_BaseToolbox"
                                )
                        }
                )
        },
        description = "The merge operation element can be used to merge documents into the document.")
public class MergeType extends BaseToolboxType {

    // The payload to merge. It carries its own format and outline name, separate from the
    // outlineName attribute below, which names the outline item of the source document.
    @XmlElement(name = "data")
    @JsonProperty("data")
    @Schema(name = "data", description = "The documents to be merged.")
    protected MergeFileDataType data;

    // Chooses the insertion point. Per the schema, page only matters for afterPage and beforePage,
    // but a set page is stored and written whatever the mode.
    @XmlAttribute(name = "mode")
    @JsonProperty(value = "mode", defaultValue = "atTheEnd")
    @Schema(name = "mode", defaultValue = "atTheEnd", description = "Selects where the documents are inserted.")
    protected MergeModeType mode;

    // No range is checked, so 0 or a negative page is stored as given.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", defaultValue = "1", description = "The page the modes \"afterPage\" and \"beforePage\" refer to.")
    protected Integer page;

    @XmlAttribute(name = "outlineName")
    @JsonProperty(value = "outlineName", defaultValue = "")
    @Schema(name = "outlineName", defaultValue = "", description = "The name of the outline item of the source document.")
    protected String outlineName;

    // This and the next two flags are boxed so that an absent attribute stays null and is not
    // written; each reads as false when unset.
    @XmlAttribute(name = "removeStaticXFA")
    @JsonProperty(value = "removeStaticXFA", defaultValue = "false")
    @Schema(name = "removeStaticXFA", defaultValue = "false", description = "If \"true\", static XFA forms are removed (converted to AcroForms) so that they can be merged.")
    protected Boolean removeStaticXFA;

    @XmlAttribute(name = "resetMetadata")
    @JsonProperty(value = "resetMetadata", defaultValue = "false")
    @Schema(name = "resetMetadata", defaultValue = "false", description = "If \"true\", the metadata of the document is reset.")
    protected Boolean resetMetadata;

    @XmlAttribute(name = "sourceIsZip")
    @JsonProperty(value = "sourceIsZip", defaultValue = "false")
    @Schema(name = "sourceIsZip", defaultValue = "false", description = "If \"true\", a ZIP archive given as source document is merged instead of the data.")
    protected Boolean sourceIsZip;

    /**
     * The documents to be merged.
     * Created on first access when absent, so callers can use it without a null check.
     */
    public MergeFileDataType getData() {
        if (data == null) {
            data = new MergeFileDataType();
        }
        return data;
    }

    public void setData(MergeFileDataType value) {
        this.data = value;
    }

    // True after any getData call, since that call stores a new instance, and JAXB then writes an
    // empty data element; check this before getData when absence matters.
    public boolean isSetData() {
        return (this.data != null);
    }

    /**
     * Selects where the documents are inserted.
     * Unset reads as "atTheEnd".
     */
    public MergeModeType getMode() {
        // Example: a merge with no mode attribute reports AT_THE_END here and false from
        // isSetMode.
        if (mode == null) {
            return MergeModeType.AT_THE_END;
        } else {
            return mode;
        }
    }

    // Accepts null, which returns mode to the unset state; there is no unset method for it.
    public void setMode(MergeModeType value) {
        this.mode = value;
    }

    public boolean isSetMode() {
        return (this.mode != null);
    }

    /**
     * The page the modes "afterPage" and "beforePage" refer to.
     * Unset reads as 1.
     */
    public int getPage() {
        // Unset and an explicit 1 both read as 1; isSetPage tells them apart.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    // A primitive parameter cannot clear the value; unsetPage does that.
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
     * The name of the outline item of the source document.
     * Unset reads as "".
     */
    public String getOutlineName() {
        if (outlineName == null) {
            return "";
        } else {
            return outlineName;
        }
    }

    // Passing null makes the outline name unset again, reading as "".
    public void setOutlineName(String value) {
        this.outlineName = value;
    }

    public boolean isSetOutlineName() {
        return (this.outlineName != null);
    }

    /**
     * If "true", static XFA forms are removed (converted to AcroForms) so that they can be merged.
     * Unset reads as false.
     */
    public boolean isRemoveStaticXFA() {
        if (removeStaticXFA == null) {
            return false;
        } else {
            return removeStaticXFA;
        }
    }

    // The flag setters take primitives, so clearing a flag goes through its matching unset method.
    public void setRemoveStaticXFA(boolean value) {
        this.removeStaticXFA = value;
    }

    public boolean isSetRemoveStaticXFA() {
        return (this.removeStaticXFA != null);
    }

    public void unsetRemoveStaticXFA() {
        this.removeStaticXFA = null;
    }

    /**
     * If "true", the metadata of the document is reset.
     * Unset reads as false.
     */
    public boolean isResetMetadata() {
        if (resetMetadata == null) {
            return false;
        } else {
            return resetMetadata;
        }
    }

    public void setResetMetadata(boolean value) {
        this.resetMetadata = value;
    }

    public boolean isSetResetMetadata() {
        return (this.resetMetadata != null);
    }

    public void unsetResetMetadata() {
        this.resetMetadata = null;
    }

    /**
     * If "true", a ZIP archive given as source document is merged instead of the data.
     * Unset reads as false.
     */
    public boolean isSourceIsZip() {
        if (sourceIsZip == null) {
            return false;
        } else {
            return sourceIsZip;
        }
    }

    public void setSourceIsZip(boolean value) {
        this.sourceIsZip = value;
    }

    public boolean isSetSourceIsZip() {
        return (this.sourceIsZip != null);
    }

    public void unsetSourceIsZip() {
        this.sourceIsZip = null;
    }
}
