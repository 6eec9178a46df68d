/*
 * Builds a new PDF text annotation, or updates an existing one, from a TextAnnotationType
 * parameter object, and supplies its normal appearance. Each constructor that takes parameters
 * first chains to a bare constructor that only wraps the annotation. It then calls
 * applyParameters, with create true for a fresh PDAnnotationText and false for an existing one. In
 * create mode unset fields receive defaults; in update mode mostly only fields the client marked
 * as set are changed. applyParameters stores the rectangle, open state and icon name, then either
 * installs the client's appearance or renders the named icon's drawing instructions.
 * renderAppearanceStream reuses an existing normal appearance, or draws the icon into a new form
 * XObject anchored at the rectangle's top-left corner.
 */
package net.mimefen.server.worker.toolbox.annotation.types;

import java.io.IOException;

import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.TextAnnotationIconsType;
import net.mimefen.parameter.schema.operation.TextAnnotationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.TextAnnotationIcon;
import net.mimefen.pdf.annotations.rendering.AnnotationOptimization;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.annotation.PDFMarkupAnnotation;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PDF text annotation class.
 * Use this class to add predefined icons or custom icons over a page
 */

public class PDFTextAnnotation extends PDFMarkupAnnotation<PDAnnotationText> {

    /**
     * Generate new annotation instance and apply parameter
     *
     * @param operationData the operation data
     * @param document      target document
     * @param page          target page
     * @param parameters    parameter holding settings for this annotation object
     * @throws ResultException thrown on errors
     */
    public PDFTextAnnotation(@NotNull OperationData operationData,
                             @NotNull PDFDocument document,
                             @NotNull PDFPage page,
                             @NotNull TextAnnotationType parameters)
            throws ResultException {
        // Create mode: fields the client left unset still receive default values.
        this(operationData, document, page);
        applyParameters(true, parameters);
    }

    /**
     * Generate new annotation object
     * This calls super() and creates necessary translator objects only
     *
     * @param operationData the operation data
     * @param document      target document
     * @param page          target page
     */
    public PDFTextAnnotation(@NotNull OperationData operationData,
                             @NotNull PDFDocument document,
                             @NotNull PDFPage page) {
        // Delegates to the existing-annotation constructor with a fresh PDAnnotationText, so new
        // and existing annotations share one super call.
        this(operationData, new PDAnnotationText(), document, page);
    }

    /**
     * Update given annotation and apply parameter
     *
     * @param operationData the operation data
     * @param annotation    existing annotation object
     * @param document      target document
     * @param page          target page
     * @param parameters    parameter holding settings for this annotation object
     * @throws ResultException thrown on errors
     */
    public PDFTextAnnotation(@NotNull OperationData operationData,
                             @NotNull PDAnnotationText annotation,
                             @NotNull PDFDocument document,
                             @NotNull PDFPage page,
                             @NotNull TextAnnotationType parameters)
            throws ResultException {
        // Update mode: the position, open state, icon and generated appearance change only when
        // set, but a custom icon name or a normal appearance is applied whenever present.
        this(operationData, annotation, document, page);
        applyParameters(false, parameters);
    }

    /**
     * Generate new annotation object from existing object
     * This calls super() and creates necessary translator objects only
     *
     * @param operationData the operation data
     * @param document      target document
     * @param page          target page
     */
    public PDFTextAnnotation(@NotNull OperationData operationData,
                             @NotNull PDAnnotationText annotation,
                             @NotNull PDFDocument document,
                             @NotNull PDFPage page) {
        // Only wraps the annotation; no parameters are read and no appearance is created here.
        super(operationData,
                annotation,
                document,
                page);
    }

