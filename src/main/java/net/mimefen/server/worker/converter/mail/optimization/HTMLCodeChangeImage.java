/*
 * Rewrites image URLs in CSS background values. When the HTML options ask for image download, the
 * first URL is replaced by the image fetched over HTTP as base64. Otherwise the whole value
 * becomes the constructor's replacement text. Values holding data: URIs are left alone, and
 * rule-level changes are never applied.
 */
package net.mimefen.server.worker.converter.mail.optimization;

import java.net.URI;

import net.mimefen.server.worker.converter.html.HTMLOptions;
import net.mimefen.server.worker.converter.http.HTTPHelper;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.converter.http.request.HTTPGetRequest;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.css.CSSPrimitiveValue;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSValue;
import org.w3c.dom.css.CSSValueList;

public abstract class HTMLCodeChangeImage extends HTMLCodeChange {

    protected HTTPOptions httpOptions;
    private final HTMLOptions htmlOptions;

    HTMLCodeChangeImage(
            @NotNull final String newValue,
            @NotNull HTMLOptions htmlOptions,
            @NotNull HTTPOptions httpOptions) {
        super(newValue);

        cssProperties.add("background");
        cssProperties.add("background-image");

        this.httpOptions = httpOptions;
        this.htmlOptions = htmlOptions;
    }

    @Override
    public boolean applyChanges(CSSValue cssValue) {
        boolean singleEntry = false;

        // Try to detect multiple backgrounds
        try {
            // Inline data: URIs are already embedded, so such values are left untouched and
            // reported as unchanged.
            if (cssValue.getCssText().contains("data:")) {
                return false;
            }
            CSSValueList valueList = (CSSValueList) cssValue;
            int length = valueList.getLength();
            // A length of zero is taken as a single value: the loop then runs once on cssValue
            // itself rather than on a list item.
            if (length == 0) {
                length = 1;
                singleEntry = true;
            }

            for (int i = 0; i < length; i++) {
                CSSValue singleValue = singleEntry ? valueList : valueList.item(i);

                if (singleValue.getCssValueType() == CSSValue.CSS_PRIMITIVE_VALUE &&
                        ((CSSPrimitiveValue) singleValue).getPrimitiveType() == CSSPrimitiveValue.CSS_URI) {

                    // Only the first URI entry is handled; the method returns right after it, so
                    // later backgrounds in a list stay unchanged.
                    if (this.htmlOptions.isDownloadImages()) {
                        final URI uri = HTTPHelper.createURI(((CSSPrimitiveValue) singleValue).getStringValue());
                        final HTTPGetRequest httpGetRequest = new HTTPGetRequest(uri, this.httpOptions);
                        ((CSSPrimitiveValue) singleValue).setStringValue(getCSSPrimitiveValueType(), HTTPHelper.downloadImageBASE64(httpGetRequest));
                        return true;
                    } else {
                        // Without download, the whole value is replaced, not only its URI entry.
                        cssValue.setCssText(newValue);
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            // value cannot be handled, leave it unchanged
            return false;
        }
        // No URI entry was found, so nothing changed.
        return false;
    }

    @Override
    public boolean applyRuleChanges(CSSRule cssRule) {
        return false;
    }
}
