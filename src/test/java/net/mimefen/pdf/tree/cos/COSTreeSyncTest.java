/*
 * Builds name-tree and structure-tree nodes on hand-made COS dictionaries and arrays. It checks
 * that construction leaves the name array as it was. It then checks that add, remove and sort
 * change the /Names and /K arrays, and the /P parent links, in step with the node tree.
 */
package net.mimefen.pdf.tree.cos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.nametree.PDFNameNode;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDName;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDNameContainer;
import net.mimefen.pdf.catalog.structure.nodes.PDFStructureTreeNode;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.junit.jupiter.api.Test;

/**
 * The COS tree reads its nodes from the COS objects without changing them, and writes every later
 * change (add, remove, sort) back into them.
 */
class COSTreeSyncTest {

    /**
     * Builds the array form of one name entry: a string key followed by an array holding the value
     * dictionary.
     */
    private static COSArray namePair(String key, COSDictionary value) {
        final COSArray pair = new COSArray();
        pair.add(new COSString(key));
        final COSArray values = new COSArray();
        values.add(value);
        pair.add(values);
        return pair;
    }

    @Test
    void nameTreeKeepsItsNamesArrayInStep() throws Exception {
        try (PDFDocument document = new PDFDocument()) {
            final COSDictionary a = new COSDictionary();
            final COSDictionary b = new COSDictionary();
            final COSDictionary c = new COSDictionary();
            // /Names is a flat list of alternating key and value, so two names take four entries.
            final COSArray names = new COSArray();
            names.add(new COSString("b"));
            names.add(b);
            names.add(new COSString("c"));
            names.add(c);
            final COSDictionary leaf = new COSDictionary();
            leaf.setItem(COSName.NAMES, names);

            // reading writes nothing back
            final PDFIDNameContainer container = new PDFIDNameContainer(leaf, document);
            assertEquals(2, container.getChildren().size());
            // The array still has four entries, so reading the container changed nothing.
            assertEquals(4, names.size());

            container.add(new PDFIDName(namePair("a", a), document));
            // Adding a third name adds its key and value, giving 6 entries.
            assertEquals(6, leaf.getCOSArray(COSName.NAMES).size());

            // The entry is looked up by the value dictionary c. Removing it drops both its key and
            // its value, giving 4 entries again.
            final PDFNameNode<?, ?> removed = container.findNodeContent(c);
            container.remove((PDFIDName) removed);
            assertEquals(4, leaf.getCOSArray(COSName.NAMES).size());

            // sorting rewrites the array in key order: a before b
            container.sort();
            // After the sort, the pair "a" comes before "b" whatever position add left it in, and
            // each value stays right after its key.
            final COSArray sorted = leaf.getCOSArray(COSName.NAMES);
            assertEquals("a", ((COSString) sorted.get(0)).getString());
            assertSame(a, sorted.get(1));
            assertEquals("b", ((COSString) sorted.get(2)).getString());
        }
    }

    @Test
    void structureTreeKeepsKidsAndParentsInStep() throws Exception {
        try (PDFDocument document = new PDFDocument()) {
            final COSDictionary kid = new COSDictionary();
            // /S /P gives the kid a structure type. The same COSName.P is used below as the parent
            // key.
            kid.setItem(COSName.S, COSName.P);
            final COSArray kids = new COSArray();
            kids.add(kid);
            final COSDictionary element = new COSDictionary();
            element.setItem(COSName.K, kids);

            final PDFStructureTreeNode node = new PDFStructureTreeNode(element, document);
            assertEquals(1, node.getChildren().size());
            assertEquals(1, element.getCOSArray(COSName.K).size());
            // the kid points to its parent
            assertSame(element, kid.getDictionaryObject(COSName.P));

            // A node made from the document alone brings its own dictionary. add appends it to /K
            // and sets its /P to element.
            final PDFStructureTreeNode added = new PDFStructureTreeNode(document);
            node.add(added);
            assertEquals(2, element.getCOSArray(COSName.K).size());
            assertSame(element, added.getCOSObject().getDictionaryObject(COSName.P));

            // Removing the original kid leaves the added node as the only /K entry, at index 0.
            node.remove(node.getChildren().get(0));
            assertEquals(1, element.getCOSArray(COSName.K).size());
            assertSame(added.getCOSObject(), element.getCOSArray(COSName.K).getObject(0));
        }
    }
}
