package net.mimefen.parameter.schema.extraction.text;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the net.mimefen.parameter.schema.extraction.text package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.mimefen.parameter.schema.extraction.text
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TextsType }
     * 
     */
    public TextsType createTextsType() {
        // Lists in the new object start null and are only created by their getters, so isSetText
        // and its siblings report false until something is added.
        return new TextsType();
    }

    /**
     * Create an instance of {@link TextType }
     * 
     */
    public TextType createTextType() {
        return new TextType();
    }

    /**
     * Create an instance of {@link LinkType }
     * 
     */
    public LinkType createLinkType() {
        return new LinkType();
    }

    /**
     * Create an instance of {@link ParagraphType }
     * 
     */
    public ParagraphType createParagraphType() {
        return new ParagraphType();
    }

    /**
     * Create an instance of {@link WordType }
     * 
     */
    public WordType createWordType() {
        // WordType extends WordContentType, so the word gets the rectangle list along with page
        // and plain.
        return new WordType();
    }

    /**
     * Create an instance of {@link ContentType }
     * 
     */
    public ContentType createContentType() {
        // ContentType is concrete, so a plain content entry can be created without choosing one of
        // its subclasses.
        return new ContentType();
    }

    /**
     * Create an instance of {@link WordContentType }
     * 
     */
    public WordContentType createWordContentType() {
        return new WordContentType();
    }

    /**
     * Create an instance of {@link RectangleType }
     * 
     */
    public RectangleType createRectangleType() {
        return new RectangleType();
    }

}
