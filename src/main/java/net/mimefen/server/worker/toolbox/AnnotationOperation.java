/*
 * Carries out the toolbox annotation request on one PDF document at a time. processOperation reads
 * the annotation block from the parameter set and runs one branch: add, remove, edit, clear or
 * comment. It checks them in that order, and the first one that is set wins. add and comment build
 * typed annotation wrappers from parameter lists and attach them to pages chosen by page number,
 * remove and edit work on annotations picked by a selection, and clear removes or flattens markup
 * annotations on a page range. The inherited processing loop checks validity with the intention
 * returned here before calling processOperation, and saves the document only when the update flag
 * has been set.
 */
package net.mimefen.server.worker.toolbox;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.operation.AnnotationType;
import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.BaseReplyType;
import net.mimefen.parameter.schema.operation.CircleAnnotationType;
import net.mimefen.parameter.schema.operation.FreeTextAnnotationType;
import net.mimefen.parameter.schema.operation.LineAnnotationType;
import net.mimefen.parameter.schema.operation.MarkedStateAnnotationType;
import net.mimefen.parameter.schema.operation.MarkupAnnotationType;
import net.mimefen.parameter.schema.operation.RedactAnnotationType;
import net.mimefen.parameter.schema.operation.ReplyStateAnnotationType;
import net.mimefen.parameter.schema.operation.ReplyToAnnotationEditType;
import net.mimefen.parameter.schema.operation.ReplyToAnnotationType;
import net.mimefen.parameter.schema.operation.RubberStampAnnotationType;
import net.mimefen.parameter.schema.operation.SquareAnnotationType;
import net.mimefen.parameter.schema.operation.TextAnnotationType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.SquareCircleSubtype;
import net.mimefen.pdf.annotations.rendering.AnnotationRenderer;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.annotation.PDFAnnotation;
import net.mimefen.server.worker.toolbox.annotation.PDFAnnotationFactory;
import net.mimefen.server.worker.toolbox.annotation.PDFMarkupAnnotation;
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
import net.mimefen.system.PageRange;

import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.jetbrains.annotations.NotNull;

/**
 * Toolbox operation for annotation support.
 */
class AnnotationOperation extends AbstractOperation {

    /**
     * Create the annotation operation.
     *
     * @param operationData the operation data
     */
    AnnotationOperation(@NotNull OperationData operationData) {
        // The base constructor keeps the operation data that getParameterSet and getOperationData
        // read later.
        super(operationData);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        // The base class passes this intention to the settings' validity check, which runs before
        // processOperation for each document, so a failed check stops work before any annotation
        // changes.
        return Settings.Intention.EDITING_ANNOTATIONS;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        // Only the start of the operation is logged; the finishing call writes nothing.
        if (isStart) {
            LOGGER.info("Job {} - operating on annotations of PDF document", jobId);
        }
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull final PDFDocument pdfDocument) {

        try {

            // The same annotation block is read again for every document the job processes.
            AnnotationType annotationParameter = getParameterSet().getToolbox().getAnnotation();

            // check selected operation
            if (annotationParameter.isSetAdd()) {
                // If the request sets several blocks, only add runs, because the else-if chain
                // stops at the first block that is set.
                add(pdfDocument, annotationParameter.getAdd());
                // The flag is set only after the branch returns normally. The base loop resets it
                // to false before each document and saves, and zips if needed, only while it is
                // true.
                setUpdatePdfDocument(true);
            } else if (annotationParameter.isSetRemove()) {
                remove(pdfDocument, annotationParameter.getRemove());
                setUpdatePdfDocument(true);
            } else if (annotationParameter.isSetEdit()) {
                edit(pdfDocument, annotationParameter.getEdit());
                setUpdatePdfDocument(true);
            } else if (annotationParameter.isSetClear()) {
                clear(pdfDocument, annotationParameter.getClear());
                setUpdatePdfDocument(true);
            } else if (annotationParameter.isSetComment()) {
                comment(pdfDocument, annotationParameter.getComment());
                setUpdatePdfDocument(true);
            } else {
                // None of the five blocks is set, so the document is left unchanged and is not
                // saved.
                return Result.build(Error.TOOLBOX_ANNOTATION_INVALID_OPTION_VALUE);
            }

        } catch (ResultException ex) {
            // A branch that throws skips setUpdatePdfDocument. The returned error also makes the
            // base loop return before saving, even though some annotations may already have
            // changed in memory.
            return ex.getResult();
        }

        // Reached after any branch that did not throw, including branches that returned early
        // without changing anything.
        return Result.SUCCESS;
    }

