package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Specifies that a file is to be generated that will contain all texts on the PDF document separated by paragraphs.
 *
 */
@XmlType(name = "ExtractionParagraphsType")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ExtractionParagraphs", description = "Extract text content of the PDF document, separated by paragraphs\n\n" +
        "Generates an ASCII text, XML, or JSON file that will be returned as a result when the web service is called and that will contain all texts in the PDF document separated by paragraphs.\n\n" +
        "In order for this to work, the paragraphs must be found in the PDF as elements. A purely visual separation will not work!")
public class ExtractionParagraphsType extends BaseExtractionType {

}
