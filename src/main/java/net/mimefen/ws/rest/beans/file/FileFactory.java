/*
 * Maps a file group to its bean class. The fixed-name groups receive the group itself, and only
 * the generic case uses fileName.
 */
package net.mimefen.ws.rest.beans.file;

import org.jetbrains.annotations.NotNull;

public final class FileFactory {

    @NotNull
    public static FileBean getInstance(@NotNull FileGroup fileGroup, @NotNull String fileName) {
        switch (fileGroup) {
            case THEME:
                return new ThemeFileBean(fileGroup);
            case LOGO:
                return new LogoFileBean(fileGroup);
            case BACKGROUND:
                return new BackgroundFileBean(fileGroup);
            default:
                // Every group not listed, including GENERIC, lands here; an empty fileName keeps
                // the bean's default name.
                return new GenericFileBean(fileName);
        }
    }
}
