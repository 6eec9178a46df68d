package net.mimefen.pdf.streams.tokenstream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains all tokens/information of an operator sequence (e.g. marked content sequence) of a stream.
 */
public class COSOperator {

    /**
     * Operator itself
     */
    @NotNull
    private final COSToken operator;

    /**
     * Arguments required to run this operator
     */
    @NotNull
    private final List<COSToken> head = new ArrayList<>();

    /**
     * The token that closes or terminates this operator
     */
    @Nullable
    private COSToken terminalOperator;

    /**
     * Optional properties dictionary
     */
    @Nullable
    private COSDictionary properties;

    @Nullable
    private COSName propertiesReference;

    /**
     * Creates a new operator instance.
     *
     * @param operator Operator
     * @param head     Argument assigned to the operator
     */
    public COSOperator(@NotNull COSToken operator, @NotNull COSToken... head) throws IOException {
        // Only tokens built from an Operator count as operators, so a name or number token is
        // rejected here before any linking is done.
        if (!operator.isOperator()) {
            throw new IOException("Invalid stream operator");
        }
        // Each argument is inserted directly before the operator, so the arguments keep their
        // given order in the chain: with heads a, b the chain becomes a b operator.
        for (COSToken token : head) {
            operator.insert(token, false);
            this.head.add(token);
        }
        this.operator = operator;
    }

    /**
     * Creates a new operator instance, with head sized n.
     *
     * @param operator     Operator
     * @param prefixLength Prefix length / how many arguments are required for this operator
     */
    public COSOperator(@NotNull COSToken operator, int prefixLength) throws IOException {
        if (!operator.isOperator()) {
            throw new IOException("Invalid stream operator");
        }
        this.operator = operator;
        // A prefix length of zero or less leaves the head empty and does not touch the chain.
        if (prefixLength > 0) {
            // Walks leftwards from the operator and collects at most prefixLength tokens, nearest
            // argument first.
            COSTokenStream<COSToken> prefixItr = operator.iterator(IterationDirection.LEFT, prefixLength);
            while (prefixItr.hasNext()) {
                head.add(prefixItr.next());
            }

            // A short count means the chain began before enough arguments were found, for example
            // a BDC operator at the very start of the stream.
            if (head.size() != prefixLength) {
                throw new IOException("Operator's prefix length is out of stream bounds.");
            }
            // Invert tokens
            Collections.reverse(head);
        }
    }

    /**
     * Returns the operator token.
     *
     * @return Operator token
     */
    @NotNull
    public COSToken getOperator() {
        return operator;
    }

    /**
     * Returns the operators head/arguments.
     *
     * @return Operators head
     */
    @NotNull
    public List<COSToken> getHead() {
        return head;
    }

    /**
     * Returns one prefix token by index.
     *
     * @param index Index to request
     * @return Prefix token or null in case the index is invalid
     */
    @Nullable
    public COSToken getPrefix(int index) {
        if (index < 0 || index >= head.size()) {
            return null;
        }
        return head.get(index);
    }

    /**
     * Sets the token that closes (terminates) this operator sequence, only works when sequence is not already closed.
     * <p>
     * Typically builds the {@link COSStreamSequencer}
     * while traversing the operator.
     *
     * @param terminalOperator Terminal operator; null or non-operator tokens are ignored
     */
    public void setTerminalOperator(@Nullable COSToken terminalOperator) {
        // The first terminal operator assigned wins. Later calls are ignored, so a sequence can
        // never be re-closed by a different token.
        if (terminalOperator == null || !terminalOperator.isOperator() || isClosed()) {
            return;
        }
        this.terminalOperator = terminalOperator;
    }

    /**
     * Returns the token that terminates this sequence.
     *
     * @return Terminal operator or null if none assigned yet
     */
    @Nullable
    public COSToken getTerminalOperator() {
        return terminalOperator;
    }

