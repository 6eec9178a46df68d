package net.mimefen.server.worker.toolbox.scale;

import java.io.IOException;
import java.util.Objects;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.boxes.PDFPageBoxes;
import net.mimefen.pdf.boxes.PageBoxType;
import net.mimefen.pdf.catalog.pages.PDFAlignment;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.coordinates.parameters.PDFPaddedRectangle;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.COSTokenStreamWriter;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.jetbrains.annotations.NotNull;

/**
 * PDF page scaler.
 * Applies scaling to the specified page.
 */
public class PageScaler {
    /**
     * PDF document
     */
    @NotNull
    private final PDFDocument document;
    /**
     * PDF page to scale
     */
    @NotNull
    private final PDFPage page;
    /**
     * PDF boxes of the page
     */
    @NotNull
    private final PDFPageBoxes boxes;
    /**
     * Initial bounds of the page, taken from the crop box.
     */
    @NotNull
    private final PDRectangle initialCropBounds;
    /**
     * Intended bounds of the page after scaling
     */
    @NotNull
    private PDFPaddedRectangle intendedDimensions;
    /**
     * Horizontal alignment of content within padded area
     */
    @NotNull
    private PDFAlignment horizontalAlignment = PDFAlignment.LEFT;
    /**
     * Vertical alignment of content within padded area
     */
    @NotNull
    private PDFAlignment verticalAlignment = PDFAlignment.TOP;
    /**
     * Should aspect ratio be preserved?
     */
    private boolean preserveAspectRatio = true;
    /**
     * Should the boxes of the page be scaled?
     */
    private boolean applyBoxScaling = true;
    /**
     * Translation along the x-axis
     */
    private float translationX = 0.0f;
    /**
     * Translation along the y-axis
     */
    private float translationY = 0.0f;
    /**
     * Scale along the x-axis.
     * Used to scale content.
     */
    private float scaleX = 1.0f;
    /**
     * Scale along the y-axis.
     * Used to scale content.
     */
    private float scaleY = 1.0f;
    /**
     * Scale along the x-axis to apply to all boxes
     */
    private float boxScaleX = 1.0f;
    /**
     * Scale along the y-axis to apply to all boxes
     */
    private float boxScaleY = 1.0f;

    /**
     * Creates new instance of the scaler
     * @param document PDF document containing page
     * @param page PDF page to scale
     */
    public PageScaler(@NotNull PDFDocument document, @NotNull PDFPage page) {
        this.document = document;
        this.page = page;
        this.boxes = this.page.getBoxes();
        // The crop box is read once here, so all scale factors are relative to the page as it was
        // before any box was rescaled.
        this.initialCropBounds = boxes.getBox(PageBoxType.CROP_BOX);
        // Default target is the current crop box with no padding, which yields scale factors of 1
        // if no dimensions are set.
        this.intendedDimensions = new PDFPaddedRectangle(initialCropBounds, new PDRectangle());
    }

    /**
     * Set intended dimensions for scaling
     * @param intendedDimensions intended dimensions
     * @return itself for method chaining
     */
    @NotNull
    public PageScaler setIntendedDimensions(@NotNull PDFPaddedRectangle intendedDimensions) {
        this.intendedDimensions = intendedDimensions;
        return this;
    }

    /**
     * Set horizontal alignment of content within padded area
     * @param horizontalAlignment alignment
     * @return itself for method chaining
     */
    @NotNull
    public PageScaler setHorizontalAlignment(@NotNull PDFAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }

    /**
     * Set vertical alignment of content within padded area
     * @param verticalAlignment alignment
     * @return itself for method chaining
     */
    @NotNull
    public PageScaler setVerticalAlignment(PDFAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        return this;
    }

    /**
     * Should aspect ratio be preserved?
     * @param preserveAspectRatio preserve
     * @return itself for method chaining
     */
    @NotNull
    public PageScaler setPreserveAspectRatio(boolean preserveAspectRatio) {
        this.preserveAspectRatio = preserveAspectRatio;
        return this;
    }

