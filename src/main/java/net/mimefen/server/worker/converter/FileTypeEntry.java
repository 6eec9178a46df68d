package net.mimefen.server.worker.converter;

import jakarta.ws.rs.core.MediaType;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains file format information.
 */
public class FileTypeEntry {

    /**
     * All fields are final; getEntry builds a new instance rather than sharing one.
     */
    private final int fileTypeId;
    private final MediaType mediaType;
    private final String extension;
    private final String name;
    private final EnumSet<FileTypeGroup> groups;

    /**
     * C'tor
     *
     * @param fileTypeId  File type ID
     * @param name        File type name
     */
    FileTypeEntry(int fileTypeId, String name) {
        // Empty media type, extension and groups give application/octet-stream and no groups.
        this(fileTypeId, name, "", "", "");
    }

    /**
     * C'tor
     *
     * @param fileTypeId  File type ID
     * @param name        File type name
     * @param mediaType   MIME type
     * @param extension   Matching file extension (without '.')
     * @param groups      List of groups the file type belongs to
     */
    FileTypeEntry(int fileTypeId, @Nullable String name, @Nullable String mediaType, @Nullable String extension, @Nullable String groups) {
        this.name = name != null ? name : "";
        this.fileTypeId = fileTypeId;
        this.extension = extension != null ? extension : "";
        // Only "type/subtype" is kept; parameters after the subtype stay part of splitted[1] and
        // extra slashes are ignored.
        String[] splitted = (mediaType != null ? mediaType : "").split("/");
        // Null, empty or slashless MIME strings fall back to application/octet-stream.
        this.mediaType = splitted.length < 2 ? MediaType.APPLICATION_OCTET_STREAM_TYPE : new MediaType(splitted[0], splitted[1]);
        this.groups = FileTypeGroup.fromString(groups);
    }

    /**
     * @return File type ID
     */
    public int getFileTypeId() {
        return fileTypeId;
    }

    /**
     * @return MIME type
     */
    public @NotNull MediaType getMediaType() {
        return mediaType;
    }

    /**
     * @return Matching file extension (without '.')
     */
    public @NotNull String getExtension() {
        return extension;
    }

    /**
     * @return File type name
     */
    public @NotNull String getName() {
        return name;
    }

    /**
     * Returns all groups this file type belongs to as a comma separated list
     *
     * @return  List of groups
     */
    public @NotNull String getGroupsAsString() {
        StringBuilder list = new StringBuilder();
        for (FileTypeGroup fileTypeGroup : groups) {
            // The comma is added only after the first group, e.g. {IMAGE, TEXT} gives "IMAGE,TEXT"
            // in enum order.
            list.append(list.length() > 0 ? "," : "").append(fileTypeGroup.toString());
        }
        return list.toString();
    }

    /**
     * Returns all groups this file type belongs to
     *
     * @return List of groups
     */
    public @NotNull EnumSet<FileTypeGroup> getGroups() {
        // Returns the internal set itself, so changes made by a caller affect this entry.
        return groups;
    }

    /**
     * Check if the file type is part of a group.
     *
     * @param fileTypeGroup     Group to check
     * @return True if the group is part of the file type list of groups, otherwise false
     */
    public boolean hasGroup(FileTypeGroup fileTypeGroup) {
        return groups.contains(fileTypeGroup);
    }

    /**
     * Returns a new instance with the same content
     *
     * @return New instance
     */
    public @NotNull FileTypeEntry getEntry() {
        // Round-trips through strings; this relies on getGroupsAsString producing names that
        // fromString parses back.
        return new FileTypeEntry(fileTypeId, name, getMediaType().toString(), extension, getGroupsAsString());
    }
}
