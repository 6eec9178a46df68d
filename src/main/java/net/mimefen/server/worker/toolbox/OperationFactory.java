/*
 * Turns a requested toolbox action into the operation object that performs it, passing the
 * caller's OperationData into the chosen constructor so the operation works on that job's
 * parameters, files and configured managers. Each call builds a new instance. Nothing is cached
 * between calls apart from the OperationData the caller supplies.
 */
package net.mimefen.server.worker.toolbox;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;

/** <p>
 * Factory Class to create Operations
 * </p>
 *
 */
public final class OperationFactory {
    /** <p>
     * Chooses the appropriate Operation
     * based on the given {@link ToolboxPdfOperation}
     * </p>
     *
     * @param toolboxPdfOperation the toolbox operation
     * @param operationData       Object related to the Operation Data {@link OperationData}
     * @return Object of {@link Operation}
     * @throws ResultException Occurs when an error happened
     */
    public static Operation getOperation(@NotNull ToolboxPdfOperation toolboxPdfOperation, @NotNull OperationData operationData)
            throws ResultException {
        // Every case returns at once, so there is no fall-through. Twenty-two constants are
        // mapped, and one added to ToolboxPdfOperation without a matching case here lands in the
        // default branch.
        switch (toolboxPdfOperation) {
            case ENCRYPTION:
                return new EncryptionOperation(operationData);
            case OPTIONS:
                return new DocOptionsOperation(operationData);
            case DESCRIPTION:
                return new DocInfoOperation(operationData);
            case ROTATE:
                return new RotateOperation(operationData);
            case DELETE:
                return new DeleteOperation(operationData);
            case IMAGES:
                return new ImagesOperation(operationData);
            case PRINT:
                return new PrintOperation(operationData);
            case ANNOTATION:
                return new AnnotationOperation(operationData);
            case WATERMARK:
                return new WatermarkOperation(operationData);
            case SPLIT:
                return new SplitOperation(operationData);
            case FORMS:
                return new FormsOperation(operationData);
            case MERGE:
                return new MergeOperation(operationData);
            case EXTRACTION:
                return new ExtractionOperation(operationData);
            case XMP:
                return new XMPSchemaOperation(operationData);
            case ATTACHMENT:
                return new AttachmentOperation(operationData);
            case MOVE:
                return new MoveOperation(operationData);
            // OUTLINE yields an OutlineOperation, which applies the add, remove or clear outline
            // parameters to the document and flags it for update.
            case OUTLINE:
                return new OutlineOperation(operationData);
            case REDACT:
                return new RedactOperation(operationData);
            case PORTFOLIO:
                return new PortfolioOperation(operationData);
            case SCALE:
                return new ScaleOperation(operationData);
            case COMPRESS:
                return new CompressOperation(operationData);
            case TRANSCRIBE:
                return new TranscribeOperation(operationData);
            default:
                // An unmapped operation is reported as an INTERNAL_ERROR result carrying a message
                // rather than as null, so callers get either a usable operation or a
                // ResultException they must handle.
                throw new ResultException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR).addMessage("Operation not defined"));
        }
    }
}
