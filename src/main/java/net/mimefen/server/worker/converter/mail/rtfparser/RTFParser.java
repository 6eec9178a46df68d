/*
 * Takes the body out of RTF in one pass over the whole text. parse() walks it character by
 * character and keeps a stack of GroupState copies, so each '{' starts with the enclosing state
 * and each '}' restores it. Control words, hex bytes and plain characters go through controlWord,
 * hexCharacter and text, which append to output only while isShown allows it. Hex bytes are
 * buffered in pendingBytes and decoded together by flushBytes when other content, a group boundary
 * or a charset change comes. The font table fills fontCharsets, which later \f words turn into
 * group charsets. Call parse() before getHTML() or getCharset().
 */
package net.mimefen.server.worker.converter.mail.rtfparser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.nodes.Entities;

/**
 * Takes the HTML or the plain text out of RTF that encapsulates it, as Outlook writes mail bodies ([MS-OXRTFEX]):
 * with embedded HTML, the text of the {\*\htmltag} groups and the text outside \htmlrtf ... \htmlrtf0 is the HTML;
 * otherwise the text of the RTF is taken as plain text and returned as HTML. Characters written as \'hh take the
 * code page of their font (\fcharset) or of the document (\ansicpg), \\uN the Unicode character.
 */
public class RTFParser {

    /**
     * Destinations whose text is not part of the body
     */
    private static final Set<String> SKIPPED_DESTINATIONS = Set.of("fonttbl", "colortbl", "stylesheet", "info",
            "pict", "object", "header", "headerl", "headerr", "headerf", "footer", "footerl", "footerr", "footerf",
            "listtable", "listoverridetable", "rsidtbl", "generator", "xmlnstbl", "themedata", "colorschememapping",
            "latentstyles", "datastore", "pgdsctbl", "filetbl", "revtbl", "mmathPr", "fldinst", "pntext", "pntxta",
            "pntxtb", "footnote", "annotation", "bkmkstart", "bkmkend", "objdata", "listtext", "userprops");

    /**
     * Windows code page of a font charset (\fcharsetN)
     */
    private static final Map<Integer, Integer> FONT_CHARSET_CODE_PAGES = Map.ofEntries(
            Map.entry(0, 1252), Map.entry(128, 932), Map.entry(129, 949), Map.entry(134, 936), Map.entry(136, 950),
            Map.entry(161, 1253), Map.entry(162, 1254), Map.entry(163, 1258), Map.entry(177, 1255),
            Map.entry(178, 1256), Map.entry(186, 1257), Map.entry(204, 1251), Map.entry(222, 874),
            Map.entry(238, 1250));

    /**
     * State of one group, inherited by its sub-groups
     */
    private static final class GroupState {
        /**
         * Text of this group and its sub-groups is dropped; set for the destinations in
         * SKIPPED_DESTINATIONS and for any \* destination other than htmltag.
         */
        boolean skip;
        /**
         * Set by {\*\htmltag...}: the group's text is shown even where skip or suppressed is set,
         * see isShown.
         */
        boolean htmlTag;
        /**
         * Set by \htmlrtf and cleared by \htmlrtf0; it lasts until the end of the current group,
         * because '}' restores the parent state.
         */
        boolean suppressed;
        /**
         * Inside the font table, \f names the font being defined instead of switching to a font.
         */
        boolean fontTable;
        int unicodeSkip = 1;
        /**
         * Charset of the current font, null if none is known; hex bytes then use the document
         * charset.
         */
        @Nullable
        Charset charset;

        /**
         * Sub-groups start from a field-by-field copy, so their changes are undone when the parent
         * state is popped back.
         */
        GroupState copy() {
            GroupState state = new GroupState();
            state.skip = skip;
            state.htmlTag = htmlTag;
            state.suppressed = suppressed;
            state.fontTable = fontTable;
            state.unicodeSkip = unicodeSkip;
            state.charset = charset;
            return state;
        }
    }

    @NotNull
    private final Reader reader;
    /**
     * Chooses the output form: the collected text as HTML, or escaped text in a pre-wrap page; it
     * also picks "\r\n" or "\n" for paragraph ends.
     */
    private boolean isRTFWithEmbeddedHTML = false;
    /**
     * Document code page from \ansicpg; used for hex bytes when the group has no font charset.
     */
    @Nullable
    private Charset charset;
    @NotNull
    private String html = "";

