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
 * An element of this type is used to enumerate the persons, that created a document.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthorType")
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
        description = "An element of this type is used to enumerate the persons, that created a document.",
        name = "Metadata_Author"
)
@SuppressWarnings("all")
public class AuthorType {

    /**
     * The only value is this nullable field. When it is null the name is omitted from JSON and XML
     * output, and only getName substitutes "".
     */
    @XmlAttribute(
            name = "name"
    )
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(
            name = "name",
            defaultValue = "",
            description = "The name of the person creating the document."
    )
    protected String name;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        // This returns "" for both an unset name and an explicitly empty one; isSetName separates
        // them. Calling setName(null) is the only way to unset the name.
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *                 {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns true if the name property is set
     * @return true if set
     */
    public boolean isSetName() {
        return this.name != null;
    }

}