    /**
     * Handle add-operation.
     *
     * @param pdfDocument The PDF document to be operated on
     * @param addOperation The parameters for this operation
     * @throws ResultException If an unrecoverable processing error occurred
     */
    private void add(@NotNull final PDFDocument pdfDocument, @NotNull final AnnotationType.Add addOperation) throws ResultException {
        // Merges all eight parameter lists into one list, so annotations are added group by group:
        // all text ones first, then markup, redact, free text, rubber stamp, square, circle and
        // line.
        List<BaseAnnotationType> annotationParameters = new ArrayList<>();
        annotationParameters.addAll(addOperation.getText());
        annotationParameters.addAll(addOperation.getMarkup());
        annotationParameters.addAll(addOperation.getRedact());
        annotationParameters.addAll(addOperation.getFreetext());
        annotationParameters.addAll(addOperation.getRubberstamp());
        annotationParameters.addAll(addOperation.getSquare());
        annotationParameters.addAll(addOperation.getCircle());
        annotationParameters.addAll(addOperation.getLine());
        for (BaseAnnotationType annotationParameter : annotationParameters) {
            // Pages are looked up by the page number in each parameter; a number outside the
            // document gives null.
            PDFPage page = pdfDocument.getPageTree().selectByPageNumber(annotationParameter.getPage());
            if (page == null) {
                // skip annotations for pages not present in the document
                continue;
            }
            // The instanceof chain picks a wrapper class for each parameter type; a parameter that
            // matches none of the branches is skipped without an error.
            if (annotationParameter instanceof TextAnnotationType) {
                PDFTextAnnotation pdfAnnotation = new PDFTextAnnotation(getOperationData(), pdfDocument, page, (TextAnnotationType) annotationParameter);
                pdfAnnotation.add();
            } else if (annotationParameter instanceof MarkupAnnotationType) {
                PDFTextMarkupAnnotation pdfAnnotation = new PDFTextMarkupAnnotation(getOperationData(), pdfDocument, page, (MarkupAnnotationType) annotationParameter);
                pdfAnnotation.add();
            } else if (annotationParameter instanceof RedactAnnotationType) {
                PDFRedactAnnotation pdfAnnotation = new PDFRedactAnnotation(getOperationData(), pdfDocument, page, (RedactAnnotationType) annotationParameter);
                pdfAnnotation.add();
            } else if (annotationParameter instanceof FreeTextAnnotationType) {
                PDFFreeTextAnnotation pdfAnnotation = new PDFFreeTextAnnotation(getOperationData(), pdfDocument, page, (FreeTextAnnotationType) annotationParameter);
                pdfAnnotation.add();
            } else if (annotationParameter instanceof RubberStampAnnotationType) {
                PDFRubberStampAnnotation pdfAnnotation = new PDFRubberStampAnnotation(getOperationData(), pdfDocument, page, (RubberStampAnnotationType) annotationParameter);
                pdfAnnotation.add();
            } else if (annotationParameter instanceof CircleAnnotationType) {
                // Circles and squares share one wrapper class and differ only in the
                // SquareCircleSubtype passed in; edit later tells them apart with getShape.
                PDFSimpleShapeAnnotation pdfAnnotation = new PDFSimpleShapeAnnotation(getOperationData(), SquareCircleSubtype.CIRCLE, pdfDocument, page, (CircleAnnotationType) annotationParameter);
                pdfAnnotation.add();
            } else if (annotationParameter instanceof SquareAnnotationType) {
                PDFSimpleShapeAnnotation pdfAnnotation = new PDFSimpleShapeAnnotation(getOperationData(), SquareCircleSubtype.SQUARE, pdfDocument, page, (SquareAnnotationType) annotationParameter);
                pdfAnnotation.add();
            } else if (annotationParameter instanceof LineAnnotationType) {
                PDFLineAnnotation pdfAnnotation = new PDFLineAnnotation(getOperationData(), pdfDocument, page, (LineAnnotationType) annotationParameter);
                pdfAnnotation.add();
            }
        }
    }

    /**
     * Handle Remove-operation.
     *
     * @param pdfDocument The PDF document to be operated on
     * @param removeOperation The parameters for this operation
     */
    private void remove(@NotNull final PDFDocument pdfDocument, @NotNull final AnnotationType.Remove removeOperation) {
        // Without a selection nothing is removed, but processOperation still sets the update flag,
        // so the document is saved unchanged.
        if (!removeOperation.isSetSelection()) {
            // only select supported at the moment
            return;
        }
        // Each annotation returned for the selection criteria is removed from the document.
        for (PDFAnnotation<?, ?> pdfAnnotation : PDFMarkupAnnotation.select(true, pdfDocument, removeOperation.getSelection().getSelect(), getOperationData())) {
            pdfAnnotation.remove();
        }
    }

