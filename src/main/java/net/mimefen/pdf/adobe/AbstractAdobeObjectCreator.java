/*
 * Adds generated XObjects, tagged with Adobe piece info and optional content, to a range of pages.
 * create() first handles XObjects of the same type already in the document, then walks the pages
 * in order. For each page in the interval it asks the subclass for XObjects, decorates each one
 * and hands it back to the subclass to draw. The current page, its 1-based number and the piece
 * info built once are kept as state between these calls.
 */
package net.mimefen.pdf.adobe;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.List;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.optionalcontent.PDExtendedOptionalContentGroup;
import net.mimefen.pdf.optionalcontent.PDExtendedOptionalContentProperties;
import net.mimefen.pdf.optionalcontent.PDOptionalContentGroups;
import net.mimefen.pdf.optionalcontent.PDOptionalContentMembershipDictionary;
import net.mimefen.pdf.optionalcontent.PDState;
import net.mimefen.pdf.optionalcontent.PDUsage;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.apache.pdfbox.util.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the piece-info object, which must be a JAXB-bindable class, plus the XObjects
 * and the drawing. This class supplies the sequence of steps and the metadata.
 */
public abstract class AbstractAdobeObjectCreator<T_ADOBE_PIECE_INFO_TYPE, T_ADOBE_OPTIONS extends AbstractAdobeObjectCreatorOptions<?>, T_ADOBE_X_OBJECT extends PDAdobeXObject> {

    @NotNull
    private final PDFDocument document;

    @NotNull
    private final Class<T_ADOBE_PIECE_INFO_TYPE> adobePieceInfoType;
    @NotNull
    private final T_ADOBE_OPTIONS options;
    /**
     * Set for each page during create() and left at the last page afterwards. It is null before
     * create() runs.
     */
    @Nullable
    private PDPage currentPage;
    /**
     * Built on the first page by provideAdobePieceInfoType() and reused for every later page.
     */
    @Nullable
    private T_ADOBE_PIECE_INFO_TYPE pieceInfo;
    /**
     * When true, the usage dictionary carries the print, view and export settings, and the group
     * is registered with an initial ON or OFF state.
     */
    private final boolean usageAware;
    /**
     * Starts at 0 and is incremented before each page is processed, so the first page is number 1.
     */
    private int currentPageNumber = 0;

    public AbstractAdobeObjectCreator(@NotNull PDFDocument document, @NotNull Class<T_ADOBE_PIECE_INFO_TYPE> adobePieceInfoType, @NotNull T_ADOBE_OPTIONS options, boolean usageAware) {
        this.document = document;
        this.adobePieceInfoType = adobePieceInfoType;
        this.options = options;
        this.usageAware = usageAware;
    }

    @NotNull
    protected PDFDocument getDocument() {
        return document;
    }

    protected int getCurrentPageNumber() {
        return currentPageNumber;
    }

    @Nullable
    protected PDPage getCurrentPage() {
        return currentPage;
    }

    @NotNull
    protected T_ADOBE_OPTIONS getOptions() {
        return options;
    }

    @NotNull
    private Class<T_ADOBE_PIECE_INFO_TYPE> getAdobePieceInfoType() {
        return adobePieceInfoType;
    }

    @Nullable
    private T_ADOBE_PIECE_INFO_TYPE getPieceInfo() {
        return pieceInfo;
    }

    private boolean isUsageAware() {
        return usageAware;
    }

