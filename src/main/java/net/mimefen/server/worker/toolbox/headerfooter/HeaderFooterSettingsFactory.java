package net.mimefen.server.worker.toolbox.headerfooter;

import net.mimefen.parameter.schema.adobe.Color;
import net.mimefen.parameter.schema.adobe.HFAppearanceType;
import net.mimefen.parameter.schema.adobe.HFElementType;
import net.mimefen.parameter.schema.adobe.HFMarginType;
import net.mimefen.parameter.schema.adobe.HeaderFooterSettings;
import net.mimefen.parameter.schema.adobe.ObjectFactory;
import net.mimefen.parameter.schema.adobe.PageRangeType;

import org.jetbrains.annotations.NotNull;

/**
 * Header/footer settings factory creating settings objects with their default values set.
 */
public class HeaderFooterSettingsFactory extends ObjectFactory {

   @Override
   @NotNull
   public HeaderFooterSettings createHeaderFooterSettings() {
      HeaderFooterSettings headerFooterSettings = new HeaderFooterSettings();
      // Set default application version for header/footer
      headerFooterSettings.setVersion( headerFooterSettings.getVersion() );

      // Every nested element is created through this factory, so each one also carries its
      // explicit defaults.
      headerFooterSettings.setFont( createHFFontType() );
      headerFooterSettings.setColor( createColor() );
      headerFooterSettings.setMargin( createHFMarginType() );
      headerFooterSettings.setAppearance( createHFAppearanceType() );
      headerFooterSettings.setPageRange( createPageRangeType() );
      headerFooterSettings.setPage( createHFPageType() );
      headerFooterSettings.setDate( createHFDateType() );
      // Header and footer get separate instances, so editing one never changes the other.
      headerFooterSettings.setHeader( createHFElementType() );
      headerFooterSettings.setFooter( createHFElementType() );
      return headerFooterSettings;
   }

   @Override
   @NotNull
   public HFElementType createHFElementType() {
      HFElementType hfElementType = new HFElementType();
      // All three slots are filled even when empty, so consumers can read left, center and right
      // without null checks.
      hfElementType.setLeft( createHFMixedContentType() );
      hfElementType.setCenter( createHFMixedContentType() );
      hfElementType.setRight( createHFMixedContentType() );
      return hfElementType;
   }

   @Override
   @NotNull
   public PageRangeType createPageRangeType() {
      PageRangeType pageRange = new PageRangeType();
      // Set default page number start for header/footer
      pageRange.setStart( pageRange.getStart() );
      // Set default page number end for header/footer
      pageRange.setEnd( pageRange.getEnd() );
      // Set default page even for header/footer
      pageRange.setEven( pageRange.getEven() );
      // Set default page odd for header/footer
      pageRange.setOdd( pageRange.getOdd() );
      return pageRange;
   }

   @Override
   @NotNull
   public Color createColor() {
      Color color = new Color();
      // Set default color red for header/footer
      color.setR( color.getR() );
      // Set default color blue for header/footer
      color.setB( color.getB() );
      // Set default color green for header/footer
      color.setG( color.getG() );
      return color;
   }

   @Override
   @NotNull
   public HFMarginType createHFMarginType() {
      HFMarginType marginType = new HFMarginType();
      // Set default margin left for header/footer
      marginType.setLeft( marginType.getLeft() );
      // Set default margin right for header footer
      marginType.setRight( marginType.getRight() );
      // Set default margin top for header/footer
      marginType.setTop( marginType.getTop() );
      // Set default margin bottom for header/footer
      marginType.setBottom( marginType.getBottom() );
      return marginType;
   }

   @Override
   @NotNull
   public HFAppearanceType createHFAppearanceType() {
      HFAppearanceType appearanceType = new HFAppearanceType();
      // Set default shrink to fit for header/footer
      appearanceType.setShrink( appearanceType.getShrink() );
      // Set default fixed print for header/footer
      appearanceType.setFixedprint( appearanceType.getFixedprint() );
      return appearanceType;
   }
}
