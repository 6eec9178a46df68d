package net.mimefen.ws.session;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.system.configuration.directories.DirectoryEntry;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.KeyStorePassword;
import net.mimefen.ws.rest.auth.UserCredentials;
import net.mimefen.ws.rest.auth.UserKeyStore;
import net.mimefen.ws.rest.auth.UserLimits;
import net.mimefen.ws.rest.document.DocumentFile;
import net.mimefen.ws.rest.document.id.DocumentId;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a request knows about its session. For a session of the {@link SessionManager}: its user,
 * its documents (stored in the session's folder), its running jobs, its tokens and whether it is
 * still active. A request without a (valid) session gets an inactive instance that carries only the
 * reason as its Result.
 */
public class SessionData {

    /**
     * Folder of the temporary files of the session, below the session's folder.
     */
    private static final int TEMP_DIRECTORY_ID = 0;

    @NotNull
    private final String sessionId;

    @NotNull
    private final Result result;

    @NotNull
    private final UserCredentials userCredentials;

    @Nullable
    private final File folder;

    /**
     * Atomic because close() can run on the expiry thread while requests read isActive().
     */
    private final AtomicBoolean active;

    /**
     * A LinkedHashMap keeps the order in which documents were added. It is guarded by this
     * object's lock.
     */
    private final Map<String, DocumentFile> files = new LinkedHashMap<>();

    /**
     * Every jobStarted needs a matching jobFinished. Otherwise the count stays above zero and the
     * session never expires.
     */
    private final AtomicInteger runningJobs = new AtomicInteger();

    @NotNull
    private final Instant created = Instant.now();

    /**
     * Starts at creation time. A session that never gets tokens therefore counts as expired at the
     * next run of the manager.
     */
    @NotNull
    private volatile Instant expires = Instant.now();

    @NotNull
    private volatile String accessToken = "";

    /**
     * Stays "" for sessions of external tokens, which have no refresh token.
     */
    @NotNull
    private volatile String refreshToken = "";

    @Nullable
    private WorkerDirectory tempDirectory;

    /**
     * No session: an inactive instance with a user that has the default limits.
     *
     * @param result why there is no session ({@link Result#SUCCESS} for calls that need none)
     */
    public SessionData(@NotNull Result result) {
        this.sessionId = "";
        this.result = result;
        // Built from an empty ApplicationType, so it carries the default limits, not the
        // configured ones.
        this.userCredentials = UserCredentials.createNamedUser(new UserLimits(new ApplicationType()));
        // No folder means getFolder and getTempDirectory throw for this instance.
        this.folder = null;
        this.active = new AtomicBoolean(false);
    }

    /**
     * A new, active session.
     */
    SessionData(@NotNull String sessionId, @NotNull UserCredentials userCredentials, @NotNull File folder) {
        this.sessionId = sessionId;
        this.result = Result.SUCCESS;
        this.userCredentials = userCredentials;
        this.folder = folder;
        this.active = new AtomicBoolean(true);
    }

    @NotNull
    public Result getResult() {
        return result;
    }

    public boolean isActive() {
        return active.get();
    }

    /**
     * @return the id of the session, "" if there is none.
     */
    @NotNull
    public String getSessionId() {
        return sessionId;
    }

    @NotNull
    public UserCredentials getUserCredentials() {
        return userCredentials;
    }

    /**
     * @return the current tokens of the session.
     */
    @NotNull
    public SessionToken buildSessionToken() {
        return new SessionToken(accessToken, refreshToken);
    }

    /**
     * Replacing the tokens is what makes the former ones invalid. findSession compares the
     * presented token with these fields.
     */
    void setTokens(@NotNull String accessToken, @NotNull String refreshToken, @NotNull Instant expires) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expires = expires;
    }

    @NotNull
    String getAccessToken() {
        return accessToken;
    }

    @NotNull
    String getRefreshToken() {
        return refreshToken;
    }

    @NotNull
    Instant getCreated() {
        return created;
    }

    @NotNull
    Instant getExpires() {
        return expires;
    }

    /**
     * Gives passwords for a keystore of the user and reads the certificates of the user's keystores
     * again.
     *
     * @return {@link Result#SUCCESS}, or an error if the user has no such keystore or it cannot be
     * read with the passwords
     */
    @NotNull
    public Result updatePassword(@NotNull String keyStoreName, @NotNull KeyStorePassword keyStorePassword) {
        UserKeyStore userKeyStore = userCredentials.findKeyStore(keyStoreName);
        if (userKeyStore == null) {
            return Result.build(Error.PARAMETER_VALUE_ERROR).addMessage(keyStoreName);
        }
        userKeyStore.updatePassword(keyStorePassword);
        // Reloaded after the password is set, so the certificates of a keystore just opened become
        // visible.
        userCredentials.updateCertificates();
        return userKeyStore.isKeyStoreAccessible()
                ? Result.SUCCESS
                : Result.build(Error.PDF_CERTIFICATE_KEYSTORE_DECODE_ERROR);
    }

    /**
     * @return the certificate of the user's keystores that equals the given one, null if none.
     */
    @Nullable
    public CertificateEntry findCertificate(@Nullable CertificateEntry certificateEntry) {
        return userCredentials.getCertificateReader().findCertificate(certificateEntry);
    }

    /**
     * @return the document of the session with the id (its history part is not looked at), null if
     * there is none.
     */
    @Nullable
    public synchronized DocumentFile getFile(@NotNull DocumentId documentId) {
        return files.get(documentId.getId());
    }

    /**
     * @return the documents of the session, in the order they were added.
     */
    @NotNull
    public synchronized List<DocumentFile> getFiles() {
        return new ArrayList<>(files.values());
    }

    public synchronized void addFile(@NotNull DocumentFile documentFile) {
        // A document with an id already present replaces the earlier entry. The earlier one is not
        // closed.
        files.put(documentFile.getDocumentId(), documentFile);
    }

    /**
     * Removes a document from the session and deletes its files.
     *
     * @return false if the session has no document with the id
     */
    public boolean deleteFile(@NotNull String documentId) {
        DocumentFile documentFile;
        // Only the map removal holds the lock. Closing the document deletes files and runs outside
        // the lock.
        synchronized (this) {
            documentFile = files.remove(documentId);
        }
        return documentFile != null && documentFile.close();
    }

    /**
     * @return the folder in which the documents of the session are stored.
     * @throws IllegalStateException if there is no session
     */
    @NotNull
    public File getFolder() {
        if (folder == null) {
            throw new IllegalStateException("No session");
        }
        // Made on first use and made again if it was deleted. The result of mkdirs is not checked.
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * @return the folder of temporary files of the session.
     * @throws IllegalStateException if there is no session
     */
    @NotNull
    public synchronized WorkerDirectory getTempDirectory() {
        if (tempDirectory == null) {
            tempDirectory = new WorkerDirectory(DirectoryEntry.create(getFolder().getPath()), TEMP_DIRECTORY_ID);
        }
        return tempDirectory;
    }

    /**
     * Counts a job that runs on a document of the session; a session with running jobs does not
     * expire.
     */
    public void jobStarted() {
        runningJobs.incrementAndGet();
    }

    public void jobFinished() {
        runningJobs.decrementAndGet();
    }

    int getRunningJobs() {
        return runningJobs.get();
    }

    synchronized int getNumberOfFiles() {
        return files.size();
    }

    /**
     * Ends the session: it is no longer active, and its documents and folder are deleted.
     */
    void close() {
        // Marked inactive first, so requests stop finding the session while its documents are
        // being removed.
        active.set(false);
        // Iterates over a copy, so documents are closed without holding the lock. A document added
        // meanwhile is cleared without being closed.
        for (DocumentFile documentFile : getFiles()) {
            documentFile.close();
        }
        synchronized (this) {
            files.clear();
        }
        if (folder != null) {
            FileUtils.deleteQuietly(folder);
        }
    }
}