    /**
     * Handle edit-operation.
     *
     * @param pdfDocument The PDF document to be operated on
     * @param editOperation The parameters for this operation
     * @throws ResultException If an unrecoverable processing error occurred
     */
    private void edit(@NotNull final PDFDocument pdfDocument, @NotNull final AnnotationType.Edit editOperation) throws ResultException {
        // As with remove, a request without a selection changes nothing but still leads to a save.
        if (!editOperation.isSetSelection()) {
            // only select supported at the moment
            return;
        }
        for (PDFAnnotation<?, ?> pdfAnnotation : PDFMarkupAnnotation.select(true, pdfDocument, editOperation.getSelection().getSelect(), getOperationData())) {
            // For each selected annotation, only the first branch whose block is set and whose
            // type matches is applied. Annotations with no matching block stay as they are. For
            // example, an edit that sets only circle updates circle shapes and skips square
            // shapes, because getShape returns SQUARE for them.
            if (editOperation.isSetText() && pdfAnnotation instanceof PDFTextAnnotation) {
                ((PDFTextAnnotation) pdfAnnotation).applyParameters(false, editOperation.getText());
            } else if (editOperation.isSetMarkup() && pdfAnnotation instanceof PDFTextMarkupAnnotation) {
                ((PDFTextMarkupAnnotation) pdfAnnotation).applyParameters(false, editOperation.getMarkup());
            } else if (editOperation.isSetRedact() && pdfAnnotation instanceof PDFRedactAnnotation) {
                ((PDFRedactAnnotation) pdfAnnotation).applyParameters(false, editOperation.getRedact());
            } else if (editOperation.isSetFreetext() && pdfAnnotation instanceof PDFFreeTextAnnotation) {
                ((PDFFreeTextAnnotation) pdfAnnotation).applyParameters(false, editOperation.getFreetext());
            } else if (editOperation.isSetRubberstamp() && pdfAnnotation instanceof PDFRubberStampAnnotation) {
                ((PDFRubberStampAnnotation) pdfAnnotation).applyParameters(false, editOperation.getRubberstamp());
            } else if (editOperation.isSetCircle() && pdfAnnotation instanceof PDFSimpleShapeAnnotation &&
                    SquareCircleSubtype.CIRCLE.equals(((PDFSimpleShapeAnnotation) pdfAnnotation).getShape())) {
                ((PDFSimpleShapeAnnotation) pdfAnnotation).applyParameters(false, editOperation.getCircle());
            } else if (editOperation.isSetSquare() && pdfAnnotation instanceof PDFSimpleShapeAnnotation &&
                    SquareCircleSubtype.SQUARE.equals(((PDFSimpleShapeAnnotation) pdfAnnotation).getShape())) {
                ((PDFSimpleShapeAnnotation) pdfAnnotation).applyParameters(false, editOperation.getSquare());
            } else if (editOperation.isSetLine() && pdfAnnotation instanceof PDFLineAnnotation) {
                ((PDFLineAnnotation) pdfAnnotation).applyParameters(false, editOperation.getLine());
            }
        }
    }

    /**
     * Handle clear-operation.
     *
     * @param pdfDocument The PDF document to be operated on
     * @param clearOperation The parameters for this operation
     * @throws ResultException If an unrecoverable processing error occurred
     */
    private void clear(@NotNull final PDFDocument pdfDocument, @NotNull final AnnotationType.Clear clearOperation) throws ResultException {
        // only pages specification is supported at the moment
        if (clearOperation.isSetPages()) {
            // A clear request without pages does nothing, yet the document is still saved. With
            // pages set, flatten decides whether markup annotations are drawn into the page
            // content or simply deleted.
            if (clearOperation.isSetFlatten()) {
                // The page specification is parsed into a PageRange, and only pages that exist in
                // the document are visited.
                for (PDFPage pdfPage : pdfDocument.getPageTree().selectByPageRange(new PageRange(clearOperation.getPages()))) {
                    // The filter limits flattening to PDAnnotationMarkup annotations, so
                    // annotations such as links and form widgets stay interactive.
                    new AnnotationRenderer(pdfDocument, pdfPage).flattenAnnotations(new PDFAnnotationFactory(pdfDocument, pdfPage, getOperationData(), true), pdAnnotation -> pdAnnotation instanceof PDAnnotationMarkup);
                }
            } else {
                for (PDFPage pdfPage : pdfDocument.getPageTree().selectByPageRange(new PageRange(clearOperation.getPages()))) {
                    // The stream collects the markup annotations into an array before
                    // removeAnnotation runs, so the page's annotation list is not changed while it
                    // is being iterated.
                    pdfPage.removeAnnotation(pdfPage.getAnnotations().stream().filter(pdAnnotation -> pdAnnotation instanceof PDAnnotationMarkup).toArray(PDAnnotation[]::new));
                }
            }
        }
    }

