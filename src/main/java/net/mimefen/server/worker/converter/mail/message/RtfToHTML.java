package net.mimefen.server.worker.converter.mail.message;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.MinimalHTMLWriter;
import javax.swing.text.rtf.RTFEditorKit;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Entities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns plain RTF (an Outlook body that encapsulates neither HTML nor text) into HTML: the RTF is read into a styled
 * document by Swing's RTF reader and written out as HTML. The text is escaped, except for the image tags
 * (&lt;img src="cid:..."&gt;) that stand in the RTF for the inline pictures of the message.
 */
public final class RtfToHTML {

    /**
     * Conversion failures are logged here and not thrown, so callers always get a string back.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(RtfToHTML.class);

    /**
     * An escaped inline image tag put into the RTF text
     */
    private static final Pattern ESCAPED_IMAGE_TAG = Pattern.compile("&lt;img src=&quot;(cid:[^&\"<>]*)&quot;&gt;");

    private RtfToHTML() {
    }

    /**
     * Writes the text of its elements escaped as HTML
     */
    private static final class EscapingHTMLWriter extends MinimalHTMLWriter {

        private EscapingHTMLWriter(Writer writer, StyledDocument document) {
            super(writer, document);
        }

        @Override
        protected void text(Element element) throws IOException, BadLocationException {
            String content = getText(element);
            // A leaf's text can end with its paragraph's line break. Only that one trailing "\n"
            // is dropped, so a run made only of a line break writes nothing.
            if (content.endsWith("\n")) {
                content = content.substring(0, content.length() - 1);
            }
            if (!content.isEmpty()) {
                // The text is escaped before the match, so only the exact escaped image tag is
                // turned back into markup. The pattern allows no &, quote or angle bracket in the
                // cid, so the restored src value cannot leave its attribute.
                String escaped = Entities.escape(content);
                Matcher matcher = ESCAPED_IMAGE_TAG.matcher(escaped);
                write(matcher.replaceAll("<img src=\"$1\">"));
            }
        }
    }

    /**
     * Converts RTF to HTML
     *
     * @param reader RTF content
     * @return HTML, an empty string if the RTF cannot be read
     */
    @NotNull
    public static String rtfToHtml(@NotNull Reader reader) {
        try {
            RTFEditorKit rtfEditorKit = new RTFEditorKit();
            // The default document of the RTF kit is a DefaultStyledDocument, which is what makes
            // this cast hold.
            DefaultStyledDocument document = (DefaultStyledDocument) rtfEditorKit.createDefaultDocument();
            rtfEditorKit.read(reader, document, 0);
            StringWriter writer = new StringWriter();
            new EscapingHTMLWriter(writer, document).write();
            return writer.toString();
        } catch (IOException | BadLocationException ex) {
            LOGGER.warn("Unable to convert the RTF content to HTML", ex);
            return "";
        }
    }
}
