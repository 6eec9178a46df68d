package net.mimefen.server.worker.toolbox.background;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.adobe.PDAdobeXObject;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.streams.PDXObjectContentStreamWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension of PDAdobeXObject for specifiy background image.
 */
public class PDImageXBackground extends PDAdobeXObject {

	/**
	 * Image matrix.
	 */
	@Nullable
	private final AffineTransform imageMatrix;

	/**
	 * Image xobject.
	 */
	@Nullable
	private final PDImageXObject imageXObject;

	/**
	 * Initialize new XObject.
	 *
	 * @param document     the parent document the containing this object
	 * @param imageMatrix  affine transformation matrix for image xobject
	 * @param image        image xobject raw image data
	 * @param objectMatrix the matrix as specified in the Matrix entry
	 * @param bBox         the bounding box as specified in the PlacedContentBoundingBox entry
	 */
	public PDImageXBackground(@NotNull final PDFDocument document, @Nullable final AffineTransform imageMatrix, @Nullable final BufferedImage image, @NotNull final AffineTransform objectMatrix, @NotNull final PDRectangle bBox) throws IOException {
		// A null raw image passes null through, which leaves the background empty; otherwise the
		// pixels are embedded losslessly in the document.
		this(document, imageMatrix, image != null ? LosslessFactory.createFromImage(document.getDocument(), image) : null, objectMatrix, bBox);
	}

	/**
	 * Initialize new XObject.
	 *
	 * @param document     the parent document the containing this object
	 * @param imageMatrix  affine transformation matrix for image xobject
	 * @param image        image xobject
	 * @param objectMatrix the matrix as specified in the Matrix entry
	 * @param bBox         the bounding box as specified in the PlacedContentBoundingBox entry
	 */
	public PDImageXBackground(@NotNull final PDFDocument document, @Nullable final AffineTransform imageMatrix, @Nullable final PDImageXObject image, @NotNull final AffineTransform objectMatrix, @NotNull final PDRectangle bBox) {
		super(document, objectMatrix, bBox);
		// Matrix and image are kept only as a pair; if either is missing both are cleared, so
		// initContentStream can test them together.
		if (imageMatrix != null && image != null) {
			this.imageMatrix = imageMatrix;
			this.imageXObject = image;
		} else {
			this.imageMatrix = null;
			this.imageXObject = null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void initContentStream(@NotNull final PDDocument document) throws IOException {
		// An incomplete pair leaves the content stream empty instead of failing.
		if (imageMatrix == null || imageXObject == null) {
			return;
		}

		// The image is registered under a fixed resource name, so each form holds at most one
		// background image.
		try (final PDXObjectContentStreamWriter contentStreamWriter = new PDXObjectContentStreamWriter(document, this)) {
			contentStreamWriter.writeImage(ExtendedCOSName.BACKGROUND_IMAGE_NAME, this.imageXObject, this.imageMatrix);
		}
	}

	/**
	 * Get image xobject
	 *
	 * @return image xobject raw data
	 */
	@Nullable
	public PDImageXObject getImageXObject() {
		// Null when no image or no matrix was supplied; callers that cache this value must handle
		// that case.
		return imageXObject;
	}

}
