package net.mimefen.pdf.boxes;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The boxes of a page, with the key of each in the page dictionary.
 */
public enum PageBoxType {
    /**
     * The physical medium (required, inheritable).
     */
    MEDIA_BOX(COSName.MEDIA_BOX, true),
    /**
     * The visible region (inheritable; defaults to the media box).
     */
    CROP_BOX(COSName.CROP_BOX, true),
    /**
     * The region to clip to in production (defaults to the crop box).
     */
    BLEED_BOX(COSName.BLEED_BOX, false),
    /**
     * The finished page after trimming (defaults to the crop box).
     */
    TRIM_BOX(COSName.TRIM_BOX, false),
    /**
     * The meaningful content (defaults to the crop box).
     */
    ART_BOX(COSName.ART_BOX, false);

    /**
     * The key in the page dictionary that isInitialized looks up.
     */
    @NotNull
    private final COSName key;
    /**
     * When true, isInitialized also searches the /Parent chain of the page tree.
     */
    private final boolean inheritable;

    PageBoxType(@NotNull COSName key, boolean inheritable) {
        this.key = key;
        this.inheritable = inheritable;
    }

    /**
     * @return the key of the box in the page dictionary
     */
    @NotNull
    public COSName getKey() {
        return key;
    }

    /**
     * @return true if the box is inherited from the parent nodes of the page tree
     */
    public boolean isInheritable() {
        return inheritable;
    }

    /**
     * @param type the box type of a request
     * @return the box of the same name, or null
     */
    @Nullable
    public static PageBoxType findType(@Nullable net.mimefen.parameter.schema.operation.PageBoxType type) {
        // Maps the request enum to this one by constant name. Both enums must therefore keep
        // identical constant names; a renamed constant silently yields null.
        if (type == null) {
            return null;
        }
        for (PageBoxType boxType : values()) {
            if (boxType.name().equals(type.name())) {
                return boxType;
            }
        }
        return null;
    }
}
