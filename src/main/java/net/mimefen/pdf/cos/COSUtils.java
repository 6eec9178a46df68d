package net.mimefen.pdf.cos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.action.PDActionGoTo3DExtension;
import net.mimefen.pdf.annotations.AnnotationFactory;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionThread;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDThreadBead;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for reading PDFBox COS objects, resolving indirect references and checking
 * actions and destinations.
 */
public class COSUtils {

    private COSUtils() {
    }

    /**
     * Helper method to retrieve a COSDictionary, can return null if the object is not a COSDictionary or null itself.
     *
     * @param cosBaseObject Object that should be casted to COSDictionary
     * @return Given object as COSDictionary, if possible. Returns null if not or if object is null
     */
    public static @Nullable COSDictionary getDictionary(@Nullable COSBase cosBaseObject) {
        // An indirect COSObject is resolved once; anything that is not a dictionary after that
        // yields null.
        if (cosBaseObject == null) {
            return null;
        } else if (cosBaseObject instanceof COSObject) {
            COSBase baseObject = ((COSObject) cosBaseObject).getObject();
            if (!(baseObject instanceof COSDictionary)) {
                return null;
            } else {
                return (COSDictionary) baseObject;
            }
        } else if (cosBaseObject instanceof COSDictionary) {
            return (COSDictionary) cosBaseObject;
        }
        return null;
    }

    /**
     * Helper method to retrieve a PDAnnotation object from a COSBase object.
     *
     * @param cosBaseObject Object that should be casted to COSDictionary
     * @return Annotation created from the dictionary, if possible. Returns null if the object is no dictionary or null
     */
    public static @Nullable PDAnnotation getAnnotation(COSBase cosBaseObject) {
        // This list is never used; only the factory result or null is returned.
        final List<PDAnnotation> retval = new ArrayList<>();
        COSDictionary dictionary = COSUtils.getDictionary(cosBaseObject);
        if (dictionary != null) {
            return new AnnotationFactory().create(dictionary);
        }
        return null;
    }

    /**
     * Helper method to retrieve a COSName, can return null if the object is not a COSName or null itself.
     *
     * @param cosBaseObject Object that should be casted to COSName
     * @return Given object as COSName, if possible. Returns null if not or if object is null
     */
    public static @Nullable COSName getName(@Nullable COSBase cosBaseObject) {
        if (cosBaseObject == null) {
            return null;
        } else if (cosBaseObject instanceof COSObject) {
            COSBase baseObject = ((COSObject) cosBaseObject).getObject();
            if (!(baseObject instanceof COSName)) {
                return null;
            } else {
                return (COSName) baseObject;
            }
        } else if (cosBaseObject instanceof COSName) {
            return (COSName) cosBaseObject;
        } else if (cosBaseObject instanceof COSString) {
            // Strings are accepted as names and converted by their text value.
            return COSName.getPDFName(((COSString) cosBaseObject).getString());
        }
        return null;
    }

    /**
     * Get all dictionaries within the given key. If the object of the key is an array, then this array is
     * split up into all indirect objects. If the object is a direct dictionary than this dictionary is the
     * only object within the return list
     *
     * @param dictionary Dictionary in which to look for key
     * @param key        Key to retrieve the array
     * @return All found dictionaries
     */
    public static @NotNull List<COSDictionary> getSubDictionaries(@Nullable COSDictionary dictionary, @Nullable COSName key) {
        // A null dictionary or key yields an empty, mutable list.
        List<COSDictionary> retval = new ArrayList<>();
        if (dictionary == null || key == null) {
            return retval;
        }
        COSBase item = dictionary.getDictionaryObject(key);
        if (item instanceof COSArray) {
            for (COSBase subObject : (COSArray) item) {
                // Array entries that are not dictionaries add null, so the list can hold nulls and
                // keeps the array's length.
                retval.add(getDictionary(subObject));
            }
        } else {
            // A missing key or a non-dictionary value adds a single null entry, so the list is
            // never empty here.
            retval.add(getDictionary(item));
        }
        return retval;
    }

