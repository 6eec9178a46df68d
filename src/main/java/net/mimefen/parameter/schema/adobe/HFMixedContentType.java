package net.mimefen.parameter.schema.adobe;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlMixed;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for HFMixedContentType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="HFMixedContentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="Page" type="{http://www.adobe.com/schemas/dtd/HeaderFooterSettings}HFPageType"/>
 *         &lt;element name="Date" type="{http://www.adobe.com/schemas/dtd/HeaderFooterSettings}HFDateType"/>
 *         &lt;element name="Bates" type="{http://www.adobe.com/schemas/dtd/HeaderFooterSettings}HFBatesType"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HFMixedContentType", propOrder = {
        "content"
})
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "HFMixedContentType")
public class HFMixedContentType {

    // Mixed content: String text runs sit between JAXBElement wrappers for Page, Date and Bates,
    // in document order. For example, text A, then a Date element, then text B gives three
    // entries: "A", the Date wrapper and "B".
    @XmlElementRefs({
            @XmlElementRef(name = "Page", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "Date", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "Bates", type = JAXBElement.class, required = false)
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
     * {@link JAXBElement }{@code <}{@link HFPageType }{@code >}
     * {@link String } {@link JAXBElement }{@code <}{@link HFDateType }{@code >}
     * {@link JAXBElement }{@code <}{@link HFBatesType }{@code >}
     */
    public List<Serializable> getContent() {
        // Lazily created so this never returns null. Even a read leaves an empty list, which
        // isSetContent still reports as unset.
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }

    /**
     * Returns {@code true} if list 'content' is not {@code null} and has entries.
     */
    public boolean isSetContent() {
        // Null and empty are both treated as unset.
        return (this.content != null) && (!this.content.isEmpty());
    }

    /**
     * Unsets the list {@code content}.
     */
    public void unsetContent() {
        // Drops the list. Any list returned earlier is no longer attached, and the next getContent
        // call creates a new one.
        this.content = null;
    }

}
