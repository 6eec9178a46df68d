package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * A file used by a transformation: an XSLT stylesheet or a resource it refers to by the given name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XslTransformationFileType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_XslTransformationFile",
        description = "A file used by a transformation: an XSLT stylesheet or a resource it refers to by the given name.")
public class XslTransformationFileType extends BinaryFileDataType {

    /**
     * The name is an attribute on the file element, next to the content it inherits from
     * BinaryFileDataType.
     */
    @XmlAttribute(name = "name")
    @JsonProperty(value = "name", defaultValue = "")
    @Schema(name = "name", defaultValue = "",
            description = "The name the file is referred to by the other files of the transformation.")
    protected String name;

    /**
     * The name the file is referred to by the other files of the transformation.
     */
    public String getName() {
        // Null reads as "", so an unnamed file and one named "" look the same here. isSetName
        // tells them apart.
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }
}
