package net.mimefen.server.worker.toolbox.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;

import net.mimefen.parameter.schema.operation.PrintType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

import org.apache.pdfbox.printing.Orientation;
import org.apache.pdfbox.printing.PDFPageable;
import org.apache.pdfbox.printing.PDFPrintable;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prints a PDF document on a printer of the server (javax.print), with the page selection, number
 * of copies and printing mode of the print operation:
 * <ul>
 *     <li>default: the pages are drawn as the PDF describes them,</li>
 *     <li>raster: each page is rasterized at the printer's resolution first,</li>
 *     <li>image: each page is printed as an image of {@value #IMAGE_DPI} dpi.</li>
 * </ul>
 */
public class PDFPrinter {

    private static final Logger LOGGER = LoggerFactory.getLogger(PDFPrinter.class);

    /**
     * The resolution of the pages in the "image" mode.
     */
    static final int IMAGE_DPI = 300;

    @NotNull
    private final PrintType printParameter;

    /**
     * @param printParameter the parameters of the print operation
     */
    public PDFPrinter(@NotNull PrintType printParameter) {
        this.printParameter = printParameter;
    }

    /**
     * Prints the document.
     *
     * @param pdfDocument the document
     * @throws ResultException if the printer is unknown, the parameters select nothing to print,
     *                         the document forbids printing or the printer refuses the job
     */
    public void print(@NotNull PDFDocument pdfDocument) throws ResultException {
        // An unknown printer is reported before the other parameters are checked.
        PrintService printService = findPrintService(printParameter.getPrinterName());
        if (printService == null) {
            throw new ResultException(Result.build(Error.TOOLBOX_PRINT_PRINTER_NOT_FOUND)
                    .addMessage(printParameter.getPrinterName()));
        }
        // Copies below 1 are rejected here; the Copies attribute would throw
        // IllegalArgumentException for them.
        if (printParameter.getCopies() < 1) {
            throw new ResultException(Result.build(Error.TOOLBOX_PRINT_INVALID_NUMBER_OF_COPIES));
        }
        // The document's access permissions must allow printing.
        if (!pdfDocument.getDocument().getCurrentAccessPermission().canPrint()) {
            throw new ResultException(Result.build(Error.TOOLBOX_PRINT_SECURITY_EXCEPTION));
        }

        PageRange pageRange = new PageRange(printParameter.getPages());
        List<Integer> pages = new ArrayList<>();
        // PageRange works on 1-based page numbers; the list holds 0-based indexes, e.g. pages 2
        // and 3 give indexes 1 and 2.
        for (int page = 1; page <= pdfDocument.getNumberOfPages(); page++) {
            if (pageRange.inRange(page)) {
                pages.add(page - 1);
            }
        }
        // A range that hits no page of the document, e.g. only pages past the last one, is an
        // error.
        if (pages.isEmpty()) {
            throw new ResultException(Result.build(Error.TOOLBOX_PRINT_INVALID_PAGE_RANGE));
        }

        float dpi;
        switch (printParameter.getMode()) {
            case RASTER:
                // PDFBox rasterizes at the printer's resolution.
                dpi = PDFPrintable.RASTERIZE_DPI_AUTO;
                break;
            case IMAGE:
                dpi = IMAGE_DPI;
                break;
            default:
                dpi = PDFPrintable.RASTERIZE_OFF;
                break;
        }

        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new Copies(printParameter.getCopies()));
        attributes.add(new JobName(pdfDocument.getSourceFile() == null ? "PDF document"
                : pdfDocument.getSourceFile().getName(), null));
        try {
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            printerJob.setPrintService(printService);
            // Orientation is chosen per page, page borders are not drawn, and dpi sets the
            // rasterizing.
            printerJob.setPageable(new SelectedPages(
                    new PDFPageable(pdfDocument.getDocument(), Orientation.AUTO, false, dpi), pages));
            LOGGER.debug("Printing {} page(s), {} copies, mode {} on {}", pages.size(), printParameter.getCopies(),
                    printParameter.getMode().value(), printService.getName());
            // The number of copies goes with the attributes, so the pageable holds each page once.
            printerJob.print(attributes);
        } catch (PrinterException ex) {
            throw new ResultException(Result.build(Error.TOOLBOX_PRINT_UNABLE_TO_PRINT_DOCUMENT, ex));
        }
    }

    /**
     * Finds a printer by name (case-insensitive); an empty name selects the default printer.
     */
    private static PrintService findPrintService(@NotNull String printerName) {
        // If no default printer is set this returns null, which print reports as an unknown
        // printer.
        if (printerName.isEmpty()) {
            return PrintServiceLookup.lookupDefaultPrintService();
        }
        // The first printer whose name matches case-insensitively wins.
        for (PrintService printService : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (printService.getName().equalsIgnoreCase(printerName)) {
                return printService;
            }
        }
        return null;
    }

    /**
     * The selected pages of a document (0-based page indexes), in their order.
     */
    private static final class SelectedPages implements Pageable {

        private final Pageable document;
        private final List<Integer> pages;

        SelectedPages(@NotNull Pageable document, @NotNull List<Integer> pages) {
            this.document = document;
            this.pages = pages;
        }

        @Override
        public int getNumberOfPages() {
            return pages.size();
        }

        @Override
        public PageFormat getPageFormat(int pageIndex) {
            // Maps the job's index to the document's index, e.g. pages [1, 4]: job index 1 is
            // document index 4.
            return document.getPageFormat(pages.get(pageIndex));
        }

        @Override
        public Printable getPrintable(int pageIndex) {
            Printable printable = document.getPrintable(pages.get(pageIndex));
            // the printable draws the page of the index it is called with
            return (Graphics graphics, PageFormat pageFormat, int index) ->
                    printable.print(graphics, pageFormat, pages.get(index));
        }
    }
}