    /**
     * Get the COSObject as COSArray. If the object is no array, a new COSArray contains the given object
     *
     * @param cosBaseObject COSObject that is or contains a COSArray
     * @return COSArray, or empty array if the given object is null
     */
    public static @NotNull COSArray getArray(@Nullable COSBase cosBaseObject) {
        // A single non-array value is wrapped in a new one-element array; null yields an empty
        // array.
        COSBase base = getCOSBase(cosBaseObject);
        if (base instanceof COSArray) {
            return (COSArray) base;
        } else if (base != null) {
            COSArray array = new COSArray();
            array.add(base);
            return array;
        } else {
            return new COSArray();
        }
    }

    /**
     * Retrieve the COSBase object from a COSObject
     *
     * @param cosBaseObject COSObject from which the COSBase will be retrieved
     * @return COSBase object contained within the COSObject. If the given object is not a COSObject, the object will
     * be returned
     */
    public static @Nullable COSBase getCOSBase(@Nullable COSBase cosBaseObject) {
        return (cosBaseObject instanceof COSObject) ?
                ((COSObject) cosBaseObject).getObject() : cosBaseObject;
    }

    /**
     * Get the COSObject as COSBaseType.
     *
     * @param cosBaseObject COSBase or COSObject containing the requested object
     * @return COSBase object of arbitrary type. If the given object is not a COSObject, the object will
     * be returned
     */
    public static @Nullable <T_COS_BASE extends COSBase> T_COS_BASE getAsCOSBaseType(@Nullable COSBase cosBaseObject) {
        COSBase base = getCOSBase(cosBaseObject);
        // Unchecked cast: a wrong type argument only fails later, where the caller uses the
        // result.
        return (T_COS_BASE) base;
    }

    /**
     * Create a destination from a COSBase. If the base is a COSArray then the array will be delivered to create a
     * destination. In case of a COSDictionary the entry with key "D" will be delivered to create a destination.
     *
     * @param base Base object for destination collection
     * @return Created destination. If the array is not in the right format, null is returned
     */
    public static @Nullable PDDestination toDestination(@Nullable COSBase base) {
        if (base == null) {
            return null;
        }
        try {
            if (base instanceof COSArray) {
                // An array is itself the destination; a dictionary holds it under the D key.
                return PDDestination.create(base);
            } else if (!(base instanceof COSDictionary)) {
                return null;
            } else {
                return PDDestination.create(((COSDictionary) base).getItem(COSName.D));
            }
        } catch (IOException ex) {
            // A destination that cannot be parsed is treated as absent.
            return null;
        }
    }

