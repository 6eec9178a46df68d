package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Contains the data of a custom annotation appearance in "Base64 encoded" format or the uri to
 * load it from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppearanceFileDataType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_AppearanceFileData", description = "Contains the data of a custom annotation appearance in \"Base64 encoded\" format or the uri to load it from.")
public class AppearanceFileDataType extends BinaryFileDataType {
}
