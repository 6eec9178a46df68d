/*
 * Turns a header/footer request into the options that an Adobe-style XObject creator reads: print
 * and screen flags, XObject and COS type names, page interval, font, colour and margins. The
 * constructor fills in an empty default for each missing header, footer, font, margin or page
 * section, resolves the font against the document, and builds the page number offset from the page
 * interval. The page interval, contents and margin points are computed on first request and then
 * cached. getContents must run before getSubType, getPrivateType or isBatesNumber can report a
 * Bates number format, because only getContents sets that flag; determineTranslatedContents calls
 * it for every position.
 */
package net.mimefen.server.worker.toolbox.headerfooter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.operation.HeaderFooterDate;
import net.mimefen.parameter.schema.operation.HeaderFooterPositionsType;
import net.mimefen.parameter.schema.operation.HeaderFooterType;
import net.mimefen.parameter.schema.operation.OptionsFontType;
import net.mimefen.parameter.schema.operation.OptionsMarginType;
import net.mimefen.parameter.schema.operation.PageIntervalType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.adobe.AbstractAdobeObjectCreatorOptions;
import net.mimefen.pdf.adobe.AdobeXObjectType;
import net.mimefen.pdf.adobe.PdfFont;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.headerfooter.content.HeaderFooterContents;
import net.mimefen.server.worker.toolbox.headerfooter.content.TranslatedContent;
import net.mimefen.server.worker.toolbox.headerfooter.content.formats.PageNumberOffset;
import net.mimefen.system.PageInterval;
import net.mimefen.system.fonts.FontStyle;
import net.mimefen.system.image.ImageHelper;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Options for header/footer generation
 */
public class HeaderFooterOptions extends AbstractAdobeObjectCreatorOptions<HeaderFooterType> {

   /**
    * Header positions from the request, or an empty positions object when the request has none;
    * footer below follows the same rule.
    */
   @NotNull
   private final HeaderFooterPositionsType header;
   @NotNull
   private final HeaderFooterPositionsType footer;
   /**
    * Date settings taken straight from the request with no default, unlike the other sections.
    */
   @NotNull
   private final HeaderFooterDate date;
   @NotNull
   private final PdfFont font;
   @NotNull
   private final Color fontColor;
   @NotNull
   private final OptionsMarginType margins;
   @NotNull
   private final PageIntervalType pageRange;
   @NotNull
   private final PageNumberOffset pageNumberOffset;
   /**
    * Built on the first getContents call and reused afterwards; null until then.
    */
   @Nullable
   private HeaderFooterContents contents;
   /**
    * Built on the first getPageInterval call, which the constructor already makes while creating
    * the page number offset.
    */
   @Nullable
   private PageInterval pageInterval;
   private final int fontSize;
   private final boolean fontIsUnderlined;
   private final boolean replaceExisting;
   /**
    * Margins in points, in the order left, right, top, bottom; null until getMargins first runs.
    */
   private float[] marginValues;
   /**
    * Set from the contents on every getContents call, so it stays false until contents have been
    * built.
    */
   private boolean batesNumber = false;

