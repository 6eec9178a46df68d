package net.mimefen.server.worker.toolbox.images;

/**
 * <p>ImageFormatName class.</p>
 *
 */
public enum ImageFormatName {

    /**
     * Each constant holds the lower-case file extension returned by getValue.
     */
    JPG("jpg"), PNG("png"), TIF("tif"), GIF("gif"), BMP("bmp"), SVG("svg");

    ImageFormatName(String value) {
        this.value = value;
    }

    private final String value;

    /**
     * <p>Getter for the field <code>value</code>.</p>
     *
     * @return a {@link java.lang.String} object
     */
    public String getValue() {
        return value;
    }

}
