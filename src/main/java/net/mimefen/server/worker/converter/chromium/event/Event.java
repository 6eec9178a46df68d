package net.mimefen.server.worker.converter.chromium.event;

/**
 * Base of the event payloads (the "params" of an event notification), read with Gson. The CDP
 * event name is the domain class name and the uncapitalized class name, e.g. Fetch +
 * RequestPaused = "Fetch.requestPaused" (see EventHandler).
 */
public abstract class Event {
}
