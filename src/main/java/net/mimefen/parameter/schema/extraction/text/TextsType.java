package net.mimefen.parameter.schema.extraction.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The propOrder fixes the XML element sequence to text, link, paragraph, then word, so all texts
 * come before any links no matter the order they were added.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "", propOrder = {
    "text",
    "link",
    "paragraph",
    "word"
} )
@XmlRootElement( name = "texts" )
@JsonAutoDetect( getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE )
@JsonRootName( "texts" )
@Schema(
    name = "Texts"
)
public class TextsType {

    // This list has no XmlElement annotation, so with field access JAXB names the element after
    // the field, which matches the JSON name.
    @JsonProperty( "text" )
    @Schema(
        name = "text"
    )
    protected List<TextType> text;
    @JsonProperty( "link" )
    @Schema(
        name = "link"
    )
    protected List<LinkType> link;
    @JsonProperty( "paragraph" )
    @Schema(
        name = "paragraph"
    )
    protected List<ParagraphType> paragraph;
    @JsonProperty( "word" )
    @Schema(
        name = "word"
    )
    protected List<WordType> word;

    /**
     * Gets the value of the text property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the text property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getText().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TextType }
     *
     */
    public List<TextType> getText() {
        // The list is created lazily, so this getter never returns null, and calling it alone does
        // not make isSetText true.
        if( text == null ) {
            text = new ArrayList<TextType>();
        }
        return this.text;
    }

    /**
     * Returns <code>true</code> if the text property is set.
     * <p>Default value is {@link ArrayList}&lt;{@link TextType}&gt;</p>
     *
     * @return Returns true if the property is set, otherwise default value is false
     */
    public boolean isSetText () {
        // An empty list counts as unset, so a list created by the getter but never filled reports
        // false.
        return ( ( this.text != null ) && !this.text.isEmpty() );
    }

    /**
     * Unsets the value of the text property.
     *
     */
    public void unsetText () {
        // After this call the next getText returns a fresh empty list, and references to the old
        // list no longer affect this object.
        this.text = null;
    }

    /**
     * Gets the value of the link property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the link property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLink().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LinkType }
     *
     */
    public List<LinkType> getLink() {
        // The list is created lazily, so this getter never returns null; once created, it stays
        // the same list until unsetLink.
        if( link == null ) {
            link = new ArrayList<LinkType>();
        }
        return this.link;
    }

    /**
     * Returns <code>true</code> if the link property is set.
     * <p>Default value is {@link ArrayList}&lt;{@link LinkType}&gt;</p>
     *
     * @return Returns true if the property is set, otherwise default value is false
     */
    public boolean isSetLink () {
        return ( ( this.link != null ) && !this.link.isEmpty() );
    }

    /**
     * Unsets the value of the link property.
     *
     */
    public void unsetLink () {
        this.link = null;
    }

    /**
     * Gets the value of the paragraph property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the paragraph property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParagraph().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ParagraphType }
     *
     */
    public List<ParagraphType> getParagraph() {
        // The list is created lazily, so this getter never returns null; once created, it stays
        // the same list until unsetParagraph.
        if( paragraph == null ) {
            paragraph = new ArrayList<ParagraphType>();
        }
        return this.paragraph;
    }

    /**
     * Returns <code>true</code> if the paragraph property is set.
     * <p>Default value is {@link ArrayList}&lt;{@link ParagraphType}&gt;</p>
     *
     * @return Returns true if the property is set, otherwise default value is false
     */
    public boolean isSetParagraph () {
        return ( ( this.paragraph != null ) && !this.paragraph.isEmpty() );
    }

    /**
     * Unsets the value of the paragraph property.
     *
     */
    public void unsetParagraph () {
        this.paragraph = null;
    }

    /**
     * Gets the value of the word property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the word property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWord().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WordType }
     *
     */
    public List<WordType> getWord() {
        // The list is created lazily, so this getter never returns null; once created, it stays
        // the same list until unsetWord.
        if( word == null ) {
            word = new ArrayList<WordType>();
        }
        return this.word;
    }

    /**
     * Returns <code>true</code> if the word property is set.
     * <p>Default value is {@link ArrayList}&lt;{@link WordType}&gt;</p>
     *
     * @return Returns true if the property is set, otherwise default value is false
     */
    public boolean isSetWord () {
        return ( ( this.word != null ) && !this.word.isEmpty() );
    }

    /**
     * Unsets the value of the word property.
     *
     */
    public void unsetWord () {
        this.word = null;
    }

}
