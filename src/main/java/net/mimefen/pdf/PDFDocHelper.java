package net.mimefen.pdf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDNumberTreeNode;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkInfo;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDParentTreeValue;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Operations the workers apply to a PDF file as a whole: they open the file, change it and save it
 * in place, through the settings of the request.
 */
public final class PDFDocHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(PDFDocHelper.class);

    /**
     * Structure type of the element that holds the content of one page.
     */
    private static final String PAGE_ELEMENT_TYPE = "Div";

    private PDFDocHelper() {
    }

    /**
     * @param file a PDF file
     * @return its number of pages, 0 if it cannot be read (e.g. it needs a password)
     */
    public static int getNumberOfPages(@NotNull final File file) {
        try (PDFDocument pdfDocument = new PDFDocument(file)) {
            return pdfDocument.getNumberOfPages();
        } catch (ResultException ex) {
            LOGGER.debug("Unable to count the pages of {}", file, ex);
            return 0;
        }
    }

    /**
     * Draws the demo watermark on every page of the file and saves it in place.
     *
     * @param file        the PDF file
     * @param pdfPassword the passwords of the file
     * @param settings    the settings the file is saved with
     * @return the result of the operation
     */
    @NotNull
    public static Result addDemoWatermark(@NotNull final File file, @Nullable final PDFPassword pdfPassword,
                                          @NotNull final Settings settings) {
        try (PDFDocument pdfDocument = new PDFDocument(file, pdfPassword)) {
            if (!pdfDocument.addDemoWatermark()) {
                return Result.build(net.mimefen.result.Error.PDF_WRITE);
            }
            settings.updateDocument(pdfDocument).save(file);
            return Result.SUCCESS;
        } catch (ResultException ex) {
            LOGGER.warn("Unable to add the demo watermark to {}", file, ex);
            return ex.getResult();
        }
    }

    /**
     * Tags a file that is not tagged yet and saves it in place: every page becomes one structure
     * element (a Div below a Document element) that holds the page content as one marked content
     * sequence, and the document is marked as tagged. A file with a structure tree keeps it. The
     * change is checked against the settings for signed and PDF/A documents first.
     *
     * @param file        the PDF file
     * @param pdfPassword the passwords of the file
     * @param settings    the settings the file is saved with
     * @throws ResultException if the file can't be read or written, or the settings refuse the change
     */
    public static void tagDocument(@NotNull final File file, @Nullable final PDFPassword pdfPassword,
                                   @NotNull final Settings settings) throws ResultException {
        try (PDFDocument pdfDocument = new PDFDocument(file, pdfPassword)) {
            final Result result = settings.checkExecutionValidity(pdfDocument, Settings.Intention.EDITING_CONTENT);
            if (result.isError()) {
                throw new ResultException(result);
            }
            tag(pdfDocument.getDocument());
            settings.updateDocument(pdfDocument).save(file);
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    /**
     * Builds the structure tree of an untagged document.
     */
    private static void tag(@NotNull final PDDocument pdDocument) throws IOException {
        final PDDocumentCatalog catalog = pdDocument.getDocumentCatalog();
        PDMarkInfo markInfo = catalog.getMarkInfo();
        if (markInfo == null) {
            markInfo = new PDMarkInfo();
            catalog.setMarkInfo(markInfo);
        }
        markInfo.setMarked(true);
        if (catalog.getStructureTreeRoot() != null) {
            return;
        }

        final PDStructureTreeRoot root = new PDStructureTreeRoot();
        catalog.setStructureTreeRoot(root);
        final PDStructureElement documentElement = new PDStructureElement("Document", root);
        root.appendKid(documentElement);

        final Map<Integer, COSObjectable> parents = new HashMap<>();
        int key = 0;
        for (PDPage page : pdDocument.getPages()) {
            final PDStructureElement pageElement = new PDStructureElement(PAGE_ELEMENT_TYPE, documentElement);
            pageElement.setPage(page);
            pageElement.appendKid(0);
            documentElement.appendKid(pageElement);

            wrapContent(pdDocument, page);
            page.setStructParents(key);
            final COSArray pageParents = new COSArray();
            pageParents.add(pageElement);
            parents.put(key, pageParents);
            key++;
        }
        final PDNumberTreeNode parentTree = new PDNumberTreeNode(PDParentTreeValue.class);
        parentTree.setNumbers(parents);
        root.setParentTree(parentTree);
        root.setParentTreeNextKey(key);
    }

    /**
     * Replaces the content streams of the page by one stream that encloses their content in one
     * marked content sequence with MCID 0 (a sequence may not span content streams).
     */
    private static void wrapContent(@NotNull final PDDocument pdDocument, @NotNull final PDPage page) throws IOException {
        final PDStream stream = new PDStream(pdDocument);
        try (OutputStream outputStream = stream.createOutputStream(COSName.FLATE_DECODE);
             InputStream content = page.getContents()) {
            outputStream.write(("/" + PAGE_ELEMENT_TYPE + " <</MCID 0>> BDC\n").getBytes(StandardCharsets.US_ASCII));
            if (content != null) {
                IOUtils.copy(content, outputStream);
            }
            outputStream.write("\nEMC\n".getBytes(StandardCharsets.US_ASCII));
        }
        page.setContents(stream);
    }
}
