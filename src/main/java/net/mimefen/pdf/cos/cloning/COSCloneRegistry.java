package net.mimefen.pdf.cos.cloning;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.pdf.cos.cloning.container.COSClone;
import net.mimefen.pdf.cos.cloning.container.CloneArray;
import net.mimefen.pdf.cos.cloning.container.CloneDictionary;
import net.mimefen.pdf.cos.cloning.container.CloneObjectReference;
import net.mimefen.pdf.cos.cloning.container.CloneSimpleType;
import net.mimefen.pdf.cos.cloning.container.CloneStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@link COSCloneRegistry} manages {@link COSClone COSClones} for source objects and the
 * {@link COSBase} targets created for them.
 */
public class COSCloneRegistry {

    /**
     * Maps source objects to their {@link COSClone}.
     */
    @NotNull
    private final Map<Object, COSClone<?>> sourceMapping = new HashMap<>();

    /**
     * Maps {@link COSClone} objects to their target {@link COSBase} objects.
     */
    @NotNull
    private final Map<COSClone<?>, COSBase> targetCloneMapping = new HashMap<>();

    /**
     * The target mapping is working for one structure at a time.
     * Therefore, reset target mapping before using the registry with another structure!
     */
    public void resetTargetMapping() {
        // Source mappings are kept across runs, so clones of the same source tree can be reused
        // with a fresh target mapping for each destination.
        targetCloneMapping.clear();
    }

    /**
     * Registers the target {@link COSBase} for a {@link COSClone}, if the target is a {@link COSDictionary}
     * or {@link COSObject}.
     * Note, that this will replace the stored mapping for that {@link COSClone}.
     *
     * @param sourceClone the {@link COSClone} representing the source.
     * @param target      the {@link COSBase} representing the target.
     * @param <T_BASE>    the type of the target.
     *
     * @return The given target.
     */
    @Nullable
    public <T_BASE extends COSBase> T_BASE registerTarget(@NotNull COSClone<?> sourceClone, @Nullable T_BASE target) {
        // Only dictionaries and references are tracked, because they are the only objects that can
        // be shared within a tree. Other targets are returned but not remembered, so they are
        // created again each time.
        if (target instanceof COSDictionary || target instanceof COSObject) {
            targetCloneMapping.put(sourceClone, target);
        }
        return target;
    }

    /**
     * Finds the target for a {@link COSClone} or null if nothing is associated to that {@link COSClone}.
     *
     * @param sourceClone the {@link COSClone} representing the source.
     *
     * @return the {@link COSBase} representing the target.
     */
    @Nullable
    public COSBase findTarget(@Nullable COSClone<?> sourceClone) {
        // This applies the same type filter as registerTarget, so a lookup for any other source
        // type gives null even if a mapping happens to exist.
        if (sourceClone == null || !(sourceClone.source() instanceof COSDictionary || sourceClone
                .source() instanceof COSObject)) {
            return null;
        }
        return targetCloneMapping.get(sourceClone);
    }

    /**
     * Create a {@link COSClone} and manage it inside the {@link COSCloneRegistry}.
     * Clones of {@link COSDictionary} and {@link COSObject} sources are reused for the same source.
     *
     * @param source the source for which the {@link COSClone} should be created.
     *
     * @return The {@link COSClone} or null if the source parameter is null or of an unsupported type.
     */
    @Nullable
    public COSClone<?> register(@Nullable Object source) {
        if (source == null) {
            return null;
        }
        COSClone<?> clone = null;

        // Only dictionaries and references are looked up for reuse, so every other source gets a
        // new clone on every call.
        if (source instanceof COSDictionary || source instanceof COSObject) {
            clone = sourceMapping.get(source);
        }

        if (clone == null) {
            if (source instanceof List) {
                // A list gets a new array that holds the source of each element's clone, and an
                // element that cannot be registered is stored as a null entry.
                COSArray array = new COSArray();
                clone = new CloneArray(this, array);
                for (Object obj : ((List<?>) source)) {
                    COSClone<?> objClone = register(obj);
                    array.add(objClone == null ? null : objClone.source());
                }
            } else if (source instanceof COSObjectable && !(source instanceof COSBase)) {
                // A wrapper is replaced by its COS object, so the same underlying dictionary
                // reached through different wrappers ends up with one clone.
                clone = register(((COSObjectable) source).getCOSObject());
            } else if (source instanceof COSObject) {
                clone = new CloneObjectReference(this, (COSObject) source);
            } else if (source instanceof COSArray) {
                clone = new CloneArray(this, (COSArray) source);
            } else if (source instanceof COSStream) {
                clone = new CloneStream(this, (COSStream) source);
            } else if (source instanceof COSDictionary) {
                clone = new CloneDictionary<>(this, (COSDictionary) source);
            } else if (source instanceof COSBase) {
                clone = new CloneSimpleType(this, (COSBase) source);
            }

            // The map is keyed by the original source, while the check uses the clone's source, so
            // an unwrapped wrapper is also stored under the wrapper itself.
            if (clone != null && (clone.source() instanceof COSDictionary || clone.source() instanceof COSObject)) {
                sourceMapping.put(source, clone);
            }
        }
        return clone;
    }
}
