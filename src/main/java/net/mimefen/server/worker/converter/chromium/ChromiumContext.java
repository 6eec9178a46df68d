/*
 * Owns one browser context created in a Chromium instance through a DevTools socket, plus the
 * pages it creates. The constructor asks the browser-level Target domain for the context.
 * createPage creates a target, opens a dedicated socket to it, subscribes the DevTools events that
 * page needs, and records the page in a concurrent map keyed by target id. closePage closes a
 * target before its Page. closeContext closes every recorded page, disposes the context and only
 * then closes the browser socket; it is package-private, so whole-context teardown is driven from
 * within this package.
 */
package net.mimefen.server.worker.converter.chromium;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.mimefen.parameter.schema.operation.ConverterHtmlErrorReportModeType;
import net.mimefen.server.worker.converter.chromium.domain.Domain;
import net.mimefen.server.worker.converter.chromium.domain.Fetch;
import net.mimefen.server.worker.converter.chromium.domain.Log;
import net.mimefen.server.worker.converter.chromium.domain.Network;
import net.mimefen.server.worker.converter.chromium.domain.Page;
import net.mimefen.server.worker.converter.chromium.domain.PageParameter;
import net.mimefen.server.worker.converter.chromium.domain.Target;
import net.mimefen.server.worker.converter.chromium.event.Event;
import net.mimefen.server.worker.converter.chromium.event.EventHandler;
import net.mimefen.server.worker.converter.chromium.event.fetch.RequestPaused;
import net.mimefen.server.worker.converter.chromium.event.log.EntryAdded;
import net.mimefen.server.worker.converter.chromium.event.network.LoadingFailed;
import net.mimefen.server.worker.converter.chromium.event.network.RequestWillBeSent;
import net.mimefen.server.worker.converter.chromium.event.network.ResponseReceived;
import net.mimefen.server.worker.converter.chromium.event.network.ResponseReceivedExtraInfo;
import net.mimefen.server.worker.converter.chromium.event.runtime.ExceptionThrown;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChromiumContext {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChromiumContext.class);

    private static final String WEB_SOCKET_URL_TEMPLATE =
            "ws://%s:%d/devtools/page/%s";

    private final SocketService socketService;
    private final Target target;
    private final String browserContextId;
    private final URI browserUri;
    /**
     * Pages created here, keyed by target id. The map is concurrent because createPage serializes
     * only target creation, so several calls can insert at once.
     */
    private final ConcurrentHashMap<String, Page> pages = new ConcurrentHashMap<>();
    private final ChromiumSettings chromiumSettings;

    /**
     * An InterruptedException from createBrowserContext becomes an IOException, so construction
     * either yields a context id or fails.
     */
    public ChromiumContext(final @NotNull SocketService socketService, final @NotNull ChromiumSettings chromiumSettings) throws IOException {
        this.socketService = socketService;
        this.chromiumSettings = chromiumSettings;
        this.browserUri = socketService.getUri();
        this.target = new Target(this.socketService);
        try {
            this.browserContextId = this.target.createBrowserContext();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Browser context '{}' for browser with socket '{}' created", browserContextId, browserUri);
            }
        } catch (InterruptedException ex) {
            throw new IOException("Unable to create a new browser context", ex);
        }
    }

    public @NotNull String getContextId() {
        return this.browserContextId;
    }

    public @NotNull ChromiumSettings getChromiumSettings() {
        return chromiumSettings;
    }
    
    /**
     * rmList decides whether the page is dropped from the pages map; closeContext passes false and
     * leaves the entries in place. The target is closed first, and page.close() runs in finally so
     * the page is closed even when closing the target throws.
     */
    public void closePage(final @NotNull Page page, final boolean rmList) throws IOException {
      if (rmList) {
        pages.remove(page.getId());
      }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Closing page '{}' in browser context '{}'", page.getId(), this.browserContextId);
        }
        try {
          this.target.closeTarget(page.getId());
        } finally {
          page.close();
        }
    }

    private @NotNull URI buildWebSocketURI(final @NotNull String targetId) throws IOException {
        try {
            return URI.create(String.format(WEB_SOCKET_URL_TEMPLATE,
                    browserUri.getHost(),
                    browserUri.getPort(),
                    targetId));
        } catch (Exception ex) {
            throw new IOException("Unable to build web socket URI for the target");
        }
    }

    
    public @NotNull Page createPage(final @NotNull PageParameter pageParameter) throws IOException {
        String targetId;
        // Only target creation is serialized on this context; socket setup and event registration
        // for different pages run without the lock.
        synchronized(this) {
            try {
                targetId = this.target.createTarget();
            } catch (InterruptedException ex) {
                throw new IOException("Unable to create a new target", ex);
            }
        }
        // Each page gets its own socket to its target, separate from the browser-level
        // socketService held in the field.
        final SocketService socketService = SocketService.createInstance(buildWebSocketURI(targetId), chromiumSettings);

        final List<EventHandler<? extends Event, ? extends Domain>> eventHandlers = new ArrayList<>();
        // Unless the error report mode is NONE, runtime exceptions, console log entries and
        // network request, response and failure events are subscribed.
        if (!pageParameter.getHtmlOptions()
                          .getReportMode()
                          .equals(ConverterHtmlErrorReportModeType.NONE)) {
          eventHandlers.add(new EventHandler<>(ExceptionThrown.class,
                  net.mimefen.server.worker.converter.chromium.domain.Runtime.class));
          eventHandlers.add(new EventHandler<>(EntryAdded.class, Log.class));
          eventHandlers.add(new EventHandler<>(LoadingFailed.class, Network.class));
          eventHandlers.add(new EventHandler<>(RequestWillBeSent.class, Network.class));
          eventHandlers.add(new EventHandler<>(ResponseReceived.class, Network.class));
          eventHandlers.add(new EventHandler<>(ResponseReceivedExtraInfo.class, Network.class));
        }
        // With the file protocol allowed, Fetch RequestPaused is not subscribed and requests are
        // not intercepted; otherwise it is added to the list.
        if (pageParameter.getHttpOptions().isAllowFileProtocol()) {
          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("File protocol is allowed for the page '{}'. Fetch requests will not be intercepted.", targetId);
          }
        } else {
          eventHandlers.add(new EventHandler<>(RequestPaused.class, Fetch.class));  
        }
        // With report mode NONE and the file protocol allowed, the list stays empty and no
        // registration call is made.
        if (!eventHandlers.isEmpty()) {
          socketService.registerEvents(eventHandlers);
        }
        final Page page = new Page(targetId, socketService, pageParameter);

        this.pages.put(targetId, page);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("All open pages in browser context '{}': {}", this.browserContextId, this.pages);
        }
        return page;
    }

    /**
     * An IOException from any closePage ends the loop at once, skipping both context disposal and
     * socket closing. Once disposal is reached, the browser socket is closed in finally even if
     * disposal throws.
     */
    void closeContext() throws IOException {
      for(Map.Entry<String, Page> pageEntry: this.pages.entrySet()) {
        this.closePage(pageEntry.getValue(), false);
      }
      try {
        this.target.disposeBrowserContext();
      } finally {
        this.socketService.close();
      }
    }
    
    @TestOnly
    public int getPagesCount() {
      return this.pages.size();
    }

}
