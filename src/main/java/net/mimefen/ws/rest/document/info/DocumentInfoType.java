package net.mimefen.ws.rest.document.info;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The detail information of a document that {@code GET /documents/{documentId}/info/{details}}
 * returns, with the class that holds it.
 */
@Schema(
        name = "Document_InfoType",
        enumAsRef = true,
        defaultValue = "form"
)
public enum DocumentInfoType {

    /**
     * JSON name and value() must agree: value() lower-cases the constant name, which gives "form".
     */
    @JsonProperty("form")
    @Schema(name = "form" /* Explicitly set name on base enum values */)
    FORM(DocumentInfoForm.class);

    /**
     * The factory compares this class for exact equality.
     */
    @NotNull
    private final Class<? extends AbstractDocumentInfo> infoClass;

    DocumentInfoType(@NotNull Class<? extends AbstractDocumentInfo> infoClass) {
        this.infoClass = infoClass;
    }

    /**
     * @return the class holding this detail information
     */
    @NotNull
    public Class<? extends AbstractDocumentInfo> getInfoClass() {
        return infoClass;
    }

    /**
     * Reads the path value, ignoring case ("form" or "FORM"); an unknown name throws
     * IllegalArgumentException.
     */
    @Nullable
    public static DocumentInfoType fromString(@Nullable String details) throws IllegalArgumentException {
        // Null passes through as null, so the caller must handle a missing value. A name that does
        // not match a constant after upper-casing, such as "forms", throws
        // IllegalArgumentException.
        return details == null ? null : DocumentInfoType.valueOf(details.toUpperCase());
    }

    /**
     * Gives the lower case form that matches the JSON names, such as "form".
     */
    public String value() {
        return this.name().toLowerCase();
    }

}
