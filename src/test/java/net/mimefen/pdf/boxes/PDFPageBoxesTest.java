package net.mimefen.pdf.boxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

/**
 * Page boxes follow the PDF rules: media and crop box are inherited from the page tree, the other
 * boxes default to the crop box, and only boxes written on the page (or inherited) count as set.
 */
class PDFPageBoxesTest {

    @Test
    void boxesAreInheritedAndDefaulted() throws Exception {
        try (PDFDocument document = new PDFDocument()) {
            final PDPage pdPage = new PDPage(new PDRectangle(0, 0, 600, 800));
            document.getDocument().addPage(pdPage);
            // media box and crop box only on the root of the page tree
            final COSDictionary pages = document.getDocument().getPages().getCOSObject();
            // The parent's boxes differ from the page's own 600 x 800, so a height of 700 or a
            // lower left y of 20 can only come from inheritance.
            pages.setItem(COSName.MEDIA_BOX, new PDRectangle(0, 0, 500, 700));
            pages.setItem(COSName.CROP_BOX, new PDRectangle(10, 20, 400, 600));
            // PDPage writes its own media box, and removing it makes the page inherit; the page
            // never had a crop box of its own.
            pdPage.getCOSObject().removeItem(COSName.MEDIA_BOX);

            final PDFPageBoxes boxes = new PDFPageBoxes(new PDFPage(document, pdPage));
            assertEquals(700, boxes.getBox(PageBoxType.MEDIA_BOX).getHeight());
            assertEquals(20, boxes.getBox(PageBoxType.CROP_BOX).getLowerLeftY());
            assertTrue(boxes.isInitialized(PageBoxType.MEDIA_BOX));
            assertTrue(boxes.isInitialized(PageBoxType.CROP_BOX));
            // trim box is not inherited: it defaults to the crop box
            assertFalse(boxes.isInitialized(PageBoxType.TRIM_BOX));
            // Width 400 is the inherited crop box's width, not the media box's 500.
            assertEquals(400, boxes.getBox(PageBoxType.TRIM_BOX).getWidth());

            boxes.setBox(PageBoxType.TRIM_BOX, new PDRectangle(20, 30, 100, 200));
            assertTrue(boxes.isInitialized(PageBoxType.TRIM_BOX));
            assertEquals(200, boxes.getBox(PageBoxType.TRIM_BOX).getHeight());
            // the art box still follows the crop box, not the trim box
            assertEquals(400, boxes.getBox(PageBoxType.ART_BOX).getWidth());
        }
    }
}
