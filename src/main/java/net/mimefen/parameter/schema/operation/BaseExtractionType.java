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

/**
 * General attributes for the content elements.
 * 
 * <p>
 * Java class for BaseExtractionType complex type.
 *
 */
// @formatter:off
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseExtractionType")
@XmlSeeAlso({
        // Extraction subtypes listed here are known to JAXB when bound through this base. A new
        // extraction type must be added to this list.
        ExtractionTextType.class,
        ExtractionLinksType.class,
        ExtractionInfoType.class,
        ExtractionWordsType.class,
        ExtractionParagraphsType.class
})
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(description = "General attributes for the content elements.",
        name = "Operation_BaseExtraction")
// @formatter:on
public class BaseExtractionType {

  // The output format type (optional, defaults xml)
  @XmlAttribute(name = "fileFormat")
  @JsonProperty(value = "fileFormat", defaultValue = "xml")
  // @formatter:off
  @Schema(
          name = "fileFormat",
          defaultValue = "xml",
          description = "Used to define the output format for the PDF document text contents being extracted.\n\n" +
                  "*   text = Text document\n" +
                  "*   xml = XML document\n" +
                  "*   json = JSON data structure"
  )
  // @formatter:on
  protected ExtractionFileFormatType fileFormat;

  // The page/pages to extract content from (optional, defaults to "")
  @XmlAttribute(name = "pages")
  @JsonProperty(value = "pages", defaultValue = "")
  // @formatter:off
  @Schema(
          name = "pages",
          defaultValue = "",
          description = "Used to define which page(s) should be used for the extraction mode. The page number can be either an individual page, a page range, or a " +
                  "list (separated with commas) (e.g., \"1,5-6,9\"). A blank value or \"\\*\" selects all pages of the PDF document."
  )
  // @formatter:on
  protected String pages;

  /**
   * Gets the value of the fileFormat property.
   * 
   * @return possible object is {@link ExtractionFileFormatType }
   * 
   */
  public ExtractionFileFormatType getFileFormat() {
    // An absent format falls back to XML, matching the declared defaultValue "xml". The field
    // itself stays null, so JSON output leaves it out.
    if (fileFormat == null) {
      return ExtractionFileFormatType.XML;
    } else {
      return fileFormat;
    }
  }

  /**
   * Sets the value of the fileFormat property.
   * 
   * @param value
   *          allowed object is {@link ExtractionFileFormatType }
   * 
   */
  public void setFileFormat(ExtractionFileFormatType value) {
    this.fileFormat = value;
  }

  /**
   * Checks if fileFormat is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetFileFormat() {
    return (this.fileFormat != null);
  }

  /**
   * Gets the value of the pages property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPages() {
    // Per the schema, blank and "*" both select all pages, and "1,5-6,9" picks pages 1, 5, 6 and
    // 9. Nothing here parses the string.
    if (pages == null) {
      return "";
    } else {
      return pages;
    }
  }

  /**
   * Sets the value of the pages property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setPages(String value) {
    this.pages = value;
  }

  /**
   * Checks if pages is set.
   * 
   * @return returns true if property is set
   * 
   */
  public boolean isSetPages() {
    return (this.pages != null);
  }
}
