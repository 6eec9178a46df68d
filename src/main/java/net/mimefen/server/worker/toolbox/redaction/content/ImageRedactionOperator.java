/*
 * Paints over the parts of images that lie under the union of the redaction areas. Each image
 * operator that draws at least one intersecting placement is handled once. redactImage either
 * deletes the operator, or paints a copy of the image in pixel space through every placement of
 * that operator and points the operator at the copy. findResources chooses the resources of the
 * stream that holds the operator. removeUnused then drops the old XObject entry if nothing on the
 * page still draws it. The page content is written back only when some operator changed.
 */
package net.mimefen.server.worker.toolbox.redaction.content;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mimefen.parameter.schema.operation.BlackenType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.TokenStreamHandle;
import net.mimefen.pdf.streams.tokenstream.content.image.ImageExtractor;
import net.mimefen.pdf.streams.tokenstream.content.image.TokenImage;
import net.mimefen.server.worker.toolbox.redaction.AbstractContentRedactionOperator;
import net.mimefen.server.worker.toolbox.redaction.RedactionQuad;

import org.apache.pdfbox.contentstream.PDContentStream;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.jetbrains.annotations.NotNull;

/**
 * Paints the pixels of images under the redaction areas in the redaction colour: each image touched is
 * replaced by a copy with those pixels painted (inline images become XObjects); the original goes from
 * the resources when nothing on the page draws it anymore. Stencil masks touched are removed.
 */
public class ImageRedactionOperator extends AbstractContentRedactionOperator<ImageExtractor> {

    public ImageRedactionOperator(@NotNull ImageExtractor contentExtractor, @NotNull BlackenType redactParameters,
                                  @NotNull PDFDocument document) {
        super(contentExtractor, redactParameters, document);
    }

    @Override
    public void redactPage(@NotNull PDFPage page, @NotNull List<RedactionQuad> redactionQuads) throws IOException {
        // One area for all quadrilaterals, so a placement is tested once rather than per
        // annotation.
        Area area = toArea(redactionQuads);
        // a form drawn twice gives the same operator twice
        Set<COSToken> redacted = Collections.newSetFromMap(new IdentityHashMap<>());
        for (TokenImage image : getContentExtractor().getTokenContents()) {
            // The identity set only accepts the first intersecting placement of an operator; later
            // placements of the same token are skipped, since redactImage already paints through
            // all of them.
            if (image.intersects(area) && redacted.add(image.getImageOperator().getOperator())) {
                addDebugShape(image.getQuadrilateral().toArea());
                redactImage(page.getPage(), image, redactionQuads);
            }
        }
        // Pages without any touched image keep their content streams untouched.
        if (!redacted.isEmpty()) {
            writeToPage(page);
        }
    }

