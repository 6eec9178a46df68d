package net.mimefen.pdf.streams.tokenstream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Identifier for a stream sequence.
 * <p>
 * Might be extended by some more pdf content sequences / operator enclosures.
 */
public enum COSSequenceMarker {

    /**
     * The arguments are start operator, argument count before it, index of the properties argument
     * (-1 means none) and the closing operator.
     */
    MARKED_CONTENT(ExtendedCOSName.BEGIN_MARKED_CONTENT, 1, -1, ExtendedCOSName.END_MARKED_CONTENT),
    /**
     * For BDC the two arguments are the tag and the properties, so index 1 is the properties
     * dictionary or the name referencing it.
     */
    QUALIFIED_MARKED_CONTENT(ExtendedCOSName.BEGIN_QUALIFIED_MARKED_CONTENT, 2, 1, ExtendedCOSName.END_MARKED_CONTENT),
    /**
     * q takes no arguments and is closed by Q. This shares no terminal operator with the marked
     * content entries.
     */
    GRAPHICS_STATE(COSName.getPDFName("q"), 0, -1, COSName.getPDFName("Q")),
    ;

    @NotNull
    private final COSName startOperatorName;

    @NotNull
    private final COSName terminalOperatorName;

    private final int prefixLength;

    private final int propertiesPrefixIndex;

    COSSequenceMarker(
            @NotNull COSName startOperatorName,
            int prefixLength,
            int propertiesPrefixIndex,
            @NotNull COSName terminalOperatorName
    ) {
        this.startOperatorName = startOperatorName;
        this.prefixLength = prefixLength;
        this.propertiesPrefixIndex = propertiesPrefixIndex;
        this.terminalOperatorName = terminalOperatorName;
    }

    /**
     * Returns the PDF operator name that's also compared when checking a {@link COSToken}.
     *
     * @return Start marker name
     */
    @NotNull
    public COSName getStartOperatorName() {
        return startOperatorName;
    }

    /**
     * Returns whether the given COSToken use same operator name as assigned.
     *
     * @param token Token to compare
     * @return true = same operator name
     */
    boolean isStartOperator(@Nullable COSToken token) {
        return token != null && token.isOperator(getStartOperatorName().getName());
    }

    /**
     * Returns the PDF operator name that's used for closing the sequence.
     *
     * @return Termination token name
     */
    @NotNull
    public COSName getTerminalOperatorName() {
        return terminalOperatorName;
    }

    /**
     * Returns whether the given COSToken use same operator name as assigned.
     *
     * @param token Token to compare
     * @return true = same operator name
     */
    boolean isTerminalOperator(@Nullable COSToken token) {
        return token != null && token.isOperator(getTerminalOperatorName().getName());
    }

    /**
     * Returns the amount of pdf tokens this marked content sequence needs to let a command use/interact with the graphic state.
     *
     * @return Required number of arguments
     */
    public int getPrefixLength() {
        return prefixLength;
    }

    /**
     * Parses the given token as sequence start and creates a new {@link COSOperator} instance with its preceding argument tokens.
     *
     * @param operator  Operator to parse
     * @param resources Resources used to resolve referenced property lists
     * @return Operator containing all arguments and operator itself
     * @throws IOException In case stream couldn't be parsed
     */
    @NotNull
    public COSOperator asOperator(@NotNull COSToken operator, @Nullable PDResources resources) throws IOException {
        COSOperator result;
        result = new COSOperator(operator, getPrefixLength());
        // Property lookup needs resources and an index that lies within the argument count.
        // Otherwise the operator is returned with only its head.
        if (resources != null && propertiesPrefixIndex >= 0 && propertiesPrefixIndex < getPrefixLength()) {
            COSToken properties = result.getPrefix(propertiesPrefixIndex);
            if (properties == null) {
                return result;
            }

            // Inline property dictionary
            if (properties.isTokenInstanceof(COSDictionary.class)) {
                result.setProperties(properties.getTokenAs(COSDictionary.class));
            }
            // Name referencing a property list in the resources
            COSName propName;
            PDPropertyList propList;
            // A name is resolved through the resources' property lists. If the name is not found,
            // no properties are set.
            if (properties.isTokenInstanceof(COSName.class) && (propList = resources.getProperties(propName = properties.getTokenAs(COSName.class))) != null) {
                result.setProperties(propName, propList.getCOSObject());
            }
        }

        return result;
    }

    /**
     * Returns a list of markers that use the same operator name for closing their sequences.
     *
     * @return List of marker that might collide
     */
    @NotNull
    public List<COSSequenceMarker> getCollidingMarkers() {
        List<COSSequenceMarker> collidingMarkers = new ArrayList<>();
        // The result always includes this marker itself, because it shares its own terminal
        // operator.
        for (COSSequenceMarker marker : values()) {
            // BMC and BDC both end with EMC, so each of them lists the other as colliding.
            if (getTerminalOperatorName().equals(marker.getTerminalOperatorName())) {
                collidingMarkers.add(marker);
            }
        }
        return collidingMarkers;
    }

    /**
     * Returns whether the given token is an start operator of any marker that uses this markers terminated sequence.
     *
     * @param token Token to check
     * @return Returns the matching marker or null if none matches
     */
    @Nullable
    public COSSequenceMarker getAsCollidingMarker(@NotNull COSToken token) {
        // Used so that an EMC belonging to a start operator this sequencer does not watch still
        // closes that sequence, rather than a watched one.
        for (COSSequenceMarker collisionMarker : getCollidingMarkers()) {
            if (collisionMarker.isStartOperator(token)) {
                return collisionMarker;
            }
        }
        return null;
    }

}
