/*
 * Abstract options read by AbstractAdobeObjectCreator. Subclasses supply the visibility flags,
 * replacement policy, XObject type, the names used for subtype, Private and OC subtype, and the
 * page interval. The piece-info object is fixed at construction.
 */
package net.mimefen.pdf.adobe;

import net.mimefen.system.PageInterval;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractAdobeObjectCreatorOptions<T_ADOBE_PIECE_INFO_TYPE> {
    /**
     * Held as given and returned unchanged by getAdobePieceInfo().
     */
    private final T_ADOBE_PIECE_INFO_TYPE adobePieceInfo;

    public AbstractAdobeObjectCreatorOptions(@NotNull T_ADOBE_PIECE_INFO_TYPE adobePieceInfo) {
        this.adobePieceInfo = adobePieceInfo;
    }

    public abstract boolean isOnPrint();

    public abstract boolean isOnScreen();

    public abstract boolean isReplaceExisting();

    @NotNull
    public abstract AdobeXObjectType getXObjectType();

    @NotNull
    public abstract COSName getSubType();

    @NotNull
    public abstract COSName getPrivateType();

    @NotNull
    public abstract COSName getOcSubType();

    @NotNull
    public abstract PageInterval getPageInterval();

    @NotNull
    public T_ADOBE_PIECE_INFO_TYPE getAdobePieceInfo() {
        return adobePieceInfo;
    }
}
