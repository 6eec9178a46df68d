/*
 * Applies one portfolio action chosen by the toolbox parameters to a PDF's embedded file
 * collection: adding files and folders, extracting matching entries into a ZIP (or a single plain
 * file), or removing files and folders. processOperation runs only the first of add, extract and
 * remove that is set, in that order. Add and remove first call preparePortfolio, then finish by
 * setting and repairing the portfolio's initial-document reference. Folders are addressed by
 * slash-separated paths resolved through resolvePath, and attachments in a folder with a positive
 * ID are keyed as "<id>name".
 */
package net.mimefen.server.worker.toolbox;

import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.PortfolioAddType;
import net.mimefen.parameter.schema.operation.PortfolioExtractType;
import net.mimefen.parameter.schema.operation.PortfolioFileDataType;
import net.mimefen.parameter.schema.operation.PortfolioFileType;
import net.mimefen.parameter.schema.operation.PortfolioFolderType;
import net.mimefen.parameter.schema.operation.PortfolioRemoveType;
import net.mimefen.parameter.schema.operation.PortfolioSelectionType;
import net.mimefen.parameter.schema.operation.PortfolioType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.attachment.PDFAttachment;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.portfolio.PDFCollection;
import net.mimefen.pdf.portfolio.PDFPortfolio;
import net.mimefen.pdf.portfolio.folders.PDFCollectionFolder;
import net.mimefen.pdf.portfolio.folders.PDFCollectionFolders;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.zip.ZIPWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class PortfolioOperation.
 */
