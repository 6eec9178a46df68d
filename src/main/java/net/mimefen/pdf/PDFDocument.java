package net.mimefen.pdf;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.transform.TransformerException;

import net.mimefen.pdf.attachment.PDFAttachment;
import net.mimefen.pdf.attachment.PDFAttachmentProcessor;
import net.mimefen.pdf.catalog.PDPermissions;
import net.mimefen.pdf.catalog.names.PDFNamesTree;
import net.mimefen.pdf.catalog.pages.PDFPageTree;
import net.mimefen.pdf.catalog.structure.PDFStructureTree;
import net.mimefen.pdf.catalog.threads.PDFThreads;
import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.pdfa.XMPMetadataPDFA;
import org.apache.jempbox.xmp.pdfa.XMPSchemaPDFAId;
import net.mimefen.pdf.outline.PDFOutlineTree;
import net.mimefen.pdf.portfolio.PDFCollection;
import net.mimefen.pdf.signature.PDFSignature;
import net.mimefen.pdf.signature.PDFSignatureField;
import net.mimefen.pdf.signature.SigningInformation;
import net.mimefen.pdf.signature.reference.PDSignatureReference;
import net.mimefen.pdf.signature.reference.transform.PDDocMDPCertificationLevel;
import net.mimefen.pdf.signature.reference.transform.PDDocMDPParams;
import net.mimefen.pdf.signature.reference.transform.PDTransformMethod;
import net.mimefen.pdf.sub.PDFAcroForm;
import net.mimefen.pdf.sub.PDFDemoWatermark;
import net.mimefen.pdf.sub.PDFMetadata;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.types.PDFDocInfo;
import net.mimefen.pdf.types.PDFEncryptionMode;
import net.mimefen.pdf.types.PDFFormType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.mail.message.MessageAttachment;
import net.mimefen.server.worker.toolbox.xmp.XMPSchemaPdfX;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.string.StringHelper;
import net.mimefen.system.xml.XMLHelper;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.cos.COSStructureIndex;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdfwriter.compress.CompressedSave;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.MetadataEncryption;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.encryption.ProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.SecurityHandler;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.StandardSecurityHandler;
import org.apache.pdfbox.pdmodel.interactive.viewerpreferences.PDViewerPreferences;
import org.apache.pdfbox.util.Charsets;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;

/**
 * PDFDocument is a PDF document representation as a class
 * PDFDocument helps to modify or detect the basics of every PDF document.
 * You can read or write metadata, use the underlying PDDocument object to
 * modify more complex things or read more details from the document (like signature)
 * <p>
 * Once used it must be closed: {@code pdfDocument.close();}
 */
public final class PDFDocument implements Closeable {

    private static final String MISSING_KEYPAIR_MESSAGE = "Provided decryption material is not compatible with the document - did you pass a null keyStore?";
    private final byte[] defaultPasswordBytes = new byte[]{40, -65, 78, 94, 78, 117, -118, 65, 100, 0, 78, 86, -1, -6,
            1, 8, 46, 46, 0, -74, -48, 104, 62, -128, 47, 12, -87, -2, 100, 83, 105, 122};
    private final String defaultPassword = new String(defaultPasswordBytes, Charsets.ISO_8859_1);
    private final List<TrueTypeFont> usedTTFFonts = new LinkedList<>();
    private PDDocument pdDocument = null;
    private PDFPassword pdfPassword = new PDFPassword();
    private PDFSignatureHelper pdfSignature = null;
    private File sourceFile;
    private boolean hasOwnerPassword = true;
    private boolean hasUserPassword = true;
    private boolean hasAsymmetricEncryption = false;
    private boolean isDefaultOwnerPassword = false;
    private boolean isOwnerPasswordValid = false;
    private String pdfASchema = "";
    private boolean incrementable = false;
    @Nullable
    private CompressParameters compressParameters = null;
    private MemoryUsageSetting memUsageSetting;
    private PDFPageTree pageTree;
    private PDFStructureTree structureTree;
    private PDFNamesTree namesTree;
    private PDFOutlineTree outlineTree;
    private PDFThreads threads;
    private PDFCollection portfolio;
    private PDFAcroForm pdfAcroForm;
    private long fileSize = 0L;

    /**
     * constructor, creates a new PDF document. Used to fill the document yourself
     *
     * @throws ResultException whenever the document was not processable
     */
    public PDFDocument() throws ResultException {
        this(null, null);
    }

    /**
     * constructor, reads an existing PDF document without a password and creates
     * a representation of it to provide detail wise handling of the document
     *
     * @param file the PDF file
     * @throws ResultException whenever the document was not processable
     */
    public PDFDocument(@Nullable final File file) throws ResultException {
        this(file, null);
    }

