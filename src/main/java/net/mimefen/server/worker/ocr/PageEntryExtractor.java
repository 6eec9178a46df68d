/*
 * Builds one LZW-compressed, greyscale multi-page TIFF from the PDF pages that need OCR, and
 * records a PageEntry for each such page. The constructor opens the output stream on the TIFF file
 * and fixes the writer, write parameters and image metadata. createMTIFF starts the write sequence
 * and walks the pages in index order. close ends that sequence and releases the writer and stream,
 * so callers run createMTIFF before close. A page with text is skipped unless forceOCR is set;
 * otherwise its images come from the page's embedded images or from a 300 DPI render.
 */
package net.mimefen.server.worker.ocr;

import com.twelvemonkeys.imageio.plugins.tiff.TIFFStreamMetadata;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.images.ImageExtractor;
import net.mimefen.pdf.images.PDFImage;
import net.mimefen.pdf.sub.PDFText;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PageEntryExtractor implements AutoCloseable {

  private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(PageEntry.class);
  private static final int TIFF_OPTION_DPI_RESOLUTION = 300;
  private final PDFDocument pdfDocument;
  private final boolean forceOCR;
  private final ImageWriter writer;
  private final ImageWriteParam param;
  private final IIOMetadata metadata;
  private final File tiffFile;
  private final ImageOutputStream output;
  private final List<PageEntry> pageEntryList = new ArrayList<>();
  private String debugPrefix;

  public PageEntryExtractor(PDFDocument pdfDocument, File tiffFile, boolean forceOCR, String debugPrefix) throws ResultException {
    this.debugPrefix = debugPrefix;

    // The first TIFF writer ImageIO reports is used; without one no file can be written, so
    // construction fails with OCR_NO_IMAGE_WRITER.
    Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("TIFF");

    if (!writers.hasNext()) {
      throw new ResultException(Result.build(net.mimefen.result.Error.OCR_NO_IMAGE_WRITER));
    }
    this.writer = writers.next();
    this.tiffFile = tiffFile;

    try {
      output = ImageIO.createImageOutputStream(tiffFile);
    } catch (IOException ex) {
      throw new ResultException(Result.build(net.mimefen.result.Error.OCR_IMAGE_EXTRACT, ex));
    }

    writer.setOutput(output);
    param = writer.getDefaultWriteParam();
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    param.setCompressionType("LZW");
    // The default metadata is built for 8-bit grey, matching the TYPE_BYTE_GRAY images written in
    // extractPage, and the same metadata object is reused for every TIFF page.
    ImageTypeSpecifier typeSpecifier = ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_BYTE_GRAY);
    metadata = writer.getDefaultImageMetadata(typeSpecifier, param);

    LOGGER.debug("   {}Force page conversion: {}", this.debugPrefix, forceOCR);
    LOGGER.debug("   {}Multi page TIFF writer: {}", this.debugPrefix, writer.toString());
    LOGGER.debug("   {}TIFF image file: {}", this.debugPrefix, tiffFile);

    this.pdfDocument = pdfDocument;
    this.forceOCR = forceOCR;
  }

  public void createMTIFF() throws ResultException {
    LOGGER.debug("{}Convert PDF pages into multi page TIFF", this.debugPrefix);
    try {
      IIOMetadata streamData = new TIFFStreamMetadata();
      // After the sequence is prepared, each writeToSequence call in extractPage appends one more
      // page to the same file.
      writer.prepareWriteSequence(streamData);
      for (int i = 0; i < pdfDocument.getNumberOfPages(); i++) {
        extractPage(i);
      }
    } catch (IOException ex) {
      throw new ResultException(Result.build(net.mimefen.result.Error.OCR_IMAGE_EXTRACT, ex));
    }
  }

  private void extractPage(int pageIndex) throws IOException {
    LOGGER.debug("   {}Page: {}", this.debugPrefix, pageIndex);
    // check if page is inside page range of file
    if (pageIndex < 0 || pageIndex >= pdfDocument.getNumberOfPages()) {
      return;
    }

    PageEntry pageEntry = new PageEntry(pdfDocument.getDocument().getPage(pageIndex), pageIndex);

    List<PDFImage> images = extractImages(pageEntry);
    // check if document page contains images
    if (!images.isEmpty()) {
      // add page entry to collection
      pageEntryList.add(pageEntry);

      // add image to multi page tiff document
      for (PDFImage image : images) {
        // Each image becomes its own TIFF page, so a PDF page with three embedded images adds
        // three pages, each converted to grey to fit the shared metadata.
        writer.writeToSequence(new IIOImage(image.convertColorSpace(BufferedImage.TYPE_BYTE_GRAY), null, metadata), param);
        LOGGER.debug("      {}Page {} processed", this.debugPrefix, pageIndex);
      }
    } else {
      LOGGER.debug("      {}Page {} skipped (contains text and 'force' was not set)", this.debugPrefix, pageIndex);
    }
  }

  private List<PDFImage> extractImages(PageEntry pageEntry) throws IOException {
    List<PDFImage> images = new ArrayList<>();

    int pageIndex = pageEntry.getPageIndex();

    PDFText pdfText = new PDFText(pdfDocument.getDocument());

    PDFRenderer renderer = new PDFRenderer(pdfDocument.getDocument());
    renderer.setImageDownscalingOptimizationThreshold(0);

    // This test chooses the path: a page with text is rendered whole only when forced, while a
    // page without text first yields its embedded images.
    boolean isEmptyPage = pdfText.isEmptyPage(pageIndex);

    if (!isEmptyPage) {
      if (!forceOCR) {  // page contains text
        LOGGER.debug("      {}Page {} skipped (contains text and 'force' was not set)", this.debugPrefix, pageIndex);
        return images;
      } else {
        images.add(new PDFImage(renderer.renderImageWithDPI(pageEntry.getPageIndex(), TIFF_OPTION_DPI_RESOLUTION, ImageType.GRAY)));
        LOGGER.debug("      {}Force image: render image for page {} (page is not empty)", this.debugPrefix, pageIndex);
      }
    } else {
      LOGGER.debug("      {}Load image: loading image for page {} from content (page is not empty)", this.debugPrefix, pageIndex);
      images = ImageExtractor.getPDFImages(pageEntry.getPdPage());
    }

    // page does not contain text
    if (images.isEmpty()) {
      images.add(new PDFImage(renderer.renderImageWithDPI(pageIndex, TIFF_OPTION_DPI_RESOLUTION, ImageType.GRAY)));
      LOGGER.debug("      {}Page is empty: render image for page {} (more than one embedded image)", this.debugPrefix, pageIndex);
    }

    // add images to collection
    for (PDFImage image : images) {
      // The page entry holds the same images that extractPage then writes, so the entry and the
      // TIFF pages describe the same content.
      pageEntry.addImages(new ImageEntry(image));
    }

    return images;
  }

  public List<PageEntry> getPageEntryList() {
    return pageEntryList;
  }

  @Override
  public void close() throws IOException {
    // endWriteSequence finishes the sequence begun in createMTIFF before the writer is disposed;
    // the stream is closed last because the writer writes into it.
    if (writer != null) {
      writer.endWriteSequence();
      writer.dispose();
      LOGGER.debug("   {}TIFF image file created: {}", this.debugPrefix, tiffFile);
    }
    if (output != null) {
      output.close();
    }
  }
}
