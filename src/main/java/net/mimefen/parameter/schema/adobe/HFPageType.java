package net.mimefen.parameter.schema.adobe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlMixed;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for HFPageType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="HFPageType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="PageIndex">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                   &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}string" default="1" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *           &lt;element name="PageTotalNum">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                   &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}string" default="n" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="offset">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}int">
 *             &lt;minInclusive value="0"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HFPageType", propOrder = {
        "content"
})
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HFPageType")
public class HFPageType {

    // Mixed content: String text is interleaved with JAXBElement wrappers for PageIndex and
    // PageTotalNum, kept in document order. The list may be empty, as the choice has minOccurs 0.
    @XmlElementRefs({
            @XmlElementRef(name = "PageIndex", type = JAXBElement.class),
            @XmlElementRef(name = "PageTotalNum", type = JAXBElement.class)
    })
    @XmlMixed
    @JsonProperty("content")
    @Schema(name = "content")
    protected List<Serializable> content;
    // Boxed so that absence (null) differs from 0. The minimum of 0 is only declared in the
    // schema; setOffset stores any int, negatives included.
    @XmlAttribute(name = "offset")
    @JsonProperty(value = "offset", defaultValue = "0")
    @Schema(name = "offset", defaultValue = "0", minimum = "0")
    protected Integer offset;

    /**
     * Gets the value of the content property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the content property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getContent().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link HFPageType.PageIndex }{@code >}
     * {@link String } {@link JAXBElement }{@code <}{@link HFPageType.PageTotalNum
     * }{@code >}
     */
    public List<Serializable> getContent() {
        // Created on first access, so the result is never null, and edits to it change this
        // object.
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }

    /**
     * Returns {@code true} if list 'content' is not {@code null} and has entries.
     */
    public boolean isSetContent() {
        // Empty counts as unset, like null.
        return (this.content != null) && (!this.content.isEmpty());
    }

    /**
     * Unsets the list {@code content}.
     */
    public void unsetContent() {
        // Lists returned before this call are detached, and the next getContent call makes a fresh
        // one.
        this.content = null;
    }

    /**
     * Gets the value of the offset property.
     */
    public int getOffset() {
        // Absent reads as 0, the same as an explicit 0. isSetOffset tells them apart.
        if (offset == null) {
            return 0;
        } else {
            return offset;
        }
    }

    /**
     * Sets the value of the offset property.
     */
    public void setOffset(int value) {
        this.offset = value;
    }

    /**
     * Returns {@code true} if attribute 'offset' is not {@code null}.
     */
    public boolean isSetOffset() {
        return (this.offset != null);
    }

    /**
     * Unsets the attribute offset.
     */
    public void unsetOffset() {
        // Clears the offset, and getOffset then reads 0.
        this.offset = null;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained within
     * this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
     *       &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}string" default="1" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "PageIndexHFPageType")
    public static class PageIndex {

        /**
         * Kept as a String exactly as given, not parsed as a number. Null means absent.
         */
        @XmlAttribute(name = "format")
        @JsonProperty(value = "format", defaultValue = "1")
        @Schema(name = "format", defaultValue = "1")
        protected String format;

        /**
         * Absent reads as the schema default "1".
         */
        public String getFormat() {
            if (format == null) {
                return "1";
            } else {
                return format;
            }
        }

        /**
         * No unset method exists, so setFormat(null) returns to the default.
         */
        public void setFormat(String value) {
            this.format = value;
        }

        /**
         * True only for a stored value. The default that getFormat supplies does not count.
         */
        public boolean isSetFormat() {
            return (this.format != null);
        }

    }


    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained within
     * this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
     *       &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}string" default="n" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "PageTotalNumHFPageType")
    public static class PageTotalNum {

        /**
         * Same pattern as PageIndex.format, with a different default.
         */
        @XmlAttribute(name = "format")
        @JsonProperty(value = "format", defaultValue = "n")
        @Schema(name = "format", defaultValue = "n")
        protected String format;

        /**
         * Absent reads as the schema default "n".
         */
        public String getFormat() {
            if (format == null) {
                return "n";
            } else {
                return format;
            }
        }

        /**
         * setFormat(null) brings back the default, as there is no unset method.
         */
        public void setFormat(String value) {
            this.format = value;
        }

        public boolean isSetFormat() {
            return (this.format != null);
        }

    }

}
