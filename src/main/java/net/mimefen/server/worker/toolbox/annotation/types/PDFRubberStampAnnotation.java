/*
 * Maps rubber-stamp parameters onto a PDF rubber stamp annotation: its Rect, its icon name and its
 * normal appearance. applyParameters sets the rectangle first, then the name, then the appearance.
 * The appearance step depends on both earlier steps: a caller-supplied appearance is drawn into
 * the rectangle, otherwise a known icon name is rendered from its built-in drawing, scaled to fit
 * the rectangle. renderAppearanceStream returns an existing normal appearance through the parent,
 * or builds one from the icon name when none exists.
 */
package net.mimefen.server.worker.toolbox.annotation.types;

import java.io.IOException;

import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.RubberStampAnnotationType;
import net.mimefen.parameter.schema.operation.RubberStampIconType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.RubberStampIcon;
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
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter class for rubber stamp annotation types.
 * This adapter is responsible forthe mapping to the PDF annotation model
 */
public class PDFRubberStampAnnotation extends PDFMarkupAnnotation<PDAnnotationRubberStamp> {

    /**
     * Constructor initializing an new empty annotation
     *
     * @param operationData       application data
     * @param document            PDF document instance
     * @param page                PDF page instance
     * @param rubberStampAnnotation    annotation parameters
     * @throws ResultException if parameters can not be applied
     */
    public PDFRubberStampAnnotation(@NotNull final OperationData operationData, @NotNull final PDFDocument document,
                                    @NotNull final PDFPage page,
        @NotNull final RubberStampAnnotationType rubberStampAnnotation) throws ResultException {
        this(operationData, document, page);
        // Initialization writes the rectangle and the icon name even when the parameters omit
        // them.
        applyParameters(true, rubberStampAnnotation);
    }

    /**
     * Constructor initializing an new empty annotation
     *
     * @param operationData       application data
     * @param document            PDF document instance
     * @param page                PDF page instance
     */
    public PDFRubberStampAnnotation(@NotNull final OperationData operationData, @NotNull final PDFDocument document,
                                    @NotNull final PDFPage page) {
        this(operationData, new PDAnnotationRubberStamp(), document, page);
    }

    /**
     * Constructor initializing an existing annotation
     *
     * @param operationData       application data
     * @param annotation          internal annotation implementation
     * @param document            PDF document instance
     * @param page                PDF page instance
     * @param rubberStampAnnotation    annotation parameters
     * @throws ResultException if parameters can not be applied
     */
    public PDFRubberStampAnnotation(@NotNull final OperationData operationData,
                               @NotNull final PDAnnotationRubberStamp annotation, @NotNull final PDFDocument document,
                               @NotNull final PDFPage page,
                               @NotNull final RubberStampAnnotationType rubberStampAnnotation) throws ResultException {
        this(operationData, annotation, document, page);
        // Only fields the parameters set are changed on the wrapped annotation.
        applyParameters(false, rubberStampAnnotation);
    }

