/*
 * Builds a free-text annotation with the typewriter intent from request parameters and draws its
 * appearance stream. Constructors either wrap a new PDAnnotationFreeText or an existing one, then
 * call applyParameters with true for a fresh annotation and false when updating one.
 * applyParameters lets the superclass apply the shared markup settings, then settles
 * justification, font and rectangle, and finally calls createAppearance. That method writes each
 * content line into a form XObject laid out inside the stored position. The position field is
 * shared between the two methods, so it must be set before drawing, because both the bounding box
 * and the line layout come from it.
 */
package net.mimefen.server.worker.toolbox.annotation.types;

import java.io.IOException;

import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.FreeTextAnnotationType;
import net.mimefen.parameter.schema.operation.FreeTextFontType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.FreeTextIntent;
import net.mimefen.pdf.annotations.Justification;
import net.mimefen.pdf.annotations.types.PDAnnotationFreeText;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.richtext.PDFRichText;
import net.mimefen.pdf.streams.content.ContentSegmentText;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.annotation.FreeTextFont;
import net.mimefen.server.worker.toolbox.annotation.PDFMarkupAnnotation;

import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Free Text annotation implementation.
 */
@SuppressWarnings("Duplicates")
public class PDFFreeTextAnnotation extends PDFMarkupAnnotation<PDAnnotationFreeText> {

    /**
     * Layout area and appearance bounding box; applyParameters replaces it on every call that
     * passes the type check.
     */
    @NotNull private PDRectangle position = new PDRectangle();

    /**
     * Create new instance of free-text annotation.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     * @param richText      free-text parameters
     * @throws ResultException exception
     */
    public PDFFreeTextAnnotation(@NotNull final OperationData operationData,
                                 @NotNull final PDFDocument document,
                                 @NotNull final PDFPage page,
                                 @NotNull final FreeTextAnnotationType richText) throws ResultException {
        this(operationData, document, page);
        // True makes applyParameters read justification, font and position from the request even
        // when they are unset, so the new annotation gets request defaults.
        applyParameters(true, richText);
    }

    /**
     * Create new instance of free-text annotation.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     */
    public PDFFreeTextAnnotation(@NotNull final OperationData operationData,
                                 @NotNull final PDFDocument document,
                                 @NotNull final PDFPage page) {
        this(operationData, new PDAnnotationFreeText(), document, page);
    }


    /**
     * Create new instance of free-text annotation.
     *
     * @param operationData  operation-data
     * @param document       the related PDF document
     * @param page           page instance
     * @param freeTextAnnot  annotation
     * @param freeTextParams free-text parameters
     * @throws ResultException exception
     */
    public PDFFreeTextAnnotation(@NotNull final OperationData operationData,
                                 @NotNull final PDAnnotationFreeText freeTextAnnot,
                                 @NotNull final PDFDocument document,
                                 @NotNull final PDFPage page,
                                 @NotNull final FreeTextAnnotationType freeTextParams) throws ResultException {
        this(operationData, freeTextAnnot, document, page);
        // False keeps every value the existing annotation holds unless the request explicitly sets
        // it.
        applyParameters(false, freeTextParams);
    }

    /**
     * Create new instance of free-text annotation.
     *
     * @param operationData operation-data
     * @param document      the related PDF document
     * @param page          page instance
     * @param freeTextAnnot annotation
     */
    public PDFFreeTextAnnotation(@NotNull final OperationData operationData,
                                 @NotNull final PDAnnotationFreeText freeTextAnnot,
                                 @NotNull final PDFDocument document,
                                 @NotNull final PDFPage page) {
        super(operationData, freeTextAnnot, document, page);
    }