    private void redactImage(@NotNull PDPage page, @NotNull TokenImage tokenImage, @NotNull List<RedactionQuad> redactionQuads)
            throws IOException {
        COSOperator operator = tokenImage.getImageOperator();
        PDImage image = tokenImage.getImage();
        PDResources resources = findResources(page, operator);
        // Only a Do with a name operand yields a name; inline images give null, so they are
        // converted and no resource cleanup follows.
        COSName originalName = "Do".equals(operator.getOperatorName()) && !operator.getHead().isEmpty()
                && operator.getHead().get(0).isTokenInstanceof(COSName.class) ? operator.getHead().get(0).getTokenAs(COSName.class) : null;

        // pixel space of the image (origin top left) from page space, for each placement drawn by the operator
        List<AffineTransform> toPixels = new ArrayList<>();
        for (TokenImage placement : getContentExtractor().getTokenContents()) {
            // Every placement of this operator counts, including those outside the area, because
            // the copy replaces the image everywhere the operator draws it.
            if (placement.getImageOperator().getOperator() == operator.getOperator()) {
                // Maps the image's unit square to pixels with y flipped: for a 200 by 100 image,
                // unit point (0.5, 0.25) becomes pixel (100, 75). Concatenating the inverse
                // placement matrix makes the transform take page coordinates first.
                AffineTransform transform = new AffineTransform(image.getWidth(), 0, 0, -image.getHeight(), 0, image.getHeight());
                try {
                    transform.concatenate(placement.getMatrix().createAffineTransform().createInverse());
                    toPixels.add(transform);
                } catch (NoninvertibleTransformException ex) {
                    // a degenerate placement shows no pixels
                }
            }
        }
        // A stencil mask has no colour samples to paint, and with only degenerate placements no
        // pixel can be located, so the operator and its operands are deleted instead.
        if (image.isStencil() || toPixels.isEmpty()) {
            for (COSToken token : operator.getHead()) {
                token.remove();
            }
            operator.getOperator().remove();
        } else {
            BufferedImage original = image.getImage();
            BufferedImage painted = new BufferedImage(original.getWidth(), original.getHeight(),
                    original.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = painted.createGraphics();
            // The copy starts as the original pixels, and only the covered parts are painted over.
            graphics.drawImage(original, 0, 0, null);
            // the image may be larger than its samples when it has a larger mask
            graphics.scale(original.getWidth() / (double) image.getWidth(), original.getHeight() / (double) image.getHeight());
            for (RedactionQuad redactionQuad : redactionQuads) {
                // Each annotation paints with its own interior colour, black when it has none;
                // where areas overlap, the later annotation in the list wins.
                Color color = redactionQuad.getRedactAnnotation().getInteriorColorRGB();
                graphics.setColor(color != null ? color : Color.BLACK);
                for (PDFQuadrilateral quadrilateral : redactionQuad.getQuadPath()) {
                    for (AffineTransform transform : toPixels) {
                        // Each quadrilateral is painted once per placement, so a region covered in
                        // any placement is painted in the shared copy.
                        graphics.fill(transform.createTransformedShape(quadrilateral.toArea()));
                    }
                }
            }
            graphics.dispose();

            // The copy is stored losslessly under a name the resources choose, leaving the
            // original entry in place until removeUnused decides about it.
            COSName name = resources.add(LosslessFactory.createFromImage(getPdfDocument().getDocument(), painted));
            if (originalName != null) {
                // The old name operand is swapped for the new one.
                operator.getHead().get(0).setToken(name);
            } else {
                // an inline image becomes a drawn XObject
                operator.getOperator().setToken(Operator.getOperator("Do"));
                // Inserted ahead of the operator token, so the stream reads the new name followed
                // by Do.
                operator.getOperator().createAndInsert(name, false);
            }
        }
        // Runs after the operator was repointed or deleted, so the scan in removeUnused only sees
        // the draws that remain.
        if (originalName != null) {
            removeUnused(page, resources, originalName);
        }
    }

    /**
     * @return The resources of the stream holding the operator (a form without resources uses the page's)
     */
    @NotNull
    private PDResources findResources(@NotNull PDPage page, @NotNull COSOperator operator) {
        PDResources resources = null;
        // The stream is identified by its first token, which is compared with the start token of
        // each known stream handle.
        COSToken first = operator.getOperator().findFirst();
        if (getContentExtractor().getContext() != null) {
            for (Map.Entry<PDContentStream, TokenStreamHandle> handle : getContentExtractor().getContext().getStreamHandles().entrySet()) {
                if (handle.getValue().getStreamHandle() == first) {
                    resources = handle.getKey().getResources();
                }
            }
        }
        if (resources == null) {
            // Content that matches no handle's stream is assumed to use the page's resources.
            resources = page.getResources();
        }
        if (resources == null) {
            // Empty resources are created and attached to the page, so that resources.add always
            // has a dictionary to fill.
            resources = new PDResources();
            page.setResources(resources);
        }
        return resources;
    }

    /**
     * Removes an image from the resources when no stream of the page draws it anymore and no other page
     * shares these resources, so its data is not written.
     */
    private void removeUnused(@NotNull PDPage page, @NotNull PDResources resources, @NotNull COSName name) throws IOException {
        COSDictionary xObjects = xObjects(resources);
        // Without an XObject dictionary or a stream context there is nothing to check, and the
        // entry is kept.
        if (xObjects == null || getContentExtractor().getContext() == null) {
            return;
        }
        for (TokenStreamHandle handle : getContentExtractor().getContext().getStreamHandles().values()) {
            for (COSToken token = handle.getStreamHandle(); token != null; token = token.next()) {
                // Any Do still preceded by this name, in any stream of the page, keeps the entry;
                // streams are not told apart, so a draw in a form with other resources also keeps
                // it.
                if (token.isOperator("Do") && token.previous() != null && name.equals(token.previous().getToken())) {
                    return;
                }
            }
        }
        for (PDPage other : getPdfDocument().getDocument().getPages()) {
            // The current page is skipped by identity of its dictionary.
            PDResources otherResources = other.getCOSObject() == page.getCOSObject() ? null : other.getResources();
            if (otherResources != null && (otherResources.getCOSObject() == resources.getCOSObject()
                    || xObjects(otherResources) == xObjects)) {
                return;
            }
        }
        // Only this name's entry goes; the dictionary itself stays.
        xObjects.removeItem(name);
    }

    private static COSDictionary xObjects(@NotNull PDResources resources) {
        COSBase xObjects = resources.getCOSObject().getDictionaryObject(COSName.XOBJECT);
        // A missing or non-dictionary XObject entry counts as absent.
        return xObjects instanceof COSDictionary ? (COSDictionary) xObjects : null;
    }
}