    // parse state
    private String rtf = "";
    /**
     * Read cursor into rtf, shared with controlWord, which moves it past \bin data.
     */
    private int pos;
    private final StringBuilder output = new StringBuilder();
    /**
     * Bytes of consecutive \'hh escapes not yet decoded, so that a character of a multibyte code
     * page such as 932 is decoded from all its bytes at once.
     */
    private final ByteArrayOutputStream pendingBytes = new ByteArrayOutputStream();
    @Nullable
    private Charset pendingCharset;
    /**
     * Font number to charset, filled from \fcharset inside the font table.
     */
    private final Map<Integer, Charset> fontCharsets = new HashMap<>();
    /**
     * Font number last named in the font table; -1 until the first \f there, so a \fcharset before
     * it is ignored.
     */
    private int currentFont = -1;
    private int charactersToSkip = 0;

    /**
     * @param reader RTF content
     */
    public RTFParser(@NotNull Reader reader) {
        this.reader = reader;
    }

    /**
     * @param isRTFWithEmbeddedHTML the RTF encapsulates HTML (\fromhtml); otherwise its text is taken as plain text
     */
    public void setIsRTFWithEmbeddedHTML(boolean isRTFWithEmbeddedHTML) {
        this.isRTFWithEmbeddedHTML = isRTFWithEmbeddedHTML;
    }

    /**
     * @return the code page of the document (\ansicpg), null if it names none
     */
    @Nullable
    public Charset getCharset() {
        return charset;
    }

    /**
     * @return the HTML taken out by {@link #parse()}
     */
    @NotNull
    public String getHTML() {
        return html;
    }

