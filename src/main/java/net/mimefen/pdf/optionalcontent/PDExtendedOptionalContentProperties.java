package net.mimefen.pdf.optionalcontent;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps optional content properties so every accessor creates a missing dictionary or array on
 * demand and stores it back, so callers always get a live entry to edit.
 */
public class PDExtendedOptionalContentProperties extends PDOptionalContentProperties {

    public PDExtendedOptionalContentProperties(@Nullable PDOptionalContentProperties optionalContentProperties) {
        // A null wrapper or one without a COS object starts from an empty dictionary; otherwise
        // edits go straight into the dictionary the given properties already hold.
        super(optionalContentProperties != null && optionalContentProperties.getCOSObject() != null
                ? optionalContentProperties.getCOSObject()
                : new COSDictionary());
    }

    /**
     * Get the dictionary containing the optional contents properties.
     *
     * @return dictionary containing the optional contents properties
     */
    @NotNull
    public COSDictionary getCOSDictionary() {
        return (COSDictionary) getCOSObject();
    }

    /**
     * Get the D containing the default viewing optional content configuration dictionary.
     *
     * @return dictionary containing D entry
     */
    @NotNull
    public COSDictionary getD() {
        // Throws a ClassCastException if D is present but is not a dictionary; only a missing D is
        // replaced.
        COSDictionary d = (COSDictionary) getCOSDictionary().getDictionaryObject(COSName.D);
        if (d == null) {
            d = new COSDictionary();
            getCOSDictionary().setItem(COSName.D, d);
        }
        return d;
    }

    /**
     * Get the OCGs array which contains all OGCs.
     *
     * @return all ocgs
     */
    @NotNull
    public COSArray getOCGs() {
        return getArrayEntry(getCOSDictionary(), COSName.OCGS);
    }

    /**
     * Get the OFF array.
     *
     * @return off state
     */
    @NotNull
    public COSArray getOFFState() {
        return getArrayEntry(getD(), COSName.OFF);
    }

    /**
     * Get the ON array.
     *
     * @return on state
     */
    @NotNull
    public COSArray getONState() {
        return getArrayEntry(getD(), COSName.ON);
    }

    /**
     * Get the AS array.
     *
     * @return auto state
     */
    @NotNull
    public COSArray getAS() {
        return getArrayEntry(getD(), COSName.AS);
    }

    /**
     * Get order array.
     *
     * @return order array
     */
    @NotNull
    public COSArray getOrder() {
        return getArrayEntry(getD(), COSName.ORDER);
    }

    /**
     * Get the RBGroups array.
     *
     * @return rb groups
     */
    @NotNull
    public COSArray getRBGroups() {
        return getArrayEntry(getD(), COSName.getPDFName("RBGroups"));
    }

    /**
     * Any entry that is missing or does not resolve to an array, such as a single group reference,
     * is overwritten with a new empty array, so a non-array value there is lost.
     */
    @NotNull
    private COSArray getArrayEntry(COSDictionary containingDictionary, COSName name) {
        COSBase entry = containingDictionary.getDictionaryObject(name);
        COSArray array;
        if (!(entry instanceof COSArray)) {
            array = new COSArray();
            containingDictionary.setItem(name, array);
        } else {
            array = (COSArray) entry;
        }
        return array;
    }

