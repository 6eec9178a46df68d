package net.mimefen.ws.rest.document.info;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The form of a PDF document: its fields with the paths of their values in the form data, and the
 * form data itself (Base64 encoded XML for AcroForms, XDP for XFA forms).
 */
@Schema(name = "Document_InfoForm", description = "The form fields and form data of a PDF document.",
        accessMode = Schema.AccessMode.READ_ONLY)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DocumentInfoForm extends AbstractDocumentInfo {

    /**
     * Final, with no setter: fields are only added through addField. The getter hands out this
     * same list.
     */
    @JsonProperty("fields")
    @ArraySchema(schema = @Schema(implementation = DocumentInfoFormField.class, description = "The fields of the form."))
    @NotNull
    private final List<DocumentInfoFormField> fields = new ArrayList<>();

    /**
     * Never null: an empty string means no form data and is still written, unlike null.
     */
    @JsonProperty("value")
    @Schema(description = "The form data, Base64 encoded: XML for AcroForms, XDP for XFA forms.")
    @NotNull
    private String value = "";

    /**
     * FORM must stay paired with this class in DocumentInfoType, or the factory refuses to create
     * it.
     */
    public DocumentInfoForm() {
        super(DocumentInfoType.FORM);
    }

    @NotNull
    public List<DocumentInfoFormField> getFields() {
        return fields;
    }

    public void addField(@NotNull DocumentInfoFormField field) {
        fields.add(field);
    }

    @NotNull
    public String getValue() {
        return value;
    }

    public void setValue(@NotNull String value) {
        this.value = value;
    }

    /**
     * A field of the form: its fully qualified name, the XPath of its value in the form data, and
     * for XFA forms how its XFA field binds to the data.
     */
    @Schema(name = "Document_InfoFormField", description = "A field of the form.")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class DocumentInfoFormField {

        @JsonProperty("fullyQualifiedName")
        @Schema(description = "The fully qualified name of the field.")
        @NotNull
        private String fullyQualifiedName = "";

        @JsonProperty("dataXPath")
        @Schema(description = "The XPath of the field´s value in the form data.")
        @NotNull
        private String dataXPath = "";

        /**
         * Null for AcroForm fields; NON_NULL then omits "xfa" from the JSON. The getter name
         * implies the same implicit name as this field, so both map to "xfa".
         */
        @JsonProperty("xfa")
        @Schema(description = "The XFA binding of the field (XFA forms only).")
        @Nullable
        private DocumentInfoXfaField documentInfoFieldXFA;

        @NotNull
        public String getFullyQualifiedName() {
            return fullyQualifiedName;
        }

        public void setFullyQualifiedName(@NotNull String fullyQualifiedName) {
            this.fullyQualifiedName = fullyQualifiedName;
        }

        @NotNull
        public String getDataXPath() {
            return dataXPath;
        }

        public void setDataXPath(@NotNull String dataXPath) {
            this.dataXPath = dataXPath;
        }

        @Nullable
        public DocumentInfoXfaField getDocumentInfoFieldXFA() {
            return documentInfoFieldXFA;
        }

        public void setDocumentInfoFieldXFA(@Nullable DocumentInfoXfaField documentInfoFieldXFA) {
            this.documentInfoFieldXFA = documentInfoFieldXFA;
        }
    }

    /**
     * The XFA field of a form field: its global name and how it matches the data.
     */
    @Schema(name = "Document_InfoXfaField", description = "The XFA binding of a form field.")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class DocumentInfoXfaField {

        @JsonProperty("name")
        @Schema(description = "The global name of the XFA field.")
        @NotNull
        private String name = "";

        /**
         * Null drops "match" from the JSON.
         */
        @JsonProperty("match")
        @Schema(description = "How the XFA field is bound to the data.")
        @Nullable
        private DocumentInfoXfaMatch match;

        @NotNull
        public String getName() {
            return name;
        }

        public void setName(@NotNull String name) {
            this.name = name;
        }

        @Nullable
        public DocumentInfoXfaMatch getMatch() {
            return match;
        }

        public void setMatch(@Nullable DocumentInfoXfaMatch match) {
            this.match = match;
        }
    }

    /**
     * The data binding of an XFA field (the match attribute of its bind element).
     */
    @Schema(name = "Document_InfoXfaMatch", enumAsRef = true)
    public enum DocumentInfoXfaMatch {
        /**
         * REFERENCE is written as "dataRef", so the JSON value cannot be derived from the constant
         * name as it can in DocumentInfoType.
         */
        @JsonProperty("once")
        ONCE,
        @JsonProperty("global")
        GLOBAL,
        @JsonProperty("dataRef")
        REFERENCE
    }

}
