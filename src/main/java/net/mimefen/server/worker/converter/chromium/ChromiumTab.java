package net.mimefen.server.worker.converter.chromium;

/**
 * One entry of the DevTools /json/list answer.
 */
public class ChromiumTab {

    /**
     * The JSON reader fills this field by name. There is no setter.
     */
    private String id;

    public String getId() {
        return id;
    }
}
