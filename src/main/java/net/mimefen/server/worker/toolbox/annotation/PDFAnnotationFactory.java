/*
 * Maps a PDFBox annotation to the wrapper class that edits and renders it, using the document,
 * page, operation data and generic-extraction flag fixed at construction.
 * provideRenderableAnnotation checks the narrowest case first: text annotations carrying an IRT
 * entry with reply type REPLY become reply or state wrappers, chosen by whether State or
 * StateModel is present and by the state model value. Other annotations are matched by PDFBox
 * class in a fixed order. Annotations matching nothing yield null, which callers such as
 * PDFAnnotation.select skip.
 */
package net.mimefen.server.worker.toolbox.annotation;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.AnnotationReplyType;
import net.mimefen.pdf.annotations.AnnotationStateModel;
import net.mimefen.pdf.annotations.rendering.RenderableAnnotationFactory;
import net.mimefen.pdf.annotations.types.PDAnnotationFreeText;
import net.mimefen.pdf.annotations.types.PDAnnotationRedact;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.annotation.types.PDFFreeTextAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFLineAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFMarkedStateAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFRedactAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFReplyStateAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFReplyToAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFRubberStampAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFSimpleShapeAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFTextAnnotation;
import net.mimefen.server.worker.toolbox.annotation.types.PDFTextMarkupAnnotation;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFAnnotationFactory implements RenderableAnnotationFactory<PDFAnnotation<?,?>> {

    /**
     * Document, page and operation data are handed unchanged to every wrapper this factory
     * creates, so all wrappers from one factory refer to the same page.
     */
    @NotNull private final PDFDocument document;
    @NotNull private final PDFPage page;
    @NotNull private final OperationData operationData;
    /**
     * When true, markup annotations of types without a dedicated wrapper are returned as a plain
     * PDFAnnotation instead of null.
     */
    private final boolean allowGenericExtraction;

    public PDFAnnotationFactory(@NotNull final PDFDocument document,
                                @NotNull final PDFPage page,
                                @NotNull final OperationData operationData,
                                final boolean allowGenericExtraction) {
        this.document = document;
        this.page = page;
        this.operationData = operationData;
        this.allowGenericExtraction = allowGenericExtraction;
    }

    @Nullable
    @Override
    public PDFAnnotation<?, ?> provideRenderableAnnotation(@NotNull final PDAnnotation annotation) {
        // This branch must come before the plain PDAnnotationText branch, or replies would be
        // wrapped as ordinary text annotations; the cast to PDAnnotationMarkup holds because
        // PDFBox text annotations are markup annotations. A text annotation whose IRT has a reply
        // type other than REPLY falls through to PDFTextAnnotation.
        if (annotation instanceof PDAnnotationText && annotation.getCOSObject().containsKey(ExtendedCOSName.IRT) && AnnotationReplyType.REPLY.equals(AnnotationReplyType.findValue(((PDAnnotationMarkup)annotation).getReplyType()))) {
            // cast
            final PDAnnotationText textAnnotation = (PDAnnotationText) annotation;
            // reply do not have a stateModel or state
            if (!textAnnotation.getCOSObject().containsKey(COSName.STATE) && !textAnnotation.getCOSObject().containsKey(COSName.STATE_MODEL)) {
                // reply to annotation
                return new PDFReplyToAnnotation(this.operationData, textAnnotation, this.document, this.page);
            }
            // get stateModel
            final AnnotationStateModel stateModel = AnnotationStateModel.findValue(textAnnotation.getStateModel());
            // handle state
            switch (stateModel == null ? AnnotationStateModel.REVIEW: stateModel) {
                // A reply with State or StateModel is a state entry; when findValue returns null,
                // REVIEW is used, so only an explicit MARKED model reaches this case.
                case MARKED: // marked state
                    return new PDFMarkedStateAnnotation(this.operationData, textAnnotation, this.document, this.page);
                // Any model other than MARKED, including the REVIEW substitute, is handled as a
                // review-style reply state.
                default: // unknown -> base reply state (review)
                    return new PDFReplyStateAnnotation(this.operationData, textAnnotation, this.document, this.page);
            }
        } else if (annotation instanceof PDAnnotationText) {
            // Reached by text annotations without IRT, or whose reply type is not REPLY.
            return new PDFTextAnnotation(this.operationData, (PDAnnotationText) annotation, this.document, this.page);
        } else if (annotation instanceof PDAnnotationTextMarkup) {
            return new PDFTextMarkupAnnotation(this.operationData, (PDAnnotationTextMarkup) annotation, this.document, this.page);
        } else if (annotation instanceof PDAnnotationRedact) {
            return new PDFRedactAnnotation(this.operationData, (PDAnnotationRedact) annotation, this.document, this.page);
        } else if (annotation instanceof PDAnnotationSquareCircle) {
            return new PDFSimpleShapeAnnotation(this.operationData, (PDAnnotationSquareCircle) annotation, this.document, this.page);
        } else if (annotation instanceof PDAnnotationRubberStamp) {
            return new PDFRubberStampAnnotation(this.operationData, (PDAnnotationRubberStamp) annotation, this.document, this.page);
        } else if (annotation instanceof PDAnnotationFreeText) {
            return new PDFFreeTextAnnotation(this.operationData, (PDAnnotationFreeText) annotation, this.document, this.page);
        } else if (annotation instanceof PDAnnotationLine) {
            return new PDFLineAnnotation(this.operationData, (PDAnnotationLine) annotation, this.document, this.page);
        } else if (this.allowGenericExtraction && annotation instanceof PDAnnotationMarkup) {
            // The generic wrapper keeps the base applyParameters, which changes nothing, so such
            // annotations can be selected, moved and rendered but not given type-specific
            // parameters.
            return new PDFAnnotation<>(this.operationData, annotation, this.document, this.page);
        }
        // Null for non-markup annotations without a dedicated wrapper, and for unmatched markup
        // annotations when generic extraction is off.
        return null;
    }
}
