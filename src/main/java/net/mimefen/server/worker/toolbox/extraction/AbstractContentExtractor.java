package net.mimefen.server.worker.toolbox.extraction;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.ResultException;
import net.mimefen.system.PageRange;

import org.apache.commons.lang3.StringUtils;

/**
 * Extracts content of the selected pages of a pdf document
 *
 * @param <T_EXTRACTION_TYPE> Parameters of the extraction
 * @param <T_CONTENT>         Extracted content
 */
public abstract class AbstractContentExtractor<T_EXTRACTION_TYPE, T_CONTENT> extends AbstractExtractor {

	protected final T_EXTRACTION_TYPE extractionType;

	/**
	 * The extracted content, set by {@link #extract()}
	 */
	protected T_CONTENT extractionContent;

	/**
	 * The selected pages, set by {@link #extract()}
	 */
	protected PageRange pageRange;

	/**
	 * Package-private, so subclasses live in this package.
	 */
	AbstractContentExtractor(PDFDocument pdfDocument, T_EXTRACTION_TYPE extractionType) throws ResultException {
		super(pdfDocument);
		this.extractionType = extractionType;
	}

	/**
	 * @return the page selection of the parameters; blank selects all pages
	 */
	protected abstract String getPageRange();

	/**
	 * Extract the content of the pages in {@link #pageRange}
	 *
	 * @return extracted content
	 * @throws ResultException extraction failed
	 */
	protected abstract T_CONTENT extractContent() throws ResultException;

	/** {@inheritDoc} */
	@Override
	public void extract() throws ResultException {
		final String pages = getPageRange();
		// A null or blank selection means all pages.
		pageRange = new PageRange(StringUtils.isBlank(pages) ? PageRange.ALL_PAGES : pages);
		// pageRange must be set before extractContent, because the subclasses filter pages with
		// it.
		extractionContent = extractContent();
	}
}
