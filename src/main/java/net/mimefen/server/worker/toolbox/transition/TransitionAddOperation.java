package net.mimefen.server.worker.toolbox.transition;

import java.util.List;

import net.mimefen.parameter.schema.operation.OptionsType;
import net.mimefen.parameter.schema.operation.TransitionStyleType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransition;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransitionDirection;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransitionStyle;
import org.jetbrains.annotations.NotNull;

/**
 * Set the page transition (style, direction and duration of the animation) of the selected pages
 */
public class TransitionAddOperation {

    private final @NotNull PDFDocument document;
    private final @NotNull List<OptionsType.PageTransitions.Add> parameters;

    /**
     * @param document   PDF document
     * @param parameters Transitions to add
     */
    public TransitionAddOperation(final @NotNull PDFDocument document, final @NotNull List<OptionsType.PageTransitions.Add> parameters) {
        this.document = document;
        this.parameters = parameters;
    }

    /**
     * Replace the transitions of the selected pages
     *
     * @throws ResultException If a duration is not positive
     */
    public void execute() throws ResultException {
        for (final OptionsType.PageTransitions.Add add : parameters) {
            if (!(add.getDuration() > 0)) {
                throw new ResultException(Result.build(Error.TOOLBOX_OPTIONS_INVALID_DURATION));
            }
            for (final PDFPage page : document.getPageTree().selectByPageRange(new PageRange(add.getPages()))) {
                final PDTransition transition = new PDTransition(toStyle(add.getStyle()));
                transition.setDuration(add.getDuration());
                // both enums name the same directions
                transition.setDirection(PDTransitionDirection.valueOf(add.getDirection().name()));
                page.setTransition(transition);
            }
        }
    }

    /**
     * The PDF transition style of a requested style; NONE is a plain replace (R).
     */
    private static @NotNull PDTransitionStyle toStyle(final @NotNull TransitionStyleType style) {
        switch (style) {
            case BLINDS:
                return PDTransitionStyle.Blinds;
            case BOX:
                return PDTransitionStyle.Box;
            case COVER:
                return PDTransitionStyle.Cover;
            case DISSOLVE:
                return PDTransitionStyle.Dissolve;
            case FADE:
                return PDTransitionStyle.Fade;
            case FLY:
                return PDTransitionStyle.Fly;
            case GLITTER:
                return PDTransitionStyle.Glitter;
            case PUSH:
                return PDTransitionStyle.Push;
            case SPLIT:
                return PDTransitionStyle.Split;
            case UNCOVER:
                return PDTransitionStyle.Uncover;
            case WIPE:
                return PDTransitionStyle.Wipe;
            default:
                return PDTransitionStyle.R;
        }
    }
}
