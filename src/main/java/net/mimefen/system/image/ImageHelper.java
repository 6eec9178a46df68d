/*
 * Static helpers that turn images into one-bit, recolored or alpha-scaled copies, convert colors
 * between hex strings, AWT Color and PDFBox PDColor, and write a DPI value into Image I/O metadata
 * for one format at a time. The helpers hold no shared state. applyTransparency relies on
 * convertColorSpace, and hexColorToPDColor chains hexColorToARGB into toPDColorRGB, so changes to
 * those callees carry through.
 */
package net.mimefen.system.image;

import com.github.jaiimageio.impl.plugins.bmp.BMPMetadata;
import com.github.jaiimageio.plugins.tiff.BaselineTIFFTagSet;
import com.github.jaiimageio.plugins.tiff.TIFFDirectory;
import com.github.jaiimageio.plugins.tiff.TIFFField;
import com.github.jaiimageio.plugins.tiff.TIFFTag;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import net.mimefen.result.Result;
import net.mimefen.server.worker.toolbox.images.ImageFormatName;

import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * Helper class for simple image processing functionality
 */
public final class ImageHelper {
	/**
	 * Default {@link Color} of a watermark
	 */
	public static final Color WATERMARK_COLOR = new Color(160, 160, 160, 160);

	/**
	 * Default {@link java.awt.Color} of an annotation
	 */
	public static final Color ANNOTATION_COLOR = new Color(72, 0, 255);

