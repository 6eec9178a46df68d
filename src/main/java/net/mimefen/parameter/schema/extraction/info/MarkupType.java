/*
 * Describes the shared attributes of a markup annotation. Rich-text contents and an optional
 * relation to other annotations are XML child elements; opacity, creation date, subject, intents
 * and creator are XML attributes. XML binding and Jackson work through the annotated fields, and
 * null fields stand for absent values that NON_NULL keeps out of the JSON. Getters return the
 * annotated defaults for absent attributes. richContents and relation are the exception: they are
 * returned as stored and may be null. The nested Relation class gathers up to four relation
 * objects under one relation element.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of the child elements: richContents is written before relation.
 * Attributes are not part of this order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "MarkupType",
  propOrder = {
    "richContents",
    "relation"
  }
)
@JsonAutoDetect(
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  getterVisibility = JsonAutoDetect.Visibility.NONE,
  setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
  description = "Defines a set of attributes for text markup annotations.",
  name = "Metadata_Markup"
)
public class MarkupType {

  // Mapped as a child element named after the field, not as an attribute.
  @XmlElement(defaultValue = "")
  @JsonProperty(value = "richContents", defaultValue = "")
  @Schema(
    name = "richContents",
    defaultValue = "",
    description = "A richtext string containing defining style and contents of the annotation. " +
      "(This String shall conform to the richtext conventions of the XML Forms Specification (XFA))."
  )
  protected String richContents;
  // Has no XML annotation, but field access still maps it as a child element named relation. It
  // stays null until setRelation is called.
  @JsonProperty("relation")
  @Schema(
    name = "relation",
    description = "Selects the relation of this annotation to other annotations."
  )
  protected MarkupType.Relation relation;
  // Stored as an Integer so that an absent value differs from 0, which is a valid, fully
  // transparent value. The 0 to 100 range is declared only for the schema, so setOpacity(150)
  // stores 150.
  @XmlAttribute(name = "opacity")
  @JsonProperty(value = "opacity", defaultValue = "100")
  @Schema(
    name = "opacity",
    defaultValue = "100",
    description = "The annotations opacity as a percentage, where 100 is fully oqaque and 0 is fully transparent.",
    minimum = "0",
    maximum = "100"
  )
  protected Integer opacity;
  @XmlAttribute(name = "creationDate")
  @JsonProperty(value = "creationDate", defaultValue = "")
  @Schema(
    name = "creationDate",
    defaultValue = "",
    description = "The date of the annotation's creation. This string will contain the date in ASN.1 standard format. (D:YYYYMMDDHHmmSSOHH'mm)"
  )
  protected String creationDate;
  @XmlAttribute(name = "subject")
  @JsonProperty(value = "subject", defaultValue = "")
  @Schema(
    name = "subject",
    defaultValue = "",
    description = "The annotation's subject."
  )
  protected String subject;
  @XmlAttribute(name = "intents")
  @JsonProperty(value = "intents", defaultValue = "")
  @Schema(
    name = "intents",
    defaultValue = "",
    description = "The annotation's intents. Depending on the annotation sub type the intents value shall serve further purposes."
  )
  protected String intents;
  @XmlAttribute(name = "creator")
  @JsonProperty(value = "creator", defaultValue = "")
  @Schema(
    name = "creator",
    defaultValue = "",
    description = "The name of the annotation's author."
  )
  protected String creator;

  // Returns the field directly, so an absent value comes back as null, not as the empty string the
  // other string getters produce.
  public String getRichContents() {
    return richContents;
  }

  public void setRichContents(String value) {
    this.richContents = value;
  }

  public boolean isSetRichContents() {
    return (this.richContents != null);
  }

  public MarkupType.Relation getRelation() {
    return relation;
  }

  public void setRelation(MarkupType.Relation value) {
    this.relation = value;
  }

  public boolean isSetRelation() {
    return (this.relation != null);
  }

  // An absent opacity reads as 100, fully opaque. Only unsetOpacity, not setOpacity(100), removes
  // the attribute from the output.
  public int getOpacity() {
    if (opacity == null) {
      return 100;
    } else {
      return opacity;
    }
  }

  public void setOpacity(int value) {
    this.opacity = value;
  }

  public boolean isSetOpacity() {
    return (this.opacity != null);
  }

  public void unsetOpacity() {
    this.opacity = null;
  }

  // Returns the date text as stored; it is not parsed or checked against the format named in the
  // description.
  public String getCreationDate() {
    if (creationDate == null) {
      return "";
    } else {
      return creationDate;
    }
  }

  public void setCreationDate(String value) {
    this.creationDate = value;
  }

  public boolean isSetCreationDate() {
    return (this.creationDate != null);
  }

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

  public String getIntents() {
    if (intents == null) {
      return "";
    } else {
      return intents;
    }
  }

  public void setIntents(String value) {
    this.intents = value;
  }

  public boolean isSetIntents() {
    return (this.intents != null);
  }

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

  // An anonymous XML type (empty name), so it appears only as the content of MarkupType's relation
  // element. Its four fields are independent: none, some or all of them may be set, and they are
  // written in the order group, mark, state, comment.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(
    name = "",
    propOrder = {
      "group",
      "mark",
      "state",
      "comment"
    }
  )
  @JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
  )
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @Schema(name = "Metadata_RelationMarkup")
  public static class Relation {

    // Each field holds at most one relation object of its kind. Each is mapped as a child element
    // by field access, and a null one is left out of both XML and JSON.
    @JsonProperty("group")
    @Schema(name = "group")
    protected GroupRelationType group;
    @JsonProperty("mark")
    @Schema(name = "mark")
    protected MarkRelationType mark;
    @JsonProperty("state")
    @Schema(name = "state")
    protected ReplyStateRelationType state;
    @JsonProperty("comment")
    @Schema(name = "comment")
    protected CommentRelationType comment;

    // Returns the stored object itself, not a copy, so changes made through it are seen by this
    // Relation.
    public GroupRelationType getGroup() {
      return group;
    }

    public void setGroup(GroupRelationType value) {
      this.group = value;
    }

    public boolean isSetGroup() {
      return (this.group != null);
    }

    public MarkRelationType getMark() {
      return mark;
    }

    public void setMark(MarkRelationType value) {
      this.mark = value;
    }

    public boolean isSetMark() {
      return (this.mark != null);
    }

    public ReplyStateRelationType getState() {
      return state;
    }

    public void setState(ReplyStateRelationType value) {
      this.state = value;
    }

    public boolean isSetState() {
      return (this.state != null);
    }

    public CommentRelationType getComment() {
      return comment;
    }

    public void setComment(CommentRelationType value) {
      this.comment = value;
    }

    public boolean isSetComment() {
      return (this.comment != null);
    }
  }
}