   /**
    * Create new header/footer options
    *
    * @param document       Document
    * @param operationData  Operation data
    * @param headerFooterType Header/footer type options from request
    * @throws ResultException Thrown in case of an error during initialization
    */
   public HeaderFooterOptions( @NotNull final PDFDocument document, @NotNull final HeaderFooterType headerFooterType,
            @NotNull final OperationData operationData ) throws ResultException {
      super( headerFooterType );
      this.header = headerFooterType.isSetHeader() ? headerFooterType.getHeader() : new HeaderFooterPositionsType();
      this.footer = headerFooterType.isSetFooter() ? headerFooterType.getFooter() : new HeaderFooterPositionsType();
      // Not checked for presence, so a request without a date passes whatever getDate returns.
      this.date = headerFooterType.getDate();
      OptionsFontType headerFooterFont = headerFooterType.isSetFont() ? headerFooterType.getFont() : new OptionsFontType();
      this.fontSize = headerFooterFont.getSize();
      this.fontIsUnderlined = headerFooterFont.isUnderline();
      // The hex colour string is converted to ARGB, with black passed as the fallback colour.
      this.fontColor = ImageHelper.hexColorToARGB( headerFooterFont.getColor(), Color.BLACK );
      // The font is always resolved in plain style; underlining is applied later from the separate
      // flag rather than through the font.
      this.font = new PdfFont( document, headerFooterFont.getName(), fontSize, FontStyle.PLAIN, operationData );
      this.margins = headerFooterType.isSetMargin() ? headerFooterType.getMargin() : new OptionsMarginType();
      // Without a pages section or without an interval inside it, an empty PageIntervalType is
      // used.
      this.pageRange = headerFooterType.isSetPages() && headerFooterType.getPages().isSetPageInterval() ?
               headerFooterType.getPages().getPageInterval() : new PageIntervalType();
      // getPageInterval reads pageRange, so pageRange must be assigned before this line or the
      // call would dereference a null field.
      this.pageNumberOffset = new PageNumberOffset( this.getPageInterval(), headerFooterType.getFirstPageNumber() );
      this.replaceExisting = headerFooterType.isReplaceExisting();
   }

   /**
    * Whether this OCG is displayed when printing a document
    */
   @Override
   public boolean isOnPrint() {
      // Returns true for every instance, so the layer is always included when printing.
      return true;
   }

   @Override
   public boolean isOnScreen() {
      // Returns true for every instance, so the layer is always shown on screen.
      return true;
   }

   @Override
   public boolean isReplaceExisting() {
      return replaceExisting;
   }

   @Override
   @NotNull
   public AdobeXObjectType getXObjectType() {
      return AdobeXObjectType.HEADER_FOOTER;
   }

   @Override
   @NotNull
   public COSName getSubType() {
      // Reports the Bates number subtype only after getContents has found a Bates number format;
      // before that it always gives the plain headers/footers name.
      return this.batesNumber ? ExtendedCOSName.BATES_NUMBER : ExtendedCOSName.HEADERS_FOOTERS;
   }

   @Override
   @NotNull
   public COSName getPrivateType() {
      // Depends on the same flag as getSubType, so the same call order applies.
      return this.batesNumber ? ExtendedCOSName.BATES_NUMBER : ExtendedCOSName.HEADER;
   }

   @Override
   @NotNull
   public COSName getOcSubType() {
      return ExtendedCOSName.HF;
   }

   /**
    * Page interval
    *
    * @return Page interval
    */
   @Override
   @NotNull
   public PageInterval getPageInterval() {
      // Returns the cached interval so the constructor and later callers all share one instance.
      if ( this.pageInterval != null ) {
         return this.pageInterval;
      }
      // Built from the page list plus the even and odd flags of the page range.
      this.pageInterval = new PageInterval( this.pageRange.getPages(), this.pageRange.isEven(), this.pageRange.isOdd() );
      return this.pageInterval;
   }

   /**
    * Page number offsets
    *
    * @return Page number offsets
    */
   @NotNull
   public PageNumberOffset getPageNumberOffset() {
      return pageNumberOffset;
   }

   /**
    * Operation contents for all header/footer positions
    *
    * @return Header/footer contents
    */
   @NotNull
   public HeaderFooterContents getContents() {
      // Contents are created only once, from header, footer, date and the shared page number
      // offset; later calls reuse that object.
      this.contents = this.contents != null ? this.contents :
               new HeaderFooterContents( header, footer, date, this.getPageNumberOffset() );
      // Recomputed on each call, but from the same contents, so the flag does not change after the
      // first call.
      this.batesNumber = this.contents.containsBatesNumberFormat();
      return this.contents;
   }

   /**
    * Get margin values (in points) from options
    *
    * @return Array of size 4 (left,right,top,bottom)
    */
   public float[] getMargins() {
      // The cached array itself is returned, so a caller that writes into it changes what every
      // later call sees.
      if ( this.marginValues != null ) {
         return this.marginValues;
      }
      // All four sides are converted from the single metrics unit given in the margin options.
      this.marginValues = new float[] {
               Measurement.from( margins.getLeft(), margins.getMetrics() ).toPoints(),
               Measurement.from( margins.getRight(), margins.getMetrics() ).toPoints(),
               Measurement.from( margins.getTop(), margins.getMetrics() ).toPoints(),
               Measurement.from( margins.getBottom(), margins.getMetrics() ).toPoints()
      };
      return this.marginValues;
   }

