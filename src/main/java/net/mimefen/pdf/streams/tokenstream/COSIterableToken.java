package net.mimefen.pdf.streams.tokenstream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link Iterable} {@link COSToken} with {@link COSTokenStream} as {@link Iterator} implementation.
 *
 * @param <T> Implementation type
 */
public interface COSIterableToken<T extends COSIterableToken<T>> extends Iterable<T> {

    /**
     * Creates an {@link Iterator} over this token and all next tokens.
     *
     * @return Token iterator
     */
    @Override
    @NotNull
    COSTokenStream<T> iterator();

    /**
     * Creates an {@link Iterator} over this token and all next tokens.
     *
     * @param iterationDirection Iteration direction
     * @param limit              Optional limit after n iterations, set to < 0 for unlimited (infinite) iteration
     * @return Token iterator
     */
    @NotNull
    COSTokenStream<T> iterator(@NotNull IterationDirection iterationDirection, int limit);

    /**
     * Set a new next token. If one already exists it will be replaced.
     *
     * @param nextElement Next token or null to reset this link
     * @return The given token, or this instance if null was given
     */
    @NotNull
    T setNext(@Nullable T nextElement);

    /**
     * Returns the next token of this stream element.
     *
     * @return Next token or null in case we have no next
     */
    @Nullable
    T next();

    /**
     * Shortcut method for {@code next() != null}.
     *
     * @return true in case this token has a next link
     */
    boolean hasNext();

    /**
     * Set a new previous token. If one already exists it will be replaced.
     *
     * @param previousElement Previous token or null to reset this link
     * @return The given token, or this instance if null was given
     */
    @NotNull
    T setPrevious(@Nullable T previousElement);

    /**
     * Returns the previous token of this stream element.
     *
     * @return Previous token or null in case we have no previous
     */
    @Nullable
    T previous();

    /**
     * Shortcut method for {@code previous() != null}.
     *
     * @return true in case this token has a previous link
     */
    boolean hasPrevious();

    /**
     * Inserts a token into the stream next to {@code this} token.
     *
     * @param element Token to insert
     * @param after   Whether to insert just after this token, otherwise it is inserted before this token
     * @return {@code element}
     */
    @NotNull
    T insert(@NotNull T element, boolean after);

    /**
     * Removes current token from the stream.
     *
     * @return Returns the element we count as separate token stream now
     */
    @Nullable
    T remove();

    /**
     * Traverses the stream to the first token.
     *
     * @return First token in the stream
     */
    @NotNull
    T findFirst();

    /**
     * Traverses the stream to the last token.
     *
     * @return Last token in the stream
     */
    @NotNull
    T findLast();

}
