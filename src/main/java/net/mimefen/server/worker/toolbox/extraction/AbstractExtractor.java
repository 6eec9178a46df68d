package net.mimefen.server.worker.toolbox.extraction;

import java.io.File;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extracts text, xml and zip data from pdf document
 */
public abstract class AbstractExtractor implements Extractor {

	protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractExtractor.class);

	protected final PDFDocument pdfDocument;

	AbstractExtractor(PDFDocument pdfDocument) throws ResultException {
		// The field is assigned before the null check, but construction still fails on null, so no
		// instance ever holds a null document.
		this.pdfDocument = pdfDocument;
		if(pdfDocument == null) {
			throw new ResultException(Result.build(Error.TOOLBOX_EXTRACTION_UNABLE_TO_WRITE_XML));
		}
	}

	/** {@inheritDoc} */
	@Override
	@NotNull
	public String toXml() throws ResultException {
		//implement in respective extractor
		return "";
	}

	/** {@inheritDoc} */
	@Override
	@NotNull
	public String toJson() throws ResultException {
		//implement in respective extractor
		return "";
	}

	/** {@inheritDoc} */
	@Override
	@NotNull
	public String toText() throws ResultException {
		//implement in respective extractor
		return "";
	}

	/** {@inheritDoc} */
	@Override
	public void toZip(@NotNull File targetFile) throws ResultException {
		//implement in respective extractor
	}
}