    /**
     * Parses the RTF content
     *
     * @throws ParseException if the content cannot be read, is no RTF or its groups are not balanced
     */
    public void parse() throws ParseException {
        try {
            // The whole content is read into memory; parsing then works by index.
            rtf = IOUtils.toString(reader);
        } catch (IOException ex) {
            throw new ParseException("Unable to read the RTF content", ex);
        }
        pos = 0;
        // Whitespace before the opening brace is allowed.
        while (pos < rtf.length() && Character.isWhitespace(rtf.charAt(pos))) {
            pos++;
        }
        if (!rtf.startsWith("{\\rtf", pos)) {
            throw new ParseException("The content is no RTF document");
        }

        // States of the enclosing groups; the document group itself is never pushed, so an empty
        // stack at '}' means the document ends.
        Deque<GroupState> groups = new ArrayDeque<>();
        GroupState state = null;
        // Set by \* and consumed by the next control word, which then names an ignorable
        // destination.
        boolean ignorableDestination = false;
        // True until the first token of a new group, since only a group's first control word names
        // a destination.
        boolean groupStart = false;

        while (pos < rtf.length()) {
            char c = rtf.charAt(pos);
            if (c == '{') {
                // Pending bytes belong to the state before the brace, so they are decoded before
                // the state changes.
                flushBytes();
                charactersToSkip = 0;
                if (state != null) {
                    // The parent state is saved and the child starts as its copy.
                    groups.push(state);
                    state = state.copy();
                } else {
                    state = new GroupState();
                }
                groupStart = true;
                ignorableDestination = false;
                pos++;
            } else if (c == '}') {
                flushBytes();
                charactersToSkip = 0;
                if (state == null) {
                    throw new ParseException("Unbalanced group end at position " + pos);
                }
                // Anything after the closing brace of the document group is not read.
                if (groups.isEmpty()) {
                    // end of the document group
                    state = null;
                    pos++;
                    break;
                }
                state = groups.pop();
                groupStart = false;
                pos++;
            } else if (state == null) {
                throw new ParseException("Content outside of the RTF group at position " + pos);
            } else if (c == '\\') {
                pos++;
                // A trailing backslash ends the loop with the document group still open, so
                // parse() fails below.
                if (pos >= rtf.length()) {
                    break;
                }
                char next = rtf.charAt(pos);
                if (Character.isLetter(next)) {
                    int start = pos;
                    // Letters, then an optional signed number: \fcharset204 gives word "fcharset"
                    // and parameter 204.
                    while (pos < rtf.length() && Character.isLetter(rtf.charAt(pos))) {
                        pos++;
                    }
                    String word = rtf.substring(start, pos);
                    Integer parameter = null;
                    int paramStart = pos;
                    if (pos < rtf.length() && (rtf.charAt(pos) == '-' || Character.isDigit(rtf.charAt(pos)))) {
                        pos++;
                        while (pos < rtf.length() && Character.isDigit(rtf.charAt(pos))) {
                            pos++;
                        }
                        // A lone minus sign or a number too large for an int leaves the parameter
                        // null.
                        try {
                            parameter = Integer.parseInt(rtf.substring(paramStart, pos));
                        } catch (NumberFormatException ex) {
                            parameter = null;
                        }
                    }
                    // One space after a control word is its delimiter, not text.
                    if (pos < rtf.length() && rtf.charAt(pos) == ' ') {
                        pos++;
                    }
                    // Example: in {\*\htmltag84 <p>} the \* sets ignorableDestination, so htmltag
                    // marks the group as HTML tag text; {\*\foo ...} or {\info ...} skips the
                    // group instead.
                    if (groupStart && (ignorableDestination || SKIPPED_DESTINATIONS.contains(word))) {
                        if (ignorableDestination && word.equals("htmltag")) {
                            state.htmlTag = true;
                        } else if (word.equals("fonttbl")) {
                            // The font table is skipped as text but keeps fontTable set, so its \f
                            // and \fcharset words fill fontCharsets.
                            state.fontTable = true;
                            state.skip = true;
                        } else {
                            state.skip = true;
                        }
                    }
                    // Whatever the word was, later words of this group no longer name a
                    // destination.
                    groupStart = false;
                    ignorableDestination = false;
                    controlWord(state, word, parameter);
                } else if (next == '\'') {
                    groupStart = false;
                    // Two hex digits must follow the quote, e.g. \'e9 gives 233; a malformed or
                    // truncated pair is dropped, and the cursor moves three characters either way.
                    if (pos + 2 < rtf.length()) {
                        try {
                            int value = Integer.parseInt(rtf.substring(pos + 1, pos + 3), 16);
                            hexCharacter(state, value);
                        } catch (NumberFormatException ex) {
                            // not a hex value, ignored
                        }
                    }
                    pos += 3;
                } else {
                    pos++;
                    // \* keeps groupStart, so the control word after it still counts as the
                    // group's destination.
                    if (next == '*') {
                        ignorableDestination = true;
                        continue;
                    }
                    groupStart = false;
                    controlSymbol(state, next);
                }
            } else {
                groupStart = false;
                pos++;
                // Raw line breaks and NUL characters are not content; only \par, \line or an
                // escaped break give a line end.
                if (c == '\r' || c == '\n' || c == 0) {
                    continue;
                }
                text(state, String.valueOf(c));
            }
        }
        flushBytes();
        if (state != null) {
            throw new ParseException("Unbalanced groups: the RTF document is not closed");
        }

        String content = output.toString();
        // With embedded HTML the collected text is the HTML; otherwise the plain text is escaped
        // and wrapped so that its spaces and line breaks keep their layout.
        if (isRTFWithEmbeddedHTML) {
            html = content;
        } else {
            html = "<html><body><div style=\"white-space: pre-wrap\">" + Entities.escape(content) + "</div></body></html>";
        }
    }

    private boolean isShown(@NotNull GroupState state) {
        // HTML tag text wins over skipped and \htmlrtf-suppressed state.
        if (state.htmlTag) {
            return true;
        }
        return !state.skip && !state.suppressed;
    }

    private void text(@NotNull GroupState state, @NotNull String text) {
        // Pending hex bytes come before this text, so they are decoded first.
        flushBytes();
        if (charactersToSkip > 0) {
            charactersToSkip--;
            return;
        }
        if (isShown(state)) {
            output.append(text);
        }
    }

    private void hexCharacter(@NotNull GroupState state, int value) {
        if (charactersToSkip > 0) {
            charactersToSkip--;
            return;
        }
        // Bytes of hidden text are not buffered at all.
        if (!isShown(state)) {
            return;
        }
        // Group font charset first, document code page second; if both are null, flushBytes uses
        // windows-1252.
        Charset byteCharset = state.charset != null ? state.charset : charset;
        // When the charset changes in mid-sequence, the bytes collected so far are decoded in
        // their own charset first.
        if (pendingBytes.size() > 0 && pendingCharset != byteCharset) {
            flushBytes();
        }
        pendingCharset = byteCharset;
        pendingBytes.write(value);
    }

    private void flushBytes() {
        if (pendingBytes.size() > 0) {
            Charset byteCharset = pendingCharset != null ? pendingCharset : Charset.forName("windows-1252");
            // Byte sequences that are invalid in the charset come out as replacement characters.
            output.append(new String(pendingBytes.toByteArray(), byteCharset));
            pendingBytes.reset();
        }
    }

