package net.mimefen.parameter.schema.operation;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Jackson binds the annotated fields directly because getter and setter detection is off. The
 * defaults the getters supply are therefore never written, and null fields are left out of JSON.
 * The empty propOrder lets the XML elements appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HtmlTranscribeType", propOrder = {})
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Converts the given document into a HTML representation.", name = "Operation_HtmlTranscribe")
public class HtmlTranscribeType {

	// JAXB and Jackson both create instances through this no-argument constructor, which leaves
	// every field null.
	public HtmlTranscribeType() {
	}

	@JsonProperty("svgFormat")
	@Schema(name = "svgFormat", description = "Selects parameters for the creation of SVGs, possibly contained in resulting documents.")
	protected SvgFormatType svgFormat;

	/**
	 * Selects parameters for the creation of SVGs, possibly contained in resulting documents.
	 * 
	 * @return
	 *         possible object is {@link SvgFormatType }
	 * 
	 */
	public SvgFormatType getSvgFormat() {

		return svgFormat;

	}

	/**
	 * Sets the value of svgFormat.
	 * 
	 * @param value allowed object is {@link SvgFormatType }
	 * 
	 */
	public void setSvgFormat(SvgFormatType value) {

		svgFormat = value;

	}

	public boolean isSetSvgFormat() {

		return (this.svgFormat != null);

	}

	@XmlAttribute(name = "pages")
	@JsonProperty(value = "pages", defaultValue = "1")
	@Schema(name = "pages", defaultValue = "1",
			description = "Specifies which page(s) to convert. The page number can be either a single page, a range of pages or a list (separated by commas) (e.g. \"1,5-6,9\"). The specification of all pages is done with \"\\*\".")
	protected String pages;

	/**
	 * Specifies which page(s) to convert. The page number can be either a single page, a
	 * range of pages or a list (separated by commas) (e.g. "1,5-6,9"). The
	 * specification of all pages is done with "\*".
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPages() {
		// An unset value reads as "1", the first page only. isSetPages tells this apart from an
		// explicit "1".
		if (pages == null) {
			return "1";
		} else {
			return pages;
		}
	}

	/**
	 * Sets the value of pages.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setPages(String value) {
		this.pages = value;
	}

	public boolean isSetPages() {
		return (this.pages != null);
	}

	@XmlAttribute(name = "dpi")
	@JsonProperty(value = "dpi", defaultValue = "72")
	@Schema(name = "dpi", defaultValue = "72",
			description = "This parameter sets the DPI resolution of the document. The larger the value, the larger the X/Y resolution of the document's pages and generated raster graphics. Also, as the DPI resolution increases, so does the byte size of the document.",
			minimum = "0", maximum = "9600")
	protected Integer dpi;

	/**
	 * This parameter sets the DPI resolution of the document. The larger the
	 * value, the larger the X/Y resolution of the document's pages and generated
	 * raster graphics. Also, as the DPI resolution increases, so does the byte
	 * size of the document.
	 * 
	 */
	public int getDpi() {
		// An unset value reads as 72. The 0 to 9600 range in the schema is not checked here, so
		// setDpi stores any int.
		if (dpi == null) {
			return 72;
		} else {
			return dpi;
		}
	}

	/**
	 * Sets the value of dpi.
	 * 
	 */
	public void setDpi(int value) {
		this.dpi = value;
	}

	public boolean isSetDpi() {
		return (this.dpi != null);
	}

	// setDpi takes a primitive, so this is the only way to return dpi to the unset state.
	public void unsetDpi() {
		this.dpi = null;
	}

}
