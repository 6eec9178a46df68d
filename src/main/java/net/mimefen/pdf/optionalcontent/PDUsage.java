/*
 * Wraps an optional content usage dictionary in which each category is a nested dictionary holding
 * one entry, such as the print category holding a print-state name. Setters build a new nested
 * dictionary with that single entry and replace the old one, so any other entries already in it
 * are dropped. Getters read back through getWrappedValue and return null when the nested
 * dictionary or the entry is absent.
 */
package net.mimefen.pdf.optionalcontent;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;

public class PDUsage implements COSObjectable {

    private final COSDictionary dictionary;

    public PDUsage() {
        dictionary = new COSDictionary();
    }

    public PDUsage(COSDictionary dictionary) {
        // A null argument is replaced by an empty dictionary, so the accessors never work on a
        // null field.
        this.dictionary = dictionary != null ? dictionary : new COSDictionary();
    }

    public void setPrint(boolean print) {
        setWrappedBooleanState(ExtendedCOSName.PRINT, ExtendedCOSName.PRINT_STATE, print);
    }

    public Boolean isPrint() {
        return getWrappedBooleanState(ExtendedCOSName.PRINT, ExtendedCOSName.PRINT_STATE);
    }

    public void setView(boolean view) {
        setWrappedBooleanState(ExtendedCOSName.VIEW, ExtendedCOSName.VIEW_STATE, view);
    }

    public Boolean isView() {
        return getWrappedBooleanState(ExtendedCOSName.VIEW, ExtendedCOSName.VIEW_STATE);
    }

    public void setPageElementSubtype(COSName subtype) {
        setWrappedValue(ExtendedCOSName.PAGE_ELEMENT, COSName.SUBTYPE, subtype);
    }

    public COSName getPageElementSubtype() {
        COSBase value = getWrappedValue(ExtendedCOSName.PAGE_ELEMENT, COSName.SUBTYPE);
        if (value instanceof COSName) {
            return (COSName) value;
        }
        return null;
    }

    public void setExport(boolean export) {
        setWrappedBooleanState(ExtendedCOSName.EXPORT, ExtendedCOSName.EXPORT_STATE, export);
    }

    public Boolean isExport() {
        return getWrappedBooleanState(ExtendedCOSName.EXPORT, ExtendedCOSName.EXPORT_STATE);
    }

    private void setWrappedBooleanState(COSName dictionaryName, COSName stateName, boolean value) {
        setWrappedValue(dictionaryName, stateName, PDState.fromBoolean(value).getCOSName());
    }

    private void setWrappedValue(COSName dictionaryName, COSName entryName, COSBase value) {
        // A null value leaves any existing nested dictionary in place instead of clearing it.
        if (value == null) {
            return;
        }
        COSDictionary wrappedDictionary = new COSDictionary();
        wrappedDictionary.setItem(entryName, value);
        dictionary.setItem(dictionaryName, wrappedDictionary);
    }

    /**
     * The result has three states: null means the value is unset or is not a name; otherwise
     * PDState maps the stored name to a Boolean.
     */
    private Boolean getWrappedBooleanState(COSName dictionaryName, COSName stateName) {
        COSBase state = getWrappedValue(dictionaryName, stateName);
        if (state instanceof COSName) {
            return PDState.fromCOSName((COSName) state).getBooleanRepresentation();
        }
        return null;
    }

    private COSBase getWrappedValue(COSName dictionaryName, COSName entryName) {
        // The outer lookup resolves indirect references, but the inner getItem does not, so an
        // inner value stored as a reference reaches the callers as a non-name and reads as null.
        COSBase baseDictionary = dictionary.getDictionaryObject(dictionaryName);
        if (baseDictionary instanceof COSDictionary) {
            return ((COSDictionary) baseDictionary).getItem(entryName);
        }
        return null;
    }

    @Override
    public COSBase getCOSObject() {
        return dictionary;
    }
}
