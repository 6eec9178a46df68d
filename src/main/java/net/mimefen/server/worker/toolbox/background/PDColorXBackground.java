package net.mimefen.server.worker.toolbox.background;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.adobe.PDAdobeXObject;
import net.mimefen.pdf.streams.PDXObjectContentStreamWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension of PDAdobeXObject for specifiy background color
 */
public class PDColorXBackground extends PDAdobeXObject {

	/**
	 * Color of background
	 */
	@Nullable
	private final Color color;

	/**
	 * Initialize new XObject.
	 *
	 * @param document the parent document the containing this object
	 * @param color    color of background
	 * @param matrix   the matrix as specified in the Matrix entry
	 * @param bBox     the bounding box as specified in the PlacedContentBoundingBox entry
	 */
	public PDColorXBackground(@NotNull final PDFDocument document, @Nullable final Color color, @NotNull final AffineTransform matrix, @NotNull final PDRectangle bBox) {
		super(document, matrix, bBox);
		this.color = color;
	}

	/** {@inheritDoc} */
	@Override
	public void initContentStream(@NotNull final PDDocument document) throws IOException {
		// With no color the form keeps an empty content stream and draws nothing.
		if (color == null) {
			return;
		}

		// The writer is closed by try-with-resources, so the stream is finished even if writing
		// the rectangle fails.
		try (final PDXObjectContentStreamWriter contentStreamWriter = new PDXObjectContentStreamWriter(document, this)) {
			// The rectangle covers the whole bounding box, so the color fills the entire form.
			contentStreamWriter.writeRectangle(this.color, getBBox());
		}
	}

}
