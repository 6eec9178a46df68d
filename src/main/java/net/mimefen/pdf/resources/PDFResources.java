package net.mimefen.pdf.resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDAbstractPattern;
import org.apache.pdfbox.pdmodel.graphics.shading.PDShading;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor for resources in pdf documents.
 */
public class PDFResources {

    /**
     * The lazy prefix needs at least one character and the digits must end the name. "F12" splits
     * into "F" and "12", and "12" splits into "1" and "2".
     */
    private static final Pattern RESOURCE_NAME = Pattern.compile("(.+?)(\\d+)$");
    @NotNull
    private final PDResources resources;

    /**
     * Creates a new instance of an resource management.
     *
     * @param resources resources to use, may be null
     */
    public PDFResources(@Nullable COSDictionary resources) {
        // A null dictionary becomes an empty PDResources, so the resources field is never null.
        this(resources == null ? null : new PDResources(resources));
    }

    /**
     * Creates a new instance of an resource management.
     *
     * @param resources resources to use, may be null
     */
    public PDFResources(@Nullable PDResources resources) {
        // Wraps the given object without copying it, so edits here change the caller's resources.
        this.resources = resources == null ? new PDResources() : resources;
    }

    /**
     * Creates a new instance of an resource management.
     */
    public PDFResources() {
        this(new PDResources());
    }

    /**
     * @return any shaders in this resources.
     * @throws IOException
     */
    @NotNull
    public Map<COSName, PDShading> getShaders() throws IOException {
        // A new map on every call, so changes to it do not affect the resources.
        Map<COSName, PDShading> shaders = new HashMap<>();
        for (COSName name : resources.getShadingNames()) {
            shaders.put(name, resources.getShading(name));
        }
        return shaders;
    }

    /**
     * Removes a shader from the resources.
     *
     * @param name the shader name, my be null
     */
    public void removeShader(@Nullable String name) {
        if (name == null) {
            return;
        }
        removeShader(COSName.getPDFName(name));
    }

    /**
     * Removes a shader from the resources.
     *
     * @param name the shader name, my be null
     */
    public void removeShader(@Nullable COSName name) {
        if (name == null) {
            return;
        }
        // Putting null removes the entry; the cast picks the shading overload of PDResources.put.
        resources.put(name, (PDShading) null);
    }

    /**
     * @return all patterns in this resources.
     * @throws IOException
     */
    @NotNull
    public Map<COSName, PDAbstractPattern> getPatterns() throws IOException {
        Map<COSName, PDAbstractPattern> patterns = new HashMap<>();
        for (COSName name : resources.getPatternNames()) {
            patterns.put(name, resources.getPattern(name));
        }
        return patterns;
    }

    /**
     * Removes a pattern from the resources.
     *
     * @param name the pattern name, my be null
     */
    public void removePattern(@Nullable String name) {
        if (name == null) {
            return;
        }
        removePattern(COSName.getPDFName(name));
    }

    /**
     * Removes a pattern from the resources.
     *
     * @param name the pattern name, my be null
     */
    public void removePattern(@Nullable COSName name) {
        if (name == null) {
            return;
        }
        // The cast selects the pattern category; the same name in another category is left alone.
        resources.put(name, (PDAbstractPattern) null);
    }

    /**
     * @return all ExtGStates in this resources.
     */
    @NotNull
    public Map<COSName, PDExtendedGraphicsState> getExtendedGraphicsStates() {
        Map<COSName, PDExtendedGraphicsState> extGStates = new HashMap<>();
        for (COSName name : resources.getExtGStateNames()) {
            extGStates.put(name, resources.getExtGState(name));
        }
        return extGStates;
    }

    /**
     * Removes a extended graphic state from the resources.
     *
     * @param name the extended graphic state name, my be null
     */
    public void removeExtendedGraphicsState(@Nullable String name) {
        if (name == null) {
            return;
        }
        removeExtendedGraphicsState(COSName.getPDFName(name));
    }

