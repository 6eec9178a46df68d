/*
 * Applies a list of box resize requests to the document's pages. execute sorts the parameter list
 * in place with BoxesResizeComparator, then, for each request, selects the pages in its page range
 * and replaces the named page box with a rectangle converted from the request's unit to points. An
 * unknown box name aborts with a ResultException, and pages changed by earlier requests stay
 * changed.
 */
package net.mimefen.server.worker.toolbox.boxresize;

import java.util.List;

import net.mimefen.parameter.schema.operation.BoxesResizeType;
import net.mimefen.parameter.schema.operation.OptionsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.boxes.PageBoxType;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;
import net.mimefen.system.unit.Measurement;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Resize all selected boxes of selected pages
 */
public class BoxesResizeOperation extends AbstractBoxesOperation<List<OptionsType.Boxes.Resize>> {

	/**
	 * Resize all boxes of page given by parameters
	 *
	 * @param document   PDF document
	 * @param parameters Resize operation info data
	 */
	public BoxesResizeOperation(final PDFDocument document, final List<OptionsType.Boxes.Resize> parameters) {
		super(document, parameters);
	}

	/** {@inheritDoc} */
	@Override
	public void execute() throws ResultException {
		final List<OptionsType.Boxes.Resize> resizeOperations = getParameters();
		// The sort order decides which requests run, because the loop stops at the first entry
		// without resize data.
		resizeOperations.sort(new BoxesResizeComparator());
		for (final OptionsType.Boxes.Resize boxResize : resizeOperations) {
			if (!boxResize.isSetBoxesResize()) {
				// Break, not continue: all entries after the first one without resize data are
				// skipped.
				break;
			}
			for (final PDFPage page : getDocument().getPageTree().selectByPageRange(new PageRange(boxResize.getBoxesResize().getPages()))) {
				// Looked up inside the page loop, so an unknown box name only throws when the page
				// range selects at least one page.
				final PageBoxType boxType = PageBoxType.findType(boxResize.getBoxesResize().getBox());
				if (boxType == null) {
					throw new ResultException(Result.build(Error.TOOLBOX_OPTIONS_UNKNOWN_BOX_TYPE));
				}
				final BoxesResizeType.Dimensions dimensions = boxResize.getBoxesResize().getDimensions();
				// Each value is converted separately; x 10, y 20, width 100 and height 50 in one
				// unit become the lower-left corner and size of the box in points.
				page.getBoxes().setBox(boxType, new PDRectangle(Measurement.from(dimensions.getX(), dimensions.getMetrics()).toPoints(), Measurement.from(dimensions.getY(), dimensions.getMetrics()).toPoints(), Measurement.from(dimensions.getWidth(), dimensions.getMetrics()).toPoints(), Measurement.from(dimensions.getHeight(), dimensions.getMetrics()).toPoints()));
			}
		}
	}

}
