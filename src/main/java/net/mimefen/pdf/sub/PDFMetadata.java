package net.mimefen.pdf.sub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.jempbox.xmp.ResourceEvent;
import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchemaBasic;
import org.apache.jempbox.xmp.XMPSchemaDublinCore;
import org.apache.jempbox.xmp.XMPSchemaMediaManagement;
import org.apache.jempbox.xmp.XMPSchemaPDF;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.string.StringHelper;
import net.mimefen.system.xml.XMLHelper;
import net.mimefen.system.xml.builder.XMLBuilder;
import net.mimefen.system.xml.builder.XMLBuilderConfig;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkInfo;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles the XMP metadata of a PDF document.
 */
public class PDFMetadata {

    // Matches every character outside the XML 1.0 allowed set [0x9, 0xA, 0xD, 0x20-0xD7FF, 0xE000-0xFFFD, 0x10000-0x10FFFF]
    private static final String XML_10_PATTERN = "[^"
            + "\u0009\r\n"
            + "\u0020-\uD7FF"
            + "\uE000-\uFFFD"
            + "\ud800\udc00-\udbff\udfff"
            + "]";

    private final PDDocument pdDocument;
    @NotNull
    private final XMPMetadata xmpMetadata;
    @NotNull
    private final PDDocumentCatalog catalog;
    @Nullable
    private final String mimeType;
    private boolean addMarkInfo = false;
    private boolean addStructureTreeRoot = false;

    /**
     * Set document and mime type for new meta data
     *
     * @param pdDocument PDF document to be processed
     * @param mimeType   Origin mime type
     */
    public PDFMetadata(@NotNull final PDDocument pdDocument, @Nullable final String mimeType) throws ResultException {
        this.pdDocument = pdDocument;
        this.mimeType = mimeType;
        this.catalog = this.pdDocument.getDocumentCatalog();
        this.xmpMetadata = init();
    }

    /**
     * Import meta data from PDF as defined by PDF/A
     *
     * @param pdDocument PDF document to be processed
     * @param mimeType   original mime type
     * @return corresponding result
     */
    public static Result initMetadata(final PDDocument pdDocument,
                                      final String mimeType) {
        return updateMetadata(pdDocument, true, true, mimeType);
    }

    /**
     * Update meta data for given document with PDF/A conform meta data. In addition, handle
     * markInfo and structureTreeRoot entries.
     *
     * @param pdDocument           PDF document to be processed
     * @param addMarkInfo          add mark info to document
     * @param addStructureTreeRoot add structure tree root to document
     * @param mimeType             original mime type
     * @return corresponding result
     */
    public static Result updateMetadata(@NotNull final PDDocument pdDocument,
                                        final boolean addMarkInfo,
                                        final boolean addStructureTreeRoot,
                                        @Nullable final String mimeType) {
        try {
            PDFMetadata pdfMetadata = new PDFMetadata(pdDocument, mimeType);
            pdfMetadata.setAddMarkInfo(addMarkInfo);
            pdfMetadata.setAddStructureTreeRoot(addStructureTreeRoot);
            return pdfMetadata.update();
        } catch (final ResultException ex) {
            return ex.getResult();
        }
    }

