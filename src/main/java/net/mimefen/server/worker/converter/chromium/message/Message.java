package net.mimefen.server.worker.converter.chromium.message;

/**
 * A message received over the DevTools socket: a command response (ResultResponse,
 * ErrorResponse) or an event notification (Method).
 */
public abstract class Message {
}
