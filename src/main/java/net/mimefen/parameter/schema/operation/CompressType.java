/*
 * Holds the settings of a compress operation, adding one optional compressObjects element to the
 * shared toolbox operation settings from BaseToolboxType. JAXB reads and writes the field
 * directly. Jackson is limited to the annotated field because getter and setter detection is
 * switched off. In JSON the object is wrapped in an outer object keyed by its type name, and a
 * null field is left out of the output. The Schema extension tells code generation that the
 * OpenAPI model extends Operation_BaseToolbox.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The compress operation element can be used to reduce the file size of the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompressType", propOrder = {
        "compressObjects"
})
@JsonRootName("compress")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxCompress",
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(
                                        name = "extends",
                                        value = "Operation_BaseToolbox"
                                )
                        }
                )
        },
        description = "The compress operation element can be used to reduce the file size of the document.")
public class CompressType extends BaseToolboxType {

    // Null means the element was not given; there is no built-in default, so the getter returns
    // null in that case.
    @XmlElement(name = "compressObjects")
    @JsonProperty("compressObjects")
    @Schema(name = "compressObjects", description = "Writes the objects of the document into object streams.")
    protected CompressObjectsType compressObjects;

    /**
     * Writes the objects of the document into object streams.
     */
    public CompressObjectsType getCompressObjects() {
        return compressObjects;
    }

    // Passing null clears the element again, since there is no separate unset method.
    public void setCompressObjects(CompressObjectsType value) {
        this.compressObjects = value;
    }

    // True once an element was read or set, so callers can tell an absent element from a present
    // one.
    public boolean isSetCompressObjects() {
        return (this.compressObjects != null);
    }
}
