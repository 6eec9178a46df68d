/*
 * Wraps one usage application dictionary, which pairs an Event name with a Category array of usage
 * names and an OCGs array of groups. PDExtendedOptionalContentProperties builds one for each usage
 * event, with a single group and the event's own name as the category. It later reads getOCGS to
 * strip a removed group and drops the dictionary once that array is empty.
 */
package net.mimefen.pdf.optionalcontent;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;

public class PDUsageApplicationDictionary implements COSObjectable {

    private final COSDictionary dictionary;

    public PDUsageApplicationDictionary(COSDictionary dictionary) {
        this.dictionary = dictionary;
    }

    public PDUsageApplicationDictionary(PDUsageEvent event, PDOptionalContentGroup[] groups, COSName[] categories) {
        dictionary = new COSDictionary();
        // Event and Category are written together or not at all, because both event and categories
        // must be non-null.
        if (event != null && categories != null) {
            dictionary.setItem(ExtendedCOSName.EVENT, event.getName());
            COSArray category = new COSArray();
            for (COSName name : categories) {
                category.add(name);
            }
            dictionary.setItem(ExtendedCOSName.CATEGORY, category);
        }
        // Each group's own COS dictionary is added rather than a copy, so later edits to a group
        // show through this array.
        if (groups != null) {
            COSArray ocgs = new COSArray();
            for (PDOptionalContentGroup group : groups) {
                ocgs.add(group.getCOSObject());
            }
            dictionary.setItem(COSName.OCGS, ocgs);
        }
    }

    public COSName getEvent() {
        return dictionary.getCOSName(ExtendedCOSName.EVENT);
    }

    public COSArray getCategory() {
        COSBase category = dictionary.getDictionaryObject(ExtendedCOSName.CATEGORY);
        if (!(category instanceof COSArray)) {
            return null;
        }
        return (COSArray) category;
    }

    /**
     * Returns null unless OCGs is an array, stored directly or as a reference.
     */
    public COSArray getOCGS() {
        COSBase ocgs = dictionary.getDictionaryObject(COSName.OCGS);
        if (!(ocgs instanceof COSArray)) {
            return null;
        }
        return (COSArray) ocgs;
    }

    @Override
    public COSBase getCOSObject() {
        return dictionary;
    }
}
