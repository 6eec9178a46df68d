/*
 * Holds the attributes that point a reader at an application or document to open: a resource path
 * or URL, a description, and a flag to reload instead of caching. JAXB binds the fields directly,
 * and so does Jackson, since getter and setter detection is turned off; an attribute missing on
 * input therefore stays null. The getters hide that null behind defaults, while the isSet methods
 * show whether a value was actually given. NON_DEFAULT also leaves null fields out of JSON output.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "FileSpecificationType"
)
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@io.swagger.v3.oas.annotations.media.Schema(
        name = "Operation_FileSpecification",
        description = "Used to specify the location and additional parameters for running an application or opening a document."
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class FileSpecificationType {

    /**
     * Nullable on purpose: null means the attribute was absent, which isVolatileFile reports as
     * false.
     */
    @XmlAttribute(name = "volatileFile")
    @JsonProperty(value = "volatileFile", defaultValue = "false")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "volatileFile",
            defaultValue = "false",
            description = "This value should be set to true if the selected document will be subject to changes continuously and the reader application should be forced to continuously reload the document instead of caching it.")
    protected Boolean volatileFile;
    @XmlAttribute(name = "description")
    @JsonProperty(value = "description", defaultValue = "")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "description",
            defaultValue = "",
            description = "A description of the application that should be opened.")
    protected String description;
    @XmlAttribute(name = "resourceURL")
    @JsonProperty(value = "resourceURL", defaultValue = "")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "resourceURL",
            defaultValue = "",
            description = "The path or URL for the application / document. Use forward slashes as path separators. It is potentially possible to use platform-specific characters, but this is not recommended. If you do end up using platform-specific characters anyway, they must be preceded by a backslash (‘\\\\').")
    protected String resourceURL;

    /**
     * Unboxes the flag and returns false for null, so callers cannot tell an absent flag from an
     * explicit false without isSetVolatileFile.
     */
    public boolean isVolatileFile() {
        if (volatileFile == null) {
            return false;
        } else {
            return volatileFile;
        }
    }

    /**
     * Any call, even with false, marks the flag as set; use unsetVolatileFile to return to the
     * absent state.
     */
    public void setVolatileFile(boolean value) {
        this.volatileFile = value;
    }

    public boolean isSetVolatileFile() {
        return (this.volatileFile != null);
    }

    public void unsetVolatileFile() {
        this.volatileFile = null;
    }

    /**
     * Returns the empty string for null, matching the declared default.
     */
    public String getDescription() {
        if (description == null) {
            return "";
        } else {
            return description;
        }
    }

    /**
     * Unlike the flag there is no unset method; passing null clears the field, while an empty
     * string counts as set.
     */
    public void setDescription(String value) {
        this.description = value;
    }

    public boolean isSetDescription() {
        return (this.description != null);
    }

    public String getResourceURL() {
        if (resourceURL == null) {
            return "";
        } else {
            return resourceURL;
        }
    }

    public void setResourceURL(String value) {
        this. resourceURL = value;
    }

    public boolean isSetResourceURL() {
        return (this.resourceURL != null);
    }

}
