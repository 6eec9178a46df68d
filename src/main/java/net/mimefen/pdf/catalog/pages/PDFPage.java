package net.mimefen.pdf.catalog.pages;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.action.PDExtendedActionFactory;
import net.mimefen.pdf.annotations.AnnotationFactory;
import net.mimefen.pdf.boxes.PDFPageBoxes;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.resources.PDFResources;
import net.mimefen.pdf.streams.SequentialPDFWriter;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSSequenceMarker;
import net.mimefen.pdf.streams.tokenstream.COSStreamParser;
import net.mimefen.pdf.streams.tokenstream.COSStreamSequencer;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.COSTokenStreamWriter;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.COSArrayList;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDThreadBead;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransition;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps a PDFBox page together with its owning document. Equality and hashing go by the page, so a
 * PDFPage also compares equal to a PDPage with the same dictionary.
 */
public class PDFPage implements COSObjectable {
    private final PDFDocument document;
    private final PDPage page;

    public PDFPage(@NotNull PDFDocument document, @NotNull PDPage page) {
        this.document = document;
        this.page = page;
    }

    /**
     * Returns the page dictionary for this page.
     *
     * @return the page dictionary
     */
    @Override
    public COSDictionary getCOSObject() {
        return getPage().getCOSObject();
    }

    @NotNull
    public List<COSOperator> getMarkedContentSequences() throws ResultException {
        return getSequencer(COSSequenceMarker.QUALIFIED_MARKED_CONTENT).getSequences();
    }

    public boolean isTagged() throws ResultException {
        return !getMarkedContentSequences().isEmpty();
    }

    @NotNull
    public PDPage getPage() {
        return page;
    }

    /**
     * Returns -1 when the page has no StructParents entry, so -1 means "not set" rather than a
     * valid number tree key.
     */
    public int getStructureParentNumberTreeKey() {
        return getPage().getCOSObject().getInt(COSName.STRUCT_PARENTS, -1);
    }

    public void setStructureParentNumberTreeKey(int parentNumberTreeKey) {
        getPage().setStructParents(parentNumberTreeKey);
    }

    public void removeStructureParentNumberTreeKey() {
        getPage().getCOSObject().setItem(COSName.STRUCT_PARENTS, (COSBase) null);
    }

    @NotNull
    public COSToken getPageHandle() throws ResultException {
        COSToken pageHandle = new COSStreamParser(page).getHandle();
        // A page without content still gets a handle, so sequencers and writers never receive
        // null.
        return pageHandle == null ? COSToken.provideEmptyStateSequence() : pageHandle;
    }

