/*
 * Rebuilds paragraph text from a tagged PDF's structure tree. findParagraphs walks the tree from
 * the root, carrying the nearest page known from an element or its ancestors, and gathers text
 * with appendText for each P element on a selected page. The text comes from marked content
 * sequences, which are read once per page through PDFMarkedContentExtractor and cached by MCID in
 * markedContents. Nested P elements are read as part of the enclosing paragraph, not as paragraphs
 * of their own.
 */
package net.mimefen.server.worker.toolbox.extraction;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.parameter.schema.extraction.text.ParagraphType;
import net.mimefen.parameter.schema.extraction.text.TextsType;
import net.mimefen.parameter.schema.operation.ExtractionParagraphsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkedContentReference;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureNode;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDMarkedContent;
import org.apache.pdfbox.pdmodel.documentinterchange.taggedpdf.StandardStructureTypes;
import org.apache.pdfbox.text.PDFMarkedContentExtractor;
import org.apache.pdfbox.text.TextPosition;

/**
 * Extracts the paragraphs of the selected pages: the paragraph elements (P) of the document's structure tree
 * with the text of the marked content they own. Untagged documents have no paragraphs.
 */
public class ParagraphExtractor extends TextsExtractor<ExtractionParagraphsType> {

  /**
   * Text of each marked content sequence (by MCID) of the pages read so far
   */
  private final Map<COSDictionary, Map<Integer, String>> markedContents = new HashMap<>();

  public ParagraphExtractor(PDFDocument pdfDocument, ExtractionParagraphsType extractionType) throws ResultException {
    super(pdfDocument, extractionType);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected TextsType extractContent() throws ResultException {
    TextsType texts = new TextsType();
    PDStructureTreeRoot root = pdfDocument.getDocument().getDocumentCatalog().getStructureTreeRoot();
    // Without a structure tree there are no tagged paragraphs, and the result stays empty.
    if (root == null) {
      return texts;
    }
    try {
      findParagraphs(root, null, texts);
    } catch (IOException ex) {
      throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_GET_CONTENT, ex));
    }
    return texts;
  }

  private void findParagraphs(PDStructureNode node, PDPage page, TextsType texts) throws IOException {
    for (Object kid : node.getKids()) {
      // Kids that are not elements, such as marked content IDs, are not paragraphs and are skipped
      // in this walk.
      if (!(kid instanceof PDStructureElement)) {
        continue;
      }
      PDStructureElement element = (PDStructureElement) kid;
      PDPage elementPage = element.getPage() != null ? element.getPage() : page;
      // Other elements only act as containers: the walk descends into them and hands on their
      // page.
      if (!StandardStructureTypes.P.equals(element.getStandardStructureType())) {
        findParagraphs(element, elementPage, texts);
        continue;
      }
      // A paragraph with no page on itself or on any ancestor gets page 0, and it is kept only if
      // the page range accepts 0.
      int pageNumber = elementPage == null ? 0 : pdfDocument.getDocument().getPages().indexOf(elementPage) + 1;
      if (!pageRange.inRange(pageNumber)) {
        continue;
      }
      StringBuilder plain = new StringBuilder();
      appendText(element, elementPage, plain);
      // Paragraphs without visible text are dropped; the rest are trimmed.
      if (!plain.toString().isBlank()) {
        ParagraphType paragraph = new ParagraphType();
        paragraph.setPage(pageNumber);
        paragraph.setPlain(plain.toString().trim());
        texts.getParagraph().add(paragraph);
      }
    }
  }

  private void appendText(PDStructureElement element, PDPage page, StringBuilder plain) throws IOException {
    for (Object kid : element.getKids()) {
      String text = null;
      // A bare integer kid is an MCID on the element's page, so it is looked up only when a page
      // is known.
      if (kid instanceof Integer && page != null) {
        text = getMarkedContents(page).get(kid);
      } else if (kid instanceof PDMarkedContentReference) {
        PDMarkedContentReference reference = (PDMarkedContentReference) kid;
        // A marked content reference may name its own page; otherwise the element's page is used.
        PDPage referencePage = reference.getPage() != null ? reference.getPage() : page;
        text = referencePage == null ? null : getMarkedContents(referencePage).get(reference.getMCID());
      } else if (kid instanceof PDStructureElement) {
        PDStructureElement child = (PDStructureElement) kid;
        appendText(child, child.getPage() != null ? child.getPage() : page, plain);
      }
      if (text != null) {
        separate(plain);
        plain.append(text);
      }
    }
  }

  private Map<Integer, String> getMarkedContents(PDPage page) throws IOException {
    Map<Integer, String> contents = markedContents.get(page.getCOSObject());
    // A page is processed only on its first lookup; the cache key is the page's dictionary.
    if (contents == null) {
      contents = new HashMap<>();
      PDFMarkedContentExtractor extractor = new PDFMarkedContentExtractor();
      extractor.processPage(page);
      for (PDMarkedContent markedContent : extractor.getMarkedContents()) {
        collect(markedContent, contents);
      }
      markedContents.put(page.getCOSObject(), contents);
    }
    return contents;
  }

  private static void collect(PDMarkedContent markedContent, Map<Integer, String> contents) {
    // A negative MCID means the sequence has no ID, so it is not stored, but its nested sequences
    // still are.
    if (markedContent.getMCID() >= 0) {
      StringBuilder text = new StringBuilder();
      // The one-element array holds the last glyph across the recursion, so spacing also works
      // between glyphs of nested sequences.
      appendText(markedContent, text, new TextPosition[1]);
      // Several sequences with the same MCID are joined with a space.
      contents.merge(markedContent.getMCID(), text.toString(), (first, second) -> first + " " + second);
    }
    for (Object content : markedContent.getContents()) {
      if (content instanceof PDMarkedContent) {
        collect((PDMarkedContent) content, contents);
      }
    }
  }

  /**
   * Appends the glyphs of a marked content sequence; a space goes between glyphs that are apart by
   * more than half a space or on other lines.
   */
  private static void appendText(PDMarkedContent markedContent, StringBuilder text, TextPosition[] last) {
    for (Object content : markedContent.getContents()) {
      if (content instanceof PDMarkedContent) {
        appendText((PDMarkedContent) content, text, last);
      } else if (content instanceof TextPosition) {
        TextPosition position = (TextPosition) content;
        TextPosition previous = last[0];
        // A space is added when the baseline moves by more than half the previous glyph's height,
        // or when the horizontal gap exceeds half a space. With the previous glyph at x 100, width
        // 5 and space width 3, a glyph at 107 leaves a gap of 2, above 1.5, so a space is added;
        // at 106 the gap of 1 adds none.
        if (previous != null && (Math.abs(position.getYDirAdj() - previous.getYDirAdj()) > previous.getHeightDir() / 2
            || position.getXDirAdj() - (previous.getXDirAdj() + previous.getWidthDirAdj()) > previous.getWidthOfSpace() / 2)) {
          separate(text);
        }
        text.append(position.getUnicode());
        last[0] = position;
      }
    }
  }

  private static void separate(StringBuilder text) {
    // Adds no leading space and no blank after existing whitespace.
    if (text.length() > 0 && !Character.isWhitespace(text.charAt(text.length() - 1))) {
      text.append(' ');
    }
  }
}
