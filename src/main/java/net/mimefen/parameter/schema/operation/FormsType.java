/*
 * Groups the forms operations: export, import and flatten, each an optional child element written
 * in that order. Each getter returns its field as is, so null means that operation was not
 * requested. Nothing here stops several operations from being set at once. In JSON the object is
 * wrapped in a single-key object naming its type, which is how it is recognised among the other
 * toolbox operations it extends.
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
 * The forms operation element can be used to export, import or flatten the form data of the
 * document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormsType", propOrder = {
        "export",
        "_import",
        "flatten"
})
@JsonRootName("forms")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxForms",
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
        description = "The forms operation element can be used to export, import or flatten the form data of the document.")
public class FormsType extends BaseToolboxType {

    // Null when no export is requested. getExport does not create a default.
    @XmlElement(name = "export")
    @JsonProperty("export")
    @Schema(name = "export", description = "Exports the form data of the document.")
    protected FormsExportType export;

    // Named _import because import is a reserved Java keyword. The XML element and JSON key are
    // still "import", and propOrder has to use the field name "_import".
    @XmlElement(name = "import")
    @JsonProperty("import")
    @Schema(name = "import", description = "Imports form data into the document.")
    protected FormsImportType _import;

    // Typed as FormsBaseType, which has no fields. Only the presence of the element matters: any
    // non-null value requests flattening.
    @XmlElement(name = "flatten")
    @JsonProperty("flatten")
    @Schema(name = "flatten", description = "Flattens the form fields of the document.")
    protected FormsBaseType flatten;

    /**
     * Exports the form data of the document.
     */
    public FormsExportType getExport() {
        return export;
    }

    public void setExport(FormsExportType value) {
        this.export = value;
    }

    public boolean isSetExport() {
        return (this.export != null);
    }

    /**
     * Imports form data into the document.
     */
    public FormsImportType getImport() {
        // May return null. Note that calling getData on the returned import creates its data
        // object.
        return _import;
    }

    public void setImport(FormsImportType value) {
        this._import = value;
    }

    public boolean isSetImport() {
        return (this._import != null);
    }

    /**
     * Flattens the form fields of the document.
     */
    public FormsBaseType getFlatten() {
        return flatten;
    }

    public void setFlatten(FormsBaseType value) {
        this.flatten = value;
    }

    // The only way to see whether flattening was requested, since the flatten element carries no
    // content.
    public boolean isSetFlatten() {
        return (this.flatten != null);
    }
}
