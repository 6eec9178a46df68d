package net.mimefen.parameter.schema.extraction.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Text extraction document content representation.
 */
@Schema(
    name = "Content"
)
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "ContentType", propOrder = {
    "plain"
} )
@XmlSeeAlso( {
    // Listing the subclasses here lets JAXB bind them whenever this base type is bound, so an
    // element declared as ContentType can carry any of these derived types.
    TextType.class,
    LinkType.class,
    ParagraphType.class,
    WordContentType.class
} )
@JsonAutoDetect( getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE )
@JsonRootName( "content" )
public class ContentType {

    // A null plain is left out when written, while an empty string is still written; isSetPlain
    // tells the two apart.
    @XmlElement( defaultValue = "" )
    @Schema(
        name = "plain",
        defaultValue = ""
    )
    @JsonProperty( value = "plain", defaultValue = "" )
    protected String plain;
    // Being a primitive int, page is never null and starts at 0, which is below the schema minimum
    // of 1, so a required page must be set before writing.
    @XmlAttribute( name = "page", required = true )
    @Schema(
        name = "page",
        minimum = "1",
        required = true
    )
    @JsonProperty( value = "page", required = true )
    protected int page;

    /**
     * Gets the value of the plain property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPlain() {
        return plain;
    }

    /**
     * Sets the value of the plain property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPlain( String value ) {
        this.plain = value;
    }

    /**
     * Returns true, when the plain property is set.
     *
     * @return Returns true, when the value is set, otherwise false
     */
    public boolean isSetPlain() {
        // An empty string still counts as set; only null does not.
        return ( this.plain != null );
    }

    /**
     * Gets the value of the page property.
     *
     */
    public int getPage() {
        return page;
    }

    /**
     * Sets the value of the page property.
     *
     */
    public void setPage( int value ) {
        this.page = value;
    }

    /**
     * Returns true, when the page property is set.
     *
     * @return Returns true, when the value is set, otherwise default value is true
     */
    public boolean isSetPage() {
        // A primitive int always holds some value, so this cannot report whether page was ever
        // assigned.
        return true;
    }

}
