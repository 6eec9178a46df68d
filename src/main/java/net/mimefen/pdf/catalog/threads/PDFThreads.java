package net.mimefen.pdf.catalog.threads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.COSUtils;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDThread;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDThreadBead;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents all the PDF Threads of the current {@link PDFDocument}.
 */
public class PDFThreads implements Iterable<PDFThread> {

    /**
     * The {@link PDFDocument} related to this {@link PDFThreads}
     */
    @NotNull
    private final PDFDocument document;

    /**
     * Instantiate the {@link PDFThreads} of a {@link PDFDocument}.
     *
     * @param document The current {@link PDFDocument}
     */
    public PDFThreads(@NotNull final PDFDocument document) {
        this.document = document;
    }

    /**
     * Access the {@link PDFDocument} related to this {@link PDFThreads}
     *
     * @return The {@link PDFDocument}
     */
    @NotNull
    public PDFDocument getDocument() {
        return document;
    }

    /**
     * @return A {@link List} of all available {@link PDFThread}s of the current {@link PDFDocument}
     */
    @NotNull
    public List<PDFThread> getThreads() {
        final List<PDFThread> threads = new ArrayList<>();
        for (final PDThread thread : document.getDocumentCatalog().getThreads()) {
            threads.add(new PDFThread(thread, document));
        }
        return threads;
    }

    /**
     * @return The amount of {@link PDFThread}s of the current {@link PDFDocument}
     */
    public int size() {
        return getThreads().size();
    }

    /**
     * Checks if the current {@link PDFDocument} has no {@link PDFThread}s
     *
     * @return {@code false} if there are {@link PDFThread}s, otherwise {@code true}
     */
    public boolean isEmpty() {
        return size() <= 0;
    }

    /**
     * Access a {@link PDFThread} of the current {@link PDFDocument} by a given {@link COSDictionary}
     *
     * @param threadDictionary The given {@link COSDictionary}
     * @return The {@link PDFThread} from the given {@link COSDictionary} or {@code null} if no {@link PDFThread} could be found
     */
    @Nullable
    public PDFThread getThread(@NotNull final COSDictionary threadDictionary) {
        for (final PDFThread thread : this) {
            if (threadDictionary.equals(thread.getThread().getCOSObject())) {
                return thread;
            }
        }
        return null;
    }

    /**
     * Access a {@link PDFThread} of the current {@link PDFDocument} by a given index
     *
     * @param index The given index
     * @return The {@link PDFThread} from the given index or {@code null} if no {@link PDFThread} could be found
     */
    @Nullable
    public PDFThread getThread(final int index) {
        // The size is computed from a fresh catalog read, and getThreads then reads the catalog
        // again.
        if (index >= 0 && index < size()) {
            return getThreads().get(index);
        }
        return null;
    }

    /**
     * Access a {@link PDFThread} of the current {@link PDFDocument} by a given {@link String}
     *
     * @param title The given {@link String}
     * @return The {@link PDFThread} from the given string or {@code null} if no {@link PDFThread} could be found
     */
    @Nullable
    public PDFThread getThread(@NotNull final String title) {
        for (final PDFThread thread : this) {
            // Threads without thread info are skipped, so they can never be found by title.
            if (thread.getThread().getThreadInfo() != null
                    && title.equals(thread.getThread().getThreadInfo().getTitle())) {
                return thread;
            }
        }
        return null;
    }

    /**
     * Remove a {@link PDFThread} by a given index
     *
     * @param index The given index
     */
    public void removeThread(final int index) {
        PDFThread thread = getThread(index);
        if (thread != null) {
            removeThread(thread);
        }
    }

    /**
     * Remove a {@link PDFThread} by a given {@link String}
     *
     * @param title The given {@link String}
     */
    public void removeThread(@NotNull final String title) {
        PDFThread thread = getThread(title);
        if (thread != null) {
            removeThread(thread);
        }
    }

    /**
     * Remove a given {@link PDFThread}
     *
     * @param threadToRemove The given {@link PDFThread}
     */
    public void removeThread(@NotNull final PDFThread threadToRemove) {
        removeThread(threadToRemove.getThread());
    }

