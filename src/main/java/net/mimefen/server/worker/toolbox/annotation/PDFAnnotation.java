package net.mimefen.server.worker.toolbox.annotation;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.operation.SelectionAnnotationType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.rendering.AnnotationOptimization;
import net.mimefen.pdf.annotations.rendering.RenderableAnnotation;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateral;
import net.mimefen.pdf.coordinates.geometry.PDFQuadrilateralPath;
import net.mimefen.pdf.coordinates.parameters.RectangleTypeTranslator;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This PDFAnnotation provides basic functions and is the default representation
 * for annotations in MimeFen.
 *
 * @param <T_ANNOTATION>
 * @param <T_BASE_TYPE>
 */
public class PDFAnnotation<T_ANNOTATION extends PDAnnotation, T_BASE_TYPE> implements RenderableAnnotation {

    /**
     * Annotation
     */
    @NotNull
    private final T_ANNOTATION annotation;

    /**
     * PDF document
     */
    @NotNull
    private final PDFDocument document;

    /**
     * PDF page
     */
    @NotNull
    private final PDFPage page;

    /**
     * Provided internal data
     */
    @NotNull
    private final OperationData operationData;

    /**
     * Constructor
     *
     * @param operationData internal data
     * @param annotation    annotation
     * @param document      PDF document
     * @param page          PDF page
     */
    public PDFAnnotation(@NotNull final OperationData operationData,
                         @NotNull final T_ANNOTATION annotation,
                         @NotNull final PDFDocument document,
                         @NotNull final PDFPage page) {
        // The page is the one the annotation was found on or created for; page-level lookups such
        // as popups and replies search only this page.
        this.operationData = operationData;
        this.annotation = annotation;
        this.document = document;
        this.page = page;
    }

    /**
     * Getter
     *
     * @return internal data provided by the operation
     */
    @NotNull
    public OperationData getOperationData() {
        return operationData;
    }

    /**
     * Getter
     *
     * @return annotation
     */
    @NotNull
    public T_ANNOTATION getAnnotation() {
        return annotation;
    }

    /**
     * Getter
     *
     * @return low level COS dictionary
     */
    @NotNull
    public COSDictionary getCOSBase() {
        return getAnnotation().getCOSObject();
    }

    /**
     * Getter
     *
     * @return PDF document
     */
    @NotNull
    public PDFDocument getDocument() {
        return document;
    }

    /**
     * Getter
     *
     * @return PDF page
     */
    @NotNull
    public PDFPage getPage() {
        return page;
    }

    /**
     * Find popup for this annotation.
     *
     * @return popup or null (if no popup has been found)
     */
    @Nullable
    public PDAnnotationPopup getAnnotationPopup() {
        // Only the current page is searched, so a popup stored on another page is not found.
        return getPage().findMatchingPopup(getAnnotation());
    }

    /**
     * Add annotation to page
     */
    public void add() {
        // Adding the same instance twice depends on the page's own handling; nothing here prevents
        // duplicates.
        getPage().addAnnotation(getAnnotation());
    }

    /**
     * Remove annotation from page
     */
    public void remove() {
        // Only this annotation is removed; its popup and replies stay on the page.
        getPage().removeAnnotation(getAnnotation());
    }

    /**
     * Generic methods / switch to correct annotation handling
     *
     * @param initialization initialization flag
     * @param parameters     modification parameters
     * @throws ResultException unexpected param or param combination
     */
    public void applyParameters(final boolean initialization,
                                @NotNull final T_BASE_TYPE parameters) throws ResultException {
        //nothing for the beginning
    }

