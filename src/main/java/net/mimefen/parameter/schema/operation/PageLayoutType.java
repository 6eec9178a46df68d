/*
 * Lists the six page layouts a document may be opened with, each constant carrying its exact wire
 * string for XML, JSON and the OpenAPI schema. value() returns that string, and fromValue finds
 * the constant whose string equals the input, so the pair round-trips all six names.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The page layout the document is opened with.
 */
@XmlType(name = "PageLayoutType")
@XmlEnum
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PageLayout",
        enumAsRef = false,
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(name = "enumName", value = "Operation_PageLayout")
                        }
                )
        },
        description = "The page layout the document is opened with.\n\n*   singlePage = One page at a time\n*   singlePageContinous = One continuous column of pages\n*   twoPages = Two pages at a time, odd pages on the left\n*   twoPagesRight = Two pages at a time, odd pages on the right\n*   twoPagesContinous = Two continuous columns of pages, odd pages on the left\n*   twoPagesContinousRight = Two continuous columns of pages, odd pages on the right")
public enum PageLayoutType {

    // Each wire string appears three times per constant, in XmlEnumValue, Schema and JsonProperty,
    // and a fourth time as the constructor argument. fromValue only sees the constructor argument,
    // so all four must stay identical.
    @XmlEnumValue("singlePage")
    @Schema(name = "singlePage")
    @JsonProperty("singlePage")
    SINGLE_PAGE("singlePage"),
    @XmlEnumValue("singlePageContinous")
    @Schema(name = "singlePageContinous")
    @JsonProperty("singlePageContinous")
    SINGLE_PAGE_CONTINOUS("singlePageContinous"),
    @XmlEnumValue("twoPages")
    @Schema(name = "twoPages")
    @JsonProperty("twoPages")
    TWO_PAGES("twoPages"),
    @XmlEnumValue("twoPagesRight")
    @Schema(name = "twoPagesRight")
    @JsonProperty("twoPagesRight")
    TWO_PAGES_RIGHT("twoPagesRight"),
    @XmlEnumValue("twoPagesContinous")
    @Schema(name = "twoPagesContinous")
    @JsonProperty("twoPagesContinous")
    TWO_PAGES_CONTINOUS("twoPagesContinous"),
    @XmlEnumValue("twoPagesContinousRight")
    @Schema(name = "twoPagesContinousRight")
    @JsonProperty("twoPagesContinousRight")
    TWO_PAGES_CONTINOUS_RIGHT("twoPagesContinousRight");
    // Set once per constant by the constructor and never changed, so value() can hand it out
    // directly.
    private final String value;

    PageLayoutType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Exact, case-sensitive match on the wire value; anything else throws.
    public static PageLayoutType fromValue(String v) {
        // Compares against every constant in declaration order and returns the first match; the
        // six strings are distinct, so at most one can match.
        for (PageLayoutType c : PageLayoutType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Input such as "singlepage" or null ends here, with the input as the message; equals on
        // the stored string tolerates null.
        throw new IllegalArgumentException(v);
    }

}
