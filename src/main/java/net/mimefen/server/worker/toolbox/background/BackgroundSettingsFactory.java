/*
 * Builds BackgroundSettings objects whose nested sections (color, page range, appearance,
 * alignment, location, opacity, rotation, scale) are all present, so callers such as
 * provideAdobePieceInfoType can fill them through their getters without creating them first. Each
 * create method constructs its schema object and then reads every property and sets it back to the
 * value just read. The top-level factory method delegates to the overridden section methods of
 * this class, so a section built here is also the one attached to the settings.
 */
package net.mimefen.server.worker.toolbox.background;

import net.mimefen.parameter.schema.adobe.BGAlignmentType;
import net.mimefen.parameter.schema.adobe.BGAppearanceType;
import net.mimefen.parameter.schema.adobe.BackgroundSettings;
import net.mimefen.parameter.schema.adobe.Color;
import net.mimefen.parameter.schema.adobe.ObjectFactory;
import net.mimefen.parameter.schema.adobe.PageRangeType;

import org.jetbrains.annotations.NotNull;

/**
 * Extended factory that is capable of building background settings adobe objects
 */
public class BackgroundSettingsFactory extends ObjectFactory {

    @NotNull
    @Override
    public BackgroundSettings createBackgroundSettings() {
        // Calls the overridden section methods rather than plain constructors, so every nested
        // section is attached before the settings are returned.
        final BackgroundSettings backgroundSettings = new BackgroundSettings();
        // Reads the version and writes it back unchanged.
        backgroundSettings.setVersion(backgroundSettings.getVersion());
        // The color section starts with the values read back in createColor; the color draw
        // operation later overwrites R, G and B.
        backgroundSettings.setColor(createColor());
        backgroundSettings.setPageRange(createPageRangeType());
        backgroundSettings.setAppearance(createBGAppearanceType());
        backgroundSettings.setAlignment(createBGAlignmentType());
        // Location is filled with its on-top value read and set back on itself.
        backgroundSettings.setLocation(createBackgroundSettingsLocation());
        backgroundSettings.setOpacity(createBackgroundSettingsOpacity());
        backgroundSettings.setRotation(createBackgroundSettingsRotation());
        backgroundSettings.setScale(createBackgroundSettingsScale());
        return backgroundSettings;
    }

    @NotNull
    @Override
    public BackgroundSettings.Location createBackgroundSettingsLocation() {
        final BackgroundSettings.Location location = new BackgroundSettings.Location();
        location.setOntop(location.getOntop());
        return location;
    }

    @NotNull
    @Override
    public Color createColor() {
        // Each channel is read and written back, leaving the values the new object already held.
        final Color color = new Color();
        color.setR(color.getR());
        color.setG(color.getG());
        color.setB(color.getB());
        return color;
    }

    @NotNull
    @Override
    public BGAlignmentType createBGAlignmentType() {
        // All alignment properties are read and set back; provideAdobePieceInfoType later
        // overwrites the horizontal and vertical alignment and values.
        final BGAlignmentType alignment = new BGAlignmentType();
        alignment.setTextalign(alignment.getTextalign());
        alignment.setHorizalign(alignment.getHorizalign());
        alignment.setHorizvalue(alignment.getHorizvalue());
        alignment.setVertalign(alignment.getVertalign());
        alignment.setVertvalue(alignment.getVertvalue());
        alignment.setUnit(alignment.getUnit());
        return alignment;
    }

    @NotNull
    @Override
    public BGAppearanceType createBGAppearanceType() {
        // The on-print and on-screen values are written back unchanged; the draw operation
        // replaces them with 1 or 0 from the options.
        final BGAppearanceType appearance = new BGAppearanceType();
        appearance.setOnprint(appearance.getOnprint());
        appearance.setOnscreen(appearance.getOnscreen());
        return appearance;
    }

    @NotNull
    @Override
    public PageRangeType createPageRangeType() {
        // Start, end, even and odd are read and written back; the draw operation replaces them
        // from the page interval.
        final PageRangeType pageRange = new PageRangeType();
        pageRange.setStart(pageRange.getStart());
        pageRange.setEnd(pageRange.getEnd());
        pageRange.setEven(pageRange.getEven());
        pageRange.setOdd(pageRange.getOdd());
        return pageRange;
    }

    @NotNull
    @Override
    public BackgroundSettings.Scale createBackgroundSettingsScale() {
        final BackgroundSettings.Scale scale = new BackgroundSettings.Scale();
        scale.setValue(scale.getValue());
        return scale;
    }

    @NotNull
    @Override
    public BackgroundSettings.Rotation createBackgroundSettingsRotation() {
        final BackgroundSettings.Rotation rotation = new BackgroundSettings.Rotation();
        rotation.setValue(rotation.getValue());
        return rotation;
    }

    @NotNull
    @Override
    public BackgroundSettings.Opacity createBackgroundSettingsOpacity() {
        final BackgroundSettings.Opacity opacity = new BackgroundSettings.Opacity();
        opacity.setValue(opacity.getValue());
        return opacity;
    }


    @NotNull
    @Override
    public BackgroundSettings.SourceFile createBackgroundSettingsSourceFile() {
        // This source file section is not attached by createBackgroundSettings; it is built only
        // when this method is called directly.
        final BackgroundSettings.SourceFile sourceFile = new BackgroundSettings.SourceFile();
        sourceFile.setName(sourceFile.getName());
        return sourceFile;
    }
}
