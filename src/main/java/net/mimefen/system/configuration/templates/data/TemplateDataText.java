package net.mimefen.system.configuration.templates.data;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class TemplateDataText implements TemplateData {

    private String content = "";
    private String basePath = "";
    /**
     * Stored as the string "false" or "true" rather than a boolean.
     */
    private String useSyntaxDetection = String.valueOf(false);
    private Map<String, String> textHighlight = new HashMap<>();
    private Map<String, String> syntaxHighlight = new HashMap<>();

    /**
     * @return content of the text file
     */
    @NotNull
    public String getContent() {
        return content;
    }

    /**
     * Sets the text content of the user file
     *
     * @param content The text content
     */
    public void setContent(@NotNull String content) {
        this.content = content;
    }

    /**
     * @return The path of the current resource
     */
    @NotNull
    public String getBasePath() {
        return basePath;
    }

    /**
     * Sets the path of the currently processed resource.
     *
     * @param basePath The path to set
     */
    public void setBasePath(@NotNull String basePath) {
        // Guarantees a trailing slash, so "a/b" becomes "a/b/" and "a/b/" is unchanged; an empty
        // path becomes "/".
        this.basePath = StringUtils.appendIfMissing(basePath, "/");
    }

    /**
     * @return "true" if syntax detection is enabled
     */
    @NotNull
    public String getUseSyntaxDetection() {
        return useSyntaxDetection;
    }

    /**
     * Sets the use syntax detection property value
     *
     * @param useSyntaxDetection The useSyntaxDetection value to set
     */
    public void setUseSyntaxDetection(@NotNull String useSyntaxDetection) {
        this.useSyntaxDetection = useSyntaxDetection;
    }

    /**
     * @return text highlight
     */
    @NotNull
    public Map<String, String> getTextHighlight() {
        return textHighlight;
    }

    /**
     * Sets the text highlight
     *
     * @param text The textHighlight to set
     */
    public void setTextHighlight(@NotNull Map<String, String> text) {
        // Keeps the caller's map instance rather than a copy, so later changes to it are visible
        // here.
        this.textHighlight = text;
    }

    /**
     * @return syntax highlight
     */
    @NotNull
    public Map<String, String> getSyntaxHighlight() {
        return syntaxHighlight;
    }

    /**
     * Set the syntax highlight properties
     *
     * @param syntax The syntaxHighlight to set
     */
    public void setSyntaxHighlight(@NotNull Map<String, String> syntax) {
        this.syntaxHighlight = syntax;
    }


}
