/*
 * Draws a page with two glyphs, a direct image, a form holding a second image, and two filled
 * rectangles. Glyph, image and path extractors then run over the page in one processPage pass.
 * Filtering each extractor's results against the redaction area must keep exactly the items under
 * it, each tied to the operator and tokens that drew it. The test then edits the form's token
 * chain in place and writes it back to confirm that its handle follows the removal of the first
 * token.
 */
package net.mimefen.pdf.streams.tokenstream.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.COSTokenStreamWriter;
import net.mimefen.pdf.streams.tokenstream.TokenStreamHandle;
import net.mimefen.pdf.streams.tokenstream.content.glyph.GlyphExtractor;
import net.mimefen.pdf.streams.tokenstream.content.glyph.TokenGlyph;
import net.mimefen.pdf.streams.tokenstream.content.image.ImageExtractor;
import net.mimefen.pdf.streams.tokenstream.content.image.TokenImage;
import net.mimefen.pdf.streams.tokenstream.content.path.PathExtractor;
import net.mimefen.pdf.streams.tokenstream.content.path.TokenPath;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;
import org.junit.jupiter.api.Test;

/**
 * The redaction rule: of the glyphs, images and paths of a page (and of the forms drawn on it),
 * those under the redaction area are found, with the tokens that drew them, and the others are not.
 */
class PDFStreamContentExtractorTest {

