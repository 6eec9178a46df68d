/*
 * Configures link extraction as a BaseExtractionType with one optional nested Text element. That
 * element carries three XML attributes, which are also JSON properties: fromText, protocol and
 * withoutProtocol. Each option is stored boxed so that null means "not given". The getters
 * substitute the defaults declared in the annotations (false, empty string, true), and isSet
 * methods let callers tell an explicit value from a default. Getter and setter auto-detection is
 * switched off for Jackson, so serialization goes through the annotated fields rather than these
 * accessors.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Specifies that a file is to be generated that will have all links that are contained in the PDF document.
 *
 */
@XmlType(name = "ExtractionLinksType", propOrder = {
        "text"
})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@XmlAccessorType(XmlAccessType.FIELD)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ExtractionLinks", description = "Extract links from thePDF document\n\n" +
        "Generates an ASCII text, XML, or JSON file that will be returned as a result when the web service is called and that will contain all selected supported links in the PDF document. Every link is written to a separate line in the ASCII file.")
public class ExtractionLinksType extends BaseExtractionType {

    // Stays null unless a Text element was supplied; no empty Text is created on demand.
    @JsonProperty("text")
    @Schema(name = "text")
    protected Text text;

    // Returns null when no Text was supplied, so callers should check isSetText first.
    public Text getText() {
        return text;
    }

    public void setText(Text value) {
        this.text = value;
    }

    public boolean isSetText() {
        return (this.text != null);
    }

    // The empty XmlType name makes Text an anonymous type local to the text element, and its
    // fields map to XML attributes rather than child elements.
    @XmlType(name = "")
    @XmlAccessorType(XmlAccessType.FIELD)
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_TextExtractionLinks")
    public static class Text {

        @XmlAttribute(name = "fromText")
        @JsonProperty(value = "fromText", defaultValue = "false")
        @Schema(name = "fromText", defaultValue = "false",
                description = "Advanced mode for extracting links When using this mode, links will not be extracted from annotations, but will instead be extracted directly from the text. This means that links that are not found in standard mode can be found with this advanced mode, provided that they are present in the form of text.")
        protected Boolean fromText;

        @XmlAttribute(name = "protocol")
        @JsonProperty(value = "protocol", defaultValue = "")
        @Schema(name = "protocol", defaultValue = "",
                description = "Provides the option of filtering the links being extracted by protocol. If multiple protocols are specified, they need to be separated with commas (e.g., \"http,https,ftp\"). The following values are valid: \"http\",\"https\",\"ftp\", \"telnet\",\"mailto\", \"file\", \"nntp\", and \"notes\".")
        protected String protocol;

        @XmlAttribute(name = "withoutProtocol")
        @JsonProperty(value = "withoutProtocol", defaultValue = "true")
        @Schema(name = "withoutProtocol", defaultValue = "true",
                description = "When enabled, incomplete URLs from which the protocol information is missing will be extracted as well when extracting links from text. This would apply to the following examples, for instance:\n\n" +
                        "*   \"www.sample-portal.example\" - There is no protocol information. If the option is enabled and \"http\" links are searched for, the link will be extracted.\n" +
                        "*   \"ftp.sample-files.example\" - There is no protocol information here either. If the option is enabled and \"ftp\" links are searched for, the link will be extracted.")
        protected Boolean withoutProtocol;

        /**
         * Yields false when the attribute was never set, matching the declared defaultValue
         * "false".
         */
        public boolean isFromText() {
            if (fromText == null) {
                return false;
            }
            else {
                return fromText;
            }
        }

        /**
         * Takes a primitive, so it cannot clear the value; use unsetFromText to restore the "not
         * given" state.
         */
        public void setFromText(boolean value) {
            this.fromText = value;
        }

        public boolean isSetFromText() {
            return (this.fromText != null);
        }

        public void unsetFromText() {
            this.fromText = null;
        }

        /**
         * Returns the stored string unchanged, for example "http,https". When the attribute is
         * absent it returns the empty string, which is the declared default. No splitting or
         * validation of the comma-separated list happens here.
         */
        public String getProtocol() {
            if (protocol == null) {
                return "";
            }
            else {
                return protocol;
            }
        }

        public void setProtocol(String value) {
            this.protocol = value;
        }

        /**
         * An explicit "" counts as set even though getProtocol returns the same value as when
         * unset. Since there is no unsetProtocol, setProtocol(null) is the way to clear it.
         */
        public boolean isSetProtocol() {
            return (this.protocol != null);
        }

        /**
         * Yields true when the attribute is absent, so incomplete URLs are included unless the
         * attribute was explicitly set to false.
         */
        public boolean isWithoutProtocol() {
            if (withoutProtocol == null) {
                return true;
            }
            else {
                return withoutProtocol;
            }
        }

        public void setWithoutProtocol(boolean value) {
            this.withoutProtocol = value;
        }

        public boolean isSetWithoutProtocol() {
            return (this.withoutProtocol != null);
        }

        /**
         * Resets the field to null, after which isWithoutProtocol falls back to true and
         * isSetWithoutProtocol returns false.
         */
        public void unsetWithoutProtocol() {
            this.withoutProtocol = null;
        }

    }

}