    /**
     * Should the boxes of the page be scaled?
     * @param applyBoxScaling apply
     * @return itself for method chaining
     */
    @NotNull
    public PageScaler setApplyBoxScaling(boolean applyBoxScaling) {
        this.applyBoxScaling = applyBoxScaling;
        return this;
    }

    /**
     * Applies the scaling
     * @throws ResultException if writing of changed content fails
     */
    public void apply() throws ResultException {
        // Scaling must be determined first: box rescaling, translation and the annotation matrix
        // all read the factors computed here.
        this.determineScaling();
        if(this.applyBoxScaling) {
            // Boxes are rescaled before the translation step because determineTranslation reads
            // the media and crop boxes and must see their new sizes.
            this.adaptPageBoxes();
        }
        // Translation depends on the padded rectangle that determineScaling may rewrite when
        // aspect ratio is preserved.
        this.determineTranslation();
        this.adaptPageContentStream();
        // Annotations receive the same scale and translation as the content, so their rectangles
        // stay over the content they mark.
        for(PDAnnotation annotation : this.page.getAnnotations()) {
            this.adaptAnnotation(annotation);
        }
    }

    /**
     * Determine scaling for this page
     */
    private void determineScaling() {
        // Content scale maps the crop box onto the padded area, box scale onto the full bounds;
        // e.g. a 600 wide crop box into 300 bounds with 20 padding each side gives scaleX 260/600
        // and boxScaleX 0.5.
        this.scaleX = this.intendedDimensions.getPaddedAreaWidth() / this.initialCropBounds.getWidth();
        this.scaleY = this.intendedDimensions.getPaddedAreaHeight() / this.initialCropBounds.getHeight();
        this.boxScaleX = this.intendedDimensions.getBoundsWidth() / this.initialCropBounds.getWidth();
        this.boxScaleY = this.intendedDimensions.getBoundsHeight() / this.initialCropBounds.getHeight();
        // When aspect ratio is kept, the axis whose factor departs more from 1 wins, whether
        // enlarging or shrinking; a factor of 0.5 counts as 2.
        if(this.preserveAspectRatio) {
            // Determine scaling factor
            float xDifference = this.scaleX > 1 ? this.scaleX : 1 / this.scaleX;
            float yDifference = this.scaleY > 1 ? this.scaleY : 1 / this.scaleY;
            if(xDifference > yDifference) {
                this.scaleY = this.scaleX;
                this.boxScaleY = this.boxScaleX;
            } else {
                this.scaleX = this.scaleY;
                this.boxScaleX = this.boxScaleY;
            }
            // Determine padding bounds for first calculation
            float lP = this.intendedDimensions.getLeftPadding();
            float rP = this.intendedDimensions.getRightPadding();
            float tP = this.intendedDimensions.getTopPadding();
            float bP = this.intendedDimensions.getBottomPadding();
            // Determine padded area
            this.intendedDimensions.setBounds(new PDRectangle(
                    this.initialCropBounds.getWidth() * this.boxScaleX,
                    this.initialCropBounds.getHeight() * this.boxScaleY));
            // Clamped to at least 1 so padding wider than the bounds cannot produce a zero or
            // negative scale.
            float effectiveWidth = Math.max(1,
                    this.intendedDimensions.getBoundsWidth()
                            - lP
                            - rP
            );
            float effectiveHeight = Math.max(1,
                    this.intendedDimensions.getBoundsHeight()
                            - tP
                            - bP
            );
            float scaleX = effectiveWidth / this.initialCropBounds.getWidth();
            float scaleY = effectiveHeight / this.initialCropBounds.getHeight();
            // Determine scaling factor
            xDifference = scaleX > 1 ? scaleX : 1 / scaleX;
            yDifference = scaleY > 1 ? scaleY : 1 / scaleY;
            if(xDifference > yDifference) {
                this.scaleX = scaleX;
                this.scaleY = scaleX;
            } else {
                this.scaleX = scaleY;
                this.scaleY = scaleY;
            }
            // Determine content bounds
            float contentWidth = this.initialCropBounds.getWidth() * this.scaleX;
            float contentHeight = this.initialCropBounds.getHeight() * this.scaleY;
            float widthDifference = this.intendedDimensions.getBoundsWidth() - contentWidth;
            float heightDifference = this.intendedDimensions.getBoundsHeight() - contentHeight;
            // Leftover space on each axis after content and padding, rounded to whole units; it is
            // shared out by alignment below.
            float effectiveXDifference = Math.round(widthDifference - lP - rP);
            float effectiveYDifference = Math.round(heightDifference - bP - tP);
            // Determine horizontal and vertical position
            switch (this.horizontalAlignment) {
                case CENTER:
                    lP = lP + effectiveXDifference / 2.0f;
                    break;
                case RIGHT:
                    lP = lP + effectiveXDifference;
                    break;
            }
            // PDF y grows upward, so TOP moves content up by adding the full leftover to the
            // bottom padding, and BOTTOM adds nothing.
            switch (this.verticalAlignment) {
                case CENTER:
                    bP = bP + effectiveYDifference / 2.0f;
                    break;
                case TOP:
                    bP = bP + effectiveYDifference;
                    break;
            }
            // Arrange padded rectangle
            this.intendedDimensions.setPaddedRectangle(
                    new PDRectangle(lP, bP, contentWidth, contentHeight)
            );
        }
    }

