/*
 * Reads, adds and removes the file attachments of a PDFDocument, covering both document-level
 * entries in the catalog's embedded-files name tree and file attachment annotations on pages. It
 * also turns link annotations whose URI starts with "attachment:" into attachment annotations or
 * outline goto links. Each static entry point builds a fresh processor around the document and
 * reports an IOException as a ResultException with a read or write error. Reading fills the
 * instance's attachmentList from the name tree first, then from page annotations. Writing to the
 * name tree gathers every name from the tree and its kids into one map and writes it back as a
 * single flat node.
 */
package net.mimefen.pdf.attachment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mimefen.parameter.schema.operation.CoordinatesType;
import net.mimefen.parameter.schema.operation.IconsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.mail.message.MessageAttachment;

import org.apache.commons.io.FilenameUtils;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDNameTreeNode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance wraps one PDFDocument, and reads append to attachmentList, so the static entry
 * points create a new instance for every call.
 */
public final class PDFAttachmentProcessor {

    /**
     * Prefix that marks a link URI as a reference to a document-level attachment; the rest of the
     * URI is compared with attachment file names.
     */
    private static final String ATTACHMENT_URI_MARKER = "attachment:";
    private final @NotNull PDFDocument pdfDocument;
    /**
     * Filled by getAttachments and extractFiles and never cleared, so each read on the same
     * instance appends to earlier results.
     */
    private final @NotNull List<PDFAttachment> attachmentList = new ArrayList<>();

