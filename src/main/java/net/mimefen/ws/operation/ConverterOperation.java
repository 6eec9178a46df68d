/*
 * Request bean of the conversion service. It carries the inherited shared parts plus one converter
 * element, bound through the field by both JAXB and Jackson. ExtConverterOperation extends it
 * without adding fields, under its own XML type name, so both classes read the same request shape.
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

import net.mimefen.parameter.schema.operation.ConverterType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of a conversion to PDF.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConverterOperation", propOrder = {"converter"})
@XmlRootElement(name = "operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "ConverterOperation", description = "The parameters of a conversion to PDF.")
public class ConverterOperation extends BaseOperation {

    // Declared required for XML, JSON and OpenAPI and written after the inherited elements. The
    // setter still takes null, and isSetConverter tells whether a value is present.
    @XmlElement(name = "converter", required = true)
    @JsonProperty(value = "converter", required = true)
    @Schema(name = "converter", required = true)
    protected ConverterType converter;

    public ConverterType getConverter() {
        return converter;
    }

    public void setConverter(ConverterType value) {
        this.converter = value;
    }

    public boolean isSetConverter() {
        return (this.converter != null);
    }
}
