package net.mimefen.pdf.images;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.system.image.ImageHelper;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Image (Image-XObject) with its required context to allow interaction with the TopLevel-PDF document.
 */
public class PDFImage {

	/**
	 * Default image output. Used by default if no function specifies otherwise.
	 */
	private static final String DEFAULT_IMAGE_X_FORMAT="png";

	/**
	 * Local or parent of the current resources.
	 */
	@Nullable
	private PDResources      resourcesParent;
	/**
	 * Underlying image XObject.
	 */
	@Nullable
	private PDImageXObject   xObject;
	/**
	 * Currently attached pixel image.
	 */
	@Nullable
	private BufferedImage    image;
	/**
	 * Name of the pixel image being used on the parent resources.
	 */
	@Nullable
	private COSName          imageName;
	/**
	 * Expected image transformation matrix for the generated xObject.
	 */
	@NotNull
	private final Matrix matrix;

	// ###################### Public methods #######################

	/**
	 * Create a new PDF Image
	 *
	 * @param resourcesParent    Direct parent of this image. Required to allow reference management.
	 * @param imageName          Name of this image on its direct parent
	 * @param imageXObject       Underlying backing image
	 * @param transformationMatrix Transformation matrix used for computing parameters
	 */
	public PDFImage(@Nullable PDResources resourcesParent, @Nullable COSName imageName, @Nullable PDImageXObject imageXObject, @NotNull Matrix transformationMatrix) {
		this.resourcesParent=resourcesParent;
		this.imageName=imageName;
		this.xObject=imageXObject;
		this.matrix=transformationMatrix;
	}

	/**
	 * Create a new (temporary) PDF Image from a given image. There is no direct parent. Therefor adding defined parents
	 * and image names is supported.
	 *
	 * @param image Underlying image
	 */
	public PDFImage(@Nullable BufferedImage image) {
		this.image=image;
		// Identity matrix, because a free-standing image has no placement.
		this.matrix=new Matrix();
	}

	/**
	 * Returns the image width and height. If no image is loaded, then {@code 0,0} is returned.
	 *
	 * @return Width|Height as float array.
	 */
	@NotNull
	public float[] getImageDimensions() {
		if (getImage() == null) {
			return new float[] {0, 0};
		}
		// Pixel width and height, returned as floats. For example, a 640x480 image gives {640,
		// 480}.
		return new float[] {getImage().getWidth(), getImage().getHeight()};
	}

	/**
	 * Returns the transformation matrix used for this PDF-Image
	 *
	 * @return Transformation-Matrix
	 */
	@NotNull
	public Matrix getMatrix() {
		return matrix;
	}

	/**
	 * Create a temporary pixel image. This will not affect the underlying xObject. Changes have a realtime effect.
	 *
	 * @return New temporary pixel image instance or previously cached one.
	 */
	@Nullable
	public BufferedImage getImage() {
		// The decoded image is cached. On an IOException it stays null, so the next call tries to
		// decode again.
		if (image == null && xObject != null) {
			try {
				image = xObject.getImage();
			} catch (IOException ex) {
				// Do nothing. If we fail due to IOException then we return null (default)
			}
		}
		return image;
	}

	/**
	 * Sets the current pixel image and adds the new XObject to the resources. The previous xObject will not be
	 * removed but replaced by the new one. This method uses a default image {@link ImageIO#write(RenderedImage, String, OutputStream) writer} using {@value DEFAULT_IMAGE_X_FORMAT}
	 *
	 * @param containingDocument Target document
	 * @param image              New pixel image
	 * @throws IOException In case the creation fails.
	 */
	public void setImage(@NotNull PDFDocument containingDocument, @NotNull BufferedImage image) throws IOException {
		setImage(containingDocument, DEFAULT_IMAGE_X_FORMAT, image);
	}

	/**
	 * Sets the given image and adds the new XObject to the resources. The previously connected XObject will not be
	 * removed or modified but replaced in case a resource context is defined. Otherwise, the new image will only be
	 * cached. The {@code imageFormatSuggestion} parameter can be used to adjust the conversion process. This might be
	 * ignored if the conversion fails.
	 *
	 * @param containingDocument    Target document
	 * @param imageFormatSuggestion Format suggestion
	 * @param image                 Image to set
	 * @throws IOException In case the creation fails.
	 */
	private void setImage(@NotNull PDFDocument containingDocument, @NotNull String imageFormatSuggestion, @Nullable BufferedImage image) throws IOException {
		// Without both a parent and a name there is nowhere to bind an XObject, so the image is
		// only cached.
		if (resourcesParent == null || imageName == null) {
			this.image = image;
		} else {
			xObject=toXObject(containingDocument, imageFormatSuggestion, image);
			// This overwrites the previous entry under the same name. When conversion yields null,
			// null is put.
			resourcesParent.put(imageName, xObject);
			if (xObject != null) {
				// The image is read back from the new XObject, so the cache reflects the encoded
				// result rather than the input.
				this.image = xObject.getImage();
			} else {
				this.image = image;
			}
		}
	}

	/**
	 * Creates the changed image as an image-X-Object. This might not represent the actual current pixel image. Changes
	 * have no real time effect. You have to use the {@link #setImage(PDFDocument, BufferedImage)} method to commit your
	 * changes to the graphic reference context. This method uses a default image {@link ImageIO#write(RenderedImage, String, OutputStream) writer} using {@value DEFAULT_IMAGE_X_FORMAT}
	 *
	 * @param containingDocument Target document
	 * @return X-Object or {@code null} on error
	 * @throws IOException In case the creation fails.
	 */
	@Nullable
	public PDImageXObject getXObject(@NotNull PDFDocument containingDocument) throws IOException {
		return getXObject(containingDocument, DEFAULT_IMAGE_X_FORMAT);
	}

