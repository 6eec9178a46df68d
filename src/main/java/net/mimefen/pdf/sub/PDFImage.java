package net.mimefen.pdf.sub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Image XObjects of the pages of a document.
 */
public class PDFImage {

    @NotNull
    private final PDDocument pdDocument;

    /**
     * @param pdDocument the document
     */
    public PDFImage(@NotNull final PDDocument pdDocument) {
        this.pdDocument = pdDocument;
    }

    /**
     * Collects every image XObject of a page: those in its resources and those in the resources of
     * the form XObjects it holds, however deeply nested. Each image is listed once.
     *
     * @param pageIndex the index of the page, from 0
     * @return the images of the page
     * @throws ResultException if the resources cannot be read
     */
    @NotNull
    public List<PDImageXObject> getDeepImagesFromPage(int pageIndex) throws ResultException {
        final List<PDImageXObject> images = new ArrayList<>();
        try {
            // One visited set serves the whole walk of the page, so an image reached through
            // several forms is listed once.
            collectImages(pdDocument.getPage(pageIndex).getResources(), images, new HashSet<>());
        } catch (IOException ex) {
            // Images collected before the failure are dropped with the exception.
            throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_GET_CONTENT, ex));
        }
        return images;
    }

    private void collectImages(@Nullable final PDResources resources, @NotNull final List<PDImageXObject> images,
                               @NotNull final Set<COSBase> visited) throws IOException {
        // A page or form without resources adds nothing.
        if (resources == null) {
            return;
        }
        for (COSName name : resources.getXObjectNames()) {
            final PDXObject xObject = resources.getXObject(name);
            // Visited is keyed by the COS object, so the same object under two names is taken
            // once, and a form holding itself is not entered again, which ends the recursion.
            if (xObject == null || !visited.add(xObject.getCOSObject())) {
                continue;
            }
            if (xObject instanceof PDImageXObject) {
                images.add((PDImageXObject) xObject);
            } else if (xObject instanceof PDFormXObject) {
                collectImages(((PDFormXObject) xObject).getResources(), images, visited);
            }
        }
    }
}
