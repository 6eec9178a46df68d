package net.mimefen.server.worker.converter;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The valid file groups.
 */
public enum FileTypeGroup {
    PDF,
    OFFICE,
    WORD,
    EXCEL,
    POWERPOINT,
    VISIO,
    MAIL,
    MSG,
    MIME,
    HTML,
    MHTML,
    VCARD,
    VCAL,
    IMAGE,
    TEXT,
    ARCHIVE;

    /**
     * Helper method to convert a comma separated string with file type groups to EnumSet.
     *
     * @param groups Comma separated string with file type groups
     * @return EnumSet with file type groups
     */
    public static @NotNull EnumSet<FileTypeGroup> fromString(@Nullable String groups) {
        // Null input yields an empty set rather than null.
        EnumSet<FileTypeGroup> set = EnumSet.noneOf(FileTypeGroup.class);
        if (groups == null) {
            return set;
        }
        String[] elements = groups.split(",");
        for (String element : elements) {
            element = element.trim();
            // Matching ignores case and surrounding spaces, e.g. " image , Text " gives {IMAGE,
            // TEXT}; unknown names are silently dropped.
            if (!element.isEmpty()) {
                for (FileTypeGroup type : EnumSet.allOf(FileTypeGroup.class)) {
                    if (type.name().equalsIgnoreCase(element)) {
                        set.add(type);
                    }
                }
            }
        }
        return set;
    }
}
