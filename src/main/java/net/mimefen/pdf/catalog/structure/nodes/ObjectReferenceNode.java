package net.mimefen.pdf.catalog.structure.nodes;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.structure.PDFStructureNode;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.tree.cos.AbstractCOSNode;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kid of a structure element that refers to a whole PDF object (an annotation, an XObject): an
 * object reference dictionary (Type OBJR).
 */
public class ObjectReferenceNode extends AbstractCOSNode<COSDictionary, PDFStructureTreeNode, PDFStructureNode<?>>
        implements PDFStructureNode<COSDictionary> {

    /**
     * @param dictionary the object reference dictionary
     * @param document   the document
     */
    public ObjectReferenceNode(@NotNull final COSDictionary dictionary, @NotNull final PDFDocument document) {
        super(dictionary, document);
        // Type is always written as OBJR, overwriting whatever the dictionary held, so a wrapped
        // dictionary is changed on construction.
        getCOSObject().setItem(COSName.TYPE, ExtendedCOSName.OBJECT_REFERENCE);
    }

    @Override
    public void setPage(@Nullable final PDPage page) {
        // The page is stored in the reference's own /Pg, unlike an MCID, which uses its element's
        // page.
        getCOSObject().setItem(COSName.PG, page);
    }

    @Override
    @Nullable
    public PDPage getPage() {
        // Only a dictionary in /Pg counts as a page; any other value gives null.
        final COSDictionary dictionary = COSUtils.getDictionary(getCOSObject().getItem(COSName.PG));
        // A new PDPage wraps the dictionary on every call, so two results are not the same object.
        return dictionary == null ? null : new PDPage(dictionary);
    }

    /**
     * @return the referred object (the Obj entry), or null
     */
    @Nullable
    public COSBase getObj() {
        return getCOSObject().getDictionaryObject(COSName.OBJ);
    }

    @Override
    @Nullable
    public PDFStructureNode<COSDictionary> toDictionaryBase() {
        return this;
    }
}
