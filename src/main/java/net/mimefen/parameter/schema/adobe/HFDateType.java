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
 * Java class for HFDateType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="HFDateType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="Month">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                   &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}int" default="0" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *           &lt;element name="Day">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                   &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}int" default="0" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *           &lt;element name="Year">
 *             &lt;complexType>
 *               &lt;simpleContent>
 *                 &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                   &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}int" default="0" />
 *                 &lt;/extension>
 *               &lt;/simpleContent>
 *             &lt;/complexType>
 *           &lt;/element>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HFDateType", propOrder = {
        "content"
})
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HFDateType")
public class HFDateType {

    // Mixed content: the list holds String text runs between JAXBElement wrappers for Month, Day
    // and Year, in document order. Any mix or count is allowed, including none, as the schema's
    // choice permits.
    @XmlElementRefs({
            @XmlElementRef(name = "Month", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "Day", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "Year", type = JAXBElement.class, required = false)
    })
    @XmlMixed
    @JsonProperty("content")
    @Schema(name = "content")
    protected List<Serializable> content;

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
     * {@link JAXBElement }{@code <}{@link HFDateType.Month }{@code >}
     * {@link String } {@link JAXBElement }{@code <}{@link HFDateType.Day }{@code >}
     * {@link JAXBElement }{@code <}{@link HFDateType.Year }{@code >}
     */
    public List<Serializable> getContent() {
        // Created on first access, so this getter never returns null. Even a read-only call leaves
        // an empty list behind, which isSetContent still treats as unset.
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }

    /**
     * Returns {@code true} if list 'content' is not {@code null} and has entries.
     */
    public boolean isSetContent() {
        // An empty list counts as unset, the same as null.
        return (this.content != null) && (!this.content.isEmpty());
    }

    /**
     * Unsets the list {@code content}.
     */
    public void unsetContent() {
        // Lists handed out before this call are detached: items added to them later no longer
        // reach this object, and the next getContent call starts a fresh list.
        this.content = null;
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
     *       &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}int" default="0" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "DayHFDateType")
    public static class Day {

        /**
         * Boxed so that an absent attribute (null) can be told apart from an explicit 0.
         */
        @XmlAttribute(name = "format")
        @JsonProperty(value = "format", defaultValue = "0")
        @Schema(name = "format", defaultValue = "0")
        protected Integer format;

        /**
         * Absent reads as 0, the schema default, so this cannot tell an explicit 0 from no
         * attribute. Use isSetFormat for that.
         */
        public int getFormat() {
            if (format == null) {
                return 0;
            } else {
                return format;
            }
        }

        /**
         * Storing 0 still marks the attribute as set.
         */
        public void setFormat(int value) {
            this.format = value;
        }

        public boolean isSetFormat() {
            return (this.format != null);
        }

        /**
         * Returns the attribute to absent, and getFormat yields 0 again.
         */
        public void unsetFormat() {
            this.format = null;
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
     *       &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}int" default="0" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "MonthHFDateType")
    public static class Month {

        /**
         * Boxed for the same reason as Day.format: null means absent, which differs from an
         * explicit 0.
         */
        @XmlAttribute(name = "format")
        @JsonProperty(value = "format", defaultValue = "0")
        @Schema(name = "format", defaultValue = "0")
        protected Integer format;

        /**
         * Absent reads as the schema default 0. isSetFormat tells that apart from a stored 0.
         */
        public int getFormat() {
            if (format == null) {
                return 0;
            } else {
                return format;
            }
        }

        public void setFormat(int value) {
            this.format = value;
        }

        public boolean isSetFormat() {
            return (this.format != null);
        }

        public void unsetFormat() {
            // Clears the stored value, and later reads fall back to 0.
            this.format = null;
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
     *       &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}int" default="0" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    @JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "YearHFDateType")
    public static class Year {

        /**
         * As in Day and Month, null marks the attribute as absent.
         */
        @XmlAttribute(name = "format")
        @JsonProperty(value = "format", defaultValue = "0")
        @Schema(name = "format", defaultValue = "0")
        protected Integer format;

        /**
         * Absent reads as 0. Check isSetFormat to know whether 0 was actually given.
         */
        public int getFormat() {
            if (format == null) {
                return 0;
            } else {
                return format;
            }
        }

        public void setFormat(int value) {
            this.format = value;
        }

        public boolean isSetFormat() {
            return (this.format != null);
        }

        public void unsetFormat() {
            // Clears the stored value, and getFormat falls back to 0.
            this.format = null;
        }

    }

}