    /**
     * Determine translation for this page
     */
    private void determineTranslation() {
        // These are the boxes after adaptPageBoxes when box scaling is on; otherwise they are the
        // original boxes.
        PDRectangle pageBounds = this.boxes.getBox(PageBoxType.MEDIA_BOX);
        PDRectangle cropBounds = this.boxes.getBox(PageBoxType.CROP_BOX);
        PDFPaddedRectangle croppedDimensions = new PDFPaddedRectangle(pageBounds, cropBounds);
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        // The offset places the new bounds within the crop region of the media box and then shifts
        // by the padding; LEFT and BOTTOM use padding alone.
        switch (this.horizontalAlignment) {
            case CENTER:
                this.translationX = this.translationX
                        + (croppedDimensions.getPaddedAreaWidth() - this.intendedDimensions.getBoundsWidth()) / 2.0f
                        + this.intendedDimensions.getLeftPadding();
                break;
            case RIGHT:
                this.translationX = this.translationX
                        + (croppedDimensions.getPaddedAreaWidth() - this.intendedDimensions.getBoundsWidth())
                        + this.intendedDimensions.getLeftPadding();
                break;
            default:
                this.translationX = this.translationX
                        + this.intendedDimensions.getLeftPadding();
                break;
        }
        switch (this.verticalAlignment) {
            case CENTER:
                this.translationY = this.translationY
                        + (croppedDimensions.getPaddedAreaHeight() - this.intendedDimensions.getBoundsHeight()) / 2.0f
                        + this.intendedDimensions.getBottomPadding();
                break;
            case TOP:
                this.translationY = this.translationY
                        + (croppedDimensions.getPaddedAreaHeight() - this.intendedDimensions.getBoundsHeight())
                        + this.intendedDimensions.getBottomPadding();
                break;
            default:
                this.translationY = this.translationY
                        + this.intendedDimensions.getBottomPadding();
                break;
        }
    }

