package net.mimefen.pdf.streams.tokenstream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDResources;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sequences streams in a way that we can perform stream operations maybe like flattening a content stream or just selecting single self labeled positions of a stream structure.
 * <p>
 * The source {@link COSToken} chain stays the basis for manipulating the stream.
 * <p>
 * Each found sequence is presented as a {@link COSOperator}, giving access to its head, body and terminal operator
 * and to parsed properties of the sequence.
 */
public class COSStreamSequencer {

    /**
     * First element of stream to parse.
     */
    @Nullable
    private final COSToken firstToken;

    @Nullable
    private final PDResources streamResources;

    /**
     * Marker to identify sequences to parse the stream.
     */
    @NotNull
    private final COSSequenceMarker[] cosSequenceMarkers;

    /**
     * All tokens that are not watched by our markers in a single list.
     * In fact these are the tokens that are between/outside the operators of the sequences.
     */
    @NotNull
    private final List<COSToken> unsequencedTokens = new ArrayList<>();

    /**
     * All sequences started by one of the watched markers
     */
    @NotNull
    private final List<COSOperator> sequences = new ArrayList<>();

    /**
     * Temporary stack management for unclosed sequences
     */
    @NotNull
    private final List<COSOperator> openSequences = new ArrayList<>();

    /**
     * Temporary stack management for unterminated (not closed) sequences
     */
    @NotNull
    private final List<COSOperator> unclosedSequences = new ArrayList<>();

    /**
     * Creates a new sequencer for the given markers.
     *
     * @param firstToken       Token to start from
     * @param streamResources  Resources to use whether parsed operators need additional resource definitions (s.a. sequence marker parameter definitions)
     * @param cosSequenceMarkers Markers to follow inside the token structure
     */
    public COSStreamSequencer(
            @Nullable COSToken firstToken,
            @Nullable PDResources streamResources,
            @NotNull COSSequenceMarker... cosSequenceMarkers
    ) throws IOException {
        this(firstToken, false, streamResources, cosSequenceMarkers);
    }

    /**
     * Creates a new sequencer for the given markers.
     *
     * @param firstToken       Token to start from
     * @param includeFirstToken Whether firstToken should be included into the sequencing or also not
     * @param streamResources  Resources to use whether parsed operators need additional resource definitions (s.a. sequence marker parameter definitions)
     * @param cosSequenceMarkers Markers to follow inside the token structure
     */
    public COSStreamSequencer(
            @Nullable COSToken firstToken,
            boolean includeFirstToken,
            @Nullable PDResources streamResources,
            @NotNull COSSequenceMarker... cosSequenceMarkers
    ) throws IOException {
        this.firstToken = firstToken;
        this.streamResources = streamResources;
        this.cosSequenceMarkers = cosSequenceMarkers;
        determineSequences(includeFirstToken);
    }

    /**
     * Iterate over the stream and separate all operator sequences.
     */
    private void determineSequences(final boolean includeHandle) throws IOException {
        if (firstToken == null) {
            return;
        }

        // The handle is handled separately, because the loop below is expected to start with the
        // token after the handle.
        if (includeHandle) {
            handleToken(firstToken);
        }

        for (COSToken token : firstToken) {
            handleToken(token);
        }
    }

    /**
     * Provides a single token tp the sequencer.
     *
     * @param token Token to sequence
     * @throws IOException In case the token can't be derived using given markers and resources
     */
    private void handleToken(@NotNull final COSToken token) throws IOException {
        boolean skip = false;
        // Markers are checked in the order given. The first one that matches decides what happens
        // to the token, through the break statements.
        for (COSSequenceMarker sequenceMarker : cosSequenceMarkers) {
            if (sequenceMarker.isStartOperator(token)) {
                // Create sequence operator q (graphics state save), BMC, BDC, ...
                COSOperator operator = sequenceMarker.asOperator(token, streamResources);
                // The same operator is pushed onto both stacks. unclosedSequences decides which
                // sequence a terminal operator closes, while openSequences decides whether tokens
                // belong to the unsequenced list.
                unclosedSequences.add(operator);
                openSequences.add(operator);
                sequences.add(operator);

                // Remove the tokens of this sequence now
                unsequencedTokens.remove(token);
                // Removes the arguments that were just claimed by the sequence, for example the
                // tag and properties before BDC.
                unsequencedTokens.removeAll(operator.getHead());

                break;
            } else if (sequenceMarker.isTerminalOperator(token) && !unclosedSequences.isEmpty()) {
                // A terminal operator always closes the innermost unclosed sequence, whether it is
                // watched or only tracked as colliding.
                COSOperator currentOperator = unclosedSequences.get(unclosedSequences.size() - 1);
                currentOperator.setTerminalOperator(token);
                unclosedSequences.remove(currentOperator);
                openSequences.remove(currentOperator);

                // Skip token collector
                if (sequences.contains(currentOperator)) {
                    skip = true;
                }
                break;
            } else {
                // Track start operators of other markers sharing this terminal operator, so each terminal operator closes the right sequence
                COSSequenceMarker collidingMarker;
                // A start operator of a colliding marker goes onto unclosedSequences only. Its
                // content therefore stays unsequenced, but its terminal operator is consumed
                // correctly later.
                if ((collidingMarker = sequenceMarker.getAsCollidingMarker(token)) != null) {
                    COSOperator operator = collidingMarker.asOperator(token, streamResources);
                    unclosedSequences.add(operator);
                    break;
                }
            }
        }

        // Add token to unsequenced tokens in case it was not assigned to an open sequence
        if (openSequences.isEmpty() && !skip) {
            unsequencedTokens.add(token);
        }
    }

    /**
     * Returns the sequences of this token structure.
     *
     * @return operator list
     */
    @NotNull
    public List<COSOperator> getSequences() {
        return sequences;
    }

    /**
     * Returns tokens that not included into an open sequence. Must be the tokens that are for example
     * <pre>[0 100 1 1] d1</pre>
     * or may contain transformations or drawings that use the by {@link #getSequences} returned operator tokens.
     *
     * @return List of tokens outside the sequences
     */
    @NotNull
    public List<COSToken> getUnsequencedTokens() {
        return unsequencedTokens;
    }

}