    public void create() throws ResultException {
        // Existing XObjects of this type either stop the run or are purged, depending on
        // isReplaceExisting().
        if (new AdobeObjectExtractor().documentContainsAdobeXObject(document, options.getXObjectType()))
            treatExistingObjects();

        // An invalid interval fails before any page is touched. Existing objects may already have
        // been purged by then.
        if (!options.getPageInterval().isValid())
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_PAGE_INTERVAL_ERROR));
        for (PDPage page : document.getDocument().getPages()) {
            this.currentPage = page;
            currentPageNumber++;
            if (currentPage == null)
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_PAGE_INTERVAL_ERROR));
            doBeforeDrawingOnPage();
            // This runs before the range check, so the piece info is created on page 1 even when
            // page 1 lies outside the interval.
            if (getPieceInfo() == null)
                pieceInfo = provideAdobePieceInfoType();
            // Pages outside the interval still call the hook and advance the counter. For example,
            // with an interval of pages 2–3, page 1 is counted and skipped.
            if (!options.getPageInterval().inRange(getCurrentPageNumber()))
                continue;
            for (T_ADOBE_X_OBJECT adobeXObject : createAdobeXObjects())
                drawXObject(adobeXObject);
        }
    }

    /**
     * Hook called for every page, in range or not, before any XObject is made for it. It does
     * nothing by default.
     */
    protected void doBeforeDrawingOnPage() throws ResultException {
    }

    @NotNull
    private List<T_ADOBE_X_OBJECT> createAdobeXObjects() throws ResultException {
        List<T_ADOBE_X_OBJECT> adobeXObjects = provideAdobeXObjects();
        for (T_ADOBE_X_OBJECT adobeXObject : adobeXObjects) {
            // Each XObject gets its own compound type and OCMD. Every createOcmd() call also
            // writes the group into the catalog's optional content properties.
            adobeXObject.setAdobeCompoundType(createAdobeCompoundType());
            adobeXObject.setOptionalContentMembershipDictionary(createOcmd());
            COSDictionary transparencyGroup = new COSDictionary();
            // K false turns knockout off. S Transparency with Type Group makes this a transparency
            // group dictionary.
            transparencyGroup.setBoolean(COSName.K, false);
            transparencyGroup.setItem(COSName.S, COSName.TRANSPARENCY);
            transparencyGroup.setItem(COSName.TYPE, COSName.GROUP);
            adobeXObject.getCOSObject().setItem(COSName.GROUP, transparencyGroup);
        }
        return adobeXObjects;
    }

    @NotNull
    private PDAdobeCompoundType createAdobeCompoundType() throws ResultException {
        PDAdobeCompoundType adobeCompoundType = new PDAdobeCompoundType();
        try {
            JAXBContext context = JAXBContext.newInstance(getAdobePieceInfoType());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);

            String xmlContent;
            try (StringWriter stringWriter = new StringWriter()) {
                marshaller.marshal(getPieceInfo(), stringWriter);
                xmlContent = stringWriter.toString();
            }
            PDStream stream = new PDStream(document.getDocument().getDocument().createCOSStream());
            try (OutputStream os = stream.createOutputStream(COSName.FLATE_DECODE)) {
                // Encoded as US-ASCII, so any character outside ASCII in the XML is replaced by
                // '?' in the stream.
                os.write(xmlContent.getBytes(Charsets.US_ASCII));
            }
            adobeCompoundType.setDocSettings(stream);
            adobeCompoundType.setLastModified(Calendar.getInstance());
            adobeCompoundType.setPrivate(getOptions().getPrivateType());
            return adobeCompoundType;
        } catch (IOException |
                 JAXBException ex) {
            // Serialisation and stream failures are both reported as a metadata update error.
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_METADATA_UPDATE, ex));
        }
    }

    @Nullable
    protected PDOptionalContentMembershipDictionary createOcmd() {
        COSName ocgName = getOptions().getXObjectType().getOcgName();
        if (ocgName == null) {
            return null;
        }
        PDOptionalContentMembershipDictionary ocmd = new PDOptionalContentMembershipDictionary();
        PDOptionalContentGroups optionalContentGroups = new PDOptionalContentGroups();
        PDExtendedOptionalContentGroup optionalContentGroup = new PDExtendedOptionalContentGroup(ocgName.getName());
        optionalContentGroup.setUsage(createUsageDictionary());
        optionalContentGroups.add(optionalContentGroup);
        ocmd.setOCGs(optionalContentGroups);
        updateOCPDictionary(optionalContentGroup);
        return ocmd;
    }

    /**
     * Starts from the catalog's properties, or from an empty dictionary if there are none. With
     * usage awareness the group is added as hidden, with state ON when the usage exports and OFF
     * otherwise. Without it the group is simply added. The result is always written back to the
     * catalog.
     */
    private void updateOCPDictionary(@NotNull PDExtendedOptionalContentGroup optionalContentGroup) {
        PDOptionalContentProperties props = getDocument().getDocument().getDocumentCatalog().getOCProperties();
        if (props == null)
            props = new PDOptionalContentProperties(new COSDictionary());
        PDExtendedOptionalContentProperties extProps = new PDExtendedOptionalContentProperties(props);
        if (isUsageAware()) {
            if (optionalContentGroup.getUsage().isExport()) {
                extProps.addHiddenContentGroup(optionalContentGroup, PDState.ON);
            } else {
                extProps.addHiddenContentGroup(optionalContentGroup, PDState.OFF);
            }
        } else
            extProps.addOCG(optionalContentGroup);
        getDocument().getDocument().getDocumentCatalog().setOCProperties(extProps);
    }

    @NotNull
    private PDUsage createUsageDictionary() {
        PDUsage usage = new PDUsage();
        usage.setPageElementSubtype(getOptions().getOcSubType());
        if (isUsageAware()) {
            usage.setExport(getOptions().isOnPrint());
            usage.setPrint(getOptions().isOnPrint());
            usage.setView(getOptions().isOnScreen());
        }
        return usage;
    }

    /**
     * Fails with a collision error unless the options allow replacement. In that case all objects
     * of this XObject type are purged from every page.
     */
    private void treatExistingObjects() throws ResultException {
        if (!getOptions().isReplaceExisting()) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_OPTIONS_DOCUMENT_XOBJECT_COLLISION));
        } else {
            new AdobeObjectPurger(getDocument(), getOptions().getXObjectType()).purge();
        }
    }

    @NotNull
    protected abstract List<T_ADOBE_X_OBJECT> provideAdobeXObjects() throws ResultException;

    protected abstract void drawXObject(@NotNull T_ADOBE_X_OBJECT adobeXObject) throws ResultException;

    @NotNull
    protected abstract T_ADOBE_PIECE_INFO_TYPE provideAdobePieceInfoType() throws ResultException;
}
