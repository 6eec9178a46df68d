/*
 * Describes the attachment operation of a toolbox request, which may add, extract and remove
 * embedded files in one step. The outer class holds three optional sub-operations, each a nested
 * class. Add carries the files to embed, Extract carries attachment selections plus options for
 * how results are packed, and Remove carries only selections. Fields are bound directly by JAXB
 * and Jackson, list getters create their list on first access, and scalar getters supply defaults
 * for null fields. For JSON, the type-info annotation wraps the object in a single-key object
 * named by its type id.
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
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachment operation element can be used to add files to the document, extract them or
 * remove them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttachmentType", propOrder = {
        "add",
        "extract",
        "remove"
})
@JsonRootName("attachment")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_ToolboxAttachment",
        description = "The attachment operation element can be used to add files to the document, extract them or remove them.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "extends", value = "Operation_BaseToolbox")
        )
)
public class AttachmentType extends BaseToolboxType {

    // Any combination of add, extract and remove may be present. Each stays null when its element
    // is missing, and JAXB writes them in the order add, extract, remove fixed by propOrder.
    @JsonProperty("add")
    @Schema(name = "add", description = "Adds files.")
    protected AttachmentType.Add add;
    @JsonProperty("extract")
    @Schema(name = "extract", description = "Extracts the selected files.")
    protected AttachmentType.Extract extract;
    @JsonProperty("remove")
    @Schema(name = "remove", description = "Removes the selected files.")
    protected AttachmentType.Remove remove;

    /**
     * Adds files.
     */
    public AttachmentType.Add getAdd() {
        return add;
    }

    public void setAdd(AttachmentType.Add value) {
        this.add = value;
    }

    public boolean isSetAdd() {
        return (this.add != null);
    }

    /**
     * Extracts the selected files.
     */
    public AttachmentType.Extract getExtract() {
        return extract;
    }

    public void setExtract(AttachmentType.Extract value) {
        this.extract = value;
    }

    public boolean isSetExtract() {
        return (this.extract != null);
    }

    /**
     * Removes the selected files.
     */
    public AttachmentType.Remove getRemove() {
        return remove;
    }

    public void setRemove(AttachmentType.Remove value) {
        this.remove = value;
    }

    public boolean isSetRemove() {
        return (this.remove != null);
    }

    /**
     * The files to attach.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "file"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_AddAttachment", description = "The files to attach.")
    public static class Add {

        // This list has no setter. Callers add files through the live list returned by getFile,
        // and unsetFile drops the list entirely.
        @JsonProperty("file")
        @Schema(name = "file", description = "A file to attach.")
        protected List<FileAttachmentType> file;

        /**
         * A file to attach.
         */
        public List<FileAttachmentType> getFile() {
            // Creates the list on first access and returns the same instance afterwards, so
            // changing the returned list changes this object. A read-only call on a fresh object
            // therefore leaves an empty list behind, which isSetFile still reports as unset.
            if (file == null) {
                file = new ArrayList<>();
            }
            return this.file;
        }

        // An empty list counts as unset, the same as null. Example: after getFile() with nothing
        // added this returns false; after adding one file it returns true.
        public boolean isSetFile() {
            return ((this.file != null) && (!this.file.isEmpty()));
        }

        public void unsetFile() {
            this.file = null;
        }
    }

    /**
     * Extracts the selected files into a ZIP archive.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "selection"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_ExtractAttachment", description = "Extracts the selected files into a ZIP archive.")
    public static class Extract {

        // Created lazily and shared like the file list in Add; there is no setter, so entries are
        // added through getSelection.
        @JsonProperty("selection")
        @Schema(name = "selection", description = "Selects the attachments; attachments matching any selection are selected.")
        protected List<SelectionAttachmentType> selection;
        // A plain String attribute; null means unset, which getFolderNameTemplate reports as the
        // empty string.
        @XmlAttribute(name = "folderNameTemplate")
        @JsonProperty(value = "folderNameTemplate", defaultValue = "")
        @Schema(name = "folderNameTemplate", defaultValue = "", description = "The folder name template for files attached to pages; \"%d\" is replaced by the page number. A blank value selects \"page[%d]\".")
        protected String folderNameTemplate;
        // Boxed so null can mean unset. The getter turns that into true, so a single selected file
        // still comes back zipped unless false is given explicitly.
        @XmlAttribute(name = "singleFileAsZip")
        @JsonProperty(value = "singleFileAsZip", defaultValue = "true")
        @Schema(name = "singleFileAsZip", defaultValue = "true", description = "The extracted files are returned as ZIP file even if only one single file is selected. If set to false, a single file is returned as is.")
        protected Boolean singleFileAsZip;

        /**
         * Selects the attachments; attachments matching any selection are selected.
         */
        public List<SelectionAttachmentType> getSelection() {
            // Same lazy creation as getFile: the first call stores a new empty list, and every
            // later call returns that stored list.
            if (selection == null) {
                selection = new ArrayList<>();
            }
            return this.selection;
        }

        public boolean isSetSelection() {
            return ((this.selection != null) && (!this.selection.isEmpty()));
        }

        public void unsetSelection() {
            this.selection = null;
        }

        /**
         * The folder name template for files attached to pages; "%d" is replaced by the page
         * number. A blank value selects "page[%d]".
         */
        public String getFolderNameTemplate() {
            // Null and an explicit empty string both come back as "", so only
            // isSetFolderNameTemplate can tell them apart. Example: a fresh object returns "" with
            // isSet false; after setFolderNameTemplate("") it returns "" with isSet true.
            if (folderNameTemplate == null) {
                return "";
            } else {
                return folderNameTemplate;
            }
        }

        // Accepts null, which returns the template to unset; there is no separate unset method for
        // it.
        public void setFolderNameTemplate(String value) {
            this.folderNameTemplate = value;
        }

        public boolean isSetFolderNameTemplate() {
            return (this.folderNameTemplate != null);
        }

        /**
         * The extracted files are returned as ZIP file even if only one single file is selected.
         * If set to false, a single file is returned as is.
         */
        public boolean isSingleFileAsZip() {
            if (singleFileAsZip == null) {
                return true;
            } else {
                return singleFileAsZip;
            }
        }

        // Takes a primitive, so it always stores a non-null value; returning to the default goes
        // through unsetSingleFileAsZip.
        public void setSingleFileAsZip(boolean value) {
            this.singleFileAsZip = value;
        }

        public boolean isSetSingleFileAsZip() {
            return (this.singleFileAsZip != null);
        }

        public void unsetSingleFileAsZip() {
            this.singleFileAsZip = null;
        }
    }

    /**
     * Removes the selected files.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "selection"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_RemoveAttachment", description = "Removes the selected files.")
    public static class Remove {

        // Remove has only this selection list and no options, and it behaves like the selection
        // list in Extract.
        @JsonProperty("selection")
        @Schema(name = "selection", description = "Selects the attachments; attachments matching any selection are selected.")
        protected List<SelectionAttachmentType> selection;

        /**
         * Selects the attachments; attachments matching any selection are selected.
         */
        public List<SelectionAttachmentType> getSelection() {
            if (selection == null) {
                selection = new ArrayList<>();
            }
            return this.selection;
        }

        // False both when the list was never created and when it exists but is empty.
        public boolean isSetSelection() {
            return ((this.selection != null) && (!this.selection.isEmpty()));
        }

        public void unsetSelection() {
            this.selection = null;
        }
    }
}
