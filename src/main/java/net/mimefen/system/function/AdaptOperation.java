package net.mimefen.system.function;

import org.jetbrains.annotations.NotNull;

/**
 * Functional interface that applies adaptations to the given object in place.
 */
@FunctionalInterface
public interface AdaptOperation<T> {

	/**
	 * Applies adaptations to the given object.
	 *
	 * @param toAdapt The object to be optimized
	 */
	void optimize(@NotNull T toAdapt);

}