    /**
     * A freshly constructed appearance is re-mapped so its transformed bounding box fills the
     * annotation rectangle. Example: bbox 0,0,10,10 with identity matrix and rect at 100,200 sized
     * 20x40 gives scale 2 and 4 and a move to 100,200. An existing appearance is returned
     * untouched.
     */
    @Nullable
    @Override
    public PDAppearanceStream renderAppearanceStream() throws IOException {
        // clean annotation to speed up rendering
        AnnotationOptimization.PREPARE_FOR_RENDERING.optimize(getAnnotation());
        // get AP
        PDAppearanceStream ap = getAnnotation().getNormalAppearanceStream();
        // create new AP if missing
        if (ap == null) {
            // construct with PDFBox
            getAnnotation().constructAppearances();
            // get AP
            ap = getAnnotation().getNormalAppearanceStream();
            // PDFBox may build no appearance for some annotation types; null is passed on to the
            // caller instead of placing anything.
            if (ap == null) {
                return ap;
            }
            // get bounding box
            final PDRectangle bbox = ap.getBBox();
            // get distinct rectangle
            final PDRectangle rect = annotation.getRectangle();
            // get matrix
            final Matrix matrix = ap.getMatrix();
            // concatenate
            final Rectangle2D transformedBox = bbox.transform(matrix).getBounds2D();
            // calculate translation matrix
            final Matrix placement = Matrix.getTranslateInstance(rect.getLowerLeftX(), rect.getLowerLeftY());
            // scale by rectangle and bbox
            placement.concatenate(Matrix.getScaleInstance(
                    (float) (rect.getWidth() / transformedBox.getWidth()),
                    (float) (rect.getHeight() / transformedBox.getHeight())));
            // translate for bounding box
            placement.concatenate(Matrix.getTranslateInstance((float) -transformedBox.getX(), (float) -transformedBox.getY()));
            // concatenate placement and matrix
            final Matrix combined = Matrix.concatenate(placement, matrix);
            // set to AP matrix
            ap.setMatrix(combined.createAffineTransform());
        }
        // The cleanup step has already run on the annotation, even when this method returns an
        // appearance that was already present.
        return ap;
    }

    /**
     * Select an annotation based on multiple criterions / stages.
     *
     * @param allowGenericExtraction allow generic extraction flag
     * @param document               PDF document
     * @param selections             annotation selection criterions
     * @param operationData          internal data / sandbox provided by the operation
     * @return matching annotation list
     */
    @NotNull
    public static List<PDFAnnotation<?, ?>> select(final boolean allowGenericExtraction,
                                                   @NotNull final PDFDocument document,
                                                   @NotNull final List<SelectionAnnotationType> selections,
                                                   @NotNull final OperationData operationData) {
        // result annotation list
        final List<PDFAnnotation<?, ?>> annotations = new ArrayList<>();
        // iterate selections
        for (SelectionAnnotationType selection : selections) {
            // select page
            final PDFPage page = document.getPageTree().selectByPageNumber(selection.getPage());
            // page selection failure
            if (page == null) {
                // return - last action must be a successful page selection
                return annotations;
            }
            // iterate through annotations
            for (final PDAnnotation annotation : page.getAnnotations()) {
                // generate PDFAnnotation
                final PDFAnnotation<?, ?> pdfAnnotation = new PDFAnnotationFactory(document, page, operationData, allowGenericExtraction).provideRenderableAnnotation(annotation);
                // Types the factory does not handle, and generic markup when generic extraction is
                // off, are skipped and never selected.
                if (pdfAnnotation == null) {
                    continue;
                }
                // check for COSObjectKey
                if (selection.isSetObjectKey()) {
                    // A key string that cannot be parsed yields null, so such a selection matches
                    // nothing instead of failing.
                    final COSObjectKey key = COSUtils.getKey(selection.getObjectKey().getId());
                    // With both object key and position set, only the key is used; a selection
                    // with neither adds nothing from its page.
                    if (key != null && key.equals(document.getDocument().getDocument().getKey(pdfAnnotation.getCOSBase()))) {
                        annotations.add(pdfAnnotation);
                    }
                } else if (selection.isSetPosition()) { // check for position
                    // calculate rectangle
                    final PDRectangle rectangle = RectangleTypeTranslator.translateToPDRectangle(selection.getPosition(), page.getPage());
                    // contains quad points
                    if (pdfAnnotation.getCOSBase().containsKey(COSName.QUADPOINTS)) {
                        // quad point path
                        final PDFQuadrilateralPath quadPath = new PDFQuadrilateralPath(pdfAnnotation.getCOSBase().getCOSArray(COSName.QUADPOINTS));
                        // iterate quad points
                        for (final PDFQuadrilateral quad : quadPath.getQuadrilaterals()) {
                            // create area
                            final Area area = new Area(rectangle.toGeneralPath());
                            // intersect
                            area.intersect(quad.toArea());
                            // not empty -> selected
                            if (!area.isEmpty()) {
                                // add to result annotations
                                annotations.add(pdfAnnotation);
                                // One hit is enough; stopping here keeps the annotation from being
                                // added once per intersecting quadrilateral.
                                break;
                            }
                        }
                    } else { // no quad points
                        // create area
                        final Area area = new Area(rectangle.toGeneralPath());
                        // intersect
                        area.intersect(new Area(pdfAnnotation.getAnnotation().getRectangle().toGeneralPath()));
                        // not empty -> selected
                        if (!area.isEmpty()) {
                            // add to result annotations
                            annotations.add(pdfAnnotation);
                        }
                    }
                }
            }
        }
        // return selected annotations
        return annotations;
    }

