package net.mimefen.server.worker.toolbox.annotation.types;

import net.mimefen.parameter.schema.operation.BaseReplyType;
import net.mimefen.parameter.schema.operation.MarkedStateAnnotationType;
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
 * This is a text annotation that carries a state under the marked state model and is applied
 * through the comment parameters.
 */
public class PDFMarkedStateAnnotation extends PDFCommentAnnotation {

    /**
     * Create new instance of marked-state-annotation.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     * @param markedState   marked-state parameters
     * @throws ResultException exception
     */
    public PDFMarkedStateAnnotation(@NotNull final OperationData operationData,
                                    @NotNull final PDFDocument document,
                                    @NotNull final PDFPage page,
                                    @NotNull final MarkedStateAnnotationType markedState) throws ResultException {
        this(operationData, document, page);
        applyParameters(true, markedState);
    }

    /**
     * Create new instance of marked-state-annotation.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     */
    public PDFMarkedStateAnnotation(@NotNull final OperationData operationData,
                                    @NotNull final PDFDocument document,
                                    @NotNull final PDFPage page) {
        this(operationData, new PDAnnotationText(), document, page);
    }

    /**
     * Create new instance of marked-state-annotation reply.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     * @param markedState   PDF annotation
     * @param markedReq     marked-state parameters
     * @throws ResultException exception
     */
    public PDFMarkedStateAnnotation(@NotNull final OperationData operationData,
                                    @NotNull final PDAnnotationText markedState,
                                    @NotNull final PDFDocument document,
                                    @NotNull final PDFPage page,
                                    @NotNull final MarkedStateAnnotationType markedReq) throws ResultException {
        this(operationData, markedState, document, page);
        applyParameters(false, markedReq);
    }

    /**
     * Create new instance of marked-state-annotation reply.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     * @param markedState   PDF annotation
     */
    public PDFMarkedStateAnnotation(@NotNull final OperationData operationData,
                                    @NotNull final PDAnnotationText markedState,
                                    @NotNull final PDFDocument document,
                                    @NotNull final PDFPage page) {
        super(operationData, markedState, document, page);
    }

    /**
     * Apply all parameters, initializing - ever - all.
     * Use, if you want to replace all of them.
     *
     * @param initialization flag, whether this is initialization, so missing values should be set to default
     * @param markedStateReq recent parameters from request
     * @throws ResultException exception
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void applyParameters(final boolean initialization,
                                @NotNull final BaseReplyType markedStateReq) throws ResultException {
        // Requests of any other reply type are ignored, so the parent parameters are not applied
        // either.
        if (!(markedStateReq instanceof MarkedStateAnnotationType)) return;

        super.applyParameters(initialization, markedStateReq);
        final MarkedStateAnnotationType amType = (MarkedStateAnnotationType) markedStateReq;

        // The state model and the state are set together, so a state always goes with the marked
        // model.
        if (initialization || amType.isSetMarkedState()) {
            // state parameter
            getAnnotation().setStateModel(AnnotationStateModel.MARKED.getName());
            // A true flag gives the marked state and false gives the unmarked state.
            getAnnotation().setState((amType.isMarkedState()) ?
                    AnnotationState.MARKED.getName() : AnnotationState.UNMARKED.getName());
        }

        // The flags are set only on initialization, so later updates keep whatever flags the
        // annotation already has.
        if (initialization) setAnnotationFlags(false, true, true, true,
                true, false, false, false, false, false);
    }
}
