/*
 * Produces one text entry per selected page, reading each page alone with a position-sorted
 * PDFTextStripper and trimming line breaks from the end of its text.
 */
package net.mimefen.server.worker.toolbox.extraction;

import java.io.IOException;

import net.mimefen.parameter.schema.extraction.text.TextType;
import net.mimefen.parameter.schema.extraction.text.TextsType;
import net.mimefen.parameter.schema.operation.ExtractionTextType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Extracts the text of each selected page
 */
public class TextExtractor extends TextsExtractor<ExtractionTextType> {

  public TextExtractor(PDFDocument pdfDocument, ExtractionTextType extractionType) throws ResultException {
    super(pdfDocument, extractionType);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected TextsType extractContent() throws ResultException {
    TextsType texts = new TextsType();
    try {
      PDFTextStripper stripper = new PDFTextStripper();
      // Sorting by position orders text as it appears on the page rather than in content stream
      // order.
      stripper.setSortByPosition(true);
      for (int pageNumber = 1; pageNumber <= pdfDocument.getNumberOfPages(); pageNumber++) {
        if (!pageRange.inRange(pageNumber)) {
          continue;
        }
        // Start and end page are the same, so each call returns the text of this page only.
        stripper.setStartPage(pageNumber);
        stripper.setEndPage(pageNumber);
        TextType text = new TextType();
        text.setPage(pageNumber);
        // the page's last line break is dropped; the text output ends each page with its own
        text.setPlain(StringUtils.stripEnd(stripper.getText(pdfDocument.getDocument()), "\r\n"));
        texts.getText().add(text);
      }
    } catch (IOException ex) {
      // Any read failure ends the whole extraction with a result error, and the pages already read
      // are lost.
      throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_GET_CONTENT, ex));
    }
    return texts;
  }
}
