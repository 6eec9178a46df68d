/*
 * Models the document-information change operation: six string metadata attributes, an
 * allowEmptyValues flag and a list of custom entries, on top of the shared toolbox base type.
 * Every scalar field stays null until set, and its getter substitutes "" or false, while the isSet
 * methods tell an explicit value from an absent one. The custom entries sit in a lazily created
 * list that callers fill through getCustom(). In XML they are the only child elements; the rest
 * are attributes.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The description operation element can be used to change the document information (title, author,
 * subject ...). Empty values leave the entry unchanged, unless "allowEmptyValues" is "true".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescriptionType", propOrder = {
        "custom"
})
@JsonRootName("description")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxDescription",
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
        description = "The description operation element can be used to change the document information (title, author, subject ...). Empty values leave the entry unchanged, unless \"allowEmptyValues\" is \"true\".")
public class DescriptionType extends BaseToolboxType {

    // Null until first read through getCustom() or filled by unmarshalling. JAXB binds this field
    // directly because of the FIELD access type.
    @XmlElement(name = "custom")
    @JsonProperty("custom")
    @Schema(name = "custom", description = "A custom entry of the document information.")
    protected List<DescriptionCustomType> custom;

    // Like the other metadata strings below, null means not given. Getters and setters are hidden
    // from Jackson, so a null field is left out of JSON output instead of being written as an
    // empty string.
    @XmlAttribute(name = "author")
    @JsonProperty(value = "author", defaultValue = "")
    @Schema(name = "author", defaultValue = "", description = "The author of the document.")
    protected String author;

    @XmlAttribute(name = "creator")
    @JsonProperty(value = "creator", defaultValue = "")
    @Schema(name = "creator", defaultValue = "", description = "The application that created the original document.")
    protected String creator;

    @XmlAttribute(name = "keywords")
    @JsonProperty(value = "keywords", defaultValue = "")
    @Schema(name = "keywords", defaultValue = "", description = "The keywords of the document.")
    protected String keywords;

    @XmlAttribute(name = "producer")
    @JsonProperty(value = "producer", defaultValue = "")
    @Schema(name = "producer", defaultValue = "", description = "The application that produced the PDF document.")
    protected String producer;

    @XmlAttribute(name = "subject")
    @JsonProperty(value = "subject", defaultValue = "")
    @Schema(name = "subject", defaultValue = "", description = "The subject of the document.")
    protected String subject;

    @XmlAttribute(name = "title")
    @JsonProperty(value = "title", defaultValue = "")
    @Schema(name = "title", defaultValue = "", description = "The title of the document.")
    protected String title;

    // Boxed so that an absent flag is null and distinct from an explicit false.
    @XmlAttribute(name = "allowEmptyValues")
    @JsonProperty(value = "allowEmptyValues", defaultValue = "false")
    @Schema(name = "allowEmptyValues", defaultValue = "false", description = "If \"true\", empty values are written to the document and clear the entries.")
    protected Boolean allowEmptyValues;

    /**
     * A custom entry of the document information.
     * The live list is returned and created on first access, so entries are added through it.
     */
    public List<DescriptionCustomType> getCustom() {
        // Creating the list here means the getter never returns null and additions through the
        // returned list are kept. There is no setter, so this is the way to add entries.
        if (custom == null) {
            custom = new ArrayList<>();
        }
        return this.custom;
    }

    public boolean isSetCustom() {
        // An empty list counts as unset. After a bare getCustom() on a new instance the list
        // exists but this still returns false; it turns true only once one entry is added.
        return ((this.custom != null) && (!this.custom.isEmpty()));
    }

    public void unsetCustom() {
        // Drops the list. A list obtained earlier from getCustom() is no longer attached, and the
        // next getCustom() creates a new empty one.
        this.custom = null;
    }

    /**
     * The author of the document.
     * Unset reads as "".
     */
    public String getAuthor() {
        if (author == null) {
            return "";
        } else {
            return author;
        }
    }

    // Passing null returns the field to the unset state; there is no separate unset method for the
    // strings.
    public void setAuthor(String value) {
        this.author = value;
    }

    // Since getAuthor() maps null to "", a caller that must know whether an empty author was asked
    // for explicitly needs this check. The same holds for the other isSet methods of the string
    // fields.
    public boolean isSetAuthor() {
        return (this.author != null);
    }

    /**
     * The application that created the original document.
     * Unset reads as "".
     */
    public String getCreator() {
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
        return (this.creator != null);
    }

    /**
     * The keywords of the document.
     * Unset reads as "".
     */
    public String getKeywords() {
        if (keywords == null) {
            return "";
        } else {
            return keywords;
        }
    }

    public void setKeywords(String value) {
        this.keywords = value;
    }

    public boolean isSetKeywords() {
        return (this.keywords != null);
    }

    /**
     * The application that produced the PDF document.
     * Unset reads as "".
     */
    public String getProducer() {
        if (producer == null) {
            return "";
        } else {
            return producer;
        }
    }

    public void setProducer(String value) {
        this.producer = value;
    }

    public boolean isSetProducer() {
        return (this.producer != null);
    }

    /**
     * The subject of the document.
     * Unset reads as "".
     */
    public String getSubject() {
        if (subject == null) {
            return "";
        } else {
            return subject;
        }
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public boolean isSetSubject() {
        return (this.subject != null);
    }

    /**
     * The title of the document.
     * Unset reads as "".
     */
    public String getTitle() {
        // Returns the stored reference as is: setTitle("") reads back as "", the same as an unset
        // title.
        if (title == null) {
            return "";
        } else {
            return title;
        }
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public boolean isSetTitle() {
        return (this.title != null);
    }

    /**
     * If "true", empty values are written to the document and clear the entries.
     * Unset reads as false.
     */
    public boolean isAllowEmptyValues() {
        // A stored Boolean is unboxed here; null never reaches the unboxing because of the check
        // above.
        if (allowEmptyValues == null) {
            return false;
        } else {
            return allowEmptyValues;
        }
    }

    // Boxes the argument, so setAllowEmptyValues(false) still makes isSetAllowEmptyValues() true;
    // unsetAllowEmptyValues() restores null.
    public void setAllowEmptyValues(boolean value) {
        this.allowEmptyValues = value;
    }

    public boolean isSetAllowEmptyValues() {
        return (this.allowEmptyValues != null);
    }

    public void unsetAllowEmptyValues() {
        this.allowEmptyValues = null;
    }
}
