/*
 * Runs page operations of the toolbox on PDFs from ToolboxDocuments.pages, where page n shows
 * "Page n", so the page order after a job can be read straight from pageTexts, which also asserts
 * the demo watermark on every page. run posts the operation list and downloads the stored result;
 * a second run on the same id works on the result of the first, as the second steps of the delete
 * and move tests show.
 */
package net.mimefen.server.worker;

import static net.mimefen.server.worker.ToolboxDocuments.pageTexts;
import static net.mimefen.server.worker.ToolboxDocuments.pages;
import static net.mimefen.server.worker.ToolboxDocuments.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripperByArea;
import org.junit.jupiter.api.Test;

/**
 * The page operations of the toolbox on the started program (REST): delete, rotate, move, split and
 * scale, with the page ranges they select by ("1,3-4", "*", the default).
 */
class ToolboxPageOperationsTest {


    @Test
    void deleteRemovesTheSelectedPagesOrTheFirst() throws Exception {
        String id = RestClient.upload("five.pdf", pages(5));
        // Deleting pages 1, 3 and 4 of five leaves pages 2 and 5.
        try (PDDocument document = PDDocument.load(run(id, "[{\"delete\":{\"pages\":\"1,3-4\"}}]"))) {
            assertEquals(List.of("Page 2", "Page 5"), pageTexts(document));
        }
        // With no pages given, the first page of the previous result (Page 2, Page 5) is deleted,
        // leaving Page 5.
        try (PDDocument document = PDDocument.load(run(id, "[{\"delete\":{}}]"))) {
            assertEquals(List.of("Page 5"), pageTexts(document));
        }
    }

    @Test
    void rotateTurnsTheSelectedPagesOfAGroup() throws Exception {
        String id = RestClient.upload("four.pdf", pages(4));
        // Pages 2 to 4 filtered to the odd group leave only page 3, so only the third rotation
        // becomes 90.
        try (PDDocument document = PDDocument.load(run(id,
                "[{\"rotate\":{\"degrees\":90,\"pages\":\"2-4\",\"pageGroup\":\"odd\"}}]"))) {
            List<Integer> rotations = new ArrayList<>();
            document.getPages().forEach(page -> rotations.add(page.getRotation()));
            assertEquals(List.of(0, 0, 90, 0), rotations);
            // Called only for its watermark assertion; the texts are not compared.
            pageTexts(document);
        }
    }

    @Test
    void moveTakesPagesBeforeOrAfterATarget() throws Exception {
        String id = RestClient.upload("four.pdf", pages(4));
        // Pages 3 and 4 before page 1 of Page 1..4 give 3, 4, 1, 2.
        try (PDDocument document = PDDocument.load(run(id,
                "[{\"move\":{\"pages\":\"3-4\",\"targetPosition\":1,\"mode\":\"beforePage\"}}]"))) {
            assertEquals(List.of("Page 3", "Page 4", "Page 1", "Page 2"), pageTexts(document));
        }
        // On the previous result 3, 4, 1, 2, pages 1 and 2 (showing 3 and 4) go after page 4
        // (showing 2) in reverse order: 1, 2, 4, 3.
        try (PDDocument document = PDDocument.load(run(id,
                "[{\"move\":{\"pages\":\"1-2\",\"targetPosition\":4,\"mode\":\"afterPage\",\"order\":\"reverse\"}}]"))) {
            assertEquals(List.of("Page 1", "Page 2", "Page 4", "Page 3"), pageTexts(document));
        }
    }

    @Test
    void splitWritesOnePdfPerPageOrOneOfTheList() throws Exception {
        // chained: the next operation runs on each PDF of the ZIP the split wrote
        String id = RestClient.upload("three.pdf", pages(3));
        List<String> entries = new ArrayList<>();
        // Burst writes one PDF per page into a ZIP named by the template with .pdf appended, and
        // the chained rotate turns each part by 180.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(run(id,
                "[{\"split\":{\"mode\":\"burst\",\"fileNameTemplate\":\"part%d\"}},{\"rotate\":{\"degrees\":180}}]")))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                try (PDDocument part = PDDocument.load(zip.readAllBytes())) {
                    // Each entry becomes name, page texts and first page rotation in one string,
                    // e.g. part1.pdf:[Page 1]180.
                    entries.add(entry.getName() + ":" + pageTexts(part) + part.getPage(0).getRotation());
                }
            }
        }
        assertEquals(List.of("part1.pdf:[Page 1]180", "part2.pdf:[Page 2]180", "part3.pdf:[Page 3]180"), entries);

        String list = RestClient.upload("three.pdf", pages(3));
        // In list mode the job returns one PDF with the listed pages 1 and 3, not a ZIP.
        try (PDDocument document = PDDocument.load(run(list, "[{\"split\":{\"mode\":\"list\",\"pages\":\"1,3\"}}]"))) {
            assertEquals(List.of("Page 1", "Page 3"), pageTexts(document));
        }
    }

    @Test
    void scaleResizesTheSelectedPages() throws Exception {
        String id = RestClient.upload("two.pdf", pages(2));
        // Only page 1 is scaled, to 50 by 60 mm with the aspect ratio not kept.
        try (PDDocument document = PDDocument.load(run(id, "[{\"scale\":{\"scalePages\":{\"pages\":\"1\","
                + "\"preserveAspectRatio\":false,\"dimensions\":{\"width\":50,\"height\":60,\"metrics\":\"mm\"}}}}]"))) {
            PDPage first = document.getPage(0);
            // 50 mm is about 141.7 pt and 60 mm about 170.1 pt, with a tolerance of 0.5 pt.
            assertEquals(50 / 25.4f * 72, first.getMediaBox().getWidth(), 0.5f);
            assertEquals(60 / 25.4f * 72, first.getMediaBox().getHeight(), 0.5f);
            // centred on the new page, not on the old one (the text stripper alone does not clip to the page)
            PDFTextStripperByArea onPage = new PDFTextStripperByArea();
            // The region is the new media box, so the text must lie inside the scaled page.
            onPage.addRegion("page", new Rectangle2D.Float(0, 0, first.getMediaBox().getWidth(), first.getMediaBox().getHeight()));
            onPage.extractRegions(first);
            assertTrue(onPage.getTextForRegion("page").contains("Page 1"), onPage.getTextForRegion("page"));
            // Page 2, not selected, keeps the A6 width.
            assertEquals(PDRectangle.A6.getWidth(), document.getPage(1).getMediaBox().getWidth(), 0.5f);
            assertEquals(List.of("Page 1", "Page 2"), pageTexts(document));
        }
    }
}
