package net.mimefen.system.fonts;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fonts of one font family, indexed by style.
 */
public class FontFamily {

    @NotNull
    private final String familyName;
    @NotNull
    private final List<FontEntry> fonts = new ArrayList<>();
    @NotNull
    private final EnumMap<FontStyle, FontEntry> fontsByStyle = new EnumMap<>(FontStyle.class);

    /**
     * @param familyName the family name of the fonts
     */
    public FontFamily(@Nullable String familyName) {
        // Null becomes empty, so getFamilyName never returns null.
        this.familyName = familyName == null ? "" : familyName;
    }

    @NotNull
    public String getFamilyName() {
        return familyName;
    }

    /**
     * Adds a font to the family. The style is taken from the sub family name ("Bold", "Italic", "Bold Oblique", ...;
     * for Type 1 fonts, whose sub family is the weight, also from the PostScript name). When several fonts map to
     * the same style, a font whose sub family is exactly the style name (e.g. "Regular", "Bold") is kept over
     * variants such as "Light" or "SemiBold"; otherwise the first one stays.
     *
     * @param fontFile           the font file
     * @param fontFamily         the family name
     * @param fontSubFamily      the sub family name
     * @param fontPostScriptName the PostScript name
     * @param fontFormat         the file format
     */
    public void addFont(@NotNull File fontFile, @Nullable String fontFamily, @Nullable String fontSubFamily,
                        @Nullable String fontPostScriptName, @NotNull FontFormat fontFormat) {
        // Nulls become empty strings, so FontEntry's getters never return null and the
        // lower-casing below cannot fail.
        final FontEntry fontEntry = new FontEntry(fontFile, fontFamily == null ? "" : fontFamily,
                fontSubFamily == null ? "" : fontSubFamily, fontPostScriptName == null ? "" : fontPostScriptName,
                fontFormat);
        // Every font goes into the list, even one that loses its style slot below, so
        // getFontByByName still finds it.
        fonts.add(fontEntry);

        String styleName = fontEntry.getFontSubFamily().toLowerCase(Locale.ROOT);
        // Type 1 sub families hold the weight, so the PostScript name is added.
        // "Helvetica-BoldOblique" then yields bold and italic.
        if (fontFormat == FontFormat.PFB) {
            styleName += " " + fontEntry.getFontPostScriptName().toLowerCase(Locale.ROOT);
        }
        // These are substring tests, so "SemiBold" and "ExtraBold" count as bold, while "Light" or
        // "Medium" fall to plain.
        final boolean bold = styleName.contains("bold");
        final boolean italic = styleName.contains("italic") || styleName.contains("oblique");
        final FontStyle fontStyle = bold
                ? (italic ? FontStyle.BOLD_ITALIC : FontStyle.BOLD)
                : (italic ? FontStyle.ITALIC : FontStyle.PLAIN);

        final FontEntry current = fontsByStyle.get(fontStyle);
        // The slot is replaced only when the current font is a variant and the new one has the
        // plain style name. With two plain names or two variants, the first added wins, so the
        // outcome depends on add order.
        if (current == null || (!isStyleName(current.getFontSubFamily(), fontStyle)
                && isStyleName(fontEntry.getFontSubFamily(), fontStyle))) {
            fontsByStyle.put(fontStyle, fontEntry);
        }
    }

    /**
     * Checks whether a sub family name is the plain name of a style.
     */
    private static boolean isStyleName(@NotNull String subFamily, @NotNull FontStyle fontStyle) {
        // Spaces are removed, so "Bold Italic" and "BoldItalic" both match.
        final String name = subFamily.toLowerCase(Locale.ROOT).replace(" ", "");
        switch (fontStyle) {
            case BOLD:
                return name.equals("bold");
            case ITALIC:
                return name.equals("italic") || name.equals("oblique");
            case BOLD_ITALIC:
                return name.equals("bolditalic") || name.equals("boldoblique");
            case PLAIN:
            default:
                // These names mark the upright, normal-weight face.
                return name.equals("regular") || name.equals("normal") || name.equals("book")
                        || name.equals("roman") || name.equals("plain");
        }
    }

    /**
     * Finds the font of a style.
     *
     * @param fontStyle        the requested style
     * @param allowOtherStyles true, if another style of this family may be returned when the requested one is
     *                         missing: for bold italic first bold, then italic; then plain; then any other
     * @return the font or null
     */
    @Nullable
    public FontEntry getFontEntry(@NotNull FontStyle fontStyle, boolean allowOtherStyles) {
        FontEntry fontEntry = fontsByStyle.get(fontStyle);
        if (fontEntry != null || !allowOtherStyles) {
            return fontEntry;
        }
        final List<FontStyle> fallbacks = new ArrayList<>();
        // Bold italic tries bold before italic. Bold and italic themselves fall straight to plain.
        if (fontStyle == FontStyle.BOLD_ITALIC) {
            fallbacks.add(FontStyle.BOLD);
            fallbacks.add(FontStyle.ITALIC);
        }
        fallbacks.add(FontStyle.PLAIN);
        for (FontStyle fallback : fallbacks) {
            fontEntry = fontsByStyle.get(fallback);
            if (fontEntry != null) {
                return fontEntry;
            }
        }
        // An EnumMap iterates in declaration order, so this is the first style present in the
        // order PLAIN, BOLD, ITALIC, BOLD_ITALIC. The result is null only when no font was added.
        return fontsByStyle.isEmpty() ? null : fontsByStyle.values().iterator().next();
    }

    /**
     * Finds a font of this family by its PostScript name, ignoring case.
     *
     * @param fontName the PostScript name, e.g. "DejaVuSans-Bold"
     * @return the font or null
     */
    @Nullable
    public FontEntry getFontByByName(@NotNull String fontName) {
        for (FontEntry fontEntry : fonts) {
            if (fontEntry.getFontPostScriptName().equalsIgnoreCase(fontName)) {
                return fontEntry;
            }
        }
        return null;
    }
}
