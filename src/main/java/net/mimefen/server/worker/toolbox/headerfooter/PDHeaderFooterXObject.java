/*
 * Represents one header/footer element as a form XObject that draws the element's text at a given
 * size and colour, with optional underline and rotation. The constructor ensures the resources
 * have an XObject dictionary. It sets the BBox to the attribute box's size transformed by a
 * rotation matrix anchored at the box centre, and it keeps the text for getContent.
 * initContentStream then writes the text with a matrix derived from the glyph box and, when
 * underlining is requested, a line over the transformed underline box. With a null colour nothing
 * is written to the stream.
 */
package net.mimefen.server.worker.toolbox.headerfooter;

import java.awt.Color;
import java.io.IOException;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.adobe.PDAdobeXObject;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.PDXObjectContentStreamWriter;
import net.mimefen.server.worker.toolbox.headerfooter.content.HeaderFooterAttributes;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * XObject for a single header/footer element
 */
public class PDHeaderFooterXObject extends PDAdobeXObject {

   @NotNull
   private final String content;
   @NotNull
   private final HeaderFooterAttributes attributes;
   /**
    * Null means no content stream is written for this element.
    */
   @Nullable
   private final Color color;
   private final float fontSize;
   private final boolean underline;
   /**
    * Rotation applied around the centre of each box by determineMatrix.
    */
   private final int rotationAngle;

   /**
    * Create new header-/footer-level XObject
    *
    * @param document      Document
    * @param attributes    Header/footer attributes
    * @param fontSize      Header/footer font size
    * @param color         Header/footer font color
    * @param underline     Header/footer font underline
    * @param rotationAngle Header/footer font rotation angle
    */
   public PDHeaderFooterXObject( @NotNull final PDFDocument document, @NotNull final HeaderFooterAttributes attributes,
            final float fontSize, @Nullable final Color color, final boolean underline, final int rotationAngle ) {
      super( document );
      this.attributes = attributes;
      this.fontSize = fontSize;
      this.color = color;
      this.underline = underline;
      this.rotationAngle = rotationAngle;

      // Init resources
      PDResources resources = this.getResources();
      // When resources exist, an empty XObject dictionary is created if none is present, so later
      // lookups of that entry find a dictionary.
      if ( resources != null ) {
         COSDictionary dict = (COSDictionary) resources.getCOSObject().getDictionaryObject( COSName.XOBJECT );
         if ( dict == null ) {
            dict = new COSDictionary();
            resources.getCOSObject().setItem( COSName.XOBJECT, dict );
         }
      }

      PDRectangle bbox = this.attributes.getBoundingBox();
      // Places the box at its lower-left corner and rotates it about its centre; without a
      // bounding box a default PDFMatrix is used.
      PDFMatrix matrix = bbox != null ? determineMatrix( bbox, rotationAngle ) : new PDFMatrix();
      // The BBox is the box's width and height placed at the origin and then transformed by that
      // matrix, so a rotated element gets a transformed box rather than the original one.
      this.setBBox( matrix.determineTransformedBoundingBox(
               new PDRectangle( this.attributes.getBoundingBox().getWidth(),
                        this.attributes.getBoundingBox().getHeight() ) ) );
      this.content = this.attributes.getContent();
   }

   @Override
   public void initContentStream( @NotNull final PDDocument document ) throws IOException {
      // With no colour, the method returns before any content stream writer is opened.
      if ( this.color == null ) {
         return;
      }
      PDRectangle glyphBox = this.attributes.getGlyphBox();
      // The text is positioned by the glyph box, which is separate from the element's bounding
      // box.
      PDFMatrix fontMatrix = glyphBox != null ? determineMatrix( glyphBox, this.rotationAngle ) : new PDFMatrix();
      try ( final PDXObjectContentStreamWriter contentStreamWriter
                     = new PDXObjectContentStreamWriter( document, this ) ) {
         // Draws the attribute content with the resolved font, stored size, colour and glyph
         // matrix.
         contentStreamWriter.writeText( this.attributes.getContent(), this.attributes.getFont().getFont(), this.fontSize, this.color, fontMatrix.toPDMatrix() );
         if ( this.underline ) {
            PDRectangle lineBox = this.attributes.getUnderlineBox();
            // The underline box goes through the same size-at-origin transform as the BBox, so the
            // line rotates together with the text.
            final PDRectangle underlineBox = ( lineBox != null ? determineMatrix( lineBox, rotationAngle ) : new PDFMatrix() )
                     .determineTransformedBoundingBox(
                              new PDRectangle(
                                       this.attributes.getUnderlineBox().getWidth(),
                                       this.attributes.getUnderlineBox().getHeight() ) );
            // The line runs between the transformed box's corners, uses the attributes' underline
            // strength as its width, and takes the text colour.
            contentStreamWriter.writeLine(
                     underlineBox.getLowerLeftX(),
                     underlineBox.getUpperRightX(),
                     underlineBox.getLowerLeftY(),
                     underlineBox.getUpperRightY(),
                     this.attributes.getUnderlineStrength(),
                     this.color );
         }
      }
   }

   /**
    * Determine matrix for XObject
    *
    * @param box           Bounding Box
    * @param rotationAngle Header/footer font rotation angle
    * @return Matrix for XObject
    */
   @NotNull
   private PDFMatrix determineMatrix( @NotNull final PDRectangle box, final int rotationAngle ) {
      // For a 100×20 box at (50,30), the translation is (50,30) and the rotation anchor is
      // (50,10), the box's centre relative to its corner.
      return new PDFMatrix( 1f, 1f, 0f, 0f, box.getLowerLeftX(), box.getLowerLeftY() )
               .setRotationAngle( rotationAngle )
               .setAnchor( box.getWidth() / 2.0f, box.getHeight() / 2.0f );
   }

   /**
    * Returns the text captured at construction, which is the same content that initContentStream
    * draws.
    */
   @NotNull
   public String getContent() {
      return this.content;
   }
}
