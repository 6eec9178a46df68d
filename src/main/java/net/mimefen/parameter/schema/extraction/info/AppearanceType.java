package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Present if the annotation has an appearance dictionary.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppearanceType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(name = "Metadata_Appearance", description = "Present if the annotation has an appearance dictionary.")
public class AppearanceType {
}