    /**
     * constructor, reads an existing PDF document with a password and creates a
     * representation of it to provide detail wise handling of the document
     *
     * @param file        the PDF file
     * @param pdfPassword the PDF document password
     * @throws ResultException whenever the document was not processable
     */
    public PDFDocument(@Nullable final File file, @Nullable final PDFPassword pdfPassword) throws ResultException {

        if (file == null) {
            init(null, pdfPassword);
        } else {
            if (!file.exists() || !file.canRead()) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ));
            }

            fileSize = FileUtils.sizeOf(file);

            if (fileSize == 0) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ_ZERO_SIZE));
            }

            if (!FileHelper.isPDF(file, false)) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ_NOT_A_PDF));
            }

            sourceFile = file;

            try (final PDFFileInputStream fileInputStream = new PDFFileInputStream(file)) {
                init(fileInputStream, pdfPassword);
            } catch (final IOException ex) {
                throw new ResultException(Result.build(net.mimefen.result.Error.UNKNOWN_EXCEPTION, ex));
            }
        }
    }

    /**
     * constructor, reads a PDF document from a stream
     * Note: fileName is not used as target
     *
     * @param fileName     the name of the PDF file
     * @param fileSize     the size of the PDF file
     * @param inputStream  the input stream of the document
     * @param pdfPassword  the PDF document password
     * @throws ResultException whenever the document was not processable
     */
    public PDFDocument(@NotNull String fileName, long fileSize, @NotNull InputStream inputStream, @Nullable PDFPassword pdfPassword) throws ResultException {

        if (StringUtils.isEmpty(fileName)) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ));
        }

        this.fileSize = fileSize;
        this.sourceFile = new File(fileName);

        this.init(inputStream, pdfPassword);
    }

    /**
     * initialises a PDF document from the data source
     *
     * @param inputStream the input stream of a file or null for a new document
     * @param pdfPassword the PDF document password
     * @throws ResultException whenever the document was not processable
     */
    private void init(@Nullable final InputStream inputStream, @Nullable PDFPassword pdfPassword) throws ResultException {
        try {
            // use main memory, otherwise we will write temporary files
            memUsageSetting = MemoryUsageSetting.setupMainMemoryOnly();

            if (pdfPassword != null) {
                this.pdfPassword = pdfPassword;
            }

            if (inputStream != null) {
                incrementable = true;
                load(inputStream);
            } else {
                pdDocument = new PDDocument(memUsageSetting);
                sourceFile = new File(UUID.randomUUID().toString().replaceAll("-", ""));
            }

            //make sure all basic structures are here
            validate();

            if (pdDocument != null) {
                //parse the PDF/A schema and fail on invalid metadata
                final Result result = parsePdfASchema();
                if (result.isError()) {
                    throw new ResultException(result);
                }

                this.pdfSignature = new PDFSignatureHelper(this);

                pdfAcroForm = new PDFAcroForm(pdDocument.getDocumentCatalog().getAcroForm());
            }
        } catch (Exception ex) {
            this.close(); //close all resources of initialised objects
            if (ex instanceof ResultException) {
                throw ex;
            }
            throw new ResultException(Result.build(net.mimefen.result.Error.UNKNOWN_EXCEPTION, ex));
        }
    }

    private void closeResource(final AutoCloseable autoCloseable) {
        try {
            if (autoCloseable != null) {
                autoCloseable.close();
            }
        } catch (Exception ignored) {
            //ignore
        }
    }

    private void validate() throws ResultException {
        try {
            if (
                pdDocument == null ||
                    pdDocument.getDocument() == null ||
                    pdDocument.getDocumentCatalog() == null ||
                    pdDocument.getPages() == null ||
                    pdDocument.getDocument().getTrailer() == null ||
                    pdDocument.getDocument().getTrailer().getDictionaryObject(COSName.ROOT) == null
            ) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CORRUPTED_DOCUMENT));
            }
        } catch (IllegalArgumentException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CORRUPTED_DOCUMENT, ex));
        }
    }

    /**
     * returns the document as PDDocument object
     *
     * @return the document representation
     */
    public PDDocument getDocument() {
        return pdDocument;
    }

    /**
     * returns the document as COSDocument object if a PDFBox document
     * representation is initialized
     *
     * @return the COS document representation or null
     */
    @Nullable
    public COSDocument getCOSDocument() {
        if (this.pdDocument == null) {
            return null;
        }
        return this.pdDocument.getDocument();
    }

    /**
     * detects if document has an owner password
     *
     * @return boolean has owner password
     */
    public boolean hasOwnerPassword() {
        return hasOwnerPassword;
    }

    /**
     * detects if document has a user password
     *
     * @return boolean has user password
     */
    public boolean hasUserPassword() {
        return hasUserPassword;
    }

    /**
     * detects if document is public key encrypted
     *
     * @return boolean asymmetric encryption
     */
    public boolean hasAsymmetricEncryption() {
        return hasAsymmetricEncryption;
    }

    /**
     * detects if document has the default (empty string) owner password
     *
     * @return boolean has default owner password
     */
    boolean isDefaultOwnerPassword() {
        return this.isDefaultOwnerPassword;
    }

    /**
     * detects if the provided owner password was correct
     *
     * @return boolean owner password correct
     */
    boolean isOwnerPasswordValid() {
        return this.isOwnerPasswordValid;
    }

    /**
     * is PDF encrypted
     *
     * @return true / false
     */
    public boolean isEncrypted() {
        return pdDocument != null && pdDocument.isEncrypted();
    }

    /**
     * returns the number of pages
     *
     * @return int number of pages
     */
    public int getNumberOfPages() {
        return pdDocument == null ? 0 : pdDocument.getNumberOfPages();
    }

    private boolean isUserPassword(String password) {
        return isPasswordValid(password, false);
    }

    private boolean isOwnerPassword(String password) {
        return isPasswordValid(password, true);
    }

    /**
     * detects if the provided password was correct for user or owner
     *
     * @param key  the password key to check
     * @param checkOwner check owner password instead of user password
     * @return true/ false if matching
     */
    private boolean isPasswordValid(String key, boolean checkOwner) {
        try {
            final PDEncryption pdEncryption = pdDocument.getEncryption();

            final byte[] userKey = pdEncryption.getUserKey();
            final byte[] ownerKey = pdEncryption.getOwnerKey();

            final COSArray idArray = pdDocument.getDocument().getDocumentID();
            final COSString id = idArray == null ? null : (COSString) idArray.getObject(0);

            final int revision = pdEncryption.getRevision();
            final int length = pdEncryption.getLength() / 8;

            final SecurityHandler securityHandler = pdEncryption.getSecurityHandler();

            if (!(securityHandler instanceof StandardSecurityHandler)) {
                return false;
            }

            final StandardSecurityHandler standardSecurityHandler = (StandardSecurityHandler) securityHandler;

            if (checkOwner) {
                return standardSecurityHandler.isOwnerPassword(key,
                    userKey,
                    ownerKey,
                    pdEncryption.getPermissions(),
                    id == null ? new byte[0] : id.getBytes(),
                    revision,
                    length,
                    pdEncryption.isEncryptMetaData());
            }

            return standardSecurityHandler.isUserPassword(key,
                userKey,
                ownerKey,
                pdEncryption.getPermissions(),
                id == null ? new byte[0] : id.getBytes(),
                revision,
                length,
                pdEncryption.isEncryptMetaData());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * checks the password for public key encryption
     *
     * @param inputStream the source input stream
     * @throws ResultException whenever the document was not processable
     */
    private void checkPublicKeyPassword(@NotNull final InputStream inputStream) throws ResultException {
        hasUserPassword = false;
        hasOwnerPassword = false;
        hasAsymmetricEncryption = true;

        try {
            Result result = pdfPassword.validateKeyPair();
            if (result.isError()) {
                throw new ResultException(result);
            }

            //close "old" doc
            closeResource(pdDocument);

            //reset doc stream
            inputStream.reset();

            //validate once more, if the stream reset failed, this will throw an exception
            result = pdfPassword.validateKeyPair();
            if (result.isError()) {
                throw new ResultException(result);
            }

            try (InputStream decryptionKeystore = pdfPassword.getKeyStoreAsPKCS12Stream()) {
                pdDocument = PDDocument.load(inputStream,
                    pdfPassword.getKeyStorePassword(),
                    decryptionKeystore,
                    pdfPassword.getKeyStoreAlias(),
                    memUsageSetting);
            }
        } catch (InvalidPasswordException e) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_KEYPAIR_FAILURE));
        } catch (IOException ex) {
            if (ex.getCause() instanceof InvalidKeyException) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_PASSWORD_AES, ex));
            } else if (ex.getMessage().contains("The certificate matches none")) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CERTIFICATE_RECIPIENT_NOT_MATCHING, ex));
            } else {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, ex));
            }
        }
    }

    private boolean checkUserPassword(InputStream inputStream, String password) throws ResultException {
        hasUserPassword = true;

        try {
            //close "old" doc
            closeResource(pdDocument);

            //reset doc stream
            inputStream.reset();

            pdDocument = PDDocument.load(inputStream,
                password,
                memUsageSetting);

            hasUserPassword = pdfPassword.isUserSet();

            return (!isOwnerPassword(pdfPassword.getUser()));
        } catch (InvalidPasswordException e) {
            throw new ResultException(!pdfPassword.isUserSet() ?
                Result.build(net.mimefen.result.Error.PDF_PASSWORD_MISSING) :
                Result.build(net.mimefen.result.Error.PDF_PASSWORD_USER));
        } catch (IOException ex) {
            if (ex.getCause() instanceof InvalidKeyException) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_PASSWORD_AES, ex));
            } else {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, ex));
            }
        }
    }

    private void checkOwnerPassword() throws ResultException {
        hasOwnerPassword = true;

        this.isDefaultOwnerPassword = (isOwnerPassword(this.defaultPassword));
        this.isOwnerPasswordValid = (isOwnerPassword(pdfPassword.getOwner()));

        if (pdfPassword.isOwnerSet() && !this.isOwnerPasswordValid) {
            //close "old" doc
            closeResource(pdDocument);
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_PASSWORD_OWNER));
        }
    }

    private void load(final InputStream inputStream) throws ResultException {
        try {
            if (!inputStream.markSupported()) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ));
            }

            inputStream.mark(Integer.MAX_VALUE);

            //try to read document without any password
            pdDocument = PDDocument.load(inputStream);
            if (!pdDocument.isEncrypted()) {
                hasOwnerPassword = false;
                hasUserPassword = false;
                hasAsymmetricEncryption = false;
                return;
            }

            final boolean isDefaultUserKey;

            //the document seems to be password protected, let's check if we can unlock it
            isDefaultUserKey = isUserPassword(defaultPassword);

            //either default password was user password or it was owner password
            if (!isDefaultUserKey) {
                //user password was different
                final boolean validPassword = checkUserPassword(inputStream, pdfPassword.getUser());
                if (validPassword) {
                    checkOwnerPassword();
                } else {
                    hasOwnerPassword = false;
                }
            } else {
                //default user password
                hasUserPassword = false;
                checkOwnerPassword();
            }
        } catch (IOException ex) {
            if (ex.getCause() instanceof InvalidKeyException) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_PASSWORD_AES, ex));
            } else if (ex.getMessage().equals(MISSING_KEYPAIR_MESSAGE)) {
                checkPublicKeyPassword(inputStream);
            } else {
                //probably wrong user password
                final boolean validPassword = checkUserPassword(inputStream, pdfPassword.getUser());
                if (validPassword) {
                    checkOwnerPassword();
                } else {
                    hasOwnerPassword = false;
                }
            }
        }
    }

    /**
     * @return True, if document is PDF/A.
     */
    public boolean isPdfA() {
        return !pdfASchema.isEmpty();
    }

    /**
     * @return PDF/A level of document or empty string.
     */
    public String getPdfALevel() {
        return pdfASchema;
    }

    public Result removePdfALevel() {
        if (!isPdfA()) {
            return Result.SUCCESS;
        }

        try {
            final PDMetadata pdMetadata = getDocumentCatalog().getMetadata();
            final XMPMetadataPDFA xmpPDFA = new XMPMetadataPDFA(PDFMetadata
                .parseMetadata(pdMetadata)
                .getXMPDocument());
            final XMPSchemaPDFAId pdfaIdSchema = xmpPDFA.getPDFAIdSchema();

            if (pdfaIdSchema == null) {
                return Result.SUCCESS;
            }

            final Element pdfaElement = pdfaIdSchema.getElement();
            pdfaElement.getParentNode().removeChild(pdfaElement);

            try (final OutputStream os = pdMetadata.createOutputStream()) {
                xmpPDFA.save(os);
            }

            return Result.SUCCESS;
        } catch (IOException | TransformerException ex) {
            return Result.build(net.mimefen.result.Error.PDF_METADATA, ex);
        } finally {
            pdfASchema = "";
        }
    }

    public boolean isPortfolio() {
        final PDDocumentCatalog pdDocumentCatalog = pdDocument.getDocumentCatalog();
        final COSDictionary dict = pdDocumentCatalog.getCOSObject();
        return dict.containsKey("Collection");
    }

    /**
     * This will return a property of the {@link PDDocument#getDocumentInformation} as string
     *
     * @param pdfDocInfo the entry for the docInfo e.g. CREATION_DATE
     * @return the value of the docInfo corresponding to the parameter as string
     */
    public String getDocumentInfo(PDFDocInfo pdfDocInfo) {
        final PDDocumentInformation information = pdDocument.getDocumentInformation();
        switch (pdfDocInfo) {
            case SUBJECT: {
                return information.getSubject() == null ? "" : information.getSubject();
            }
            case TITLE: {
                return information.getTitle() == null ? "" : information.getTitle();
            }
            case KEYWORDS: {
                final String subject = information.getKeywords() == null ? "" : information.getKeywords();
                final String subjectFromMetadata = PDFMetadata.getDCValue(pdDocument, PDFMetadata.DublinCoreEntry.SUBJECT);
                return subjectFromMetadata.isEmpty() ? subject : subjectFromMetadata;
            }
            case AUTHOR: {
                final String author = information.getAuthor() == null ? "" : information.getAuthor();
                final String authorFromMetadata = PDFMetadata.getDCValue(pdDocument, PDFMetadata.DublinCoreEntry.CREATOR);
                return authorFromMetadata.isEmpty() ? author : authorFromMetadata;
            }
            case PRODUCER: {
                return information.getProducer() == null ? "" : information.getProducer();
            }
            case CREATOR: {
                return information.getCreator() == null ? "" : information.getCreator();
            }
            case CREATION_DATE: {
                return information.getCreationDate() == null ? "" : DateFormatUtils.ISO_8601_EXTENDED_DATETIME_TIME_ZONE_FORMAT.format(information.getCreationDate());
            }
            case MODIFICATION_DATE: {
                return information.getModificationDate() == null ? "" : DateFormatUtils.ISO_8601_EXTENDED_DATETIME_TIME_ZONE_FORMAT.format(information.getModificationDate());
            }
        }
        return "";
    }

    /**
     * Sets the values from the provided map to the documentInfo.
     * Map-keys are chosen from {@link PDFDocInfo}.
     *
     * @param infoValues   the infoValues to be set provided as {@link PDFDocInfo} and String pairs.
     *                     These will be part of the {@link PDDocumentInformation}.
     * @param customValues a map of custom key-value pairs to be added to the document info. The map may be null, this
     *                     will not show an error.
     * @return the status of the operation
     */
    public Result setDocumentInfo(@NotNull Map<PDFDocInfo, String> infoValues, @Nullable Map<String, String> customValues) {
        final PDDocumentInformation info = pdDocument.getDocumentInformation();
        info.setModificationDate(Calendar.getInstance());

        for (Map.Entry<PDFDocInfo, String> pairs : infoValues.entrySet()) {
            final PDFDocInfo key = pairs.getKey();
            String value = pairs.getValue();

            if (value == null) {
                continue;
            }

            value = value.replaceAll("\\u0000", "");

            switch (key) {
                case SUBJECT: {
                    info.setSubject(value);
                    continue;
                }
                case TITLE: {
                    info.setTitle(value);
                    continue;
                }
                case KEYWORDS: {
                    final String[] keywords = StringUtils.split(value, ";");
                    info.setKeywords(StringHelper.join(Arrays.asList(keywords), ";", true));
                    continue;
                }
                case AUTHOR: {
                    final String[] authors = StringUtils.split(value, ";");
                    info.setAuthor(StringHelper.join(Arrays.asList(authors), ";", true));
                    continue;
                }
                case PRODUCER: {
                    info.setProducer(value);
                    continue;
                }
                case CREATOR: {
                    info.setCreator(value);
                    continue;
                }
                case CREATION_DATE:
                case MODIFICATION_DATE: {
                    try {
                        final Date date = DateFormatUtils.ISO_8601_EXTENDED_DATETIME_TIME_ZONE_FORMAT.parse(value);
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        if (key.equals(PDFDocInfo.CREATION_DATE)) {
                            info.setCreationDate(calendar);
                        } else {
                            info.setModificationDate(calendar);
                        }
                    } catch (ParseException ignored) {
                        //do not add document info if parsing failed
                    }
                }
            }
        }

        if (customValues != null) {
            Result result = addPdfXInfo(info, customValues);
            if (result.isError()) {
                return result;
            }
        }

        pdDocument.setDocumentInformation(info);
        PDFMetadata.updateMetadata(pdDocument, false, false, null);
        return Result.SUCCESS;
    }

    private Result addPdfXInfo(PDDocumentInformation info, Map<String, String> customValues) {
        if (customValues.isEmpty()) {
            return Result.SUCCESS;
        }
        if (pdDocument == null) {
            return Result.build(net.mimefen.result.Error.PDF_METADATA);
        }
        final PDDocumentCatalog catalog = pdDocument.getDocumentCatalog();
        if (catalog == null) {
            return Result.build(net.mimefen.result.Error.PDF_METADATA);
        }
        try {
            XMPMetadata xmpMetadata = PDFMetadata.parseMetadata(catalog.getMetadata());
            xmpMetadata.addXMLNSMapping("http://ns.adobe.com/pdfx/1.3/", XMPSchemaPdfX.class);
            XMPSchemaPdfX xmpSchemaPdfX = (XMPSchemaPdfX) xmpMetadata.getSchemaByClass(XMPSchemaPdfX.class);
            if (xmpSchemaPdfX == null) {
                xmpSchemaPdfX = new XMPSchemaPdfX(xmpMetadata);
            }
            for (Map.Entry<String, String> pairs : customValues.entrySet()) {
                final String key = pairs.getKey();
                final String value = pairs.getValue();

                if (StringUtils.isEmpty(key) || PDFDocInfo.isNameReserved(key)) {
                    continue;
                }

                info.setCustomMetadataValue(key, value);
                xmpSchemaPdfX.setTextProperty("pdfx:" + key, value);
            }
            xmpMetadata.addSchema(xmpSchemaPdfX);
            final String xmlMetadata = XMLHelper.formatXml(xmpMetadata.getXMPDocument());
            if (catalog.getMetadata() == null) {
                catalog.setMetadata(new PDMetadata(pdDocument));
            }
            pdDocument.getDocumentCatalog().getMetadata().importXMPMetadata(xmlMetadata.getBytes(StandardCharsets.UTF_8));
            return Result.SUCCESS;
        } catch (Exception ex) {
            return Result.build(net.mimefen.result.Error.PDF_METADATA, ex);
        }
    }

    /**
     * adds a new (blank) page to the end of the document
     *
     * @return the new document page
     */
    public PDPage addPage() {
        final PDPage pdPage = new PDPage();
        this.getPageTree().add(pdPage);
        return pdPage;
    }

    /**
     * adds a new (blank) page to the end of the document
     *
     * @param mediaBox the page size for the page
     * @return the new document page
     */
    public PDPage addPage(final PDRectangle mediaBox) {
        final PDPage pdPage = new PDPage(mediaBox);
        this.getPageTree().add(pdPage);
        return pdPage;
    }

    private Result parsePdfASchema() {
        final PDDocumentCatalog pdDocumentCatalog = pdDocument.getDocumentCatalog();
        if (pdDocumentCatalog == null) {
            return Result.SUCCESS;
        }

        final PDMetadata pdMetadata = pdDocumentCatalog.getMetadata();
        if (pdMetadata == null) {
            return Result.SUCCESS;
        }

        try {
            final XMPMetadata xmpMetadata = PDFMetadata.parseMetadata(pdMetadata);
            final XMPMetadataPDFA xmpPDFA = new XMPMetadataPDFA(xmpMetadata.getXMPDocument());
            final XMPSchemaPDFAId pdfaIdSchema = xmpPDFA.getPDFAIdSchema();

            if (pdfaIdSchema == null) {
                return Result.SUCCESS;
            }

            Integer part;
            try {
                part = pdfaIdSchema.getPart();
            } catch (NumberFormatException ex) {
                String value = pdfaIdSchema.getTextProperty("pdfaid:part");
                if (StringUtils.isEmpty(value)) {
                    throw ex;
                }
                value = value.replaceAll("[\\n\\r\\s+]", "");
                part = Integer.valueOf(value);
            }

            final String conformance = pdfaIdSchema.getConformance();

            if (part != null && conformance != null) {
                pdfASchema = part + conformance.toLowerCase().replaceAll("[\\n\\r\\s+]", "");
            }

            return Result.SUCCESS;
        } catch (IOException | NumberFormatException ex) {
            return Result.build(net.mimefen.result.Error.PDF_METADATA, ex);
        }
    }

    /**
     * returns the form type as optimization for testing if document is a form
     *
     * @return the form type
     */
    public PDFFormType getFormType() {
        return this.pdfAcroForm.getFormType();
    }

    /**
     * returns the AcroForm of the document
     *
     * @return the PDF document AcroForm
     */
    @NotNull
    public PDFAcroForm getPdfAcroForm() {
        return this.pdfAcroForm;
    }

    /**
     * returns the number of signatures in the document
     * does NOT include signature form fields without a signature content
     *
     * @return the amount of signatures
     */
    public int getNumberOfSignatures() {
        return this.pdfSignature == null ? 0 : this.pdfSignature.getNumberOfSignatures();
    }

    /**
     * returns the number of signature form fields in the document
     * includes ONLY signature form fields, even if they do NOT have a signature content
     *
     * @return the amount of signature fields
     */
    public int getNumberOfSignatureFields() {
        return this.pdfSignature == null ? 0 : pdfSignature.getNumberOfSignatureFields();
    }

    /**
     * returns all signature fields of the document
     *
     * @return a list of all signature fields
     */
    @NotNull
    public List<PDFSignatureField> getSignatureFields() {
        return this.pdfSignature == null ? new ArrayList<>() : this.pdfSignature.getSignatureFields();
    }

    /**
     * returns all signatures of the document
     * does NOT include signature form fields without a signature content
     *
     * @return all document signatures
     */
    @NotNull
    public List<PDFSignature> getSignatures() {
        return this.pdfSignature == null ? new ArrayList<>() : this.pdfSignature.getSignatures();
    }

    /**
     * adds a signature form field to the document
     * does NOT sign the document
     *
     * @param fieldName   the name for the new signature field
     * @param pageNr      the page where to add the signature field
     * @param pdRectangle the rectangle which represents the form Field which will be added
     * @return whether the signature field was added
     */
    public boolean addSignatureField(@Nullable final String fieldName, final int pageNr, @Nullable final PDRectangle pdRectangle) {
        if (this.pdfSignature == null) {
            return false;
        }

        int pageNumber = pageNr;

        //check valid page number!
        if (pageNumber < 0 || pageNumber >= pdDocument.getNumberOfPages()) {
            pageNumber = 0;
        }

        return pdfSignature.createSignatureField(fieldName, pdRectangle, pageNumber) != null;
    }

    /**
     * adds a new signature to the document
     * does NOT add a signature form field
     *
     * @param signingInformation information including a private key/certificate pair for document signature and the signature form field name
     * @return the status of the operation
     */
    public Result addSignature(final SigningInformation signingInformation) {
        if (this.pdfSignature == null || signingInformation == null) {
            return Result.build(net.mimefen.result.Error.PDF_SIGN);
        }

        return this.pdfSignature.signDocument(signingInformation);
    }

    /**
     * clears all signatures of the document
     *
     * @param flattenAnnotations whether to also delete any annotation
     * @return the status of the operation
     */
    public Result clearSignatures(final boolean flattenAnnotations) {
        if (this.pdfSignature == null) {
            return Result.build(net.mimefen.result.Error.PDF_SIGN);
        }

        return this.pdfSignature.clearSignatures(flattenAnnotations);
    }

    /**
     * get document permissions
     * may return null if no permission object exists
     *
     * @return null or the document permissions
     */
    @Nullable
    public PDPermissions getPermissions() {
        if (this.pdDocument == null || this.getDocumentCatalog() == null) {
            return null;
        }

        final COSDictionary permsDictionary = this.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.PERMS);
        if (permsDictionary != null) {
            return new PDPermissions(permsDictionary);
        }

        return null;
    }

    /**
     * set document permissions
     *
     * @param permissions the new permissions which will replace existing document permissions
     *                    set to null in order to delete existing permissions
     */
    public void setPermissions(@Nullable final PDPermissions permissions) {
        if (this.pdDocument == null || this.getDocumentCatalog() == null) {
            return;
        }

        if (permissions == null) {
            this.getDocumentCatalog().getCOSObject().removeItem(COSName.PERMS);
            return;
        }

        this.getDocumentCatalog().getCOSObject().setItem(COSName.PERMS, permissions);
    }

    /**
     * wether document has a MDP signature
     *
     * @return true for certified documents
     */
    public boolean isCertifiedDocument() {
        final PDPermissions perms = getPermissions();
        return perms != null && (perms.getDocMDP() != null);
    }

    /**
     * wether document contains at least one signature, might be certification or modification signature
     *
     * @return true for signed documents (including certified documents)
     */
    public boolean isSignedDocument() {
        return this.getNumberOfSignatures() > 0;
    }

    /**
     * wether the document is certified and returns the level's permissions
     *
     * @return the level of the MDP transform method in perms dictionary
     */
    public PDDocMDPCertificationLevel getDocMDPCertificationLevel() {
        final PDPermissions permissions = getPermissions();

        if (permissions == null) {
            return PDDocMDPCertificationLevel.NONE;
        }

        final PDFSignature signer = permissions.getDocMDP();

        if (signer == null) {
            return PDDocMDPCertificationLevel.NONE;
        }

        final List<PDSignatureReference> references = signer.getReferences();

        if (references == null) {
            return PDDocMDPCertificationLevel.NONE;
        }

        for (final PDSignatureReference reference : references) {
            try {
                if (PDTransformMethod.DocMDP.equals(reference.getTransformMethod())) {

                    if (reference.getTransformParams() == null) {
                        return PDDocMDPCertificationLevel.FORM_FILLING_AND_SIGNATURES;
                    }

                    return ((PDDocMDPParams) reference.getTransformParams()).getCertificationLevel();
                }
            } catch (IOException e) {
                break;
            }
        }

        return PDDocMDPCertificationLevel.NONE;
    }

    /**
     * saves the PDF document
     *
     * @param file the destination file
     * @throws ResultException whenever the document was not processable
     */
    public void save(@NotNull final File file) throws ResultException {
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                 BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
                save(bufferedOutputStream);
            }
        } catch (IOException ex) {
            ResultException resultException = new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
            if (ex.getCause() != null && ex.getCause() instanceof ResultException) {
                resultException = (ResultException) ex.getCause();
            }
            throw resultException;
        }
    }

    /**
     * saves the PDF document
     *
     * @param outputStream the destination stream
     * @throws ResultException whenever the document was not processable
     */
    public void save(@NotNull final OutputStream outputStream) throws ResultException {
        if (this.incrementable && this.isSignedDocument()) {
            saveIncrement(outputStream);
            return;
        }

        try {
            if (this.compressParameters == null) {
                CompressedSave.save(pdDocument, outputStream, null);
            } else {
                CompressedSave.save(pdDocument, outputStream, compressParameters);
            }
        } catch (IllegalStateException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_ENCRYPT, ex));
        } catch (IOException ex) {
            if (ex.getCause() instanceof InvalidKeyException) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_PASSWORD_AES, ex));
            } else {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
            }
        }
    }

    /**
     * increment saves the PDF document
     *
     * @param outputStream the destination stream
     * @throws ResultException whenever the document was not processable
     */
    private void saveIncrement(OutputStream outputStream) throws ResultException {
        try {
            if (this.compressParameters == null) {
                pdDocument.saveIncremental(outputStream);
            } else {
                if (!pdDocument.getDocument().isXRefStream() || pdDocument.getDocument().getVersion() < 1.5f) {
                    throw new ResultException(Result.build(net.mimefen.result.Error.PDF_COMPRESSION_OF_UNFIT_DOCUMENT));
                }
                CompressedSave.saveIncremental(pdDocument, outputStream, this.compressParameters);
            }
        } catch (IllegalStateException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_ENCRYPT, ex));
        } catch (IOException ex) {
            if (ex.getCause() instanceof InvalidKeyException) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_PASSWORD_AES, ex));
            } else {
                throw new ResultException(Result.build(net.mimefen.result.Error.PDF_WRITE, ex));
            }
        }
    }

    @Override
    public void close() {
        this.closeResource(this.pdfSignature);
        this.closeResource(this.pdDocument);

        for (final TrueTypeFont trueTypeFont : usedTTFFonts) {
            this.closeResource(trueTypeFont);
        }
    }

    /**
     * removes all protection
     */
    public void decrypt() {
        if (!pdDocument.isEncrypted()) {
            return;
        }
        pdDocument.setAllSecurityToBeRemoved(true);
    }

    /**
     * Protect document
     *
     * @param pdfPassword       provide a pdfPassword with user and/or owner password
     * @param accessPermission  the permissions to set, if null the current document permissions are kept
     * @param pdfEncryptionMode the type of encryption to use
     * @param exposeMetadata    if true, the XMP metadata is left unencrypted, otherwise it is encrypted as well
     * @throws ResultException whenever document could not be encrypted
     */
    public void encrypt(@NotNull final PDFPassword pdfPassword,
                        @Nullable AccessPermission accessPermission,
                        @NotNull final PDFEncryptionMode pdfEncryptionMode,
                        boolean exposeMetadata) throws ResultException {

        if (accessPermission == null) {
            //check if there already is a pdEncryption object
            accessPermission = pdDocument.getEncryption() != null ?
                new AccessPermission(pdDocument.getEncryption().getPermissions()) : new AccessPermission();
        }

        //create a standard protection policy since we have no different requirements
        final StandardProtectionPolicy policy = new StandardProtectionPolicy(pdfPassword.getOwner(), pdfPassword.getUser(), accessPermission);

        //set method, keysize and metadata settings
        policy.setPreferAES(pdfEncryptionMode.isAES());
        policy.setEncryptionKeyLength(pdfEncryptionMode.getKeyLength());
        MetadataEncryption.setEncryptMetaData(policy, !exposeMetadata);
        this.protect(policy);
    }

    /**
     * Protect document
     *
     * @param policy a protection policy like StandardProtectionPolicy
     * @throws ResultException whenever document could not be encrypted
     */
    public void protect(@NotNull final ProtectionPolicy policy) throws ResultException {
        pdDocument.setAllSecurityToBeRemoved(false);
        final COSDocument cosDoc = this.pdDocument.getDocument();
        //remove any existing encryption dictionary from document trailer
        final COSDictionary trailer = cosDoc.getTrailer();
        trailer.removeItem(COSName.ENCRYPT);
        try {
            pdDocument.protect(policy);
        } catch (IOException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_ENCRYPT, ex));
        }
    }

    /**
     * Get all of the PDF Attachment for this document.
     *
     * @return all of the PDF attachments
     * @throws ResultException Result exception if problem during attachments generation
     */
    public List<PDFAttachment> getAttachments() throws ResultException {
        return PDFAttachmentProcessor.getAttachments(this);
    }

    /**
     * Adds the provided list of attachments to the document.
     *
     * @param attachments that we're adding to the document.
     * @throws ResultException Result exception if problem during adding attachments to pdf.
     */
    public void addAttachments(List<PDFAttachment> attachments) throws ResultException {
        PDFAttachmentProcessor.addAttachments(this, attachments);
    }

    /**
     * Adds the provided list of attachments to the document.
     *
     * @param attachments that we're adding to the document.
     * @throws ResultException Result exception if problem during adding attachments to pdf.
     */
    public void addMessageAttachments(List<MessageAttachment> attachments) throws ResultException {
        PDFAttachmentProcessor.addMessageAttachments(this, attachments);
    }

    /**
     * Removes the provided list of attachments from the document.
     *
     * @param attachments that we remove from document.
     * @throws ResultException Result exception if problem during removing attachments to pdf.
     */
    public void removeAttachments(List<PDFAttachment> attachments) throws ResultException {
        PDFAttachmentProcessor.removeAttachments(this, attachments);
    }

    /**
     * Adds a demo watermark to the document.
     *
     * @return true, if no errors occured
     */
    public boolean addDemoWatermark() {
        return PDFDemoWatermark.addDemoWatermark(this.pdDocument);
    }

    /**
     * Initializes the metadata in the document
     *
     * @param mimeType the mime-type of the document
     * @return the Result of the operation
     */
    public Result initMetadata(String mimeType) {
        return PDFMetadata.initMetadata(this.pdDocument, mimeType);
    }

    /**
     * returns the java virtual's file representation of the document
     * may not exist on disk if document was provided as stream or newly created
     *
     * @return the File of the document
     */
    public File getSourceFile() {
        return sourceFile;
    }

    /**
     * adds a TTF font so it will automatically be closed as soon PDFDocument.close() is called
     *
     * @param trueTypeFont the TTFFont to add
     */
    public void addUsedTTFFont(final TrueTypeFont trueTypeFont) {
        if (trueTypeFont != null) {
            this.usedTTFFonts.add(trueTypeFont);
        }
    }

    public PDFStructureTree getStructureTree() {
        if (structureTree == null) {
            COSDictionary structureTreeRoot = getDocumentCatalog().getStructureTreeRoot() == null ?
                    new COSDictionary() : getDocumentCatalog().getStructureTreeRoot().getCOSObject();
            structureTree = new PDFStructureTree(structureTreeRoot, this);
        }
        return structureTree;
    }

    public PDFPageTree getPageTree() {
        if (pageTree == null) {
            pageTree = new PDFPageTree(this);
        }
        return pageTree;
    }

    public PDFOutlineTree getOutlineTree() {
        if (outlineTree == null) {
            outlineTree = new PDFOutlineTree(this);
        }
        return outlineTree;
    }

    public PDFNamesTree getNamesTree() {
        if (namesTree == null) {
            namesTree = new PDFNamesTree(this);
        }
        return namesTree;
    }

    public PDFThreads getThreads() {
        if (threads == null) {
            threads = new PDFThreads(this);
        }
        return threads;
    }

    public PDFCollection getPortfolio() {
        if (portfolio == null) {
            portfolio = new PDFCollection(this);
        }
        return portfolio;
    }

    public PDDocumentCatalog getDocumentCatalog() {
        return this.getDocument().getDocumentCatalog();
    }

    /**
     * replaces all links to the attachments from document level
     * with URI links
     *
     * @throws ResultException ResultException
     */
    public void convertAttachmentLinks() throws ResultException {
        new PDFAttachmentProcessor(this).replaceAttachmentURIs();
    }

    /**
     * returns file size of document at initialisation
     *
     * @return file size
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Returns the Version specific for the current document,
     * which may be affected by external factors, for instance
     * if the document includes incremental updates
     *
     * @return the PDF specification version
     */
    public float getDocVersion() {
        return this.getDocument().getVersion();
    }

    /**
     * Sets the Version specific for the current document.
     * Versions from 1.4 on are written to the Version entry of the document catalog,
     * older versions to the document header.
     *
     * @param docVersion the version of the document as float, e.g. 1.7 or 2.0
     */
    public void setDocVersion(float docVersion) {
        if (docVersion == this.getDocument().getVersion()) {
            return;
        }
        if (docVersion >= 1.4f) {
            this.getDocumentCatalog().setVersion(Float.toString(docVersion));
        } else {
            final COSDocument cosDocument = this.getCOSDocument();
            if (cosDocument != null) {
                cosDocument.setVersion(docVersion);
            }
        }
    }

    /**
     * Set what object streams/ xref streams to use, if compression should be applied
     *
     * @param compressParameters null compression is disabled
     * @return self en-block style
     */
    @NotNull
    public PDFDocument setCompressParameters(@Nullable final CompressParameters compressParameters) {
        this.compressParameters = compressParameters;
        return this;
    }

    /**
     * The configured compression parameters, may be null if compression was not configured
     *
     * @return object streams to use, if compression should be applied
     */
    @Nullable
    public CompressParameters getCompressParameters() {
        return compressParameters;
    }

    /**
     * Returns if source document was compressed based on presence of object streams
     *
     * @return compression detected in source document
     */
    public boolean isSourceCompressed() {
        try {
            return !getDocument().getDocument().getObjectsByType(COSName.OBJ_STM).isEmpty();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns a structure index for this document used to extract structured information
     * from the COSDocument trailer
     *
     * @return a COSStructureIndex for the current COSDocument
     */
    @NotNull
    public COSStructureIndex getStructureIndex() {
        return new COSStructureIndex(getDocument());
    }

    /**
     * Cleans all document objects, resorts them and optimizes document tree
     *
     * @throws ResultException ResultException
     */
    public void cleanAndOrder() throws ResultException {
        getPageTree().refreshPageIndex();
        getPageTree().cleanPages();
        getOutlineTree().cleanOutlines();
        getNamesTree().cleanNames();
        getThreads().cleanThreads();
        getStructureTree().cleanAndOrder();
    }

    @Nullable
    public PDFViewerPreferences getViewerPreferences() {
        final PDViewerPreferences viewerPreferences = getDocumentCatalog().getViewerPreferences();
        return viewerPreferences == null ? null : new PDFViewerPreferences(this, viewerPreferences);
    }

    public void setViewerPreferences(@Nullable final PDFViewerPreferences viewerPreferences) {
        getDocumentCatalog().setViewerPreferences(viewerPreferences);
    }
}