    /**
     * Removes a extended graphic state from the resources.
     *
     * @param name the extended graphic state name, my be null
     */
    public void removeExtendedGraphicsState(@Nullable COSName name) {
        if (name == null) {
            return;
        }
        resources.put(name, (PDExtendedGraphicsState) null);
    }

    /**
     * @return all ColorSpaces in this resources.
     * @throws IOException
     */
    @NotNull
    public Map<COSName, PDColorSpace> getColorSpaces() throws IOException {
        Map<COSName, PDColorSpace> colorSpaces = new HashMap<>();
        for (COSName name : resources.getColorSpaceNames()) {
            colorSpaces.put(name, resources.getColorSpace(name));
        }
        return colorSpaces;
    }

    /**
     * Removes a color space from the resources.
     *
     * @param name the color space name, my be null
     */
    public void removeColorSpace(@Nullable String name) {
        if (name == null) {
            return;
        }
        removeColorSpace(COSName.getPDFName(name));
    }

    /**
     * Removes a color space from the resources.
     *
     * @param name the color space name, my be null
     */
    public void removeColorSpace(@Nullable COSName name) {
        if (name == null) {
            return;
        }
        resources.put(name, (PDColorSpace) null);
    }

    /**
     * @return all properties in this resources.
     */
    @NotNull
    public Map<COSName, PDPropertyList> getProperties() {
        Map<COSName, PDPropertyList> properties = new HashMap<>();
        for (COSName name : resources.getPropertiesNames()) {
            properties.put(name, resources.getProperties(name));
        }
        return properties;
    }

    /**
     * Removes a property from the resources.
     *
     * @param name the property name, my be null
     */
    public void removeProperty(@Nullable String name) {
        if (name == null) {
            return;
        }
        removeProperty(COSName.getPDFName(name));
    }

    /**
     * Removes a property from the resources.
     *
     * @param name the property name, my be null
     */
    public void removeProperty(@Nullable COSName name) {
        if (name == null) {
            return;
        }
        resources.put(name, (PDPropertyList) null);
    }

    /**
     * @return all fonts in this resources.
     * @throws IOException
     */
    @NotNull
    public Map<COSName, PDFont> getFonts() throws IOException {
        Map<COSName, PDFont> fonts = new HashMap<>();
        for (COSName name : resources.getFontNames()) {
            fonts.put(name, resources.getFont(name));
        }
        return fonts;
    }

    /**
     * Removes a font from the resources.
     *
     * @param name the font name, my be null
     */
    public void removeFont(@Nullable String name) {
        if (name == null) {
            return;
        }
        removeFont(COSName.getPDFName(name));
    }

    /**
     * Removes a font from the resources.
     *
     * @param name the font name, my be null
     */
    public void removeFont(@Nullable COSName name) {
        if (name == null) {
            return;
        }
        resources.put(name, (PDFont) null);
    }

    /**
     * @return all x-objects in this resources.
     * @throws IOException
     */
    @NotNull
    public Map<COSName, PDXObject> getXObjects() throws IOException {
        Map<COSName, PDXObject> xObjects = new HashMap<>();
        for (COSName name : resources.getXObjectNames()) {
            xObjects.put(name, resources.getXObject(name));
        }
        return xObjects;
    }

    /**
     * Removes a xobject from the resources.
     *
     * @param name the xobject name, my be null
     */
    public void removeXObject(@Nullable String name) {
        if (name == null) {
            return;
        }
        removeXObject(COSName.getPDFName(name));
    }

    /**
     * Removes a xobject from the resources.
     *
     * @param name the xobject name, my be null
     */
    public void removeXObject(@Nullable COSName name) {
        if (name == null) {
            return;
        }
        resources.put(name, (PDXObject) null);
    }

