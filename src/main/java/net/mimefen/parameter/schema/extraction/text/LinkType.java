package net.mimefen.parameter.schema.extraction.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A link carries page and plain from ContentType and adds an optional type attribute.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "LinkType" )
@JsonAutoDetect( getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE )
@JsonRootName( "link" )
@Schema(
    name = "Link"
)
public class LinkType
    extends ContentType {

    /**
     * This attribute is optional; when it is null it is left out of the XML.
     */
    @XmlAttribute( name = "type" )
    @JsonProperty( "type" )
    @Schema(
        name = "type"
    )
    protected LinkContentType type;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link LinkContentType }
     *     
     */
    public LinkContentType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link LinkContentType }
     *     
     */
    public void setType(LinkContentType value) {
        this.type = value;
    }

    /**
     * Returns <code>true</code> if the type property is set.
     * 
     */
    public boolean isSetType () {
        // Only null counts as unset, because the enum has no empty value.
        return ( this.type != null );
    }

}