    @Test
    void findsTheContentUnderARedactionArea() throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(200, 200));
            document.addPage(page);
            PDImageXObject image = LosslessFactory.createFromImage(document, new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB));

            // A form drawing the image at 20,20 - 50,50 through its matrix; its stream starts with the image.
            PDFormXObject form = new PDFormXObject(new PDStream(document));
            // The image is drawn into the unit square of the form's BBox. The matrix scales that
            // square by 30 and shifts it by 20, so it lands at 20 to 50 on both axes.
            form.setBBox(new PDRectangle(1, 1));
            form.setMatrix(new Matrix(30, 0, 0, 30, 20, 20).createAffineTransform());
            form.setResources(new PDResources());
            form.getResources().put(COSName.getPDFName("Im0"), image);
            // The form's whole content is one name token followed by Do, so the image name is the
            // first token of its stream.
            try (OutputStream out = form.getContentStream().createOutputStream()) {
                out.write("/Im0 Do".getBytes(StandardCharsets.US_ASCII));
            }

            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                // "A" spans x 20 - 33.3, "B" x 33.3 - 46.7
                content.beginText();
                // Helvetica's A and B are each 667/1000 em wide, so at size 20 each advances
                // 13.34.
                content.setFont(PDType1Font.HELVETICA, 20);
                content.newLineAtOffset(20, 100);
                content.showText("AB");
                content.endText();
                // This image covers x 120 to 160, to the right of the redaction area.
                content.drawImage(image, 120, 20, 40, 40);
                content.drawForm(form);
                // This rectangle (x 60 to 70, y 20 to 30) lies inside the area. The second one, at
                // y 150 to 170, lies above it.
                content.addRect(60, 20, 10, 10);
                content.fill();
                content.addRect(150, 150, 20, 20);
                content.fill();
            }

            PDFStreamContentExtractor extractor = new PDFStreamContentExtractor(page);
            GlyphExtractor glyphs = new GlyphExtractor();
            ImageExtractor images = new ImageExtractor();
            PathExtractor paths = new PathExtractor();
            // The three extractors are registered before processPage, so each one collects its
            // kind of content during that single pass over the page and the form.
            extractor.addContentExtractionOperator(glyphs);
            extractor.addContentExtractionOperator(images);
            extractor.addContentExtractionOperator(paths);
            extractor.processPage(page);

            // PDRectangle takes x, y, width and height, so the area spans x 36 to 75 and y 15 to
            // 130. That catches B (starting at 33.3) but not A (ending at 33.3).
            Area redactionArea = new Area(new PDRectangle(36, 15, 39, 115).toGeneralPath());

            // The single Tj showing "AB" gives one TokenGlyph per glyph.
            assertEquals(2, glyphs.getTokenContents().size());
            List<TokenGlyph> redactedGlyphs = glyphs.getTokenContents().stream()
                    .filter(glyph -> glyph.intersects(redactionArea)).collect(Collectors.toList());
            assertEquals(1, redactedGlyphs.size());
            TokenGlyph glyph = redactedGlyphs.get(0);
            assertEquals("B", glyph.getUnicode());
            assertEquals("Tj", glyph.getTextOperator().getOperatorName());
            assertEquals("AB", glyph.getTextToken().getTokenAs(COSString.class).getString());
            // B is the second byte of the one-byte-per-code string "AB", so its offset is 1 and
            // its length is 1.
            assertEquals(1, glyph.getCodeOffset());
            assertEquals(1, glyph.getCodeLength());
            // The box spans Helvetica's descent to ascent (-207 to 718 thousandths) around the baseline.
            assertEquals(95.86f, glyph.getQuadrilateral().getBoundingBox().getLowerLeftY(), 0.01f);
            assertEquals(114.36f, glyph.getQuadrilateral().getBoundingBox().getUpperRightY(), 0.01f);
            // Replacing "B" by this TJ number keeps later glyphs in place: B is 667/1000 em wide.
            assertEquals(-667f, glyph.getReplacementAdjustment(), 0.01f);

            // The two images are the one drawn on the page and the one inside the form. Only the
            // form's image (20 to 50) reaches into the area.
            assertEquals(2, images.getTokenContents().size());
            List<TokenImage> redactedImages = images.getTokenContents().stream()
                    .filter(tokenImage -> tokenImage.intersects(redactionArea)).collect(Collectors.toList());
            assertEquals(1, redactedImages.size());
            TokenImage formImage = redactedImages.get(0);
            assertEquals(20, formImage.getQuadrilateral().getBoundingBox().getLowerLeftX(), 0.01f);
            assertEquals(50, formImage.getQuadrilateral().getBoundingBox().getUpperRightY(), 0.01f);

            List<TokenPath> redactedPaths = paths.getTokenContents().stream()
                    .filter(path -> path.intersects(redactionArea)).collect(Collectors.toList());
            // The two paths are the two filled rectangles. Only the one at 60,20 is under the
            // area, and it is built by re and painted by f.
            assertEquals(2, paths.getTokenContents().size());
            assertEquals(1, redactedPaths.size());
            assertEquals("re", redactedPaths.get(0).getFirstPathOperator().getOperatorName());
            assertEquals("f", redactedPaths.get(0).getExecutionOperators().get(0).getOperatorName());

            // The image inside the form belongs to the form's own token chain; removing its tokens
            // (the first of the stream) leaves a handle to what remains.
            assertEquals(2, extractor.getStreamHandles().size());
            // Of the two handles (the page and the form), the one keyed by the PDFormXObject is
            // picked out.
            TokenStreamHandle formHandle = extractor.getStreamHandles().entrySet().stream()
                    .filter(entry -> entry.getKey() instanceof PDFormXObject)
                    .findFirst().orElseThrow(AssertionError::new).getValue();
            COSToken imageName = formImage.getImageOperator().getFirstToken();
            // The form's handle starts at the image name, the first token of its stream.
            assertSame(formHandle.getStreamHandle(), imageName);
            COSToken doToken = formImage.getImageOperator().getOperator();
            // A Q is linked after Do before the name and Do are removed. Without it, the chain
            // would be left with no tokens.
            doToken.createNext(Operator.getOperator("Q"));
            imageName.remove();
            doToken.remove();
            // Removing the first token moves the handle to the next remaining token, here the new
            // Q.
            assertNotSame(imageName, formHandle.getStreamHandle());
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            new COSTokenStreamWriter(formHandle.getStreamHandle()).write(written);
            // trim drops the whitespace the writer puts around tokens, leaving the lone Q.
            assertEquals("Q", written.toString(StandardCharsets.US_ASCII.name()).trim());
        }
    }
}