    /**
     * Constructor initializing an existing annotation
     *
     * @param operationData       application data
     * @param annotation          internal annotation implementation
     * @param document            PDF document instance
     * @param page                PDF page instance
     */
    public PDFRubberStampAnnotation(@NotNull final OperationData operationData,
                                   @NotNull final PDAnnotationRubberStamp annotation,
                                   @NotNull final PDFDocument document,
                                   @NotNull final PDFPage page) {
        super(operationData, annotation, document, page);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyParameters(boolean initialization, @NotNull final BaseAnnotationType parameters)
            throws ResultException {
        // Other parameter types are ignored silently.
        if (!(parameters instanceof RubberStampAnnotationType)) {
            return;
        }

        // Parent markup properties are applied first.
        super.applyParameters(initialization, parameters);
        final RubberStampAnnotationType rubberStampAnnotation = (RubberStampAnnotationType) parameters;

        // The starting rectangle comes from getPosition without an explicit rectangle; a custom
        // appearance is drawn into it when no position rectangle is given.
        PDRectangle rectangle = getPosition(initialization, null);
        if (initialization || rubberStampAnnotation.isSetPosition()) {
            final RubberStampAnnotationType.Position position = rubberStampAnnotation.getPosition();
            // A position without a rectangle keeps the starting rectangle, which is still written
            // as the Rect.
            if (position.isSetRectangle()) {
                rectangle = getPosition(initialization, position.getRectangle());
            }
            getAnnotation().setRectangle(rectangle);
        }

        // A custom icon name takes precedence and is written as is, even on initialization, so the
        // icon setting is not consulted.
        if (rubberStampAnnotation.isSetCustomIconName()) {
            getAnnotation().setName(rubberStampAnnotation.getCustomIconName());
        } else if (initialization || rubberStampAnnotation.isSetIcon()) {
            RubberStampIcon rubberStampIcon;
            // UNNAMED writes no name and is accepted only together with a normal appearance, since
            // no built-in icon could supply one; otherwise the call fails with the
            // missing-appearance error.
            if (RubberStampIconType.UNNAMED.equals(rubberStampAnnotation.getIcon())) {
                rubberStampIcon = null;
                if (!rubberStampAnnotation.isSetNormalAppearance()) {
                    throw new ResultException(Result.build(
                            net.mimefen.result.Error.TOOLBOX_ANNOTATION_MISSING_APPEARANCE));
                }
            } else {
                // On initialization with no icon set, the draft icon is the default.
                rubberStampIcon = rubberStampAnnotation.isSetIcon() ?
                        RubberStampIcon.findValue(rubberStampAnnotation.getIcon().value()) :
                        RubberStampIcon.DRAFT;
            }
            // When no icon was resolved, as for UNNAMED, the existing name is left as it is.
            if (rubberStampIcon != null) {
                getAnnotation().setName(rubberStampIcon.getName());
            }
        }

        // A supplied normal appearance wins over generated icon artwork; an IOException is wrapped
        // in the content-creation error so callers only see ResultException.
        if (rubberStampAnnotation.isSetNormalAppearance()) {
            try {
                createCustomAppearance(rectangle, rubberStampAnnotation.getNormalAppearance(), true);
            } catch (IOException e) {
                throw new ResultException(Result.build(
                        net.mimefen.result.Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR, e));
            }
        } else if (initialization || rubberStampAnnotation.isSetAppearanceGeneration()) {
            // The icon is looked up from the name now stored on the annotation, so a custom name
            // matching a known icon also gets generated artwork; a null lookup produces no
            // appearance here.
            final RubberStampIcon icon = RubberStampIcon.findValue(getAnnotation().getName());
            if (icon != null) {
                // Rotations of 90 or 270 degrees swap which rectangle side the icon width must
                // fit. A 200 by 100 rectangle and a 100 by 50 icon give min(2, 2) = 2 unrotated,
                // but min(100/100, 200/50) = 1 at 90 degrees.
                final boolean flipDim = getPage().getRotation() % 180 != 0;
                rectangle = getAnnotation().getRectangle();
                final float sxy = Math.min(
                        (flipDim ? rectangle.getHeight() : rectangle.getWidth()) / icon.getDefaultWidth(),
                        (flipDim ? rectangle.getWidth() : rectangle.getHeight()) / icon.getDefaultHeight()
                );
                // The matrix pivots on the icon centre, translates so the unscaled icon sits
                // centred in the rectangle, for example (200 - 100) / 2 = 50 across, and scales
                // uniformly by sxy.
                renderInstructionAsAppearance(rubberStampAnnotation.getAppearanceGeneration(), icon,
                        new PDFMatrix()
                                .setAnchor(icon.getDefaultWidth() / 2f, icon.getDefaultHeight() / 2f)
                                .setRotationAngle(getPage().getRotation() + 1)
                                .setTranslation(
                                        (rectangle.getWidth() - icon.getDefaultWidth()) / 2f,
                                        (rectangle.getHeight() - icon.getDefaultHeight()) / 2f
                                )
                                .setScale(sxy, sxy),
                        rectangle.getWidth(), rectangle.getHeight(), icon.isStandardIcon());
                getAnnotation().getNormalAppearanceStream();
            }

        }
    }

    /**
     * Render the appearance stream of the named stamp icon, if no normal appearance exists yet
     *
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public PDAppearanceStream renderAppearanceStream() throws IOException {
        // An existing normal appearance is rendered by the parent; only annotations without one
        // get icon artwork here.
        if (getAnnotation().getNormalAppearanceStream() != null) {
            return super.renderAppearanceStream();
        } else {
            final PDStream stream = new PDStream(getDocument().getDocument());
            final PDFormXObject formXObject = new PDFormXObject(stream);
            // The same resources object is given to both the form and the writer.
            final PDResources resources = new PDResources();
            formXObject.setResources(resources);
            PDAppearanceStream appearanceStream = null;
            try (PDFContentStreamWriter writer = new PDFContentStreamWriter(getDocument(), stream, resources)) {
                final RubberStampIcon icon = RubberStampIcon.findValue(getAnnotation().getName());
                // A name that matches no icon returns null; the try block still closes the writer,
                // and no appearance entry is written.
                if (icon == null) {
                    return appearanceStream;
                }
                // Unlike applyParameters, this matrix works in page coordinates, offset by the
                // Rect's lower-left corner.
                final float x = getAnnotation().getRectangle().getLowerLeftX();
                final float y = getAnnotation().getRectangle().getLowerLeftY();
                final float intendedWidth = getAnnotation().getRectangle().getWidth();
                final float intendedHeight = getAnnotation().getRectangle().getHeight();
                // A uniform scale fits the icon inside the Rect, and the leftover on the other
                // axis is split evenly. For a Rect at (50, 60) sized 200 by 100 and a 100 by 40
                // icon: scale = min(2, 2.5) = 2, widthDelta = 0, heightDelta = 100 - 80 = 20,
                // translation (50, 70).
                final float scale = Math.min(
                        intendedWidth / icon.getDefaultWidth(),
                        intendedHeight / icon.getDefaultHeight()
                );
                final float widthDelta = intendedWidth - scale * icon.getDefaultWidth();
                final float heightDelta = intendedHeight - scale * icon.getDefaultHeight();
                icon.drawAppearance(
                        getAnnotation(),
                        writer
                                .start(),
                        new PDFMatrix()
                                .setScale(scale, scale)
                                .setTranslation(x + widthDelta / 2f, y + heightDelta / 2f)
                                .setRotationAngle(1)
                                .setAnchor(icon.getDefaultWidth() / 2f, icon.getDefaultHeight() / 2f)
                );
            }
            // Identity matrix and form type 1, as for the other generated appearances.
            formXObject.setMatrix(PDFMatrix.NEUTRAL.toAffineTransform());
            formXObject.setFormType(1);
            PDAppearanceDictionary appearanceDictionary;
            // An appearance dictionary is created when absent so that the N entry can be set.
            if ((appearanceDictionary = getAnnotation().getAppearance()) == null) {
                getAnnotation().setAppearance(appearanceDictionary = new PDAppearanceDictionary());
            }
            // The form is stored directly under N, replacing any previous normal entry, then read
            // back as the annotation's appearance stream.
            appearanceDictionary.getCOSObject().setItem(COSName.N, formXObject);
            appearanceStream = getAnnotation().getNormalAppearanceStream();
            return appearanceStream;
        }
    }
}
