package net.mimefen.parameter.schema.barcode;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * generated in the barcode package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content can consist of
 * schema derived interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups.  Factory methods for each of these are provided in
 * this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived
     * classes for package: net.mimefen.parameter.schema.barcode
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Factory method for creating a new {@link BarcodesType}.
     * 
     * @return
     *     A new instance of {@link BarcodesType}
     */
    public BarcodesType createBarcodesType() {
        // Each factory call returns a new, separate instance. No state is shared between results.
        return new BarcodesType();
    }

    /**
     * Factory method for creating a new {@link BarcodeType}.
     * 
     * @return
     *     A new instance of {@link BarcodeType}
     */
    public BarcodeType createBarcodeType() {
        return new BarcodeType();
    }

    /**
     * Factory method for creating a new {@link RectangleType}.
     * 
     * @return
     *     A new instance of {@link RectangleType}
     */
    public RectangleType createRectangleType() {
        // A new RectangleType has no coordinates, though the schema marks them required. Its four
        // dimensions are unset and read as 0.0 until set.
        return new RectangleType();
    }

    /**
     * Factory method for creating a new {@link PositionedContentElementType}.
     * 
     * @return
     *     A new instance of {@link PositionedContentElementType}
     */
    public PositionedContentElementType createPositionedContentElementType() {
        // A new PositionedContentElementType has a null rectangle list and null plain text, so
        // both isSet checks return false.
        return new PositionedContentElementType();
    }

}
