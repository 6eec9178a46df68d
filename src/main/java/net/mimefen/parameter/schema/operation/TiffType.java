/*
 * Holds the TIFF export options as nullable wrapper fields. JAXB and Jackson read and write these
 * fields directly, because field access is chosen and getter and setter detection is switched off.
 * Each getter substitutes a fixed default when its field is null, the same value the annotations
 * publish as defaultValue. The isSet methods report whether a value was actually given. The nested
 * Compression enum ties each constant to the lowercase string used on the wire and turns such
 * strings back into constants through fromValue.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Exports the pages as TIFF images.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TiffType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_Tiff", description = "Exports the pages as TIFF images.")
public class TiffType extends ImageBaseType {

    /**
     * Null means not given, and getCompression then reports LZW. The serializers see only the
     * field, never the getter's substitute.
     */
    @XmlAttribute(name = "compression")
    @JsonProperty(value = "compression", defaultValue = "lzw")
    @Schema(name = "compression", defaultValue = "lzw", description = "The compression of the TIFF image.\n\n*   none = No compression\n*   jpeg = JPEG\n*   packbits = PackBits\n*   deflate = Deflate\n*   zlib = ZLib\n*   rle = CCITT RLE (black and white)\n*   lzw = LZW\n*   group3 = CCITT T.4 fax group 3 (black and white)\n*   group4 = CCITT T.6 fax group 4 (black and white)")
    protected TiffType.Compression compression;
    /**
     * The range 1 to 100 is declared for the generated schema only; neither this field nor
     * setJpegQuality checks it.
     */
    @XmlAttribute(name = "jpegQuality")
    @JsonProperty(value = "jpegQuality", defaultValue = "80")
    @Schema(name = "jpegQuality", defaultValue = "80", minimum = "1", maximum = "100", description = "The JPEG quality in percent.")
    protected Integer jpegQuality;
    /**
     * A Boolean rather than a boolean, so an absent attribute stays distinguishable from an
     * explicit false.
     */
    @XmlAttribute(name = "multipage")
    @JsonProperty(value = "multipage", defaultValue = "true")
    @Schema(name = "multipage", defaultValue = "true", description = "If set to true, all pages are written into one multipage TIFF file.")
    protected Boolean multipage;
    @XmlAttribute(name = "blackAndWhiteQuality")
    @JsonProperty(value = "blackAndWhiteQuality", defaultValue = "high")
    @Schema(name = "blackAndWhiteQuality", defaultValue = "high", description = "The quality of black-and-white images (compression group3 or group4).")
    protected TiffBlackAndWhiteQualityType blackAndWhiteQuality;

    /**
     * The compression of the TIFF image.
     */
    public TiffType.Compression getCompression() {
        // A fresh instance returns LZW here while isSetCompression() is false. This literal must
        // change together with the defaultValue "lzw" in the annotations, or the getter and the
        // published schema disagree.
        if (compression == null) {
            return TiffType.Compression.LZW;
        } else {
            return compression;
        }
    }

    /**
     * This field has no unset method, so passing null is how it returns to the unset state, after
     * which the getter reads LZW again.
     */
    public void setCompression(TiffType.Compression value) {
        this.compression = value;
    }

    public boolean isSetCompression() {
        return (this.compression != null);
    }

    /**
     * The JPEG quality in percent.
     */
    public int getJpegQuality() {
        // Unboxing happens only on the non-null branch, so an unset field yields 80 rather than a
        // NullPointerException.
        if (jpegQuality == null) {
            return 80;
        } else {
            return jpegQuality;
        }
    }

    /**
     * The int parameter is boxed on assignment, so this setter can never clear the field;
     * unsetJpegQuality does that. A value such as 150 is stored unchanged.
     */
    public void setJpegQuality(int value) {
        this.jpegQuality = value;
    }

    public boolean isSetJpegQuality() {
        return (this.jpegQuality != null);
    }

    public void unsetJpegQuality() {
        this.jpegQuality = null;
    }

    /**
     * If set to true, all pages are written into one multipage TIFF file.
     */
    public boolean isMultipage() {
        // Unset reads as true, so only an explicit setMultipage(false) makes this return false,
        // and isSetMultipage() is then true.
        if (multipage == null) {
            return true;
        } else {
            return multipage;
        }
    }

    public void setMultipage(boolean value) {
        this.multipage = value;
    }

    public boolean isSetMultipage() {
        return (this.multipage != null);
    }

    public void unsetMultipage() {
        this.multipage = null;
    }

    /**
     * The quality of black-and-white images (compression group3 or group4).
     */
    public TiffBlackAndWhiteQualityType getBlackAndWhiteQuality() {
        // Falls back to HIGH, matching the annotation's "high". The result does not depend on
        // getCompression(), which this getter never consults.
        if (blackAndWhiteQuality == null) {
            return TiffBlackAndWhiteQualityType.HIGH;
        } else {
            return blackAndWhiteQuality;
        }
    }

    /**
     * Null clears the field, since it has no unset method, and the getter then reads HIGH.
     */
    public void setBlackAndWhiteQuality(TiffBlackAndWhiteQualityType value) {
        this.blackAndWhiteQuality = value;
    }

    public boolean isSetBlackAndWhiteQuality() {
        return (this.blackAndWhiteQuality != null);
    }

    @XmlType(name = "TiffCompressionType")
    @XmlEnum
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(
            name = "Operation_TiffCompression",
            enumAsRef = false,
            description = "The compression of the TIFF image.\n\n*   none = No compression\n*   jpeg = JPEG\n*   packbits = PackBits\n*   deflate = Deflate\n*   zlib = ZLib\n*   rle = CCITT RLE (black and white)\n*   lzw = LZW\n*   group3 = CCITT T.4 fax group 3 (black and white)\n*   group4 = CCITT T.6 fax group 4 (black and white)",
            extensions = @Extension(
                    name = "x-mimefen-codegen",
                    properties = @ExtensionProperty(name = "enumName", value = "Operation_TiffCompression")
            )
    )
    public enum Compression {

        // Each constant carries the same lowercase string four times: in XmlEnumValue, Schema,
        // JsonProperty and the constructor argument. JAXB and Jackson use the annotations, while
        // value() and fromValue use only the constructor argument. A renamed string must therefore
        // change in all four places.
        @XmlEnumValue("none")
        @Schema(name = "none")
        @JsonProperty("none")
        NONE("none"),
        @XmlEnumValue("jpeg")
        @Schema(name = "jpeg")
        @JsonProperty("jpeg")
        JPEG("jpeg"),
        @XmlEnumValue("packbits")
        @Schema(name = "packbits")
        @JsonProperty("packbits")
        PACKBITS("packbits"),
        @XmlEnumValue("deflate")
        @Schema(name = "deflate")
        @JsonProperty("deflate")
        DEFLATE("deflate"),
        @XmlEnumValue("zlib")
        @Schema(name = "zlib")
        @JsonProperty("zlib")
        ZLIB("zlib"),
        @XmlEnumValue("rle")
        @Schema(name = "rle")
        @JsonProperty("rle")
        RLE("rle"),
        @XmlEnumValue("lzw")
        @Schema(name = "lzw")
        @JsonProperty("lzw")
        LZW("lzw"),
        @XmlEnumValue("group3")
        @Schema(name = "group3")
        @JsonProperty("group3")
        GROUP_3("group3"),
        @XmlEnumValue("group4")
        @Schema(name = "group4")
        @JsonProperty("group4")
        GROUP_4("group4");

        // Set once in the constructor; it is the key fromValue compares against.
        private final String value;

        Compression(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        // The match is exact and case-sensitive; anything else, null included, throws.
        public static Compression fromValue(String v) {
            // A linear scan over values() in declaration order; fromValue("group4") checks eight
            // other constants before matching GROUP_4. Because equals is called on the constant's
            // string, a null argument simply never matches instead of failing inside the loop.
            for (Compression c : Compression.values()) {
                if (c.value.equals(v)) {
                    return c;
                }
            }
            // The exception message is the rejected string as it was passed.
            throw new IllegalArgumentException(v);
        }

    }
}
