package net.mimefen.server.worker.toolbox.transition;

import java.util.List;
import java.util.Locale;

import net.mimefen.parameter.schema.operation.OptionsType;
import net.mimefen.parameter.schema.operation.TransitionStyleType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

import org.apache.commons.lang3.StringUtils;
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
        // Entries apply in list order; where ranges overlap, a later entry replaces the transition
        // set by an earlier one.
        for (final OptionsType.PageTransitions.Add add : parameters) {
            // Rejects zero and negative durations. The check runs per entry, so entries before a
            // failing one stay applied.
            if (!(add.getDuration() > 0)) {
                throw new ResultException(Result.build(Error.TOOLBOX_OPTIONS_INVALID_DURATION));
            }
            for (final PDFPage page : document.getPageTree().selectByPageRange(new PageRange(add.getPages()))) {
                // A new transition per page, so no two pages share one object. toStyle maps NONE
                // to R and otherwise capitalizes the lower-cased name, e.g. SPLIT becomes Split;
                // Locale.ROOT keeps that case mapping independent of the server locale.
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
        // the requested names are those of PDF in lower case
        return style == TransitionStyleType.NONE ? PDTransitionStyle.R
                : PDTransitionStyle.valueOf(StringUtils.capitalize(style.name().toLowerCase(Locale.ROOT)));
    }
}