	/**
	 * Converts the image to a 1 bit black and white image, comparing each pixel's luminance
	 * against a randomly chosen threshold.
	 */
	public static BufferedImage dither(BufferedImage imIn) {
	    // There are 45 thresholds from 0.25 to 0.69 in steps of 0.01. A pixel with luminance 0.2
	    // always turns black and one above 0.69 always turns white. At luminance 0.5 it turns
	    // black when the drawn threshold is 0.50 to 0.69, which is 20 of the 45 entries.
	    double[] thr = {0.25, 0.26, 0.27, 0.28, 0.29, 0.3, 0.31, 0.32, 0.33, 0.34, 0.35, 0.36, 0.37, 0.38, 0.39,
                        0.4, 0.41, 0.42, 0.43, 0.44, 0.45, 0.46, 0.47, 0.48, 0.49, 0.5, 0.51, 0.52, 0.53, 0.54, 0.55,
                        0.56, 0.57, 0.58, 0.59, 0.6, 0.61, 0.62, 0.63, 0.64, 0.65, 0.66, 0.67, 0.68, 0.69};
		// A binary image stores one bit per pixel, so the setRGB values below map to black (0) and
		// white (0xFFFFFF).
		BufferedImage imRes = new BufferedImage(imIn.getWidth(), imIn.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
		// The generator is unseeded, so two calls on the same input usually give different output.
		Random rn = new Random();
		for (int i = 0; i < imIn.getWidth(); i++) {
			for (int j = 0; j < imIn.getHeight(); j++) {
				int color = imIn.getRGB(i, j);
				int red = (color >>> 16) & 0xFF;
				int green = (color >>> 8) & 0xFF;
				int blue = color & 0xFF;
				// The masks above drop alpha, so transparent pixels are judged by their RGB alone.
				// The weights sum to 0.99, so pure white reaches 0.99 and still exceeds every
				// threshold.
				double lum = (red * 0.21F + green * 0.71F + blue * 0.07F) / 255.0F;
				if (lum <= thr[rn.nextInt(thr.length)]) {
					imRes.setRGB(i, j, 0);
				} else {
					imRes.setRGB(i, j, 0xFFFFFF);
				}
			}
		}
		return imRes;
	}

    /**
     * The parameter is reused as the destination of the requested type, while returnImage keeps
     * the source. ColorConvertOp without explicit color spaces converts from the source's space to
     * the destination's, and filter returns that new destination, leaving the input untouched.
     */
    public static BufferedImage convertColorSpace(BufferedImage image, int newType) {
        BufferedImage returnImage = image;
        image = new BufferedImage(returnImage.getWidth(), returnImage.getHeight(), newType);
        ColorConvertOp colorConvertOp = new ColorConvertOp(null);
        return colorConvertOp.filter(returnImage, image);
    }

    /**
     * Only the alpha channel is multiplied by the transparency factor, so 0.5 turns an opaque
     * alpha of 255 into about 127. The filter runs in place, so an image that already has alpha
     * and is not indexed is itself modified and returned. Any other image is first copied to ARGB.
     */
    public static BufferedImage applyTransparency(BufferedImage image, float transparency) {
        // only the alpha channel is scaled
        float[] scales = { 1F, 1F, 1F, transparency };

        ColorModel srcCM = image.getColorModel();

        // RescaleOp needs one scale factor per component, or a single factor, and does not accept
        // indexed images. Converting such images to ARGB makes the four factors match and provides
        // an alpha channel to scale.
        if (srcCM.getNumComponents() < 4 || srcCM instanceof IndexColorModel) {
            image = convertColorSpace(image, BufferedImage.TYPE_INT_ARGB);
        }

        int numberOfComponents = image.getColorModel().getNumComponents();
        // The offsets are all zero, so the operation only scales.
        float[] offsets = new float[numberOfComponents];

        Map<RenderingHints.Key, Object> hintsMap = new HashMap<RenderingHints.Key, Object>();
        hintsMap.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        hintsMap.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        hintsMap.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        RescaleOp rop = new RescaleOp(scales, offsets, new RenderingHints(hintsMap));
        return rop.filter(image, image);
    }

	/**
	 * Alpha is masked off and the result is padded to six lowercase digits, so ANNOTATION_COLOR
	 * (72, 0, 255) gives "#4800ff".
	 */
	public static String colorToHexRGB(Color color){
		return String.format("#%06x", color.getRGB() & 0xFFFFFF);
	}

	/**
	 * Accepts "#AARRGGBB" with alpha first, or "#RRGGBB". Any other shape, or a null, returns
	 * defaultColor, and so does a non-hex digit, through the NumberFormatException. Two hex digits
	 * always fall in 0..255, so the Color constructor gets valid ranges. For example, "#804800FF"
	 * yields alpha 128 and RGB (72, 0, 255).
	 */
	public static Color hexColorToARGB(String hexARGB, Color defaultColor){
		if (hexARGB == null || !hexARGB.startsWith("#") || (hexARGB.length() != 7 && hexARGB.length() != 9)) return defaultColor;

		int[] intARGB = new int[4];
		if (hexARGB.length() == 9) {
			try {
				intARGB[0] = Integer.valueOf(hexARGB.substring(1, 3), 16);
				intARGB[1] = Integer.valueOf(hexARGB.substring(3, 5), 16);
				intARGB[2] = Integer.valueOf(hexARGB.substring(5, 7), 16);
				intARGB[3] = Integer.valueOf(hexARGB.substring(7), 16);
				return new Color(intARGB[1], intARGB[2], intARGB[3], intARGB[0]);
			} catch (NumberFormatException ex){
				return defaultColor;
			}
		} else {
			//RGB color notation, add alpha padding and try again
			return hexColorToARGB("#FF" + hexARGB.substring(1), defaultColor);
		}
	}

	/**
	 * The result holds only RGB, because toPDColorRGB ignores alpha. It is non-null only as long
	 * as defaultColor is non-null.
	 */
	@NotNull
	public static PDColor hexColorToPDColor(@NotNull String hexARGB, @NotNull Color defaultColor){
		return toPDColorRGB(hexColorToARGB(hexARGB, defaultColor));
	}

	@Nullable
	public static PDColor toPDColorRGB(@Nullable Color color){
		// Each channel is divided by 255 to give the 0..1 floats that the device RGB space
		// expects, and alpha is lost.
		return (color == null) ? null :
				new PDColor(new float[] {color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f},
						PDDeviceRGB.INSTANCE);
	}

	@Nullable
	public static Color toRGBColor(@Nullable PDColor color) throws IOException {
		// toRGB returns packed RGB, so the Color built from it is opaque. An IOException reaches
		// the caller here, unlike in the overload below.
		return (color == null) ? null : new Color(color.toRGB());
	}

	@NotNull
	public static Color toRGBColor(@Nullable PDColor color, @NotNull Color defaultColor) {
		try {
			//Return defaultColor if input color is null
			return (color == null) ? defaultColor : new Color(color.toRGB());
		} catch (IOException ex){
			return defaultColor;
		}
	}

	/**
	 * Updates metadata for a certain {@link ImageFormatName} while providing a specific dpi.
	 * @param imageFormatName The {@link ImageFormatName}, whose metadata is to be modified
	 * @param bufferedImage The {@link BufferedImage}, to be converted to a specified ImageFormat
	 * @param metadata The provided {@link IIOMetadata}, which is to be used and updated
	 * @param dpi The amount of dots per inch as an integer
	 * @param useJaiTiffFilter Whether the rows per strip field is added to TIFF metadata
	 * @return The {@link Result} of the update
	 */
	@NotNull
	public static Result updateMetadata(@NotNull ImageFormatName imageFormatName, @NotNull BufferedImage bufferedImage, @NotNull IIOMetadata metadata, final int dpi, final boolean useJaiTiffFilter) {
		// Read-only metadata, or metadata without the standard format, is left unchanged but still
		// reported as success. So are formats that match no case below.
		if (metadata.isReadOnly())
			return Result.SUCCESS;
		if (!metadata.isStandardMetadataFormatSupported())
			return Result.SUCCESS;
		try {
			switch (imageFormatName) {
				case BMP: {
					// The cast assumes BMP metadata comes from the JAI BMP plugin. A
					// ClassCastException is not caught and escapes the method.
					BMPMetadata bmd = (BMPMetadata) metadata;
					bmd.bmpVersion = "BMP v. 3.x";
					bmd.width = bufferedImage.getWidth();
					bmd.height = bufferedImage.getHeight();
					// DPI is converted to pixels per meter, so 300 dpi gives 300 / 2.54 * 100 =
					// 11811.02, rounded to 11811.
					bmd.xPixelsPerMeter = (int) Math.round(dpi / 2.54 * 100);
					bmd.yPixelsPerMeter = (int) Math.round(dpi / 2.54 * 100);
					// bmd and metadata are the same object, so its own standard tree, rebuilt from
					// the fields set above, is merged back into it.
					Node bmpRootNode = bmd.getAsTree("javax_imageio_1.0");
					metadata.mergeTree("javax_imageio_1.0", bmpRootNode);
					break;
				}
				case TIF: {
					final TIFFDirectory dir = TIFFDirectory.createFromMetadata(metadata);
					final BaselineTIFFTagSet base = BaselineTIFFTagSet.getInstance();
					final TIFFTag tagXRes = base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
					final TIFFTag tagYRes = base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
					final TIFFTag tagResolutionUnit = base.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);
					final TIFFTag tagRowsPerStrip = base.getTag(BaselineTIFFTagSet.TAG_ROWS_PER_STRIP);
					// Resolution is stored as the rational dpi/1, with the unit set to inches on
					// the next fields.
					final TIFFField fieldXRes = new TIFFField(tagXRes, TIFFTag.TIFF_RATIONAL, 1, new long[][]{{dpi, 1}});
					final TIFFField fieldYRes = new TIFFField(tagYRes, TIFFTag.TIFF_RATIONAL, 1, new long[][]{{dpi, 1}});
					final TIFFField fieldResUnit = new TIFFField(tagResolutionUnit, BaselineTIFFTagSet.RESOLUTION_UNIT_INCH);
					// Rows per strip equals the image height, which gives one strip for the whole
					// image. It is added only when useJaiTiffFilter is set.
					final TIFFField fieldRowsPerStrip = new TIFFField(tagRowsPerStrip, TIFFTag.TIFF_RATIONAL, 1, new long[][]{{bufferedImage.getHeight(), 1}});
					dir.addTIFFField(fieldXRes);
					dir.addTIFFField(fieldYRes);
					dir.addTIFFField(fieldResUnit);
					if (useJaiTiffFilter) {
						dir.addTIFFField(fieldRowsPerStrip);
					}
					IIOMetadata tiffMetadata = dir.getAsMetadata();
					IIOMetadataNode tiffRootNode = new IIOMetadataNode("javax_imageio_1.0");
					IIOMetadataNode horizontalTiffNode = new IIOMetadataNode("HorizontalPixelSize");
					// The standard tree holds pixel size in millimeters, so 300 dpi gives 25.4 /
					// 300, about 0.0847.
					horizontalTiffNode.setAttribute("value", Double.toString(25.4 / dpi));
					IIOMetadataNode verticalTiffNode = new IIOMetadataNode("VerticalPixelSize");
					verticalTiffNode.setAttribute("value", Double.toString(25.4 / dpi));
					IIOMetadataNode dim = new IIOMetadataNode("Dimension");
					dim.appendChild(horizontalTiffNode);
					dim.appendChild(verticalTiffNode);
					tiffRootNode.appendChild(dim);
					tiffMetadata.mergeTree("javax_imageio_1.0", tiffRootNode);
					// The TIFF directory is merged with the standard pixel sizes, then copied as a
					// native TIFF tree into the caller's metadata.
					metadata.mergeTree("com_sun_media_imageio_plugins_tiff_image_1.0", tiffMetadata.getAsTree("com_sun_media_imageio_plugins_tiff_image_1.0"));
					break;
				}
				case PNG: {
					IIOMetadataNode horizontalNode = new IIOMetadataNode("HorizontalPixelSize");
					// The value written is dpi / 25.4, so 300 dpi gives about 11.81.
					horizontalNode.setAttribute("value", Double.toString(dpi / 25.4));
					IIOMetadataNode verticalNode = new IIOMetadataNode("VerticalPixelSize");
					verticalNode.setAttribute("value", Double.toString(dpi / 25.4));
					IIOMetadataNode dimensionNode = new IIOMetadataNode("Dimension");
					dimensionNode.appendChild(horizontalNode);
					dimensionNode.appendChild(verticalNode);
					IIOMetadataNode pngRootNode = new IIOMetadataNode("javax_imageio_1.0");
					pngRootNode.appendChild(dimensionNode);
					metadata.mergeTree("javax_imageio_1.0", pngRootNode);
					break;
				}
				case JPG: {
					IIOMetadataNode app0Node = new IIOMetadataNode("app0JFIF");
					app0Node.setAttribute("Xdensity", Integer.toString(dpi));
					app0Node.setAttribute("Ydensity", Integer.toString(dpi));
					// In JFIF, resUnits 1 marks the densities as dots per inch. The zero thumbnail
					// sizes mean no thumbnail, and markerSequence stays empty.
					app0Node.setAttribute("resUnits", "1");
					app0Node.setAttribute("majorVersion", "1");
					app0Node.setAttribute("minorVersion", "2");
					app0Node.setAttribute("thumbWidth", "0");
					app0Node.setAttribute("thumbHeight", "0");
					IIOMetadataNode JPEGvariety = new IIOMetadataNode("JPEGvariety");
					JPEGvariety.appendChild(app0Node);
					IIOMetadataNode markerSequenceNode = new IIOMetadataNode("markerSequence");
					IIOMetadataNode jpegRootNode = new IIOMetadataNode("javax_imageio_jpeg_image_1.0");
					jpegRootNode.appendChild(JPEGvariety);
					jpegRootNode.appendChild(markerSequenceNode);
					metadata.mergeTree("javax_imageio_jpeg_image_1.0", jpegRootNode);
					break;
				}
			}
		} catch (IIOInvalidTreeException ex) {
			// Only an invalid tree is turned into an error result; other exceptions propagate.
			return Result.build(net.mimefen.result.Error.TOOLBOX_IMAGE_METADATA_UPDATE, ex);
		}
		return Result.SUCCESS;
	}

	public static BufferedImage convert24(BufferedImage src)
    {
        BufferedImage dest = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Unlike convertColorSpace, both color spaces are named explicitly. Since TYPE_INT_RGB has
        // no alpha, transparency is dropped from the copy.
        ColorConvertOp cco = new ColorConvertOp(src.getColorModel().getColorSpace(), dest.getColorModel().getColorSpace(), null);
        cco.filter(src, dest);
        return dest;
    }
}
