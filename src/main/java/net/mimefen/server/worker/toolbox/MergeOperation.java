/*
 * Merges a PDF, or each entry of a ZIP archive, into the document being processed, placing the new
 * pages at the start, at the end, or before or after a chosen page. processOperation reads the
 * merge parameters and picks the single-file or archive path. Both paths end in
 * pdfOperationMergeEntry, which loads each input from a temp file, places its pages and then folds
 * in catalog-level parts: metadata, output intents, shared resources, name trees, page labels,
 * threads, outlines, form fields, optional content and the structure tree. Fields carry state
 * across entries of one run, such as the outline being built and whether the last placement
 * appended. Steps after page placement read the merged page tree, so they must run after the pages
 * are placed.
 */
package net.mimefen.server.worker.toolbox;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.FileDataFormatType;
import net.mimefen.parameter.schema.operation.MergeModeType;
import net.mimefen.parameter.schema.operation.MergeType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import org.apache.jempbox.impl.XMLUtil;
import org.apache.jempbox.xmp.XMPSchema;
import org.apache.jempbox.xmp.pdfa.XMPMetadataPDFA;
import org.apache.jempbox.xmp.pdfa.XMPSchemaPDFAField;
import org.apache.jempbox.xmp.pdfa.XMPSchemaPDFAId;
import org.apache.jempbox.xmp.pdfa.XMPSchemaPDFAProperty;
import org.apache.jempbox.xmp.pdfa.XMPSchemaPDFASchema;
import org.apache.jempbox.xmp.pdfa.XMPSchemaPDFAType;
import net.mimefen.pdf.resources.PDFResourceRenameEvent;
import net.mimefen.pdf.resources.PDFResourceRenameHistory;
import net.mimefen.pdf.resources.PDFResources;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.COSTokenStreamWriter;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.types.PDFFormType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.merge.NameDictionaryMerger;
import net.mimefen.server.worker.toolbox.merge.Outline;
import net.mimefen.server.worker.toolbox.merge.SimplePath;
import net.mimefen.server.worker.toolbox.xmp.XMPExtensionSchemaPDFA;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.zip.ArchiveReader;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.common.PDPageLabelRange;
import org.apache.pdfbox.pdmodel.common.PDPageLabels;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.color.PDOutputIntent;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDAbstractPattern;
import org.apache.pdfbox.pdmodel.graphics.shading.PDShading;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDThread;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MergeOperation extends AbstractOperation {

    /**
     * When the input is flagged as a ZIP, the first archive entry is not merged as pages;
     * pdfOperationMergeZipFile handles it separately.
     */
    private boolean skipFirstFile = false;
    /**
     * Set by appendDocument and reset before each placement; mergePageLabels reads it to decide
     * whether source labels after the insertion point must be shifted.
     */
    private boolean documentAppended = false;
    /**
     * Title for the outline root built by getBaseOutline; stays null unless the parameters set
     * one.
     */
    private String sourceOutlineName = null;

    /**
     * The newly created outline. May contain sub-outlines.
     */
    private @Nullable Outline baseOutline;

    MergeOperation(@NotNull final OperationData opData) {
        super(opData);
    }

    /**
     * Returns the content-editing intention for every merge, whatever the parameters.
     */
    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    /**
     * Logs only when the job starts; the end call writes nothing.
     */
    @Override
    public void consoleMessage(final boolean isStart, final int jobId) {
        if(isStart) {
            LOGGER.info("Job {} - merging PDF documents", jobId);
        }
    }

    /**
     * Rejects a static XFA source unless removal is requested, turns the 1-based page parameter
     * into a 0-based insertion index, buffers the merge data and dispatches on its format.
     * Afterwards the accumulated outline, if any, becomes the document outline, and the field is
     * cleared so a later call starts a fresh one. The document is marked for update only on
     * success.
     */
    @Override
    @NotNull
    public Result processOperation(final @NotNull PDFDocument pdfDocument) {
        final MergeType mergeParameters = this.getParameterSet()
                .getToolbox()
                .getMerge();
        if(PDFFormType.STATIC_XFA.equals(pdfDocument.getFormType()) && !mergeParameters.isRemoveStaticXFA()) {
            return Result.build(Error.PDF_STATIC_XFA);
        }

        final MergeModeType mergeMode = mergeParameters.getMode();
        if(mergeParameters.isSetOutlineName()) {
            sourceOutlineName = mergeParameters.getOutlineName();
        }

        skipFirstFile = mergeParameters.isSourceIsZip();


        // The parameter is 1-based; values below 1 clamp to index 0.
        int pageNumber = mergeParameters.getPage() - 1;
        if(pageNumber < 0) {
            pageNumber = 0;
        }
        // Example with page 3: the index is 2. BEFORE_PAGE keeps 2, so new pages go in front of
        // the third page; AFTER_PAGE makes it 3, so they follow it; AT_THE_BEGINNING forces 0.
        // AT_THE_END keeps the index, but placement ignores it and mergePageLabels skips it
        // because documentAppended is set.
        switch(mergeMode) {
            case AT_THE_BEGINNING:
                pageNumber = 0;
                break;
            case AFTER_PAGE:
                pageNumber++;
                break;
            default:
                break;
        }


        // Without data there is nothing to merge; this check runs before any page is touched.
        if(!mergeParameters.isSetData() || !mergeParameters.getData().isSetValue()) {
            return Result.build(Error.TOOLBOX_MERGE_NO_FILE_TO_MERGE);
        }
        FileDataFormatType inputFileFormat = mergeParameters.getData().getFormat();

        // The whole merge input is fetched and buffered as bytes, so both the PDF and the archive
        // path read from an in-memory stream.
        try(final InputStream mergeStream = new ByteArrayInputStream(ParameterSetHelper.getFileData(mergeParameters.getData(),
                this.getParameterSet()
                        .getHttpOptions())
                .toByte())) {
            // In the archive path, a blank name adds no folder prefix to entry paths.
            String inputName = "";
            if (mergeParameters.getData().isSetOutlineName()) {
                inputName = mergeParameters.getData().getOutlineName();
            }
            // Any format other than PDF is read as an archive.
            Result result = inputFileFormat.equals(FileDataFormatType.PDF)? pdfOperationMergeEntry(pdfDocument, mergeParameters, mergeMode, inputName, mergeStream, pageNumber): pdfOperationMergeZipFile(pdfDocument, mergeParameters, mergeMode, inputName, mergeStream, pageNumber);
            // Stored even when the merge failed part way, so outline entries from inputs merged
            // before the failure stay in the document.
            if (baseOutline != null) {
                pdfDocument.getDocument().getDocumentCatalog().setDocumentOutline(baseOutline.getOutlineRoot());
            }
            baseOutline = null;
            if(result.isSuccess()) {
                setUpdatePdfDocument(true);
            }
            return result;
        } catch(final IOException e) {
            return Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_INSERT_PAGES, e);
        }catch(final ResultException e) {
            return e.getResult();
        }
    }

    /**
     * Merges one input stream. It copies the stream into a worker temp file, checks that it is a
     * PDF, registers and loads it, and rejects static XFA (unless removal is requested), invalid
     * input or input without pages. It then raises the version to the higher of the two, places
     * the pages and runs each catalog merge step in a fixed order. Failures come back as a Result
     * rather than as an exception.
     */
    @NotNull
    private Result pdfOperationMergeEntry(final @NotNull PDFDocument pdfDocument, final @NotNull MergeType mergeParameters, @NotNull  final MergeModeType mergeMode, final @NotNull String entryName, final @NotNull InputStream entry, final int pageNumber) {
        try {
            // An empty stream, or one whose available() check throws, counts as no file.
            if(entry.available() <= 0) {
                return Result.build(Error.TOOLBOX_MERGE_NO_FILE_TO_MERGE);
            }
        } catch(final IOException e) {
            return Result.build(Error.TOOLBOX_MERGE_NO_FILE_TO_MERGE, e);
        }

        final File tempFile = this.getOperationData()
                .getWorkerDirectory()
                .createTempFile();

        try(final OutputStream fos = new FileOutputStream(tempFile)) {
            IOUtils.copy(entry,
                    fos);
        } catch(final IOException e) {
            return Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_ACCESS_DOCUMENT,
                    e);
        }

        // The check runs on the copied bytes, so a non-PDF archive entry fails here before any
        // load.
        if(!FileHelper.isPDF(tempFile,
                false)) {
            return Result.build(Error.TOOLBOX_MERGE_NOT_A_PDF);
        }

        final OperationPDFFileEntry tempPDFFileEntry = new OperationPDFFileEntry(tempFile,
                new PDFPassword());
        this.getOperationData()
                .addTempPdfFileEntry(tempPDFFileEntry);

        try {
            final PDFDocument pdfDocToAppend = tempPDFFileEntry.getPdfDocument();
            // Thrown rather than returned; the outer catch turns it into the same static XFA
            // result.
            if(PDFFormType.STATIC_XFA.equals(pdfDocToAppend.getFormType()) && !mergeParameters.isRemoveStaticXFA()) {
                throw new ResultException(Result.build(Error.PDF_STATIC_XFA));
            }

            final Result result = this.checkExecutionValidity(pdfDocToAppend);
            if(result.isError()) {
                return result;
            }

            if(pdfDocToAppend.getNumberOfPages() <= 0) {
                return Result.build(Error.TOOLBOX_MERGE_NO_PAGES_TO_MERGE);
            }

            // Example: a 1.4 source merged with a 1.7 input becomes 1.7; a newer source version is
            // never lowered.
            final float sourceVersion = pdfDocument.getDocument()
                    .getVersion();
            final float appendVersion = pdfDocToAppend.getDocument()
                    .getVersion();

            if(sourceVersion < appendVersion) {
                pdfDocument.setDocVersion(appendVersion);
            }

            // Reset for each entry, so a fallback to appendDocument inside insertDocument is also
            // recorded for this entry.
            documentAppended = false;
            // AT_THE_END appends; the other three modes insert at pageNumber, which insertDocument
            // still turns into an append when the index lies past the last page.
            switch(mergeMode) {
                case AT_THE_END:
                    appendDocument(pdfDocument, pdfDocToAppend);
                    break;
                case AFTER_PAGE:
                case BEFORE_PAGE:
                case AT_THE_BEGINNING:
                    insertDocument(pageNumber, pdfDocument, pdfDocToAppend);
                    break;
            }

            // Page labels read positions from the merged page tree and from documentAppended, so
            // every step here must follow page placement.
            try {
                this.fillMetadata(pdfDocument);
                this.fillOutputIntents(pdfDocument, pdfDocToAppend);
                this.mergeDocumentResources(pdfDocument, pdfDocToAppend);
                this.mergeNames(pdfDocument, pdfDocToAppend);
                this.mergePageLabels(pdfDocument, pdfDocToAppend, pageNumber);
                this.mergeThreads(pdfDocument, pdfDocToAppend);
                this.mergeOutlines(entryName, pdfDocument, pdfDocToAppend);
                this.mergeAcroForms(pdfDocument, pdfDocToAppend);
                this.mergeOCProperties(pdfDocument, pdfDocToAppend);
                this.mergeTags(pdfDocument, pdfDocToAppend);

                // XFA removal runs last, after mergeAcroForms may have adopted the input's form.
                if(mergeParameters.isRemoveStaticXFA()) {
                    this.removeXFA(pdfDocument);
                }
            } catch (final ClassCastException | IllegalArgumentException e) {
                return Result.build(Error.TOOLBOX_MERGE_PDF_SYNTAX_ERROR, e);
            }
            return Result.SUCCESS;
        } catch(final ResultException e) {
            return e.getResult();
        }
    }

    /**
     * Adds each page of the input to the end of the source in input order and records that this
     * entry was appended.
     */
    private void appendDocument(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) {
        documentAppended = true;
        for(int i = 0; i < docToAppend.getNumberOfPages(); ++i) {
            pdfDocument.getDocument()
                    .addPage(docToAppend.getDocument()
                            .getPage(i));
        }
    }

    /**
     * An index at or beyond the page count means inserting after the last page, which is the same
     * as appending.
     */
    private void insertDocument(final int pageNumber, final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) {
        if (pageNumber >= pdfDocument.getNumberOfPages()) {
            appendDocument(pdfDocument, docToAppend);
            return;
        }
        // nPage is the anchor: each new page is inserted before it and then becomes the next
        // anchor.
        PDPage nPage = pdfDocument
                .getDocument()
                .getPage(pageNumber);
        // Walking backwards keeps the input's order. Example: source A B C, pageNumber 1 (anchor
        // B), input X Y: Y goes before B giving A Y B C, then X goes before Y giving A X Y B C.
        for (int i = docToAppend.getDocument().getNumberOfPages() - 1; i >= 0; i--) {
            PDPage pageToInsert  = docToAppend
                    .getDocument()
                    .getPage(i);
            pdfDocument.getDocument()
                .getPages()
                .insertBefore(pageToInsert, nPage);
            nPage = pageToInsert;
        }
    }

    /**
     * Moves the input's outline, or an empty one when it has none, into the shared base outline
     * under entryName, targeting the input's first page. The outline is cleared on the input's
     * catalog so the input no longer holds it. IO errors become a ResultException.
     */
    private void mergeOutlines(@NotNull final String entryName, final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) throws ResultException {
        try {
            PDDocumentOutline appendOutline = docToAppend.getDocument()
                    .getDocumentCatalog()
                    .getDocumentOutline();

            if(appendOutline == null) {
                appendOutline = new PDDocumentOutline();
            }

            PDPage targetPage = null;
            if(docToAppend.getNumberOfPages() > 0) {
                targetPage = docToAppend.getDocument()
                        .getPage(0);
            }

            docToAppend.getDocument()
                    .getDocumentCatalog()
                    .setDocumentOutline(null);

            getBaseOutline(pdfDocument).append(appendOutline, entryName, docToAppend, targetPage);
        } catch(final IOException e) {
            throw new ResultException(Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_ACCESS_DOCUMENT,
                    e));
        }
    }

    /**
     * Builds the base outline once per run from the source, the configured name and the source's
     * first page (null when there are no pages). Later calls return the same object until
     * processOperation clears the field.
     */
    @NotNull
    private Outline getBaseOutline(final @NotNull PDFDocument pdfDocument) throws IOException {
        if (baseOutline == null) {
            PDPage targetPage = null;
            if(pdfDocument.getNumberOfPages() > 0) {
                targetPage = pdfDocument.getDocument()
                        .getPage(0);
            }
            baseOutline = new Outline(pdfDocument, sourceOutlineName, targetPage);
        }
        return baseOutline;
    }

    /**
     * Output intents are copied only when the source has none, so the source's existing intents
     * are never mixed with the input's.
     */
    private void fillOutputIntents(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) {
        final List<PDOutputIntent> sourceOI = pdfDocument.getDocument()
                .getDocumentCatalog()
                .getOutputIntents();
        final List<PDOutputIntent> appendOI = docToAppend.getDocument()
                .getDocumentCatalog()
                .getOutputIntents();

        if(sourceOI.isEmpty() && !appendOI.isEmpty()) {
            for(final PDOutputIntent outputIntent : appendOI) {
                pdfDocument.getDocument()
                        .getDocumentCatalog()
                        .addOutputIntent(outputIntent);
            }
        }
    }

    /**
     * Picks the source's metadata after a merge. With reset set, or when no metadata can be used,
     * it is dropped and rebuilt by initMetadata. A source with a PDF/A level keeps its XMP minus
     * the PDF/A schemas; any other source keeps its current stream unchanged. initMetadata
     * failures are thrown as a ResultException.
     */
    private void fillMetadata(final @NotNull PDFDocument pdfDocument) throws ResultException {
        if(this.getParameterSet()
                .getToolbox()
                .getMerge()
                .isResetMetadata()) {
            pdfDocument.getDocument()
                    .getDocumentCatalog()
                    .setMetadata(null);
            Result result = pdfDocument.initMetadata("application/pdf");
            if(result.isError()) {
                throw new ResultException(result);
            }
            return;
        }
        final PDMetadata usedMetadata;
        // A non-empty PDF/A level sends the metadata through removePDFAMetadata instead of reusing
        // it as is.
        if(!pdfDocument.getPdfALevel()
                .isEmpty()) {
            usedMetadata = this.removePDFAMetadata(pdfDocument);
        } else {
            usedMetadata = pdfDocument.getDocument()
                    .getDocumentCatalog()
                    .getMetadata();
        }

        // Null here means the source had no metadata stream at all.
        if(usedMetadata == null) {
            pdfDocument.getDocument()
                    .getDocumentCatalog()
                    .setMetadata(null);
            Result result = pdfDocument.initMetadata("application/pdf");
            if(result.isError()) {
                throw new ResultException(result);
            }
            return;
        }

        pdfDocument.getDocument()
                .getDocumentCatalog()
                .setMetadata(usedMetadata);
    }

    /**
     * Returns null when the catalog has no metadata. Otherwise it parses the XMP and deletes the
     * DOM elements of the PDF/A identification, field, property, schema and type schemas and of
     * the extension schema. The rest is serialized into a new metadata stream of the same
     * document. Any failure, parse errors included, becomes a ResultException.
     */
    @Nullable
    private PDMetadata removePDFAMetadata(final @NotNull PDFDocument document) throws ResultException {
        PDMetadata metadata;
        if((metadata = document.getDocument()
                .getDocumentCatalog()
                .getMetadata()) == null) {
            return null;
        }
        try(final InputStream inputStream = metadata.createInputStream()) {
            XMPMetadataPDFA xmpMetadata = new XMPMetadataPDFA(XMLUtil.parse(inputStream));
            // Registering the namespace makes the parser produce XMPExtensionSchemaPDFA objects
            // for it, which the instanceof test below relies on.
            xmpMetadata.addXMLNSMapping(XMPExtensionSchemaPDFA.NAMESPACE, XMPExtensionSchemaPDFA.class);
            for(XMPSchema schema : xmpMetadata.getSchemas()) {
                if(schema instanceof XMPSchemaPDFAId ||
                        schema instanceof XMPSchemaPDFAField ||
                        schema instanceof XMPSchemaPDFAProperty ||
                        schema instanceof XMPSchemaPDFASchema ||
                        schema instanceof XMPSchemaPDFAType ||
                        schema instanceof XMPExtensionSchemaPDFA) {
                    // Removing the element from its parent node drops the schema from the document
                    // that asByteArray serializes.
                    schema.getElement().getParentNode().removeChild(schema.getElement());
                }
            }
            PDMetadata resultingMetadata = new PDMetadata(document.getDocument());
            resultingMetadata.importXMPMetadata(xmpMetadata.asByteArray());
            return resultingMetadata;
        } catch(Exception e) {
            throw new ResultException(Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_ACCESS_DOCUMENT, e));
        }
    }

    /**
     * Appends the input's article threads after the source's; an empty result removes the entry
     * instead of storing an empty list.
     */
    private void mergeThreads(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) {
        final List<PDThread> threads = pdfDocument.getDocument()
                .getDocumentCatalog()
                .getThreads();
        final List<PDThread> threadsToAppend = docToAppend.getDocument()
                .getDocumentCatalog()
                .getThreads();

        threads.addAll(threadsToAppend);
        pdfDocument.getDocument()
                .getDocumentCatalog()
                .setThreads(threads.isEmpty() ? null : threads);
    }

    /**
     * Delegates name-tree merging to NameDictionaryMerger; its errors arrive as a ResultException.
     */
    private void mergeNames(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) throws ResultException {
        new NameDictionaryMerger(pdfDocument, docToAppend).mergeNames();
    }

    /**
     * Rebuilds the label ranges for the merged page order. Ranges on the source's original pages
     * keep their index when the input was appended or when they lie before pageNumber; otherwise
     * they move forward by the input's page count. Input ranges go to wherever their page now sits
     * in the merged tree, and the result replaces the catalog's labels.
     */
    private void mergePageLabels(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend, final int pageNumber) throws ResultException {
        final PDDocumentCatalog sourceCatalog = pdfDocument.getDocument()
                .getDocumentCatalog();
        final PDDocumentCatalog appendCatalog = docToAppend.getDocument()
                .getDocumentCatalog();

        final PDPageLabels mergedLabels = new PDPageLabels(pdfDocument.getDocument());
        PDPageLabels sourceLabels;
        final PDPageLabels appendLabels;
        try {
            sourceLabels = sourceCatalog.getPageLabels();
            appendLabels = appendCatalog.getPageLabels();
        } catch(final IOException e) {
            throw new ResultException(Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_ACCESS_DOCUMENT,
                    e));
        }
        // Without source labels an empty set is stored, so the loop below finds no ranges;
        // mergedLabels replaces it at the end.
        if(sourceLabels == null) {
            sourceLabels = new PDPageLabels(pdfDocument.getDocument());
            sourceCatalog.setPageLabels(sourceLabels);
        }

        PDPageLabelRange previousRange = null;
        int previousStart = 0;
        // The pages are already placed, so subtracting the input's count gives the source's
        // original page count.
        final int originalPageNumber = pdfDocument.getNumberOfPages() - docToAppend.getNumberOfPages();
        for(int i = 0; i < originalPageNumber; ++i) {
            // getPageLabelRange returns the range that starts at index i, or null when no range
            // starts there.
            PDPageLabelRange range = sourceLabels.getPageLabelRange(i);
            if(range != null) {
                // A range starting at or after the insertion point moves with its page;
                // previousRange is cleared because no continuation is needed once a range begins
                // there.
                if (!documentAppended && i >= pageNumber) {
                    mergedLabels.setLabelItem(i + docToAppend.getNumberOfPages(), range);
                    previousRange = null;
                } else {
                    mergedLabels.setLabelItem(i, range);
                    previousStart = i;
                    previousRange = range;
                }
            } else {
                // The first shifted page without its own range gets a continuation of the range it
                // sat in, so its label stays the same. Example: one decimal range from page 0
                // starting at 1, 5 pages, 2 pages inserted at index 2. At i=2 a range with start
                // |2-0|+1 = 3 is placed at 4, and the old third page still reads 3.
                if (!documentAppended && i >= pageNumber && previousRange != null) {
                    range = new PDPageLabelRange();
                    range.setStyle(previousRange.getStyle());
                    range.setPrefix(previousRange.getPrefix());
                    range.setStart(Math.abs(pageNumber - previousStart) + previousRange.getStart());

                    mergedLabels.setLabelItem(i + docToAppend.getNumberOfPages(), range);

                    // Cleared so that only one continuation is created.
                    previousRange = null;
                }
            }
        }

        // Input ranges are placed only where the input defines them; an input without labels adds
        // nothing.
        if(appendLabels != null) {
            for(int i = 0; i < docToAppend.getNumberOfPages(); ++i) {
                final PDPageLabelRange range = appendLabels.getPageLabelRange(i);
                if(range != null) {
                    // indexOf finds this page object in the merged tree, because the input's own
                    // page objects were added to the source.
                    int position = pdfDocument.getDocument()
                            .getPages()
                            .indexOf(docToAppend.getDocument()
                                    .getPage(i));
                    mergedLabels.setLabelItem(position,
                            range);
                }
            }
        }

        sourceCatalog.setPageLabels(mergedLabels);
    }

    /**
     * Merges the input's interactive form into the source. When the source has no form, it adopts
     * the input's form whole. Otherwise it copies the default appearance and quadding when the
     * source lacks them, merges default resources, and adds every input field, renaming its
     * partial name when its fully qualified name already exists.
     */
    private void mergeAcroForms(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) {
        final PDAcroForm sourceAcroForm = pdfDocument.getDocument()
                .getDocumentCatalog()
                .getAcroForm();
        final PDAcroForm appendAcroForm = docToAppend.getDocument()
                .getDocumentCatalog()
                .getAcroForm();
        if(appendAcroForm == null) {
            return;
        }

        if(sourceAcroForm == null) {
            pdfDocument.getDocument()
                    .getDocumentCatalog()
                    .setAcroForm(appendAcroForm);
            return;
        }

        if(sourceAcroForm.getDefaultAppearance()
                .isEmpty()) {
            sourceAcroForm.setDefaultAppearance(appendAcroForm.getDefaultAppearance());
        }

        if(sourceAcroForm.getCOSObject()
                .getDictionaryObject(COSName.Q) == null && appendAcroForm.getCOSObject()
                .getDictionaryObject(COSName.Q) != null) {
            sourceAcroForm.setQ(appendAcroForm.getQ());
        }

        // Only the properties category of the input's default resources is copied into an existing
        // source set.
        if(sourceAcroForm.getDefaultResources() == null) {
            sourceAcroForm.setDefaultResources(appendAcroForm.getDefaultResources());
        } else {
            final PDFResources sourceDefaultResources = new PDFResources(sourceAcroForm.getDefaultResources());
            final PDFResources appendedDefaultResources = new PDFResources(appendAcroForm.getDefaultResources());
            for(final Map.Entry<COSName, PDPropertyList> property : appendedDefaultResources.getProperties()
                    .entrySet()) {
                sourceDefaultResources.put(property.getKey(),
                        (COSObjectable) property.getValue());
            }
        }

        // Matches a name ending in # followed by digits; group 1 is the text up to and including
        // #, group 2 is the number.
        final String namePattern = "(.*#)(\\d+)$";

        for(final PDField appendField : appendAcroForm.getFields()) {
            // Rebuilt from the source form on each pass, so fields added in earlier passes take
            // part in the conflict check.
            final List<PDField> mergedFields = new ArrayList<>(sourceAcroForm.getFields());
            final String fullyQualifiedName = appendField.getFullyQualifiedName();
            // By default, a renamed copy is numbered after name#.
            String prefix = fullyQualifiedName;
            if (!prefix.endsWith("#")) {
                prefix += "#";
            }
            String partialName = appendField.getPartialName();
            int highestConflictingNumber = 0;

            final Matcher nameMatcher = Pattern.compile(namePattern)
                    .matcher(fullyQualifiedName);
            final Matcher partialMatcher = Pattern.compile(namePattern)
                    .matcher(partialName);
            // When both names already end in #n, numbering continues from that base. For total#2
            // the prefix becomes total#, the partial base total# and the starting highest number
            // 1.
            if (nameMatcher.find() && partialMatcher.find()) {
                prefix = nameMatcher.group(1);
                partialName = partialMatcher.group(1);
                highestConflictingNumber = Integer.parseInt(nameMatcher.group(2)) - 1;
            }
            if (!partialName.endsWith("#")) {
                partialName += "#";
            }

            boolean conflictOccurred = false;
            // Scans all existing names: an exact match flags a conflict, and any name of the form
            // prefix plus digits raises the highest number seen, even without an exact match.
            for(final PDField sourceField : mergedFields) {
                if(sourceField.getFullyQualifiedName().equals(fullyQualifiedName)) {
                    conflictOccurred = true;
                }

                //for file naming conflicts e.g. filename#2 and filename#3 already exist but not filename.
                String prefixPattern = Pattern.quote(prefix) + "(\\d+)$";
                final Matcher sourceNameMatcher = Pattern.compile(prefixPattern)
                        .matcher(sourceField.getFullyQualifiedName());
                if (!sourceNameMatcher.find()) {
                    continue;
                }
                int currentNumber = Integer.parseInt(sourceNameMatcher.group(1));

                if (currentNumber > highestConflictingNumber) {
                    highestConflictingNumber = currentNumber;
                }
            }

            // Example: the source has total and total#2 and the input has total; there is a
            // conflict, the highest number is 2, and the input field becomes total#3. Without a
            // conflict the name is kept.
            if(conflictOccurred) {
                highestConflictingNumber++;
                appendField.setPartialName(partialName + highestConflictingNumber);
            }

            mergedFields.add(appendField);
            // Stored after each field so the next pass sees it.
            sourceAcroForm.setFields(mergedFields);
        }
    }

    /**
     * Adopts the input's optional content properties when the source has none; otherwise each
     * input group is added to the source's properties.
     */
    private void mergeOCProperties(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) {
        final PDOptionalContentProperties sourceOCP = pdfDocument.getDocument()
                .getDocumentCatalog()
                .getOCProperties();
        final PDOptionalContentProperties appendOCP = docToAppend.getDocument()
                .getDocumentCatalog()
                .getOCProperties();
        if(appendOCP == null) {
            return;
        }

        if(sourceOCP == null) {
            pdfDocument.getDocument()
                    .getDocumentCatalog()
                    .setOCProperties(appendOCP);
            return;
        }

        for(final PDOptionalContentGroup appendGroup : appendOCP.getOptionalContentGroups()) {
            sourceOCP.addGroup(appendGroup);
        }
    }

    /**
     * Joins both structure trees under one new Document element. Its kids are the source root's
     * kids followed by the input root's kids, each list flattened by optimizeTags, and the source
     * root is emptied so this element becomes its only kid. A missing input tree leaves the source
     * unchanged, and a missing source tree adopts the input's.
     */
    private void mergeTags(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) {
        final PDStructureTreeRoot sourceStructTree = pdfDocument.getDocument()
                .getDocumentCatalog()
                .getStructureTreeRoot();
        final PDStructureTreeRoot appendStructTree = docToAppend.getDocument()
                .getDocumentCatalog()
                .getStructureTreeRoot();

        if(appendStructTree == null) {
            return;
        }

        if(sourceStructTree == null) {
            pdfDocument.getDocument()
                    .getDocumentCatalog()
                    .setStructureTreeRoot(appendStructTree);
            return;
        }

        final List<Object> kids = new ArrayList<>();
        // Created with the source root as its parent.
        final PDStructureElement documentNode = new PDStructureElement("Document",
                sourceStructTree);

        kids.addAll(this.optimizeTags(sourceStructTree.getKids()));
        kids.addAll(this.optimizeTags(appendStructTree.getKids()));

        // Cleared before appending, so the old kids now under the new Document element are not
        // also left directly under the root.
        sourceStructTree.setKids(new ArrayList<>());
        documentNode.setKids(kids);
        sourceStructTree.appendKid(documentNode);
    }

    /**
     * Unwraps top-level Document elements: each one is removed and its kids are added after the
     * remaining kids, so repeated merges do not nest Document inside Document. Only one level is
     * unwrapped, and kids that are not structure elements stay where they are.
     */
    @NotNull
    private List<Object> optimizeTags(final @NotNull List<Object> kids) {
        final List<Object> movingKids = new ArrayList<>();
        // A copy-on-write list lets the loop remove elements while iterating, because its iterator
        // works on a snapshot.
        final List<Object> optimizedKids = new CopyOnWriteArrayList<>(kids);

        for(final Object kid : optimizedKids) {
            if(!(kid instanceof PDStructureElement)) {
                continue;
            }
            final PDStructureElement structureKid = (PDStructureElement) kid;
            if(structureKid.getStructureType()
                    .equals("Document")) {
                optimizedKids.remove(structureKid);
                for(final Object ancestor : structureKid.getKids()) {
                    // Empties the unwrapped element so its kids belong only to the new list.
                    structureKid.setKids(new ArrayList<>());
                    movingKids.add(ancestor);
                }
            }
        }

        optimizedKids.addAll(movingKids);
        return optimizedKids;
    }
    /**
     * Extracts the archive entries one at a time into a single reused temp file and merges each
     * through pdfOperationMergeEntry, stopping at the first error. Entry paths get the input name
     * as a leading folder when it is not blank and serve as outline labels. An archive with no
     * entries fails with its own error.
     */
    @NotNull
    private Result pdfOperationMergeZipFile(final @NotNull PDFDocument pdfDocument, final @NotNull MergeType mergeParameters, final @NotNull MergeModeType mergeMode, final @NotNull String prefix, final @NotNull InputStream mergeStream,final int pageNumber) {
        try(final ArchiveReader reader = new ArchiveReader(mergeStream,
                null)) {
            final File tempFile = this.getOperationData()
                    .getWorkerDirectory()
                    .createTempFile();
            int fileCount = 0;
            while(reader.nextEntry(tempFile)) {
                ++fileCount;
                // Example: input name docs and entry a/b.pdf give the path docs/a/b.pdf.
                SimplePath entryPath = SimplePath.createPath((prefix.trim().isEmpty()? "": prefix + "/") + reader.getEntryName());
                // The first entry is counted but not merged. If its path has a folder part, the
                // source's own outline is moved into the base outline under that path, with the
                // source acting as both target and input.
                if(skipFirstFile && fileCount <= 1) {
                    if (entryPath.getNameCount() > 1){
                        mergeOutlines(entryPath.toString(), pdfDocument, pdfDocument);
                    }
                    continue;
                }
                try(final InputStream entryStream = new FileInputStream(tempFile)) {
                    final Result result = pdfOperationMergeEntry(pdfDocument, mergeParameters, mergeMode, entryPath.toString(), entryStream, pageNumber);
                    if(result.isError()) {
                        return result;
                    }
                }
            }
            // fileCount includes a skipped first entry, so an archive holding only that entry
            // still succeeds.
            return fileCount == 0 ? Result.build(Error.TOOLBOX_MERGE_NO_FILES_IN_ZIP) : Result.SUCCESS;
        } catch(final IOException e) {
            return Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_READ_INPUT_ZIP,
                    e);
        } catch(final ResultException e) {
            return e.getResult();
        }
    }

    /**
     * Merges the resource dictionaries stored on the page tree roots, which pages inherit. Each
     * input entry of every category is put into the source set with putIncrementingName, and each
     * rename event it returns is recorded. The input pages' streams are then rewritten with the
     * recorded names, and the merged set is written back on the source's root. IO errors become a
     * ResultException.
     */
    private void mergeDocumentResources(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend) throws ResultException {
        try {
            final PDFResources sourceResources = new PDFResources(pdfDocument.getDocument()
                    .getPages()
                    .getCOSObject()
                    .getCOSDictionary(COSName.RESOURCES));
            final PDFResources appendResources = new PDFResources(docToAppend.getDocument()
                    .getPages()
                    .getCOSObject()
                    .getCOSDictionary(COSName.RESOURCES));

            final PDFResourceRenameHistory renameHistory = new PDFResourceRenameHistory();

            for(final Map.Entry<COSName, PDPropertyList> property : appendResources.getProperties()
                    .entrySet()) {
                renameHistory.put(sourceResources.putIncrementingName(property.getKey(), (COSObjectable) property.getValue()));
            }
            for(final Map.Entry<COSName, PDXObject> xObject : appendResources.getXObjects()
                    .entrySet()) {
                renameHistory.put(sourceResources.putIncrementingName(xObject.getKey(), xObject.getValue()));
            }
            for(final Map.Entry<COSName, PDFont> font : appendResources.getFonts()
                    .entrySet()) {
                renameHistory.put(sourceResources.putIncrementingName(font.getKey(), font.getValue()));
            }
            for(final Map.Entry<COSName, PDColorSpace> colorSpace : appendResources.getColorSpaces()
                    .entrySet()) {
                renameHistory.put(sourceResources.putIncrementingName(colorSpace.getKey(), colorSpace.getValue()));
            }
            for(final Map.Entry<COSName, PDExtendedGraphicsState> extGState : appendResources.getExtendedGraphicsStates()
                    .entrySet()) {
                renameHistory.put(sourceResources.putIncrementingName(extGState.getKey(), extGState.getValue()));
            }
            for(final Map.Entry<COSName, PDAbstractPattern> pattern : appendResources.getPatterns()
                    .entrySet()) {
                renameHistory.put(sourceResources.putIncrementingName(pattern.getKey(), pattern.getValue()));
            }
            for(final Map.Entry<COSName, PDShading> shader : appendResources.getShaders()
                    .entrySet()) {
                renameHistory.put(sourceResources.putIncrementingName(shader.getKey(), (COSObjectable) shader.getValue()));
            }

            this.replaceResourceNamesInPageStreams(pdfDocument, docToAppend, renameHistory);

            pdfDocument.getDocument()
                    .getPages()
                    .getCOSObject()
                    .setItem(COSName.RESOURCES, (COSBase) sourceResources.getCOSObject());
        } catch(final IOException e) {
            throw new ResultException(Result.build(Error.TOOLBOX_MERGE_UNABLE_TO_READ_INPUT_ZIP,
                    e));
        }
    }

    /**
     * For each input page, decides whether recorded renames can reach it and, if so, rewrites the
     * matching name tokens in its content.
     */
    private void replaceResourceNamesInPageStreams(final @NotNull PDFDocument pdfDocument, final @NotNull PDFDocument docToAppend, PDFResourceRenameHistory renameHistory) throws IOException, ResultException {
        for(final PDFPage page : docToAppend.getPageTree()) {
            boolean pageAffected = false;
            final COSDictionary oldDocumentResources = docToAppend.getDocument()
                    .getPages()
                    .getCOSObject()
                    .getCOSDictionary(COSName.RESOURCES);
            final COSDictionary newDocumentResources = pdfDocument.getDocument()
                    .getPages()
                    .getCOSObject()
                    .getCOSDictionary(COSName.RESOURCES);
            final COSDictionary oldPageResources = page.getCOSObject()
                    .getCOSDictionary(COSName.RESOURCES);
            // A page whose own resources equal the input root's dictionary is pointed at the
            // merged source dictionary, where the renamed entries live.
            if(oldDocumentResources != null && oldDocumentResources.equals(oldPageResources)) {
                pageAffected = true;
                page.getPage()
                        .getCOSObject()
                        .setItem(COSName.RESOURCES, (COSBase) newDocumentResources);
            } else if(oldPageResources == null) {
                // A page without its own resources inherits from the root, so its stream may use
                // renamed names.
                pageAffected = true;
            } else {
                // A page with its own resources gets each rename applied via renameExisting; it is
                // processed further only when at least one rename applied.
                for(final PDFResourceRenameEvent rename : renameHistory) {
                    if(rename.isRenamed() && page.getResources()
                            .renameExisting(rename.getName(), rename.getOldName(), rename.getValue())) {
                        pageAffected = true;
                    }
                }
            }

            if(!pageAffected) {
                continue;
            }

            COSToken handle = page.getPageHandle();
            boolean streamChanged = false;
            // Walks the page's token list and replaces each token that matches a recorded rename
            // with the new name.
            for(COSToken currentToken = handle; currentToken != null; currentToken = currentToken.next()) {
                final PDFResourceRenameEvent renameEvent = renameHistory.findRenameEvent(currentToken.getToken());
                if(renameEvent != null && renameEvent.isRenamed()) {
                    streamChanged = true;
                    currentToken.setToken(renameEvent.getName());
                }
            }

            // Only a changed token list is written back as the page's content stream.
            if(streamChanged) {
                new COSTokenStreamWriter(handle).writeAsPageContentStream(docToAppend.getDocument(),
                        page.getPage());
            }
        }
    }

    /**
     * Clears the XFA entry of the form, when a form exists, and removes the Perms entry from the
     * catalog.
     */
    private void removeXFA(final @NotNull PDFDocument pdfDocument) {
        final PDAcroForm acroForm;
        if((acroForm = pdfDocument.getDocumentCatalog()
                .getAcroForm()) != null) {
            acroForm.setXFA(null);
        }

        pdfDocument.getDocumentCatalog().getCOSObject().setItem(COSName.PERMS, (COSBase) null);
    }
}
