/*
 * Builds one Executable per ExecutableName value up front, all below the same bin folder, and
 * hands them out by name or as a subset copied into an EnumMap.
 */
package net.mimefen.system.configuration.executable;

import java.io.File;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ExecutableManager {

    private final Map<ExecutableName, Executable> executableList = new HashMap<>();

    public ExecutableManager(File binFolder) {
        for (ExecutableName executableName : ExecutableName.values()) {
            executableList.put(executableName, ExecutableFactory.getExecutable(executableName, binFolder));
        }
    }

    @NotNull
    public Executable getExecutable(ExecutableName name) {
        return executableList.get(name);
    }

    @NotNull
    public EnumMap<ExecutableName, Executable> getExecutables(EnumSet<ExecutableName> executableNameSet) {
        final EnumMap<ExecutableName, Executable> executableNameExecutableEnumMap = new EnumMap<>(ExecutableName.class);
        // The returned map is new, but its values are the shared instances, so a status change on
        // one is seen by every caller.
        for (ExecutableName executableName : executableNameSet) {
            executableNameExecutableEnumMap.put(executableName, getExecutable(executableName));
        }
        return executableNameExecutableEnumMap;
    }
}
