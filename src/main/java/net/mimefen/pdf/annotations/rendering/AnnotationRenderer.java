package net.mimefen.pdf.annotations.rendering;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.AnnotationReplyType;
import net.mimefen.pdf.boxes.PageBoxType;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.resources.PDFResourceRenameEvent;
import net.mimefen.pdf.streams.content.ContentGraphicsState;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.pdf.streams.content.operator.FlowOperator;
import net.mimefen.pdf.streams.tokenstream.COSStreamParser;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.COSTokenStreamWriter;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDAbstractPattern;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnknown;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class that renders annotation appearance-objects into the base page's content-array.
 * This incorporates the transition from annotations on top of the base-page towards annotations in-place with the base
 * content-stream. Annotations may be flattened and removed using the {@link #flattenAnnotations(AnnotationRenderSelectionPredicate)}
 * method.
 */
public class AnnotationRenderer {

    private final @NotNull PDFDocument pdfDocument;
    private final @NotNull PDFPage page;
    /**
     * Maps resource names used by the current appearance to the names they received in the page
     * resources. It is cleared for each annotation, so a name is reused only within one
     * appearance.
     */
    private final @NotNull Map<COSName, COSName> copiedResources = new HashMap<>();



    /**
     * Builds AnnotationRenderer for flattening annotations of given page.
     *
     * @param pdfDocument The document containing the page.
     * @param page        Page that contains annotations that need to be adapted.
     */
    public AnnotationRenderer(@NotNull PDFDocument pdfDocument, @NotNull PDFPage page) {
        this.pdfDocument = pdfDocument;
        this.page = page;
    }

    /**
     * Renders the given source page into the given XObject. All annotations of the source page are removed first,
     * the page content is scaled to the bounding box of the XObject and drawn with the given constant alpha.
     *
     * @param pdfDocument Document to which the XObject will be adapted.
     * @param page the original page.
     * @param xObject anXObject defining the bounding box of the resulting PDXObject
     * @param positionMatrix Matrix which describes the placement of the XObject
     * @param flipDim whether width and height of the XObject's bounding box are swapped when
     *                calculating the scale factors.
     * @param preserveAspectRatio whether the same scale factor is used for both axes, centering
     *                            the content within the bounding box
     * @param constantAlpha constant alpha value
     * @throws IOException when writing the content stream
     */
    public void createAnnotationAppearanceFromPDFPage(@NotNull PDFDocument pdfDocument, @NotNull PDFPage page, @NotNull PDFormXObject xObject, @NotNull PDFMatrix positionMatrix, boolean flipDim, boolean preserveAspectRatio, float constantAlpha) throws IOException {
        // Every annotation of the source page is removed first, so only the page content stream
        // ends up in the XObject.
        page.removeAnnotation(page.getAnnotations().toArray(new PDAnnotation[0]));

        PDRectangle formBbox = xObject.getBBox();
        PDRectangle pageBox = page.getBoxes().getBox(PageBoxType.MEDIA_BOX);
        // Example: a 100x50 bbox over a 200x100 media box gives factors 0.5 and 0.5; with flipDim
        // the bbox sides swap, giving 0.25 and 1.
        float xFactor = (flipDim ? formBbox.getHeight() : formBbox.getWidth()) / pageBox.getWidth();
        float yFactor = (flipDim ? formBbox.getWidth() : formBbox.getHeight()) / pageBox.getHeight();
        // consider transformation to preserve content aspect ratio within the bounding box
        if (preserveAspectRatio) {
            float scaleFactor = Math.min(xFactor, yFactor);
            positionMatrix.setScale(scaleFactor, scaleFactor);
            PDRectangle transformedPageBox = positionMatrix.determineTransformedBoundingBox(pageBox);
            // Half the leftover space on each axis centers the uniformly scaled page inside the
            // bbox. Example: a 100 wide bbox and an 80 wide transformed box give an offset of 10.
            float centerOffsetX = (formBbox.getWidth() - transformedPageBox.getWidth()) / 2;
            float centerOffsetY = (formBbox.getHeight() - transformedPageBox.getHeight()) / 2;
            // The rotation is read from this renderer's page, not from the page parameter. For 90
            // and 180 the X offset is negated, and for 180 and 270 the Y offset is negated, so the
            // centering shift follows the rotated axes.
            int rotation = this.page.getRotation();
            positionMatrix.addTranslation(((rotation == 90) || (rotation == 180) ? -1 : 1) * centerOffsetX, ((rotation == 180) || (rotation == 270) ? -1 : 1) * centerOffsetY);
        } else {
            positionMatrix.setScale(xFactor, yFactor);
        }

        PDFormXObject pageXObject = new PDFormXObject(new PDStream(pdfDocument.getDocument()));
        // use the new bounding box for the page
        pageXObject.setBBox(xObject.getBBox());
        PDStream xObjectStream = pageXObject.getStream();
        // The page resources are reused as they stand, so names in the copied content stream
        // resolve without renaming.
        pageXObject.setResources(page.getPage().getResources());
        // create a transparency group for rendering the content of this xObject
        COSDictionary transparencyGroup = new COSDictionary();
        transparencyGroup.setItem(COSName.S, COSName.TRANSPARENCY);
        pageXObject.getCOSObject().setItem(COSName.GROUP, transparencyGroup);

        try (PDFContentStreamWriter pageXObjectWriter = new PDFContentStreamWriter(pdfDocument, xObjectStream, pageXObject.getResources())) {
            // adapt the content of the page to the new bounding box
            ContentGraphicsState state = pageXObjectWriter.start().setTransformationMatrix(positionMatrix).openSubGraphicsState();
            // The line break keeps the opening operators from running into the first token of the
            // page bytes.
            pageXObjectWriter.write(FlowOperator.STREAM_LINE_BREAK);
            pageXObjectWriter.write(page.getPage().getContents().readAllBytes());
            // Two closes are needed: one for the sub state and one for the state opened by
            // start().
            state.closeGraphicsState().closeGraphicsState();
        }

        // The existing XObject stream is written with the alpha settings, followed by a draw of
        // the wrapped page form.
        try (PDFContentStreamWriter formXObjectWriter = new PDFContentStreamWriter(pdfDocument, xObject.getStream(), xObject.getResources())) {
            // set alpha values and draw the new page
            formXObjectWriter.start()
                    .beginParametersSegment()
                    .setAlphaSourceFlag(false)
                    .setFillAlphaConstant(constantAlpha)
                    .setStrokingAlphaConstant(constantAlpha)
                    .closeSegment()
                    .drawObject(pageXObject)
                    .closeGraphicsState();
        }
    }

    /**
     * Renders all flattenable annotations of the automatically-referenced page. Use the {@link AnnotationRenderSelectionPredicate}
     * to customize which annotations are rendered into content-stream commands and which annotations are to be removed.
     * This only affects {@link PDAnnotation}s on the current {@link #page}.
     * Check out {@link #isRendered(PDAnnotation)} for an overview of which selected PDAnnotations are rendered; selected
     * annotations that are not rendered are only removed.
     *
     * @param renderingPredicate Function to determine whether an annotation is to be rendered or not.
     * @throws ResultException If there were errors whilst reading the page or when annotations cannot be rendered.
     */
    public final void flattenAnnotations(@NotNull AnnotationRenderSelectionPredicate renderingPredicate) throws ResultException {
        flattenAnnotations(null, renderingPredicate);
    }

    /**
     * Renders all flattenable annotations of the automatically-referenced page. Use the {@link AnnotationRenderSelectionPredicate}
     * to customize which annotations are rendered into content-stream commands and which annotations are to be removed.
     * This only affects {@link PDAnnotation}s on the current {@link #page}.
     * Check out {@link #isRendered(PDAnnotation)} for an overview of which selected PDAnnotations are rendered; selected
     * annotations that are not rendered are only removed.
     *
     * @param provider Optional factory providing the appearance-stream of an annotation. If it yields a
     *                 {@link RenderableAnnotation}, its rendered appearance replaces the annotation's normal appearance.
     *                 If no provider is given, the normal appearance is aligned to the annotation's /Rect first.
     * @param renderingPredicate Function to determine whether an annotation is to be rendered or not.
     * @throws ResultException If there were errors whilst reading the page or when annotations cannot be rendered.
     */
    public final void flattenAnnotations(@Nullable RenderableAnnotationFactory<?> provider, @NotNull AnnotationRenderSelectionPredicate renderingPredicate) throws ResultException {
        try {
            COSToken pageHandle = page.getPageHandle();
            // The page content is wrapped in q/Q, so graphics state left over from the page cannot
            // leak into the appended appearances.
            pageHandle = pageHandle.wrapInQState(true);
            // Annotations rejected by the predicate are neither removed nor rendered. Those that
            // pass are always removed, even when nothing gets drawn.
            for (PDAnnotation annotation : page.getAnnotations()) {
                // annotations not selected by the predicate stay untouched
                if (!renderingPredicate.isRendered(annotation)) {
                    continue;
                }
                // Resource renames are tracked per annotation. A stale entry would point a name at
                // another appearance's resource.
                copiedResources.clear();
                page.removeAnnotation(annotation);
                if (!isRendered(annotation)) {
                    continue;
                }
                PDAppearanceStream nAP = annotation.getNormalAppearanceStream();
                if (provider != null) {
                    RenderableAnnotation firstRenderableAnnotation = provider.provideRenderableAnnotation(annotation);
                    if (firstRenderableAnnotation != null) {
                        // A provider result replaces the stored normal appearance. If the provider
                        // returns null, the stored appearance is used.
                        nAP = firstRenderableAnnotation.renderAppearanceStream();
                    }
                }
                if (nAP == null) {//No appearance to render
                    continue;
                }
                PDResources resources = nAP.getResources();
                COSToken appearanceHandle = new COSStreamParser(nAP.getContentStream()).getHandle();
                if (appearanceHandle == null) {
                    continue;
                }
                // Each appearance is wrapped in its own q/Q, so its cm and state changes end
                // before the next appearance or the page end.
                appearanceHandle = appearanceHandle.wrapInQState(false).findFirst();
                // Add source-appearance
                pageHandle.findLast().setNext(appearanceHandle);

                //Optimize
                if (provider == null) {
                    // The alignment only runs without a provider. It must run before
                    // adaptPosition, because adaptPosition reads the matrix this step sets.
                    AnnotationOptimization.PREPARE_FOR_RENDERING.optimize(annotation);
                }
                // The walk starts after the inserted cm, so the matrix operands just inserted are
                // never treated as resource names.
                COSToken currentToken = adaptPosition(nAP, appearanceHandle);
                while(currentToken != null) {
                    if (currentToken.isOperator(ExtendedCOSName.GRAPHICS_STATE)) {
                        processGSOperator(currentToken, resources);
                    }
                    if (currentToken.isOperator("Tf")) {
                        processFontOperator(currentToken, resources);
                    }
                    if (currentToken.isOperator("Do")) {
                        processXObjectOperator(currentToken, resources);
                    }
                    if (currentToken.isOperator("CS") ||
                            currentToken.isOperator("cs") ||
                            currentToken.isOperator("SCN") ||
                            currentToken.isOperator("scn")) {
                        processColorspaceOrPatternOperator(currentToken, resources);
                    }
                    currentToken = currentToken.next();
                }
            }
            // The chain is rewound to its first token, because pageHandle may point into the
            // middle after wrapping.
            COSTokenStreamWriter writer = new COSTokenStreamWriter(pageHandle.findFirst());
            writer.writeAsPageContentStream(pdfDocument.getDocument(), page.getPage());
        } catch (IOException e) {
            // Any I/O failure aborts the whole page. The page content is written only after every
            // annotation has been processed.
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR));
        }
    }

    /**
     * Method which adapts the position of the given PDAppearanceStream.
     */
    private @NotNull COSToken adaptPosition(@NotNull PDAppearanceStream nAP, @NotNull COSToken currentToken) {
        // take care that the position of the xObject is correct
        Matrix matrix = nAP.getMatrix();
        if (matrix != null) {
            COSToken positionToken = currentToken;
            for (COSBase value : matrix.toCOSArray()) {
                if (positionToken == null) {
                    break;
                }
                positionToken = positionToken.createAndInsert(value, true);
            }
            if (positionToken == null) {
                return currentToken;
            }
            positionToken = positionToken.createAndInsert(Operator.getOperator("cm"), true);
            if (positionToken == null) {
                return currentToken;
            }
            return positionToken;
        }
        return currentToken;
    }

    /**
     * Method which replaces the name of the operand token if it is a resource which will be written to the resources of
     * the page
     */
    private void processGSOperator(@NotNull COSToken gsToken, @NotNull PDResources resources) throws IOException {
        // For gs, the single operand just before the operator is the ExtGState name.
        COSToken selectGS = gsToken.previous();
        if (selectGS == null) {
            return;
        }
        COSName gsName = selectGS.getTokenAs(COSName.class);
        //Consider that annotation-appearance may be a Form-XObject that may only reference a parent's resources
        if (copiedResources.containsKey(gsName)) {
            selectGS.setToken(copiedResources.get(gsName));
            return;
        }
        PDExtendedGraphicsState extGState = resources.getExtGState(gsName);
        // Names that are not found in the appearance resources are left untouched.
        if (extGState == null) {
            return;
        }
        COSName newGsName = updateName(gsName, extGState);
        copiedResources.put(gsName, newGsName);
        selectGS.setToken(newGsName);
    }

    /**
     * Method which replaces the name of the operand token if it is a resource which will be written to the resources of
     * the page
     */
    private void processColorspaceOrPatternOperator(@NotNull COSToken colorOrPatternToken, @NotNull PDResources resources) throws IOException {
        COSToken selectName = colorOrPatternToken.previous();
        // For SCN and scn the preceding operand is a name only when a pattern is selected. Numeric
        // colour operands are skipped.
        if (selectName == null || (!(selectName.getToken() instanceof COSName))) {
            return;
        }
        COSName name = selectName.getTokenAs(COSName.class);
        //Consider that annotation-appearance may be a Form-XObject that may only reference a parent's resources
        if (copiedResources.containsKey(name)) {
            selectName.setToken(copiedResources.get(name));
            return;
        }
        // A name is looked up as a colour space first, and then as a pattern.
        if (resources.hasColorSpace(name)) {
            PDColorSpace colorSpace = resources.getColorSpace(name);
            if (colorSpace == null) {
                return;
            }
            COSName newName = updateName(name, colorSpace);
            copiedResources.put(name, newName);
            selectName.setToken(newName);
        } else {
            PDAbstractPattern pattern = resources.getPattern(name);
            if (pattern == null) {
                return;
            }
            COSName newName = updateName(name, pattern);
            copiedResources.put(name, newName);
            selectName.setToken(newName);
        }
    }

    /**
     * Method which replaces the name of the operand token if it is a resource which will be written to the resources of
     * the page
     */
    private void processFontOperator(@NotNull COSToken fontToken, @NotNull PDResources resources) throws IOException {
        //The font name precedes the font size operand
        COSToken selectFont = fontToken.previous(2);
        if (selectFont == null) {
            return;
        }
        COSName fontName = selectFont.getTokenAs(COSName.class);
        //Consider that annotation-appearance may be a Form-XObject that may only reference a parent's resources
        if (copiedResources.containsKey(fontName)) {
            selectFont.setToken(copiedResources.get(fontName));
            return;
        }
        PDFont font = resources.getFont(fontName);
        if (font == null) {
            return;
        }
        COSName newFontName = updateName(fontName, font);
        copiedResources.put(fontName, newFontName);
        selectFont.setToken(newFontName);
    }

    /**
     * Method which replaces the name of the operand token if it is a resource which will be written to the resources
     * of the page.
     */
    private void processXObjectOperator(@NotNull COSToken xObjectToken, @NotNull PDResources resources) throws IOException {
        // For Do, the single operand just before the operator is the XObject name.
        COSToken selectXObject = xObjectToken.previous();
        if (selectXObject == null) {
            return;
        }
        COSName xObjectName = selectXObject.getTokenAs(COSName.class);
        //Consider that annotation-appearance may be a Form-XObject that may only reference a parent's resources
        if (copiedResources.containsKey(xObjectName)) {
            selectXObject.setToken(copiedResources.get(xObjectName));
            return;
        }
        PDXObject pdxObject = resources.getXObject(xObjectName);
        if (pdxObject == null) {
            return;
        }
        COSName newXObjectName = updateName(xObjectName, pdxObject);
        copiedResources.put(xObjectName, newXObjectName);
        selectXObject.setToken(newXObjectName);
    }

    /**
     * Returns an existing name or creates a new name for a given resource and name
     *
     * @param currentName the name which is currently selected within the token
     * @param resource    the resource which will be written to the resources of the page
     * @return new name which connects to the resource within the pages resources
     * @throws IOException if writing the resource fails
     */
    private @Nullable COSName updateName(@Nullable COSName currentName, @Nullable COSObjectable resource) throws IOException {
        PDFResourceRenameEvent renameEvent;
        // The resource is stored in the page resources. If the name is already taken, an
        // incremented name may come back. A null event yields null, and that null is then set on
        // the token.
        renameEvent = page.getResources().putIncrementingName(currentName, resource);
        return renameEvent != null ? renameEvent.getName() : null;
    }

    /**
     * Determines whether a selected annotation is rendered.
     *
     * PDAnnotations are rendered if all of the following conditions are fulfilled:
     * <ul>
     *      <li>Annotation is set to visible, see {@link PDAnnotation#isNoView()}, {@link PDAnnotation#isHidden()}, {@link PDAnnotation#isInvisible()}</li>
     *      <li>Annotation has no /IRT entry, or its /RT is set to {@link AnnotationReplyType#GROUP}</li>
     *      <li>Annotation is not a {@link PDAnnotationUnknown}</li>
     * </ul>
     *
     * @param annotation Annotation to determine if it is rendered or not.
     * @return True if an annotation is fit to be drawn.
     */
    private boolean isRendered(@NotNull PDAnnotation annotation) {
        // Replies that have /IRT without /RT Group are skipped, and so are unknown annotation
        // subtypes. All of these are still removed from the page by the caller.
        return !annotation.isNoView() && !annotation.isHidden() && !annotation.isInvisible()
                && (!annotation.getCOSObject().containsKey(ExtendedCOSName.IRT) || AnnotationReplyType.GROUP.getName().equals(annotation.getCOSObject().getNameAsString(ExtendedCOSName.RT)))
                && !(annotation instanceof PDAnnotationUnknown);
    }
}
