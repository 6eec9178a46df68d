/*
 * Gathers the settings for one page conversion: the page type with size and margins, an optional
 * page selection, a JavaScript wait condition, a viewport, HTML and HTTP options, and the load
 * time limit. Page reads these to build its navigation and print commands. Several getters derive
 * their values from the HTML options. The ParameterSet constructor takes page settings from either
 * the converter block or the URL converter block.
 */
package net.mimefen.server.worker.converter.chromium.domain;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.PageType;
import net.mimefen.server.worker.converter.html.HTMLOptions;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.system.PageRange;
import net.mimefen.system.unit.Measurement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PageParameter {

	private PageType pageType;
	private final String pages;
	private final PageRange pageRange;
	@Nullable
	private String function;
	@Nullable
	private Emulation.Viewport viewport;
	private HTMLOptions htmlOptions = new HTMLOptions();
	private HTTPOptions httpOptions = HTTPOptions.createInstance();
	/**
	 * Always true, since there is no setter, so tagged PDF and outline generation stay on.
	 */
	private final boolean generateTaggedPDF = true;
	private final boolean generateDocumentOutline = true;
	/**
	 * Default limit used by the no-argument constructor; the other constructor replaces it.
	 */
	private int maxPageLoadTime = 180000;

	public PageParameter() {
		this.pageType = new PageType();
		this.pages = "";
		this.pageRange = new PageRange(pages);
	}

	public PageParameter(@NotNull ParameterSet parameterSet, int maxPageLoadTime, boolean useConverter) {
		PageType localPageType;
		String localPages;
		if (useConverter) {
			localPageType = parameterSet.getConverter().isSetPage() ? parameterSet.getConverter().getPage() : new PageType();
			localPages = parameterSet.getConverter().isSetPages() ? parameterSet.getConverter().getPages() : "";
		} else {
			localPageType = parameterSet.getUrlConverter().isSetPage() ? parameterSet.getUrlConverter().getPage() : new PageType();
			// The URL converter path never takes a page selection, so its selection text is always
			// empty.
			localPages = "";
		}
		this.maxPageLoadTime = maxPageLoadTime;
		this.pageType = localPageType;
		this.pages = localPages;
		this.pageRange = new PageRange(this.pages);
	}

	public int getMaxPageLoadTime() {
		return maxPageLoadTime;
	}

	public void setFunction(@Nullable String function) {
		this.function = function;
	}

	@Nullable
	public String getFunction() {
		return function;
	}

	@NotNull
	public String getHeaderContent() {
		// With neither header nor footer set, header and footer display is off and both templates
		// are empty.
		if (!isUseHeaderOrFooter()) {
			return "";
		}
		// If only the footer is set, the header gets an empty span rather than an empty string.
		// The footer getter does the same the other way round.
		return htmlOptions.getHeaderContent().isEmpty() ? "<span></span>" : htmlOptions.getHeaderContent();
	}

	@NotNull
	public String getFooterContent() {
		if (!isUseHeaderOrFooter()) {
			return "";
		}
		return htmlOptions.getFooterContent().isEmpty() ? "<span></span>" : htmlOptions.getFooterContent();
	}

	@NotNull
	public PageType getPage() {
		return pageType;
	}

	public void setPage(@NotNull PageType pageType) {
		this.pageType = pageType;
	}

	public boolean isUseBackground() {
		return htmlOptions.isUseBackground();
	}

	public boolean isUseHeaderOrFooter() {
		return !htmlOptions.getHeaderContent().isEmpty() || !htmlOptions.getFooterContent().isEmpty();
	}

	@NotNull
	public String getPageNumbers() {
		// An empty string tells the print command to use all pages; otherwise the raw selection
		// text is passed on unchanged.
		return pageRange.isAllPagesSelected() ? "" : pages;
	}

	@Nullable
	public Emulation.Viewport getViewport() {
		return viewport;
	}

	public boolean isGenerateTaggedPDF() {
		return generateTaggedPDF;
	}

	public boolean isGenerateDocumentOutline() {
		return generateDocumentOutline;
	}

	public void activateViewPort() {
		this.viewport = new Emulation.Viewport();
		// Pixel sizes are truncated by the cast, and the scale factor and mobile flag keep their
		// defaults. The viewport is computed once, so a later setPage does not change it.
		this.viewport.width = (int) Measurement.from(pageType.getWidth(), pageType.getMetrics()).toPixels();
		this.viewport.height = (int) Measurement.from(pageType.getHeight(), pageType.getMetrics()).toPixels();
	}

	public boolean isPreferCSSPageSize() {
		return htmlOptions.isPreferCSSPageSize();
	}

	@NotNull
	public HTTPOptions getHttpOptions() {
		return httpOptions;
	}

	public void setHttpOptions(@NotNull HTTPOptions httpOptions) {
		this.httpOptions = httpOptions;
	}

	@NotNull
	public HTMLOptions getHtmlOptions() {
		return htmlOptions;
	}

	public void setHtmlOptions(@NotNull HTMLOptions htmlOptions) {
		this.htmlOptions = htmlOptions;
	}

}
