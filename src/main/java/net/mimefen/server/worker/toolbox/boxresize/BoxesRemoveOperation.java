package net.mimefen.server.worker.toolbox.boxresize;

import java.util.List;

import net.mimefen.parameter.schema.operation.OptionsType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.boxes.PageBoxType;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

/**
 * Remove the selected boxes (all but the media box) from the selected pages
 */
public class BoxesRemoveOperation extends AbstractBoxesOperation<List<OptionsType.Boxes.Remove>> {

    /**
     * @param document   PDF document
     * @param parameters Remove operation info data
     */
    public BoxesRemoveOperation(final PDFDocument document, final List<OptionsType.Boxes.Remove> parameters) {
        super(document, parameters);
    }

    /** {@inheritDoc} */
    @Override
    public void execute() throws ResultException {
        // Instructions run in list order. An invalid box type throws partway through, and boxes
        // removed by earlier instructions stay removed.
        for (final OptionsType.Boxes.Remove boxRemove : getParameters()) {
            final PageBoxType boxType = PageBoxType.findType(boxRemove.getBox());
            // the media box is the page itself and cannot be removed
            if (boxType == null || boxType == PageBoxType.MEDIA_BOX) {
                throw new ResultException(Result.build(Error.TOOLBOX_OPTIONS_UNKNOWN_BOX_TYPE));
            }
            // Each instruction selects its own pages, so one page can lose several boxes.
            for (final PDFPage page : getDocument().getPageTree().selectByPageRange(new PageRange(boxRemove.getPages()))) {
                page.getBoxes().setBox(boxType, null);
            }
        }
    }
}