    /**
     * Annotation flags
     *
     * @param invisible          invisible flag (deprecated)
     * @param hidden             hidden flag
     * @param printed            printed flag
     * @param noZoom             noZoom flag
     * @param noRotate           noRotate flag
     * @param noView             noView flag
     * @param readOnly           readOnly flag
     * @param locked             locked flag
     * @param toggleNoView       toggleNoView flag
     * @param lockedContents     lockedContents flag
     */
    protected void setAnnotationFlags(final boolean invisible,
                                      final boolean hidden,
                                      final boolean printed,
                                      final boolean noZoom,
                                      final boolean noRotate,
                                      final boolean noView,
                                      final boolean readOnly,
                                      final boolean locked,
                                      final boolean toggleNoView,
                                      final boolean lockedContents) {
        // Each flag is written explicitly, so a false argument clears a flag that was set before.
        getAnnotation().setInvisible(invisible);
        getAnnotation().setHidden(hidden);
        getAnnotation().setPrinted(printed);
        getAnnotation().setNoZoom(noZoom);
        getAnnotation().setNoRotate(noRotate);
        getAnnotation().setNoView(noView);
        getAnnotation().setReadOnly(readOnly);
        getAnnotation().setLocked(locked);
        getAnnotation().setToggleNoView(toggleNoView);
        getAnnotation().setLockedContents(lockedContents);
    }

    /**
     * @param targetPage target page
     */
    protected void moveAnnotationContext(@NotNull final PDFPage targetPage) {
        // find root annotation of current annotation context
        final PDAnnotation rootAnnotation = getPage().findRootAnnotation(getAnnotation());
        // collect whole context
        final List<PDAnnotation> annotationsToMove = this.collectAnnotationContext(rootAnnotation);
        // remove all annotations on source page
        getPage().removeAnnotation(annotationsToMove.toArray(new PDAnnotation[0]));
        // iterate annotations to move
        for (final PDAnnotation annotation : annotationsToMove) {
            // set target page
            annotation.setPage(targetPage.getPage());
            // add to target page
            targetPage.addAnnotation(annotation);
        }
    }

    /**
     * @param annotation annotation to collect its context
     * @return context of the given annotation
     */
    @NotNull
    private List<PDAnnotation> collectAnnotationContext(@NotNull final PDAnnotation annotation) {
        // annotation list result
        final List<PDAnnotation> connected = new ArrayList<>();
        // add current annotation to list
        connected.add(annotation);
        // find popup matching current annotation
        final PDAnnotation popup = getPage().findMatchingPopup(annotation);
        // found popup -> add to list
        if (popup != null) {
            // A popup is collected together with its parent so that moving a thread keeps each
            // popup on the same page as its parent.
            connected.add(popup);
        }
        // find all reply annotations matching current annotation
        for (final PDAnnotation reply : getPage().findReplies(annotation)) {
            // add current result with reply, comments etc.
            connected.addAll(this.collectAnnotationContext(reply));
        }
        // return result
        return connected;
    }
}
