package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Extract the PDF document's words.
 *
 * Generates an ASCII text, XML, or JSON file that will be returned as a result when the web
 * service is called and that will contain all words of the PDF document with their positions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtractionWordsType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ExtractionWords", description = "Extract the PDF document's words.\n\nGenerates an ASCII text, XML, or JSON file that will be returned as a result when the web service is called and that will contain all words of the PDF document with their positions.")
public class ExtractionWordsType extends BaseExtractionType {
}
