package net.mimefen.pdf.adobe;

import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.optionalcontent.PDOptionalContentGroups;
import net.mimefen.pdf.optionalcontent.PDOptionalContentMembershipDictionary;
import net.mimefen.pdf.streams.tokenstream.COSToken;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PDF XObject type detector for Adobe specific XObject structures with
 * specifically typed Optional content membership dictionaries and piece info
 * structures
 *
 */
public enum AdobeXObjectType {
    /**
     * BACKGROUND uses the same name both as its optional content group name and as its only
     * private type, so either kind of marker identifies it.
     */
    BACKGROUND(COSName.BACKGROUND, COSName.BACKGROUND),
    /**
     * Header/footer content is found by any of several private types, while the group name matched
     * is HEADERS_FOOTERS.
     */
    HEADER_FOOTER(ExtendedCOSName.HEADERS_FOOTERS, ExtendedCOSName.HEADER, ExtendedCOSName.FOOTER, ExtendedCOSName.BATES_NUMBER, ExtendedCOSName.HEADERS_FOOTERS);

    @Nullable
    private final COSName ocgName;
    @Nullable
    private final COSName[] privateTypes;

    /**
     *
     * @param ocgName      ocg name - if available
     * @param privateTypes types - if available
     */
    AdobeXObjectType(@Nullable COSName ocgName, @Nullable COSName... privateTypes) {
        this.ocgName = ocgName;
        this.privateTypes = privateTypes;
    }

    /**
     * return the ocg name
     *
     * @return ocg name - or null if not defined
     */
    @Nullable
    public COSName getOcgName() {
        return ocgName;
    }

    /**
     * get private types, if defined
     *
     * @return private types or null if not defined
     */
    @Nullable
    public COSName[] getPrivateTypes() {
        return privateTypes;
    }

    /**
     * test if stream xobject is of this adobe xobject type
     *
     * @param xObject xobject to test
     * @return true if xobject is of this type
     */
    public boolean isThisAdobeXObjectType(@NotNull PDXObject xObject) {
        // The PieceInfo private type is checked first; the /OC entry is only consulted when no
        // private type matches.
        return isThisAdobePrivateType(xObject) || isThisAdobeOCGXType(xObject);
    }

    /**
     * test if the xObject name within the current artifact token is of this
     * adobe xobject type
     *
     * @param token     token, at which the artifact token is stored.
     *                  Note that this tries to retrieve a follow token.
     * @param resources resource dictionary - to access property list dictionaries
     * @return true if xobject is of this type
     */
    public boolean isAdobeTokenXObject(@Nullable COSToken token, @Nullable PDResources resources) {
        if (token == null) {
            return false;
        }
        if (!COSName.ARTIFACT.equals(token.getToken())) {
            return false;
        }
        final COSToken follow = token.next();
        final COSBase object = follow == null ? null : follow.getToken();
        final COSName subType;
        if (object instanceof COSDictionary) {
            // Casting follow.getToken() cannot fail: object is that same token, and it is non-null
            // only when follow is non-null.
            COSDictionary pd = (COSDictionary) follow.getToken();
            subType = pd.getCOSName(COSName.SUBTYPE);
        } else if (object instanceof COSName && resources != null) {
            COSName name = (COSName) object;
            PDPropertyList pl = resources.getProperties(name);
            if (pl == null) {
                return false;
            }
            // Property lists named in the resources are read from their dictionary and must carry
            // a /Subtype name to match.
            subType = pl.getCOSObject().getCOSName(COSName.SUBTYPE);
            if (subType == null) {
                return false;
            }
        } else {
            return false;
        }
        if (subType == null) {
            return false;
        }
        // Every constant passes at least one private type, so this array is never null. An
        // artifact matches only by its subtype, never by the group name.
        for (COSName cn : privateTypes) {
            if (subType.equals(cn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * test, if the OCMembership dictionary entry is of this type
     *
     * @param xObject xobject to test
     * @return true if xobject is of this type
     */
    private boolean isThisAdobeOCGXType(@NotNull PDXObject xObject) {
        COSBase base = xObject.getCOSObject().getDictionaryObject(COSName.OC);
        if (!(base instanceof COSDictionary)) {
            return false;
        }
        COSDictionary dictionary = (COSDictionary) base;
        COSBase type = dictionary.getItem(COSName.TYPE);
        if (type == null) {
            return false;
        }

        // For a membership dictionary, a match on the name of any one of its groups is enough.
        if (ExtendedCOSName.OCMD.equals(dictionary.getItem(COSName.TYPE))) {
            PDOptionalContentMembershipDictionary ocmd = new PDOptionalContentMembershipDictionary(dictionary);
            PDOptionalContentGroups ocgs = ocmd.getOCGs();
            if (ocgs == null) {
                return false;
            }
            for (PDOptionalContentGroup group : ocgs) {
                if (getOcgName() != null && getOcgName().getName().equals(group.getName())) {
                    return true;
                }
            }
        }

        // A bare group dictionary may store its name as a string or as a name; both are compared
        // by their text.
        if (COSName.OCG.equals(dictionary.getItem(COSName.TYPE))) {
            COSBase nameBase = dictionary.getItem(COSName.NAME);
            String cn = "";
            if (nameBase instanceof COSString) {
                cn = ((COSString) nameBase).getString();
            }
            if (nameBase instanceof COSName) {
                cn = ((COSName) nameBase).getName();
            }
            // Without a group name configured, a bare group dictionary never matches.
            return getOcgName() != null && getOcgName().getName().equals(cn);
        }
        return false;
    }

    /**
     * test, if the private entry entry is of this type
     *
     * @param xObject xobject to test
     * @return true if xobject is of this type
     */
    private boolean isThisAdobePrivateType(@NotNull PDXObject xObject) {
        COSName[] privateMatches = getPrivateTypes();
        if (privateMatches == null || privateMatches.length == 0) {
            return false;
        }
        PDStream stream = xObject.getStream();
        if (stream == null) {
            return false;
        }
        // Each step below returns false when an entry is absent or not a dictionary, so partial
        // PieceInfo structures are simply not matched.
        COSDictionary pieceInfo = stream.getCOSObject().getCOSDictionary(ExtendedCOSName.PIECE_INFO);
        if (pieceInfo == null) {
            return false;
        }
        COSDictionary aro = pieceInfo.getCOSDictionary(ExtendedCOSName.ADOBE_COMPOUND_TYPE);
        if (aro == null) {
            return false;
        }
        // A missing or non-name Private entry yields null, which equals no configured type.
        COSName priv = aro.getCOSName(ExtendedCOSName.PRIVATE);
        for (COSName match : privateMatches) {
            if (match.equals(priv)) {
                return true;
            }
        }
        return false;
    }
}
