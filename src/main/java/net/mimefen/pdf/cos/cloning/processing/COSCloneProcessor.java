package net.mimefen.pdf.cos.cloning.processing;

import net.mimefen.pdf.cos.cloning.container.COSClone;

import org.apache.pdfbox.cos.COSBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Processor for customizing {@link COSClone} processes.
 */
public interface COSCloneProcessor {

	/**
	 * Run before actual cloning starts. If an object can be returned, then the clone process is aborted and the object
	 * returned immediately. Otherwise, cloning continues.
	 *
	 * @param cosSource Source instance to be cloned.
	 * @return Immediate clone object or {@code null}
	 */
	@Nullable
	COSBase preProcess(@NotNull COSClone<?> cosSource);


	/**
	 * Checks if this clone request should be skipped. If true then the object to be cloned by this clone will be
	 * interpreted as {@code null}. Cloning continues with no value for this position.
	 *
	 * @param cosSource Source instance to be cloned.
	 * @return True if this instance should be skipped, otherwise false.
	 */
	boolean isSkip(@NotNull COSClone<?> cosSource);

	/**
	 * Run after cloning is done.
	 *
	 * @param target Cloned target instance
	 * @param clone  Clone object
	 */
	void postProcess(@Nullable COSBase target, @NotNull COSClone<?> clone);
}