    /**
     * Remove a {@link PDThread}
     *
     * @param threadToRemove The given {@link PDThread}
     */
    public void removeThread(@NotNull final PDThread threadToRemove) {
        // An empty catalog returns early, so setThreads is never called with an empty list here.
        if (isEmpty()) {
            return;
        }

        // Iterate all threads
        List<PDThread> threads = new ArrayList<>();
        for (PDFThread thread : getThreads()) {
            // Threads are kept by equals against the dictionary of the wrapped PDThread. Every
            // thread that matches is dropped, and the catalog gets a fresh list.
            if (!threadToRemove.getCOSObject().equals(thread.getThread().getCOSObject())) {
                // Only use threads without matching to the given thread
                threads.add(thread.getThread());
            }
        }

        // Set the updated list of threads to the current PDF Document
        getDocument().getDocumentCatalog().setThreads(threads);
    }

    /**
     * Cleans up all threads... If threads target to none existing pages these beads will be removed.
     * Threads without any beads will be removed in addition.
     */
    public void cleanThreads() {
        // Iterate all threads
        for (PDFThread thread : getThreads()) {

            // Iterate all beads of the current thread
            for (PDThreadBead bead : thread) {
                // Check if bead links to a current page index of current document
                if (!getDocument().getPageTree().getPageIndex().contains(bead.getPage())) {
                    // The bead does not link to a current page -> remove this bead
                    thread.removeBead(bead);
                }
            }
        }

        // Check if the document has no threads
        if (getThreads().isEmpty()) {
            // Once no threads are left, the thread array is cleared from the catalog instead of
            // being kept as an empty entry.
            getDocument().getDocumentCatalog().setThreads(null);
        }
    }

    /**
     * Find the {@link PDThreadBead} in the target {@link PDFDocument} from the given {@link COSBase}
     *
     * @param thread The {@link COSBase} of the searched thread
     * @param bead   The {@link COSBase} of the searched bead
     * @return If no {@link PDThreadBead} was found, it will return {@code null}, otherwise {@code PDThreadBead}
     */
    @Nullable
    public PDThreadBead findThreadBead(@Nullable COSBase thread, @Nullable COSBase bead) {
        PDFThread remoteThread = null;
        if (thread == null || bead == null) {
            return null;
        }
        // A thread reference may be a dictionary or an indirect object, which are resolved to a
        // dictionary. It may also be a number, taken as an index, or a string, matched against the
        // thread info title. Any other type yields null.
        if (thread instanceof COSDictionary || thread instanceof COSObject) {
            // The remote thread is given by its dictionary
            COSDictionary threadDictionary = COSUtils.getDictionary(thread);
            if (threadDictionary != null) {
                remoteThread = getThread(threadDictionary);
            }
        } else if (thread instanceof COSNumber) {
            // The remote thread is a number (surrogates an index).
            int index = ((COSNumber) thread).intValue();
            remoteThread = getThread(index);
        } else if (thread instanceof COSString) {
            // The remote thread is a string...
            String title = ((COSString) thread).getString();
            remoteThread = getThread(title);
        }
        if (remoteThread == null) {
            // Cannot find the target thread...
            // The given thread does not exists in the current document
            // -> ignore the broken link
            return null;
        }

        // Now we know the remote thread where the bead should link to

        // Find the target bead
        if (bead instanceof COSDictionary || bead instanceof COSObject) {
            // Use the dictionary to get the target bead
            COSDictionary beadDictionary = COSUtils.getDictionary(bead);
            if (beadDictionary != null) {
                return remoteThread.getThreadBead(beadDictionary);
            }
        } else if (bead instanceof COSNumber) {
            // The target bead is a number (surrogates an index).
            int index = ((COSNumber) bead).intValue();
            return remoteThread.getThreadBead(index);
        }

        // Cannot find the query parameters to compute the remote target bead
        // -> ignore the broken link
        return null;
    }

    /**
     * Creates an {@link Iterator} for the current {@link PDFThreads}
     *
     * @return An {@link Iterator} for the current {@link PDFThreads}
     */
    @Override
    @NotNull
    public Iterator<PDFThread> iterator() {
        return getThreads().iterator();
    }

}
