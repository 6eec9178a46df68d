package net.mimefen.pdf.cos.cloning.container;

import net.mimefen.pdf.cos.cloning.COSCloneRegistry;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic COS cloning wrapper. Wraps any PDF object (extending {@link COSBase}) into a specific clonable DTO. Meaning the
 * {@link COSClone} itself IS NOT a clone but provides cloning of its content via the {@link #cloneBase(PDDocument, COSCloneProcessor...)} method.<br>
 * <br>
 * Cloning of these instances might expose additional features most notably: Processing options. These processing options
 * help controlling the actual cloning operations, allowing full customized cloning. By default, cloning will resolve
 * all reference types to clones. All cloning actions are logged in the given registry to mitigate multiple instantiation
 * of objects of the same value but different reference.<br>
 * <br>
 * Note that cloning is not thread safe!
 *
 * @param <T_COS> Wrapped any value that extends {@link COSBase}
 */
public interface COSClone<T_COS extends COSBase> {

	/**
	 * Gives access to the underlying PDF value attached to the cloner.
	 *
	 * @return Source value wrapped by the cloner.
	 */
	@NotNull
	T_COS source();


	/**
	 * Gives access to the registry used for reference handling while cloning.
	 *
	 * @return Registry attached to the cloner.
	 */
	@NotNull
	COSCloneRegistry registry();


	/**
	 * Checks if the given object is referencing to this clone.
	 *
	 * @param value Object to check.
	 * @return True if it references to this clone. Otherwise, false. Defaults to false
	 */
	default boolean isReferenceToThis(@Nullable Object value) {
		// Only wrappers that point at another object, such as references, override this. Other
		// wrappers never treat a value as themselves.
		return false;
	}


	/**
	 * Clones the source element with the given cloners. If multiple cloners are passed, then they are run in the order
	 * given in the parameters.
	 *
	 * @param destination Target document to be used for cloning.
	 * @param processors  Processor used for advanced handling
	 * @return Cloned object instance at PDF-Level or {@code null} if it could not be cloned.
	 */
	@Nullable
	COSBase cloneBase(@NotNull PDDocument destination, @NotNull COSCloneProcessor ... processors);
}
