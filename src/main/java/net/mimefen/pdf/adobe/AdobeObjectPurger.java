/*
 * Removes every Adobe XObject of one type from the document, page by page. For each matching
 * sequence it deletes the marked-content tokens, the Properties and ExtGState entries they use,
 * the XObject resource and the optional content group for the type. It then rewrites the page
 * content stream from the remaining tokens. The handle field follows a live token of the page's
 * token chain while tokens are unlinked.
 */
package net.mimefen.pdf.adobe;

import java.io.IOException;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.optionalcontent.PDExtendedOptionalContentProperties;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.streams.tokenstream.COSTokenStreamWriter;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdobeObjectPurger {

    @NotNull
    protected final PDFDocument document;

    @NotNull
    private final AdobeXObjectType xObjectType;

    /**
     * Holds a token still in the chain after removals, so the remaining content can be found
     * again. It is cleared after each page.
     */
    @Nullable
    private COSToken handle;

    public AdobeObjectPurger(@NotNull PDFDocument document, @NotNull AdobeXObjectType xObjectType) {
        this.document = document;
        this.xObjectType = xObjectType;
    }

    public void purge() throws ResultException {
        for (PDFPage page : document.getPageTree()) {
            handle = page.getPageHandle();
            try {
                List<PDAdobeXObjectComponent> components = new AdobeObjectExtractor().findAdobeComponents(handle, page.getPage(), xObjectType);
                for (PDAdobeXObjectComponent component : components) {
                    COSOperator operator = component.getSequenceOperator();
                    // Resource cleanup reads the sequence body, so it runs first, while the tokens
                    // are still linked.
                    removeResources(component);
                    removeSequence(operator);
                    removeXObject(component);
                }

                // After removals the handle may point into the middle of the chain, so it is moved
                // to the head. A page with no tokens gets an empty state sequence, so that the
                // writer still produces a content stream.
                if (handle != null)
                    handle = handle.findFirst();
                else
                    handle = COSToken.provideEmptyStateSequence();

                COSTokenStreamWriter writer = new COSTokenStreamWriter(handle.findFirst());
                writer.writeAsPageContentStream(document.getDocument(), page.getPage());
            } catch (IOException ex) {
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_UNABLE_TO_REMOVE_XOBJECT, ex));
            } finally {
                // Cleared even on failure, so a handle from one page never carries over to the
                // next.
                reset();
            }
        }
    }

    /**
     * Removes the marked-content property named by the operator from Properties. It also removes,
     * from ExtGState, every name used as the operand of a gs operator inside the sequence.
     */
    private void removeResources(@NotNull PDAdobeXObjectComponent pdAdobeXObjectComponents) throws IOException {
        COSOperator operatorToken = pdAdobeXObjectComponents.getSequenceOperator();
        PDResources resources = pdAdobeXObjectComponents.getResources();
        if (resources == null)
            return;
        if (operatorToken.isPropertiesReference()) {
            COSBase properties = resources.getCOSObject().getDictionaryObject(COSName.PROPERTIES);
            if (properties instanceof COSDictionary) {
                ((COSDictionary) properties).removeItem(operatorToken.getPropertiesReference());
            }
        }
        COSBase extG = resources.getCOSObject().getDictionaryObject(COSName.EXT_G_STATE);
        if (!(extG instanceof COSDictionary))
            return;
        COSDictionary extGDictionary = (COSDictionary) extG;
        for (COSToken token : operatorToken.getBody()) {
            if (token.isOperator(ExtendedCOSName.GRAPHICS_STATE)) {
                COSToken previous = token.previous();
                if (previous == null)
                    continue;
                COSName gsName = previous.getTokenAs(COSName.class);
                extGDictionary.removeItem(gsName);
            }
        }
    }

    /**
     * Each removed token returns a neighbour that becomes the new handle. The last one returned
     * stays as the anchor into what remains.
     */
    private void removeSequence(@Nullable COSOperator sequenceHandle) throws IOException {
        if (sequenceHandle == null)
            return;
        List<COSToken> struct = sequenceHandle.getStructure();
        for (COSToken token : struct)
            handle = token.remove();
    }

    /**
     * Clears the OCG registration, then deletes the component's name from the XObject dictionary.
     * Nothing is done when the component has no resources.
     */
    private void removeXObject(@NotNull PDAdobeXObjectComponent pdAdobeXObjectComponents) {
        PDResources resources = pdAdobeXObjectComponents.getResources();
        if (resources == null)
            return;
        removeOCPEntries();

        COSBase xObjBase = resources.getCOSObject().getDictionaryObject(COSName.XOBJECT);
        if (!(xObjBase instanceof COSDictionary))
            return;
        COSDictionary xObjectDictionary = (COSDictionary) xObjBase;
        xObjectDictionary.removeItem(pdAdobeXObjectComponents.getXObjectName());
    }

    /**
     * Runs once per removed component. It removes the hidden group named after the XObject type
     * from the catalog's optional content properties, if there are any.
     */
    private void removeOCPEntries() {
        PDOptionalContentProperties ocp;
        if ((ocp = document.getDocumentCatalog().getOCProperties()) == null)
            return;
        new PDExtendedOptionalContentProperties(ocp).removeHiddenContentGroup(xObjectType.getOcgName());
    }

    private void reset() {
        handle = null;
    }
}