    /**
     * Apply free-text specific parameters and create the appearance.
     *
     * @param initialization flag, whether this is initialization, so missing values should be set to default
     * @param annotReq      annotation parameters
     */
    @SuppressWarnings({"ConstantConditions", "squid:S3776"})
    @Override
    public void applyParameters(final boolean initialization,
                                @NotNull final BaseAnnotationType annotReq) throws ResultException {
        // Requests of any other annotation type are ignored, so nothing changes and the appearance
        // is not redrawn.
        if (!(annotReq instanceof FreeTextAnnotationType)) return;

        super.applyParameters(initialization, annotReq);
        // Runs after the superclass applied its parameters, so any colour set there is removed
        // again; the text colour comes from the font instead.
        getAnnotation().setColorRGB(null);
        final FreeTextAnnotationType amType = (FreeTextAnnotationType) annotReq;
        // The intent is forced on every call, whatever the request holds.
        getAnnotation().setFreeTextIntent(FreeTextIntent.FREE_TEXT_TYPE_WRITER);

        // applying default values
        Justification justification = getAnnotation().getJustification();
        // The local variable tracks the value used for drawing; on an update that omits
        // justification, the annotation's stored value is kept.
        if (initialization || amType.isSetJustification()) {
            getAnnotation()
                    .setJustification(justification =
                            Justification.valueForString(amType.getJustification().value()));
        }
        FreeTextFontType font = null;
        // On an update without a font this stays null, so createAppearance redraws with a default
        // FreeTextFont rather than any previously chosen font.
        if (initialization || amType.isSetFont()) font = amType.getFont();
        // setting position
        position = getPosition(initialization, null);
        if (initialization || amType.isSetPosition()) {
            FreeTextAnnotationType.Position posType = amType.getPosition();
            if (posType.isSetRectangle()) position = getPosition(initialization, posType.getRectangle());
            // The annotation rectangle is written only on initialization or when the request sets
            // a position; otherwise only the drawing area is refreshed.
            getAnnotation().setRectangle(position);
        }

        // set appearance
        try {
            // Justification is taken from the annotation above and replaced only when the request
            // sets one; without a stored value LEFT_JUSTIFIED is used.
            createAppearance(null == justification ? Justification.LEFT_JUSTIFIED : justification, font);
        } catch (final IOException e) {
            // IO failures while drawing are reported as a content-creation result error.
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR, e));
        }
    }

    /**
     * Create appearance of annotation.
     *
     * @param justification justification
     * @param freeTextFont  rich-text font
     * @throws IOException exception
     */
    @SuppressWarnings("squid:S3776")
    public void createAppearance(@NotNull final Justification justification,
                                 @Nullable final FreeTextFontType freeTextFont) throws IOException, ResultException {

        // The stream belongs to the document, so the form XObject built on it can be stored as the
        // annotation's appearance.
        final PDStream stream = new PDStream(getDocument().getDocument());
        final PDFormXObject formXObject = new PDFormXObject(stream);
        formXObject.setBBox(position);
        final PDResources resources = new PDResources();
        formXObject.setResources(resources);
        // Splits on CRLF or LF, for example "a\r\nb\nc" gives three lines; trailing empty lines
        // are dropped by String.split, so "a\n" gives one.
        final String[] lines = getAnnotation().getContents().split("\\r?\\n");
        // Contents are stored with CR separators ("a\r\nb" becomes "a\rb"); this runs after the
        // split, which needs the original text.
        getAnnotation().setContents(getAnnotation().getContents().replaceAll("\\r?\\n", "\r"));

        // create font
        final FreeTextFont francaisePro = (null == freeTextFont) ? new FreeTextFont() :
                new FreeTextFont(getDocument(), justification, freeTextFont, getOperationData());

        // set border style
        PDBorderStyleDictionary bds = new PDBorderStyleDictionary();
        // Zero border width keeps the annotation from drawing a frame around the text.
        bds.setWidth(0);
        getAnnotation().setBorderStyle(bds);
        // The default style string and the rich contents are both derived from the same font so
        // that viewers which rebuild the appearance match this one.
        final PDFRichText pdfRichText = francaisePro.toRichText();
        getAnnotation().setDefaultStyleString(pdfRichText.toDefaultStyleString());
        String rc = pdfRichText.toRichText(lines);
        getAnnotation().setRichContents(rc);

        // True for page rotations of 90 or 270, since 90 % 180 is 90, while 0 and 180 leave the
        // box unchanged.
        final boolean flip = (getPage().getRotation() % 180) != 0;
        // For a flipped page the box swaps width and height around the same centre; width 200 and
        // height 100 give dimDelta 50 and a box (llx+50, lly-50, 100, 200).
        final float dimDelta = (position.getWidth() - position.getHeight()) / 2;
        final PDRectangle rect = (!flip) ? position : new PDRectangle(
                position.getLowerLeftX() + dimDelta,
                position.getLowerLeftY() - dimDelta,
                position.getHeight(),
                position.getWidth()
        );
        // cw holds the width of the previous line, because each later line is positioned relative
        // to the start of the line before it.
        float cw = 0, ch;
        try (PDFContentStreamWriter writer = new PDFContentStreamWriter(getDocument(), stream, resources)) {
            // The text matrix rotates by the page rotation about the centre of the possibly
            // swapped box and places its origin at that box's lower-left corner.
            final ContentSegmentText contentSegmentText = writer.start().beginTextSegment().setTextMatrix(
                    new PDFMatrix()
                            .setAnchor(rect.getWidth() / 2, rect.getHeight() / 2)
                            .setRotationAngle(getPage().getRotation())
                            .setScale(1, 1)
                            .setTranslation(rect.getLowerLeftX(), rect.getLowerLeftY())
            ).setFont(francaisePro.getFont(), francaisePro.getFontSize()).setFontColor(francaisePro.getColor());
            boolean first = true;
            // process each line
            for (final String line : lines) {
                float offset = 0;
                if (first) {
                    first = false;
                    // The first move is measured from the box origin: x is the justification
                    // offset and y drops the baseline one ascent below the top edge.
                    cw = francaisePro.determineWidth(line);
                    switch (justification) {
                        case CENTERED:
                            // Width 200 and line width 80 give offset 60 when centred and 120 when
                            // right-justified.
                            offset = (rect.getWidth() - cw) / 2;
                            break;
                        case RIGHT_JUSTIFIED:
                            offset = rect.getWidth() - cw;
                            break;
                        default:
                            offset = 0;
                    }
                    contentSegmentText.moveTextLine(offset, rect.getHeight() - francaisePro.determineAscent());
                } else {
                    // Later moves are relative to the previous line start, so only the width
                    // difference counts: with a previous line of 80 and a current one of 40, the
                    // offset is 20 when centred and 40 when right-justified.
                    ch = francaisePro.determineWidth(line);
                    switch (justification) {
                        case CENTERED:
                            offset = (cw - ch) / 2;
                            break;
                        case RIGHT_JUSTIFIED:
                            offset = cw - ch;
                            break;
                        default:
                            offset = 0;
                    }
                    // Each line moves down by one line height from the previous baseline.
                    contentSegmentText.moveTextLine(offset, -francaisePro.determineLineHeight());
                    cw = ch;
                }
                contentSegmentText.writeText(line);
            }
        }
        // A neutral matrix maps the form's space onto the bounding box without any extra
        // transform.
        formXObject.setMatrix(PDFMatrix.NEUTRAL.toAffineTransform());
        formXObject.setFormType(1);
        // The normal appearance is replaced on every redraw.
        getAnnotation().setNormalAppearance(formXObject);
    }

}
