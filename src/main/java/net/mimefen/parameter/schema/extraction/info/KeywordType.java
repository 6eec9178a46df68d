/*
 * Wraps one document keyword, which JAXB binds as the "keyword" XML attribute and Jackson as the
 * JSON property of that name, both directly through the field. An absent keyword reads back as the
 * empty string, and isSetKeyword separates absent from explicitly empty.
 */
package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * An element of this type lists one keyword of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeywordType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Keyword", description = "An element of this type lists one keyword of the document.")
public class KeywordType {

    /**
     * Null marks the keyword as absent; NON_NULL then leaves it out of JSON.
     */
    @XmlAttribute(name = "keyword")
    @JsonProperty(value = "keyword", defaultValue = "")
    @Schema(name = "keyword", defaultValue = "", description = "The keyword.")
    protected String keyword;

    /**
     * The keyword.
     */
    public String getKeyword() {
        if (keyword == null) {
            return "";
        } else {
            return keyword;
        }
    }

    /**
     * There is no unset method; passing null here returns the keyword to the absent state.
     */
    public void setKeyword(String value) {
        this.keyword = value;
    }

    /**
     * True for "" set explicitly, whereas getKeyword cannot tell that apart from null.
     */
    public boolean isSetKeyword() {
        return (this.keyword != null);
    }
}
