/*
 * Builds the read-only list of active sessions that Jackson writes out as JSON. Code in this
 * package calls add once per session, and each call copies the session's id, user, times and
 * counts into an Entry with a flag for the caller's own session. Entries keep the order of the add
 * calls, and nothing filters out duplicates. Values are read when add is called, so later changes
 * to a session do not show in the table.
 */
package net.mimefen.ws.session;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.ws.rest.auth.UserCredentials;

import org.jetbrains.annotations.NotNull;

/**
 * The active sessions of the server, as the administration lists them.
 */
@Schema(name = "Session_Table", description = "The active sessions of the server.", accessMode = Schema.AccessMode.READ_ONLY)
public class SessionTable {

    /**
     * Final and with no setter, so add is the only way entries get into the list that Jackson
     * writes under "sessions".
     */
    @JsonProperty("sessions")
    @ArraySchema(schema = @Schema(implementation = Entry.class))
    private final List<Entry> sessions = new ArrayList<>();

    /**
     * Package-private, so callers outside this package cannot fill the table; nothing here limits
     * how many entries are marked current.
     */
    void add(@NotNull SessionData sessionData, boolean current) {
        sessions.add(new Entry(sessionData, current));
    }

    /**
     * One session.
     */
    @Schema(name = "Session_TableEntry", description = "An active session.", accessMode = Schema.AccessMode.READ_ONLY)
    public static class Entry {

        @JsonProperty("sessionId")
        @Schema(description = "Id of the session")
        private final String sessionId;

        @JsonProperty("userName")
        @Schema(description = "Name of the user (empty for an anonymous user)")
        private final String userName;

        @JsonProperty("userType")
        @Schema(description = "Type of the user")
        private final UserCredentials.UserType userType;

        @JsonProperty("created")
        @Schema(description = "Start of the session (milliseconds since 1970-01-01 UTC)")
        private final long created;

        @JsonProperty("expires")
        @Schema(description = "End of the session, unless it is refreshed (milliseconds since 1970-01-01 UTC)")
        private final long expires;

        @JsonProperty("documents")
        @Schema(description = "Number of documents in the session")
        private final int documents;

        @JsonProperty("runningJobs")
        @Schema(description = "Number of jobs running for the session")
        private final int runningJobs;

        @JsonProperty("current")
        @Schema(description = "true = the session of the caller")
        private final boolean current;

        /**
         * Reads every value from sessionData at once, so the entry is a snapshot; sessionData and
         * its user credentials must not be null, since both are dereferenced.
         */
        Entry(@NotNull SessionData sessionData, boolean current) {
            this.sessionId = sessionData.getSessionId();
            this.userName = sessionData.getUserCredentials().getName();
            this.userType = sessionData.getUserCredentials().getUserType();
            // Times are turned into epoch milliseconds, so an instant one second after the epoch
            // is written as 1000.
            this.created = sessionData.getCreated().toEpochMilli();
            this.expires = sessionData.getExpires().toEpochMilli();
            // The session's number of files is what is published as documents.
            this.documents = sessionData.getNumberOfFiles();
            this.runningJobs = sessionData.getRunningJobs();
            this.current = current;
        }
    }
}
