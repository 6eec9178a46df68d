/*
 * Resolves the server and data base folders once at construction, then maps every DirectoryName to
 * a DirectoryEntry, either the base folder itself or a sub folder of it, so later lookups are
 * plain map reads. It also creates uniquely named working folders under the TEMP entry, records
 * them in a list, and can later delete them all recursively. The lazily built shared instance
 * passes no explicit folders, so both bases come from JVM system properties or the process working
 * folder.
 */
package net.mimefen.system.configuration.directories;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.ServerType;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for handling folders!
 * <p>
 * Everything around folders have to be handled here, so we provide a central point to handle everything additional folder
 * relevant.
 */
public class Directories {

    private final static Logger LOGGER = LoggerFactory.getLogger(Directories.class);

    /**
     * Static, so names stay distinct across every instance in the JVM; getAndIncrement hands out
     * 0, 1, 2, ... without locking.
     */
    private final static AtomicInteger UNIQUE_DIR_ID = new AtomicInteger();

    private static Directories directories;

    /**
     * Every working folder made by makeWorkingDir, in creation order; removeAllWorkingDirs walks
     * this list.
     */
    private final List<DirectoryEntry> workingDirMap = new ArrayList<>();

    /**
     * Filled in initDirectories with one entry per DirectoryName value, so after construction
     * every lookup finds an entry.
     */
    private final Map<DirectoryName, DirectoryEntry> serverDirMap = new HashMap<>();

    /**
     * A null argument makes that base fall back to a system property and then to user.dir; a
     * non-null one is used as its absolute path without further checks.
     */
    public Directories(@Nullable File serverFolder, @Nullable File dataFolder) {
        initDirectories(serverFolder, dataFolder);
    }

    @NotNull
    public static Directories getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test keeps two racing threads from each building one.
        if (directories == null) {
            synchronized (Directories.class) {
                if (directories == null) {
                    directories = new Directories(null, null);
                }
            }
        }
        return directories;
    }

    @NotNull
    public DirectoryEntry getDirectory(@NotNull DirectoryName directoryName) {
        return serverDirMap.get(directoryName);
    }

    @NotNull
    public File getDirectoryFile(@NotNull DirectoryName directoryName) {
        return getDirectory(directoryName).getFile();
    }

    private void initDirectories(@Nullable File serverFolder, @Nullable File dataFolder) {
        LOGGER.debug("Initializing base folder structure");

        // user.dir is the default for both bases, so when nothing is configured the server and
        // data folders are the same path.
        String userDir = System.getProperty("user.dir");
        LOGGER.debug("   Environment: {}={}", "user.dir", userDir);

        DirectoryEntry serverDirectoryEntry = (serverFolder == null)
                ? getDirectoryFromEnvVar("mimefen.folder.server", DirectoryEntry.create(userDir))
                : DirectoryEntry.create(serverFolder.getAbsolutePath());

        DirectoryEntry dataDirectoryEntry = (dataFolder == null)
                ? getDirectoryFromEnvVar("mimefen.folder.data", DirectoryEntry.create(userDir))
                : DirectoryEntry.create(dataFolder.getAbsolutePath());

        LOGGER.debug("   Base server folder: {}", serverDirectoryEntry.getFile());
        LOGGER.debug("   Base data folder: {}", dataDirectoryEntry.getFile());

        // In both branches the parent is chosen by isDataFolder: the data base when it is true,
        // the server base otherwise.
        for (DirectoryName directoryName : DirectoryName.values()) {
            // Empty folder names are used with the base folder, theses must not be added as sub folder!
            if (StringUtils.isEmpty(directoryName.getFolderName())) {
                DirectoryEntry directoryEntry = directoryName.isDataFolder() ? dataDirectoryEntry : serverDirectoryEntry;
                serverDirMap.put(directoryName, directoryEntry);
                LOGGER.debug("   Directory: {}={}", directoryName, directoryEntry.getFile());
            } else {
                DirectoryEntry directoryEntry = DirectoryEntry.createSubFolder(directoryName.isDataFolder() ? dataDirectoryEntry : serverDirectoryEntry, directoryName);
                serverDirMap.put(directoryName, directoryEntry);
                LOGGER.debug("   Directory: {}={}", directoryName, directoryEntry.getFile());
            }
        }
    }

    @NotNull
    private DirectoryEntry getDirectoryFromEnvVar(@NotNull String environmentVariable, @NotNull DirectoryEntry defaultDirectoryEntry) {
        // Despite the parameter name, the value is read as a JVM system property (a -D option),
        // not from the process environment.
        String environmentValue = System.getProperty(environmentVariable);

        LOGGER.debug("   Environment: {}={}", environmentVariable, environmentValue);

        if (environmentValue == null || environmentValue.isEmpty()) {
            LOGGER.warn("Using default folder '{}', because environment variable '{}' is not set", defaultDirectoryEntry.getFile(), environmentVariable);
            return defaultDirectoryEntry;
        }

        File file = new File(environmentValue);

        // Only existence and readability are checked; a bad setting falls back to the default with
        // a warning instead of failing.
        if (!file.exists() || !file.canRead()) {
            LOGGER.warn("Using default folder '{}', because folder '{}' from environment variable '{}' is not usable", defaultDirectoryEntry.getFile(), file, environmentValue);
            return defaultDirectoryEntry;
        }

        return DirectoryEntry.create(environmentValue);
    }

    /**
     * Deletes depth first, children before their folder, because File.delete fails on a non-empty
     * directory. The first failure stops the walk and returns false, leaving the rest in place.
     * When listing returns null, the method returns true without deleting the folder itself.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) return true;
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Entries stay in the list after deletion; removeWorkingDir skips any whose folder no longer
     * exists as a directory.
     */
    public void removeAllWorkingDirs() {
        for (DirectoryEntry dir : workingDirMap) {
            removeWorkingDir(dir);
        }
    }

    private void removeWorkingDir(@NotNull DirectoryEntry directoryEntry) {
        if (directoryEntry.getFile().isDirectory()) {
            deleteDir(directoryEntry.getFile());
        }
    }

    @NotNull
    public DirectoryEntry makeWorkingDir(@NotNull ServerType serverType) throws ResultException {
        DirectoryEntry directoryEntry = getDirectory(DirectoryName.TEMP);
        // The TEMP folder must already exist; it is not created here.
        if (!directoryEntry.getFile().isDirectory())
            throw new ResultException(Result.build(net.mimefen.result.Error.TEMPORARY_FOLDER_ERROR).addParameter(directoryEntry.getFile().getAbsolutePath()));

        // For example, a server type named Converter with counter 3 gives converter-3- followed by
        // the current epoch milliseconds; the counter keeps names apart even within the same
        // millisecond.
        String dirName = String.format(serverType.getName().toLowerCase() + "-%d-%d", UNIQUE_DIR_ID.getAndIncrement(), System.currentTimeMillis());

        DirectoryEntry newDirectoryEntry = DirectoryEntry.createSubFolder(directoryEntry, dirName);

        // mkdirs returns false both when creation fails and when the folder already exists, so
        // either case raises the error, with the TEMP path as its parameter.
        if (!newDirectoryEntry.getFile().mkdirs()) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TEMPORARY_FOLDER_ERROR).addParameter(directoryEntry.getFile().getAbsolutePath()));
        }

        // Only folders that were actually created are recorded for later removal.
        workingDirMap.add(newDirectoryEntry);
        return newDirectoryEntry;
    }
}
