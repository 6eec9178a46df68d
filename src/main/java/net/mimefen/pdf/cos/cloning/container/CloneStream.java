package net.mimefen.pdf.cos.cloning.container;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.mimefen.pdf.cos.cloning.COSCloneRegistry;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clone for COS types. Generates a cloned stream including all the dictionary values.
 */
public class CloneStream extends CloneDictionary<COSStream> {
	/**
	 * Simple Constructor
	 *
	 * @param registry Reference handling registry
	 * @param source   Source object
	 */
	public CloneStream(@NotNull COSCloneRegistry registry, @NotNull COSStream source) {
		super(registry, source);
	}

	@Override
	@Nullable
	public COSBase doClone(@NotNull PDDocument destination, @NotNull COSCloneProcessor ... processors) {
		// The new stream belongs to the destination document's COS store.
		final COSStream stream=destination.getDocument().createCOSStream();
		try (final InputStream input=source().createRawInputStream(); final OutputStream output=stream.createRawOutputStream()) {
			// Create and bind stream
			IOUtils.copy(input, output);
			// The stream is registered after the raw bytes are copied but before dictionary
			// entries are cloned, so entries that refer back to it resolve.
			registry().registerTarget(this, stream);
			// Read remaining dictionary entries
			return populateDictionary(destination, stream, processors);
		} catch (IOException ex) {
			// Free reference on issue
			registry().registerTarget(this, null);
			// Return default behaviour
			return null;
		}
	}
}
