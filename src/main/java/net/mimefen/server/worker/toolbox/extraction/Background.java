package net.mimefen.server.worker.toolbox.extraction;

import java.io.IOException;

import net.mimefen.parameter.schema.adobe.BackgroundSettings;
import net.mimefen.parameter.schema.adobe.Color;
import net.mimefen.parameter.schema.extraction.info.Alignment;
import net.mimefen.pdf.adobe.AdobeXObjectType;
import net.mimefen.pdf.adobe.PDAdobeXObject;
import net.mimefen.pdf.adobe.pieceinfo.AdobeAlignment;
import net.mimefen.pdf.adobe.pieceinfo.AdobeNamedUnit;
import net.mimefen.result.ResultException;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provide background data
 */
public class Background extends AdobeExtraction<BackgroundSettings> {


	/**
	 * Provide background approach for given page
	 *
	 * @param page input page to provide background data of
	 * @throws ResultException not allowed
	 */
	public Background(@NotNull final PDPage page) throws ResultException {
		// Background settings are read as BackgroundSettings from the page's background component.
		super(page, AdobeXObjectType.BACKGROUND, BackgroundSettings.class);
	}

	/**
	 * Is background visible
	 *
	 * @return visible
	 */
	public boolean isVisible() {
		// With no optional content group, the background counts as neither visible nor printable.
		return this.getOcGroup() != null && this.getOcGroup().getUsage().isView();
	}

	/**
	 * Get background COS object
	 *
	 * @return background COS object
	 */
	@Nullable
	public COSObjectable getCOSObject() {
		return getOcGroup();
	}

	/**
	 * Is background printable
	 *
	 * @return printable
	 */
	public boolean isPrintable() {
		return this.getOcGroup() != null && this.getOcGroup().getUsage().isPrint();
	}

	/**
	 * Get position of background XObject
	 *
	 * @return position rectangle
	 */
	@NotNull
	public PDRectangle getPosition() {
		// An empty rectangle stands in when there is no XObject, so callers never receive null.
		return this.getAdobeComponents() != null && this.getAdobeComponents().getXObject() != null ? this.getAdobeComponents().getXObject().getBBox() : new PDRectangle();
	}

	/**
	 * Is background an image background
	 *
	 * @return image background
	 */
	public boolean isImageBackground() {
		// The background counts as an image background if any XObject resource has the Image
		// subtype; read errors count as not an image.
		if (this.getAdobeComponents() == null) {
			return false;
		}
		try {
			final PDAdobeXObject rootXObject = this.getAdobeComponents().getXObject();
			if (rootXObject == null) {
				return false;
			}

			final PDResources resources = this.getAdobeComponents().getXObject().getResources();
			if (resources == null) {
				return false;
			}

			for (final COSName cosName : resources.getXObjectNames()) {
				final PDXObject pdxObject = this.getAdobeComponents().getXObject().getResources().getXObject(cosName);
				final COSBase subType = pdxObject.getCOSObject().getItem(COSName.SUBTYPE);
				if (subType == null || !subType.equals(COSName.IMAGE)) {
					continue;
				}
				return true;
			}
			return false;
		} catch (final IOException ignored) {
			return false;
		}
	}


	/**
	 * Get background alignment
	 *
	 * @return alignment
	 */
	@NotNull
	public Alignment getAlignment() {
		if (this.getPieceInfo() == null) {
			return Alignment.TOP_LEFT;
		}
		// Unknown combinations fall through to the default case and map to TOP_LEFT, the same
		// result as missing piece info.
		final AdobeAlignment adobeAlignment = AdobeAlignment.determineAdobeAlignment(this.getPieceInfo().getAlignment().getHorizalign(), this.getPieceInfo().getAlignment().getVertalign());
		final Alignment alignment;
		switch (adobeAlignment) {
			case TOP_CENTER:
				alignment = Alignment.TOP_CENTER;
				break;
			case TOP_RIGHT:
				alignment = Alignment.TOP_RIGHT;
				break;
			case CENTER_LEFT:
				alignment = Alignment.CENTER_LEFT;
				break;
			case CENTER_CENTER:
				alignment = Alignment.CENTER_CENTER;
				break;
			case CENTER_RIGHT:
				alignment = Alignment.CENTER_RIGHT;
				break;
			case BOTTOM_LEFT:
				alignment = Alignment.BOTTOM_LEFT;
				break;
			case BOTTOM_CENTER:
				alignment = Alignment.BOTTOM_CENTER;
				break;
			case BOTTOM_RIGHT:
				alignment = Alignment.BOTTOM_RIGHT;
				break;
			case TOP_LEFT:
			default:
				alignment = Alignment.TOP_LEFT;
				break;
		}
		return alignment;
	}

	/**
	 * Provide background color
	 *
	 * @return background color hex rgb string
	 */
	@NotNull
	public String getColor() {
		if (this.getPieceInfo() == null || !this.getPieceInfo().isSetColor()) {
			// White is the default when there is no piece info or no color is set.
			return "#FFFFFF";
		}
		final Color color = this.getPieceInfo().getColor();
		return ImageHelper.colorToHexRGB(new java.awt.Color(color.getR(), color.getG(), color.getB()));
	}

	/**
	 * Provide x and y offset of background
	 *
	 * @return array of offsets ([0] = x, [1] = y)
	 */
	public float[] getOffsets() {
		// Offsets default to zero and are returned in the alignment's own unit, as reported by
		// getUnit.
		float[] offsets = new float[]{0, 0};
		if (this.getPieceInfo() == null) {
			return offsets;
		}
		offsets[0] = this.getPieceInfo().getAlignment().getHorizvalue();
		offsets[1] = this.getPieceInfo().getAlignment().getVertvalue();
		return offsets;
	}

	/**
	 * Get background scaling value
	 *
	 * @return background scaling value
	 */
	public float getScale() {
		if (this.getPieceInfo() == null) {
			return 1;
		}
		return this.getPieceInfo().getScale().getValue();
	}

	/**
	 * Get background rotation value
	 *
	 * @return background rotation value
	 */
	public float getRotationAngle() {
		if (this.getPieceInfo() == null) {
			// Without piece info this returns 1, the same fallback as scale and opacity.
			return 1;
		}
		return this.getPieceInfo().getRotation().getValue();
	}

	/**
	 * Get background opacity value
	 *
	 * @return background opacity value
	 */
	public float getOpacity() {
		if (this.getPieceInfo() == null) {
			return 1;
		}
		return this.getPieceInfo().getOpacity().getValue();
	}

	/**
	 * Get background offset unit
	 *
	 * @return offset unit
	 */
	@NotNull
	public String getUnit() {
		if (this.getPieceInfo() == null) {
			return AdobeNamedUnit.POINT.getName();
		}
		// Known units are returned by name; any other value is passed through as its string form.
		final AdobeNamedUnit unit = AdobeNamedUnit.findUnit(this.getPieceInfo().getAlignment().getUnit());
		if (unit.isKnownUnit()) {
			return unit.getName();
		}
		return String.valueOf(this.getPieceInfo().getAlignment().getUnit());
	}

}
