package net.mimefen.pdf.catalog.threads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.mimefen.pdf.PDFDocument;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDThread;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDThreadBead;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents a PDF Thread.
 */
public class PDFThread implements Iterable<PDThreadBead> {

    /**
     * The {@link PDThread} related to this {@link PDFThread}
     */
    @NotNull
    private final PDThread thread;

    /**
     * The {@link PDFDocument} related to this {@link PDFThread}
     */
    @NotNull
    private final PDFDocument document;

    /**
     * Instantiate a new {@link PDFThread}
     *
     * @param thread   The {@link PDThread} related to this {@link PDFThread}
     * @param document The {@link PDFDocument} related to this {@link PDFThread}
     */
    public PDFThread(@NotNull final PDThread thread, @NotNull final PDFDocument document) {
        this.thread = thread;
        this.document = document;
    }

    /**
     * Access the {@link PDThread} related to this {@link PDFThread}
     *
     * @return The {@link PDThread}
     */
    @NotNull
    public PDThread getThread() {
        return thread;
    }

    /**
     * Access the {@link PDFDocument} related to this {@link PDFThread}
     *
     * @return The {@link PDFDocument}
     */
    @NotNull
    public PDFDocument getDocument() {
        return document;
    }

    /**
     * @return The {@link PDDocumentInformation} of the current {@link PDFThread}
     */
    @Nullable
    public PDDocumentInformation getThreadInformation() {
        return getThread().getThreadInfo();
    }

    /**
     * Access all {@link PDThreadBead}s of the current thread
     *
     * @return A list of all {@link PDThreadBead}s of the current thread
     */
    public List<PDThreadBead> getBeads() {
        final List<PDThreadBead> beads = new ArrayList<>();
        final PDThreadBead first = getThread().getFirstBead();
        final Set<COSDictionary> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        // The set compares beads by identity, not by equals, so two bead dictionaries with equal
        // content still count as different beads. A chain that loops back to an inner bead is cut
        // at the bead where the loop starts. For example, with A→B→C→B, the result is A, B, C and
        // C is relinked to A.
        for (PDThreadBead next, actual = first; actual != null; actual = next) {
            beads.add(actual);
            visited.add(actual.getCOSObject());
            // crawl in the beads to find the path back to the first bead (circular chain... :-S)
            next = actual.getNextBead();
            // The chain ends here, points back to the thread dictionary itself or loops back to a bead
            // other than the first one.
            if (next.getCOSObject() == null || thread.getCOSObject().equals(next.getCOSObject())
                    || (!first.getCOSObject().equals(next.getCOSObject()) && visited.contains(next.getCOSObject()))) {
                // close the chain at the current bead
                actual.getCOSObject().setItem(COSName.N, first);
                // Both links are rewritten so the list returned below is again a closed ring: its
                // last bead points forward to the first, and the first points back to it. This
                // walk therefore changes the document as a side effect whenever it meets a broken
                // chain.
                first.getCOSObject().setItem(COSName.V, actual);
                break;
            } else if (first.getCOSObject().equals(next.getCOSObject())) {
                // the chain leads back to the first bead, so all beads have been collected
                break;
            }
        }
        // Every call walks the chain again, and may repair it again. size(), the index lookup and
        // the iterator each pay this cost, so a loop that calls them per bead does quadratic work.
        return beads;
    }

    /**
     * @return The amount of {@link PDThreadBead}s of the current {@link PDFThread}
     */
    public int size() {
        return getBeads().size();
    }

    /**
     * Checks if the current {@link PDFThread} is empty
     *
     * @return {@code false} if the current {@link PDFThread} has {@link PDThreadBead}s, otherwise {@code true}
     */
    public boolean isEmpty() {
        // This walks the whole chain just to test for emptiness.
        return size() <= 0;
    }

