/*
 * Extracts the images from selected pages of a PDF and packs them into a ZIP archive.
 * extractContent walks every page, keeps the ones inside the configured page range, and maps each
 * 1-based page number to the images PDFImage finds on that page. toZip then reads that map back
 * from extractionContent, picks a file suffix for each image, and writes one ZIP entry per image.
 * writeImage chooses between copying the image's raw stream and re-encoding the decoded image
 * through ImageIO.
 */
package net.mimefen.server.worker.toolbox.extraction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.mimefen.parameter.schema.operation.ExtractionImagesType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFImage;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.zip.ZIPWriter;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;

public class ImageExtractor extends AbstractContentExtractor<ExtractionImagesType, Map<Integer, List<PDImageXObject>>> {

  /**
   * Prefix put in front of every debug log line, so the output of this extractor can be told apart
   * from that of others.
   */
  private final String debugPrefix;

  public ImageExtractor(PDFDocument pdfDocument, ExtractionImagesType extractionType, String debugPrefix) throws ResultException {
    super(pdfDocument, extractionType);
    this.debugPrefix = debugPrefix;
    LOGGER.debug("{}Image extractor", this.debugPrefix);
    LOGGER.debug("   {}Pages: {}, Fallback format: {}, file name template: {}, folder name template: {}",
        this.debugPrefix, extractionType.getPages(), extractionType.getFallbackFormat().value(), extractionType.getFileNameTemplate(), extractionType.getFolderNameTemplate());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getPageRange() {
    return extractionType.getPages();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<Integer, List<PDImageXObject>> extractContent() throws ResultException {
    Map<Integer, List<PDImageXObject>> pagedContent = new HashMap<>();
    PDFImage pdfImage = new PDFImage(pdfDocument.getDocument());
    for (int pageIndex = 0; pageIndex < pdfDocument.getNumberOfPages(); pageIndex++) {
      // The loop counts pages from zero, but the range check and the map keys use 1-based page
      // numbers: pageIndex 0 is tested as page 1 and stored under key 1.
      if (pageRange.inRange(pageIndex + 1)) {
        // Every page inside the range gets an entry, even when its image list is empty.
        pagedContent.put(pageIndex + 1, pdfImage.getDeepImagesFromPage(pageIndex));
      }
    }
    return pagedContent;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void toZip(@NotNull File targetFile) throws ResultException {
    // toZip can only run once content has been extracted and stored; otherwise it fails with the
    // same error as a failed extraction.
    if (extractionContent == null) {
      throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_GET_CONTENT));
    }

    try (ZIPWriter writer = new ZIPWriter(targetFile)) {

      for (Map.Entry<Integer, List<PDImageXObject>> pageImages : extractionContent.entrySet()) {
        int pageIndex = pageImages.getKey();
        // Numbering starts again at 1 on each page, so file names are unique only within their
        // page folder.
        int fileCount = 1;
        for (PDImageXObject image : pageImages.getValue()) {
          LOGGER.debug("   {}Image extraction from page {} - image number: {}, ", debugPrefix, pageIndex, fileCount);
          String suffix = image.getSuffix();
          LOGGER.debug("      {}Image suffix: {}", debugPrefix, suffix);

          // missing or "jb2" suffixes are written in the fallback format
          if (suffix == null || "jb2".equals(suffix)) {
            suffix = extractionType.getFallbackFormat().value();
            LOGGER.debug("      {}Using fallback format: {}", debugPrefix, suffix);
          } else if ("jpx".equals(suffix)) {
            // Renamed so that writeImage takes its raw-copy branch for JPEG 2000 data.
            suffix = "jp2";
          }

          try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // Both templates are format strings. With a folder template "page_%d" and a file
            // template "img_%d", the second png on page 3 becomes "page_3/img_2.png".
            String entryName = String.format(extractionType.getFolderNameTemplate(), pageIndex) + "/" + String.format(extractionType.getFileNameTemplate(), fileCount) + '.' + suffix;
            LOGGER.debug("      {}Image entry name: {}", debugPrefix, entryName);

            // The whole image is buffered in memory before its entry is added to the archive.
            writeImage(suffix, image, bos);

            writer.addFileEntry(entryName, bos);
          }
          fileCount++;
        }
      }

    } catch (IOException e) {
      // Any I/O failure from the writer, the buffers or the image encoding is wrapped as an
      // extraction error.
      throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_GET_CONTENT, e));
    }
  }

  /**
   * Writes the image bytes for a suffix already normalised by toZip.
   */
  private void writeImage(String suffix, PDImageXObject pdImageXObject, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
    if ("jpg".equals(suffix)) {
      LOGGER.debug("      {}Image extraction as JPEG", debugPrefix);
      // The stored stream is copied without decoding, so the JPEG bytes reach the archive
      // unchanged.
      InputStream data = pdImageXObject.getCOSObject().createRawInputStream();
      IOUtils.copy(data, byteArrayOutputStream);
      IOUtils.closeQuietly(data);
    } else if("jp2".equals(suffix)){
      //support for JPEG2000 format
      LOGGER.debug("      {}Image extraction as JP2", debugPrefix);
      InputStream data = pdImageXObject.getCOSObject().createRawInputStream();
      IOUtils.copy(data, byteArrayOutputStream);
      IOUtils.closeQuietly(data);
    }else {
      // Any other suffix decodes the image and re-encodes it, using the suffix as the ImageIO
      // format name.
      ImageIO.write(pdImageXObject.getImage(), suffix, byteArrayOutputStream);
      LOGGER.debug("      {}Image extraction as converted '{}' image", debugPrefix, suffix);
    }
  }
}
