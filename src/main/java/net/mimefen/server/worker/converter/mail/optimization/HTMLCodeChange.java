package net.mimefen.server.worker.converter.mail.optimization;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSValue;

/**
 * A change to the CSS of a mail's HTML: it replaces the values of the CSS properties it names.
 */
public abstract class HTMLCodeChange {

    /**
     * The value to put in place of the changed one
     */
    @NotNull
    protected final String newValue;
    /**
     * Names of the CSS properties whose values this change handles
     */
    @NotNull
    protected final List<String> cssProperties = new ArrayList<>();

    /**
     * @param newValue the value to put in place of the changed one
     */
    protected HTMLCodeChange(@NotNull String newValue) {
        // The property list starts empty; subclasses add the names of the properties they handle.
        this.newValue = newValue;
    }

    /**
     * Changes the value of one of the {@link #cssProperties}
     *
     * @param cssValue value of the property
     * @return true if the value was changed
     */
    public abstract boolean applyChanges(CSSValue cssValue);

    /**
     * Changes a whole CSS rule
     *
     * @param cssRule rule
     * @return true if the rule was changed
     */
    public abstract boolean applyRuleChanges(CSSRule cssRule);

    /**
     * @return the primitive value type (a {@link org.w3c.dom.css.CSSPrimitiveValue} constant) the new value is set as
     */
    public abstract short getCSSPrimitiveValueType();
}
