package net.mimefen.server.worker.toolbox.forms;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper class for the I/O of XML elements.
 */
public class XMLDataField {

    /**
     * Collector for name parts.
     */
    private final StringBuilder name = new StringBuilder();

    /**
     * The value of the field.
     */
    @Nullable
    private String value;

    /**
     * Flag to identify xhtml rich text content.
     */
    private boolean isRichText = false;

    /**
     * Append a name part.
     *
     * @param nameSegment element name
     */
    public void appendName(@Nullable String nameSegment) {
        if (nameSegment == null) {
            return;
        }
        // Parts are joined with dots, e.g. "form", "field" gives "form.field". A null part is
        // skipped and adds no separator.
        if (this.name.length() > 0) {
            this.name.append(".");
        }
        this.name.append(nameSegment);
    }

    /**
     * Returns the XML data element name.
     *
     * @return the name
     */
    @NotNull
    public String getName() {
        // An empty string means no part was appended yet.
        return name.toString();
    }

    /**
     * Returns the element value.
     *
     * @return the value
     */
    @Nullable
    public String getValue() {
        // Null means no value has been set.
        return value;
    }

    /**
     * Sets the element value.
     *
     * @param value the value
     */
    public void setValue(@Nullable String value) {
        this.value = value;
    }

    /**
     * Returns the flag to indicate xhtml rich text content.
     *
     * @return the flag
     */
    public boolean isRichText() {
        return isRichText;
    }

    /**
     * Sets the flag to indicate xhtml rich text content.
     *
     * @param richText the flag
     */
    public void setRichText(boolean richText) {
        isRichText = richText;
    }

}