    @NotNull
    public COSStreamSequencer getSequencer(@NotNull COSSequenceMarker... cosSequenceMarkers) throws ResultException {
        try {
            return new COSStreamSequencer(getPageHandle(), getResources().getPDResourcesObject(), cosSequenceMarkers);
        } catch (IOException e) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, e));
        }
    }

    @NotNull
    public net.mimefen.pdf.boxes.PDFPageBoxes getBoxes() {
        return new PDFPageBoxes(this);
    }

    /**
     * This will get the page rotation, possible values are 0,90,180,270.
     *
     * @return The number of degrees to rotate clockwise
     */
    public int getRotation() {
        return page.getRotation();
    }

    /**
     * This will set the page rotation. the possible values are 0,90,180,270.
     *
     * @param rotation The rotation to be clockwise.
     */
    public void setRotation(int rotation) {
        page.setRotation(rotation);
    }

    /**
     * This will set the transition effect for this page.
     *
     * @param transition The transition effect for this page, null if none.
     */
    public void setTransition(@Nullable PDTransition transition) {
        page.setTransition(transition);
    }

    /**
     * This will set the transition effect for this page.
     *
     * @param transition The transition effect for this page, null if none.
     * @param duration   The duration of the effect in seconds.
     */
    public void setTransition(@Nullable PDTransition transition, float duration) {
        page.setTransition(transition, duration);
    }

    /**
     * This will return whether an effect transition is set.
     *
     * @return Whether a transition is set.
     */
    public boolean hasTransition() {
        return page.getTransition() != null;
    }

    @Nullable
    public PDThreadBead getThreadBead(int index) {
        if (index >= 0 && index < page.getThreadBeads().size()) {
            return page.getThreadBeads().get(index);
        }

        return null;
    }

    @Override
    public int hashCode() {
        // Hashes the PDPage while equals compares the page dictionaries. The two stay consistent
        // only as long as PDPage hashes by its dictionary.
        return getPage().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFPage) {
            return getPage().getCOSObject().equals(((PDFPage) obj).getPage().getCOSObject());
        }
        if (obj instanceof PDPage) {
            return getPage().getCOSObject().equals(((PDPage) obj).getCOSObject());
        }
        return false;
    }

    public void flattenPage(@NotNull PDFDocument document, float dpi) throws ResultException {
        // replaces the page content with a rendered image of the page
        BufferedImage image = toImage(document, dpi);
        // The resources are dropped before writing, so the rendered image becomes the only
        // resource the new content needs.
        page.setResources(null);
        try (SequentialPDFWriter writer = new SequentialPDFWriter(document)) {
            // OVERWRITE replaces the existing content streams instead of appending to them.
            writer.setProcessedPage(this, PDPageContentStream.AppendMode.OVERWRITE);
            writer.drawImage(image, getPage().getCropBox().getWidth(), getPage().getCropBox().getHeight());
        }
        // The rendered image covers only the crop box, so the media box is shrunk to match.
        // Otherwise the page would show empty margins around the image.
        page.setMediaBox(page.getCropBox());  // the resulting image will be already cropped
    }

    /**
     * Removes all existing MCID references from the provided page.
     *
     * @throws ResultException in case of any error processing the stream
     */
    public void removeMCIDReferences() throws ResultException {
        COSToken pageHandle = getPageHandle();
        COSStreamSequencer sequencer;
        try {
            sequencer = new COSStreamSequencer(pageHandle, getResources().getPDResourcesObject(), COSSequenceMarker.QUALIFIED_MARKED_CONTENT);
        } catch (IOException e) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, e));
        }
        boolean streamChanged = false;
        for (COSOperator operator : sequencer.getSequences()) {
            // An operator without properties gets an empty dictionary, so the MCID removal below
            // has a dictionary to act on.
            if (operator.getProperties() == null) {
                operator.setProperties(new COSDictionary());
            }
            operator.getProperties().setItem(COSName.MCID, (COSBase) null);
            streamChanged = true;
        }

        // The stream is rewritten only if at least one marked-content sequence was found. A page
        // without such sequences keeps its content untouched.
        if (streamChanged) {
            try {
                new COSTokenStreamWriter(pageHandle.findFirst()).writeAsPageContentStream(document.getDocument(), getPage());
            } catch (IOException ex) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
            }
        }
    }

    public BufferedImage toImage(@NotNull final PDFDocument document, final float dpi) throws ResultException {
        final int pageIndex;
        // A page that is not in the document's page tree cannot be rendered by index and is
        // reported as a write error.
        if ((pageIndex = document.getPageTree().indexOf(this)) < 0) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE));
        }
        try {
            PDFRenderer renderer = new PDFRenderer(document.getDocument());
            // A threshold of 0 makes PDFBox skip its downscaling optimisation for images during
            // rendering.
            renderer.setImageDownscalingOptimizationThreshold(0);
            BufferedImage image = renderer.renderImageWithDPI(pageIndex, dpi);

            final int imageWidth = image.getWidth();
            final int imageHeight = image.getHeight();
            // For 90 and 270 degrees the rendered width and height are swapped relative to the
            // unrotated page, so the target canvas uses the swapped sizes. For example, a 600x800
            // render at 90 degrees gets an 800x600 canvas.
            final boolean flipDim = (page.getRotation() % 180) != 0;
            // The rendered image already carries the page rotation and has to be turned back about its center.
            // Rotating within the original image boundaries would clip it, which is why the image needs a new
            // canvas.
            BufferedImage target = new BufferedImage(
                    flipDim ? imageHeight : imageWidth, // the target image needs a new canvas with swapped values when rotated
                    flipDim ? imageWidth : imageHeight,
                    image.getType());
            float xAnchor = imageWidth / 2.0f;
            float yAnchor = imageHeight / 2.0f;

            AffineTransform transformation = new AffineTransform();
            // Rotating by the negative page rotation about the image center undoes the rotation
            // the renderer applied.
            transformation.rotate(-Math.toRadians(page.getRotation()), xAnchor, yAnchor);

            // In case the Image is higher than wide, we need to adjust it to the right, because it is shifted to the left.
            // The opposite is the case when the image is wider than high.
            // transform the image to the new canvas
            int delta = Math.abs(imageHeight - imageWidth) / 2;
            final boolean higherThanWide = imageHeight > imageWidth;
            // Only 90 and 270 change the canvas shape. At 0 and 180 the rotation about the center
            // already lands on a canvas of the same size.
            switch (page.getRotation()) {
                case 90:
                    transformation.translate(higherThanWide ? delta : -delta, higherThanWide ? delta : -delta);
                    break;
                case 270:
                    transformation.translate(higherThanWide ? -delta : delta, higherThanWide ? -delta : delta);
                    break;
                default:
                    break;
            }
            AffineTransformOp transformOperation = new AffineTransformOp(transformation, AffineTransformOp.TYPE_BILINEAR);
            image = transformOperation.filter(image, target);  // outputs a new version of the image
            return image;
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
        }
    }

    /**
     * Get the annotations for a page.
     *
     * @return The annotations for a page.
     */
    @NotNull
    public List<PDAnnotation> getAnnotations() {
        List<PDAnnotation> annotations = new ArrayList<>();
        // A missing or non-array Annots entry is expected to give an empty list here. Entries that
        // are not dictionaries, or that the factory does not recognise, are skipped silently.
        COSUtils.getArray(getPage().getCOSObject().getDictionaryObject(COSName.ANNOTS)).toList().forEach(annot -> {
            COSDictionary dictionary;
            PDAnnotation annotation;
            if ((dictionary = COSUtils.getDictionary(annot)) != null && (annotation = new AnnotationFactory().create(dictionary)) != null) {
                annotations.add(annotation);
            }
        });
        return annotations;
    }

    /**
     * Set the annotations for this page.
     *
     * @param annotations The annotations for this page.
     */
    public void setAnnotations(@NotNull List<PDAnnotation> annotations) {
        getPage().getCOSObject()
                .setItem(COSName.ANNOTS, COSArrayList.converterToCOSArray(annotations));
    }

    /**
     * Adds the provided annotations to this page.
     *
     * @param annotations The annotation objects to be added to this page
     */
    public void addAnnotation(@NotNull PDAnnotation... annotations) {
        // The new annotations are appended after the page's current ones. No duplicate check is
        // done, so adding an annotation twice lists it twice.
        setAnnotations(Arrays.stream(annotations).collect(Collectors.toCollection(this::getAnnotations)));
    }

    /**
     * Removes the provided annotations from this page.
     * <p>
     * This function also finds and removes any pop-up annotations and/or linked replies.
     *
     * @param annotations The annotation objects to be removed
     */
    public void removeAnnotation(@NotNull PDAnnotation... annotations) {

        // With nothing to remove, the method returns early. This also ends the recursion below
        // when an annotation has no replies.
        if (annotations.length == 0) {
            return;
        }

        /*
         * Find any pop-up notifications and remove them together with their annotations
         */
        List<PDAnnotation> removedAnnotations = new ArrayList<>(Arrays.asList(annotations));
        Arrays.stream(annotations).forEach(annotation -> {
            PDAnnotationPopup popup;
            if ((popup = findMatchingPopup(annotation)) != null) {
                removedAnnotations.add(popup);
            }

            // Replies are removed recursively, each together with its own popup and replies, so a
            // whole reply chain goes away. Each recursive call writes the Annots array before the
            // outer filter runs.
            removeAnnotation(findReplies(annotation).toArray(new PDAnnotation[0]));
        });
        // The annotation list is read again here so that removals made by the recursive calls are
        // kept.
        setAnnotations(new ArrayList<>(getAnnotations()).stream().filter(annotation -> !removedAnnotations.contains(annotation)).collect(Collectors.toList()));
    }

    @Nullable
    public PDAnnotationPopup findMatchingPopup(@NotNull PDAnnotation annotation) {
        // A popup belongs to the annotation whose dictionary is its Parent. Only the first such
        // popup is returned.
        return (PDAnnotationPopup) getAnnotations().stream().filter(annot -> (annot instanceof PDAnnotationPopup) && COSUtils.objectEquals(annotation, ((PDAnnotationPopup) annot).getParent())).findFirst().orElse(null);
    }

    @NotNull
    public List<PDAnnotation> findReplies(@NotNull PDAnnotation annotation) {
        return getAnnotations().stream().filter(possibleLink -> {
            try {
                // An IRT entry that cannot be read is treated as "not a reply" rather than failing
                // the search.
                return possibleLink instanceof PDAnnotationMarkup && annotation.equals(((PDAnnotationMarkup) possibleLink).getInReplyTo());
            } catch (IOException ex) {
                return false;
            }
        }).collect(Collectors.toList());
    }

    public PDAnnotation findRootAnnotation(@NotNull PDAnnotation annotation) {
        PDAnnotation root = annotation;
        // Follows the IRT chain upward until it reaches an annotation that is not a reply, or
        // until the parent cannot be read. A cycle in IRT entries would loop forever.
        while (root instanceof PDAnnotationMarkup && root.getCOSObject().containsKey(ExtendedCOSName.IRT)) {
            try {
                PDAnnotation possibleRoot = ((PDAnnotationMarkup) root).getInReplyTo();
                root = possibleRoot;
            } catch (IOException ex) {
                return root;
            }
        }
        return root;
    }

    public void cleanPage() throws ResultException {
        try {
            // The list is a snapshot taken before the loop, so removeAnnotation inside the loop
            // does not disturb the iteration.
            for (PDAnnotation annotation : getAnnotations()) {
                if (annotation instanceof PDAnnotationLink) {
                    PDAnnotationLink linkAnnotation = ((PDAnnotationLink) annotation);
                    PDDestination directDestination = ((PDAnnotationLink) annotation).getDestination();
                    if (directDestination instanceof PDPageDestination) {
                        // A link whose page destination points outside the current page tree is
                        // dropped.
                        if (!document.getPageTree().getPageIndex().contains(((PDPageDestination) directDestination).getPage())) {
                            removeAnnotation(annotation);
                        }
                    } else {
                        COSBase actionDictionary = linkAnnotation.getCOSObject().getDictionaryObject(COSName.A);
                        if (actionDictionary != null && !COSUtils.validateAction(document, PDExtendedActionFactory.createAction(COSUtils.getDictionary(actionDictionary)))) {
                            removeAnnotation(annotation);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.WRITE_ERROR, ex));
        }
    }

    public PDFResources getResources() {
        PDFResources resources = new PDFResources(getPage().getResources());
        // The wrapper's resources object is written back to the page, so a page that had no
        // resources gets one. Later changes made through the wrapper then land on the page.
        getPage().setResources(resources.getPDResourcesObject());
        return resources;
    }

    public int getPageIndex() {
        return document.getDocument().getPages().indexOf(page);
    }

    public int getPageNumber() {
        int pageIndex = getPageIndex();
        // Converts the 0-based index to a 1-based number, and keeps -1 for a page that is not in
        // the document.
        return pageIndex < 0 ? pageIndex : getPageIndex() + 1;
    }
}
