/*
 * Shared base for extractors whose result is a TextsType, which holds lists of text, word,
 * paragraph and link entries. Subclasses supply the extraction itself, while this class serialises
 * the stored extractionContent to XML, JSON or plain text. For plain text it picks the list that
 * matches the runtime type of extractionType.
 */
package net.mimefen.server.worker.toolbox.extraction;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.extraction.text.ContentType;
import net.mimefen.parameter.schema.extraction.text.TextsType;
import net.mimefen.parameter.schema.operation.BaseExtractionType;
import net.mimefen.parameter.schema.operation.ExtractionLinksType;
import net.mimefen.parameter.schema.operation.ExtractionParagraphsType;
import net.mimefen.parameter.schema.operation.ExtractionTextType;
import net.mimefen.parameter.schema.operation.ExtractionWordsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;

public abstract class TextsExtractor<T_EXTRACTION_TYPE extends BaseExtractionType> extends AbstractContentExtractor<T_EXTRACTION_TYPE, TextsType> {

  /**
   * Package-private, so only extractors in this package can extend this class.
   */
  TextsExtractor(PDFDocument pdfDocument, T_EXTRACTION_TYPE extractionType) throws ResultException {
    super(pdfDocument, extractionType);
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
  @NotNull
  public String toXml() throws ResultException {
    return ParameterSetHelper.toXML(extractionContent, TextsType.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  public String toJson() throws ResultException {
    // Null fields are left out of the JSON, and fields are detected through the field visibility
    // checker that ParameterSetHelper provides.
    return ParameterSetHelper.toJson(extractionContent, true, JsonInclude.Include.NON_NULL, ParameterSetHelper.VISIBILITY_CHECKER_FIELDS);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  public String toText() throws ResultException {
    List<ContentType> contentTypeList = new ArrayList<>();
    // Only one list is printed, chosen by the extraction type's class. A type not listed here
    // makes this method fail with TOOLBOX_EXTRACTION_UNKNOWN_MODE.
    if (extractionType instanceof ExtractionTextType) {
      contentTypeList.addAll(extractionContent.getText());
    } else if (extractionType instanceof ExtractionWordsType) {
      contentTypeList.addAll(extractionContent.getWord());
    } else if (extractionType instanceof ExtractionParagraphsType) {
      contentTypeList.addAll(extractionContent.getParagraph());
    } else if (extractionType instanceof ExtractionLinksType) {
      contentTypeList.addAll(extractionContent.getLink());
    } else {
      throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNKNOWN_MODE));
    }

    StringBuilder stringBuilder = new StringBuilder();
    // Each entry's plain text ends with a newline. An empty list gives an empty string.
    for (ContentType contentType : contentTypeList) {
      stringBuilder.append(contentType.getPlain()).append("\n");
    }

    return stringBuilder.toString();
  }
}
