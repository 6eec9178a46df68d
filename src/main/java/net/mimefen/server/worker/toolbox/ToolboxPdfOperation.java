/*
 * Maps each toolbox PDF operation to a numeric string ID and to the parameter class that selects
 * it. A caller passes a parsed parameter element to valueOf. It scans the constants in declaration
 * order and returns the one whose class equals the element's runtime class, and getId then gives
 * that operation's ID.
 */
package net.mimefen.server.worker.toolbox;

import net.mimefen.parameter.schema.operation.AnnotationType;
import net.mimefen.parameter.schema.operation.AttachmentType;
import net.mimefen.parameter.schema.operation.BaseToolboxType;
import net.mimefen.parameter.schema.operation.CompressType;
import net.mimefen.parameter.schema.operation.DeleteType;
import net.mimefen.parameter.schema.operation.DescriptionType;
import net.mimefen.parameter.schema.operation.ExtractionType;
import net.mimefen.parameter.schema.operation.FormsType;
import net.mimefen.parameter.schema.operation.ImageType;
import net.mimefen.parameter.schema.operation.MergeType;
import net.mimefen.parameter.schema.operation.MoveType;
import net.mimefen.parameter.schema.operation.OptionsType;
import net.mimefen.parameter.schema.operation.OutlineType;
import net.mimefen.parameter.schema.operation.PortfolioType;
import net.mimefen.parameter.schema.operation.PrintType;
import net.mimefen.parameter.schema.operation.RedactType;
import net.mimefen.parameter.schema.operation.RotateType;
import net.mimefen.parameter.schema.operation.ScaleType;
import net.mimefen.parameter.schema.operation.SecurityType;
import net.mimefen.parameter.schema.operation.SplitType;
import net.mimefen.parameter.schema.operation.TranscribeType;
import net.mimefen.parameter.schema.operation.WatermarkType;
import net.mimefen.parameter.schema.operation.XmpType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Enum utility class for toolbox operations.
 */
public enum ToolboxPdfOperation {

    /**
     * IDs run from "1" to "22" in declaration order, and each constant has its own parameter
     * class, so a class lookup can match only one constant.
     */
    ENCRYPTION("1", SecurityType.class),
    DESCRIPTION("2", DescriptionType.class),
    OPTIONS("3", OptionsType.class),
    ROTATE("4", RotateType.class),
    SPLIT("5", SplitType.class),
    DELETE("6", DeleteType.class),
    MERGE("7", MergeType.class),
    IMAGES("8", ImageType.class),
    PRINT("9", PrintType.class),
    FORMS("10", FormsType.class),
    WATERMARK("11", WatermarkType.class),
    EXTRACTION("12", ExtractionType.class),
    XMP("13", XmpType.class),
    ATTACHMENT("14", AttachmentType.class),
    ANNOTATION("15", AnnotationType.class),
    MOVE("16", MoveType.class),
    OUTLINE("17", OutlineType.class),
    REDACT("18", RedactType.class),
    PORTFOLIO("19", PortfolioType.class),
    SCALE("20", ScaleType.class),
    COMPRESS("21", CompressType.class),
    TRANSCRIBE("22", TranscribeType.class);

    @NotNull
    private final String id;

    /**
     * Declared as Class<?>, but the constructor's bound restricts it to subtypes of
     * BaseToolboxType.
     */
    private final Class<?> aClass;

    /**
     * Sets up new constants.
     *
     * @param id     toolbox ID
     * @param aClass parameter type associated with the operation
     */
    <T extends BaseToolboxType> ToolboxPdfOperation(@NotNull String id, Class<T> aClass) {
        this.id = id;
        this.aClass = aClass;
    }

    /**
     * Resolves a given parameter element and returns the associated ToolboxPdfOperation.
     *
     * @param baseToolboxType parameter element
     * @return extracted enum value for the given object, or null if none matches
     */
    @Nullable
    public static <T extends BaseToolboxType> ToolboxPdfOperation valueOf(@NotNull T baseToolboxType) {
        // Linear scan over all constants, and values() builds a fresh array on each call.
        for (ToolboxPdfOperation toolboxPdfOperation : values()) {
            // Uses exact class equality, not instanceof, so a subclass of a listed type matches
            // nothing. For example, a RotateType instance fails the first three checks and matches
            // ROTATE on the fourth iteration.
            if (baseToolboxType.getClass().equals(toolboxPdfOperation.aClass)) {
                return toolboxPdfOperation;
            }
        }
        // Reached when no constant lists the element's runtime class, such as a BaseToolboxType
        // subclass absent above, so callers must handle a null result.
        return null;
    }

    /**
     * Returns the string representation for this instance.
     *
     * @return string ID
     */
    @NotNull
    public String getId() {
        return this.id;
    }

}
