/*
 * Runnable that has a ServerManager update its status on each run; until setApplicationServer
 * supplies one, runs do nothing.
 */
package net.mimefen.application.status;

import net.mimefen.server.ServerManager;

import org.jetbrains.annotations.Nullable;

public class StatusCollector implements Runnable {

    @Nullable
    private ServerManager serverManager = null;

    public void setApplicationServer(ServerManager serverManager) {
        this.serverManager = serverManager;
    }

    @Override
    public void run() {
        if (serverManager == null) {
            return;
        }
        serverManager.updateStatus();
    }
}
