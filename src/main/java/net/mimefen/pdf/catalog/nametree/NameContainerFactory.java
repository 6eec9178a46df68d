package net.mimefen.pdf.catalog.nametree;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDNameContainer;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIntermediateNameNode;
import net.mimefen.pdf.catalog.nametree.nodes.PDFNumberNameContainer;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Factory for name container nodes. Used to get the correct node type for the map structure, i.e., which key is used
 * as the key or index
 */
public class NameContainerFactory {

    private NameContainerFactory() {
        // Do not instantiate
    }

    /**
     * Creates a new container node
     *
     * @param parent     The parent to add the container node to
     * @param dictionary The corresponding dictionary
     * @param document   The associated document reference
     */
    public static @NotNull PDFNameContainerNode<COSDictionary, ?, ?> createContainerNode(
            @Nullable PDFIntermediateNameNode parent,
            @Nullable COSDictionary dictionary,
            @NotNull PDFDocument document) {
        // With no dictionary the result is an intermediate node that is never attached to the
        // parent, even when one is given.
        if (dictionary == null) {
            return new PDFIntermediateNameNode(dictionary, document);
        }
        COSArray nums = dictionary.getCOSArray(COSName.NUMS);
        COSArray names = dictionary.getCOSArray(COSName.NAMES);
        PDFNameContainerNode<COSDictionary, PDFNameContainerNode<?, ?, ?>, PDFNameNode<?, ?>> container;
        // A Nums entry takes precedence, so a dictionary with both Nums and Names yields a number
        // container.
        if (nums != null) {
            container = new PDFNumberNameContainer(dictionary, document);
        } else if (names != null) {
            container = new PDFIDNameContainer(dictionary, document);
        } else {
            // Neither Nums nor Names means the dictionary only links to kids.
            container = new PDFIntermediateNameNode(dictionary, document);
        }
        if (parent != null) {
            parent.add(container);
        }
        return container;
    }

}
