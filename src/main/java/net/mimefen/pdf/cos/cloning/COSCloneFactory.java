package net.mimefen.pdf.cos.cloning;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.cloning.container.COSClone;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This factory simplifies creating of PDF structure copies.
 * The copying process follows a defined logic (see, {@link COSCloneProcessor}).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class COSCloneFactory {

    /**
     * Registry for all {@link COSClone}s.
     */
    @NotNull
    private final COSCloneRegistry registry;

    /**
     * The root clone from where all other clones are reachable in the object tree.
     */
    @Nullable
    private final COSClone<?> root;

    /**
     * Creates a new {@link COSCloneFactory} for a given {@link COSBase}.
     *
     * @param source the root object.
     */
    public COSCloneFactory(@Nullable COSBase source) {
        // The registry has to exist before the root is registered, because registration stores
        // reusable clones in it.
        registry = new COSCloneRegistry();
        // The root is null when the source is null or of a type the registry cannot handle, and
        // every clone method then returns null.
        root = registry.register(source);
    }

    /**
     * The root {@link COSClone} from where all other clones are reachable in the object tree.
     *
     * @return the root clone.
     */
    @Nullable
    public COSClone<?> root() {
        return root;
    }

    /**
     * The clone registry.
     *
     * @return the {@link COSCloneRegistry}.
     */
    @NotNull
    private COSCloneRegistry registry() {
        return registry;
    }

    /**
     * Executes the cloning process and return the resulting clone.
     *
     * @param destination the target {@link PDDocument} to which the cloned object should go.
     * @param processors  the {@link COSCloneProcessor}s used for the cloning process.
     *
     * @return the {@link COSBase} clone.
     */
    @Nullable
    public COSBase clone(@Nullable PDDocument destination, @NotNull COSCloneProcessor... processors) {
        // A missing destination or root gives null without touching the registry, so no target
        // mapping is left behind.
        if (destination == null || root == null) {
            return null;
        }
        try {
            // Target mappings built during this run let shared dictionaries and references in the
            // tree be cloned only once and then reused.
            return root.cloneBase(destination, processors);
        } finally {
            // Reset the target mapping for potential further processes
            registry().resetTargetMapping();
        }
    }

    /**
     * Executes the cloning process and return the resulting clone.
     *
     * @param destination the target {@link PDFDocument} to which the cloned object should go.
     * @param processors  the {@link COSCloneProcessor}s used for the cloning process.
     *
     * @return the {@link COSBase} clone.
     */
    @Nullable
    @SuppressWarnings("unused")
    public COSBase clone(@Nullable PDFDocument destination, @NotNull COSCloneProcessor... processors) {
        if (destination == null) {
            return null;
        }
        // This only unwraps the destination, so all null and cleanup handling stays in the
        // PDDocument overload.
        return clone(destination.getDocument(), processors);
    }

    /**
     * Executes the cloning process and return the resulting {@link COSDictionary} clone.
     *
     * @param destination the target {@link PDFDocument} to which the cloned object should go.
     * @param processors  the {@link COSCloneProcessor}s used for the cloning process.
     *
     * @return the {@link COSDictionary} clone.
     */
    @Nullable
    public COSDictionary cloneDictionary(@Nullable PDFDocument destination, @NotNull COSCloneProcessor... processors) {
        if (destination == null) {
            return null;
        }
        return cloneDictionary(destination.getDocument(), processors);
    }

    /**
     * Executes the cloning process and return the resulting {@link COSDictionary} clone.
     *
     * @param destination the target {@link PDDocument} to which the cloned object should go.
     * @param processors  the {@link COSCloneProcessor}s used for the cloning process.
     *
     * @return the {@link COSDictionary} clone.
     */
    @Nullable
    public COSDictionary cloneDictionary(@Nullable PDDocument destination, @NotNull COSCloneProcessor... processors) {
        // The same check is repeated here so a missing destination or root returns null before any
        // cloning starts.
        if (destination == null || root == null) {
            return null;
        }
        COSBase cloned = clone(destination, processors);
        // A clone that is not a dictionary is thrown away and null is returned, so the caller
        // cannot tell a failed run from a root of a different type.
        return cloned instanceof COSDictionary ? (COSDictionary) cloned : null;
    }

}
