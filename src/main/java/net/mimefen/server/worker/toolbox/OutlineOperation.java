package net.mimefen.server.worker.toolbox;

import net.mimefen.parameter.schema.operation.ItemReferenceType;
import net.mimefen.parameter.schema.operation.ItemType;
import net.mimefen.parameter.schema.operation.OutlineType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.outline.PDFOutlineTree;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** <p>
 * Class for outline Operation.
 * </p>
 *
 */
public class OutlineOperation extends AbstractOperation {

    /** <p>
     * Constructor of {@link OutlineOperation}.
     * </p>
     *
     * @param operationData Object related to the Operation Data {@link OperationData}.
     */
    OutlineOperation(@NotNull OperationData operationData) {
        super(operationData);
    }

    /**
     * <p>
     * Gets the Intention to process on the {@link PDFDocument} of {@link AbstractOperation}
     * implementation. The document intention must match the ones defined in {@link Settings.Intention}.
     * </p>
     *
     * @return Intention {@link Settings.Intention}
     */
    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    /**
     * <p>
     * Outline the console message Operation.
     * </p>
     *
     * @param isStart true if it is the start of the Operation
     * @param jobId the job ID
     */
    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - changing outline of PDF document", jobId);
        }
    }

    /** <p>
     * Processes the Outline Operation.
     * </p>
     *
     * @param pdfDocument Instance of {@link PDFDocument}
     * @return result of the Operation
     */
    @Override
    @NotNull
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        Result result = Result.SUCCESS;
        OutlineType parameters = getParameterSet().getToolbox().getOutline();
        try {
            PDFOutlineTree currentOutlineTree = pdfDocument.getOutlineTree();
            // Only one action runs per call: add wins over remove, and remove wins over clear when
            // several are set.
            if (parameters.isSetAdd()) {
                OutlineType.Add add = parameters.getAdd();
                for (ItemType itemType : add.getItem()) {
                    // The path is rewritten on the parameter object itself, so the same parameters
                    // already carry root-relative paths when read again.
                    itemType.setPath(adaptRoot(itemType.getPath()));
                    currentOutlineTree.add(itemType);
                }
            } else if (parameters.isSetRemove()) {
                OutlineType.Remove remove = parameters.getRemove();
                for (ItemReferenceType itemReferenceType : remove.getItem()) {
                    itemReferenceType.setPath(adaptRoot(itemReferenceType.getPath()));
                    currentOutlineTree.remove(itemReferenceType);
                }
            } else if (parameters.isSetClear()) {
                currentOutlineTree.clearOutline();
            }
            // Runs and marks the document for update even when no action is set.
            currentOutlineTree.updateOutline();
            setUpdatePdfDocument(true);
        } catch (ResultException ex) {
            // An outline error is returned as the result instead of being thrown, and the document
            // is then left unmarked for update.
            return ex.getResult();
        }

        return result;
    }

    /**
     * <p>
     * Ensures that the path is relative to the root bookmark.
     * </p>
     *
     * @param path the path to check
     * @return the corrected path
     */
    @NotNull
    private String adaptRoot(@Nullable String path) {
        // A missing path points at the root bookmark.
        if (path == null) {
            return "/";
        }
        // Example: "Chapter/Intro" becomes "/Chapter/Intro" and an empty path becomes "/"; paths
        // that already start with "/" are returned unchanged.
        if (path.isEmpty() || !path.startsWith("/")) {
            return "/" + path;
        }
        return path;
    }
}
