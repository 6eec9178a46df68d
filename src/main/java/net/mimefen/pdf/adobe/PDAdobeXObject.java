package net.mimefen.pdf.adobe;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.optionalcontent.PDOptionalContentGroups;
import net.mimefen.pdf.optionalcontent.PDOptionalContentMembershipDictionary;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.apache.pdfbox.util.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Superclass for Acrobat-specific type form XObjects
 *
 */
public class PDAdobeXObject extends PDFormXObject {

	/**
	 * Create a new adobe XObject
	 *
	 * @param document Document context in which the object is created
	 * @param matrix   Transformation matrix used for transforming the
	 *                 object coordinates
	 * @param bBox     BBox dimensions
	 */
	public PDAdobeXObject(@NotNull PDFDocument document, @NotNull AffineTransform matrix, @NotNull PDRectangle bBox) {
		// The stream is created in the underlying document so that it belongs to that document's
		// object pool.
		super(document.getDocument().getDocument().createCOSStream());
		setMatrix(matrix);
		// The modification time is set at creation; later edits through this class do not update
		// it.
		getCOSObject().setDate(COSName.LAST_MODIFIED, Calendar.getInstance());
		setBBox(bBox);
	}


	/**
	 * Create a new adobe XObject with a neutral matrix and an empty BBox
	 * 
	 * @param document document
	 */
	public PDAdobeXObject(@NotNull PDFDocument document) {
		super(document.getDocument().getDocument().createCOSStream());
		setMatrix(PDFMatrix.NEUTRAL.toAffineTransform());
		// An empty rectangle is used as a placeholder until a real BBox is set.
		setBBox(new PDRectangle());
		getCOSObject().setDate(COSName.LAST_MODIFIED, Calendar.getInstance());
	}

	/**
	 * Create a new object for a given stream
	 *
	 * @param stream Stream to wrap as an form xobject
	 */
	public PDAdobeXObject(@NotNull PDStream stream) {
		super(stream);
	}

	/**
	 * Create a new object for a given stream
	 *
	 * @param stream Stream to wrap as an form xobject
	 */
	public PDAdobeXObject(@NotNull COSStream stream) {
		super(stream);
	}

	/**
	 * set an optional content membership dictionary
	 *
	 * @param optionalContentMembershipDictionary dictionary to set
	 */
	public void setOptionalContentMembershipDictionary(@Nullable PDOptionalContentMembershipDictionary optionalContentMembershipDictionary) {
		if (optionalContentMembershipDictionary == null) {
			return;
		}
		// The dictionary object is stored directly, so later changes to the wrapper show up in
		// this XObject.
		getCOSObject().setItem(COSName.OC, optionalContentMembershipDictionary.getCOSObject());
	}

	/**
	 * returns the optional content membership dictionary if defined
	 *
	 * @return ocmd
	 */
	@Nullable
	public PDOptionalContentMembershipDictionary getOptionalContentMembershipDictionary() {
		COSBase base = getCOSObject().getDictionaryObject(COSName.OC);
		if (!(base instanceof COSDictionary)) {
			return null;
		}
		COSDictionary ocd = (COSDictionary) base;
		COSBase getBase = ocd.getItem(COSName.TYPE);
		if (getBase == null) {
			return null;
		}
		if (ExtendedCOSName.OCMD.equals(getBase)) {
			return new PDOptionalContentMembershipDictionary(ocd);
		}
		// A bare group is wrapped in a new membership dictionary, and that dictionary replaces the
		// /OC entry. This getter therefore rewrites the XObject, and later calls take the OCMD
		// branch.
		if (COSName.OCG.equals(getBase)) {
			PDOptionalContentMembershipDictionary ocmd = new PDOptionalContentMembershipDictionary();
			PDOptionalContentGroups ocgs = new PDOptionalContentGroups();
			ocgs.add(new PDOptionalContentGroup(ocd));
			ocmd.setOCGs(ocgs);
			getCOSObject().setItem(COSName.OC, ocmd.getCOSObject());
			return ocmd;
		}
		return null;
	}

	/**
	 * set adobe compound type
	 *
	 * @param adobeCompoundType adobe compound type to set
	 */
	public void setAdobeCompoundType(@Nullable PDAdobeCompoundType adobeCompoundType) {
		if (adobeCompoundType == null) {
			return;
		}
		COSDictionary pieceInfo = new COSDictionary();
		pieceInfo.setItem(ExtendedCOSName.ADOBE_COMPOUND_TYPE, adobeCompoundType.getCOSObject());
		// A fresh PieceInfo dictionary replaces any existing one, so other PieceInfo entries are
		// discarded.
		getCOSObject().setItem(ExtendedCOSName.PIECE_INFO, pieceInfo);
	}

	/**
	 * returns the adobe compound type - if defined
	 *
	 * @return adobe compound type
	 */
	@Nullable
	public PDAdobeCompoundType getAdobeCompoundType() {
		COSBase base = getCOSObject().getDictionaryObject(ExtendedCOSName.PIECE_INFO);
		if (!(base instanceof COSDictionary)) {
			return null;
		}
		COSDictionary pieceInfo = (COSDictionary) base;
		COSBase pieceInfoBase = pieceInfo.getDictionaryObject(ExtendedCOSName.ADOBE_COMPOUND_TYPE);
		if (!(pieceInfoBase instanceof COSDictionary)) {
			return null;
		}
		return new PDAdobeCompoundType((COSDictionary) pieceInfoBase);
	}

	/**
	 * hook for initializing the content stream - does nothing by default.
	 *
	 * @param document document
	 * @throws IOException io exception
	 */
	public void initContentStream(@NotNull PDDocument document) throws IOException {

	}

	/**
	 * write an ascii pdf string without closing the outputstream
	 * 
	 * @param out    outputstream to use
	 * @param string string to write
	 * @throws IOException if something went wrong
	 */
	protected void write(@NotNull OutputStream out, @NotNull String string) throws IOException {
		// Characters outside US-ASCII cannot be encoded and are written as replacement bytes, so
		// callers should pass only PDF operator syntax.
		out.write(string.getBytes(Charsets.US_ASCII));
	}

	/**
	 * returns the resources of this xobject, creating an empty resource dictionary if none exists
	 */
	@Override
	@Nullable
	public PDResources getResources() {
		COSBase base = this.getCOSObject().getDictionaryObject(COSName.RESOURCES);
		// Reading the resources has a side effect: a missing entry is created and stored in the
		// stream dictionary.
		if (base == null) { // does not exist yet?
			base = new COSDictionary();
			this.getCOSObject().setItem(COSName.RESOURCES, base);
		}
		if (!(base instanceof COSDictionary)) { // not a dictionary?
			// An existing non-dictionary entry is left untouched, and null is returned instead of
			// overwriting it.
			return null;
		}
		return new PDResources((COSDictionary) base);
	}
}