public class PortfolioOperation extends AbstractOperation {
    /**
     * Constructor.
     *
     * @param data operation data
     */
    PortfolioOperation(@NotNull OperationData data) {
        super(data);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        // Extraction only reads the document; add, remove or no action at all is reported as
        // content editing.
        PortfolioType portfolioType = getParameterSet().getToolbox().getPortfolio();
        return portfolioType.isSetExtract() ?
                Settings.Intention.READING :
                Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - processing PDF portfolio document", jobId);
        }
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        try {
            PortfolioType parameters = getParameterSet().getToolbox().getPortfolio();
            Result result = Result.SUCCESS;
            // Only one branch runs even if several actions are set: add wins over extract, and
            // extract over remove. With none set, the result stays SUCCESS and the update flag is
            // left untouched.
            if (parameters.isSetAdd()) {
                preparePortfolio(pdfDocument);
                result = add(pdfDocument, parameters.getAdd());
                // Adding files, so we need to update the document
                setUpdatePdfDocument(true);
            } else if (parameters.isSetExtract()) {
                result = extract(pdfDocument, parameters.getExtract());
                // Extracting files, so we don't need to update the document
                setUpdatePdfDocument(false);
            } else if (parameters.isSetRemove()) {
                preparePortfolio(pdfDocument);
                result = remove(pdfDocument, parameters.getRemove());
                // Removing files, so we need to update the document
                setUpdatePdfDocument(true);
            }
            return result;
        } catch (IOException ex) {
            // Of the three actions, only extract declares IOException, from writing the ZIP or
            // reading attachment streams.
            return Result.build(Error.TOOLBOX_ATTACHMENT_SOURCE_FILE_ACCESS_FAILURE, ex);
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    /**
     * Prepares the PDF for an attaching operation
     *
     * @param pdfDocument the PDF document
     * @throws ResultException if there was a problem with the operation
     */
    private void preparePortfolio(@NotNull PDFDocument pdfDocument) throws ResultException {
        // A document whose first page cannot be selected makes add and remove fail here, before
        // anything is changed.
        PDFPage pdfPage = pdfDocument.getPageTree().selectByPageNumber(1);
        if (pdfPage == null) {
            throw new ResultException(Result.build(Error.TOOLBOX_ATTACHMENT_SOURCE_FILE_ACCESS_FAILURE));
        }

        // If the document contains just one page, with no contents
        boolean hasEmptyPage = pdfDocument.getPageTree().size() == 1 && !pdfPage.getPage().hasContents();
        // then we update the document:
        if (pdfDocument.getPageTree().size() < 0 || hasEmptyPage) {
            // Remove the empty page and add the portfolio fallback page instead
            if (hasEmptyPage) {
                // Index 0 is the only page at this point, so the page tree is empty before the
                // fallback page is created.
                pdfDocument.getPageTree().remove(0);
            }
            // Only a document whose single page has no content gets its page replaced; documents
            // with real pages keep them and get no fallback page.
            PDFPortfolio pdfPortfolio = new PDFPortfolio(pdfDocument);
            pdfPortfolio.createFallbackPage();
        }
    }

    /**
     * Adds files to the collection of the PDF portfolio.
     *
     * @param pdfDocument  the document
     * @param addOperation the adding operation parameters
     * @return result of the operation
     * @throws ResultException if there was a problem with the operation
     */
    @NotNull
    private Result add(@NotNull PDFDocument pdfDocument,
                       @NotNull PortfolioAddType addOperation) throws ResultException {
        // Attachments are collected here and handed to the document in one call after the loop,
        // while folders are created immediately through resolvePath.
        List<PDFAttachment> addedFiles = new ArrayList<>();
        // Create the requested folders:
        for (PortfolioFolderType folder : addOperation.getFolder()) {
            // Folder entries without a path are skipped rather than failing the operation.
            if (folder.getPath() == null) {
                continue;
            }
            // Creates every missing folder along the path; the returned folder is not needed here.
            resolvePath(pdfDocument, folder.getPath());
        }
        for (PortfolioFileType attachment : addOperation.getFile()) {
            // File entries without a name are skipped, so they never produce an attachment.
            if (attachment.getFileName() == null) {
                continue;
            }
            // Looks up or creates the file's folder; its ID decides whether the key below gets a
            // folder prefix.
            PDFCollectionFolder folder = resolvePath(pdfDocument, attachment.getPath());

            int id = folder.getID();
            String attachmentID = attachment.getFileName();
            // Example: report.pdf placed in folder ID 3 gets the key "<3>report.pdf", while with
            // ID 0 the key stays "report.pdf".
            if (id > 0) {
                attachmentID = String.format("<%d>%s", id, attachmentID);
            }
            PDFAttachment addFile = new PDFAttachment(attachmentID);
            addFile.setAttachmentID(attachmentID);

            // A missing data element is replaced by an empty one, so getFileData always receives a
            // non-null argument.
            PortfolioFileDataType data = attachment.getData() != null ?
                    attachment.getData() :
                    new PortfolioFileDataType();

            // Content is fetched using the parameter set's HTTP options, and the returned object
            // also supplies a MIME type.
            ParameterSetHelper.DataContent dataContent = ParameterSetHelper.getFileData(data, getParameterSet().getHttpOptions());
            addFile.setData(dataContent.toByte());

            // An explicit MIME type wins; a null or empty one falls back to the type reported with
            // the fetched data.
            addFile.setMimeType(StringUtils.isEmpty(attachment.getMimeType()) ?
                    dataContent.getMimeType() :
                    attachment.getMimeType());
            // A missing or whitespace-only creator falls back to the JVM's user.name system
            // property.
            if (attachment.isSetCreator() && !attachment.getCreator().trim().isEmpty()) {
                addFile.setCreator(attachment.getCreator());
            } else {
                addFile.setCreator(System.getProperty("user.name"));
            }
            // Creation and modification dates are both set to the moment of adding.
            addFile.setCreationDate(GregorianCalendar.getInstance());
            addFile.setModificationDate(GregorianCalendar.getInstance());
            addedFiles.add(addFile);
        }
        pdfDocument.addAttachments(addedFiles);

        // Runs after the new attachments are in the document, so they can be chosen as the initial
        // file.
        if (addOperation.isSetInitialFileName()) {
            setInitialDocument(pdfDocument, addOperation.getInitialDocumentPath(), addOperation.getInitialFileName());
        }
        // Runs even without an initialFileName, so an initial-document reference that no longer
        // matches any attachment is replaced.
        cleanInitialDocument(pdfDocument);
        return Result.SUCCESS;
    }

    /**
     * Sets the initial document
     *
     * @param pdfDocument the PDF document's instance
     * @param path        path where to search for
     * @param file        the name of the file to look for
     */
    private void setInitialDocument(@NotNull PDFDocument pdfDocument,
                                    @Nullable String path,
                                    @Nullable String file) throws ResultException {
        int folderID;
        // folderID 0 stands for the root level; it stays 0 when no path is given or the path is
        // unknown.
        List<PDFAttachment> attachments = new ArrayList<>(pdfDocument.getAttachments());
        folderID = 0;
        if (file != null) {
            if (path != null) {
                Map<String, PDFCollectionFolder> folders = pdfDocument.getPortfolio().getFolders().getFoldersByPath();
                PDFCollectionFolder selectedFolder = folders.get(path);
                folderID = selectedFolder != null ? selectedFolder.getID() : 0;
            }
            PDFAttachment firstAttachment = null;
            // The first attachment is remembered as the fallback when no attachment matches.
            for (PDFAttachment attachment : attachments) {
                if (firstAttachment == null) {
                    firstAttachment = attachment;
                }
                // A match needs both the folder ID and the file name; for example, path "a" with
                // ID 2 and file "x.pdf" sets "<2>x.pdf".
                if (folderID == attachment.getFolderID() && attachment.getFileName().equals(file)) {
                    if (folderID > 0) {
                        pdfDocument.getPortfolio()
                                .setInitialDocument(String.format("<%d>%s", folderID, attachment.getFileName()));
                    } else {
                        pdfDocument.getPortfolio().setInitialDocument(attachment.getFileName());
                    }
                    return;
                }
            }
            // Without a match, the first attachment is used in "<id>name" form with its folder ID
            // and file ID; with no attachments or a null file name, nothing changes.
            if (firstAttachment != null) {
                pdfDocument.getPortfolio()
                        .setInitialDocument(String.format("<%d>%s", firstAttachment.getFolderID(), firstAttachment.getFileID()));
            }
        }
    }

    /**
     * Cleans the initial document path if reference is broken
     *
     * @param pdfDocument the PDF document's instance
     * @throws ResultException if there was an error, i.e. document can't be read
     */
    private void cleanInitialDocument(@NotNull PDFDocument pdfDocument) throws ResultException {
        List<PDFAttachment> attachments = new ArrayList<>(pdfDocument.getAttachments());
        // No initial document means there is no reference to check.
        String initialFileID = pdfDocument.getPortfolio().getInitialDocument();
        if (initialFileID == null) {
            return;
        }
        boolean found = false;
        String id;
        PDFAttachment firstAttachment = null;
        for (PDFAttachment attachment : attachments) {
            if (firstAttachment == null) {
                firstAttachment = attachment;
            }
            // The key is rebuilt the way add builds it: a folder prefix only for positive folder
            // IDs, otherwise the bare file ID.
            id = attachment.getFolderID() > 0 ?
                    String.format("<%d>%s", attachment.getFolderID(), attachment.getFileID()) :
                    attachment.getFileID();
            if (id != null && id.equals(initialFileID)) {
                found = true;
                break;
            }
        }
        // With no match, the first attachment becomes the initial document, or the reference is
        // cleared to null when no attachments remain.
        if (!found) {
            pdfDocument.getPortfolio().setInitialDocument(firstAttachment != null ?
                    String.format("<%d>%s", firstAttachment.getFolderID(), firstAttachment.getFileID()) :
                    null);
        }
    }

    /**
     * Extracts files from the collection of the PDF portfolio.
     *
     * @param pdfDocument      The document
     * @param extractOperation the extracting operation parameters
     * @return result of the operation
     * @throws IOException     if there was a problem working with file streams
     * @throws ResultException if the extracting operation is not valid
     */
    @NotNull
    private Result extract(@NotNull PDFDocument pdfDocument, @NotNull PortfolioExtractType extractOperation)
            throws IOException, ResultException {
        // Folders are looked up by ID to turn each attachment's folder into an archive path.
        List<PDFAttachment> extractedAttachments = new ArrayList<>(pdfDocument.getAttachments());
        Map<Integer, PDFCollectionFolder> folders = pdfDocument.getPortfolio()
                .getFolders()
                .getFoldersByID();
        // Zip output is required
        if (getOperationData().getBillingEntry() != null) {
            getOperationData().getBillingEntry().setTargetFormatName(BillingFileFormat.ZIP);
        }
        int counter = 0;
        PDFAttachment lastAttachment = null;
        // The writer is closed by try-with-resources before the single-file case deletes the
        // output file.
        try (ZIPWriter zipWriter = new ZIPWriter(getOperationData().getOutputFile())) {
            // Every selection is checked against every attachment, so an attachment matching two
            // selections is passed to the writer and counted again.
            for (PortfolioSelectionType selection : extractOperation.getSelection()) {
                for (PDFAttachment attachment : extractedAttachments) {
                    String path = attachment.getFileID();
                    // Attachments whose folder ID has no entry in the map keep their bare file ID
                    // as archive path.
                    PDFCollectionFolder folder = folders.get(attachment.getFolderID());
                    if (folder != null) {
                        String folderPath = folder.getPath();
                        // A blank folder path keeps the bare name; otherwise the path becomes
                        // "folder/name", such as "docs/a.pdf".
                        path = folderPath.trim().isEmpty() ? path : folder.getPath() + "/" + path;
                    }

                    String selectionPath = selection.getFileName();
                    String folderID = selection.getPath();
                    if (folderID != null && !folderID.isEmpty()) {
                        selectionPath = folderID + "/" + selectionPath;
                    }
                    // In a glob, "*" does not cross "/", so "*.pdf" alone matches only entries
                    // without a folder part.
                    if (FileSystems
                            .getDefault()
                            .getPathMatcher("glob:" + selectionPath)
                            .matches(Paths.get(path))) {
                        lastAttachment = attachment;
                        // Add selected file to the output archive
                        try (InputStream data = attachment.createInputStream()) {
                            zipWriter.addFileEntry(path, data);
                            counter++;
                        }
                    }
                }
            }
        }
        // Exactly one written entry, with singleFileAsZip off, replaces the archive; zero entries
        // leave an empty ZIP and still succeed.
        if (!extractOperation.isSingleFileAsZip() && counter == 1) {
            // Replace zip by original file
            FileUtils.deleteQuietly(getOperationData().getOutputFile());
            // lastAttachment is the one matched attachment here, because the counter is exactly 1.
            lastAttachment.write(getOperationData().getOutputFile());
            // Re-create the file type, as the output is no longer a zip archive:
            BillingFileFormat billingFileFormat = new BillingFileFormat(
                    FilenameUtils.getExtension(lastAttachment.getFileName()),
                    MediaType.valueOf(lastAttachment.getMimeType())
            );
            // The format comes from the attachment's name and MIME type; for example, "scan.png"
            // with "image/png" gives extension png.
            billingFileFormat.setFileName(lastAttachment.getFileName());
            if (getOperationData().getBillingEntry() != null) {
                getOperationData().getBillingEntry().setTargetFormatName(billingFileFormat);
            }
        }
        return Result.SUCCESS;
    }

    @NotNull
    private PDFCollectionFolder resolvePath(@NotNull PDFDocument pdfDocument, @NotNull String path) {
        PDFCollection collection = pdfDocument.getPortfolio();
        PDFCollectionFolders folders = collection.getFolders();
        PDFCollectionFolder folder = folders.getFoldersByPath().get(path);
        if (folder != null) {
            return folder;
        }
        PDFCollectionFolder child;
        PDFCollectionFolder currentFolder = folders;
        // Empty and whitespace-only segments are skipped, so "a//b/" walks the same segments as
        // "a/b".
        for (String pathPart : path.split("/")) {
            if (pathPart.trim().isEmpty()) {
                continue;
            }
            child = currentFolder.getChild(pathPart);
            if (child == null) {
                child = new PDFCollectionFolder();
                child.setCreationDate(Calendar.getInstance());
                child.setModifiedDate(Calendar.getInstance());
                child.setName(pathPart);
                // New IDs come from the shared counter, which advances once per created folder;
                // with next ID 5, creating missing "a/b" gives a=5 and b=6, and the counter ends
                // at 7.
                int folderCount = folders.getNextFolderID();
                child.setID(folderCount);
                folders.setNextFolderID(folderCount + 1);
                currentFolder.add(child);
            }
            currentFolder = child;
        }
        // Returns the deepest folder; a path with no usable segments returns the root folders
        // object itself.
        return currentFolder;
    }

    /**
     * Removes selected files from the collection of the PDF portfolio.
     *
     * @param pdfDocument     the document from which files should be removed.
     * @param removeOperation the removing operation parameters.
     * @return result of the operation.
     * @throws ResultException if the removal operation is not valid.
     */
    @NotNull
    private Result remove(@NotNull PDFDocument pdfDocument, @NotNull PortfolioRemoveType removeOperation)
            throws ResultException {
        List<PDFAttachment> removedAttachments = new ArrayList<>();
        // Folder paths are read once, before any removal changes the folder tree.
        Map<String, PDFCollectionFolder> folders = pdfDocument.getPortfolio().getFolders().getFoldersByPath();
        List<PortfolioSelectionType> removedEntries = removeOperation.getSelection();
        for (PortfolioSelectionType removedEntry : removedEntries) {
            PDFCollectionFolder selectedFolder = null;
            int folderID = 0;
            // A whitespace-only file name counts as no file being selected.
            boolean fileIsSelected = removedEntry.getFileName() != null && !removedEntry.getFileName().trim().isEmpty();
            if (removedEntry.getPath() != null && !removedEntry.getPath().trim().isEmpty()) {
                // An unknown path leaves selectedFolder null, so the entry then either targets a
                // root-level file or does nothing.
                selectedFolder = folders.get(removedEntry.getPath());
                folderID = selectedFolder != null ? selectedFolder.getID() : 0;
            }
            boolean folderSelected = selectedFolder != null;
            // A folder without a file removes that folder; attachments of every folder in the list
            // that parent.remove returns are collected. A folder without a parent is left in
            // place.
            if (folderSelected && !fileIsSelected) {
                PDFCollectionFolder parent = selectedFolder.getParent();
                // Remove folder
                List<PDFCollectionFolder> removed;
                if (parent != null) {
                    removed = parent.remove(selectedFolder);
                    for (PDFCollectionFolder removedFolder : removed) {
                        for (PDFAttachment attachment : pdfDocument.getAttachments()) {
                            if (removedFolder.getID() == attachment.getFolderID()) {
                                removedAttachments.add(attachment);
                            }
                        }
                    }
                }
            } else if (fileIsSelected) {
                // Remove file
                for (PDFAttachment attachment : pdfDocument.getAttachments()) {
                    // With no folder resolved, only root-level attachments (folder ID 0) are
                    // compared; otherwise only attachments in the selected folder. Only the first
                    // attachment whose file ID equals the name is taken.
                    int attachmentFolderID = attachment.getFolderID();
                    String attachmentName = attachment.getFileID();
                    if ((!folderSelected && attachmentFolderID == 0) || (folderSelected && attachmentFolderID == folderID)) {
                        if (removedEntry.getFileName().equals(attachmentName)) {
                            removedAttachments.add(attachment);
                            break;
                        }
                    }
                }
            }
        }
        // All collected attachments are removed in one call, after every entry has been processed.
        pdfDocument.removeAttachments(removedAttachments);
        // Set after the removal, so the initial document is picked only from attachments that
        // remain.
        if (removeOperation.isSetInitialFileName()) {
            setInitialDocument(
                    pdfDocument,
                    removeOperation.getInitialDocumentPath(),
                    removeOperation.getInitialFileName()
            );
        }
        // Repairs the initial-document reference if the removed files included it.
        cleanInitialDocument(pdfDocument);
        // We need to update the internal data of the document:
        setUpdatePdfDocument(true);
        return Result.SUCCESS;
    }

}