    /**
     * Handle comment-operation.
     *
     * @param pdfDocument The PDF document to be operated on
     * @param commentOperation The parameters for this operation
     * @throws ResultException If an unrecoverable processing error occurred
     */
    private void comment(@NotNull final PDFDocument pdfDocument, @NotNull final AnnotationType.Comment commentOperation) throws ResultException {
        // add takes precedence over edit, and a comment block with neither set changes nothing.
        if (commentOperation.isSetAdd()) {
            AnnotationType.Comment.Add addOperation = commentOperation.getAdd();
            List<BaseReplyType> annotationParameters = new ArrayList<>();
            // Replies are processed in groups: plain replies first, then state changes, then
            // marked states.
            annotationParameters.addAll(addOperation.getReplyTo());
            annotationParameters.addAll(addOperation.getChangeAnnotationState());
            annotationParameters.addAll(addOperation.getMarkAnnotation());
            for (BaseReplyType annotationParameter : annotationParameters) {
                PDFPage page = pdfDocument.getPageTree().selectByPageNumber(annotationParameter.getPage());
                if (page == null) {
                    // skip replies for pages not present in the document
                    continue;
                }
                // A reply parameter whose type matches none of the three branches is skipped.
                if (annotationParameter instanceof ReplyToAnnotationType) {
                    PDFReplyToAnnotation pdfAnnotation = new PDFReplyToAnnotation(getOperationData(), pdfDocument, page, (ReplyToAnnotationType) annotationParameter);
                    pdfAnnotation.add();
                } else if (annotationParameter instanceof ReplyStateAnnotationType) {
                    PDFReplyStateAnnotation pdfAnnotation = new PDFReplyStateAnnotation(getOperationData(), pdfDocument, page, (ReplyStateAnnotationType) annotationParameter);
                    pdfAnnotation.add();
                } else if (annotationParameter instanceof MarkedStateAnnotationType) {
                    PDFMarkedStateAnnotation pdfAnnotation = new PDFMarkedStateAnnotation(getOperationData(), pdfDocument, page, (MarkedStateAnnotationType) annotationParameter);
                    pdfAnnotation.add();
                }
            }
        } else if (commentOperation.isSetEdit()) {
            AnnotationType.Comment.Edit editOperation = commentOperation.getEdit();
            // Each edit entry is resolved on its own: first its page, then the reply annotation on
            // that page.
            for (ReplyToAnnotationEditType replyToAnnotationEditType : editOperation.getReplyTo()) {
                PDFPage page = pdfDocument.getPageTree().selectByPageNumber(replyToAnnotationEditType.getPage());
                if (page == null) {
                    // skip replies for pages not present in the document
                    continue;
                }
                // Stays null unless a reply annotation on this page has exactly the object key the
                // entry names.
                PDFReplyToAnnotation pdfReplyToAnnotation = null;
                for (PDAnnotation pdAnnotation : page.getAnnotations()) {
                    // A new factory wraps each raw annotation in its typed wrapper, so reply
                    // annotations can be recognised with instanceof.
                    PDFAnnotation<?, ?> pdfAnnotation = new PDFAnnotationFactory(pdfDocument, page, getOperationData(), false).provideRenderableAnnotation(pdAnnotation);
                    // Entries without an object key can never match, so they are ignored.
                    if (pdfAnnotation instanceof PDFReplyToAnnotation && replyToAnnotationEditType.isSetObjectKey()) {
                        // getKey turns the id text into a COSObjectKey and gives null when it
                        // cannot, which also means no match.
                        COSObjectKey cosObjectKey = COSUtils.getKey(replyToAnnotationEditType.getObjectKey().getId());
                        // Compares against the key the underlying COS document has for this
                        // annotation's dictionary; the loop stops at the first match.
                        if (cosObjectKey != null && cosObjectKey.equals(pdfDocument.getDocument().getDocument().getKey(pdfAnnotation.getCOSBase()))) {
                            pdfReplyToAnnotation = (PDFReplyToAnnotation) pdfAnnotation;
                            break;
                        }
                    }
                }
                // When no reply on the page matches, the entry is dropped silently and the rest of
                // the edit list continues.
                if (pdfReplyToAnnotation != null) {
                    pdfReplyToAnnotation.edit(replyToAnnotationEditType);
                }
            }
        }
    }

}