    public PDFAttachmentProcessor(@NotNull PDFDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    /**
     * An IOException is reported as PDF_ATTACHMENT_READ.
     */
    public static List<PDFAttachment> getAttachments(PDFDocument pdfDocument) throws ResultException {
        try {
            return new PDFAttachmentProcessor(pdfDocument).getAttachments();
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.PDF_ATTACHMENT_READ, ex));
        }
    }

    /**
     * Attachments are added in list order through one processor. An IOException or
     * ResultException, such as a duplicate ID or an illegal page, stops the loop and leaves the
     * earlier attachments in place.
     */
    public static void addAttachments(PDFDocument pdfDocument, List<PDFAttachment> attachments) throws ResultException {
        try {
            PDFAttachmentProcessor pdfAttachmentProcessor = new PDFAttachmentProcessor(pdfDocument);
            for (PDFAttachment pdfAttachment : attachments) {
                pdfAttachmentProcessor.addAttachment(pdfAttachment);
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.PDF_ATTACHMENT_WRITE, ex));
        }
    }

    /**
     * Works like addAttachments, but each message attachment is first converted with
     * convertToPdfAttachment.
     */
    public static void addMessageAttachments(PDFDocument pdfDocument, List<MessageAttachment> attachments) throws ResultException {
        try {
            PDFAttachmentProcessor pdfAttachmentProcessor = new PDFAttachmentProcessor(pdfDocument);
            for (MessageAttachment messageAttachment : attachments) {
                PDFAttachment pdfAttachment = messageAttachment.convertToPdfAttachment();
                pdfAttachmentProcessor.addAttachment(pdfAttachment);
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.PDF_ATTACHMENT_WRITE, ex));
        }
    }

    public static void removeAttachments(PDFDocument pdfDocument, List<PDFAttachment> attachments) throws ResultException {
        try {
            new PDFAttachmentProcessor(pdfDocument).removeAttachments(attachments);
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.PDF_ATTACHMENT_WRITE, ex));
        }
    }

    /**
     * Document-level entries come first, then annotation attachments in page order. For the name
     * tree, only the root's names map is read, or the maps of its direct kids when the root's map
     * is null.
     */
    private List<PDFAttachment> getAttachments() throws IOException {
        final PDDocumentNameDictionary namesDictionary = new PDDocumentNameDictionary(pdfDocument.getDocument().getDocumentCatalog());
        PDEmbeddedFilesNameTreeNode efTree = namesDictionary.getEmbeddedFiles();
        if (efTree != null) {
            Map<String, PDComplexFileSpecification> names = efTree.getNames();
            if (names != null) {
                extractFiles(names);
            } else {
                List<PDNameTreeNode<PDComplexFileSpecification>> kids = efTree.getKids();
                if (kids != null) {
                    for (PDNameTreeNode<PDComplexFileSpecification> node : kids) {
                        names = node.getNames();
                        if (names != null) {
                            extractFiles(names);
                        }
                    }
                }
            }
        }

        // pageNr is one-based because it is incremented before use: the first page gives 1, which
        // matches what findPage expects.
        int pageNr = 0;
        final PDPageTree pdPageTree = pdfDocument.getDocument().getPages();
        if (pdPageTree != null) {
            for (int i = 0; i < pdPageTree.getCount(); i++) {
                pageNr++;
                PDPage pdPage = pdPageTree.get(i);
                List<PDAnnotation> annotations = pdPage.getAnnotations();
                for (PDAnnotation annotation : annotations) {
                    if (annotation instanceof PDAnnotationFileAttachment) {
                        PDAnnotationFileAttachment annotationFileAttachment = (PDAnnotationFileAttachment) annotation;
                        // Annotations whose file is not a complex file specification, including
                        // those with no file, are skipped, because the file name and embedded data
                        // come from that type.
                        if (!(annotationFileAttachment.getFile() instanceof PDComplexFileSpecification)) {
                            continue;
                        }
                        PDComplexFileSpecification fileSpec = (PDComplexFileSpecification) annotationFileAttachment.getFile();
                        PDFAttachmentAnnotation pdfAnnotation = new PDFAttachmentAnnotation(pdfDocument, pageNr, annotationFileAttachment);
                        // The annotation's contents text serves as the description here, whereas
                        // extractFiles takes the description from the file specification.
                        attachmentList.add(new PDFAttachment(fileSpec.getFilename(), annotation.getContents(), fileSpec, pdfAnnotation));
                    }
                }
            }
        }
        return attachmentList;
    }

    /**
     * Treats pageNr as one-based, so 1 maps to index 0 and 3 to index 2. A value of 0 also falls
     * through to index 0, so 0 and 1 both select the first page. Negative values and numbers past
     * the page count raise PDF_ATTACHMENT_ILLEGAL_PAGE.
     */
    private PDPage findPage(int pageNr) throws ResultException {
        final int pageIndex;
        if (pageNr - 1 >= 0) {
            pageIndex = pageNr - 1;
        } else {
            pageIndex = pageNr;
        }
        if (pageIndex < 0 || pageIndex >= pdfDocument.getNumberOfPages()) {
            throw new ResultException(Result.build(Error.PDF_ATTACHMENT_ILLEGAL_PAGE));
        }
        return pdfDocument.getDocument().getPage(pageIndex);
    }

    /**
     * A file specification the attachment already carries is reused as is. Otherwise a new one is
     * built by embedding the attachment's stream with its MIME type, dates, size, description and
     * name. The specification then goes either into the name tree under the attachment ID or into
     * a new file attachment annotation on the attachment's page.
     */
    private void addAttachment(PDFAttachment pdfAttachment) throws IOException, ResultException {
        int pageNr = pdfAttachment.getPageNr();
        // This empty specification is discarded when the attachment already carries one.
        PDComplexFileSpecification fileSpecification = new PDComplexFileSpecification();

        if (pdfAttachment.getFileSpecification() != null) {
            fileSpecification = pdfAttachment.getFileSpecification();
        } else {
            // The stream is closed once the embedded file has been created from it.
            try (InputStream is = pdfAttachment.createInputStream()) {
                PDEmbeddedFile embeddedFile = new PDEmbeddedFile(pdfDocument.getDocument(), is);
                embeddedFile.setSubtype(pdfAttachment.getMimeType());
                embeddedFile.setModDate(pdfAttachment.getModificationDate());
                embeddedFile.setSize(pdfAttachment.getFileSize());
                embeddedFile.setCreationDate(pdfAttachment.getCreationDate());
                fileSpecification.setEmbeddedFile(embeddedFile);
                fileSpecification.setFileDescription(pdfAttachment.getFileDescription());
                // The same name is set as both the plain and the Unicode file name.
                fileSpecification.setFile(pdfAttachment.getFileName());
                fileSpecification.setFileUnicode(pdfAttachment.getFileName());
            }
        }

        if (!pdfAttachment.isAttachmentAnnotation()) {
            PDDocumentNameDictionary names = pdfDocument.getDocument().getDocumentCatalog().getNames();
            if (names == null) {
                names = new PDDocumentNameDictionary(pdfDocument.getDocument().getDocumentCatalog());
            }
            PDEmbeddedFilesNameTreeNode efTree = names.getEmbeddedFiles();
            if (efTree == null) {
                efTree = new PDEmbeddedFilesNameTreeNode();
            }
            // The names of the tree and all its kids are copied into a new map before the new entry
            // is added. The whole map is then set back on the tree, because the tree is rewritten
            // as a single flat node.
            Map<String, PDComplexFileSpecification> files = new HashMap<>();
            collectNames(efTree, files);
            // The check covers every level of the tree, since collectNames recurses into all kids.
            // An existing ID aborts with PDF_ATTACHMENT_ALREADY_EXISTING_ENTRY before the tree or
            // catalog is changed.
            if (files.containsKey(pdfAttachment.getAttachmentID())) {
                throw new ResultException(Result.build(Error.PDF_ATTACHMENT_ALREADY_EXISTING_ENTRY));
            }
            files.put(pdfAttachment.getAttachmentID(), fileSpecification);
            efTree.setKids(null);
            efTree.setNames(files);
            names.setEmbeddedFiles(efTree);
            // Setting the dictionary back on the catalog matters when it was newly created above.
            pdfDocument.getDocument().getDocumentCatalog().setNames(names);
        } else {
            // findPage may throw PDF_ATTACHMENT_ILLEGAL_PAGE before anything is added to the page.
            PDPage pdfPage = findPage(pageNr);
            // The zero-size rectangle at the origin stays unless all four position values are set.
            // For example, x 50, y 700, width 20 and height 20 give a 20 by 20 rectangle with its
            // lower-left corner at (50, 700).
            PDRectangle position = new PDRectangle(0, 0, 0, 0);
            final PDFAttachmentAnnotation annotation = pdfAttachment.getAttachmentAnnotation();
            if (annotation != null && annotation.getXPos() != null && annotation.getYPos() != null && annotation.getWidth() != null && annotation.getHeight() != null) {
                position = new PDRectangle(annotation.getXPos(), annotation.getYPos(), annotation.getWidth(), annotation.getHeight());
            }
            final PDAnnotationFileAttachment attachedFile = new PDAnnotationFileAttachment();
            attachedFile.setRectangle(position);
            // apply receives the page, the file specification and the attachment. Without
            // annotation settings, only the rectangle is set on the new annotation here.
            if (annotation != null) {
                annotation.apply(attachedFile, pdfPage, fileSpecification, pdfAttachment);
            }
            pdfPage.getAnnotations().add(attachedFile);
        }
    }

    /**
     * Each attachment is identified by its ID, falling back to its file name when the ID is null
     * or empty. Document-level attachments are removed from the name tree, and annotation
     * attachments from their page's annotation list.
     */
    private void removeAttachments(List<PDFAttachment> attachments) throws IOException, ResultException {
        for (PDFAttachment pdfAttachment : attachments) {
            String fileName = pdfAttachment.getAttachmentID();
            if (fileName == null || fileName.isEmpty()) {
                fileName = pdfAttachment.getFileName();
            }

            if (!pdfAttachment.isAttachmentAnnotation()) {
                final PDDocumentNameDictionary names = pdfDocument.getDocument().getDocumentCatalog().getNames();
                if (names == null) {
                    // Processing stops at the first document-level attachment if the document has
                    // no name dictionary or no embedded files. Any attachments later in the list
                    // are not processed.
                    return;
                }
                PDEmbeddedFilesNameTreeNode efTree = names.getEmbeddedFiles();
                if (efTree == null) {
                    return;
                }

                // The names of the tree and all its kids are collected; the tree is rewritten as a
                // single flat node, as in addAttachment.
                Map<String, PDComplexFileSpecification> files = new HashMap<>();
                collectNames(efTree, files);

                // Iterating a copy lets files change inside the loop. Since map keys are unique,
                // at most one entry matches; an unknown name leaves files unchanged, but the tree
                // is still rewritten as a flat node below.
                for (Map.Entry<String, PDComplexFileSpecification> name : new HashMap<>(files).entrySet()) {
                    String entryFilename = name.getKey();
                    if (fileName.equals(entryFilename)) {
                        files.remove(fileName);
                    }
                }
                efTree.setKids(null);
                efTree.setNames(files);
                names.setEmbeddedFiles(efTree);
                pdfDocument.getDocument().getDocumentCatalog().setNames(names);
            } else {
                // The page number is one-based, as findPage expects.
                PDPage pdPage = findPage(pdfAttachment.getPageNr());
                // The copy-on-write list allows removal while iterating. Every file attachment
                // annotation whose specification's file name equals fileName is removed, so
                // several matches on one page are all dropped.
                final List<PDAnnotation> annotations = new CopyOnWriteArrayList<>(pdPage.getAnnotations());
                for (PDAnnotation annotation : annotations) {
                    if (!(annotation instanceof PDAnnotationFileAttachment)) {
                        continue;
                    }
                    PDAnnotationFileAttachment fileAttachment = (PDAnnotationFileAttachment) annotation;
                    if (!(fileAttachment.getFile() instanceof PDComplexFileSpecification)) {
                        continue;
                    }
                    final PDComplexFileSpecification fileSpec = (PDComplexFileSpecification) fileAttachment.getFile();
                    if (fileAttachment.getFile() != null && fileName.equals(fileSpec.getFilename())) {
                        annotations.remove(annotation);
                    }
                }
                // The filtered copy replaces the page's annotation list.
                pdPage.setAnnotations(annotations);
            }
        }
    }

    /**
     * Walks the tree depth-first and adds a node's own names before its kids'. When a name occurs
     * twice, putAll lets the entry met last win.
     */
    private static void collectNames(PDNameTreeNode<PDComplexFileSpecification> node, Map<String, PDComplexFileSpecification> files) throws IOException {
        if (node.getNames() != null) {
            files.putAll(node.getNames());
        }
        List<PDNameTreeNode<PDComplexFileSpecification>> kids = node.getKids();
        if (kids != null) {
            for (PDNameTreeNode<PDComplexFileSpecification> kid : kids) {
                collectNames(kid, files);
            }
        }
    }

    /**
     * The map key becomes the attachment ID, and the display name is the specification's file name
     * when present, otherwise the key. For example, key "att1" with file name "report.pdf" gives
     * name "report.pdf" and ID "att1". A null specification yields an empty description.
     */
    private void extractFiles(Map<String, PDComplexFileSpecification> names) throws IOException {
        for (Map.Entry<String, PDComplexFileSpecification> entry : names.entrySet()) {

            String filename = entry.getKey();
            if (entry.getValue() != null && entry.getValue().getFilename() != null) {
                filename = entry.getValue().getFilename();
            }

            PDComplexFileSpecification fileSpec = entry.getValue();
            String fileDescription = fileSpec != null ? fileSpec.getFileDescription() : "";

            PDFAttachment attachmentDoc = new PDFAttachment(filename, fileDescription, fileSpec);
            attachmentDoc.setAttachmentID(entry.getKey());
            attachmentList.add(attachmentDoc);
        }
    }

    /**
     * On every page, each link annotation with an "attachment:" URI is dropped. If a
     * document-level attachment's file name equals the URI without the marker, that attachment is
     * queued for removal and an annotation copy at the link's rectangle is queued for adding.
     * Otherwise the link is turned into an outline goto link and kept, or dropped when no outline
     * item matches. The queued removals and additions run only after every page has been
     * rewritten.
     */
    public void replaceAttachmentURIs() throws ResultException {
        List<PDFAttachment> addedFiles = new ArrayList<>();
        List<PDFAttachment> removedFiles = new ArrayList<>();

        try {
            for (PDPage page : pdfDocument.getDocument().getPages()) {
                // indexOf gives the zero-based index that createAttachmentAnnotation turns into a
                // one-based page number.
                int pageIndex = pdfDocument.getDocument().getPages().indexOf(page);
                if (pageIndex < 0) {
                    continue;
                }

                // The copy-on-write list allows changes during iteration. Its iterator is a
                // snapshot, so a link added back in this loop is not visited again.
                final List<PDAnnotation> remainingAnnotations = new CopyOnWriteArrayList<>(page.getAnnotations());
                for (PDAnnotation annotation : remainingAnnotations) {
                    if (!(annotation instanceof PDAnnotationLink)) {
                        continue;
                    }

                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    String uri;
                    // The URI is read from the action's dictionary with "" as the default, so a
                    // link without a URI simply fails the prefix test. An example of a matching
                    // value is "attachment:report.pdf".
                    if (link.getAction() != null && (uri = link.getAction().getCOSObject().getString(COSName.URI, "")).startsWith(ATTACHMENT_URI_MARKER)) {
                        remainingAnnotations.remove(annotation);

                        PDFAttachment documentAttachment = null;
                        for (PDFAttachment attachment : pdfDocument.getAttachments()) {
                            // replace removes every occurrence of the marker, so
                            // "attachment:report.pdf" becomes "report.pdf". When several
                            // attachments match, the last one in the list is used.
                            if (!attachment.isAttachmentAnnotation() && uri.replace(ATTACHMENT_URI_MARKER, "").equals(attachment.getFileName())) {
                                documentAttachment = attachment;
                            }
                        }

                        if (documentAttachment == null) {    // Converter did not add an attachment, so assume that this is an internal goto link
                            // The returned link is the same object, changed in place, and it is
                            // added back after being removed above.
                            final PDAnnotationLink updatedLink = createGotoPageLink(uri, link);
                            if (updatedLink != null) {
                                remainingAnnotations.add(updatedLink);
                            }
                        } else {
                            // The document attachment is queued for removal even when no
                            // annotation copy can be created.
                            removedFiles.add(documentAttachment);
                            final PDFAttachment addFile = createAttachmentAnnotation(documentAttachment, pageIndex, link);
                            if (addFile != null) {
                                addedFiles.add(addFile);
                            }
                        }
                    }
                }
                page.setAnnotations(remainingAnnotations);
            }
            // Both changes go through PDFDocument rather than this processor, removals before
            // additions.
            pdfDocument.removeAttachments(removedFiles);
            pdfDocument.addAttachments(addedFiles);
        } catch (IOException ex) {
            // An IOException is reported as PDF_WRITE; a ResultException from removal or addition
            // passes through unchanged.
            throw new ResultException(Result.build(Error.PDF_WRITE, ex));
        }
    }

    /**
     * Compares the URI, with the marker and the file extension removed, against the titles of the
     * top-level outline items only. For example, "attachment:Chapter 2.pdf" matches an item titled
     * "Chapter 2". The first matching item with a destination wins, and the link is changed in
     * place: its action is removed, its destination is set, and its flags make it locked, visible
     * and printed.
     */
    private @Nullable PDAnnotationLink createGotoPageLink(String uri, PDAnnotationLink currentLink) throws IOException {
        if (pdfDocument.getDocument().getDocumentCatalog().getDocumentOutline() == null) {
            return null;
        }

        for (PDOutlineItem item : pdfDocument.getDocument().getDocumentCatalog().getDocumentOutline().children()) {
            String possibleOutlineName = FilenameUtils.removeExtension(uri.replace(ATTACHMENT_URI_MARKER, ""));
            if (possibleOutlineName.equals(item.getTitle()) && item.getDestination() != null) {
                currentLink.setModifiedDate(GregorianCalendar.getInstance());
                currentLink.setAction(null);
                currentLink.setDestination(item.getDestination());
                currentLink.setLocked(true);
                currentLink.setHidden(false);
                currentLink.setInvisible(false);
                currentLink.setNoRotate(false);
                currentLink.setNoView(false);
                currentLink.setToggleNoView(false);
                currentLink.setNoZoom(false);
                currentLink.setPrinted(true);
                currentLink.setReadOnly(false);
                return currentLink;
            }
        }
        return null;
    }

    /**
     * Returns null for null inputs or a page index outside the document. The stored page number is
     * one-based, so index 0 becomes page 1, which fits findPage. The position is copied from the
     * link rectangle in PDF coordinates, so a link with its lower-left corner at (100, 200), width
     * 50 and height 12 yields an annotation covering the same area.
     */
    private @Nullable PDFAttachment createAttachmentAnnotation(PDFAttachment documentAttachment, int pageIndex, PDAnnotationLink link) {
        if (documentAttachment == null || link == null || pageIndex < 0 || pageIndex >= pdfDocument.getDocument().getNumberOfPages()) {
            return null;
        }

        // The new attachment is built from the document attachment, which the caller queues for
        // removal separately.
        final PDFAttachment addFile = new PDFAttachment(documentAttachment);
        final PDFAttachmentAnnotation attachmentAnnotation = new PDFAttachmentAnnotation(pdfDocument, pageIndex + 1);
        attachmentAnnotation.setCoordinateSpace(CoordinatesType.PDF);
        attachmentAnnotation.setXPos(link.getRectangle().getLowerLeftX());
        attachmentAnnotation.setYPos(link.getRectangle().getLowerLeftY());
        attachmentAnnotation.setWidth(link.getRectangle().getWidth());
        attachmentAnnotation.setHeight(link.getRectangle().getHeight());
        attachmentAnnotation.setLocked(true);
        attachmentAnnotation.setHidden(false);
        attachmentAnnotation.setInvisible(false);
        attachmentAnnotation.setNoRotate(false);
        attachmentAnnotation.setNoView(false);
        attachmentAnnotation.setToggleNoView(false);
        attachmentAnnotation.setNoZoom(false);
        attachmentAnnotation.setPrinted(true);
        attachmentAnnotation.setReadOnly(false);
        attachmentAnnotation.setAttachmentName(IconsType.NONE);
        attachmentAnnotation.setNoIconRolloverAppearance();
        addFile.setAttachmentAnnotation(attachmentAnnotation);
        return addFile;
    }
}
