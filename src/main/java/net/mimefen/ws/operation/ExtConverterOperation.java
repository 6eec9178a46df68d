package net.mimefen.ws.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of a conversion to PDF as the REST interface takes them: the same parts as a
 * SOAP conversion request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtConverterOperation")
@XmlRootElement(name = "operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "ExtConverterOperation", description = "The parameters of a conversion to PDF.")
public class ExtConverterOperation extends ConverterOperation {
}
