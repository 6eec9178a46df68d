/*
 * Lists the request methods; fromName returns the constant with exactly that name and falls back
 * to GET for any unknown name.
 */
package net.mimefen.server.worker.converter.http;

public enum HTTPMethod {
    GET,
    POST,
    PUT,
    DELETE,
    PATCH,
    HEAD,
    OPTIONS;

    public static HTTPMethod fromName(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException ex) {
            return GET;
        }
    }

}