    /**
     * Adds a resource to the resources referenced by a name.
     * Be aware that this may overwrite existing resources.
     *
     * @param name     the resource name, my be null
     * @param resource the resource, my be null
     */
    public void put(@Nullable String name, @Nullable COSObjectable resource) {
        if (name == null) {
            return;
        }
        put(COSName.getPDFName(name), resource);
    }

    /**
     * Adds a resource to the resources referenced by a name.
     * Be aware that this may overwrite existing resources.
     *
     * @param name     the resource name, my be null
     * @param resource the resource, my be null
     */
    public void put(@Nullable COSName name, @Nullable COSObjectable resource) {
        if (name == null || resource == null) {
            return;
        }
        // The first matching type wins; a resource of none of these types is ignored without
        // error.
        if (resource instanceof PDShading) {
            resources.put(name, (PDShading) resource);
        } else if (resource instanceof PDAbstractPattern) {
            resources.put(name, (PDAbstractPattern) resource);
        } else if (resource instanceof PDExtendedGraphicsState) {
            resources.put(name, (PDExtendedGraphicsState) resource);
        } else if (resource instanceof PDColorSpace) {
            resources.put(name, (PDColorSpace) resource);
        } else if (resource instanceof PDPropertyList) {
            resources.put(name, (PDPropertyList) resource);
        } else if (resource instanceof PDFont) {
            resources.put(name, (PDFont) resource);
        } else if (resource instanceof PDXObject) {
            resources.put(name, (PDXObject) resource);
        }
    }

    /**
     * Renames an existing `oldName` and reference it to the resource object
     * in the actual resources.
     * <p>
     * Note: No renames will happen, if `oldName` isn't found in the resources the same
     * way.
     *
     * @param newName  the new name
     * @param oldName  the old name which must exist
     * @param resource the new resource
     * @return `true`: if renamed, `false` if `oldName` wasn't found.
     * @throws IOException
     */
    public boolean renameExisting(COSName newName, COSName oldName, COSObjectable resource) throws IOException {
        if (newName == null || oldName == null || resource == null) {
            return false;
        }
        // Requires that the same underlying COS object (==, not equals) is stored under oldName in
        // its category; each getter builds a fresh map on every call.
        if (resource instanceof PDShading
                && isSameResource(resource, getShaders().get(oldName))) {
            // Removed before adding so that when newName equals oldName the entry still ends up
            // present.
            removeShader(oldName);
            resources.put(newName, (PDShading) resource);
        } else if (resource instanceof PDAbstractPattern
                && isSameResource(resource, getPatterns().get(oldName))) {
            removePattern(oldName);
            resources.put(newName, (PDAbstractPattern) resource);
        } else if (resource instanceof PDExtendedGraphicsState
                && isSameResource(resource, getExtendedGraphicsStates().get(oldName))) {
            removeExtendedGraphicsState(oldName);
            resources.put(newName, (PDExtendedGraphicsState) resource);
        } else if (resource instanceof PDColorSpace
                && isSameResource(resource, getColorSpaces().get(oldName))) {
            removeColorSpace(oldName);
            resources.put(newName, (PDColorSpace) resource);
        } else if (resource instanceof PDPropertyList
                && isSameResource(resource, getProperties().get(oldName))) {
            removeProperty(oldName);
            resources.put(newName, (PDPropertyList) resource);
        } else if (resource instanceof PDFont
                && isSameResource(resource, getFonts().get(oldName))) {
            removeFont(oldName);
            resources.put(newName, (PDFont) resource);
        } else if (resource instanceof PDXObject
                && isSameResource(resource, getXObjects().get(oldName))) {
            removeXObject(oldName);
            resources.put(newName, (PDXObject) resource);
        } else {
            // Also reached when the resource is stored under oldName in a different category or is
            // a different object.
            return false;
        }
        return true;
    }

    private static boolean isSameResource(@Nullable COSObjectable a, @Nullable COSObjectable b) {
        return a == b || (a != null && b != null && a.getCOSObject() == b.getCOSObject());
    }

