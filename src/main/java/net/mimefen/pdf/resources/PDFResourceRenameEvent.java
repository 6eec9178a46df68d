package net.mimefen.pdf.resources;

import net.mimefen.pdf.cos.NamedCOSObject;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps track over a rename action of PdFResources.
 */
public class PDFResourceRenameEvent extends NamedCOSObject {

    /**
     * The name asked for; the superclass name holds the name actually used.
     */
    @NotNull
    private final COSName oldName;

    /**
     * Creates new renameEvent from `oldName` to `newName`.
     *
     * @param oldName  old resource name
     * @param newName  new resource name
     * @param resource resource itself
     * @see PDFResources#putIncrementingName(String, COSObjectable)
     * @see PDFResources#putIncrementingName(COSName, COSObjectable)
     */
    public PDFResourceRenameEvent(@NotNull COSName oldName, @NotNull COSName newName, @NotNull COSObjectable resource) {
        super(newName, resource);
        this.oldName = oldName;
    }

    /**
     * Provides the previous name of the resource.
     *
     * @return the old name.
     */
    @NotNull
    public COSName getOldName() {
        return oldName;
    }

    /**
     * Checks weather the resource was renamed or retained its name...
     *
     * @return `true` if renamed.
     */
    public boolean isRenamed() {
        // False when the requested name was free and kept, as putIncrementingName returns for an
        // unused name.
        return !getOldName().equals(getName());
    }
}
