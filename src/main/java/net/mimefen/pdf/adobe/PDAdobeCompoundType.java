package net.mimefen.pdf.adobe;

import java.util.Calendar;

import net.mimefen.pdf.cos.ExtendedCOSName;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wrapper for the Adobe compound type dictionary, which is linked inside
 * the piece info of Adobe specific XObjects
 *
 */
public class PDAdobeCompoundType implements COSObjectable {
    @NotNull
    private final COSDictionary dictionary;

    /**
     * create new type and dictionary
     */
    public PDAdobeCompoundType() {
        this.dictionary = new COSDictionary();
    }

    /**
     * wrap supplied dictionary or create new dictionary
     *
     * @param dictionary dictionary to wrap
     */
    public PDAdobeCompoundType(@Nullable COSDictionary dictionary) {
        this.dictionary = dictionary != null ? dictionary : new COSDictionary();
    }

    /**
     * set the last time of alteration
     *
     * @param alterationDate alteration date
     */
    public void setLastModified(@Nullable Calendar alterationDate) {
        // A null date leaves any existing LastModified entry unchanged rather than removing it.
        if (alterationDate != null) {
            dictionary.setDate(COSName.LAST_MODIFIED, alterationDate);
        }
    }

    /**
     * get the last time of alteration
     *
     * @return alteration date
     */
    @Nullable
    public Calendar getLastModified() {
        return dictionary.getDate(COSName.LAST_MODIFIED);
    }

    /**
     * set document settings stream
     *
     * @param docSettings document settings stream
     */
    public void setDocSettings(@Nullable PDStream docSettings) {
        if (docSettings != null) {
            // A null stream leaves any existing DocSettings entry in place.
            dictionary.setItem(ExtendedCOSName.DOC_SETTINGS, docSettings);
        }
    }

    /**
     * get document settings stream
     *
     * @return document settings stream
     */
    @Nullable
    public PDStream getDocSettings() {
        COSBase proc = dictionary.getDictionaryObject(ExtendedCOSName.DOC_SETTINGS);
        // Only a stream value is wrapped; any other kind of entry is reported as absent.
        if (proc instanceof COSStream) {
            return new PDStream((COSStream) proc);
        }
        return null;
    }

    /**
     * set private entry
     *
     * @param purpose private entry
     */
    public void setPrivate(@Nullable COSName purpose) {
        if (purpose != null) {
            // A null name keeps the current Private entry; there is no way to clear it here.
            dictionary.setItem(ExtendedCOSName.PRIVATE, purpose);
        }
    }

    /**
     * get private entry
     *
     * @return private entry
     */
    @Nullable
    public COSName getPrivate() {
        // getItem returns the raw entry, so a Private value held as an indirect reference is not a
        // COSName and yields null.
        COSBase base = dictionary.getItem(ExtendedCOSName.PRIVATE);
        if (base instanceof COSName) {
            return (COSName) base;
        }
        return null;
    }

    @Override
    @NotNull
    public COSBase getCOSObject() {
        return dictionary;
    }
}