    /**
     * Returns first token of the operator, either the first head token or the operator.
     *
     * @return Returns first token
     */
    @NotNull
    public COSToken getFirstToken() {
        if (!getHead().isEmpty()) {
            return getHead().get(0);
        }
        return getOperator();
    }

    /**
     * Sets the optional dictionary as single argument.
     *
     * @param properties Property dictionary
     */
    public void setProperties(@Nullable COSDictionary properties) {
        setProperties(null, properties);
    }

    /**
     * Sets the optional dictionary and assigns a reference.
     *
     * @param reference  Reference
     * @param properties Property dictionary
     */
    public void setProperties(@Nullable COSName reference, @Nullable COSDictionary properties) {
        // A null reference with a non-null dictionary marks an inline dictionary, while a non-null
        // reference marks a lookup through the resources.
        this.propertiesReference = reference;
        this.properties = properties;
    }

    /**
     * Compares this object for equality with the specified object, using the default identity comparison.
     *
     * @param obj Object to test
     * @return true if this object is the same as the obj, otherwise false
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // This uses identity comparison, so getBody and structure checks only match the exact
        // token instances in this chain.
        return super.equals(obj);
    }

    /**
     * Returns the assigned/parsed property dictionary.
     *
     * @return Property dictionary or null in case no dict was parsed nor assigned
     */
    @Nullable
    public COSDictionary getProperties() {
        return properties;
    }

    /**
     * Returns the properties reference, if we process an from resource dictionary referenced property.
     *
     * @return Reference or null if {@link #properties} was explicitly set or null.
     */
    @Nullable
    public COSName getPropertiesReference() {
        return propertiesReference;
    }

    /**
     * Returns the information whether this operator has properties/a property dictionary assigned.
     *
     * @return true if dictionary was assigned, otherwise false
     */
    public boolean isPropertiesSet() {
        return properties != null;
    }

    /**
     * Returns true if {@link #properties} were resolved through a reference into the resources.
     */
    public boolean isPropertiesReference() {
        return getPropertiesReference() != null;
    }

    private boolean isClosed() {
        return terminalOperator != null;
    }

    /**
     * Returns all stream operations between operator and terminal operator, including all arguments / stream operations between.
     *
     * @return List of stream position between this and the terminal operator or a empty list if no terminal operator is assigned.
     */
    @NotNull
    public List<COSToken> getBody() {
        List<COSToken> body = new ArrayList<>();
        // Without a terminal operator there is no end to stop at, so no body is reported rather
        // than the rest of the stream.
        if (terminalOperator == null) {
            return body;
        }

        Iterator<COSToken> head = operator.iterator();
        while (head.hasNext()) {
            COSToken token = head.next();
            // Stops at the first token equal to the terminal operator. The terminal operator
            // itself is added separately by getStructure.
            if (token.equals(terminalOperator)) {
                // Close list
                break;
            }
            body.add(token);
        }
        return body;
    }

    /**
     * Returns all tokens of the whole operator sequence (head + operator + body).
     *
     * @return Operator structure
     */
    @NotNull
    public List<COSToken> getStructure() {
        // The order here is head, operator, body, terminal operator, which is also stream order.
        List<COSToken> structure = new ArrayList<>(getHead());
        structure.add(getOperator());
        structure.addAll(getBody());
        // Add the terminal operator if one is assigned
        if (terminalOperator != null) {
            structure.add(terminalOperator);
        }
        return structure;
    }

    /**
     * Returns whether the given token is any element of the whole operator sequence (s. {@code getStructure()}).
     *
     * @param token COSToken to look for
     * @return true = includes given token in it's structure
     */
    public boolean structureContains(@Nullable COSToken token) {
        // The structure is rebuilt on every call, so each check walks the chain from the operator
        // up to the terminal operator.
        return getStructure().contains(token);
    }

    /**
     * Returns the used operator name. The return value is calculated for each request.
     *
     * @return Name of the operator or null if no operator is assigned
     */
    @Nullable
    public String getOperatorName() {
        return getOperator().getOperator() != null ? getOperator().getOperator().getName() : null;
    }

}
