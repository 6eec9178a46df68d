package net.mimefen.server.worker.toolbox.annotation.types;

import net.mimefen.parameter.schema.operation.BaseReplyEditType;
import net.mimefen.parameter.schema.operation.BaseReplyType;
import net.mimefen.parameter.schema.operation.ReplyToAnnotationEditType;
import net.mimefen.parameter.schema.operation.ReplyToAnnotationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.annotation.PDFCommentAnnotation;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.jetbrains.annotations.NotNull;

/**
 * Adapter class for a PDF reply comment annotation.
 * This adapter is responsible forthe mapping to the PDF annotation model
 */
public class PDFReplyToAnnotation extends PDFCommentAnnotation {

    /**
     * Constructor initializing an new empty annotation
     *
     * @param operationData       application data
     * @param document            PDF document instance
     * @param page                PDF page instance
     * @param replyToAnnotation    annotation parameters
     * @throws ResultException if parameters can not be applied
     */
    public PDFReplyToAnnotation(@NotNull final OperationData operationData, @NotNull final PDFDocument document,
                                @NotNull final PDFPage page,
        @NotNull final ReplyToAnnotationType replyToAnnotation) throws ResultException {
        // Delegates to the empty-annotation constructor, then applies with initialization true so
        // comment and flags get written.
        this(operationData, document, page);
        applyParameters(true, replyToAnnotation);
    }

    /**
     * Constructor initializing an new empty annotation
     *
     * @param operationData       application data
     * @param document            PDF document instance
     * @param page                PDF page instance
     */
    public PDFReplyToAnnotation(@NotNull final OperationData operationData, @NotNull final PDFDocument document,
                               @NotNull final PDFPage page) {
        // A reply is stored as a plain PDF text annotation.
        this(operationData, new PDAnnotationText(), document, page);
    }

    /**
     * Constructor initializing an existing annotation
     *
     * @param operationData       application data
     * @param annotation          internal annotation implementation
     * @param document            PDF document instance
     * @param page                PDF page instance
     * @param replyToAnnotation    annotation parameters
     * @throws ResultException if parameters can not be applied
     */
    public PDFReplyToAnnotation(@NotNull final OperationData operationData,
                               @NotNull final PDAnnotationText annotation, @NotNull final PDFDocument document,
                               @NotNull final PDFPage page,
                               @NotNull final ReplyToAnnotationType replyToAnnotation) throws ResultException {
        this(operationData, annotation, document, page);
        applyParameters(false, replyToAnnotation);
    }

    /**
     * Constructor initializing an existing annotation
     *
     * @param operationData       application data
     * @param annotation          internal annotation implementation
     * @param document            PDF document instance
     * @param page                PDF page instance
     */
    public PDFReplyToAnnotation(@NotNull final OperationData operationData,
                                   @NotNull final PDAnnotationText annotation,
                                   @NotNull final PDFDocument document,
                                   @NotNull final PDFPage page) {
        super(operationData, annotation, document, page);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyParameters(boolean initialization, @NotNull final BaseReplyType parameters)
            throws ResultException {
        // Parameters of any other reply type are ignored, and the parent values are left untouched
        // as well.
        if (!(parameters instanceof ReplyToAnnotationType)) {
            return;
        }

        super.applyParameters(initialization, parameters);
        final ReplyToAnnotationType replyToAnnotation = (ReplyToAnnotationType) parameters;

        // On initialization the comment is always written, even when it is unset in the
        // parameters.
        if (initialization || replyToAnnotation.isSetComment()) {
            getAnnotation().setContents(replyToAnnotation.getComment());
        }

        // Flags are written only on creation, so later edits keep the existing flags.
        if(initialization) {
            setAnnotationFlags(false, false, true, true, true, false, false,
                    false, false, false);
        }
    }

    @Override
    public void edit(@NotNull final BaseReplyEditType parameters) throws ResultException {
        // The parent handles the shared edit fields first; the reply-specific fields below are
        // applied only when set.
        super.edit(parameters);
        if(parameters instanceof ReplyToAnnotationEditType) {
            final ReplyToAnnotationEditType replyToParameters = (ReplyToAnnotationEditType) parameters;
            if (replyToParameters.isSetComment()) {
                getAnnotation().setContents(replyToParameters.getComment());
            }
            if (replyToParameters.isSetCreator()) {
                // The creator is stored in the popup title field of the annotation.
                getAnnotation().setTitlePopup(replyToParameters.getCreator());
            }
            if (replyToParameters.isSetName()) {
                getAnnotation().setAnnotationName(replyToParameters.getName());
            }
            if (replyToParameters.isSetSubject()) {
                getAnnotation().setSubject(replyToParameters.getSubject());
            }
        }
    }
}