    public static XMPMetadata convertMetadata(String metadata, final boolean isNamespaceAware) throws IOException {
        XMLBuilder xmlBuilder;
        try {
            XMLBuilderConfig xmlBuilderConfig = XMLBuilderConfig.newInstance();
            xmlBuilderConfig.setIsNamespaceAware(isNamespaceAware);
            xmlBuilder = XMLBuilder.parse(metadata, xmlBuilderConfig);
            return new XMPMetadata(xmlBuilder.getDocument());
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Parse XMP meta data from catalog. This requires some workarounds, since meta data
     * might violate XML standards.
     *
     * @param pdMetadata input byte stream
     * @return corresponding XMP meta data
     */
    public static XMPMetadata parseMetadata(final PDMetadata pdMetadata) throws IOException {
        if (pdMetadata == null) {
            return new XMPMetadata();
        }

        // Remove all numeric character references and all characters not allowed in XML 1.0.
        try (InputStream inputStream = pdMetadata.createInputStream()) {
            byte[] bytes = IOUtils.toByteArray(inputStream);
            if (bytes != null && bytes.length > 0) {
                String metadata = new String(bytes, StandardCharsets.UTF_8);

                metadata = metadata
                        // Remove numeric character entities
                        .replaceAll("&#(x?)(\\d*.);", "")
                        // Remove invalid XML 1.0 characters
                        .replaceAll(XML_10_PATTERN, "");

                try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(metadata.getBytes(StandardCharsets.UTF_8))) {
                    try {
                        return convertMetadata(metadata, true);
                    } catch (Exception ex) {
                        // Try again with corrected syntax and isNamespaceAware set to false
                        byteArrayInputStream.reset();
                        String modifiedMetadata = XMLHelper.correctSyntaxAsString(byteArrayInputStream, StandardCharsets.UTF_8);
                        return convertMetadata(modifiedMetadata, false);
                    }
                }
            }

            return new XMPMetadata();
        }
    }

    public static String getDCValue(final PDDocument pdDocument, final DublinCoreEntry dublinCoreEntry) {
        String value = "";
        final PDMetadata pdMetadata = pdDocument.getDocumentCatalog().getMetadata();
        if (pdMetadata == null) {
            return value;
        }
        try (InputStream inputStream = pdMetadata.createInputStream()) {
            List<String> valueList = null;
            final XMPMetadata xmpMetadata = XMPMetadata.load(inputStream);
            final XMPSchemaDublinCore xmpSchemaDublinCore = xmpMetadata.getDublinCoreSchema();
            if (xmpSchemaDublinCore != null) {
                switch (dublinCoreEntry) {
                    case CREATOR:
                        valueList = xmpSchemaDublinCore.getCreators();
                        if (valueList == null || valueList.isEmpty()) {
                            valueList = xmpSchemaDublinCore.getBagList(dublinCoreEntry.getTag());
                        }
                        break;
                    case SUBJECT:
                        valueList = xmpSchemaDublinCore.getSubjects();
                        break;
                    default:
                        break;
                }
                if (valueList != null) {
                    value = StringHelper.join(valueList, ";", true);
                }
            }
            return value;
        } catch (IOException ignored) {
            return "";
        }
    }

    /**
     * Initialize the PDF document with a base set of meta data, which can be augmented
     * before update is invoked.
     *
     * @return the initialized XMP meta data
     * @throws ResultException if meta data cannot be accessed
     */
    private XMPMetadata init() throws ResultException {
        final PDDocumentInformation info = pdDocument.getDocumentInformation();
        final Calendar calendar = Calendar.getInstance();

        final PDMetadata pdMetadata = catalog.getMetadata();
        XMPMetadata xmpMetadata;
        try {
            xmpMetadata = parseMetadata(pdMetadata);
        } catch (final IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_METADATA, ex));
        }

