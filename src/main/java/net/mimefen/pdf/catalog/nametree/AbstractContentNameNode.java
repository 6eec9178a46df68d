/*
 * Represents a leaf entry of a name or number tree, backed by a COSArray that keeps the key at
 * index 0 and the content at index 1. The content field is either null, a single COS object, or a
 * COSArray of several objects, and getContentObjects turns each shape into a list. Every mutator
 * changes that field first and then writes it back to slot 1 of the backing array. Lookup and
 * removal match content by identity after unwrapping with COSUtils.getCOSBase.
 */
package net.mimefen.pdf.catalog.nametree;

import java.util.Collections;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.tree.cos.AbstractCOSNode;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSNull;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for name nodes that can have possible content
 *
 * @param <K> the type of the key (COSString for name trees, COSInteger for number trees)
 * @param <V> the type of the values
 */
public abstract class AbstractContentNameNode<K extends COSBase, V extends COSBase>
        extends AbstractCOSNode<COSArray, PDFNameContainerNode<?, ?, ?>, PDFNameNode<?, ?>>
        implements PDFContentNameNode<COSArray, PDFNameContainerNode<?, ?, ?>> {

    /**
     * The currently inflated content objects
     */
    private @Nullable COSBase content;

    protected AbstractContentNameNode(
            @NotNull COSArray cosBase,
            @NotNull PDFDocument document
    ) {
        super(cosBase, document);
    }

    @Override
    public void setContentObjects(@NotNull List<COSBase> objects) {
        // A single or missing content is replaced by a fresh array. An existing array is cleared
        // and reused, so the given list's elements are copied into it rather than the list itself
        // being kept.
        if (!(this.content instanceof COSArray)) {
            this.content = new COSArray();
        }
        COSArray contentArray = (COSArray) this.content;
        contentArray.clear();
        contentArray.addAll(objects);
        // Write-back is skipped while COS updates are blocked, though the content field still
        // changes. Otherwise an empty backing array becomes [COSNull, content], a one-element
        // [key] becomes [key, content], and a longer array has index 1 replaced.
        if (!isBlockCOSUpdates()) {
            if (this.getCOSObject().size() >= 2) {
                this.getCOSObject().set(1, contentArray);
            } else {
                if (this.getCOSObject().size() < 1) {
                    this.getCOSObject().add(COSNull.NULL);
                }
                this.getCOSObject().add(contentArray);
            }
        }
    }

    /**
     * Sets the content object
     *
     * @param object The new content object
     */
    public void setContentObject(@NotNull COSBase object) {
        // The object replaces any array as is, so getContentObjects then reports it as a
        // one-element list.
        this.content = object;
        if (!isBlockCOSUpdates()) {
            if (this.getCOSObject().size() >= 2) {
                this.getCOSObject().set(1, this.content);
            } else {
                if (this.getCOSObject().size() < 1) {
                    this.getCOSObject().add(COSNull.NULL);
                }
                this.getCOSObject().add(this.content);
            }
        }
    }

    @Override
    public @NotNull List<? extends COSBase> getContentObjects() {
        if (this.content == null) {
            return Collections.emptyList();
        }
        if (this.content instanceof COSArray) {
            return ((COSArray) this.content).toList();
        }
        return Collections.singletonList(this.content);
    }

    /**
     * @return The raw retrieved content object, if any
     */
    public @Nullable COSBase getRawContentObjects() {
        return this.content;
    }

    @Override
    public boolean isEmpty() {
        return this.getContentObjects().isEmpty();
    }

    @Override
    public void addContentObject(@NotNull COSBase object) {
        // A missing content starts as an empty array so that the new object can be appended to it.
        if (this.content == null) {
            this.content = new COSArray();
        }
        // Duplicates are detected with list equals and are not added, but the write-back below
        // still runs. Unlike the setters, this method does not check isBlockCOSUpdates.
        if (!this.getContentObjects().contains(object)) {
            COSArray contentArray;
            // A single existing object is moved into a new array together with the added one, so
            // content X plus Y becomes [X, Y].
            if (!(this.content instanceof COSArray)) {
                contentArray = new COSArray();
                contentArray.add(this.content);
                this.content = contentArray;
            } else {
                contentArray = (COSArray) this.content;
            }
            contentArray.add(object);
        }
        if (this.getCOSObject().size() >= 2) {
            this.getCOSObject().set(1, this.content);
        } else {
            if (this.getCOSObject().size() < 1) {
                this.getCOSObject().add(COSNull.NULL);
            }
            this.getCOSObject().add(this.content);
        }
    }

    @Override
    public void removeContentObject(@NotNull COSBase object) {
        if (this.content == null) {
            return;
        }
        // Both sides are unwrapped so that a reference and the object it resolves to can match.
        COSBase unpackedContent = COSUtils.getCOSBase(this.content);
        COSBase unpackedObject = COSUtils.getCOSBase(object);
        // The array is purged of the argument both as given and unwrapped, covering entries stored
        // either way.
        if (unpackedContent instanceof COSArray) {
            ((COSArray) unpackedContent).remove(object);
            ((COSArray) unpackedContent).remove(unpackedObject);
        } else {
            // A single content is dropped only if it is the very same instance; the field then
            // becomes null, and that null is written to slot 1.
            if (unpackedObject != null && unpackedContent == unpackedObject) {
                this.content = null;
            }
        }
        if (this.getCOSObject().size() >= 2) {
            this.getCOSObject().set(1, this.content);
        } else {
            if (this.getCOSObject().size() < 1) {
                this.getCOSObject().add(COSNull.NULL);
            }
            this.getCOSObject().add(this.content);
        }
    }

    @Override
    public @Nullable PDFNameNode<?, ?> findNodeContent(@NotNull COSBase nodeContent) {
        if (this.content == null) {
            return null;
        }
        COSBase unpackedContent = COSUtils.getCOSBase(this.content);
        COSBase unpackedObject = COSUtils.getCOSBase(nodeContent);
        if (unpackedContent instanceof COSArray) {
            for (COSBase object : (COSArray) unpackedContent) {
                // A match is decided by identity after unwrapping, not by equals.
                if (COSUtils.getCOSBase(object) == unpackedObject) {
                    return this;
                }
            }
        } else {
            if (unpackedObject != null && unpackedContent == unpackedObject) {
                return this;
            }
        }
        return null;
    }

    @Override
    public boolean removeNodeContent(@NotNull COSBase nodeContent) {
        if (this.content == null) {
            return false;
        }
        COSBase unpackedContent = COSUtils.getCOSBase(this.content);
        COSBase unpackedObject = COSUtils.getCOSBase(nodeContent);
        if (unpackedContent instanceof COSArray) {
            for (COSBase object : (COSArray) unpackedContent) {
                if (COSUtils.getCOSBase(object) == unpackedObject) {
                    // The element is passed as it is stored in the array so that
                    // removeContentObject can find it. The method returns right after, so the loop
                    // never continues over the changed array.
                    this.removeContentObject(object);
                    return true;
                }
            }
        } else {
            if (unpackedObject != null && unpackedContent == unpackedObject) {
                this.removeContentObject(unpackedObject);
                return true;
            }
        }
        return false;
    }
}
