package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * An element of this type defines header and footer values for a page of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderFooterType", propOrder = {"font", "margin", "header", "footer"})
@JsonAutoDetect(
  getterVisibility = JsonAutoDetect.Visibility.NONE,
  isGetterVisibility = JsonAutoDetect.Visibility.NONE,
  setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(
    name = "Metadata_HeaderFooter",
    description = "An element of this type defines header and footer values for a page of the document."
)
public class HeaderFooterType {

  // The class propOrder writes font, margin, header and footer in that order, so a new child field
  // must be listed there too. required = true is only XML metadata: setFont accepts null, and
  // getFont then returns null.
  @XmlElement(required = true)
  @JsonProperty("font")
  @Schema(name = "font")
  protected FontType font;

  // As with font, a missing margin is not rejected here; getMargin returns null until it is set.
  @XmlElement(required = true)
  @JsonProperty("margin")
  @Schema(name = "margin")
  protected MarginType margin;

  // There is no XmlElement annotation, but field access still binds header as a child element
  // named after the field. NON_NULL leaves it out of JSON while it is null.
  @JsonProperty("header")
  @Schema(name = "header", description = "Selects the values for a page header.")
  protected Header header;

  @JsonProperty("footer")
  @Schema(name = "footer", description = "Selects the values for a page footer.")
  protected Footer footer;

  // Null means the attribute was absent. The getter turns that into "", so only isSetObjectKey
  // tells an absent key from an empty one.
  @XmlAttribute(name = "objectKey")
  @JsonProperty(value = "objectKey", defaultValue = "")
  @Schema(
      name = "objectKey",
      defaultValue = "",
      description = "The object ID of the header/footer definition. **Info:** "
          + "A PDF object ID consists of two numbers, where the first number selects the object's number "
          + "and the second the \"generation\" of the object. The object ID shall always be unique "
          + "within the context of the document and can be used to select a specific object."
  )
  protected String objectKey;

  // Boxed so that "not given" stays distinct from page 0. The schema minimum of 0 is not checked
  // by setPage, so negative numbers are stored as given.
  @XmlAttribute(name = "page")
  @JsonProperty(value = "page", defaultValue = "0")
  @Schema(
      name = "page",
      defaultValue = "0",
      minimum = "0",
      description = "The page headers/footers shall be defined for."
  )
  protected Integer page;

  // The adapter trims and collapses whitespace when the attribute is read from XML. The pattern,
  // such as "#1A2B3C", is only declared; setColor stores any string. Unlike the other strings,
  // color has no "" fallback, so getColor returns null when unset.
  @XmlAttribute(name = "color")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @JsonProperty("color")
  @Schema(
      name = "color",
      pattern = "#[0-9a-fA-F]{6}",
      description = "The text of headers and footers color."
  )
  protected String color;

  /**
   * Gets the value of the font property.
   *
   * @return possible object is {@link FontType }
   */
  public FontType getFont() {
    return font;
  }

  /**
   * Sets the value of the font property.
   *
   * @param value allowed object is {@link FontType }
   */
  public void setFont(FontType value) {
    this.font = value;
  }

  /**
   * Returns if the property "font" is set (filled)
   */
  public boolean isSetFont() {
    return this.font != null;
  }

  /**
   * Gets the value of the margin property.
   *
   * @return possible object is {@link MarginType }
   */
  public MarginType getMargin() {
    return margin;
  }

  /**
   * Sets the value of the margin property.
   *
   * @param value allowed object is {@link MarginType }
   */
  public void setMargin(MarginType value) {
    this.margin = value;
  }

  /**
   * Returns if the property "margin" is set (filled)
   */
  public boolean isSetMargin() {
    return this.margin != null;
  }

  /**
   * Gets the value of the header property.
   *
   * @return possible object is {@link Header }
   */
  public Header getHeader() {
    // Returns null when no header was given; unlike the attribute getters, there is no default
    // object.
    return header;
  }

  /**
   * Sets the value of the header property.
   *
   * @param value allowed object is {@link Header }
   */
  public void setHeader(Header value) {
    this.header = value;
  }

  /**
   * Returns if the property "header" is set (filled)
   */
  public boolean isSetHeader() {
    return this.header != null;
  }

  /**
   * Gets the value of the footer property.
   *
   * @return possible object is {@link Footer }
   */
  public Footer getFooter() {
    return footer;
  }

  /**
   * Sets the value of the footer property.
   *
   * @param value allowed object is {@link Footer }
   */
  public void setFooter(Footer value) {
    this.footer = value;
  }

  /**
   * Returns if the property "footer" is set (filled)
   */
  public boolean isSetFooter() {
    return this.footer != null;
  }

  /**
   * Gets the value of the objectKey property.
   *
   * @return possible object is {@link String }
   */
  public String getObjectKey() {
    // The fallback matches the declared default "", so callers never receive null here.
    if (objectKey == null) {
      return "";
    }
    else {
      return objectKey;
    }
  }

  /**
   * Sets the value of the objectKey property.
   *
   * @param value allowed object is {@link String }
   */
  public void setObjectKey(String value) {
    this.objectKey = value;
  }

  /**
   * Returns if the property "objectKey" is set (filled)
   */
  public boolean isSetObjectKey() {
    return this.objectKey != null;
  }

  /**
   * Gets the value of the page property.
   */
  public int getPage() {
    // This guard is needed because returning a null Integer as int would throw
    // NullPointerException on unboxing.
    if (page == null) {
      return 0;
    }
    else {
      return page;
    }
  }

  /**
   * Sets the value of the page property.
   */
  public void setPage(int value) {
    // The int parameter cannot carry null, so unsetPage is the only way to clear the value again.
    this.page = value;
  }

  /**
   * Returns if the property "page" is set (filled)
   */
  public boolean isSetPage() {
    return this.page != null;
  }

  /**
   * Undo the setting of the property "page"
   */
  public void unsetPage() {
    this.page = null;
  }

  /**
   * Gets the value of the color property.
   *
   * @return possible object is {@link String }
   */
  public String getColor() {
    return color;
  }

  /**
   * Sets the value of the color property.
   *
   * @param value allowed object is {@link String }
   */
  public void setColor(String value) {
    this.color = value;
  }

  /**
   * Returns if the property "color" is set (filled)
   */
  public boolean isSetColor() {
    return this.color != null;
  }

  /**
   * <p>Java class for anonymous complex type.
   *
   * <p>The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>
   * &lt;complexType>
   *   &lt;complexContent>
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *       &lt;attribute name="left" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
   *       &lt;attribute name="center" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
   *       &lt;attribute name="right" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  @JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
  )
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @Schema(name = "Metadata_FooterHeaderFooter")
  public static class Footer {

    /**
     * Footer and Header have the same three attributes but are separate types with their own
     * schema names, so a change to one usually has to be made in the other. Each attribute is null
     * when absent.
     */
    @XmlAttribute(name = "left")
    @JsonProperty(value = "left", defaultValue = "")
    @Schema(
        name = "left",
        defaultValue = "",
        description = "The value displayed at the left of the footer."
    )
    protected String left;

    @XmlAttribute(name = "center")
    @JsonProperty(value = "center", defaultValue = "")
    @Schema(
        name = "center",
        defaultValue = "",
        description = "The value displayed at the center of the footer."
    )
    protected String center;

    @XmlAttribute(name = "right")
    @JsonProperty(value = "right", defaultValue = "")
    @Schema(
        name = "right",
        defaultValue = "",
        description = "The value displayed at the right of the footer."
    )
    protected String right;

    /**
     * Gets the value of the left property.
     *
     * @return possible object is {@link String }
     */
    public String getLeft() {
      // An absent attribute reads as "", matching the declared default; isSetLeft tells absent
      // apart from explicitly empty.
      if (left == null) {
        return "";
      }
      else {
        return left;
      }
    }

    /**
     * Sets the value of the left property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLeft(String value) {
      // Passing null clears the attribute, so isSetLeft becomes false and getLeft returns ""
      // again.
      this.left = value;
    }

    /**
     * Returns if the property "left" is set (filled)
     */
    public boolean isSetLeft() {
      return this.left != null;
    }

    /**
     * Gets the value of the center property.
     *
     * @return possible object is {@link String }
     */
    public String getCenter() {
      // This uses the same fallback as getLeft: null reads as "".
      if (center == null) {
        return "";
      }
      else {
        return center;
      }
    }

    /**
     * Sets the value of the center property.
     *
     * @param value allowed object is {@link String }
     */
    public void setCenter(String value) {
      this.center = value;
    }

    /**
     * Returns if the property "center" is set (filled)
     */
    public boolean isSetCenter() {
      return this.center != null;
    }

    /**
     * Gets the value of the right property.
     *
     * @return possible object is {@link String }
     */
    public String getRight() {
      if (right == null) {
        return "";
      }
      else {
        return right;
      }
    }

    /**
     * Sets the value of the right property.
     *
     * @param value allowed object is {@link String }
     */
    public void setRight(String value) {
      this.right = value;
    }

    /**
     * Returns if the property "right" is set (filled)
     */
    public boolean isSetRight() {
      return this.right != null;
    }

  }

  /**
   * <p>Java class for anonymous complex type.
   *
   * <p>The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>
   * &lt;complexType>
   *   &lt;complexContent>
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
   *       &lt;attribute name="left" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
   *       &lt;attribute name="center" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
   *       &lt;attribute name="right" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
   *     &lt;/restriction>
   *   &lt;/complexContent>
   * &lt;/complexType>
   * </pre>
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
  @JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
  )
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @Schema(name = "Metadata_HeaderHeaderFooter")
  public static class Header {

    /**
     * Mirrors Footer field for field; only the descriptions and the schema name differ.
     */
    @XmlAttribute(name = "left")
    @JsonProperty(value = "left", defaultValue = "")
    @Schema(
        name = "left",
        defaultValue = "",
        description = "The value displayed at the left of the header."
    )
    protected String left;

    @XmlAttribute(name = "center")
    @JsonProperty(value = "center", defaultValue = "")
    @Schema(
        name = "center",
        defaultValue = "",
        description = "The value displayed at the center of the header."
    )
    protected String center;

    @XmlAttribute(name = "right")
    @JsonProperty(value = "right", defaultValue = "")
    @Schema(
        name = "right",
        defaultValue = "",
        description = "The value displayed at the right of the header."
    )
    protected String right;

    /**
     * Gets the value of the left property.
     *
     * @return possible object is {@link String }
     */
    public String getLeft() {
      // An absent attribute reads as ""; isSetLeft separates absent from an explicit empty value.
      if (left == null) {
        return "";
      }
      else {
        return left;
      }
    }

    /**
     * Sets the value of the left property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLeft(String value) {
      this.left = value;
    }

    /**
     * Returns if the property "left" is set (filled)
     */
    public boolean isSetLeft() {
      return this.left != null;
    }

    /**
     * Gets the value of the center property.
     *
     * @return possible object is {@link String }
     */
    public String getCenter() {
      if (center == null) {
        return "";
      }
      else {
        return center;
      }
    }

    /**
     * Sets the value of the center property.
     *
     * @param value allowed object is {@link String }
     */
    public void setCenter(String value) {
      this.center = value;
    }

    /**
     * Returns if the property "center" is set (filled)
     */
    public boolean isSetCenter() {
      return this.center != null;
    }

    /**
     * Gets the value of the right property.
     *
     * @return possible object is {@link String }
     */
    public String getRight() {
      if (right == null) {
        return "";
      }
      else {
        return right;
      }
    }

    /**
     * Sets the value of the right property.
     *
     * @param value allowed object is {@link String }
     */
    public void setRight(String value) {
      this.right = value;
    }

    /**
     * Returns if the property "right" is set (filled)
     */
    public boolean isSetRight() {
      return this.right != null;
    }

  }

}
