package net.mimefen.pdf.cos.cloning.container;

import net.mimefen.pdf.cos.cloning.COSCloneRegistry;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clone for COS types. Resolves COS-References.
 */
public class CloneObjectReference extends AbstractCOSClone<COSObject> {

	/**
	 * Simple Constructor
	 *
	 * @param registry Reference handling registry
	 * @param source   Source object
	 */
	public CloneObjectReference(@NotNull COSCloneRegistry registry, @NotNull COSObject source) {
		super(registry, source);
	}

	@Override
	public boolean isReferenceToThis(@Nullable Object value) {
		// Actual source object the reference points to
		final COSBase actual=source().getObject();
		// This is an identity comparison with the resolved object, not value equality.
		return actual == value;
	}

	@Override
	@Nullable
	public COSBase doClone(@NotNull PDDocument destination, @NotNull COSCloneProcessor ... processors) {
		// Resolve target object
		final COSClone<?> clone=registry().register(source().getObject());
		final COSBase target=clone == null ? null : clone.cloneBase(destination, processors);
		// A null target is registered too.
		registry().registerTarget(this, target);
		return target;
	}
}
