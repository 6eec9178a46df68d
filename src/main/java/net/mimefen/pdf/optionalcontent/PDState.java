package net.mimefen.pdf.optionalcontent;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two states of an optional content group, as written in usage dictionaries (e.g. /PrintState)
 * and in the /BaseState of a configuration.
 */
public enum PDState {

    /**
     * The booleans must stay opposite, since fromBoolean maps true to ON and false to OFF.
     */
    ON(COSName.ON, true),
    OFF(COSName.OFF, false);

    @NotNull
    private final COSName cosName;
    private final boolean booleanRepresentation;

    PDState(@NotNull COSName cosName, boolean booleanRepresentation) {
        this.cosName = cosName;
        this.booleanRepresentation = booleanRepresentation;
    }

    /**
     * @return The PDF name of the state
     */
    public @NotNull COSName getCOSName() {
        return cosName;
    }

    /**
     * @return true for {@link #ON}, false for {@link #OFF}
     */
    public boolean getBooleanRepresentation() {
        return booleanRepresentation;
    }

    /**
     * @param state Boolean state
     * @return {@link #ON} for true, {@link #OFF} for false
     */
    public static @NotNull PDState fromBoolean(boolean state) {
        return state ? ON : OFF;
    }

    /**
     * Reads a state name. Only /ON is the on state, so any other or missing name reads as
     * {@link #OFF}.
     *
     * @param name State name
     * @return State for the name
     */
    public static @NotNull PDState fromCOSName(@Nullable COSName name) {
        // equals is called on the constant, so a null name gives OFF without a check.
        return ON.getCOSName().equals(name) ? ON : OFF;
    }
}
