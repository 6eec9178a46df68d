package net.mimefen.pdf.adobe;

import net.mimefen.pdf.streams.tokenstream.COSOperator;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adobe PDF XOBject components
 *
 */
public class PDAdobeXObjectComponent {
    @NotNull
    private final PDPage page;
    @Nullable
    private final PDResources resources;
    @NotNull
    private final COSOperator sequenceOperator;
    @Nullable
    private final PDAdobeXObject xObject;
    @Nullable
    private final COSName xObjectName;

    /**
     * create new representation
     *
     * @param page             page
     * @param sequenceOperator operation set on page
     * @param xObject          referenced xobject
     * @param xObjectName      name
     */
    PDAdobeXObjectComponent(@NotNull PDPage page, @NotNull COSOperator sequenceOperator, @Nullable PDAdobeXObject xObject, @Nullable COSName xObjectName) {
        this.page = page;
        // The page resources are fetched once, so this object keeps the resources as they were
        // when it was built.
        this.resources = page.getResources();
        this.sequenceOperator = sequenceOperator;
        this.xObject = xObject;
        // The name and the XObject may both be null when the operator referenced nothing that
        // resolved.
        this.xObjectName = xObjectName;
    }

    /**
     * returns the accessed page
     *
     * @return page
     */
    @NotNull
    public PDPage getPage() {
        return page;
    }

    /**
     * return the xobject name
     *
     * @return xobject name or null, if empty
     */
    @Nullable
    public COSName getXObjectName() {
        return xObjectName;
    }

    /**
     * returns the referenced xobject
     *
     * @return xobject or null, if empty
     */
    @Nullable
    public PDAdobeXObject getXObject() {
        return xObject;
    }

    /**
     * return the container operation of the xobject
     *
     * @return operation
     */
    @NotNull
    public COSOperator getSequenceOperator() {
        return sequenceOperator;
    }

    /**
     * return the resources associated with the page
     *
     * @return resources
     */
    @Nullable
    public PDResources getResources() {
        return resources;
    }
}
