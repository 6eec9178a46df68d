package net.mimefen.server.worker.toolbox.extraction;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.util.List;

import net.mimefen.pdf.adobe.AdobeObjectExtractor;
import net.mimefen.pdf.adobe.AdobeXObjectType;
import net.mimefen.pdf.adobe.PDAdobeCompoundType;
import net.mimefen.pdf.adobe.PDAdobeXObjectComponent;
import net.mimefen.pdf.optionalcontent.PDExtendedOptionalContentGroup;
import net.mimefen.pdf.optionalcontent.PDOptionalContentGroups;
import net.mimefen.pdf.optionalcontent.PDOptionalContentMembershipDictionary;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adobe extraction for annotation, foreground and background
 */
public class AdobeExtraction<T_UNMARSHAL_TYPE> {

	/**
	 * Page for which we extract data
	 */
	@NotNull
	private final PDPage page;

	/**
	 * Adobe components provide extracted data
	 */
	@Nullable
	private final PDAdobeXObjectComponent adobeComponents;

	/**
	 * Optional content
	 */
	@Nullable
	private PDExtendedOptionalContentGroup ocGroup = null;

	/**
	 * Parameter content
	 */
	@Nullable
	private T_UNMARSHAL_TYPE pieceInfo;

	/**
	 * Extracts the data of page and X-Object type
	 *
	 * @param page        for which we extract data
	 * @param xObjectType X-Object type
	 * @param clazz       Class type
	 * @throws ResultException extraction not allowed
	 */
	public AdobeExtraction(@NotNull final PDPage page, @NotNull final AdobeXObjectType xObjectType, @NotNull final Class<T_UNMARSHAL_TYPE> clazz) throws ResultException {
		// The page must be assigned first, because determineAdobeComponents reads it.
		this.page = page;

		this.adobeComponents = determineAdobeComponents(xObjectType, clazz);

		if (this.adobeComponents != null && this.adobeComponents.getXObject() != null) {
			final PDOptionalContentMembershipDictionary ocmd = this.adobeComponents.getXObject().getOptionalContentMembershipDictionary();
			if (ocmd != null) {
				final PDOptionalContentGroups groups = ocmd.getOCGs();
				// Only the first optional content group of the membership dictionary is used; any
				// further groups are ignored.
				if (groups.iterator().hasNext()) {
					final PDOptionalContentGroup ocg = (PDOptionalContentGroup) groups.iterator().next();
					this.ocGroup = new PDExtendedOptionalContentGroup(ocg.getCOSObject());
				}
			}
		}
	}

	/**
	 * Determines the Adobe components for given page, x-object type and parameters.
	 *
	 * @param xObjectType X-Object type
	 * @param clazz       Class type of parameters
	 * @return adobe components
	 * @throws ResultException extracting is not allowed
	 */
	@Nullable
	private PDAdobeXObjectComponent determineAdobeComponents(@NotNull final AdobeXObjectType xObjectType, @NotNull final Class<T_UNMARSHAL_TYPE> clazz) throws ResultException {
		// Returns the first component whose XObject carries readable doc settings; components that
		// fail to parse are skipped, and null is returned if none qualify.
		final AdobeObjectExtractor extractor = new AdobeObjectExtractor();

		try {
			final List<PDAdobeXObjectComponent> backgrounds = extractor.findAdobeComponents(page, xObjectType);
			for (final PDAdobeXObjectComponent background : backgrounds) {
				try {
					if (background == null || background.getXObject() == null) {
						continue;
					}
					final PDAdobeCompoundType rootAdobeType = background.getXObject().getAdobeCompoundType();
					if (rootAdobeType == null) {
						continue;
					}
					final PDStream docSettings = rootAdobeType.getDocSettings();
					if (docSettings == null) {
						continue;
					}
					// The piece info is set as a side effect right before returning, so it always
					// belongs to the component that is returned.
					this.pieceInfo = extractor.translateAdobePieceInfo(docSettings,clazz);
					return background;
				} catch (final JAXBException | IOException ignored) {
					// ignored
				}

			}
		} catch (final IOException ex) {
			// If the page's components cannot be read at all, the result is the same as finding no
			// components.
			return null;
		}
		return null;
	}

	/**
	 * Get page to provide the adobe components of
	 *
	 * @return referenced page
	 */
	@NotNull
	public PDPage getPage() {
		return page;
	}

	/**
	 * Get the extracted adobe components of page
	 *
	 * @return extracted adobe components
	 */
	@Nullable
	public PDAdobeXObjectComponent getAdobeComponents() {
		return adobeComponents;
	}

	/**
	 * Get extracted Adobe piece info data
	 *
	 * @return typed adobe piece info data
	 */
	@Nullable
	public T_UNMARSHAL_TYPE getPieceInfo() {
		return pieceInfo;
	}

	/**
	 * Get optional content of background
	 *
	 * @return optional content
	 */
	@Nullable
	public PDExtendedOptionalContentGroup getOcGroup() {
		return ocGroup;
	}
}
