package net.mimefen.pdf.catalog.nametree;

import java.util.List;

import org.apache.pdfbox.cos.COSBase;
import org.jetbrains.annotations.NotNull;

/**
 * Name nodes that can also have contents such as names
 *
 * @param <T_COS_BASE> The base type
 * @param <T_PARENT>   The parent type
 */
public interface PDFContentNameNode<T_COS_BASE extends COSBase,
        T_PARENT extends PDFNameContainerNode<? extends COSBase, ? extends PDFNameContainerNode<?, ?, ?>,
                ? extends PDFNameNode<?, ?>>>
        extends PDFNameNode<T_COS_BASE, T_PARENT> {

    /**
     * Sets the content objects
     *
     * @param objects The new content objects
     */
    void setContentObjects(@NotNull List<COSBase> objects);

    /**
     * @return All currently available content objects
     */
    @NotNull List<? extends COSBase> getContentObjects();

    /**
     * Adds a new object to the content objects
     *
     * @param object The object to add
     */
    void addContentObject(@NotNull COSBase object);

    /**
     * Removes the given object from the content objects
     *
     * @param object The object to remove
     */
    void removeContentObject(@NotNull COSBase object);

}
