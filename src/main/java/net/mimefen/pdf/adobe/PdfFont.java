package net.mimefen.pdf.adobe;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.system.fonts.FontDirectories;
import net.mimefen.system.fonts.FontEntry;
import net.mimefen.system.fonts.FontFormat;
import net.mimefen.system.fonts.FontStyle;

import org.apache.fontbox.ttf.GlyphData;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.encoding.GlyphList;

/**
 * PdfFont - for related actions
 */
public class PdfFont {

	/**
	 * factor, which defines how to convert the PDFont unit notation into its real PDF counterpart
	 */
	private static final float FONT_MEASUREMENT_CORRECTION = 1000.0f;
	/**
	 * used document object
	 */
	private final PDFDocument document;

	/**
	 * operation data related to the loading of toolbox parameters
	 */
	private final OperationData operationData;

	/**
	 * font name
	 */
	private final String fontName;
	/**
	 * font size
	 */
	private final int fontSize;

	/**
	 * font style
	 */
	private final FontStyle fontStyle;

	/**
	 * PDFont instance, which is used for loading the font - internal use only
	 */
	private PDFont font;
	/**
	 * true type font instance. - internal use only
	 */
	private TrueTypeFont trueTypeFont;

	/**
	 * creates instance
	 *
	 * @param document      document object
	 * @param fontName      font name
	 * @param fontSize      font size
	 * @param fontStyle     font style
	 * @param operationData operation data
	 * @throws ResultException if something went wrong
	 */
	public PdfFont(
			PDFDocument document,
			String fontName,
			int fontSize,
			FontStyle fontStyle,
			OperationData operationData
			) throws ResultException {

		// Document
		this.document = document;
		this.operationData = operationData;

		// Font
		this.font = PDType1Font.HELVETICA;
		this.trueTypeFont = null;

		// Properties
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;

		determineFont();
	}

	/**
	 * used font
	 *
	 * @return font
	 */
	public PDFont getFont() {
		return font;
	}

	/**
	 * tries to load the intended font.
	 *
	 * @throws ResultException if the font can not be found or loaded
	 */
	private void determineFont() throws ResultException {
		// An empty name is not an error; the default Helvetica is kept.
		if (fontName.isEmpty()) {
			return;
		}

		// Check if font is named, find it using system font directory
		final FontDirectories fontDirectories;
		if ((fontDirectories = operationData.getFontDirectories()) == null) {
			throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_LOADING_FONT_FAILED));
		}

		// Load font from file system
		final FontEntry fontEntry;
		// A font that is not found fails the whole construction instead of falling back to
		// Helvetica.
		if ((fontEntry = fontDirectories.findFont(this.fontName, this.fontStyle, true)) == null) {
			throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_LOADING_FONT_FAILED));
		}

		// Check font format
		if (!fontEntry.getFontFormat().equals(FontFormat.TTC) &&
				!fontEntry.getFontFormat().equals(FontFormat.TTF)) {
			throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_LOADING_FONT_FAILED));
		}

		// Load font into pdf document
		try {
			this.trueTypeFont = fontEntry.getTrueTypeFont();
			// The document records the font before it is embedded, presumably to keep it open
			// until saving.
			this.document.addUsedTTFFont(this.trueTypeFont);
			// The font is embedded as a subset, so only the glyphs used are written.
			this.font = PDType0Font.load(this.document.getDocument(), this.trueTypeFont, true);
		} catch (IOException ex) {
			throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_LOADING_FONT_FAILED, ex));
		}
	}

	/**
	 * determine dimensions of a string with the given font settings.
	 *
	 * @param content string to operate on
	 * @return dimensions of encoded text - as if at origin 0.0/0.0
	 * @throws IOException if something went wrong
	 */
	public PDRectangle determineDimensions(String content) throws IOException {
		final float fontWidth;
		final float fontHeight;

		try {
			if (this.font == null) {
				return new PDRectangle(0, 0, 0, 0);
			}

			// Calculate font metrics
			fontWidth = this.font.getStringWidth(content);
			// A loaded TrueType font is measured by its own glyph outlines. The standard Helvetica
			// default is measured by its Type1 paths in the units of its font matrix, and any other
			// font reports a zero size.
			if (this.trueTypeFont != null) {
				fontHeight = determineGlyphHeight(content) * PdfFont.FONT_MEASUREMENT_CORRECTION /
						this.trueTypeFont.getUnitsPerEm();
			} else if (this.font instanceof PDType1Font) {
				fontHeight = determineGlyphHeight(content) * this.font.getFontMatrix().getScaleY() *
						PdfFont.FONT_MEASUREMENT_CORRECTION;
			} else {
				return new PDRectangle(0, 0, 0, 0);
			}

		} catch (IllegalArgumentException ex) {
			throw new IOException(
					"The intended font is not fit to display the required glyphs - glyph mappings may be deficient.", ex
			);
		}

		// Return dimension in real pdf units
		return new PDRectangle(0, 0,
				fontWidth / PdfFont.FONT_MEASUREMENT_CORRECTION * this.fontSize,
				fontHeight / PdfFont.FONT_MEASUREMENT_CORRECTION * this.fontSize
		);
	}

	/**
	 * determines the height of the united glyph outlines of a string in font units.
	 *
	 * @param content string to operate on
	 * @return height of the glyph outlines
	 * @throws IOException if something went wrong
	 */
	private float determineGlyphHeight(String content) throws IOException {
		Rectangle2D bounds = null;
		for (int i = 0; i < content.length(); i += Character.charCount(content.codePointAt(i))) {
			final int codePoint = content.codePointAt(i);
			final GeneralPath path;
			if (this.trueTypeFont != null) {
				final GlyphData glyph = this.trueTypeFont.getGlyph().getGlyph(
						this.trueTypeFont.getUnicodeCmapLookup().getGlyphId(codePoint));
				path = glyph != null ? glyph.getPath() : null;
			} else {
				path = ((PDType1Font) this.font).getPath(GlyphList.getAdobeGlyphList().codePointToName(codePoint));
			}
			if (path == null || path.getBounds2D().isEmpty()) {
				continue;
			}
			bounds = bounds == null ? path.getBounds2D() : bounds.createUnion(path.getBounds2D());
		}
		return bounds == null ? 0 : (float) bounds.getHeight();
	}

	/**
	 * return the descent of the font
	 *
	 * @return descent
	 */
	public float getDescent() {
		if (this.font == null) {
			return 0;
		}

		// Calculate font metrics
		return Math.abs(this.font.getFontDescriptor().getDescent() /
				PdfFont.FONT_MEASUREMENT_CORRECTION *
				this.fontSize
		);
	}

	/**
	 * returns the leading of a font
	 *
	 * @return leading
	 */
	public float getLeading() {
		if (this.font == null) {
			return 0;
		}

		// Calculate font metrics
		return Math.abs((this.font.getFontDescriptor().getXHeight() + this.font.getFontDescriptor().getDescent()) /
				PdfFont.FONT_MEASUREMENT_CORRECTION *
				this.fontSize
		);
	}
}
