/*
 * Holds the parameters of a split operation as a data object. JAXB binds it to XML attributes and
 * Jackson binds it to JSON properties, and both work on the fields directly: JAXB is set to field
 * access and Jackson's getter and setter detection is switched off. A field left null therefore
 * stays null and counts as not given. The getters turn null into the documented default, while the
 * isSet methods report whether a value was actually supplied. This lets callers tell an explicit
 * value from a default one.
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

/**
 * The split operation element can be used to split the document into several documents. Several
 * documents are returned as a ZIP archive.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SplitType")
@JsonRootName("split")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxSplit",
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
        description = "The split operation element can be used to split the document into several documents. Several documents are returned as a ZIP archive.")
public class SplitType extends BaseToolboxType {

    // Null means not given, and getMode then reads it as BURST. There is no unset method, so
    // setMode(null) is the way back to the unset state.
    @XmlAttribute(name = "mode")
    @JsonProperty(value = "mode", defaultValue = "burst")
    @Schema(name = "mode", defaultValue = "burst", description = "Selects how the document is split.")
    protected SplitModeType mode;

    // Kept as raw text. Nothing in this class parses or checks the page selection, and
    // setPages(null) returns it to the unset state.
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "")
    @Schema(name = "pages", defaultValue = "", description = "The page selection or page number the split mode works with.")
    protected String pages;

    // Boxed so that null can mark the attribute as absent. The setter takes a primitive int and so
    // cannot clear it; unsetStartPage does that.
    @XmlAttribute(name = "startPage")
    @JsonProperty(value = "startPage", defaultValue = "1")
    @Schema(name = "startPage", defaultValue = "1", description = "The first page the modes \"each\" and \"group\" start with.")
    protected Integer startPage;

    // Null and an empty string both read as "" through the getter. Only null makes
    // isSetFileNameTemplate return false, so an explicit empty template stays distinguishable from
    // an unset one.
    @XmlAttribute(name = "fileNameTemplate")
    @JsonProperty(value = "fileNameTemplate", defaultValue = "")
    @Schema(name = "fileNameTemplate", defaultValue = "", description = "The name template of the documents in the ZIP archive; \"%d\" is replaced by the page number. Defaults to \"page[%d]\".")
    protected String fileNameTemplate;

    // Boxed for the same reason as startPage. setSingleFileAsZip takes a primitive boolean, so
    // unsetSingleFileAsZip is the only way back to null.
    @XmlAttribute(name = "singleFileAsZip")
    @JsonProperty(value = "singleFileAsZip", defaultValue = "false")
    @Schema(name = "singleFileAsZip", defaultValue = "false", description = "If \"true\", a single resulting document is still returned as a ZIP archive.")
    protected Boolean singleFileAsZip;

    /**
     * Selects how the document is split.
     * Unset reads as "burst".
     */
    public SplitModeType getMode() {
        if (mode == null) {
            return SplitModeType.BURST;
        } else {
            return mode;
        }
    }

    public void setMode(SplitModeType value) {
        this.mode = value;
    }

    public boolean isSetMode() {
        return (this.mode != null);
    }

    /**
     * The page selection or page number the split mode works with.
     * Unset reads as "".
     */
    public String getPages() {
        if (pages == null) {
            return "";
        } else {
            return pages;
        }
    }

    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The first page the modes "each" and "group" start with.
     * Unset reads as 1.
     */
    public int getStartPage() {
        // Example: on a fresh instance this returns 1 and isSetStartPage returns false. After
        // setStartPage(1) it still returns 1, but isSetStartPage returns true. No range check is
        // made, so 0 or a negative number is returned as stored.
        if (startPage == null) {
            return 1;
        } else {
            return startPage;
        }
    }

    public void setStartPage(int value) {
        this.startPage = value;
    }

    public boolean isSetStartPage() {
        return (this.startPage != null);
    }

    public void unsetStartPage() {
        this.startPage = null;
    }

    /**
     * The name template of the documents in the ZIP archive; "%d" is replaced by the page number.
     * Defaults to "page[%d]".
     * Unset reads as "".
     */
    public String getFileNameTemplate() {
        if (fileNameTemplate == null) {
            return "";
        } else {
            return fileNameTemplate;
        }
    }

    public void setFileNameTemplate(String value) {
        this.fileNameTemplate = value;
    }

    public boolean isSetFileNameTemplate() {
        return (this.fileNameTemplate != null);
    }

    /**
     * If "true", a single resulting document is still returned as a ZIP archive.
     * Unset reads as false.
     */
    public boolean isSingleFileAsZip() {
        // The stored Boolean is auto-unboxed here. The null check above keeps that from throwing
        // NullPointerException on an unset field.
        if (singleFileAsZip == null) {
            return false;
        } else {
            return singleFileAsZip;
        }
    }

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
