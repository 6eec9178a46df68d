package net.mimefen.server;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.mimefen.ws.rest.beans.status.ApplicationServerStatusBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shuts down all registered servers when called: first a graceful stop, then an abort of the
 * remaining workers if any are still active.
 */
public class ServerManager implements Callable<Integer> {

  /**
   * Class logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(ServerManager.class);

  /**
   * Up to 30 rounds per mode; with the 1000 ms pause from the second round on, each mode waits at
   * most about 29 seconds.
   */
  private static final int MAX_LOOPS = 30;

  private static final int INTERRUPT_WAIT_INTERVAL = 1000;

  private final EnumMap<ServerType, ServerHolder> applicationServer = ServerType.buildApplicationServer();

  private final List<ServerHolder> finishedServer = new ArrayList<>();

  /**
   * Returns the server instance for the given server type.
   *
   * @param serverType server type
   * @return server instance
   */
  @Nullable
  public Server getServer(@NotNull ServerType serverType) {
    // Throws NullPointerException if no holder is registered for the type; the holder's server
    // itself may be null.
    return applicationServer.get(serverType).getServer();
  }

  /**
   * Returns the web service status for the given server type.
   *
   * @param serverType     server type
   * @param includeBootState include the boot state of the server
   * @return web service status
   */
  @NotNull
  public ApplicationServerStatusBean getStaus(@NotNull ServerType serverType, boolean includeBootState) {
    return applicationServer.get(serverType).getStaus(includeBootState);
  }

  /**
   * Adds a new application server.
   *
   * @param serverType server type
   * @param serverHolder server holder instance
   */
  public synchronized void addApplicationServer(@NotNull ServerType serverType, @NotNull ServerHolder serverHolder) {
    applicationServer.put(serverType, serverHolder);
  }

  /**
   * Aborts all workers of all servers for a given session id.
   *
   * @param sessionId session id
   */
  public void closeSession(String sessionId) {
    for (ServerHolder serverHolder: applicationServer.values()) {
      if (serverHolder.getServer() != null) {
        serverHolder.getServer().abortAllWorkers(sessionId);
      }
    }
  }

  /**
   * Updates the status of all servers.
   */
  public void updateStatus() {
    for (Map.Entry<ServerType, ServerHolder> serverEntry : applicationServer.entrySet()) {
      Server server = serverEntry.getValue().getServer();
      if (server == null) {
        continue;
      }
      server.updateStatus();
    }
  }

  /**
   * Shutdown or abort all servers.
   *
   * @param mode mode
   * @return number of active worker
   */
  private int shutdownServers(@NotNull Mode mode) {

    // Shared across all servers and rounds, so the waiting message appears about every fifth busy
    // check overall, not per server.
    int messageCount = 0;
    int countServer;
    int loops = 0;

    do {

      loops++;
      countServer = 0;

      for (ServerHolder serverHolder: applicationServer.values()) {
        // finishedServer persists between calls, so servers that stopped during STOP are skipped
        // in the following ABORT pass.
        if (serverHolder != null && serverHolder.getServer() != null && !finishedServer.contains(serverHolder)) {
          // fire only on first round
          if (loops <= 1) {
            switch (mode) {
              case STOP:
                LOGGER.info(
                    "Stopping web service '{}'",
                    serverHolder.getServer().getServerType().getName()
                );
                serverHolder.getServer().shutdown();
                break;
              case ABORT:
                LOGGER.info(
                    "Aborting web service '{}'",
                    serverHolder.getServer().getServerType().getName()
                );
                // A null session id aborts the workers of every session.
                serverHolder.getServer().abortAllWorkers(null);
                break;
            }
          }
          int count = serverHolder.getServer().getNumberOfActiveWorkers();
          if (count == 0) {
            finishedServer.add(serverHolder);
            // A server that reaches zero workers in a later round is marked finished without the
            // "stopped" log line.
            if (loops <= 1) {
              LOGGER.info(
                  "Web service '{}' stopped",
                  serverHolder.getServer().getServerType().getName()
              );
            }
          } else {
            // print only every 5 run/check to avoid spamming
            if (messageCount >= 5) {
              LOGGER.info(
                  "Waiting for '{}' remaining '{}' instance(s)",
                  count,
                  serverHolder.getServer().getServerType().getName()
              );
              messageCount = 0;
            }
            messageCount++;
          }
          countServer += count;
        }
      }

      // The first round only issues the stop or abort commands and never sleeps, so a second check
      // follows at once.
      if (loops > 1) {
        // wait while there are still active workers
        if (countServer > 0) {
          try {
            TimeUnit.MILLISECONDS.sleep(INTERRUPT_WAIT_INTERVAL);
          } catch (InterruptedException e) {
            // On interrupt the loop ends early and returns the last count; the interrupt flag is
            // not restored.
            break;
          }
        }
      }

    } while (countServer > 0 && loops < MAX_LOOPS);

    // Total active workers from the last round; greater than zero means the time limit ran out or
    // the wait was interrupted.
    return countServer;
  }

  @Override
  public Integer call() {
    // default shutdown call
    int count = shutdownServers(Mode.STOP);
    // Abort is only tried when the graceful stop left workers running; the returned count is what
    // still remains after that.
    if (count > 0) {
      count = shutdownServers(Mode.ABORT);
    }

    return count;
  }

  /**
   * Shutdown mode of the servers.
   */
  enum Mode {
    STOP,
    ABORT
  }
}
