/*
 * Builds the image background XObject for a page and draws it as a form inside the background
 * marked content. The first provideAdobeXObjects call turns the options' image into an image
 * XObject and keeps it, with the image's pixel size, in imageResource and imageDimensions; later
 * calls reuse both. Each background gets an image matrix that scales by the image's size in points
 * and a bounding box of that size. writeBackgroundMarkedContent reads the same stored size, so it
 * stays 0 by 0 until provideAdobeXObjects has run.
 */
package net.mimefen.server.worker.toolbox.background;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.mimefen.parameter.schema.adobe.BackgroundSettings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.adobe.PDAdobeXObject;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Image background draw operation
 */
public class ImageBackgroundDrawOperation extends AbstractBackgroundDrawOperation<PDImageXBackground> {

	/**
	 * Image xobject resource
	 */
	@Nullable
	private PDImageXObject imageResource;

	/**
	 * Image width and height in pixels
	 */
	private float[] imageDimensions = {0.0F, 0.0F};

	/**
	 * Initialize new image background draw operation.
	 *
	 * @param document pdf document
	 * @param options  Adobe PieceInfo specific background draw options
	 */
	public ImageBackgroundDrawOperation(@NotNull final PDFDocument document, @NotNull final BackgroundOptions options) {
		super(document, options);
	}

	/** {@inheritDoc} */
	@NotNull
	@Override
	protected List<PDImageXBackground> provideAdobeXObjects() throws ResultException {
		try {
			final PDImageXBackground background;
			// On the first call the image is converted and embedded; later calls reuse the cached
			// XObject, so the image data is added to the document once.
			if (imageResource == null) {
				final BufferedImage rawImage = getOptions().getImage();

				// No image in the options means there is nothing to draw, so this fails with the
				// same error used for I/O failures.
				if (rawImage == null) {
					throw new ResultException(Result.build(Error.TOOLBOX_OPTIONS_XOBJECT_CREATION_FAILURE));
				}
				// Stored as floats for the pixel-to-point conversions, e.g. an 800 by 600 image
				// gives {800.0, 600.0}.
				imageDimensions = new float[]{rawImage.getWidth(),rawImage.getHeight()};
				background = new PDImageXBackground(getDocument(), new PDFMatrix().setScale(Measurement.fromPixels(imageDimensions[0]).toPoints(), Measurement.fromPixels(imageDimensions[1]).toPoints()).toAffineTransform(), rawImage, PDFMatrix.NEUTRAL.toAffineTransform(), new PDRectangle(Measurement.fromPixels(imageDimensions[0]).toPoints(), Measurement.fromPixels(imageDimensions[1]).toPoints()));
				// Cached only after the XObject was created successfully, so a failed call leaves
				// the next call to try again.
				imageResource = background.getImageXObject();
			} else {
				// Builds a fresh wrapper around the cached image with the size stored on the first
				// call.
				background = new PDImageXBackground(getDocument(), new PDFMatrix().setScale(Measurement.fromPixels(imageDimensions[0]).toPoints(), Measurement.fromPixels(imageDimensions[1]).toPoints()).toAffineTransform(), imageResource, PDFMatrix.NEUTRAL.toAffineTransform(), new PDRectangle(Measurement.fromPixels(imageDimensions[0]).toPoints(), Measurement.fromPixels(imageDimensions[1]).toPoints()));
			}
			// Writes the image drawing into the form's own content stream; without this the
			// returned form would be empty.
			background.initContentStream(getDocument().getDocument());

			return Collections.singletonList(background);
		} catch (IOException ex) {
			// I/O failures from image conversion or stream writing are reported as the same
			// creation error, keeping the cause.
			throw new ResultException(Result.build(Error.TOOLBOX_OPTIONS_XOBJECT_CREATION_FAILURE, ex));
		}
	}

	/** {@inheritDoc} */
	@NotNull
	@Override
	protected BackgroundSettings provideAdobePieceInfoType() {
		final BackgroundSettings pdfBackgroundType = super.provideAdobePieceInfoType();
		// Adds a source file entry to the settings built by the base class.
		pdfBackgroundType.setSourceFile(new BackgroundSettingsFactory().createBackgroundSettingsSourceFile());
		return pdfBackgroundType;
	}

	/** {@inheritDoc} */
	@Override
	protected boolean requiresSetGraphicsState() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	protected void writeBackgroundMarkedContent(@NotNull final PDAdobeXObject background, @NotNull final PDPageContentStream contentStream) throws IOException {
		// The placement matrix must be applied before drawForm so that it positions the form,
		// sized from the cached image dimensions in points.
		contentStream.transform(createTMatrix(Measurement.fromPixels(imageDimensions[0]).toPoints(), Measurement.fromPixels(imageDimensions[1]).toPoints()).toPDMatrix());
		contentStream.drawForm(background);
	}

}