    /**
     * Rescale page boxes by scaling factor
     */
    private void adaptPageBoxes() {
        // Fetch all page boxes
        PDRectangle artBox = this.boxes.isInitialized(PageBoxType.ART_BOX) ?
                this.boxes.getBox(PageBoxType.ART_BOX) :
                null;
        // Optional boxes are captured only if present, so absent boxes are not created when
        // rescaled below.
        PDRectangle bleedBox = this.boxes.isInitialized(PageBoxType.BLEED_BOX) ?
                this.boxes.getBox(PageBoxType.BLEED_BOX) :
                null;
        PDRectangle trimBox = this.boxes.isInitialized(PageBoxType.TRIM_BOX) ?
                this.boxes.getBox(PageBoxType.TRIM_BOX) :
                null;
        PDRectangle cropBox = this.boxes.isInitialized(PageBoxType.CROP_BOX) ?
                this.boxes.getBox(PageBoxType.CROP_BOX) :
                null;
        // The media box is always rescaled, including its origin, so boxes keep their relative
        // positions.
        PDRectangle mediaBox = this.boxes.getBox(PageBoxType.MEDIA_BOX);
        // Rescale boxes
        this.boxes.setBox(PageBoxType.MEDIA_BOX,
                new PDRectangle(
                        mediaBox.getLowerLeftX() * this.boxScaleX,
                        mediaBox.getLowerLeftY() * this.boxScaleY,
                        mediaBox.getWidth() * this.boxScaleX,
                        mediaBox.getHeight() * this.boxScaleY
                ));
        if(cropBox != null) {
            this.boxes.setBox(PageBoxType.CROP_BOX,
                    new PDRectangle(
                            cropBox.getLowerLeftX() * this.boxScaleX,
                            cropBox.getLowerLeftY() * this.boxScaleY,
                            cropBox.getWidth() * this.boxScaleX,
                            cropBox.getHeight() * this.boxScaleY
                    ));
        }
        if(trimBox != null) {
            this.boxes.setBox(PageBoxType.TRIM_BOX,
                    new PDRectangle(
                            trimBox.getLowerLeftX() * this.boxScaleX,
                            trimBox.getLowerLeftY() * this.boxScaleY,
                            trimBox.getWidth() * this.boxScaleX,
                            trimBox.getHeight() * this.boxScaleY
                    ));
        }
        if(bleedBox != null) {
            this.boxes.setBox(PageBoxType.BLEED_BOX,
                    new PDRectangle(
                            bleedBox.getLowerLeftX() * this.boxScaleX,
                            bleedBox.getLowerLeftY() * this.boxScaleY,
                            bleedBox.getWidth() * this.boxScaleX,
                            bleedBox.getHeight() * this.boxScaleY
                    ));
        }
        if(artBox != null) {
            this.boxes.setBox(PageBoxType.ART_BOX,
                    new PDRectangle(
                            artBox.getLowerLeftX() * this.boxScaleX,
                            artBox.getLowerLeftY() * this.boxScaleY,
                            artBox.getWidth() * this.boxScaleX,
                            artBox.getHeight() * this.boxScaleY
                    ));
        }
    }

    /**
     * Adapt annotation on this page
     * @param annotation annotation to adapt
     */
    private void adaptAnnotation(@NotNull PDAnnotation annotation) {
        // Same matrix as the content stream cm operator, keeping annotation rectangles aligned
        // with the drawn content.
        PDFMatrix pdfMatrix = new PDFMatrix().setScale(this.scaleX, this.scaleY).setTranslation(
                this.translationX,
                this.translationY
        );
        annotation.setRectangle(pdfMatrix.determineTransformedBoundingBox(
                annotation.getRectangle()));
    }

    /**
     * Adapt page content stream
     * @throws ResultException if writing of changed content fails
     */
    private void adaptPageContentStream() throws ResultException {
        try {
            // The cm operator is placed before the existing content and the whole is wrapped in
            // q/Q, so the transform applies to all original drawing and leaves no graphics state
            // behind.
            COSToken pageHandle = this.page.getPageHandle();
            // cm scaling matrix
            COSOperator matrix = new COSOperator(
                    new COSToken(Operator.getOperator("cm")),
                    new COSToken(new COSFloat(this.scaleX)),
                    new COSToken(new COSFloat(0)),
                    new COSToken(new COSFloat(0)),
                    new COSToken(new COSFloat(this.scaleY)),
                    new COSToken(new COSFloat(this.translationX)),
                    new COSToken(new COSFloat(this.translationY))
            );
            // Link together
            pageHandle.setPrevious(matrix.getOperator());
            // Wrap in Q/q
            pageHandle.wrapInQState(true);
            // Write new content stream
            COSTokenStreamWriter writer = new COSTokenStreamWriter(Objects.requireNonNull(pageHandle.findFirst()));
            writer.writeAsPageContentStream(this.document.getDocument(), this.page.getPage());
            return;
        } catch (IOException e) {
            // IO failures while writing the content stream are reported as a scale write error
            // result.
            throw new ResultException(Result.build(
                    net.mimefen.result.Error.TOOLBOX_SCALE_WRITE_ERROR,
                    e
            ));
        }
    }

}
