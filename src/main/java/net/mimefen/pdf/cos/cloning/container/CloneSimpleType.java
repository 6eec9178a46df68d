package net.mimefen.pdf.cos.cloning.container;

import net.mimefen.pdf.cos.cloning.COSCloneRegistry;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clone for COS types. These types can be directly bound to the target without the need for cloning.
 */
public class CloneSimpleType extends AbstractCOSClone<COSBase> {

	/**
	 * Simple Constructor
	 *
	 * @param registry Reference handling registry
	 * @param source   Source object
	 */
	public CloneSimpleType(@NotNull COSCloneRegistry registry, @NotNull COSBase source) {
		super(registry, source);
	}

	@Override
	@Nullable
	public COSBase doClone(@NotNull PDDocument destination, @NotNull COSCloneProcessor ... processors) {
		// There is nothing to do, simply transfer base types
		registry().registerTarget(this, source());
		return source();
	}
}
