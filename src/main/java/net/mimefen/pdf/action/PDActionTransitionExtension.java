package net.mimefen.pdf.action;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A transition action (S Trans): updates the display with a transition effect (Trans), e.g. between
 * actions of a chain.
 */
public class PDActionTransitionExtension extends PDAction {

    private static final String SUB_TYPE = "Trans";

    /**
     * A new transition action.
     */
    public PDActionTransitionExtension() {
        // Without S set to Trans, the action is not recognised as a transition action.
        setSubType(SUB_TYPE);
    }

    /**
     * @param dictionary the action dictionary
     */
    public PDActionTransitionExtension(@NotNull final COSDictionary dictionary) {
        super(dictionary);
    }

    /**
     * @return the transition (Trans), or null
     */
    @Nullable
    public PDTransition getTransition() {
        // Returns null when Trans is absent or is not a dictionary. Each call wraps the same
        // dictionary, so changes made through the result are written into the action.
        final COSDictionary transition = action.getCOSDictionary(COSName.TRANS);
        return transition == null ? null : new PDTransition(transition);
    }

    /**
     * @param transition the transition
     */
    public void setTransition(@Nullable final PDTransition transition) {
        // Passing null removes the Trans entry from the action.
        action.setItem(COSName.TRANS, transition);
    }
}
