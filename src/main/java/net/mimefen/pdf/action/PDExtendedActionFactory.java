/*
 * Picks a wrapper class for an action dictionary from its S name. SetOCGState, GoTo3DView and
 * Trans get this package's extension classes. Every other subtype goes to PDFBox's own factory,
 * and a null or S-less dictionary gives null.
 */
package net.mimefen.pdf.action;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionFactory;
import org.jetbrains.annotations.Nullable;

public class PDExtendedActionFactory {

    @Nullable
    public static PDAction createAction(@Nullable COSDictionary action) {
        if (action != null && action.containsKey(COSName.S)) {
            switch (action.getNameAsString(COSName.S)) {
                case "SetOCGState":
                    return new PDActionOCGStateExtension(action);
                case "GoTo3DView":
                    return new PDActionGoTo3DExtension(action);
                case "Trans":
                    return new PDActionTransitionExtension(action);
                // Names without an extension class keep PDFBox's standard action types.
                default:
                    return PDActionFactory.createAction(action);
            }
        } else {
            return null;
        }
    }
}
