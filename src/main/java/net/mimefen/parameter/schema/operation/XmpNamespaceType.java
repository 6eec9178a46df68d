/*
 * Holds the three attributes that identify the namespace of an XMP extension schema: its name,
 * prefix and URI. Each is a nullable String, where null means the attribute was absent. Each
 * getter then returns the empty string, and the matching isSet method reports whether a value was
 * actually given.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The namespace of the XMP extension schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XmpNamespaceType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_XmpNamespace", description = "The namespace of the XMP extension schema.")
public class XmpNamespaceType {

    @XmlAttribute(name = "namespaceName")
    @JsonProperty(value = "namespaceName", defaultValue = "")
    @Schema(name = "namespaceName", defaultValue = "", description = "The name of the namespace.")
    protected String namespaceName;

    @XmlAttribute(name = "namespacePrefix")
    @JsonProperty(value = "namespacePrefix", defaultValue = "")
    @Schema(name = "namespacePrefix", defaultValue = "", description = "The prefix of the namespace.")
    protected String namespacePrefix;

    @XmlAttribute(name = "namespaceURI")
    @JsonProperty(value = "namespaceURI", defaultValue = "")
    @Schema(name = "namespaceURI", defaultValue = "", description = "The URI of the namespace.")
    protected String namespaceURI;

    /**
     * The name of the namespace.
     * Unset reads as "".
     */
    public String getNamespaceName() {
        // Callers can use the result without a null check. Only isSetNamespaceName tells an unset
        // attribute apart from one explicitly set to an empty string.
        if (namespaceName == null) {
            return "";
        } else {
            return namespaceName;
        }
    }

    /**
     * There is no unset method; passing null returns the field to the unset state, and the same
     * holds for the prefix and URI setters.
     */
    public void setNamespaceName(String value) {
        this.namespaceName = value;
    }

    public boolean isSetNamespaceName() {
        return (this.namespaceName != null);
    }

    /**
     * The prefix of the namespace.
     * Unset reads as "".
     */
    public String getNamespacePrefix() {
        if (namespacePrefix == null) {
            return "";
        } else {
            return namespacePrefix;
        }
    }

    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    public boolean isSetNamespacePrefix() {
        return (this.namespacePrefix != null);
    }

    /**
     * The URI of the namespace.
     * Unset reads as "".
     */
    public String getNamespaceURI() {
        if (namespaceURI == null) {
            return "";
        } else {
            return namespaceURI;
        }
    }

    public void setNamespaceURI(String value) {
        this.namespaceURI = value;
    }

    public boolean isSetNamespaceURI() {
        return (this.namespaceURI != null);
    }
}
