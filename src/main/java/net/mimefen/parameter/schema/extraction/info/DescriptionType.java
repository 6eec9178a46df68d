package net.mimefen.parameter.schema.extraction.info;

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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

/**
 * The three lists become child elements in propOrder sequence, and the string fields become XML
 * attributes. propOrder holds field names, so list fields cannot be renamed alone.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescriptionType", propOrder = {
        "author",
        "keywords",
        "custom"
})
@JsonAutoDetect(
        getterVisibility=NONE,
        setterVisibility=NONE,
        isGetterVisibility=NONE
)
@JsonInclude(NON_NULL)
@Schema(description = "The document's description contains a number of metadata attributes, that further describe the author, creation, contents etc of the document.", name = "Metadata_Description")
public class DescriptionType {

    // The lists have no setter: callers fill them through the live list returned by each getter.
    @JsonProperty("author")
    @Schema(name = "author")
    protected List<AuthorType> author;

    @JsonProperty("keywords")
    @Schema(name = "keywords")
    protected List<KeywordType> keywords;

    @JsonProperty("custom")
    @Schema(name = "custom")
    protected List<CustomDescriptionType> custom;

    // Each string property below returns "" from its getter when null, matching the declared
    // defaultValue; isSet is the only way to see that a value was absent.
    @XmlAttribute(name = "title")
    @JsonProperty(value = "title",defaultValue = "")
    @Schema(name = "title", defaultValue = "", description = "The document's title.")
    protected String title;

    @XmlAttribute(name = "subject")
    @JsonProperty(value = "subject",defaultValue = "")
    @Schema(name = "subject", defaultValue = "", description = "The document's subject.")
    protected String subject;

    @XmlAttribute(name = "creator")
    @JsonProperty(value = "creator",defaultValue = "")
    @Schema(name = "creator", defaultValue = "", description = "If the document has been converted to a PDF from another format, this is the name of the application, that created the original document.")
    protected String creator;

    @XmlAttribute(name = "producer")
    @JsonProperty(value = "producer",defaultValue = "")
    @Schema(name = "producer", defaultValue = "", description = "If the document has been converted to a PDF from another format, this is the name of the application, that converted it.")
    protected String producer;

    @XmlAttribute(name = "application")
    @JsonProperty(value = "application",defaultValue = "")
    @Schema(name = "application", defaultValue = "", description = "The application used to create the document.")
    protected String application;

    // Both dates are kept as plain strings; this class neither parses nor checks their format.
    @XmlAttribute(name = "creationDate")
    @JsonProperty(value = "creationDate",defaultValue = "")
    @Schema(name = "creationDate", defaultValue = "", description = "The date of the document's creation.")
    protected String creationDate;

    @XmlAttribute(name = "modificationDate")
    @JsonProperty(value = "modificationDate",defaultValue = "")
    @Schema(name = "modificationDate", defaultValue = "", description = "The date of the most recent modification of the document.")
    protected String modificationDate;


    /**
     * Gets the value of the author property.
     *
     */
    public List<AuthorType> getAuthor() {
        // Calling the getter creates and stores an empty list, so a mere read makes the field
        // non-null. NON_NULL skips only null, so the empty list can then appear in JSON.
        if (author == null) {
            author = new ArrayList<AuthorType>();
        }
        return this.author;
    }

    /**
     * Gets whether author is set.
     *
     * @return is author property set?
     */
    public boolean isSetAuthor() {
        // False for an empty list as well as for null, unlike the string properties, where only
        // null counts as unset.
        return ((this.author != null)&&(!this.author.isEmpty()));
    }

    // Drops the list. A list returned earlier stays usable but is no longer attached to this
    // object.
    public void unsetAuthor() {
        this.author = null;
    }

    /**
     * Gets the value of the keywords property.
     *
     */
    public List<KeywordType> getKeywords() {
        // Same lazy creation as getAuthor: reading creates an empty, live, stored list.
        if (keywords == null) {
            keywords = new ArrayList<KeywordType>();
        }
        return this.keywords;
    }

    /**
     * Gets whether keywords is set.
     *
     * @return is keywords property set?
     */
    public boolean isSetKeywords() {
        // Empty counts as unset, as for author.
        return ((this.keywords != null)&&(!this.keywords.isEmpty()));
    }

    public void unsetKeywords() {
        this.keywords = null;
    }

    /**
     * Gets the value of the custom property.
     *
     */
    public List<CustomDescriptionType> getCustom() {
        // Lazily creates the list; added entries go straight into this object.
        if (custom == null) {
            custom = new ArrayList<CustomDescriptionType>();
        }
        return this.custom;
    }

    /**
     * Gets whether custom is set.
     *
     * @return is custom property set?
     */
    public boolean isSetCustom() {
        // Empty counts as unset, as for author.
        return ((this.custom != null)&&(!this.custom.isEmpty()));
    }

    public void unsetCustom() {
        this.custom = null;
    }

    /**
     * Gets the value of the title property.
     *
     */
    public String getTitle() {
        // Returns "" for an absent title; use isSetTitle to tell absent from empty.
        if (title == null) {
            return "";
        } else {
            return title;
        }
    }

    /**
     * Sets the value of the title property.
     *
     */
    public void setTitle(String value) {
        // Null resets the title to unset.
        this.title = value;
    }

    /**
     * Gets whether title is set.
     *
     * @return is title property set?
     */
    public boolean isSetTitle() {
        return (this.title!= null);
    }

    /**
     * Gets the value of the subject property.
     *
     */
    public String getSubject() {
        if (subject == null) {
            return "";
        } else {
            return subject;
        }
    }

    /**
     * Sets the value of the subject property.
     *
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets whether subject is set.
     *
     * @return is subject property set?
     */
    public boolean isSetSubject() {
        return (this.subject!= null);
    }

    /**
     * Gets the value of the creator property.
     *
     */
    public String getCreator() {
        // Returns "" when unset, as for title.
        if (creator == null) {
            return "";
        } else {
            return creator;
        }
    }

    /**
     * Sets the value of the creator property.
     *
     */
    public void setCreator(String value) {
        this.creator = value;
    }

    /**
     * Gets whether creator is set.
     *
     * @return is creator property set?
     */
    public boolean isSetCreator() {
        return (this.creator!= null);
    }

    /**
     * Gets the value of the producer property.
     *
     */
    public String getProducer() {
        if (producer == null) {
            return "";
        } else {
            return producer;
        }
    }

    /**
     * Sets the value of the producer property.
     *
     */
    public void setProducer(String value) {
        this.producer = value;
    }

    /**
     * Gets whether producer is set.
     *
     * @return is producer property set?
     */
    public boolean isSetProducer() {
        return (this.producer!= null);
    }

    /**
     * Gets the value of the application property.
     *
     */
    public String getApplication() {
        if (application == null) {
            return "";
        } else {
            return application;
        }
    }

    /**
     * Sets the value of the application property.
     *
     */
    public void setApplication(String value) {
        this.application = value;
    }

    /**
     * Gets whether application is set.
     *
     * @return is application property set?
     */
    public boolean isSetApplication() {
        return (this.application!= null);
    }

    /**
     * Gets the value of the creationDate property.
     *
     */
    public String getCreationDate() {
        // The raw stored string, or "" when unset; no date conversion.
        if (creationDate == null) {
            return "";
        } else {
            return creationDate;
        }
    }

    /**
     * Sets the value of the creationDate property.
     *
     */
    public void setCreationDate(String value) {
        this.creationDate = value;
    }

    /**
     * Gets whether creationDate is set.
     *
     * @return is creationDate property set?
     */
    public boolean isSetCreationDate() {
        return (this.creationDate!= null);
    }

    /**
     * Gets the value of the modificationDate property.
     *
     */
    public String getModificationDate() {
        if (modificationDate == null) {
            return "";
        } else {
            return modificationDate;
        }
    }

    /**
     * Sets the value of the modificationDate property.
     *
     */
    public void setModificationDate(String value) {
        this.modificationDate = value;
    }

    /**
     * Gets whether modificationDate is set.
     *
     * @return is modificationDate property set?
     */
    public boolean isSetModificationDate() {
        return (this.modificationDate!= null);
    }

}
