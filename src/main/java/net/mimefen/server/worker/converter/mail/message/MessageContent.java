package net.mimefen.server.worker.converter.mail.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.nodes.Entities;

/**
 * The body of a mail message, collected from its text parts. Of the parts of a multipart/alternative the HTML ones
 * are shown if there are any, else the plain text ones. The other parts are shown one after the other if the message
 * is multipart/mixed; otherwise the first one is the body (the others are resources of a multipart/related one).
 */
public class MessageContent {

    /**
     * One text part of the body
     */
    private static final class BodyPart {
        @NotNull
        private final String content;
        private final boolean isHtml;
        private final boolean isAlternative;

        private BodyPart(@NotNull String content, boolean isHtml, boolean isAlternative) {
            this.content = content;
            this.isHtml = isHtml;
            this.isAlternative = isAlternative;
        }
    }

    @NotNull
    private final List<BodyPart> bodyParts = new ArrayList<>();
    private boolean multipartMixed = false;

    /**
     * Adds a text part of the message
     *
     * @param content       text or HTML of the part
     * @param disposition   Content-Disposition of the part; a part marked "attachment" is no body
     * @param isHtml        the content is HTML
     * @param isAlternative the part belongs to a multipart/alternative
     */
    public void addBody(@Nullable String content, @Nullable String disposition, boolean isHtml, boolean isAlternative) {
        // Null content is dropped. A part marked "attachment" (trimmed, case ignored) is dropped
        // too; a null disposition counts as body.
        if (content == null || "attachment".equalsIgnoreCase(StringUtils.trim(disposition))) {
            return;
        }
        bodyParts.add(new BodyPart(content, isHtml, isAlternative));
    }

    /**
     * Adds an HTML body (e.g. converted from RTF)
     *
     * @param content HTML
     */
    public void addHtmlBody(@Nullable String content) {
        addBody(content, null, true, false);
    }

    /**
     * @param multipartMixed the message is multipart/mixed, so all its text parts are shown
     */
    public void setMultipartMixed(boolean multipartMixed) {
        this.multipartMixed = multipartMixed;
    }

    @NotNull
    private List<BodyPart> getShownParts() {
        // Decided over all parts before the loop, so a plain text alternative is dropped even when
        // it was added before the HTML one.
        boolean hasHtmlAlternative = bodyParts.stream().anyMatch(part -> part.isAlternative && part.isHtml);
        List<BodyPart> shown = new ArrayList<>();
        boolean hasMainPart = false;
        for (BodyPart part : bodyParts) {
            if (part.isAlternative) {
                // Keeps the HTML alternatives if any exist, else the plain text ones.
                if (part.isHtml == hasHtmlAlternative) {
                    shown.add(part);
                }
            } else if (multipartMixed || !hasMainPart) {
                shown.add(part);
                hasMainPart = true;
            }
        }
        return shown;
    }

    /**
     * @return true if the shown body has no HTML part, so it is plain text
     */
    public boolean isPlain() {
        // With no parts the body counts as plain.
        return getShownParts().stream().noneMatch(part -> part.isHtml);
    }

    /**
     * Returns the shown body parts. If all of them are plain text they are returned as text, one after the other;
     * otherwise each plain text part is turned into HTML (escaped, line breaks kept) and each HTML part is returned
     * as it is.
     *
     * @return list of text or HTML contents
     */
    @NotNull
    public List<String> getBodies() {
        List<BodyPart> shown = getShownParts();
        boolean plain = isPlain();
        List<String> bodies = new ArrayList<>();
        for (BodyPart part : shown) {
            if (plain || part.isHtml) {
                bodies.add(part.content);
            } else {
                // Escaping keeps the text from being read as markup; pre-wrap keeps its line
                // breaks and spaces.
                bodies.add("<div style=\"white-space: pre-wrap\">" + Entities.escape(part.content) + "</div>");
            }
        }
        return bodies;
    }
}
