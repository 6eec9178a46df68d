/*
 * Groups the nine parts a sanitize operation acts on, each as an optional child element, written
 * in the order fixed by propOrder. Eight parts use SanitizeOptionType, which holds only an enabled
 * flag. The pages part uses SanitizePagesType, which adds a page selection and a resolution. The
 * getters return the raw field, so null means the element was absent. The class description says
 * an absent part is still sanitized, so a reader of these getters has to treat null like an option
 * whose isEnabled is true, not like an option that is off. There are no unset methods; passing
 * null to a setter makes a part absent again.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Removes hidden or active content from the document. A part whose element is absent is sanitized
 * as well; set "enabled" to "false" to keep it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SanitizeType", propOrder = {
        "metadata",
        "layers",
        "tags",
        "attachments",
        "outlines",
        "forms",
        "annotations",
        "pages",
        "actions"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Sanitize", description = "Removes hidden or active content from the document. A part whose element is absent is sanitized as well; set \"enabled\" to \"false\" to keep it.")
public class SanitizeType {

    // JAXB requires the names in propOrder to match these field names. Renaming a field without
    // updating propOrder makes JAXB context creation fail.
    @XmlElement(name = "metadata")
    @JsonProperty("metadata")
    @Schema(name = "metadata", description = "Removes the metadata of the document.")
    protected SanitizeOptionType metadata;

    @XmlElement(name = "layers")
    @JsonProperty("layers")
    @Schema(name = "layers", description = "Removes the layers (optional content) of the document.")
    protected SanitizeOptionType layers;

    @XmlElement(name = "tags")
    @JsonProperty("tags")
    @Schema(name = "tags", description = "Removes the tags (structure tree) of the document.")
    protected SanitizeOptionType tags;

    @XmlElement(name = "attachments")
    @JsonProperty("attachments")
    @Schema(name = "attachments", description = "Removes the attachments of the document.")
    protected SanitizeOptionType attachments;

    @XmlElement(name = "outlines")
    @JsonProperty("outlines")
    @Schema(name = "outlines", description = "Removes the outlines (bookmarks) of the document.")
    protected SanitizeOptionType outlines;

    @XmlElement(name = "forms")
    @JsonProperty("forms")
    @Schema(name = "forms", description = "Flattens the form fields of the document.")
    protected SanitizeOptionType forms;

    @XmlElement(name = "annotations")
    @JsonProperty("annotations")
    @Schema(name = "annotations", description = "Flattens the annotations of the document.")
    protected SanitizeOptionType annotations;

    // This is the only part typed as SanitizePagesType. Because that class extends
    // SanitizeOptionType, its enabled flag behaves like the others. An unset dpi reads as 150 and
    // an unset pages reads as "*".
    @XmlElement(name = "pages")
    @JsonProperty("pages")
    @Schema(name = "pages", description = "Flattens (rasterizes) the selected pages.")
    protected SanitizePagesType pages;

    // Listed last in propOrder, so this element is written after all other parts in XML.
    @XmlElement(name = "actions")
    @JsonProperty("actions")
    @Schema(name = "actions", description = "Removes the actions and scripts of the document.")
    protected SanitizeOptionType actions;

    /**
     * Removes the metadata of the document.
     */
    public SanitizeOptionType getMetadata() {
        // Returns the field unchanged and builds no default object. Absence therefore shows up as
        // null, unlike the scalar getters of the option types, which substitute defaults.
        return metadata;
    }

    // Passing null makes the part count as absent, which per the class description means it is
    // sanitized.
    public void setMetadata(SanitizeOptionType value) {
        this.metadata = value;
    }

    // Returns true for any element that was given, including one with enabled="false". Use it to
    // tell "given but off" apart from "absent".
    public boolean isSetMetadata() {
        return (this.metadata != null);
    }

    /**
     * Removes the layers (optional content) of the document.
     */
    public SanitizeOptionType getLayers() {
        return layers;
    }

    public void setLayers(SanitizeOptionType value) {
        this.layers = value;
    }

    public boolean isSetLayers() {
        return (this.layers != null);
    }

    /**
     * Removes the tags (structure tree) of the document.
     */
    public SanitizeOptionType getTags() {
        return tags;
    }

    public void setTags(SanitizeOptionType value) {
        this.tags = value;
    }

    public boolean isSetTags() {
        return (this.tags != null);
    }

    /**
     * Removes the attachments of the document.
     */
    public SanitizeOptionType getAttachments() {
        return attachments;
    }

    public void setAttachments(SanitizeOptionType value) {
        this.attachments = value;
    }

    public boolean isSetAttachments() {
        return (this.attachments != null);
    }

    /**
     * Removes the outlines (bookmarks) of the document.
     */
    public SanitizeOptionType getOutlines() {
        return outlines;
    }

    public void setOutlines(SanitizeOptionType value) {
        this.outlines = value;
    }

    public boolean isSetOutlines() {
        return (this.outlines != null);
    }

    /**
     * Flattens the form fields of the document.
     */
    public SanitizeOptionType getForms() {
        return forms;
    }

    public void setForms(SanitizeOptionType value) {
        this.forms = value;
    }

    public boolean isSetForms() {
        return (this.forms != null);
    }

    /**
     * Flattens the annotations of the document.
     */
    public SanitizeOptionType getAnnotations() {
        return annotations;
    }

    public void setAnnotations(SanitizeOptionType value) {
        this.annotations = value;
    }

    public boolean isSetAnnotations() {
        return (this.annotations != null);
    }

    /**
     * Flattens (rasterizes) the selected pages.
     */
    public SanitizePagesType getPages() {
        // Example: a bare pages element yields a non-null object whose getPages() returns "*",
        // whose getDpi() returns 150 and whose isEnabled() returns true.
        return pages;
    }

    public void setPages(SanitizePagesType value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * Removes the actions and scripts of the document.
     */
    public SanitizeOptionType getActions() {
        return actions;
    }

    public void setActions(SanitizeOptionType value) {
        this.actions = value;
    }

    public boolean isSetActions() {
        return (this.actions != null);
    }
}
