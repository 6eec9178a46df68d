package net.mimefen.parameter.schema;

/**
 * The access permissions granted to the users of an encrypted document.
 */
public interface AccessPermissionType {

    /**
     * Each permission is a separate boolean; this interface does not tie any of them to another.
     */
    boolean isCanAssemble();

    boolean isCanExtractContent();

    boolean isCanExtractForAccessibility();

    boolean isCanFillInForm();

    boolean isCanModify();

    boolean isCanModifyAnnotations();

    boolean isCanPrint();

    boolean isCanPrintHighRes();
}
