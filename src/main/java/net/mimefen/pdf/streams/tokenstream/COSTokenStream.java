package net.mimefen.pdf.streams.tokenstream;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * {@link Iterator} over the neighbours of a token: it starts <b>after</b> the start token and walks
 * the linked tokens in the set {@link IterationDirection} (default {@link IterationDirection#RIGHT}),
 * optionally for a limited number of steps.
 * <p>
 * Each step follows the links of the token returned last, so the token returned last may be
 * removed from the chain while iterating.
 *
 * @param <T> Token type
 */
public class COSTokenStream<T extends COSIterableToken<T>> implements Iterator<T> {

    /**
     * Token returned last, the start token before the first step.
     */
    @NotNull
    private T current;

    @NotNull
    private IterationDirection iterationDirection = IterationDirection.RIGHT;

    /**
     * Maximum number of steps, < 0 for unlimited.
     */
    private int limit = -1;

    private int steps = 0;

    /**
     * Creates an iterator over the tokens following the start token.
     *
     * @param start Token to start from; it is not returned itself
     */
    public COSTokenStream(@NotNull T start) {
        this.current = start;
    }

    /**
     * Sets the direction of the following steps.
     *
     * @param iterationDirection Direction to walk
     */
    public void setIterationDirection(@NotNull IterationDirection iterationDirection) {
        this.iterationDirection = iterationDirection;
    }

    /**
     * Limits the number of tokens returned.
     *
     * @param limit Maximum number of tokens, < 0 for unlimited iteration
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean hasNext() {
        // With a limit, at most that many tokens are returned; a limit of 0 returns none.
        if (limit >= 0 && steps >= limit) {
            return false;
        }
        // The direction is read on each call, so changing it mid-walk turns around at the token
        // returned last.
        return iterationDirection == IterationDirection.RIGHT ? current.hasNext() : current.hasPrevious();
    }

    @Override
    @NotNull
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        T following = iterationDirection == IterationDirection.RIGHT ? current.next() : current.previous();
        // A missing neighbour ends the walk with NoSuchElementException, never with null.
        if (following == null) {
            throw new NoSuchElementException();
        }
        current = following;
        // Counts returned tokens in both directions, so the limit holds across direction changes.
        steps++;
        return current;
    }
}
