package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Contains the JSON data for the variables of a template in "Base64 encoded" format or the uri to
 * load it from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TemplateDataType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_TemplateData", description = "Contains the JSON data for the variables of a template in \"Base64 encoded\" format or the uri to load it from.")
public class TemplateDataType extends BinaryFileDataType {
}