	/**
	 * @see #getXObject(PDFDocument) with a custom format suggestion ({@code imageFormatSuggestion}).
	 * @param containingDocument    Target document
	 * @param imageFormatSuggestion Format suggestion
	 * @return X-Object or {@code null} on error
	 * @throws IOException In case the creation fails.
	 */
	@Nullable
	private PDImageXObject getXObject(@NotNull PDFDocument containingDocument, @Nullable String imageFormatSuggestion) throws IOException {
		// An existing XObject is returned unchanged. A new one is built only from a cached image.
		if (xObject==null && image!=null && imageFormatSuggestion!=null) {
			try (ByteArrayOutputStream bos=new ByteArrayOutputStream()) {
				ImageIO.write(image, imageFormatSuggestion, bos);
				final byte[] data=bos.toByteArray();
				xObject=PDImageXObject.createFromByteArray(containingDocument.getDocument(), data, "new Image");
			}
			COSDictionary xObjectResources;
			// The new XObject is bound under the current name when a parent exists.
			if ((xObjectResources=getResourceParentXObjectDictionary())!=null && imageName!=null && xObject!=null) {
				xObjectResources.setItem(imageName, xObject);
			}
		}
		return xObject;
	}

	/**
	 * @return Returns the currently connected reference parent.
	 */
	@Nullable
	public PDResources getResourcesParent() {
		return resourcesParent;
	}

	/**
	 * Set a new reference parent for this image. If another xObject is present on the parent resources object applying
	 * this change, then the old xObject will be overwritten.
	 *
	 * @param parent New resources parent
	 */
	public void setResourcesParent(@Nullable PDResources parent) {
		COSDictionary xObjectResources;
		if ((xObjectResources=getResourceParentXObjectDictionary())!=null && imageName!=null && xObject!=null) {
			// The entry is removed from the old parent before switching, so the image is not left
			// bound in two resource sets.
			xObjectResources.setItem(imageName, (COSBase) null);
		}
		this.resourcesParent = parent;
		// The same name is rebound on the new parent. This overwrites any XObject already stored
		// there under it.
		if ((xObjectResources=getResourceParentXObjectDictionary())!=null && imageName!=null && xObject!=null) {
			xObjectResources.setItem(imageName, xObject);
		}
	}

	/**
	 * @return Returns the currently attached image name.
	 */
	@Nullable
	public COSName getImageName() {
		return imageName;
	}

	/**
	 * Sets the image name. If an old image reference is available then the old reference is removed. The current pixel
	 * image is connected to the new name.
	 *
	 * @param name New image reference name
	 * @throws IOException In case the adding fails.
	 */
	public void setImageName(@NotNull COSName name) throws IOException {
		COSDictionary xObjectResources;
		if (resourcesParent!=null && (xObjectResources=getResourceParentXObjectDictionary())!=null && imageName!=null && xObject!=null) {
			// The old name is cleared only if the parent actually holds an entry under it.
			if (resourcesParent.getXObject(imageName)!=null) {
				xObjectResources.setItem(imageName, (COSBase) null);
			}
			// The current XObject is moved to the new name when a parent exists. Otherwise only
			// the name changes.
			xObjectResources.setItem(name, xObject);
		}
		this.imageName = name;
	}

	/**
	 * Simple wrapping for
	 * {@link ImageHelper#convertColorSpace(BufferedImage, int) ImageHelper.convertColorSpace(this.{@link #getImage()}, newType)}
	 *
	 * @param newType New color type for the image.
	 * @return Image in the new format or null on error (e.g. {@link #getImage()} returns null).
	 */
	@Nullable
	public BufferedImage convertColorSpace(int newType) {
		BufferedImage image=getImage();
		if (image==null) {
			return null;
		}
		return ImageHelper.convertColorSpace(image, newType);
	}


	// ###################### Private methods #######################

	/**
	 * Returns the {@link PDResources} entry {@link COSName#XOBJECT} on the resources parent.
	 *
	 * @return Underlying COS representation of the xObject dictionary entry on the resource parent.
	 */
	@Nullable
	private COSDictionary getResourceParentXObjectDictionary() {
		if (resourcesParent==null) {
			return null;
		}
		// Get dictionary
		COSDictionary dict=COSUtils.getDictionary(resourcesParent.getCOSObject().getDictionaryObject(COSName.XOBJECT));
		// Create dictionary
		if (dict==null) {
			dict=new COSDictionary();
			resourcesParent.getCOSObject().setItem(COSName.XOBJECT, dict);
		}
		return dict;
	}

	/**
	 * Tries to convert the model image of this instance to an image-X-Object. {@code imageFormatSuggestion} might be
	 * ignored by the {@link ImageIO#getImageWritersByFormatName(String)} method.
	 *
	 * @param containingDocument    Target document
	 * @param imageFormatSuggestion Format suggestion
	 * @param image                 Image to convert
	 * @return Image or null on error
	 * @throws IOException In case the creation fails.
	 */
	@Nullable
	private PDImageXObject toXObject(@NotNull PDFDocument containingDocument, @NotNull String imageFormatSuggestion, @Nullable BufferedImage image) throws IOException {
		PDImageXObject xObject=null;
		if (image!=null) {
			try (ByteArrayOutputStream bos=new ByteArrayOutputStream()) {
				// The image is encoded with the suggested format, and the bytes are then wrapped
				// as a new XObject in the target document.
				ImageIO.write(image, imageFormatSuggestion, bos);
				xObject=PDImageXObject.createFromByteArray(containingDocument.getDocument(), bos.toByteArray(), "new Image");
			}
		}
		return xObject;
	}

}
