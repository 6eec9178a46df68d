package net.mimefen.server.worker.toolbox.forms;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper class to handle XFA field names.
 */
public class XFAField {

    /**
     * Collector for XFA field name parts.
     */
    private String dataXPath;

    /**
     * XFA data I/O setting.
     */
    private Match match = Match.ONCE;

    /**
     * XFA field name according to the flat name namespace in XFA.
     */
    private String globalFieldName;

    /**
     * Constructor.
     *
     * @param dataXPath a string with a XFA specific XPath like expression.
     */
    public XFAField(@Nullable String dataXPath) {
        // A null argument leaves the path unset, and the getters then report it as empty.
        if (dataXPath != null) {
            this.dataXPath = dataXPath;
        }
    }

    /**
     * Returns the XFA specific XPath like expression.
     *
     * @return the XPath like expression
     */
    @NotNull
    public String getDataXPath() {
        // A null path reads as an empty string, so callers never have to test for null.
        return dataXPath == null ? "" : dataXPath;
    }

    /**
     * Sets the XFA specific XPath like expression.
     *
     * @param dataXPath the XPath like expression
     */
    public void setDataXPath(@NotNull String dataXPath) {
        this.dataXPath = dataXPath;
    }

    /**
     * Returns the XFA data I/O information.
     *
     * @return the XFA data I/O information
     */
    @NotNull
    public Match getMatch() {
        return match;
    }

    /**
     * Sets the XFA data I/O information.
     *
     * @param match the XFA data I/O information
     */
    public void setMatch(Match match) {
        this.match = match;
    }

    /**
     * Returns the XFA field name according to the flat name namespace in XFA.
     *
     * @return the XFA field name
     */
    @NotNull
    public String getGlobalFieldName() {
        // An unset name reads as an empty string rather than null.
        return globalFieldName == null ? "" : globalFieldName;
    }

    /**
     * Sets the XFA field name according to the flat name namespace in XFA.
     *
     * @param globalFieldName the XFA field name
     */
    public void setGlobalFieldName(@NotNull String globalFieldName) {
        this.globalFieldName = globalFieldName;
    }

    /**
     * Rips off the last segment and index of an XPath like expression, without the leading slash.
     * <p>
     * Example: "field/text[0]" => "text"
     *
     * @return the last segment of the XPath
     */
    @NotNull
    public String getLastXPathSegment() {
        if (dataXPath == null) {
            return "";
        }
        // The segment runs from after the last slash to the last opening bracket, e.g.
        // "field/text[0]" gives "text". A path with no "[" makes the end index -1 and the
        // substring call throws.
        return dataXPath.substring(dataXPath.lastIndexOf("/") + 1, dataXPath.lastIndexOf("["));
    }

    /**
     * Helper enum for defining the I/O read/write strategy of a field.
     */
    public enum Match {
        /**
         * ONCE is the default until a bind element in the template says otherwise.
         */
        ONCE,
        GLOBAL,
        REFERENCE,
    }

}