   /**
    * Header/footer font name
    *
    * @return Header/footer font name
    */
   @NotNull
   public String getFontName() {
      // Read from the font that PdfFont resolved, not from the name given in the request.
      return getFont().getFont().getName();
   }

   /**
    * Header/footer font type
    *
    * @return Header/footer font type
    */
   @NotNull
   public String getFontType() {
      return getFont().getFont().getType();
   }

   /**
    * Header/footer font size
    *
    * @return Header/footer font size
    */
   public int getFontSize() {
      return fontSize;
   }

   /**
    * Header/footer font underline
    *
    * @return True if font is underlined
    */
   public boolean isFontUnderlined() {
      return fontIsUnderlined;
   }

   /**
    * Header/footer font color
    *
    * @return Header/footer font color
    */
   @NotNull
   public Color getFontColor() {
      return fontColor;
   }

   /**
    * Font for header/footer
    *
    * @return Font
    */
   @NotNull
   public PdfFont getFont() {
      return this.font;
   }

   /**
    * Get list of translated contents
    *
    * @param document   Document
    * @param pageNumber Page number of this content
    * @param page       Page
    * @return List of translated contents
    * @throws ResultException Thrown in case of an error
    */
   @NotNull
   public List<TranslatedContent> determineTranslatedContents(
            @NotNull final PDFDocument document,
            final int pageNumber, @NotNull final PDPage page ) throws ResultException {
      // Positions are visited in a fixed order: left, center and right head, then left, center and
      // right foot. Only positions present in the contents are added, and the list is empty when
      // none are present.
      final List<TranslatedContent> translatedContents = new ArrayList<>();
      if ( this.getContents().containsHeaderFooterPosition( HeaderFooterPosition.LEFT_HEAD ) ) {
         // Every position receives the same font, page number, page and margin array.
         translatedContents.add( this.getContents().getTranslatedContent(
                  HeaderFooterPosition.LEFT_HEAD, this.getFont(), document.getDocument(), pageNumber, getMargins(), page ) );
      }
      if ( this.getContents().containsHeaderFooterPosition( HeaderFooterPosition.CENTER_HEAD ) ) {
         translatedContents.add( this.getContents().getTranslatedContent(
                  HeaderFooterPosition.CENTER_HEAD, this.getFont(), document.getDocument(), pageNumber, getMargins(), page ) );
      }
      if ( this.getContents().containsHeaderFooterPosition( HeaderFooterPosition.RIGHT_HEAD ) ) {
         translatedContents.add( this.getContents().getTranslatedContent(
                  HeaderFooterPosition.RIGHT_HEAD, this.getFont(), document.getDocument(), pageNumber, getMargins(), page ) );
      }
      if ( this.getContents().containsHeaderFooterPosition( HeaderFooterPosition.LEFT_FOOT ) ) {
         translatedContents.add( this.getContents().getTranslatedContent(
                  HeaderFooterPosition.LEFT_FOOT, this.getFont(), document.getDocument(), pageNumber, getMargins(), page ) );
      }
      if ( this.getContents().containsHeaderFooterPosition( HeaderFooterPosition.CENTER_FOOT ) ) {
         translatedContents.add( this.getContents().getTranslatedContent(
                  HeaderFooterPosition.CENTER_FOOT, this.getFont(), document.getDocument(), pageNumber, getMargins(), page ) );
      }
      if ( this.getContents().containsHeaderFooterPosition( HeaderFooterPosition.RIGHT_FOOT ) ) {
         translatedContents.add( this.getContents().getTranslatedContent(
                  HeaderFooterPosition.RIGHT_FOOT, this.getFont(), document.getDocument(), pageNumber, getMargins(), page ) );
      }
      return translatedContents;
   }

   /**
    * Stays false until getContents has run at least once.
    */
   public boolean isBatesNumber() {
      return batesNumber;
   }
}
