/*
 * Wraps a PDF action dictionary of subtype SetOCGState. It exposes the dictionary's State array
 * and its PreserveRB flag as typed getters and setters, all working on the dictionary held by
 * PDAction.
 */
package net.mimefen.pdf.action;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDActionOCGStateExtension extends PDAction {

    private static final String SUB_TYPE = "SetOCGState";

    public PDActionOCGStateExtension() {
        setSubType(SUB_TYPE);
    }

    /**
     * Package-private so that PDExtendedActionFactory can wrap a dictionary that already exists
     * without touching its subtype.
     */
    PDActionOCGStateExtension(@NotNull COSDictionary dictionary) {
        super(dictionary);
    }

    public void setState(@Nullable COSArray state) {
        action.setItem(COSName.STATE, state);
    }

    @Nullable
    public COSArray getState() {
        // Any non-array value under State, including a missing entry, reads as null.
        COSBase object = action.getItem(COSName.STATE);
        if (object instanceof COSArray) {
            return (COSArray) object;
        }
        return null;
    }

    public void setPreserveRB(boolean preserveRB) {
        action.setBoolean(ExtendedCOSName.PRESERVE_RB, preserveRB);
    }

    public boolean isPreserveRB() {
        // A missing PreserveRB entry reads as true.
        return action.getBoolean(ExtendedCOSName.PRESERVE_RB, true);
    }
}
