package net.mimefen.parameter.settings;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.mimefen.parameter.schema.operation.ExecutionSettingsType;
import net.mimefen.parameter.schema.operation.SettingsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.signature.reference.transform.PDDocMDPCertificationLevel;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSUpdateInfo;
import org.jetbrains.annotations.NotNull;

/**
 * The general settings of a request, applied to every PDF document an operation reads and writes:
 * before a document is changed, {@link #checkExecutionValidity(PDFDocument, Intention)} decides
 * whether the change may invalidate its signatures or its PDF/A conformance; before it is saved,
 * {@link #updateDocument(PDFDocument)} applies what the settings ask for.
 */
public class Settings {

    /**
     * What an operation is about to do with a document. The kinds of change follow the DocMDP
     * permissions of certified documents.
     */
    public enum Intention {
        /**
         * The document is only read.
         */
        READING,
        /**
         * The page content or the structure of the document is changed.
         */
        EDITING_CONTENT,
        /**
         * Annotations are added, changed or removed.
         */
        EDITING_ANNOTATIONS,
        /**
         * Form fields are filled in.
         */
        FILLING_IN_FORMS,
        /**
         * A signature is added.
         */
        SIGNING_DOCUMENTS,
        /**
         * A certifying signature is added; it must be the first signature of the document.
         */
        CERTIFYING_DOCUMENTS
    }

    /**
     * Never null: an empty ExecutionSettingsType takes its place, and its getters report the
     * defaults.
     */
    private final ExecutionSettingsType execution;

    /**
     * Documents that an operation was allowed to change at the cost of their PDF/A conformance and
     * whose PDF/A identification is removed before they are saved. Held weakly, as documents are
     * closed and dropped by the operations.
     */
    private final Set<PDFDocument> pdfaToRemove = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * @param settingsType the settings of the request (a new SettingsType for the defaults)
     */
    public Settings(@NotNull SettingsType settingsType) {
        // A request without execution settings gets the same defaults as one with an empty
        // execution element.
        this.execution = settingsType.isSetExecution() ? settingsType.getExecution() : new ExecutionSettingsType();
    }

    /**
     * Checks whether the intended change may be made to the document. A change that signed or
     * certified documents do not permit (by their DocMDP level; any signature forbids content
     * changes and a further certification) is handled as the execution settings say for signed
     * documents (refused by default). A change of content, annotations or form fields of a PDF/A
     * document is handled as they say for PDF/A documents (allowed by default).
     *
     * @param pdfDocument the document the operation is about to change
     * @param intention   what the operation does with it
     * @return SUCCESS, or PDF_CHANGING_SIGNED_DOCUMENT / PDF_CHANGING_PDFA_DOCUMENT if the settings
     * refuse the change (or the error of removing the signatures)
     */
    @NotNull
    public Result checkExecutionValidity(@NotNull PDFDocument pdfDocument, @NotNull Intention intention) {
        // Signatures are checked before PDF/A. A refusal here returns before the PDF/A rule is
        // looked at, so such a document is never queued for PDF/A removal. A document that is both
        // signed and PDF/A can pass both checks and get both treatments.
        if (pdfDocument.isSignedDocument()
                && !isPermittedBySignatures(pdfDocument.getDocMDPCertificationLevel(), intention)) {
            // Any setting other than REFUSE and REMOVE keeps the signatures and lets the change go
            // ahead.
            switch (execution.getSignedDocuments()) {
                case REFUSE:
                    return Result.build(net.mimefen.result.Error.PDF_CHANGING_SIGNED_DOCUMENT);
                case REMOVE:
                    // The signatures would be broken by the change, so they go before it is made.
                    Result result = pdfDocument.clearSignatures(false);
                    // Failing to clear the signatures stops the check before the PDF/A rule, and
                    // that error is returned as it is.
                    if (result.isError()) {
                        return result;
                    }
                    break;
                default:
                    // The signed document is saved as an increment, which holds only objects marked as changed.
                    for (COSObject object : pdfDocument.getDocument().getDocument().getObjects()) {
                        // Every object of the document is flagged, not only those this operation
                        // will touch, so the whole document lands in the increment.
                        object.setNeedToBeUpdated(true);
                        // The wrapped dictionary or array carries its own flag, separate from the
                        // flag of the object holding it.
                        if (object.getObject() instanceof COSUpdateInfo) {
                            ((COSUpdateInfo) object.getObject()).setNeedToBeUpdated(true);
                        }
                    }
                    break;
            }
        }
        // Only changes to content, annotations or form fields count. Reading, signing and
        // certifying never affect PDF/A here.
        if (pdfDocument.isPdfA() && isRiskingPdfA(intention)) {
            switch (execution.getPdfaDocuments()) {
                case REFUSE:
                    return Result.build(net.mimefen.result.Error.PDF_CHANGING_PDFA_DOCUMENT);
                case REMOVE:
                    // The identification is not removed here but in updateDocument, just before
                    // saving. A later refusal therefore leaves the document as it was. Adding the
                    // same document twice has no further effect.
                    pdfaToRemove.add(pdfDocument);
                    break;
                // Any other setting keeps the PDF/A identification even though the change may
                // break conformance.
                default:
                    break;
            }
        }
        // Also returned when neither rule applies, for example when the document is unsigned and
        // not PDF/A.
        return Result.SUCCESS;
    }

    /**
     * Applies the settings to a document before it is saved: a document whose PDF/A conformance
     * was given up by {@link #checkExecutionValidity(PDFDocument, Intention)} loses its PDF/A
     * identification.
     *
     * @param pdfDocument the document about to be saved
     * @return the same document, to be saved
     * @throws ResultException if the PDF/A identification cannot be removed
     */
    @NotNull
    public PDFDocument updateDocument(@NotNull PDFDocument pdfDocument) throws ResultException {
        // remove() both tests and forgets the entry, so the identification is removed at most once
        // per check. A document never checked, or checked without REMOVE, is returned unchanged.
        if (pdfaToRemove.remove(pdfDocument)) {
            Result result = pdfDocument.removePdfALevel();
            if (result.isError()) {
                throw new ResultException(result);
            }
        }
        return pdfDocument;
    }

    /**
     * @return whether the signatures of a document with the given certification level (NONE for a
     * document that is signed but not certified) stay valid after the intended change
     */
    private static boolean isPermittedBySignatures(@NotNull PDDocMDPCertificationLevel level, @NotNull Intention intention) {
        // Reading is allowed at every level, even one that forbids all changes.
        switch (intention) {
            case READING:
                return true;
            case FILLING_IN_FORMS:
                // The level object decides. A signed but uncertified document has level NONE, and
                // its flags decide the same way.
                return level.isAllowsFormFilling();
            case EDITING_ANNOTATIONS:
                return level.isAllowsAnnotations();
            case SIGNING_DOCUMENTS:
                return level.isAllowsSigning();
            default:
                // Content changes are never covered by a signature, and a certification must be
                // the first signature of a document.
                return false;
        }
    }

    /**
     * @return whether the intended change may break the PDF/A conformance of a document; adding
     * signatures is allowed by PDF/A
     */
    private static boolean isRiskingPdfA(@NotNull Intention intention) {
        switch (intention) {
            case EDITING_CONTENT:
            case EDITING_ANNOTATIONS:
            case FILLING_IN_FORMS:
                return true;
            default:
                return false;
        }
    }
}