    /**
     * Checks for a free position for the resource to add to the resources, add it to the resources and
     * reference it with this number to it.
     *
     * @param name     the name to use to calculate a free name.
     * @param resource the resource to add referenced by the calculated, free name.
     * @return a PDFResourceRenameEvent object describing the name used, or null if `name` or `resource` is null.
     * @throws IOException
     */
    @Nullable
    public PDFResourceRenameEvent putIncrementingName(@Nullable String name, @Nullable COSObjectable resource) throws IOException {
        if (name == null || resource == null) {
            return null;
        }
        return putIncrementingName(COSName.getPDFName(name), resource);
    }

    /**
     * Checks for a free position for the resource to add to the resources, add it to the resources and
     * reference it with this number to it.
     *
     * @param name     the name to use to calculate a free name.
     * @param resource the resource to add referenced by the calculated, free name.
     * @return a PDFResourceRenameEvent object describing the name used, or null if `name` or `resource` is null.
     *
     * @throws IOException
     */
    @Nullable
    public PDFResourceRenameEvent putIncrementingName(@Nullable COSName name, @Nullable COSObjectable resource) throws IOException {
        if (name == null || resource == null) {
            return null;
        }
        // Names are collected only from categories the resource belongs to, since names in
        // different categories may repeat.
        List<COSName> keys = new ArrayList<>();

        if (resource instanceof PDShading) {
            keys.addAll(getShaders().keySet());
        }
        if (resource instanceof PDAbstractPattern) {
            keys.addAll(getPatterns().keySet());
        }
        if (resource instanceof PDExtendedGraphicsState) {
            keys.addAll(getExtendedGraphicsStates().keySet());
        }
        if (resource instanceof PDColorSpace) {
            keys.addAll(getColorSpaces().keySet());
        }
        if (resource instanceof PDPropertyList) {
            keys.addAll(getProperties().keySet());
        }
        if (resource instanceof PDFont) {
            keys.addAll(getFonts().keySet());
        }
        if (resource instanceof PDXObject) {
            keys.addAll(getXObjects().keySet());
        }

        // Never null here because name and keys are non-null. For a resource of no known category,
        // keys stay empty, so the name is returned unchanged.
        COSName incrementedKey = findIncrementedKey(name, keys);
        // Silently does nothing for a resource of an unknown type, yet an event is still returned.
        put(incrementedKey, resource);
        // The event records the requested name as old, so isRenamed is false when the name was
        // free.
        return incrementedKey != null ? new PDFResourceRenameEvent(name, incrementedKey, resource) : null;
    }

    /**
     * Recursion tries successive names until one is unused. Example: with F1 and F2 taken, "F1"
     * gives F2, then F3. Depth grows with each consecutive taken name.
     */
    @Nullable
    private COSName findIncrementedKey(@Nullable COSName key, @Nullable List<COSName> existingKeys) {
        if (key == null || existingKeys == null) {
            return null;
        }
        // An empty list or an unused key is returned as is.
        if (existingKeys.isEmpty() || !existingKeys.contains(key)) {
            return key;
        }
        // increment a trailing number, or append "1" if there is none
        Matcher matcher = RESOURCE_NAME.matcher(key.getName());
        if (!matcher.find()) {
            // "F" becomes "F1"; the int is appended as its decimal digits.
            return findIncrementedKey(COSName.getPDFName(key.getName() + 1), existingKeys);
        }
        // Leading zeros are lost, so "F09" becomes "F10". A trailing number beyond the int range
        // makes parseInt throw NumberFormatException.
        return findIncrementedKey(COSName.getPDFName(matcher.group(1) + (Integer.parseInt(matcher.group(2)) + 1)), existingKeys);
    }

    /**
     * @return access to the pdfbox resources object.
     */
    @NotNull
    public PDResources getPDResourcesObject() {
        return resources;
    }

    /**
     * @return access to the cos object.
     */
    @NotNull
    public COSDictionary getCOSObject() {
        return resources.getCOSObject();
    }

}
