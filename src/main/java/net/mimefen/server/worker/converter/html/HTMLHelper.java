package net.mimefen.server.worker.converter.html;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.parameter.schema.operation.ConverterHtmlErrorReportModeType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.http.HTTPResponse;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Static helpers for HTML documents: the base URL, the declared charset and the error report of a
 * loaded page.
 */
public final class HTMLHelper {

    /**
     * Example: "text/html; charset=\"UTF-8\"" captures UTF-8. The name stops at a space, semicolon
     * or quote, and the match ignores case.
     */
    private static final Pattern CHARSET_PATTERN = Pattern.compile("(?i)\\bcharset\\s*=\\s*[\"']?([^\\s;\"']+)");

    private HTMLHelper() {
    }

    /**
     * Sets the href of the document's base element, creating the element at the start of the head
     * if there is none.
     */
    public static void addBaseURL(@NotNull Document document, @NotNull String baseURL) {
        // Only the first base element is updated, and any further ones stay as they are.
        Element base = document.head().selectFirst("base");
        if (base == null) {
            // Placed first in the head, so it comes before any element whose URLs it should
            // resolve.
            base = document.head().prependElement("base");
        }
        base.attr("href", baseURL);
    }

    /**
     * Removes every base element from the document head.
     */
    public static void removeBaseURL(@NotNull Document document) {
        document.head().select("base").remove();
    }

    /**
     * Returns the charset declared by a meta element (charset attribute or http-equiv content
     * type), or the fallback when none is declared or the declared one is not supported.
     */
    @NotNull
    public static String getCharsetFromHTML(@NotNull Document document, @NotNull String fallback) {
        Charset charset = null;
        final Element meta = document.selectFirst("meta[charset]");
        if (meta != null) {
            // The charset attribute wins over http-equiv. An unsupported name falls through to the
            // http-equiv check.
            charset = toCharset(meta.attr("charset").trim(), null);
        }
        if (charset == null) {
            final Element httpEquiv = document.selectFirst("meta[http-equiv=content-type]");
            if (httpEquiv != null) {
                charset = getCharsetFromContentType(httpEquiv.attr("content"), null);
            }
        }
        // Returns the canonical name, so "utf-8" in the meta gives "UTF-8".
        return charset == null ? fallback : charset.name();
    }

    /**
     * Reads the charset parameter of a content type such as "text/html; charset=ISO-8859-1".
     *
     * @return the charset, or defaultCharset when there is no supported charset parameter
     */
    @Nullable
    @Contract("_, !null -> !null")
    public static Charset getCharsetFromContentType(@Nullable String contentType, @Nullable Charset defaultCharset) {
        if (StringUtils.isEmpty(contentType)) {
            return defaultCharset;
        }
        final Matcher matcher = CHARSET_PATTERN.matcher(contentType);
        if (!matcher.find()) {
            return defaultCharset;
        }
        return toCharset(matcher.group(1), defaultCharset);
    }

    @Nullable
    private static Charset toCharset(@NotNull String name, @Nullable Charset defaultCharset) {
        try {
            // isSupported throws IllegalCharsetNameException, an IllegalArgumentException, for an
            // illegal name. Illegal and unsupported names both end in the default.
            return Charset.isSupported(name) ? Charset.forName(name) : defaultCharset;
        } catch (IllegalArgumentException ex) {
            return defaultCharset;
        }
    }

    /**
     * Builds the result of a page load from the responses Chromium recorded. With report mode NONE
     * the load always succeeds; otherwise every failed response (HTTP 4xx/5xx, failed loading,
     * script exception) is listed in an UNABLE_TO_LOAD_CONTENT_FROM_URI error.
     */
    @NotNull
    public static Result buildResultWithErrorReport(@NotNull List<HTTPResponse> responses, @NotNull HTMLOptions htmlOptions) {
        if (htmlOptions.getReportMode() == ConverterHtmlErrorReportModeType.NONE) {
            return Result.SUCCESS;
        }
        // All format elements are included, so each failure line carries everything HTTPResponse
        // can format.
        final EnumSet<HTTPResponse.FormatElement> elements = EnumSet.allOf(HTTPResponse.FormatElement.class);
        final List<String> failures = new ArrayList<>();
        for (final HTTPResponse response : responses) {
            if (response.buildResult(Error.UNABLE_TO_LOAD_CONTENT_FROM_URI).isError()) {
                // Failures keep the order of the given list and are joined with ", " into one
                // error parameter.
                failures.add(response.formatMessage(elements, " ").trim());
            }
        }
        if (failures.isEmpty()) {
            return Result.SUCCESS;
        }
        return Result.build(Error.UNABLE_TO_LOAD_CONTENT_FROM_URI).addParameter(String.join(", ", failures));
    }
}
