/*
 * Request bean of the PDF/A service. It carries the shared parts from BaseOperation plus one pdfa
 * element. JAXB binds the fields directly. Jackson sees only fields marked with JsonProperty,
 * since getter detection is switched off. Fields that are still null are left out of the JSON
 * output.
 */
package net.mimefen.ws.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.schema.operation.PdfaType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of a PDF/A conversion or analysis.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PdfaOperation", propOrder = {"pdfa"})
@XmlRootElement(name = "operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "PdfaOperation", description = "The parameters of a PDF/A conversion or analysis.")
public class PdfaOperation extends BaseOperation {

    // Required in the XML, JSON and OpenAPI descriptions and written after the inherited elements.
    // isSetPdfa is the null check for it.
    @XmlElement(name = "pdfa", required = true)
    @JsonProperty(value = "pdfa", required = true)
    @Schema(name = "pdfa", required = true)
    protected PdfaType pdfa;

    public PdfaType getPdfa() {
        return pdfa;
    }

    public void setPdfa(PdfaType value) {
        this.pdfa = value;
    }

    public boolean isSetPdfa() {
        return (this.pdfa != null);
    }
}
