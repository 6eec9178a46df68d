/*
 * Holds the title and text of one news panel entry as two nullable strings read from XML
 * attributes or JSON properties. Getters return an empty string for a missing value and the isSet
 * methods report presence; the strings are passed on as stored, with no trimming or escaping in
 * this class.
 */
package net.mimefen.starter.config.schema.application;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines an entry of the news panel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NewsPanelEntryType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_NewsPanelEntry", description = "Defines an entry of the news panel.")
public class NewsPanelEntryType {

    /**
     * Either attribute may be absent on its own; an entry with neither still exists and reads as
     * two empty strings.
     */
    @XmlAttribute(name = "title")
    @JsonProperty(value = "title", defaultValue = "")
    @Schema(name = "title", description = "Title of the entry.", defaultValue = "")
    protected String title;

    @XmlAttribute(name = "content")
    @JsonProperty(value = "content", defaultValue = "")
    @Schema(name = "content", description = "Text of the entry.", defaultValue = "")
    protected String content;

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getTitle() {
        if (title == null) {
            return "";
        } else {
            return title;
        }
    }

    /**
     * Passing null clears the title back to absent, after which isSetTitle is false.
     */
    public void setTitle(String value) {
        this.title = value;
    }

    public boolean isSetTitle() {
        return (this.title != null);
    }

    /**
     * Returns an empty string when the attribute is absent.
     */
    public String getContent() {
        // An empty content attribute and a missing one give the same result here; use isSetContent
        // to distinguish them.
        if (content == null) {
            return "";
        } else {
            return content;
        }
    }

    public void setContent(String value) {
        this.content = value;
    }

    public boolean isSetContent() {
        return (this.content != null);
    }
}
