package net.mimefen.pdf.annotations;

import java.io.IOException;

import net.mimefen.pdf.annotations.types.PDAnnotation3D;
import net.mimefen.pdf.annotations.types.PDAnnotationFreeText;
import net.mimefen.pdf.annotations.types.PDAnnotationMarkupExtended;
import net.mimefen.pdf.annotations.types.PDAnnotationRedact;
import net.mimefen.pdf.annotations.types.PDAnnotationScreen;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates annotation objects from annotation dictionaries, like
 * {@link PDAnnotation#createAnnotation(org.apache.pdfbox.cos.COSBase)}, but returns the own
 * annotation classes of {@code annotations/types} for the subtypes PDFBox does not model
 * (FreeText, Redact, 3D, Screen and the remaining markup subtypes).
 */
public class AnnotationFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(AnnotationFactory.class);

    /**
     * Creates the annotation object for the given dictionary.
     *
     * @param dictionary Annotation dictionary
     * @return Annotation wrapping the dictionary, or null if no dictionary was given or it can't be read as annotation
     */
    public @Nullable PDAnnotation create(@Nullable COSDictionary dictionary) {
        // A null dictionary returns null without logging.
        if (dictionary == null) {
            return null;
        }
        // The name is null when Subtype is missing. Null matches none of the checks, so such a
        // dictionary is handed to PDFBox.
        String subtype = dictionary.getNameAsString(COSName.SUBTYPE);
        // These checks run before the PDFBox factory, so these subtypes always get the classes of
        // this package. The comparisons are case sensitive.
        if ("FreeText".equals(subtype)) {
            return new PDAnnotationFreeText(dictionary);
        } else if ("Redact".equals(subtype)) {
            return new PDAnnotationRedact(dictionary);
        } else if ("3D".equals(subtype)) {
            return new PDAnnotation3D(dictionary);
        } else if ("Screen".equals(subtype)) {
            return new PDAnnotationScreen(dictionary);
        } else if ("Polygon".equals(subtype) || "PolyLine".equals(subtype) || "Caret".equals(subtype)
                || "Ink".equals(subtype) || "Sound".equals(subtype)) {
            return new PDAnnotationMarkupExtended(dictionary);
        }
        try {
            return PDAnnotation.createAnnotation(dictionary);
        } catch (IOException ex) {
            // Only the message is logged, at debug level. The failure reaches the caller as null.
            LOGGER.debug("Annotation dictionary could not be read: {}", ex.getMessage());
            return null;
        }
    }
}
