/*
 * Finds marked-content sequences in page content that the given XObject type recognises, and pairs
 * each one with the form XObject it draws. It also turns a piece-info XML stream back into an
 * object through JAXB. The creator uses it to detect existing objects, and the purger uses it to
 * locate what to remove.
 */
package net.mimefen.pdf.adobe;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSSequenceMarker;
import net.mimefen.pdf.streams.tokenstream.COSStreamParser;
import net.mimefen.pdf.streams.tokenstream.COSStreamSequencer;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdobeObjectExtractor {

    /**
     * Returns true at the first page with at least one match. A page without resources is skipped,
     * and a page whose parsing throws IOException counts as having no match.
     */
    public boolean documentContainsAdobeXObject(@NotNull PDFDocument document, @NotNull AdobeXObjectType xObjectType) throws ResultException {
        for (PDPage page : document.getDocument().getPages()) {
            if (page.getResources() == null)
                continue;
            try {
                if (!findAdobeComponents(page, xObjectType).isEmpty())
                    return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    @NotNull
    public List<PDAdobeXObjectComponent> findAdobeComponents(@NotNull PDPage page, @NotNull AdobeXObjectType xObjectType) throws IOException, ResultException {
        return findAdobeComponents(new COSStreamParser(page).getHandle(), page, xObjectType);
    }

    @NotNull
    public List<PDAdobeXObjectComponent> findAdobeComponents(@Nullable COSToken sequenceHandle, @NotNull PDPage page, @NotNull AdobeXObjectType xObjectType) throws IOException {
        List<PDAdobeXObjectComponent> adobeXComponents = new ArrayList<>();
        if (sequenceHandle == null || page.getResources() == null)
            return adobeXComponents;
        COSStreamSequencer sequencer = new COSStreamSequencer(sequenceHandle, true, page.getResources(), COSSequenceMarker.QUALIFIED_MARKED_CONTENT);

        for (COSOperator sequence : sequencer.getSequences()) {
            if (!xObjectType.isAdobeTokenXObject(sequence.getFirstToken(), page.getResources()))
                continue;
            COSName xObjectName = null;
            PDAdobeXObject xObject = null;
            // Scans the sequence body up to EMC. Each Do takes its name from the token before it.
            // For example, "/Fm1 Do EMC" gives name Fm1 and the XObject Fm1 from the page
            // resources. With several Do operators the last one wins.
            for (COSToken token : sequence.getBody()) {
                if (token.isOperator(ExtendedCOSName.END_MARKED_CONTENT))
                    break;
                if (!token.isOperator(ExtendedCOSName.DO))
                    continue;
                COSToken previousToken = token.previous();
                if (previousToken == null)
                    continue;
                xObjectName = previousToken.getTokenAs(COSName.class);
                PDXObject pdxObject = page.getResources().getXObject(xObjectName);
                // An unknown name clears the name and stops the scan. The XObject found by an
                // earlier Do, if any, is kept.
                if (pdxObject == null) {
                    xObjectName = null;
                    break;
                }
                xObject = new PDAdobeXObject(pdxObject.getCOSObject());
            }
            // A matching sequence is recorded even without a Do, with a null XObject and name.
            adobeXComponents.add(new PDAdobeXObjectComponent(page, sequence, xObject, xObjectName));
        }
        return adobeXComponents;
    }

    @Nullable
    public <T> T translateAdobePieceInfo(@NotNull PDStream stream, @NotNull Class<T> adobePieceInfoType) throws IOException, JAXBException {
        try (InputStream is = stream.createInputStream()) {
            JAXBContext context = JAXBContext.newInstance(adobePieceInfoType);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            Object object = unmarshaller.unmarshal(is);
            if (!adobePieceInfoType.isInstance(object))
                return null;
            return adobePieceInfoType.cast(object);
        }
    }
}
