package net.mimefen.pdf.optionalcontent;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.jetbrains.annotations.NotNull;

/**
 * An optional content membership dictionary (/OCMD), whose visibility depends on the groups in its
 * /OCGs entry. The groups are handled as {@link PDOptionalContentGroups}, which writes them back as
 * one dictionary or an array.
 */
public class PDOptionalContentMembershipDictionary extends PDPropertyList {

    /**
     * Creates a new, empty membership dictionary.
     */
    public PDOptionalContentMembershipDictionary() {
        // /Type /OCMD sets the new dictionary apart from a group dictionary, which is /OCG.
        getCOSObject().setItem(COSName.TYPE, ExtendedCOSName.OCMD);
    }

    /**
     * Wraps an existing membership dictionary.
     *
     * @param dictionary Membership dictionary
     */
    public PDOptionalContentMembershipDictionary(@NotNull COSDictionary dictionary) {
        super(dictionary);
    }

    /**
     * Returns the groups of the /OCGs entry. Changes to the returned groups are written back into
     * this dictionary.
     *
     * @return Groups; empty if the entry is missing or holds neither a dictionary nor an array
     */
    public @NotNull PDOptionalContentGroups getOCGs() {
        // /OCGs may hold one group dictionary or an array of them. Both shapes are kept so the
        // groups can be written back in the same form.
        COSBase ocgs = getCOSObject().getDictionaryObject(COSName.OCGS);
        if (ocgs instanceof COSDictionary) {
            return new PDOptionalContentGroups(getCOSObject(), (COSDictionary) ocgs);
        } else if (ocgs instanceof COSArray) {
            return new PDOptionalContentGroups(getCOSObject(), (COSArray) ocgs);
        }
        // A missing entry or any other value gives empty groups that still write into this
        // dictionary.
        return new PDOptionalContentGroups(getCOSObject());
    }

    /**
     * Writes the given groups into the /OCGs entry.
     *
     * @param groups Groups to set
     */
    public void setOCGs(@NotNull PDOptionalContentGroups groups) {
        // The groups object decides whether the entry is written as a dictionary or an array.
        groups.copyToAnotherContext(getCOSObject());
    }
}
