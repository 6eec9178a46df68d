package net.mimefen.parameter.schema;

import net.mimefen.parameter.schema.operation.FileDataSourceType;

/**
 * Data handed to an operation either inline (the element's value, BASE64 encoded for binary data)
 * or by reference (the uri the data shall be loaded from), as selected by the source.
 *
 * @param <T> type of the inline value: {@code byte[]} for binary data, {@code String} for text
 *            such as PEM data
 */
public interface FileDataType<T> {

    T getValue();

    void setValue(T value);

    /**
     * The getters fall back to defaults, so only the isSet methods tell whether a value was given
     * at all.
     */
    boolean isSetValue();

    /**
     * @return where the data is found; VALUE when not given
     */
    FileDataSourceType getSource();

    void setSource(FileDataSourceType value);

    /**
     * False means getSource still reports VALUE.
     */
    boolean isSetSource();

    /**
     * @return the uri of the data (only used if the source is URI); empty when not given
     */
    String getUri();

    /**
     * Ignored unless the source is URI.
     */
    void setUri(String value);

    boolean isSetUri();
}
