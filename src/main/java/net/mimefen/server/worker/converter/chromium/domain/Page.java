/*
 * Drives one browser page. It navigates to a URL and waits for the load event, can apply a
 * viewport and wait for a JavaScript condition, and then reports errors collected from the
 * socket's responses. printToPDF turns the page settings into print options and writes the PDF
 * either from a stream, read through IO, or from inline base64 data. A page built without a socket
 * keeps only its id: content reads give an empty string, close does nothing, and most other calls
 * fail with an IOException.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.parameter.schema.operation.PageType;
import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.chromium.socket.Command;
import net.mimefen.server.worker.converter.chromium.socket.CommandOptions;
import net.mimefen.server.worker.converter.chromium.socket.SocketService;
import net.mimefen.server.worker.converter.html.HTMLHelper;
import net.mimefen.system.unit.Measurement;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Page extends Domain {

	private final PageParameter pageParameter;
	private final String pageId;
	private final DOM dom;
	/**
	 * Set only by the socket constructor; close() uses it to skip closing when there is no socket.
	 */
	private final boolean hasSocket;

	/**
	 * Creates a page without a socket connection.
	 *
	 * @param pageId The page id
	 */
	public Page(@NotNull String pageId) {
		super(null);
		this.hasSocket = false;
		this.pageId = pageId;
		this.pageParameter = new PageParameter();
		// The DOM gets no socket either, so getContent falls back to an empty string.
		this.dom = new DOM(null);
	}

	public Page(@NotNull String pageId, @NotNull SocketService socketService, @NotNull PageParameter pageParameter) {
		super(socketService);
		this.hasSocket = true;
		this.pageId = pageId;
		this.pageParameter = pageParameter;
		this.dom = new DOM(socketService);
	}

	@NotNull
	public String getId() {
		return pageId;
	}

	private void waitForFunction() throws IOException {
		if (pageParameter.getFunction() == null) {
			return;
		}
		final Runtime runtime = new Runtime(getSocketService());
		// The expression runs in a Runtime domain on this page's socket.
		runtime.evaluate(pageParameter.getFunction());
	}

	@NotNull
	public String getContent() {
		if (dom == null) {
			return "";
		}
		try {
			return dom.getOuterHTML();
		} catch (IOException | InterruptedException e) {
			return "";
		}
	}

	public Result navigate(@NotNull URL url) throws IOException, InterruptedException {
		// Steps run in order: enable, then the viewport, then navigate. This way the load event is
		// reported and the page lays out at the overridden size.
		enable();
		if (pageParameter.getViewport() != null) {
			final Emulation emulation = new Emulation(getSocketService());
			emulation.setDeviceMetricsOverride(pageParameter.getViewport());
		}
		Map<String, Object> params = new HashMap<>();
		params.put("url", url.toString());

		// The command waits for the 'Page.loadEventFired' event, bounded by the page's maximum
		// load time.
		final Command command = sendCommand(CommandOptions.create(getSocketService(), "Page.navigate").setParams(params).setEvent("Page.loadEventFired").setTimeout(pageParameter.getMaxPageLoadTime()));
		if (command.hasError()) {
			throw new IOException(command.getErrorMessage());
		}
		// The optional JavaScript condition is checked only after the load event. The collected
		// socket responses then become the result.
		waitForFunction();
		return HTMLHelper.buildResultWithErrorReport(getSocketService().getResponses(), pageParameter.getHtmlOptions());
	}

	/**
	 * Synchronized so that two prints on the same Page do not interleave their commands on one
	 * socket.
	 */
	public synchronized void printToPDF(@NotNull File pdfFile) throws IOException, InterruptedException {

		PageType pageType = pageParameter.getPage();
		// All sizes and margins are converted to inches from the page type's own unit.
		float pageWidth = Measurement.from(pageType.getWidth(), pageType.getMetrics()).toInches();
		float pageHeight = Measurement.from(pageType.getHeight(), pageType.getMetrics()).toInches();
		float marginTop = Measurement.from(pageType.getTop(), pageType.getMetrics()).toInches();
		float marginBottom = Measurement.from(pageType.getBottom(), pageType.getMetrics()).toInches();
		float marginLeft = Measurement.from(pageType.getLeft(), pageType.getMetrics()).toInches();
		float marginRight = Measurement.from(pageType.getRight(), pageType.getMetrics()).toInches();

		final Map<String, Object> params = new HashMap<>();
		params.put("landscape", false);
		params.put("displayHeaderFooter", pageParameter.isUseHeaderOrFooter());
		params.put("printBackground", pageParameter.isUseBackground());
		params.put("scale", 1.0);
		params.put("paperWidth", pageWidth);
		params.put("paperHeight", pageHeight);
		params.put("marginTop", marginTop);
		params.put("marginBottom", marginBottom);
		params.put("marginLeft", marginLeft);
		params.put("marginRight", marginRight);
		// An empty string here means all pages, as PageParameter returns when every page is
		// selected.
		params.put("pageRanges", pageParameter.getPageNumbers());
		params.put("ignoreInvalidPageRanges", false);
		params.put("headerTemplate", pageParameter.getHeaderContent());
		params.put("footerTemplate", pageParameter.getFooterContent());
		params.put("preferCSSPageSize", pageParameter.isPreferCSSPageSize());
		// Asks for a stream handle rather than inline data, so print() reads the PDF in chunks
		// through IO.
		params.put("transferMode", "ReturnAsStream");
		params.put("generateTaggedPDF", pageParameter.isGenerateTaggedPDF());
		params.put("generateDocumentOutline", pageParameter.isGenerateDocumentOutline());

		print(pdfFile, params);
	}

	/**
	 * Print pdf file to given file
	 *
	 * @param file   The file the pdf content should be saved to
	 * @param params Additional params for pdf creating
	 */
	private void print(@NotNull File file, @Nullable Map<String, Object> params) throws IOException, InterruptedException {
		final Command command = sendCommand(CommandOptions.create(getSocketService(), "Page.printToPDF").setParams(params).setTimeout(pageParameter.getMaxPageLoadTime()));
		if (command.hasError()) {
			throw new IOException(command.getErrorMessage());
		}
		final String streamHandle = command.getResult().readResult("stream", String.class);
		// A non-empty handle means the PDF is streamed; otherwise the reply's base64 'data' field
		// is used.
		if (!streamHandle.isEmpty()) {
			LOGGER.debug("Loading content from 'stream' with handle '{}'", streamHandle);
			IO io = new IO(getSocketService(), streamHandle);
			io.read(file);
		} else {
			LOGGER.debug("Loading content from 'data'");
			String data = command.getResult().readResult("data", String.class);
			if (StringUtils.isEmpty(data)) {
				throw new IOException("No PDF file content");
			}
			byte[] fileData = Base64.decodeBase64(data);
			// Unlike the streamed path, this overwrites the file.
			FileUtils.writeByteArrayToFile(file, fileData);
		}
	}

	@Override
	@NotNull
	public String toString() {
		String uri;
		try {
			uri = getSocketService().getUri().toString();
		} catch (IOException ex) {
			// A socketless page shows an empty socket URL, e.g. "[id=abc; socketURL=]".
			uri = "";
		}
		return "[id=" + getId() + "; socketURL=" + uri + "]";
	}

	@Override
	public void enable() throws IOException {
		// Waits for the reply: a navigation sent before Page.enable is done may never fire its load event.
		try {
			sendCommand(CommandOptions.create(getSocketService(), "Page.enable"));
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new IOException(ex);
		}
	}

	public void close() throws IOException {
		// A socketless page owns no socket, so closing it does nothing.
		if (hasSocket) {
			if (LOGGER.isDebugEnabled())
				LOGGER.debug("Closing page '{}' with socket '{}'", pageId, getSocketService().getUri());
			getSocketService().close();
		}
	}


}
