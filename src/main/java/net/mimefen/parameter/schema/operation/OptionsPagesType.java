/*
 * Holds the page selection for a document as one optional pageInterval child, which JAXB and
 * Jackson read and write as a field.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Selects the pages of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionsPagesType", propOrder = {
        "pageInterval"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_OptionsPages", description = "Selects the pages of the document.")
public class OptionsPagesType {

    // Null means no interval was given; the element or key is then left out of the XML and JSON
    // output, and isSetPageInterval reports false.
    @XmlElement(name = "pageInterval")
    @JsonProperty("pageInterval")
    @Schema(name = "pageInterval", description = "Selects the pages of the document by page range and by odd or even pages.")
    protected PageIntervalType pageInterval;

    /**
     * Selects the pages of the document by page range and by odd or even pages.
     */
    public PageIntervalType getPageInterval() {
        return pageInterval;
    }

    // Stores the reference as given; passing null clears the selection.
    public void setPageInterval(PageIntervalType value) {
        this.pageInterval = value;
    }

    public boolean isSetPageInterval() {
        return (this.pageInterval != null);
    }
}
