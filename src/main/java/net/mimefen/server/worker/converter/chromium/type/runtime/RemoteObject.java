package net.mimefen.server.worker.converter.chromium.type.runtime;

/**
 * Runtime.RemoteObject: the value of an evaluated expression or a thrown exception.
 */
public class RemoteObject {

    public String type;
    /**
     * Primitive value (Boolean, Double, String), null for objects and undefined.
     */
    public Object value;
    /**
     * When present, it is appended after text in the report of a script exception.
     */
    public String description;
}
