/*
 * Collects the links of the pages in the page range, either from the URI actions of link
 * annotations or, when the text option is set, by matching link patterns in each page's extracted
 * text. The comma-separated protocol option becomes a set that addLink uses as a filter. Each
 * accepted link is added with its page number and with whether it came from text or from an
 * action.
 */
package net.mimefen.server.worker.toolbox.extraction;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.mimefen.parameter.schema.extraction.text.LinkContentType;
import net.mimefen.parameter.schema.extraction.text.LinkType;
import net.mimefen.parameter.schema.extraction.text.TextsType;
import net.mimefen.parameter.schema.operation.ExtractionLinksType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Extracts the links of the selected pages: the URI actions of link annotations or, in text mode, the
 * links written in the page text. Links can be filtered by protocol.
 */
public class LinkExtractor extends TextsExtractor<ExtractionLinksType> {

  /**
   * A link with a protocol, or (group 2) a link without one
   */
  private static final Pattern TEXT_LINK = Pattern.compile(
      "(?i)\\b((?:https?|ftp|telnet|file|nntp|notes)://[^\\s<>\"]+|mailto:[^\\s<>\"]+)|\\b((?:www|ftp)\\.[^\\s<>\"]+)");

  /**
   * Characters a link found in text does not end with
   */
  private static final String TRAILING_PUNCTUATION = ".,;:!?)]}'";

  public LinkExtractor(PDFDocument pdfDocument, ExtractionLinksType extractionType) throws ResultException {
    super(pdfDocument, extractionType);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected TextsType extractContent() throws ResultException {
    // Without text options a default instance is used, so annotation mode applies unless the
    // options ask for text.
    ExtractionLinksType.Text options = extractionType.isSetText() ? extractionType.getText() : new ExtractionLinksType.Text();
    // "HTTP, mailto," becomes {"http", "mailto"}; blank entries are dropped, and an empty set
    // accepts every protocol.
    Set<String> protocols = Arrays.stream(options.getProtocol().split(","))
        .map(protocol -> protocol.trim().toLowerCase(Locale.ROOT))
        .filter(protocol -> !protocol.isEmpty())
        .collect(Collectors.toSet());
    TextsType texts = new TextsType();
    try {
      // One stripper serves every page; start and end page are set to the same number, so each
      // call reads only that page.
      PDFTextStripper stripper = new PDFTextStripper();
      for (int pageNumber = 1; pageNumber <= pdfDocument.getNumberOfPages(); pageNumber++) {
        if (!pageRange.inRange(pageNumber)) {
          continue;
        }
        if (options.isFromText()) {
          stripper.setStartPage(pageNumber);
          stripper.setEndPage(pageNumber);
          Matcher matcher = TEXT_LINK.matcher(stripper.getText(pdfDocument.getDocument()));
          while (matcher.find()) {
            // Trailing punctuation is cut from the whole match before its protocol is read.
            String link = trimPunctuation(matcher.group());
            if (matcher.group(1) != null) {
              addLink(texts, link, protocolOf(link), protocols, LinkContentType.TEXT, pageNumber);
            } else if (options.isWithoutProtocol()) {
              // "www." reads as a web link and "ftp." as a file server
              String protocol = link.toLowerCase(Locale.ROOT).startsWith("ftp.") ? "ftp" : "http";
              addLink(texts, link, protocol, protocols, LinkContentType.TEXT, pageNumber);
            }
          }
        } else {
          // Page numbers are 1-based, the document's page index is 0-based.
          PDPage page = pdfDocument.getDocument().getPage(pageNumber - 1);
          for (PDAnnotation annotation : page.getAnnotations()) {
            if (annotation instanceof PDAnnotationLink) {
              PDAction action = ((PDAnnotationLink) annotation).getAction();
              // Only URI actions that have a URI are taken; other actions of a link are skipped.
              if (action instanceof PDActionURI && ((PDActionURI) action).getURI() != null) {
                String uri = ((PDActionURI) action).getURI();
                addLink(texts, uri, protocolOf(uri), protocols, LinkContentType.ACTION, pageNumber);
              }
            }
          }
        }
      }
    } catch (IOException ex) {
      throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_GET_CONTENT, ex));
    }
    return texts;
  }

  private static void addLink(TextsType texts, String link, String protocol, Set<String> protocols,
                              LinkContentType type, int pageNumber) {
    // With a filter set, a link whose protocol is not in it is dropped; a URI without a colon has
    // protocol "" and is dropped too.
    if (!protocols.isEmpty() && !protocols.contains(protocol)) {
      return;
    }
    LinkType linkType = new LinkType();
    linkType.setPlain(link);
    linkType.setType(type);
    linkType.setPage(pageNumber);
    texts.getLink().add(linkType);
  }

  private static String protocolOf(String link) {
    int colon = link.indexOf(':');
    return colon < 0 ? "" : link.substring(0, colon).toLowerCase(Locale.ROOT);
  }

  private static String trimPunctuation(String link) {
    int end = link.length();
    while (end > 0 && TRAILING_PUNCTUATION.indexOf(link.charAt(end - 1)) >= 0) {
      end--;
    }
    return link.substring(0, end);
  }
}
