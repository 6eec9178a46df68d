package net.mimefen.system.configuration;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * The version of the program: the implementation version of its package (set when it is packaged), else the version
 * the program is built as.
 */
public class VersionInfo {

    private static final String BUILD_VERSION = "9.0";

    private final String version;

    VersionInfo() {
        // Read from the Implementation-Version of the jar manifest. It is null when the classes
        // are not run from a jar that sets it; then the build version is used.
        String implementationVersion = VersionInfo.class.getPackage().getImplementationVersion();
        this.version = StringUtils.isEmpty(implementationVersion) ? BUILD_VERSION : implementationVersion;
    }

    @NotNull
    public String getVersion() {
        return version;
    }

    /**
     * @return true for a beta version (the version names "beta")
     */
    public boolean isBeta() {
        // A case-insensitive search anywhere in the version, so "9.1-Beta2" is a beta.
        return StringUtils.containsIgnoreCase(version, "beta");
    }
}
