package net.mimefen.server.worker.converter.chromium.event.network;

/**
 * Network.loadingFailed: a request failed, errorText is a net error such as "net::ERR_FAILED".
 */
public class LoadingFailed extends NetworkEvent {

    /**
     * May be null, and ResponseCollector then treats it as an empty text.
     */
    public String errorText;
    public boolean canceled;
}
