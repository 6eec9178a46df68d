package net.mimefen.pdf.action;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A go-to-3D-view action (S GoTo3DView): sets the view (V) of a 3D annotation (TA).
 */
public class PDActionGoTo3DExtension extends PDAction {

    /**
     * There is no COSName constant for TA, so the name is created here.
     */
    private static final COSName TARGET_ANNOTATION = COSName.getPDFName("TA");

    /**
     * @param dictionary the action dictionary
     */
    public PDActionGoTo3DExtension(@NotNull final COSDictionary dictionary) {
        super(dictionary);
    }

    /**
     * @return the target 3D annotation (TA), or null
     */
    @Nullable
    public COSBase getTargetAnnotation() {
        // getDictionaryObject resolves an indirect reference, so this returns the annotation
        // dictionary itself. It returns null when TA is absent.
        return action.getDictionaryObject(TARGET_ANNOTATION);
    }
}