    private void controlSymbol(@NotNull GroupState state, char symbol) {
        switch (symbol) {
            case '\\':
            case '{':
            case '}':
                text(state, String.valueOf(symbol));
                break;
            case '~':
                text(state, "\u00a0");
                break;
            case '_':
                text(state, "\u2011");
                break;
            case '\r':
            case '\n':
                // a backslash before a line break is a paragraph end
                text(state, isRTFWithEmbeddedHTML ? "\r\n" : "\n");
                break;
            default:
                // optional hyphen, index entries and unknown symbols are dropped
                charactersToSkip = 0;
                break;
        }
    }

    private void controlWord(@NotNull GroupState state, @NotNull String word, @Nullable Integer parameter) {
        if (!word.equals("u")) {
            flushBytes();
            charactersToSkip = 0;
        }
        switch (word) {
            case "ansicpg":
                if (parameter != null) {
                    // An unknown or unsupported code page leaves the previous document charset in
                    // place.
                    Charset codePage = codePage(parameter);
                    if (codePage != null) {
                        charset = codePage;
                    }
                }
                break;
            case "f":
                if (parameter != null) {
                    // Within the font table \f starts a font definition; elsewhere it switches the
                    // group to that font's charset, or to null for a font without a known charset.
                    if (state.fontTable) {
                        currentFont = parameter;
                    } else {
                        state.charset = fontCharsets.get(parameter);
                    }
                }
                break;
            case "fcharset":
                // Example: {\f1\fcharset204 ...} in the font table maps 204 to code page 1251, so
                // font 1 decodes hex bytes as windows-1251.
                if (state.fontTable && parameter != null && currentFont >= 0) {
                    Integer codePage = FONT_CHARSET_CODE_PAGES.get(parameter);
                    Charset fontCharset = codePage == null ? null : codePage(codePage);
                    if (fontCharset != null) {
                        fontCharsets.put(currentFont, fontCharset);
                    }
                }
                break;
            case "htmlrtf":
                // \htmlrtf and \htmlrtf1 hide the RTF-only text, \htmlrtf0 shows it again.
                state.suppressed = parameter == null || parameter != 0;
                break;
            case "uc":
                if (parameter != null) {
                    // Negative counts are taken as 0.
                    state.unicodeSkip = Math.max(0, parameter);
                }
                break;
            case "u":
                if (parameter != null) {
                    flushBytes();
                    int codePoint = parameter < 0 ? parameter + 65536 : parameter;
                    charactersToSkip = 0;
                    text(state, String.valueOf((char) codePoint));
                    charactersToSkip = state.unicodeSkip;
                }
                break;
            case "bin":
                if (parameter != null && parameter > 0) {
                    // \bin data is raw bytes of the given length, stepped over unparsed; the
                    // cursor never passes the end of the content.
                    pos = Math.min(rtf.length(), pos + parameter);
                }
                break;
            case "par":
            case "line":
                text(state, isRTFWithEmbeddedHTML ? "\r\n" : "\n");
                break;
            case "tab":
                text(state, "\t");
                break;
            case "emdash":
                text(state, "\u2014");
                break;
            case "endash":
                text(state, "\u2013");
                break;
            case "lquote":
                text(state, "\u2018");
                break;
            case "rquote":
                text(state, "\u2019");
                break;
            case "ldblquote":
                text(state, "\u201c");
                break;
            case "rdblquote":
                text(state, "\u201d");
                break;
            case "bullet":
                text(state, "\u2022");
                break;
            // The special-width spaces become an ordinary space.
            case "emspace":
            case "enspace":
            case "qmspace":
                text(state, " ");
                break;
            // Formatting words and other words without text are ignored.
            default:
                break;
        }
    }

    @Nullable
    private static Charset codePage(int codePage) {
        if (codePage == 65001) {
            return StandardCharsets.UTF_8;
        }
        // The first name the runtime supports wins, e.g. 1252 gives windows-1252.
        for (String name : new String[]{"windows-" + codePage, "cp" + codePage, "x-windows-" + codePage,
                "x-IBM" + codePage}) {
            try {
                if (Charset.isSupported(name)) {
                    return Charset.forName(name);
                }
            } catch (IllegalArgumentException ex) {
                // next name
            }
        }
        return null;
    }
}
