package net.mimefen.pdf.cos.cloning.container;

import net.mimefen.pdf.cos.cloning.COSCloneRegistry;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Default implementation of the Clone interface. Provides important general functionality applicable to any COS-Type.
 *
 * @param <T_COS> Specific COS type of the clone wrapper
 */
public abstract class AbstractCOSClone<T_COS extends COSBase> implements COSClone<T_COS> {
	@NotNull
	private final COSCloneRegistry registry;
	@NotNull
	private final T_COS            source;

	/**
	 * Constructor. Sets source and registry reference accordingly.
	 *
	 * @param registry Source registry
	 * @param source   Source object
	 */
	public AbstractCOSClone(@NotNull COSCloneRegistry registry, @NotNull T_COS source) {
		this.registry=registry;
		this.source=source;
	}

	@Override
	@NotNull
	public T_COS source() {
		return source;
	}

	@Override
	@NotNull
	public COSCloneRegistry registry() {
		return registry;
	}

	@Override
	@Nullable
	public final COSBase cloneBase(@NotNull PDDocument destination, @NotNull COSCloneProcessor ... processors) {
		// Check if processor decides to skip
		for (COSCloneProcessor filter : processors) {
			// Skip checks run before any preProcess, so one skipping processor wins even when
			// another would offer a replacement.
			if (filter.isSkip(this)) {
				return null;
			}
		}
		// Run pre processors
		for (COSCloneProcessor filter : processors) {
			// The first non-null replacement ends cloning. Later processors are not consulted, and
			// the replacement is not registered or post-processed.
			final COSBase replacement=filter.preProcess(this);
			// Return replacement
			if (replacement != null) {
				return replacement;
			}
		}
		// Check if this type was handled before
		final COSBase cloned=registry().findTarget(this);
		if (cloned != null) {
			return cloned;
		}
		// Clone
		final COSBase target=doClone(destination, processors);
		// Run post processors
		for (COSCloneProcessor filter : processors) {
			// Post processors run only for freshly cloned objects, and target may be null here.
			filter.postProcess(target, this);
		}
		// Return
		return target;
	}

	/**
	 * Clone the given object to the given target document.
	 *
	 * @param destination Target document to be used for cloning.
	 * @param processors  Processors used for advanced handling
	 * @return Cloned object instance at PDF-Level
	 */
	@Nullable
	public abstract COSBase doClone(@NotNull PDDocument destination, @NotNull COSCloneProcessor ... processors);

	@Override
	public String toString() {
		return source().toString();
	}
}
