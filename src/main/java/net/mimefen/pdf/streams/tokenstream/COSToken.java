package net.mimefen.pdf.streams.tokenstream;

import java.io.IOException;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNull;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides a {@link COSBase} stream element with link to {@link #previous} and {@link #next} stream element.
 * <p>
 * Forms a doubly linked list of stream tokens.
 */
public class COSToken implements COSIterableToken<COSToken> {

    /**
     * Pdf stream token
     */
    @NotNull
    private COSBase token;

    /**
     * Optional token operator
     */
    @Nullable
    private Operator operator;

    /**
     * Previous token
     */
    @Nullable
    private COSToken previous = null;

    /**
     * Next token
     */
    @Nullable
    private COSToken next = null;

    /**
     * Creates a new token using the given value
     *
     * @param token Pdf token for this link
     */
    public COSToken(@Nullable COSBase token) {
        COSBase tokenValue = token;

        // A null value is stored as COSNull, so the token is never null.
        if (token == null) {
            tokenValue = COSNull.NULL;
        }

        operator = null;
        this.token = tokenValue;
    }

    /**
     * Creates a new token using the given operator
     *
     * @param token Pdf token for this link
     */
    public COSToken(@Nullable Operator token) {
        COSBase tokenValue;

        if (token == null) {
            tokenValue = COSNull.NULL;
        } else {
            // The operator is mirrored as a name token, which is how isOperator compares names.
            // The Operator itself is what gets written out.
            tokenValue = COSName.getPDFName(token.getName());
        }

        this.operator = token;
        this.token = tokenValue;
    }

    /**
     * Returns the pdf token serving by this link.
     *
     * @return Pdf stream token
     */
    @NotNull
    public COSBase getToken() {
        return token;
    }

    /**
     * Sets a new pdf token.
     *
     * @param token New pdf token or null to reset
     */
    public void setToken(@Nullable COSBase token) {
        // Clearing the operator means the token is no longer treated as an operator, even if the
        // new value is a name that matches an operator name.
        operator = null;
        this.token = token != null ? token : COSNull.NULL;
    }

    /**
     * Updates/sets the pdf token and {@link #operator}.
     *
     * @param token Pdf token to hold
     */
    public void setToken(@Nullable Operator token) {
        operator = token;
        this.token = token != null ? COSName.getPDFName(token.getName()) : COSNull.NULL;
    }

    /**
     * Returns operator instance if set.
     *
     * @return Operator or null if {@link #token} is something without execution
     */
    @Nullable
    public Operator getOperator() {
        return operator;
    }

    /**
     * Sets an operator instance.
     * <p>
     * Does not change {@link #token}.
     *
     * @param operator Operator to assign
     */
    public void setOperator(@Nullable Operator operator) {
        // Only the operator changes here, so isOperator(name) still compares against the old token
        // value.
        this.operator = operator;
    }

    /**
     * Returns whether {@link #operator} was set or not.
     *
     * @return true == operator set / token is operator
     */
    public boolean isOperator() {
        return operator != null;
    }

    /**
     * Returns whether {@link #operator} is set and equals given {@link COSName}.
     *
     * @return true == token is operator && operator equals name
     */
    public boolean isOperator(@Nullable COSName name) {
        // The name comparison uses the token rather than the operator, so the two must stay in
        // sync, as both setToken overloads keep them.
        return name != null && isOperator() && name.equals(token);
    }

    /**
     * Returns whether {@link #operator} is set and equals given {@link String}.
     *
     * @param name Name of required operator
     * @return true == token is operator && operator equals name
     */
    public boolean isOperator(@Nullable String name) {
        return isOperator(COSName.getPDFName(name));
    }

    /**
     * Tries to cast holding pdf stream token into given type.
     *
     * @param assignedClass Type to cast to
     * @param <T>           Type of pdf stream element
     * @return Casted token
     * @throws IOException If token can't be casted to given type
     */
    @NotNull
    public <T extends COSBase> T getTokenAs(@NotNull Class<T> assignedClass) throws IOException {
        if (!isTokenInstanceof(assignedClass)) {
            throw new IOException("Invalid type assumption.");
        }
        return assignedClass.cast(token);
    }

    /**
     * Return whether holding pdf stream token can be casted to type.
     *
     * @param assignedClass Type to cast to
     * @param <T>           Type of pdf stream element
     * @return true = can be casted
     */
    public <T extends COSBase> boolean isTokenInstanceof(@NotNull Class<T> assignedClass) {
        return assignedClass.isInstance(token);
    }

    /**
     * Returns the operator instance if set, otherwise the {@link COSBase} token.
     *
     * @return Object to write
     */
    @NotNull
    public Object getWriteValue() {
        // Operators are written as operators. Writing their name token instead would write a name
        // (for example /q) instead of the operator.
        if (operator != null) {
            return operator;
        }
        return token;
    }

    /**
     * Creates an {@link Iterator} over this token and all next tokens.
     *
     * @return Token iterator
     */
    @Override
    @NotNull
    public COSTokenStream<COSToken> iterator() {
        return new COSTokenStream<>(this);
    }

    /**
     * Creates an {@link Iterator} over this token and all next tokens.
     *
     * @param iterationDirection Iteration direction
     * @param limit              Optional limit after n iterations, set to < 0 for unlimited (infinite) iteration
     * @return Token iterator
     */
    @Override
    @NotNull
    public COSTokenStream<COSToken> iterator(@NotNull IterationDirection iterationDirection, int limit) {
        COSTokenStream<COSToken> iterator = iterator();
        iterator.setIterationDirection(iterationDirection);
        iterator.setLimit(limit);
        return iterator;
    }

    /**
     * Set a new next token.
     * Overrides the {@link #next} pointer of this instance no matter if one was already set before.
     * <p>
     * The "previous" pointer of the set {@param nextElement} will be set, too.
     *
     * @param nextElement Next token or null to reset this link
     * @return Returns {@param nextElement} object given, or this instance if null
     */
    @Override
    @NotNull
    public COSToken setNext(@Nullable COSToken nextElement) {
        next = nextElement;
        // The equals check stops the mutual setNext and setPrevious calls from recursing forever
        // once both links agree.
        if (nextElement != null && !this.equals(nextElement.previous())) {
            nextElement.setPrevious(this);
        }
        // Returning the new element allows chains such as a.setNext(b).setNext(c).
        return nextElement != null ? nextElement : this;
    }

    /**
     * Creates a new token and assigns it to the next position.
     *
     * @param tokenContent Pdf token content
     * @return Created token
     */
    @NotNull
    public COSToken createNext(@Nullable COSBase tokenContent) {
        return setNext(new COSToken(tokenContent));
    }

    /**
     * Creates a new token and assigns it to the next position.
     *
     * @param tokenContent Pdf token content
     * @return Created token
     */
    @NotNull
    public COSToken createNext(@Nullable Operator tokenContent) {
        return setNext(new COSToken(tokenContent));
    }

    /**
     * Returns the next token of this stream element.
     *
     * @return Next token or null in case we have no next
     */
    @Override
    @Nullable
    public COSToken next() {
        return next;
    }

    /**
     * Returns a token anchored <b>behind</b> this anchor.
     *
     * @param steps How many tokens to go further
     * @return Method is useful for keep your loops cleaner, may return null in case the chain ends
     */
    @Nullable
    public COSToken next(int steps) {
        COSToken token = this;
        // Zero or negative steps return this token. A chain shorter than the step count gives null
        // rather than the last token.
        while (steps > 0) {
            token = token.next();
            if (token == null) {
                return null;
            }
            steps--;
        }
        return token;
    }

    /**
     * Shortcut method for {@code next() != null}.
     *
     * @return true in case this token has a next link
     */
    @Override
    public boolean hasNext() {
        return next != null;
    }

    /**
     * Set a new previous token.
     * Overrides the {@link #previous} pointer of this instance no matter if one was already set before.
     * <p>
     * The "next" pointer of the set {@param previousElement} will be set, too.
     *
     * @param previousElement Previous token or null to reset this link
     * @return Returns {@param previousElement} object given, or this instance if null
     */
    @Override
    @NotNull
    public COSToken setPrevious(@Nullable COSToken previousElement) {
        previous = previousElement;
        if (previousElement != null && !this.equals(previousElement.next())) {
            previousElement.setNext(this);
        }
        return previousElement != null ? previousElement : this;
    }

    /**
     * Creates a new token and assigns it to the previous position.
     *
     * @param tokenContent Pdf token content
     * @return Created token
     */
    @NotNull
    public COSToken createPrevious(@Nullable COSBase tokenContent) {
        return setPrevious(new COSToken(tokenContent));
    }

    /**
     * Creates a new token and assigns it to the previous position.
     *
     * @param tokenContent Pdf token content
     * @return Created token
     */
    @NotNull
    public COSToken createPrevious(@Nullable Operator tokenContent) {
        return setPrevious(new COSToken(tokenContent));
    }

    /**
     * Returns the previous token of this stream element.
     *
     * @return Previous token or null in case we have no previous
     */
    @Override
    @Nullable
    public COSToken previous() {
        return previous;
    }

    /**
     * Returns a token anchored <b>before</b> this anchor.
     *
     * @param steps How many tokens to go 'back'
     * @return Method is useful for keep your loops cleaner, may return null in case the chain ends
     */
    @Nullable
    public COSToken previous(int steps) {
        COSToken token = this;
        while (steps > 0) {
            token = token.previous();
            if (token == null) {
                return null;
            }
            steps--;
        }
        return token;
    }

    /**
     * Shortcut method for {@code previous() != null}.
     *
     * @return true in case this token has a previous link
     */
    @Override
    public boolean hasPrevious() {
        return previous != null;
    }

    /**
     * Inserts the token after or before this token, keeping the rest of the chain linked.
     *
     * @param element Token to insert
     * @param after   Whether to insert just after this token, otherwise it is inserted before this token
     * @return Inserted element
     */
    @Override
    @NotNull
    public COSToken insert(@Nullable COSToken element, boolean after) {
        if (element == null) {
            return this;
        }
        COSToken nextToken;
        COSToken previousToken;
        if (after) {
            // The old neighbour is saved before relinking, because setNext overwrites the link
            // that is needed to reattach the rest of the chain.
            nextToken = next;
            setNext(element);
            element.setNext(nextToken);
        } else {
            previousToken = previous;
            setPrevious(element);
            // The inserted element takes over the old previous link, giving the order prev,
            // element, this.
            element.setPrevious(previousToken);
        }

        return element;
    }

    /**
     * Creates a token and inserts it after or before this token.
     *
     * @param tokenContent Token to insert
     * @param after        Whether to insert just after this token, otherwise it is inserted before this token
     * @return Inserted element
     */
    @Nullable
    public COSToken createAndInsert(@Nullable COSBase tokenContent, boolean after) {
        return insert(new COSToken(tokenContent), after);
    }

    /**
     * Creates a token and inserts it after or before this token.
     *
     * @param tokenContent Token to insert
     * @param after        Whether to insert just after this token, otherwise it is inserted before this token
     * @return Inserted element
     */
    @Nullable
    public COSToken createAndInsert(@Nullable Operator tokenContent, boolean after) {
        return insert(new COSToken(tokenContent), after);
    }

    /**
     * Removes current token from the stream.
     *
     * @return Returns the element we count as separate token stream now
     */
    @Override
    @Nullable
    public COSToken remove() {
        COSToken selectedToken = null;
        if (previous != null) {
            // The neighbours are joined to each other. This token keeps its own links, so it can
            // still be walked from but no longer belongs to the chain.
            previous.setNext(next);
            // The previous neighbour is preferred as the handle that is returned. The next
            // neighbour is used only at the head of the chain, and null is returned for a token on
            // its own.
            selectedToken = previous;
        }
        if (next != null) {
            next.setPrevious(previous);
            if (selectedToken == null) {
                selectedToken = next;
            }
        }
        return selectedToken;
    }

    /**
     * Traverses the stream to the first token.
     *
     * @return First token in the stream
     */
    @Override
    @NotNull
    public COSToken findFirst() {
        COSToken current = this;
        COSToken previous;
        while ((previous = current.previous()) != null) {
            current = previous;
        }
        return current;
    }

    /**
     * Traverses the stream to the last token.
     *
     * @return Last token in the stream
     */
    @Override
    @NotNull
    public COSToken findLast() {
        COSToken current = this;
        COSToken next;
        while ((next = current.next()) != null) {
            current = next;
        }
        return current;
    }

    /**
     * Surrounds the given stream with q/Q or checks (see {@param checkingConditions} param) whether stream is already surrounded and returns the
     * first element of the stream.
     *
     * @param checkingConditions Indicates whether to check if the stream is already surrounded or not
     * @return First token of stream or a fresh allocated stream around this
     */
    @NotNull
    public COSToken wrapInQState(final boolean checkingConditions) {
        COSToken firstToken = findFirst();
        COSToken lastToken = findLast();

        // If checking is off, q and Q are always added. If checking is on, they are skipped only
        // when the chain already starts with q and ends with Q.
        if (!checkingConditions || !(firstToken.isOperator("q") && lastToken.isOperator("Q"))) {
            firstToken.createPrevious(Operator.getOperator("q"));
            lastToken.createNext(Operator.getOperator("Q"));
        }

        // findFirst is called again because a new q token may now come before the old first token.
        return firstToken.findFirst();
    }

    /**
     * Returns a fresh initialized COSToken/Stream with an q/Q token sequence.
     *
     * @return Just the sequence representing an empty COSStream
     */
    @NotNull
    public static COSToken provideEmptyStateSequence() {
        COSToken first = new COSToken(Operator.getOperator("q"));
        first.createNext(Operator.getOperator("Q"));
        return first;
    }

    /**
     * Returns the readable string of the holding pdf stream token.
     *
     * @return String representation
     */
    @Override
    @NotNull
    public String toString() {
        return token.toString();
    }

}