        try {
            // PDF schema
            XMPSchemaPDF xmpSchemaPDF = xmpMetadata.getPDFSchema();
            if (xmpSchemaPDF == null) {
                xmpSchemaPDF = xmpMetadata.addPDFSchema();
                xmpSchemaPDF.setAbout("");
            }
            xmpSchemaPDF.setKeywords(info.getKeywords() != null ? info.getKeywords() : "");
            xmpSchemaPDF.setProducer(info.getProducer() != null ? info.getProducer() : "");

            // Basic schema
            XMPSchemaBasic xmpSchemaBasic = xmpMetadata.getBasicSchema();
            if (xmpSchemaBasic == null) {
                xmpSchemaBasic = xmpMetadata.addBasicSchema();
            }
            xmpSchemaBasic.setModifyDate(info.getModificationDate() != null ? info.getModificationDate() : calendar);
            xmpSchemaBasic.setCreateDate(info.getCreationDate() != null ? info.getCreationDate() : calendar);
            xmpSchemaBasic.setCreatorTool(info.getCreator() != null ? info.getCreator() : "");
            xmpSchemaBasic.setMetadataDate(calendar);

            // Dublin schema
            XMPSchemaDublinCore xmpSchemaDublinCore = xmpMetadata.getDublinCoreSchema();
            if (xmpSchemaDublinCore == null) {
                xmpSchemaDublinCore = xmpMetadata.addDublinCoreSchema();

                xmpSchemaDublinCore.setAbout("");
                xmpSchemaDublinCore.setFormat(mimeType != null ? mimeType : "");
            }
            xmpSchemaDublinCore.setTitle(info.getTitle() != null ? info.getTitle() : "");
            xmpSchemaDublinCore.setDescription(info.getSubject() != null ? info.getSubject() : "");

            final String author = info.getAuthor() != null ? info.getAuthor() : "";
            clearDCList(xmpSchemaDublinCore, DublinCoreEntry.CREATOR);
            addDCList(xmpSchemaDublinCore, DublinCoreEntry.CREATOR, author);

            final String keywords = info.getKeywords() != null ? info.getKeywords() : "";
            clearDCList(xmpSchemaDublinCore, DublinCoreEntry.SUBJECT);
            addDCList(xmpSchemaDublinCore, DublinCoreEntry.SUBJECT, keywords);
        } catch (final IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_METADATA, ex));
        }

        return xmpMetadata;
    }

    private void addDCList(final XMPSchemaDublinCore xmpSchemaDublinCore, final DublinCoreEntry dublinCoreEntry, final String joinedValue) {
        final String[] values = StringUtils.split(joinedValue, ";");
        if (values == null) {
            return;
        }
        for (final String value : values) {
            switch (dublinCoreEntry) {
                case CREATOR:
                    xmpSchemaDublinCore.addCreator(value.trim());
                    break;
                case SUBJECT:
                    xmpSchemaDublinCore.addSubject(value.trim());
                    break;
                default:
                    break;
            }
        }
    }

    private void clearDCList(final XMPSchemaDublinCore xmpSchemaDublinCore, final DublinCoreEntry dublinCoreEntry) {
        List<String> valueList = null;
        switch (dublinCoreEntry) {
            case CREATOR:
                valueList = xmpSchemaDublinCore.getCreators();
                break;
            case SUBJECT:
                valueList = xmpSchemaDublinCore.getSubjects();
            default:
                break;
        }
        if (valueList != null) {
            for (final String entry : valueList) {
                switch (dublinCoreEntry) {
                    case CREATOR:
                        xmpSchemaDublinCore.removeCreator(entry);
                        break;
                    case SUBJECT:
                        xmpSchemaDublinCore.removeSubject(entry);
                        break;
                    default:
                        break;
                }
            }
        }
        // Also remove creator values stored in the bag list.
        if (dublinCoreEntry.equals(DublinCoreEntry.CREATOR)) {
            valueList = xmpSchemaDublinCore.getBagList(dublinCoreEntry.getTag());
            if (valueList != null) {
                for (final String entry : valueList) {
                    xmpSchemaDublinCore.removeBagValue(dublinCoreEntry.getTag(), entry);
                }
            }
        }
    }

    /**
     * After additional meta data was added, write XMP metadata into PDF document
     *
     * @return corresponding result
     */
    public Result update() {
        final PDMetadata metadataStream = new PDMetadata(pdDocument);
        try {
            metadataStream.importXMPMetadata(xmpMetadata.asByteArray());
            catalog.setMetadata(metadataStream);

            if (addMarkInfo) {
                PDMarkInfo markInfo = catalog.getMarkInfo();
                if (markInfo == null) {
                    markInfo = new PDMarkInfo();
                }
                markInfo.setMarked(true);
                catalog.setMarkInfo(markInfo);
            }

            if (addStructureTreeRoot) {
                PDStructureTreeRoot structureRoot = catalog.getStructureTreeRoot();
                if (structureRoot == null) {
                    structureRoot = new PDStructureTreeRoot();
                }
                catalog.setStructureTreeRoot(structureRoot);
            }
            return Result.SUCCESS;
        } catch (final Exception ex) {
            return Result.build(net.mimefen.result.Error.PDF_METADATA, ex);
        }
    }

    public void setAddMarkInfo(final boolean addMarkInfo) {
        this.addMarkInfo = addMarkInfo;
    }

    public void setAddStructureTreeRoot(final boolean addStructureTreeRoot) {
        this.addStructureTreeRoot = addStructureTreeRoot;
    }

    /**
     * Adds a step in the modification history of a PDF, e.g. "converted" from X to PDF.
     *
     * @param action     The kind of modification inflicted on the PDF.
     * @param parameters The parameters of the modification.
     * @param agent      The software agent responsible for the alteration.
     * @throws ResultException if an error occurred
     */
    public void addHistory(@NotNull final String action, @NotNull final String parameters, @NotNull final String agent)
            throws ResultException {
        XMPSchemaMediaManagement xmpMediaManagement;
        try {
            xmpMediaManagement = xmpMetadata.getMediaManagementSchema();
            if (xmpMediaManagement == null) {
                xmpMediaManagement = xmpMetadata.addMediaManagementSchema();
            }
        } catch (final IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_METADATA, ex));
        }
        final ResourceEvent resEvent = new ResourceEvent(xmpMediaManagement);
        resEvent.setAction(action);
        resEvent.setInstanceID("urn:uuid:" + UUID.randomUUID());
        resEvent.setParameters(parameters);
        resEvent.setSoftwareAgent(agent);
        resEvent.setWhen(Calendar.getInstance());
        resEvent.getElement().setAttribute("rdf:parseType", "Resource");
        xmpMediaManagement.addHistory(resEvent);
    }

    public enum DublinCoreEntry {
        CREATOR("dc:creator"),
        SUBJECT("dc:subject");

        private final String tag;

        DublinCoreEntry(final String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

}
