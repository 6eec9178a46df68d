package net.mimefen.system.configuration.templates.data;

import org.jetbrains.annotations.NotNull;

/**
 * Returns fixed, empty span placeholders; the content of each span is not filled in by this class,
 * so the markup classes must stay as they are.
 */
public class TemplateDataHtml implements TemplateData {

    /**
     * @return Span with class - pageNumber
     */
    @NotNull
    public String getPageNumber() {
        return "<span class='pageNumber'></span>";
    }

    /**
     * @return Span with class - totalPages
     */
    @NotNull
    public String getTotalPages() {
        return "<span class='totalPages'></span>";
    }

    /**
     * @return Span with class - title
     */
    @NotNull
    public String getTitle() {
        return "<span class='title'></span>";
    }

}