    /**
     * Validate the given destination. A page destination is valid only if its page is still included within the
     * document
     *
     * @param currentDocument Document in which the destination should appear
     * @param destination     Destination that should exist within the document
     * @return True if the destination is valid, false otherwise
     */
    public static boolean validateDestination(@NotNull PDFDocument currentDocument, @Nullable PDDestination destination) {
        // A missing destination counts as valid; only a page destination whose page is gone from
        // the page tree fails.
        if (destination == null) {
            return true;
        }
        boolean valid = true;
        if (destination instanceof PDPageDestination) {
            if (!currentDocument.getPageTree().getPageIndex().contains(((PDPageDestination) destination).getPage())) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Validate the given action and all following actions. An action is invalid if it points to a page that is no
     * longer included within the document
     *
     * @param currentDocument Document in which the action should appear or be valid
     * @param action          Action that should exist within the document
     * @return True if the action is valid, false otherwise
     */
    public static boolean validateAction(@NotNull PDFDocument currentDocument, @Nullable PDAction action) throws IOException {
        // A null action is valid; this also ends the recursion over the Next chain.
        if (action == null) {
            return true;
        }
        boolean valid = true;
        if (action instanceof PDActionGoTo) {
            PDActionGoTo goToAction = (PDActionGoTo) action;
            PDDestination destination = goToAction.getDestination();
            if (destination instanceof PDPageDestination) {
                if (!currentDocument.getPageTree().getPageIndex().contains(((PDPageDestination) destination).getPage())) {
                    valid = false;
                }
            }
        } else if (action instanceof PDActionGoTo3DExtension) {
            PDActionGoTo3DExtension gotoAction = (PDActionGoTo3DExtension) action;
            if (gotoAction.getTargetAnnotation() != null) {
                // The target annotation is built from its dictionary so its page can be checked
                // against the page tree.
                PDAnnotation targetAnnotation = PDAnnotation.createAnnotation(gotoAction.getTargetAnnotation());
                if (!currentDocument.getPageTree().getPageIndex().contains(targetAnnotation.getPage())) {
                    valid = false;
                }
            }
        } else if (action instanceof PDActionThread) {
            PDActionThread goToAction = (PDActionThread) action;
            // Threads in another file (F key present) are not checked; a missing bead selector
            // means the first bead, index 0.
            if (!goToAction.getCOSObject().containsKey(COSName.F)) {
                COSBase threadSelector = goToAction.getD();
                COSBase beadSelector = goToAction.getB() == null ? COSInteger.ZERO : goToAction.getB();
                PDThreadBead selectedBead = currentDocument.getThreads().findThreadBead(threadSelector, beadSelector);
                // A bead that cannot be found is not treated as invalid.
                if (selectedBead != null) {
                    if (!currentDocument.getPageTree().getPageIndex().contains(selectedBead.getPage())) {
                        valid = false;
                    }
                }
            }
        }
        if (!valid) {
            return false;
        }

        // validate further actions
        List<PDAction> followingActions = action.getNext();
        if (followingActions != null) {
            for (PDAction nextAction : action.getNext()) {
                if (!validateAction(currentDocument, nextAction)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Accepts numbers and numeric strings; non-integer numbers are truncated by intValue, and an
     * unparsable string gives null.
     */
    public static @Nullable Integer getInteger(COSBase base) {
        COSBase actualBase = getCOSBase(base);
        if (actualBase instanceof COSString) {
            try {
                return Integer.parseInt(((COSString) actualBase).getString());
            } catch (NumberFormatException ex) {
                return null;
            }
        } else if (actualBase instanceof COSNumber) {
            return ((COSNumber) actualBase).intValue();
        }
        return null;
    }

    /**
     * Create a COSObjectKey from a given String in the format "XX YY obj" with XX and YY being numerical values.
     * In case if only one value is present (without YY), it will be used as the objects number.
     *
     * @param keyString String in the above format that should be parsed into a COSObjectKey.
     * @return COSObjectKey extracted from the string or null if the input is not matching the above format
     */
    public static @Nullable COSObjectKey getKey(@Nullable String keyString) {
        if (keyString == null) {
            return null;
        }

        // All letters are removed, so "12 0 obj" becomes "12 0"; the result is split on single
        // spaces.
        String relevantString = keyString.replaceAll("[a-zA-Z]+", "").trim();
        String[] parts = relevantString.split(" ");
        // More than two parts, e.g. from double spaces, yields null.
        if (parts.length <= 0 || parts.length > 2) {
            return null;
        }

        try {
            if (parts.length == 1) {
                // A lone number becomes the object number with generation 0; signs are dropped by
                // Math.abs.
                return new COSObjectKey(Math.abs(Integer.parseInt(parts[0])), 0);
            }
            return new COSObjectKey(
                    Math.abs(Integer.parseInt(parts[0])), Math.abs(Integer.parseInt(parts[1])));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Compare to COSObjects equality
     *
     * @param o      Left compare object
     * @param second Right compare object
     * @return Whether objects are equal
     */
    public static boolean objectEquals(@Nullable COSObjectable o, @Nullable COSObjectable second) {
        // A wrapper without a COS object counts as null, so two empty wrappers are equal and one
        // empty one never matches.
        boolean firstIsNull = o == null || o.getCOSObject() == null;
        boolean secondIsNull = second == null || second.getCOSObject() == null;
        if (firstIsNull || secondIsNull) {
            return firstIsNull && secondIsNull;
        }
        return o.getCOSObject().equals(second.getCOSObject());
    }
}
