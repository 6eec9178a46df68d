/*
 * Models the xmp operation as a BaseToolboxType with two child elements: the namespace, described
 * by XmpNamespaceType, and the property data, held in XmpFileDataType. In XML the children are
 * written in the propOrder sequence, namespace before data. Both fields stay null until they are
 * set or read. The getters return them as they are, with no default object.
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
 * The xmp operation element can be used to add a custom XMP extension schema to the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XmpType", propOrder = {
        "namespace",
        "data"
})
@JsonRootName("xmp")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxXmp",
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
        description = "The xmp operation element can be used to add a custom XMP extension schema to the document.")
public class XmpType extends BaseToolboxType {

    // Unlike the string getters of XmpNamespaceType, getNamespace returns null when the element is
    // absent. Callers therefore check isSetNamespace before reading the name, prefix or URI.
    @XmlElement(name = "namespace")
    @JsonProperty("namespace")
    @Schema(name = "namespace", description = "The namespace of the XMP extension schema.")
    protected XmpNamespaceType namespace;

    // The class-level @JsonTypeInfo wraps the JSON form of this object in a single-key object that
    // names its type. These fields are bound directly because getter detection is off.
    @XmlElement(name = "data")
    @JsonProperty("data")
    @Schema(name = "data", description = "The JSON list of the XMP properties.")
    protected XmpFileDataType data;

    /**
     * The namespace of the XMP extension schema.
     */
    public XmpNamespaceType getNamespace() {
        return namespace;
    }

    public void setNamespace(XmpNamespaceType value) {
        this.namespace = value;
    }

    public boolean isSetNamespace() {
        return (this.namespace != null);
    }

    /**
     * The JSON list of the XMP properties.
     */
    public XmpFileDataType getData() {
        return data;
    }

    public void setData(XmpFileDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data != null);
    }
}
