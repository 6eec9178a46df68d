/*
 * Holds the ordered elements a subclass parses out of a header or footer format string, and
 * exposes them through iteration, size and the list getter, which all view the same list. A
 * subclass supplies the regex and the parse step. The content-taking constructor fills the list
 * once, while the other constructor uses empty content and leaves the list empty.
 */
package net.mimefen.server.worker.toolbox.headerfooter.content.formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.server.worker.toolbox.headerfooter.content.AbstractHeaderFooterContent;
import net.mimefen.server.worker.toolbox.headerfooter.content.HeaderFooterContentType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract format class which is able to translate / apply a content field
 *
 * @param <T_FORMAT_ELEMENT> format element type
 */
public abstract class AbstractFormat<T_FORMAT_ELEMENT extends FormatElement<?>, T_TRANSLATABLE_CONTENT_TYPE>
        extends AbstractHeaderFooterContent
        implements
        Iterable<T_FORMAT_ELEMENT>, TranslatableFormat<T_TRANSLATABLE_CONTENT_TYPE> {

    @NotNull
    private final List<T_FORMAT_ELEMENT> formatElements = new ArrayList<>();

    public AbstractFormat(@Nullable final String content, @NotNull final HeaderFooterContentType heaFooContentType) {
        super(content, heaFooContentType);
        // parse runs inside this constructor, before subclass field initializers execute, so any
        // field a subclass sets in parse must carry no initializer, or the initializer would
        // overwrite it afterwards.
        this.formatElements.addAll(this.parse());
    }

    public AbstractFormat(@NotNull final HeaderFooterContentType heaFooContentType) {
        super("", heaFooContentType);
    }

    @NotNull
    @Override
    public Iterator<T_FORMAT_ELEMENT> iterator() {
        return formatElements.iterator();
    }

    /**
     * @return a matcher for this formatting instruction
     */
    @NotNull
    public Matcher getMatcher() {
        // A new Matcher on each call, so callers never share a find position.
        return getPattern().matcher(getContent());
    }

    /**
     * @return validity
     */
    public boolean isValid() {
        return getMatcher().matches();
    }

    @NotNull
    protected abstract List<T_FORMAT_ELEMENT> parse();

    @NotNull
    public List<T_FORMAT_ELEMENT> getFormatElements() {
        return formatElements;
    }

    /**
     * @return parser specific pattern
     */
    @NotNull
    protected abstract Pattern getPattern();

    /**
     * @return number of Elements
     */
    public int size() {
        return formatElements.size();
    }
}