    /**
     * Access a {@link PDThreadBead} of the current {@link PDFThread} by a given {@link COSDictionary}
     *
     * @param beadDictionary The given {@link COSDictionary}
     * @return The {@link PDThreadBead} from the given {@link COSDictionary} or {@code null} if no {@link PDThreadBead} could be found
     */
    @Nullable
    public PDThreadBead getThreadBead(@NotNull final COSDictionary beadDictionary) {
        for (final PDThreadBead threadBead : this) {
            if (beadDictionary.equals(threadBead.getCOSObject())) {
                return threadBead;
            }
        }
        return null;
    }

    /**
     * Access a {@link PDThreadBead} of the current {@link PDFThread} by a given index
     *
     * @param index The given index
     * @return The {@link PDThreadBead} from the given index or {@code null} if no {@link PDThreadBead} could be found
     */
    @Nullable
    public PDThreadBead getThreadBead(final int index) {
        // size() and getBeads() each walk the chain. Between them the chain may be repaired, but
        // the repair only cuts at a loop, so the bound checked here still holds for the list read
        // below.
        if (index < 0 || index >= size()) {
            return null;
        } else {
            return getBeads().get(index);
        }
    }

    /**
     * Remove the current {@link PDFThread} from the current {@link PDFDocument}
     */
    public void remove() {
        getDocument().getThreads().removeThread(this);
    }

    /**
     * Removes a {@link PDThreadBead} from the current {@link PDFThread} by a given index
     *
     * @param index The given index
     */
    public void removeBead(final int index) {
        PDThreadBead threadBead = getThreadBead(index);
        if (threadBead != null) {
            removeBead(threadBead);
        }
    }

    /**
     * Removes a {@link PDThreadBead} from the current {@link PDFThread} by a given {@link PDThreadBead}
     *
     * @param threadBeadToRemove The given {@link PDThreadBead}
     */
    public void removeBead(@NotNull final PDThreadBead threadBeadToRemove) {
        if (isEmpty()) {
            return;
        }

        // get all other beads excluding the one for removal
        List<PDThreadBead> beads = getBeads();
        // The bead is removed from the list by its dictionary, against a freshly built list. If nothing
        // matches, the list is unchanged and setBeads still relinks all N, V and T entries.
        beads.removeIf(bead -> bead.getCOSObject().equals(threadBeadToRemove.getCOSObject()));
        setBeads(beads);
    }

    /**
     * Updates all {@link PDThreadBead}s of the current {@link PDFThread} from a given {@link List} of {@link PDThreadBead}s.
     * In addition this method rebuilds the chain and all relations between the related {@link PDThreadBead}s.
     *
     * @param beads The given {@link List} of {@link PDThreadBead}s
     */
    public void setBeads(@NotNull final List<PDThreadBead> beads) {
        // An empty list removes the whole thread from the catalog instead of leaving a thread that
        // has no first bead.
        if (beads.isEmpty()) {
            // No beads -> Remove current thread
            remove();
            return;
        }

        // Set the thread of the related beads and append the related beads to the thread
        PDThreadBead firstBead = beads.get(0);
        firstBead.getCOSObject().setItem(COSName.T, getThread());
        getThread().setFirstBead(firstBead);
        PDThreadBead currentBead = firstBead;
        for (PDThreadBead bead : beads) {
            // The first bead is skipped here because it was linked above. A later entry equal to
            // it is skipped too, so a duplicated first bead is never linked twice.
            if (bead.equals(firstBead)) {
                continue;
            }
            // Set the next bead to the current bead
            currentBead.getCOSObject().setItem(COSName.N, bead);
            // Set the current bead to the next bead
            bead.getCOSObject().setItem(COSName.V, currentBead);
            // Set the current thread of the next bead
            bead.getCOSObject().setItem(COSName.T, getThread());
            currentBead = bead;
        }
        // close the chain...
        currentBead.getCOSObject().setItem(COSName.N, firstBead);
        // With a single bead, both N and V point to that bead itself, which makes a one-element
        // ring.
        firstBead.getCOSObject().setItem(COSName.V, currentBead);
    }

    /**
     * Creates an {@link Iterator} for the current {@link PDFThread}
     *
     * @return An {@link Iterator} for the current {@link PDFThread}
     */
    @Override
    @NotNull
    public Iterator<PDThreadBead> iterator() {
        return getBeads().iterator();
    }

}