    /**
     * Runs the superclass settings first, then position, open state, icon name and appearance in
     * that order, because the appearance branch reads back the icon name written just before it.
     */
    @Override
    public void applyParameters(boolean create, @NotNull BaseAnnotationType parameters)
            throws ResultException {
        // Any other parameter type is ignored without error, and the superclass settings are
        // skipped as well.
        if (!(parameters instanceof TextAnnotationType)) {
            return;
        }
        super.applyParameters(create, parameters);

        TextAnnotationType textAnnotationType = (TextAnnotationType) parameters;
        // The position is computed even in update mode because createCustomAppearance below needs
        // it; it is written to the annotation only in create mode or when the client sent a
        // position.
        PDRectangle position = getPosition(create, textAnnotationType.getPosition());
        if (create || textAnnotationType.isSetPosition()) {
            getAnnotation().setRectangle(position);
        }

        if (create || textAnnotationType.isSetInitialOpen()) {
            getAnnotation().setOpen(textAnnotationType.isInitialOpen());
        }

        // A custom icon name takes precedence over the icon enum and is written verbatim in both
        // modes.
        if (textAnnotationType.isSetCustomIconName()) {
            getAnnotation().setName(textAnnotationType.getCustomIconName());
        } else if (create || textAnnotationType.isSetIcon()) {
            TextAnnotationIcon setIcon;
            // UNNAMED writes no icon name and is accepted only together with a normal appearance;
            // otherwise TOOLBOX_ANNOTATION_MISSING_APPEARANCE is thrown.
            if (TextAnnotationIconsType.UNNAMED.equals(textAnnotationType.getIcon())) {
                setIcon = null;
                if (!textAnnotationType.isSetNormalAppearance()) {
                    throw new ResultException(
                            Result.build(
                                    net.mimefen.result.Error.TOOLBOX_ANNOTATION_MISSING_APPEARANCE
                            )
                    );
                }
            } else if (TextAnnotationIconsType.CROSS_HAIR.equals(textAnnotationType.getIcon())) {
                // CROSS_HAIR is mapped directly rather than looked up through its value string.
                setIcon = TextAnnotationIcon.CROSS_HAIR;
            } else {
                // In create mode with no icon set NOTE is used; otherwise the icon is looked up by
                // its value, and a null result means no name is written below.
                setIcon = textAnnotationType.isSetIcon() ? TextAnnotationIcon.findValue(
                        textAnnotationType.getIcon().value()
                ) : TextAnnotationIcon.NOTE;
            }

            if (setIcon != null) {
                getAnnotation().setName(setIcon.getName());
            }
        }

        // A client-supplied normal appearance takes precedence over generated icon rendering; an
        // IOException is wrapped as TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR.
        if (textAnnotationType.isSetNormalAppearance()) {
            try {
                createCustomAppearance(position, textAnnotationType.getNormalAppearance(), false);
            } catch (IOException ex) {
                throw new ResultException(
                        Result.build(
                                net.mimefen.result.Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR,
                                ex
                        )
                );
            }
        } else if (create || textAnnotationType.isSetAppearanceGeneration()) {
            // The icon is resolved from the name now stored, so a custom name that matches no
            // known icon gets no generated appearance.
            TextAnnotationIcon currentIcon = TextAnnotationIcon.findValue(getAnnotation().getName());
            if (currentIcon != null) {
                // Renders at the icon's default size with a neutral matrix, passing whether the
                // icon is a standard one.
                renderInstructionAsAppearance(
                        textAnnotationType.getAppearanceGeneration(),
                        currentIcon,
                        PDFMatrix.NEUTRAL,
                        currentIcon.getDefaultWidth(),
                        currentIcon.getDefaultHeight(),
                        currentIcon.isStandardIcon()
                );
                // Shrinks the rectangle to the icon's default size while keeping its top-left
                // corner: a rectangle at (100, 200) sized 50x40 with a 20x24 icon becomes (100,
                // 216) sized 20x24, since 200 + 40 - 24 = 216.
                position = getAnnotation().getRectangle();
                getAnnotation().setRectangle(
                        new PDRectangle(
                                position.getLowerLeftX(),
                                position.getLowerLeftY() + position.getHeight() - currentIcon.getDefaultHeight(),
                                currentIcon.getDefaultWidth(),
                                currentIcon.getDefaultHeight()
                        )
                );
            }
        }
    }

    @Override
    @Nullable
    public PDAppearanceStream renderAppearanceStream() throws IOException {
        // An existing normal appearance is prepared for rendering and returned as is; no new
        // stream is drawn.
        if (getAnnotation().getNormalAppearanceStream() != null) {
            AnnotationOptimization.PREPARE_TEXT_ANNOTATION_FOR_RENDERING.optimize(getAnnotation());
            return getAnnotation().getNormalAppearanceStream();
        }
        // Otherwise a new form XObject is backed by a new stream in the document and given its own
        // resources, into which the writer registers anything the icon needs.
        PDStream ap = new PDStream(getDocument().getDocument());
        PDFormXObject asNormal = new PDFormXObject(ap);
        PDResources resources = new PDResources();
        asNormal.setResources(resources);
        try (PDFContentStreamWriter streamWriter = new PDFContentStreamWriter(getDocument(), ap, resources)) {
            // A missing or unknown icon name falls back to NOTE.
            TextAnnotationIcon icon = TextAnnotationIcon.findValue(getAnnotation().getName());
            if (icon == null) {
                icon = TextAnnotationIcon.NOTE;
            }

            float x = getAnnotation().getRectangle().getLowerLeftX();
            float y = getAnnotation().getRectangle().getLowerLeftY();
            float height = getAnnotation().getRectangle().getHeight();

            // The icon is drawn at scale 1 and translated so its top edge meets the rectangle's
            // top edge, then rotated by the page rotation around its top-left anchor; for a
            // rectangle at (100, 200) with height 40 and an icon height of 24, the translation is
            // (100, 216).
            icon.drawAppearance(
                    getAnnotation(),
                    streamWriter.start(),
                    new PDFMatrix()
                            .setScale(1f, 1f)
                            .setTranslation(
                                    x,
                                    y + height - icon.getDefaultHeight()
                            )
                            .setRotationAngle(
                                    getPage()
                                            .getRotation()
                            )
                            .setAnchor(0f, icon.getDefaultHeight())
            );
        }
        // The writer was closed at the end of the try block; the form then gets an identity matrix
        // and form type 1, and no bounding box is set here.
        asNormal.setMatrix(PDFMatrix.NEUTRAL.toAffineTransform());
        asNormal.setFormType(1);
        PDAppearanceDictionary pdAppearanceDictionary;
        // An existing appearance dictionary is reused so its other entries survive; only the N
        // entry is replaced.
        if ((pdAppearanceDictionary = getAnnotation().getAppearance()) == null) {
            pdAppearanceDictionary = new PDAppearanceDictionary();
            getAnnotation().setAppearance(pdAppearanceDictionary);
        }
        pdAppearanceDictionary.getCOSObject().setItem(COSName.N, asNormal);
        // Reads the stream back through the annotation, so the caller receives exactly what was
        // stored under N.
        return getAnnotation().getNormalAppearanceStream();
    }
}
