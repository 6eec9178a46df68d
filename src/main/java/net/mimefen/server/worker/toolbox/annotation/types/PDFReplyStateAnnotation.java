package net.mimefen.server.worker.toolbox.annotation.types;

import net.mimefen.parameter.schema.operation.BaseReplyType;
import net.mimefen.parameter.schema.operation.ReplyStateAnnotationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.AnnotationState;
import net.mimefen.pdf.annotations.AnnotationStateModel;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.annotation.PDFCommentAnnotation;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.jetbrains.annotations.NotNull;

/**
 * Adapter class for a PDF *state* comment annotation.
 * This adapter is responsible forthe mapping to the PDF annotation model
 */
public class PDFReplyStateAnnotation extends PDFCommentAnnotation {

    /**
     * Constructor initializing an new empty annotation
     *
     * @param operationData       application data
     * @param document            PDF document instance
     * @param page                PDF page instance
     * @param replyStateAnnotation    annotation parameters
     * @throws ResultException if parameters can not be applied
     */
    public PDFReplyStateAnnotation(@NotNull final OperationData operationData, @NotNull final PDFDocument document,
                                   @NotNull final PDFPage page,
        @NotNull final ReplyStateAnnotationType replyStateAnnotation) throws ResultException {
        // Delegates to the empty-annotation constructor, then applies with initialization true so
        // state and flags get set.
        this(operationData, document, page);
        applyParameters(true, replyStateAnnotation);
    }

    /**
     * Constructor initializing an new empty annotation
     *
     * @param operationData       application data
     * @param document            PDF document instance
     * @param page                PDF page instance
     */
    public PDFReplyStateAnnotation(@NotNull final OperationData operationData, @NotNull final PDFDocument document,
                               @NotNull final PDFPage page) {
        // A state reply is stored as a plain PDF text annotation.
        this(operationData, new PDAnnotationText(), document, page);
    }

    /**
     * Constructor initializing an existing annotation
     *
     * @param operationData       application data
     * @param annotation          internal annotation implementation
     * @param document            PDF document instance
     * @param page                PDF page instance
     * @param replyStateAnnotation    annotation parameters
     * @throws ResultException if parameters can not be applied
     */
    public PDFReplyStateAnnotation(@NotNull final OperationData operationData,
                               @NotNull final PDAnnotationText annotation, @NotNull final PDFDocument document,
                               @NotNull final PDFPage page,
                               @NotNull final ReplyStateAnnotationType replyStateAnnotation) throws ResultException {
        // Wraps an existing annotation; with initialization false, flags and state change only
        // when asked.
        this(operationData, annotation, document, page);
        applyParameters(false, replyStateAnnotation);
    }

    /**
     * Constructor initializing an existing annotation
     *
     * @param operationData       application data
     * @param annotation          internal annotation implementation
     * @param document            PDF document instance
     * @param page                PDF page instance
     */
    public PDFReplyStateAnnotation(@NotNull final OperationData operationData,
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
        // too.
        if (!(parameters instanceof ReplyStateAnnotationType)) {
            return;
        }

        super.applyParameters(initialization, parameters);
        final ReplyStateAnnotationType replyStateAnnotation = (ReplyStateAnnotationType) parameters;

        if (initialization || replyStateAnnotation.isSetReplyState()) {

            // Every reply state is written under the review state model, and only the state name
            // differs between the cases.
            switch (replyStateAnnotation.getReplyState()) {
                case ACCEPTED:
                    // The model has to be set together with the state, because a state name alone
                    // does not say which model it belongs to.
                    getAnnotation().setStateModel(AnnotationStateModel.REVIEW.getName());
                    getAnnotation().setState(AnnotationState.ACCEPTED.getName());
                    break;
                case REJECTED:
                    getAnnotation().setStateModel(AnnotationStateModel.REVIEW.getName());
                    getAnnotation().setState(AnnotationState.REJECTED.getName());
                    break;
                case CANCELLED:
                    getAnnotation().setStateModel(AnnotationStateModel.REVIEW.getName());
                    getAnnotation().setState(AnnotationState.CANCELLED.getName());
                    break;
                case COMPLETED:
                    getAnnotation().setStateModel(AnnotationStateModel.REVIEW.getName());
                    getAnnotation().setState(AnnotationState.COMPLETED.getName());
                    break;
                case NONE:
                    getAnnotation().setStateModel(AnnotationStateModel.REVIEW.getName());
                    getAnnotation().setState(AnnotationState.NONE.getName());
                    break;
            }

        }

        // Flags are set only when the annotation is first created, so later edits keep whatever
        // flags a viewer may have changed.
        if(initialization) {
            // Unlike a plain reply, this passes true as the second flag value; the meaning of each
            // position is fixed by setAnnotationFlags.
            setAnnotationFlags(false, true, true, true, true, false, false,
                    false, false, false);
        }
    }
}
