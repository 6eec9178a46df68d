/*
 * Applies one attachment action to a loaded PDF, chosen from the toolbox parameters: embed new
 * files, write selected attachments out, or delete selected ones. processOperation dispatches to
 * add, extract or remove and sets whether the PDF must be saved afterwards. Extract and remove
 * share findMatchingSelectionEntry, which tests each attachment's file name and page number
 * against the selection entries. Extract writes into the operation's output file, first as a ZIP
 * and then, for a lone match, replaced by that file itself, and records the resulting format on
 * the billing entry when one exists.
 */
package net.mimefen.server.worker.toolbox;

import jakarta.ws.rs.core.MediaType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.AttachmentFileDataType;
import net.mimefen.parameter.schema.operation.AttachmentType;
import net.mimefen.parameter.schema.operation.ContextType;
import net.mimefen.parameter.schema.operation.FileAnnotationType;
import net.mimefen.parameter.schema.operation.FileAttachmentType;
import net.mimefen.parameter.schema.operation.PointType;
import net.mimefen.parameter.schema.operation.SelectionAttachmentType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.attachment.PDFAttachment;
import net.mimefen.pdf.attachment.PDFAttachmentAnnotation;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.FileTypeEntry;
import net.mimefen.system.PageRange;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.image.ImageHelper;
import net.mimefen.system.unit.Measurement;
import net.mimefen.system.zip.ZIPWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AttachmentOperation extends AbstractOperation {

    /**
     * Wraps a file mask into the glob syntax of java.nio PathMatcher, so a mask such as *.pdf
     * becomes glob:*.pdf.
     */
    private static final String PATH_MATCHER_TEMPLATE = "glob:%s";
    /**
     * Folder name for page-level attachments in the ZIP when the request gives no template;
     * String.format fills in the page number, so page 3 gives page[3].
     */
    private static final String DEFAULT_EXTRACT_FOLDER_TEMPLATE = "page[%d]";


    /**
     * Creates the operation.
     *
     * @param operationData data for operation
     */
    AttachmentOperation(@NotNull final OperationData operationData) {
        super(operationData);
    }


    @NotNull
    @Override
    public Settings.Intention determineIntention() {
        // Extract only reads the document; add, remove, or no mode at all count as editing
        // content.
        final AttachmentType attachmentType = getParameterSet().getToolbox().getAttachment();
        return attachmentType.isSetExtract() ? Settings.Intention.READING : Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - working on attachments from PDF document", jobId);
        }
    }

    @NotNull
    @Override
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        try {
            final AttachmentType attachmentParameter = getParameterSet().getToolbox().getAttachment();
            final Result result;
            // Only one mode runs: add wins over extract, which wins over remove, if several are
            // set. The update flag tells the caller whether to save the PDF; extract clears it
            // because its output is the extracted files, not the PDF.
            if (attachmentParameter.isSetAdd()) {
                final AttachmentType.Add addOperation = attachmentParameter.getAdd();
                result = add(pdfDocument, addOperation);
                setUpdatePdfDocument(true);
            } else if (attachmentParameter.isSetExtract()) {
                final AttachmentType.Extract extractOperation = attachmentParameter.getExtract();
                result = extract(pdfDocument, extractOperation);
                setUpdatePdfDocument(false);
            } else if (attachmentParameter.isSetRemove()) {
                final AttachmentType.Remove removeOperation = attachmentParameter.getRemove();
                result = remove(pdfDocument, removeOperation);
                setUpdatePdfDocument(true);
            } else {
                result = Result.build(net.mimefen.result.Error.TOOLBOX_ATTACHMENT_UNKNOWN_MODE);
            }
            return result;
        } catch (IOException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_ATTACHMENT_SOURCE_FILE_ACCESS_FAILURE, ex);
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    @NotNull
    private Result add(@NotNull final PDFDocument pdfDocument, @NotNull final AttachmentType.Add addOperation) throws ResultException {
        // Every new attachment is collected first and handed to the document in one call after the
        // loop, so a ResultException thrown for a later entry leaves the document without any of
        // them.
        final List<PDFAttachment> addedFiles = new ArrayList<>();
        for (final FileAttachmentType attachment : addOperation.getFile()) {
            // Entries without a file name are skipped rather than failing the request.
            if (StringUtils.isEmpty(attachment.getFileName())) {
                continue;
            }
            final PDFAttachment addFile = new PDFAttachment(attachment.getFileName());
            // data
            final AttachmentFileDataType data = attachment.getData() != null
                    ? attachment.getData()
                    : new AttachmentFileDataType();
            // A missing data element is replaced by an empty one before the content is resolved
            // with the request's HTTP options.
            final ParameterSetHelper.DataContent dataContent = ParameterSetHelper.getFileData(
                    data,
                    getParameterSet().getHttpOptions());
            addFile.setData(dataContent.toByte());

            // mime type
            String mimeType = attachment.getMimeType();
            // The mime type is resolved in order: the explicit value, the type carried by the
            // data, the type the mapper registers for the file name's extension, and finally
            // application/octet-stream; e.g. report.csv with neither an explicit nor a data type
            // takes whatever the mapper lists for csv.
            if (StringUtils.isEmpty(mimeType)) {
                if (dataContent.hasMimeType()) {
                    // determine mime type according to data
                    mimeType = dataContent.getMimeType();
                } else if (getOperationData().getFileTypeMapper() != null) {
                    // determine mime type according to file extension
                    final FileTypeEntry fileTypeEntry = getOperationData().getFileTypeMapper().findFileType(
                            FileHelper.getFileExtension(attachment.getFileName()));
                    if (fileTypeEntry != null) {
                        mimeType = fileTypeEntry.getMediaType().toString();
                    }
                }
            }
            // assume binary data
            addFile.setMimeType(StringUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType);

            // dates
            addFile.setCreationDate(GregorianCalendar.getInstance());
            addFile.setModificationDate(GregorianCalendar.getInstance());

            // creator
            if (attachment.isSetCreator() && !attachment.getCreator().trim().isEmpty()) {
                addFile.setCreator(attachment.getCreator());
            } else {
                // Without a non-blank creator in the request, the name of the account running the
                // JVM is recorded.
                addFile.setCreator(System.getProperty("user.name"));
            }

            // file annotation
            if (attachment.isSetAnnotation()) {
                // The annotation is optional; its popup text serves both as the file description
                // and as the annotation contents.
                final FileAnnotationType annotation = attachment.getAnnotation();
                addFile.setFileDescription(annotation.getPopupText());
                final PDFAttachmentAnnotation attachmentAnnotation = new PDFAttachmentAnnotation(
                        pdfDocument,
                        annotation.getPage());
                // Without a point, a default PointType supplies coordinates and units; its metrics
                // also convert width and height, so all four values share one unit before being
                // turned into points.
                final PointType point = annotation.isSetPoint() ? annotation.getPoint() : new PointType();
                attachmentAnnotation.setCoordinateSpace(point.getCoordinates());
                attachmentAnnotation.setXPos(Measurement.from(point.getX(), point.getMetrics()).toPoints());
                attachmentAnnotation.setYPos(Measurement.from(point.getY(), point.getMetrics()).toPoints());
                attachmentAnnotation.setWidth(Measurement.from(annotation.getWidth(), point.getMetrics()).toPoints());
                attachmentAnnotation.setHeight(Measurement.from(annotation.getHeight(), point.getMetrics()).toPoints());
                attachmentAnnotation.setLocked(annotation.isLockedPosition());

                // The display flags are fixed, not taken from the request: the icon is shown,
                // printed and editable, and only rotation with the page is suppressed.
                attachmentAnnotation.setHidden(false);
                attachmentAnnotation.setInvisible(false);
                attachmentAnnotation.setNoRotate(true);
                attachmentAnnotation.setNoView(false);
                attachmentAnnotation.setToggleNoView(false);
                attachmentAnnotation.setNoZoom(false);
                attachmentAnnotation.setPrinted(true);
                attachmentAnnotation.setReadOnly(false);

                attachmentAnnotation.setContents(annotation.getPopupText());
                attachmentAnnotation.setAttachmentName(annotation.getIcon());
                attachmentAnnotation.setColor(
                        ImageHelper.hexColorToARGB(annotation.getColor(), ImageHelper.ANNOTATION_COLOR));
                // Opacity arrives as a percentage and is scaled to the 0 to 1 range, e.g. 40 gives
                // 0.4F.
                attachmentAnnotation.setOpacity(annotation.getOpacity() / 100F);
                addFile.setAttachmentAnnotation(attachmentAnnotation);
            }

            addedFiles.add(addFile);
        }
        pdfDocument.addAttachments(addedFiles);
        return Result.SUCCESS;
    }

    @NotNull
    private Result extract(@NotNull final PDFDocument pdfDocument, @NotNull final AttachmentType.Extract extractOperation)
            throws IOException, ResultException {
        String folderNameTemplate = extractOperation.getFolderNameTemplate();
        if (folderNameTemplate == null || folderNameTemplate.isEmpty()) {
            folderNameTemplate = DEFAULT_EXTRACT_FOLDER_TEMPLATE;
        }
        // Works on a copy of the document's attachment list.
        final List<PDFAttachment> extractedAttachments = new ArrayList<>(pdfDocument.getAttachments());
        int counter = 0;
        PDFAttachment lastAttachment = null;
        // Every matching attachment is written into a ZIP at the output file first;
        // try-with-resources closes the archive before the single-file decision below may delete
        // it.
        try (final ZIPWriter zipWriter = new ZIPWriter(getOperationData().getOutputFile())) {
            for (final PDFAttachment attachment : extractedAttachments) {
                final int pageNr = attachment.getPageNr();
                final List<SelectionAttachmentType> selections = extractOperation.getSelection();
                // Attachments that no selection entry matches are left out of the result.
                if (findMatchingSelectionEntry(selections, attachment.getFileName(), attachment.getPageNr()) == null) {
                    continue;
                }
                String path = attachment.getFileName();
                // Page-level attachments go into a per-page folder and keep only their last path
                // element, e.g. page 2 with a/b.txt gives page[2]/b.txt with a slash separator;
                // document-level ones on page 0 keep their full stored name.
                if (pageNr > 0) {
                    path = String.format(folderNameTemplate, pageNr)
                            + File.separator
                            + Paths.get(attachment.getFileName()).getFileName();
                }
                // Remembers the most recent attachment written; when exactly one matched, it is
                // the one that replaces the ZIP below.
                lastAttachment = attachment;
                try (final InputStream data = attachment.createInputStream()) {
                    zipWriter.addFileEntry(path, data);
                    counter++;
                }
            }
        }
        // The ZIP stays when the request asks for it even for one file, or when zero or several
        // attachments matched, so lastAttachment is only read when exactly one was written.
        if (extractOperation.isSingleFileAsZip() || counter != 1) {
            if (getOperationData().getBillingEntry() != null) {
                // billing tracking for extracted result in form of ZIP file
                getOperationData().getBillingEntry().setTargetFormatName(BillingFileFormat.ZIP);
            }
        } else {
            // replace ZIP file with single file
            FileUtils.deleteQuietly(getOperationData().getOutputFile());
            //noinspection ConstantConditions
            lastAttachment.write(getOperationData().getOutputFile());
            // The billing format is derived from the attachment's extension and stored mime type,
            // e.g. notes.txt with text/plain, and carries its file name.
            final BillingFileFormat billingFileFormat = new BillingFileFormat(
                    FilenameUtils.getExtension(lastAttachment.getFileName()),
                    MediaType.valueOf(lastAttachment.getMimeType()));
            billingFileFormat.setFileName(lastAttachment.getFileName());
            if (getOperationData().getBillingEntry() != null) {
                // billing tracking for extracted attachment result in form of single file
                getOperationData().getBillingEntry().setTargetFormatName(billingFileFormat);
            }
        }
        return Result.SUCCESS;
    }

    @NotNull
    private Result remove(@NotNull PDFDocument pdfDocument, @NotNull AttachmentType.Remove removeOperation)
            throws ResultException {
        final List<PDFAttachment> removedAttachments = new ArrayList<>();
        // Matches are gathered first and removed in one call after the loop, instead of changing
        // the document's list while iterating it.
        for (final PDFAttachment attachment : pdfDocument.getAttachments()) {
            if (findMatchingSelectionEntry(removeOperation.getSelection(), attachment.getFileName(), attachment.getPageNr()) != null) {
                removedAttachments.add(attachment);
            }
        }
        pdfDocument.removeAttachments(removedAttachments);
        setUpdatePdfDocument(true);
        return Result.SUCCESS;
    }

    @Nullable
    private SelectionAttachmentType findMatchingSelectionEntry(
            @NotNull final List<SelectionAttachmentType> selectionEntries,
            @NotNull final String fileName,
            final int pageNr) {
        // Returns the first entry whose context, page range and file mask all accept the
        // attachment, or null if none does or the list is empty.
        for (final SelectionAttachmentType selectionEntry : selectionEntries) {
            final String fileMask = selectionEntry.getFileMask();
            // A missing page range is passed on as an empty range string.
            final String range = selectionEntry.getPages() == null ? "" : selectionEntry.getPages();
            final ContextType context = selectionEntry.getContext();
            // Entries lacking a mask or context never match, and nothing matches an attachment
            // without a file name.
            if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(fileMask) || context == null) {
                continue;
            }
            final PageRange pageRange = new PageRange();
            pageRange.setRange(range);
            // Page 0 marks a document-level attachment, which matches contexts ALL and DOCUMENT; a
            // page attachment matches any other context only if its page lies in the range, e.g.
            // page 4 with context ALL and a range containing 4 matches, while with DOCUMENT it
            // never does.
            final boolean docLevel = pageNr == 0 && (
                    context.equals(ContextType.ALL) || context.equals(ContextType.DOCUMENT));
            final boolean pageLevel = pageNr != 0 && !context.equals(ContextType.DOCUMENT) && pageRange.inRange(pageNr);
            if (!docLevel && !pageLevel) {
                continue;
            }
            // Only the last name element is tested, so mask *.xml accepts a stored name
            // dir/data.xml.
            final Path path = Paths.get(fileName).getFileName();
            final boolean pathMatchesPattern = FileSystems.getDefault().getPathMatcher(String.format(
                    PATH_MATCHER_TEMPLATE,
                    fileMask)).matches(path);
            if (!pathMatchesPattern) {
                continue;
            }
            return selectionEntry;
        }
        return null;
    }

}
