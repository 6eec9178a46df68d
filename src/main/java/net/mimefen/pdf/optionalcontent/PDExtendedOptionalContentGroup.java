package net.mimefen.pdf.optionalcontent;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An optional content group with access to its usage dictionary (/Usage).
 */
public class PDExtendedOptionalContentGroup extends PDOptionalContentGroup {

    /**
     * Creates a new optional content group.
     *
     * @param name Name of the group
     */
    public PDExtendedOptionalContentGroup(@NotNull String name) {
        super(name);
    }

    /**
     * Wraps an existing optional content group dictionary.
     *
     * @param dictionary Group dictionary, its /Type must be /OCG
     */
    public PDExtendedOptionalContentGroup(@NotNull COSDictionary dictionary) {
        super(dictionary);
    }

    /**
     * Returns the usage of this group. A group without usage dictionary gets an empty usage, which
     * is not stored in the group.
     *
     * @return Usage of the group
     */
    public @NotNull PDUsage getUsage() {
        // Indirect references are resolved. A value that is not a dictionary is handled like a
        // missing entry.
        COSBase usage = getCOSObject().getDictionaryObject(ExtendedCOSName.USAGE);
        // With null the usage is empty and is not put into the group, so setUsage is needed to
        // keep it.
        return new PDUsage(usage instanceof COSDictionary ? (COSDictionary) usage : null);
    }

    /**
     * Sets the usage of this group.
     *
     * @param usage Usage to set, null removes the usage dictionary
     */
    public void setUsage(@Nullable PDUsage usage) {
        getCOSObject().setItem(ExtendedCOSName.USAGE, usage);
    }
}
