package net.mimefen.pdf.annotations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Relationship of an annotation to the annotation named by its /IRT entry (the /RT entry of a
 * markup annotation).
 */
public enum AnnotationReplyType {

    /**
     * The annotation is a reply to the /IRT annotation.
     */
    REPLY("R"),
    /**
     * The annotation is grouped with the /IRT annotation.
     */
    GROUP("Group");

    @NotNull
    private final String name;

    AnnotationReplyType(@NotNull String name) {
        // The name is the /RT value exactly as PDF writes it: R, not Reply.
        this.name = name;
    }

    /**
     * @return The PDF name of the reply type, as stored in /RT
     */
    public @NotNull String getName() {
        return name;
    }

    /**
     * Find the reply type by its PDF name (case insensitive).
     *
     * @param name Name to find
     * @return Reply type with according name or null
     */
    public static @Nullable AnnotationReplyType findValue(@Nullable String name) {
        for (AnnotationReplyType replyType : values()) {
            // equalsIgnoreCase(null) is false, so a null name returns null. The match is case
            // insensitive, so "group" finds GROUP.
            if (replyType.getName().equalsIgnoreCase(name)) {
                return replyType;
            }
        }
        return null;
    }
}
