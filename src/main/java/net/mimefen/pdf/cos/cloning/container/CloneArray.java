package net.mimefen.pdf.cos.cloning.container;

import net.mimefen.pdf.cos.cloning.COSCloneRegistry;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clone for COS types. Resolves PDF-Arrays but does not automatically resolve references.
 */
public class CloneArray extends AbstractCOSClone<COSArray> {

	/**
	 * Simple Constructor
	 *
	 * @param registry Reference handling registry
	 * @param source   Source object
	 */
	public CloneArray(@NotNull COSCloneRegistry registry, @NotNull COSArray source) {
		super(registry, source);
	}

	@Override
	@Nullable
	public COSBase doClone(@NotNull PDDocument destination, @NotNull COSCloneProcessor ... processors) {
		// The empty target is registered before children are cloned, so a cycle back to this array
		// finds it instead of recursing forever. A null result aborts the clone.
		final COSArray newArray=registry().registerTarget(this, new COSArray());
		if (newArray == null) {
			return null;
		}
		// For each array values
		for (int i=0; i < source().size(); i++) {
			// Clone and add to array
			final COSBase value=source().get(i);
			// Check for reference to current object being cloned
			if (isReferenceToThis(value)) {
				// A self-reference is bound to the new array itself, keeping the cycle without
				// cloning it again.
				newArray.add(newArray);
			} else {
				final COSClone<?> clone=registry().register(value);
				final COSBase entry=clone == null ? null : clone.cloneBase(destination, processors);
				// Entries that clone to null are dropped, so later elements shift to lower
				// indices. For example, [a, skipped, c] becomes [a, c].
				if (entry != null) {
					newArray.add(entry);
				}
			}
		}
		// Return new array
		return newArray;
	}
}
