package net.mimefen.server.worker.toolbox.extraction;

import net.mimefen.parameter.schema.adobe.Color;
import net.mimefen.parameter.schema.adobe.HeaderFooterSettings;
import net.mimefen.pdf.adobe.AdobeXObjectType;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.headerfooter.HeaderFooterContentParser;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Header/Footer content representation
 */
public class HeaderFooter extends AdobeExtraction<HeaderFooterSettings> {

  /**
   * Creates a new header/footer instance.
   *
   * @param page Target document page
   * @throws ResultException Thrown on failure
   */
  public HeaderFooter( @NotNull PDPage page ) throws ResultException {
    // Binds this view to the page's header/footer piece info and reads it as HeaderFooterSettings;
    // the getters below all treat a missing piece info as "nothing set".
    super( page, AdobeXObjectType.HEADER_FOOTER, HeaderFooterSettings.class );
  }

  /**
   * Retrieves left content part of header text.
   *
   * @return Content or an empty string
   */
  public @NotNull String getLeftHeader() {
    // Each level is checked before it is read, so a page without header/footer data, or a header
    // without a left part, yields "" instead of failing.
    if ( getPieceInfo() != null && getPieceInfo().isSetHeader() && getPieceInfo().getHeader().isSetLeft() ) {
      // The stored content is a template; the parser turns it into the plain string value shown
      // for this part.
      return new HeaderFooterContentParser().parseToStringValue( getPieceInfo().getHeader().getLeft().getContent() );
    } else {
      return "";
    }
  }

  /**
   * Retrieves center content part of header text.
   *
   * @return Content or an empty string
   */
  public @NotNull String getCenterHeader() {
    // Same guard chain as the left header; only the part being checked differs.
    if ( getPieceInfo() != null && getPieceInfo().isSetHeader() && getPieceInfo().getHeader().isSetCenter() ) {
      return new HeaderFooterContentParser().parseToStringValue( getPieceInfo().getHeader().getCenter().getContent() );
    } else {
      return "";
    }
  }

  /**
   * Retrieves right content part of header text.
   *
   * @return Content or an empty string
   */
  public @NotNull String getRightHeader() {
    if ( getPieceInfo() != null && getPieceInfo().isSetHeader() && getPieceInfo().getHeader().isSetRight() ) {
      return new HeaderFooterContentParser().parseToStringValue( getPieceInfo().getHeader().getRight().getContent() );
    } else {
      return "";
    }
  }

  /**
   * Retrieves left content part of footer text.
   *
   * @return Content or an empty string
   */
  public @NotNull String getLeftFooter() {
    // Footer parts follow the header rules, checking isSetFooter instead of isSetHeader.
    if ( getPieceInfo() != null && getPieceInfo().isSetFooter() && getPieceInfo().getFooter().isSetLeft() ) {
      return new HeaderFooterContentParser().parseToStringValue( getPieceInfo().getFooter().getLeft().getContent() );
    } else {
      return "";
    }
  }

  /**
   * Retrieves center content part of footer text.
   *
   * @return Content or an empty string
   */
  public @NotNull String getCenterFooter() {
    if ( getPieceInfo() != null && getPieceInfo().isSetFooter() && getPieceInfo().getFooter().isSetCenter() ) {
      return new HeaderFooterContentParser().parseToStringValue( getPieceInfo().getFooter().getCenter().getContent() );
    } else {
      return "";
    }
  }

  /**
   * Retrieves right content part of footer text.
   *
   * @return Content or an empty string
   */
  public @NotNull String getRightFooter() {
    if ( getPieceInfo() != null && getPieceInfo().isSetFooter() && getPieceInfo().getFooter().isSetRight() ) {
      return new HeaderFooterContentParser().parseToStringValue( getPieceInfo().getFooter().getRight().getContent() );
    } else {
      return "";
    }
  }

  /**
   * Retrieves font name.
   *
   * @return Font name or an empty string
   */
  public @NotNull String getFontName() {
    if ( getPieceInfo() != null && getPieceInfo().isSetFont() && getPieceInfo().getFont().isSetName() ) {
      return getPieceInfo().getFont().getName();
    } else {
      return "";
    }
  }

  /**
   * Retrieves font size.
   * Returns predefined default value 10 if no size was defined.
   *
   * @return Font size or default size 10
   */
  public float getFontSize() {
    // A size is returned only when one was explicitly set; otherwise the fixed default of 10
    // applies.
    if ( getPieceInfo() != null && getPieceInfo().isSetFont() && getPieceInfo().getFont().isSetSize() ) {
      return getPieceInfo().getFont().getSize();
    } else {
      return 10;
    }
  }

  /**
   * Retrieves font underline state.
   *
   * @return Underline state if available or false
   */
  public boolean isFontUnderline() {
    // Absent underline data reads as false, the same as an explicit "not underlined".
    if ( getPieceInfo() != null && getPieceInfo().isSetFont() && getPieceInfo().getFont().isSetUnderline() ) {
      return getPieceInfo().getFont().isUnderline();
    } else {
      return false;
    }
  }

  /**
   * Retrieves font color as hex RGB encoded string.
   * Returns predefined default color white if no color was defined.
   *
   * @return Hex RGB color or predefined default color
   */
  public @NotNull String getColor() {
    // Only the presence of the color is checked; its R, G and B values are passed on as they are,
    // for example (255, 0, 0) gives "#FF0000".
    if ( getPieceInfo() != null && getPieceInfo().isSetColor() ) {
      Color color = getPieceInfo().getColor();
      return ImageHelper.colorToHexRGB( new java.awt.Color(
          color.getR(),
          color.getG(),
          color.getB()
      ) );
    } else {
      // The fallback is white, not black, whenever no color is stored.
      return "#FFFFFF";
    }
  }

  /**
   * Retrieves content top margin.
   *
   * @return Top margin if available or zero
   */
  public float getTopMargin() {
    // Margins come as a block: if isSetMargin holds, all four sides are read from it, otherwise
    // every side reads 0.
    if ( getPieceInfo() != null && getPieceInfo().isSetMargin() ) {
      return getPieceInfo().getMargin().getTop();
    } else {
      return 0;
    }
  }

  /**
   * Retrieves content right margin.
   *
   * @return Right margin if available or zero
   */
  public float getRightMargin() {
    if ( getPieceInfo() != null && getPieceInfo().isSetMargin() ) {
      return getPieceInfo().getMargin().getRight();
    } else {
      return 0;
    }
  }

  /**
   * Retrieves content bottom margin.
   *
   * @return Bottom margin if available or zero
   */
  public float getBottomMargin() {
    if ( getPieceInfo() != null && getPieceInfo().isSetMargin() ) {
      return getPieceInfo().getMargin().getBottom();
    } else {
      return 0;
    }
  }

  /**
   * Retrieves content left margin.
   *
   * @return Left margin if available or zero
   */
  public float getLeftMargin() {
    if ( getPieceInfo() != null && getPieceInfo().isSetMargin() ) {
      return getPieceInfo().getMargin().getLeft();
    } else {
      return 0;
    }
  }

  /**
   * The COS object exposed here is the optional content group, not the piece info, and it may be
   * null.
   */
  public @Nullable COSObjectable getCOSObject() {
    return getOcGroup();
  }

}
