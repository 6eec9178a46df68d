package net.mimefen.server.worker.converter.chromium.type.dom;

/**
 * DOM.Node (only the id is read).
 */
public class Node {

    /**
     * This is the only member read. Gson ignores the other Node members in the JSON.
     */
    public int nodeId;
}
