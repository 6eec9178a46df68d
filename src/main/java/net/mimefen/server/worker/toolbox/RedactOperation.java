/*
 * Redacts a PDF and optionally sanitizes it, based on the toolbox redact parameters. Blackening
 * builds a Redactor, registers one content type per enabled flag plus redaction annotations, and
 * then redacts. Sanitizing runs afterwards and handles each part of the document on its own,
 * treating a missing element as enabled. A ResultException stops the remaining steps, and the
 * document is marked for update either way.
 */
package net.mimefen.server.worker.toolbox;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.parameter.schema.operation.RedactType;
import net.mimefen.parameter.schema.operation.SanitizePagesType;
import net.mimefen.parameter.schema.operation.SanitizeType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.redaction.Redactor;
import net.mimefen.server.worker.toolbox.redaction.content.ContentType;
import net.mimefen.server.worker.toolbox.sanitize.SanitizeActionsOperation;
import net.mimefen.system.PageRange;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkInfo;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.jetbrains.annotations.NotNull;

/**
 * Class RedactOperation
 */
public class RedactOperation extends AbstractOperation {
    /**
     * Constructor.
     *
     * @param operationData operation data
     */
    RedactOperation(@NotNull OperationData operationData) {
        super(operationData);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - redacting PDF document", jobId);
        }
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        Result result = Result.SUCCESS;
        RedactType redactParameters = getParameterSet().getToolbox().getRedact();
        try {
            if (redactParameters.isSetBlacken()) {
                BlackenType applyRedactType = redactParameters.getBlacken();
                // Operators must be registered before redact() is called, which applies them.
                Redactor redactor = new Redactor(applyRedactType, pdfDocument);
                if (applyRedactType.isRedactTexts()) {
                    // Redact Glyphs
                    redactor.addRedactionOperator(ContentType.GLYPHS);
                }
                if (applyRedactType.isRedactImages()) {
                    // Redact Images
                    redactor.addRedactionOperator(ContentType.IMAGES);
                }
                if (applyRedactType.isRedactAnnotations()) {
                    // Redact Annotations
                    redactor.addRedactionOperator(ContentType.ANNOTATION);
                }
                if (applyRedactType.isRedactPaths()) {
                    // Redact Paths
                    redactor.addRedactionOperator(ContentType.PATHS);
                }
                // Redaction annotations are always processed, whatever the other flags say.
                redactor.addRedactionOperator(ContentType.REDACT_ANNOTATIONS);
                redactor.redact();
            }
            // Runs after blackening and does not depend on it.
            if (redactParameters.isSetSanitize()) {
                sanitizeDocument(pdfDocument, redactParameters.getSanitize());
            }
        } catch (ResultException ex) {
            result = ex.getResult();
        }
        // The update flag is set even when a step failed.
        setUpdatePdfDocument(true);
        return result;
    }

    /**
     * Sanitizes the selected parts of the document.
     *
     * @param pdfDocument  document
     * @param sanitizeType sanitize type
     * @throws ResultException if there was a problem with page contents
     */
    private void sanitizeDocument(@NotNull PDFDocument pdfDocument, @NotNull SanitizeType sanitizeType) throws ResultException {
        // Every check below treats a missing element as enabled and an explicit disabled element
        // as off.
        if (!sanitizeType.isSetMetadata() || sanitizeType.getMetadata().isEnabled()) {
            COSDocument document = pdfDocument.getCOSDocument();
            if (document == null) {
                throw new ResultException(Result.build(Error.TOOLBOX_REDACT_READ_ERROR));
            }
            // Both the trailer's Info dictionary and the catalog's XMP metadata are dropped.
            document.getTrailer().setItem(COSName.INFO, (COSBase) null);
            pdfDocument.getDocumentCatalog().setMetadata(null);
        }

        if (!sanitizeType.isSetLayers() || sanitizeType.getLayers().isEnabled()) {
            pdfDocument.getDocumentCatalog().setOCProperties(null);
        }

        if (!sanitizeType.isSetTags() || sanitizeType.getTags().isEnabled()) {
            pdfDocument.getDocumentCatalog().setStructureTreeRoot(null);

            // An unmarked MarkInfo tells readers that the removed structure tree no longer exists.
            PDMarkInfo markInfo = new PDMarkInfo();
            markInfo.setMarked(false);
            pdfDocument.getDocumentCatalog().setMarkInfo(markInfo);

            // Per-page structure-parent keys and marked-content IDs would otherwise point into the
            // removed tree.
            for (PDFPage page : pdfDocument.getPageTree()) {
                page.removeStructureParentNumberTreeKey();
                page.removeMCIDReferences();
            }
        }

        if (!sanitizeType.isSetAttachments() || sanitizeType.getAttachments().isEnabled()) {
            pdfDocument.removeAttachments(pdfDocument.getAttachments());
        }

        if (!sanitizeType.isSetOutlines() || sanitizeType.getOutlines().isEnabled()) {
            // Both the in-memory outline tree and the catalog's outline entry are cleared.
            pdfDocument.getOutlineTree().clearOutline();
            pdfDocument.getDocumentCatalog().setDocumentOutline(null);
        }

        if (!sanitizeType.isSetForms() || sanitizeType.getForms().isEnabled()) {
            try {
                PDAcroForm acroForm = pdfDocument.getDocumentCatalog().getAcroForm();
                if (acroForm != null) {
                    acroForm.flatten();
                }
            } catch (IOException ex) {
                throw new ResultException(Result.build(Error.TOOLBOX_FORMS_FLATTEN_NOT_POSSIBLE, ex));
            }
        }

        if (!sanitizeType.isSetAnnotations() || sanitizeType.getAnnotations().isEnabled()) {
            for (PDFPage page : pdfDocument.getPageTree()) {
                try {
                    List<PDAnnotation> annotations = page.getPage().getAnnotations();
                    if (annotations != null)  {
                        // The copy allows removal while iterating, and widget annotations, the
                        // visual parts of form fields, are kept.
                        annotations = new CopyOnWriteArrayList<>(annotations);
                        for (PDAnnotation annotation : annotations) {
                            if (annotation instanceof PDAnnotationWidget) {
                                continue;
                            }
                            annotations.remove(annotation);
                        }
                        page.getPage().setAnnotations(annotations);
                    }
                } catch (IOException e) {
                    throw new ResultException(Result.build(Error.TOOLBOX_REDACT_READ_ERROR));
                }
            }
        }

        // Pages are flattened only when the pages element is given, since the range and DPI come
        // from it; a missing element flattens nothing.
        if (!sanitizeType.isSetPages() || sanitizeType.getPages().isEnabled()) {
            for (PDFPage page : pdfDocument.getPageTree()) {
                if (sanitizeType.isSetPages()) {
                    SanitizePagesType pages = sanitizeType.getPages();
                    PageRange pageRange = new PageRange(pages.getPages());
                    if (pageRange.inRange(pdfDocument.getPageTree().pageNumberOf(page))) {
                        int flattenDPI = pages.getDpi();
                        // Only pages whose number falls in the requested range are flattened, at
                        // the configured DPI.
                        page.flattenPage(pdfDocument, flattenDPI);
                    }
                }
            }
        }

        if (!sanitizeType.isSetActions() || sanitizeType.getActions().isEnabled()) {
            // Document actions are handled by SanitizeActionsOperation, last of all the steps.
            new SanitizeActionsOperation(pdfDocument).sanitize();
        }
    }
}
