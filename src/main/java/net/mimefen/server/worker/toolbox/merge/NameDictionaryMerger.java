package net.mimefen.server.worker.toolbox.merge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.names.PDFNamesTree;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDName;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIDNameContainer;
import net.mimefen.pdf.catalog.nametree.nodes.PDFIntermediateNameNode;
import net.mimefen.pdf.catalog.structure.PDFIDTree;

import org.apache.commons.compress.utils.FileNameUtils;
import org.apache.pdfbox.cos.COSDictionary;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is responsible for merging names from
 * a document into another.
 * Currently named destinations and embedded files are merged.
 */
public class NameDictionaryMerger {

    @NotNull
    // Document to merge into / Dictionary to merge into
    private final PDFDocument targetDocument;

    @NotNull
    // Document to merge into the former (This is the appended document)
    private final PDFDocument appendedDocument;

    /**
     * Basic constructor
     *
     * @param targetDocument   the document to merge the names into
     * @param appendedDocument the document whose names are merged into the target document
     */
    public NameDictionaryMerger(@NotNull PDFDocument targetDocument, @NotNull PDFDocument appendedDocument) {
        this.targetDocument = targetDocument;
        this.appendedDocument = appendedDocument;
    }

    /**
     * Merge the names that are to be preserved. Names of the target document are kept,
     * colliding names of the appended document are renamed.
     */
    public void mergeNames() {
        // The target tree is replaced in place; the appended document's trees are only read and
        // renamed.
        PDFNamesTree targetNamesTree = targetDocument.getNamesTree();
        PDFNamesTree appendedNamesTree = appendedDocument.getNamesTree();

        // Target names are added first and so keep their names; appended names that collide are
        // renamed with the default rule, "a" becoming "a(1)".
        targetNamesTree.setDestinations(createMergedTree(new NameMap(targetDocument, targetNamesTree.getDestinations(),
                NameNodeRole.DESTINATION)
                .add(new NameMap(appendedDocument, appendedNamesTree.getDestinations(), NameNodeRole.DESTINATION)
                )));

        targetNamesTree.setEmbeddedFiles(createMergedTree(
                new NameMap(targetDocument, targetNamesTree.getEmbeddedFiles(), NameNodeRole.EMBEDDED_FILE)
                        .setRenameOperation((nameMap, intendedName) -> {
                            String baseName = FileNameUtils.getBaseName(intendedName);
                            // A trailing counter such as "(3)" is stripped from the base name
                            // first, so "doc(3).pdf" becomes "doc(1).pdf", not "doc(3)(1).pdf".
                            Pattern pattern = Pattern.compile("(.*)\\((\\d*)\\)$");
                            Matcher matcher = pattern.matcher(baseName);
                            if (matcher.matches()) {
                                baseName = matcher.group(1);
                            }
                            int count = 1;
                            String extension = FileNameUtils.getExtension(intendedName);
                            String freeName = intendedName;
                            // The counter is raised until a free name is found, so the result
                            // never collides with a name already in the map.
                            while (nameMap.contains(freeName)) {
                                freeName = baseName + "(" + count + ")"
                                        + (extension == null || extension.isEmpty() ? "" : "." + extension);
                                count++;
                            }
                            return freeName;
                        })
                        .add(new NameMap(appendedDocument, appendedNamesTree.getEmbeddedFiles(), NameNodeRole.EMBEDDED_FILE)))
        );
    }

    /**
     * Create a document's updated names tree from the map of all {@code NameNode}s containing the correct names
     *
     * @param nameMap the map to create the new tree from
     * @return the names tree, or {@code null} if the map contains no names
     */
    @Nullable
    private PDFIDTree createMergedTree(@NotNull NameMap nameMap) {
        // Create new empty name node tree
        PDFIDTree pdfidTree = new PDFIDTree(
                new COSDictionary(),
                targetDocument
        );
        // Get the root of the tree
        PDFIntermediateNameNode root = (PDFIntermediateNameNode) pdfidTree.getTreeRoot();

        // Names are taken from the whole merged map; an empty map yields null so the names tree
        // gets no empty entry.
        List<PDFIDName> sortedNames = new ArrayList<>();
        for (MergeNameNode node : nameMap) {
            sortedNames.add(node.getNameNode());
        }
        if (sortedNames.isEmpty()) {
            return null;
        }
        // Sort the names
        Collections.sort(sortedNames);

        int nameCount = 0;
        PDFIDNameContainer currentNameContainer = new PDFIDNameContainer(
                new COSDictionary(),
                targetDocument
        );

        // Add a fresh node to the root
        root.add(currentNameContainer);

        // Build the tree from the updated name list
        for (PDFIDName name : sortedNames) {
            // The first leaf takes 100 names, each later one 99 because the counter restarts at 0:
            // 250 names give leaves of 100, 99 and 51.
            if (nameCount < 99) {
                nameCount++;
            } else {
                nameCount = 0;
                currentNameContainer = new PDFIDNameContainer(
                        new COSDictionary(),
                        targetDocument
                );

                // Add a fresh node to the root
                root.add(currentNameContainer);
            }
            currentNameContainer.add(name);
        }
        return pdfidTree;
    }

}
