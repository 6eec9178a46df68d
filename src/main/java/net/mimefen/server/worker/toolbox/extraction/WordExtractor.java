/*
 * Extracts the words of each selected page with their bounding boxes. extractContent runs a
 * WordStripper page by page, setting its page number before each run. The stripper's writeString
 * hook splits each text piece into words at blank glyphs. addWord turns the glyphs of each word
 * into one rectangle and adds the word to the list taken from the result's getWord().
 */
package net.mimefen.server.worker.toolbox.extraction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.extraction.text.CoordinatesType;
import net.mimefen.parameter.schema.extraction.text.RectangleType;
import net.mimefen.parameter.schema.extraction.text.TextsType;
import net.mimefen.parameter.schema.extraction.text.WordType;
import net.mimefen.parameter.schema.operation.ExtractionWordsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Extracts the words of each selected page with their positions: one rectangle per word, in points, in user
 * coordinates (from the top left corner of the page as shown)
 */
public class WordExtractor extends TextsExtractor<ExtractionWordsType> {

  public WordExtractor(PDFDocument pdfDocument, ExtractionWordsType extractionType) throws ResultException {
    super(pdfDocument, extractionType);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected TextsType extractContent() throws ResultException {
    TextsType texts = new TextsType();
    try {
      WordStripper stripper = new WordStripper(texts.getWord());
      for (int pageNumber = 1; pageNumber <= pdfDocument.getNumberOfPages(); pageNumber++) {
        if (!pageRange.inRange(pageNumber)) {
          continue;
        }
        // Set before getText, so each word found in this call is stamped with this page.
        stripper.pageNumber = pageNumber;
        stripper.setStartPage(pageNumber);
        stripper.setEndPage(pageNumber);
        // The returned text is not used; the words arrive through writeString.
        stripper.getText(pdfDocument.getDocument());
      }
    } catch (IOException ex) {
      throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_GET_CONTENT, ex));
    }
    return texts;
  }

  /**
   * Collects the words of the text pieces the stripper writes; a piece is split at whitespace
   */
  private static class WordStripper extends PDFTextStripper {

    private final List<WordType> words;
    private int pageNumber;

    WordStripper(List<WordType> words) throws IOException {
      this.words = words;
      setSortByPosition(true);
    }

    @Override
    protected void writeString(String text, List<TextPosition> textPositions) {
      List<TextPosition> word = new ArrayList<>();
      for (TextPosition position : textPositions) {
        // A glyph with no text or only blank text ends the current word, so a word never spans a
        // blank or two text pieces.
        if (position.getUnicode() == null || position.getUnicode().isBlank()) {
          addWord(word);
          word.clear();
        } else {
          word.add(position);
        }
      }
      // Flushes the last word of the piece, which has no blank after it.
      addWord(word);
    }

    private void addWord(List<TextPosition> positions) {
      if (positions.isEmpty()) {
        return;
      }
      StringBuilder plain = new StringBuilder();
      float left = Float.MAX_VALUE;
      float top = Float.MAX_VALUE;
      float right = -Float.MAX_VALUE;
      float bottom = -Float.MAX_VALUE;
      for (TextPosition position : positions) {
        plain.append(position.getUnicode());
        left = Math.min(left, position.getXDirAdj());
        right = Math.max(right, position.getXDirAdj() + position.getWidthDirAdj());
        // Y grows downward in these adjusted coordinates, so a glyph spans from its baseline minus
        // its height down to the baseline.
        top = Math.min(top, position.getYDirAdj() - position.getHeightDir());
        bottom = Math.max(bottom, position.getYDirAdj());
      }
      // Glyphs at x 10 width 5 and x 15 width 6, both on baseline 100 with height 8, give x 10, y
      // 92, width 11, height 8.
      RectangleType rectangle = new RectangleType();
      rectangle.setCoordinates(CoordinatesType.USER);
      rectangle.setX(left);
      rectangle.setY(top);
      rectangle.setWidth(right - left);
      rectangle.setHeight(bottom - top);
      WordType word = new WordType();
      word.setPlain(plain.toString());
      word.setPage(pageNumber);
      word.getRectangle().add(rectangle);
      words.add(word);
    }
  }
}