    /**
     * Remove the optional content group with the given name from the OCGs, ON, OFF and AS arrays.
     *
     * @param groupName name of the group to remove
     */
    public void removeHiddenContentGroup(@Nullable COSName groupName) {
        // Removes the group by its Name string, so every group with a matching Name counts, yet
        // each array loses at most its first match.
        if (groupName == null) {
            return;
        }
        removeGroup(getOCGs(), groupName);
        removeGroup(getONState(), groupName);
        removeGroup(getOFFState(), groupName);
        COSArray as = getAS();
        // Removals are collected first and applied after the loop, because removing from the AS
        // array while iterating it would break the iteration.
        List<COSBase> removedEntries = new ArrayList<>();
        for (COSBase entry : as) {
            PDUsageApplicationDictionary uad = getAsUsageApplicationDictionary(entry);
            if (uad == null) {
                continue;
            }
            COSArray ocgs = uad.getOCGS();
            if (ocgs == null) {
                continue;
            }
            removeGroup(ocgs, groupName);
            // A usage application entry left with no groups is dropped from AS; entries with a
            // missing OCGs array are kept as they are.
            if (ocgs.size() <= 0) {
                removedEntries.add(entry);
            }
        }
        for (COSBase removed : removedEntries) {
            as.remove(removed);
        }
    }

    /**
     * Add the optional content group with the given state as {@code hidden} optional content group.
     *
     * @param group       optional content group
     * @param stateCategory initial visibility state
     */
    public void addHiddenContentGroup(@Nullable PDExtendedOptionalContentGroup group,
                                      @NotNull PDState stateCategory) {
        // A null group changes nothing: it is not added to ON/OFF, AS or OCGs.
        if (group == null) {
            return;
        }
        switch (stateCategory) {
            case ON:
                getONState().add(group);
                break;
            case OFF:
                getOFFState().add(group);
                break;
            // Any state other than ON or OFF puts the group in neither list, so the D defaults
            // decide its visibility.
            default:
                break;
        }
        COSArray as = getAS();
        // One AS entry is added per usage that has an explicit state; a null value means the usage
        // dictionary has no entry for that event.
        if (group.getUsage().isView() != null) {
            as.add(createUsageApplicationDictionary(group, PDUsageEvent.VIEW));
        }
        if (group.getUsage().isPrint() != null) {
            as.add(createUsageApplicationDictionary(group, PDUsageEvent.PRINT));
        }
        if (group.getUsage().isExport() != null) {
            as.add(createUsageApplicationDictionary(group, PDUsageEvent.EXPORT));
        }
        addOCG(group);
    }

    public void addOCG(@Nullable PDExtendedOptionalContentGroup group) {
        getOCGs().add(group);
    }

    private void removeGroup(@Nullable COSArray array, @Nullable COSName groupName) {
        if (array == null || groupName == null) {
            return;
        }
        COSBase found = null;
        // Array items may be indirect references, so each one is resolved before checking its
        // type; the raw item is kept so that remove() finds the same element.
        for (COSBase object : array) {
            COSBase baseObject = object;
            if (object instanceof COSObject) {
                baseObject = ((COSObject) object).getObject();
            }
            if (baseObject instanceof COSDictionary
                    && COSName.OCG.equals(((COSDictionary) baseObject).getItem(COSName.TYPE))
                    && groupName.getName().equals(((COSDictionary) baseObject).getString(COSName.NAME))) {
                found = object;
                break;
            }
        }
        if (found != null) {
            array.remove(found);
        }
    }

    @NotNull
    private PDUsageApplicationDictionary createUsageApplicationDictionary(PDExtendedOptionalContentGroup group,
                                                                          PDUsageEvent usageEvent) {
        // The event name doubles as the single category, e.g. VIEW gives Event View with Category
        // [View].
        return new PDUsageApplicationDictionary(usageEvent,
                new PDOptionalContentGroup[]{group},
                new COSName[]{usageEvent.getName()});
    }

    @Nullable
    private PDUsageApplicationDictionary getAsUsageApplicationDictionary(COSBase object) {
        COSBase baseObject = object;
        if (object instanceof COSObject) {
            baseObject = ((COSObject) object).getObject();
        }
        // Non-dictionary entries are skipped by the caller; the wrapper shares the entry's
        // dictionary, so edits change the AS entry itself.
        if (!(baseObject instanceof COSDictionary)) {
            return null;
        }
        return new PDUsageApplicationDictionary((COSDictionary) baseObject);
    }
}
