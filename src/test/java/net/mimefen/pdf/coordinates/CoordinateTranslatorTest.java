package net.mimefen.pdf.coordinates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Rectangle2D;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

/**
 * User rectangles (top left origin on the page as shown) into PDF space and back, on a page whose
 * crop box is offset inside its media box, at each rotation.
 */
class CoordinateTranslatorTest {

    /**
     * Tolerance for float rounding in the translations.
     */
    private static final float DELTA = 0.001f;

    /**
     * Media box 600 x 800, crop box from (50, 100) to (550, 700): 500 wide, 600 high.
     */
    private static PDPage page(int rotation) {
        final PDPage page = new PDPage(new PDRectangle(600, 800));
        page.setCropBox(new PDRectangle(50, 100, 500, 600));
        page.setRotation(rotation);
        return page;
    }

    /**
     * Checks the lower left corner and the size in PDF units.
     */
    private static void assertRectangle(float x, float y, float width, float height, PDRectangle actual) {
        assertEquals(x, actual.getLowerLeftX(), DELTA, "x");
        assertEquals(y, actual.getLowerLeftY(), DELTA, "y");
        assertEquals(width, actual.getWidth(), DELTA, "width");
        assertEquals(height, actual.getHeight(), DELTA, "height");
    }

    /**
     * At 0 the shown top left is the crop box's upper left: x = 50 + 10 = 60, y = 700 - 30 - 20 =
     * 650.
     */
    @Test
    void userRectangleIsPlacedFromTheTopLeftOfTheShownCropBox() {
        // a 40 x 20 box, 10 from the left and 30 from the top of the page as shown
        assertRectangle(60, 650, 40, 20, new UserCoordinateTranslator(page(0), 10, 30, 40, 20).translate());
        // turned clockwise: the shown top left is the crop box's lower left, shown x runs up the page
        assertRectangle(80, 110, 20, 40, new UserCoordinateTranslator(page(90), 10, 30, 40, 20).translate());
        // At 180 the shown top left is the crop box's upper right: x = 550 - 10 - 40 = 500, y =
        // 100 + 30 = 130.
        assertRectangle(500, 130, 40, 20, new UserCoordinateTranslator(page(180), 10, 30, 40, 20).translate());
        // At 270 the shown top left is the crop box's upper right, with shown x running down: x =
        // 550 - 30 - 20 = 500, y = 700 - 10 - 40 = 650.
        assertRectangle(500, 650, 20, 40, new UserCoordinateTranslator(page(270), 10, 30, 40, 20).translate());
        // -90 is the same as 270
        assertRectangle(500, 650, 20, 40, new UserCoordinateTranslator(page(-90), 10, 30, 40, 20).translate());
    }

    @Test
    void pdfRectangleTranslatesBackToTheUserRectangle() {
        // Rectangle2D.Float equality is exact, so each round trip must return these values without
        // any rounding loss.
        for (int rotation : new int[]{0, 90, 180, 270}) {
            final PDPage page = page(rotation);
            final PDRectangle pdf = new UserCoordinateTranslator(page, 10, 30, 40, 20).translate();
            final Rectangle2D.Float user = new PDFCoordinateTranslator(page, pdf).translate();
            assertEquals(new Rectangle2D.Float(10, 30, 40, 20), user, "rotation " + rotation);
        }
    }

    @Test
    void preparedPositionsAnchorOnTheShownPage() {
        // Bottom right: x = 50 + 500 - 10 - 100 = 440, y = 100 + 20 = 120. Centre: x = 50 + 200 =
        // 250, y = 700 - 275 - 50 = 375.
        final PreparedPositionTranslator translator = new PreparedPositionTranslator();
        // shown page 500 x 600; a 100 x 50 box 10 in from the right and 20 up from the bottom
        assertRectangle(440, 120, 100, 50,
                translator.adaptUserCoordinates(PreparedPosition.BOTTOM_RIGHT, page(0), 10, 20, 100, 50, true));
        // centred: (500 - 100) / 2 from the left, (600 - 50) / 2 from the top
        assertRectangle(250, 375, 100, 50,
                translator.adaptUserCoordinates(PreparedPosition.CENTER_CENTER, page(0), 0, 0, 100, 50, true));
        // turned by 90 the shown page is 600 wide and 500 high, its top right corner is the crop box's
        // upper left corner
        assertRectangle(50, 590, 50, 100,
                translator.adaptUserCoordinates(PreparedPosition.TOP_RIGHT, page(90), 10, 0, 100, 50, true));
    }
}
