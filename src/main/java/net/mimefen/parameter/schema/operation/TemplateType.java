package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Can be used to define settings for file formats for which a template is
 * required for conversion. As of this writing, these settings apply to the
 * following file formats:
 *
 * <ul>
 * <li>MIME mail (eml)</li>
 * <li>Outlook message (msg)</li>
 * <li>iCalendar (ics) / vCalendar (vcs)</li>
 * <li>vCard (vcf)</li>
 * <li>Serial Vector Format (svg)</li>
 * <li>Text document (txt)</li>
 * </ul>
 * <p>
 * In addition, you can replace the default template with a custom template of
 * your own in "file". You can also use your own variables in this custom
 * template. These variables would then need to be passed with a JSON structure
 * (Base64-encoded) in "data".
 *
 * <p>Java class for TemplateType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TemplateType", propOrder = {

})
@XmlSeeAlso({
    // Lets the JAXB context bind the ConverterTemplateType subclass wherever this type is
    // declared.
    ConverterTemplateType.class
})
@JsonAutoDetect(
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "Can be used to define settings for file formats for which a template is required for conversion. As of this writing, these settings apply to the following file formats:\n\n*   MIME mail (eml)\n*   Outlook message (msg)\n*   iCalendar (ics) / vCalendar (vcs)\n*   vCard (vcf)\n*   Serial Vector Format (svg)\n*   Text document (txt)\n\nIn addition, you can replace the default template with a custom template of your own in \"file\". You can also use your own variables in this custom template. These variables would then need to be passed with a JSON structure (Base64-encoded) in \"data\".", name = "Operation_Template")
public class TemplateType {

    // file and data have no @XmlAttribute, so under FIELD access they bind as child elements named
    // after the fields. The empty propOrder leaves their order open.
    @JsonProperty(value = "file")
    @Schema(name = "file")
    protected TemplateFileType file;
    @JsonProperty(value = "data")
    @Schema(name = "data")
    protected TemplateDataType data;
    // CollapsedStringAdapter trims the XML value and collapses inner whitespace before storing it.
    // The pattern "system|[a-z]{2}" appears only in the schema and is not checked here.
    @XmlAttribute(name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @JsonProperty(value = "language")
    @Schema(name = "language", pattern = "system|[a-z]{2}", description = "An ISO 639-1-compliant language code consisting of 2 letters. If there is one, a localized template will be selected using the language selected here. If not defined, the language in which mimeFen is run will be used.")
    protected String language;

    /**
     * Gets the value of the file property.
     *
     * @return possible object is {@link TemplateFileType }
     */
    public TemplateFileType getFile() {
        // Returns null when no template file was given; no default object is created.
        return file;
    }

    /**
     * Sets the value of the file property.
     *
     * @param value allowed object is {@link TemplateFileType }
     */
    public void setFile(final TemplateFileType value) {
        this.file = value;
    }

    public boolean isSetFile() {
        return (this.file != null);
    }

    /**
     * Gets the value of the data property.
     *
     * @return possible object is {@link TemplateDataType }
     */
    public TemplateDataType getData() {
        // Returns null when unset. The variables in data are only useful together with a custom
        // template in file.
        return data;
    }

    /**
     * Sets the value of the data property.
     *
     * @param value allowed object is {@link TemplateDataType }
     */
    public void setData(final TemplateDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data != null);
    }

    /**
     * Gets the value of the language property.
     *
     * @return possible object is {@link String }
     */
    public String getLanguage() {
        // Unlike the attributes that default to "", this returns null when unset. Null leaves the
        // choice to the server language, per the schema.
        return language;
    }

    /**
     * Sets the value of the language property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLanguage(final String value) {
        this.language = value;
    }

    public boolean isSetLanguage() {
        return (this.language != null);
    }

}
