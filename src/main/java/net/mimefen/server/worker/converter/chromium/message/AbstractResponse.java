package net.mimefen.server.worker.converter.chromium.message;

/**
 * A response to a command, matched to the command by its id. Responses created locally keep the id
 * -1 and so reach no command.
 */
public abstract class AbstractResponse extends Message {

    /**
     * Stays -1 when a received message has no id member.
     */
    protected int id = -1;

    public int getId() {
        return id;
    }
}
