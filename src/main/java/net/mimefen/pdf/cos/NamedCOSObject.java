package net.mimefen.pdf.cos;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;

/**
 * An object, that has a name and which can be represented as object in
 * {@link org.apache.pdfbox.cos.COSBase COSObjects}.
 */
public class NamedCOSObject {

    /**
     * Both fields are final and set only in the constructor, so a pair never changes after
     * creation and can be passed around as a fixed key and value.
     */
    @NotNull
    private final COSName name;

    @NotNull
    private final COSObjectable value;

    /**
     * No null check is made here, so the annotations are the only guard against a null name or
     * value.
     */
    public NamedCOSObject(@NotNull COSName name, @NotNull COSObjectable value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The name of the object.
     *
     * @return the name.
     */
    @NotNull
    public COSName getName() {
        return name;
    }

    /**
     * The object, which can be represented as {@link org.apache.pdfbox.cos.COSBase}.
     *
     * @return the value.
     */
    @NotNull
    public COSObjectable getValue() {
        return value;
    }
}
