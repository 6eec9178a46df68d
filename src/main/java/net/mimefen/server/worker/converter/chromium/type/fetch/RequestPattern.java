package net.mimefen.server.worker.converter.chromium.type.fetch;

/**
 * Fetch.RequestPattern: which requests are paused (URL wildcard, resource type and stage).
 */
public class RequestPattern {

    /**
     * Gson leaves out null members when it writes the pattern.
     */
    public String urlPattern;
    public String resourceType;
    public String requestStage;
}
