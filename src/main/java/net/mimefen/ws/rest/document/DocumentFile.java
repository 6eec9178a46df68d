package net.mimefen.ws.rest.document;

import jakarta.ws.rs.core.MediaType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.CertificateFileDataType;
import net.mimefen.parameter.schema.operation.EncryptType;
import net.mimefen.parameter.schema.operation.FileDataSourceType;
import net.mimefen.parameter.schema.operation.KeyPairType;
import net.mimefen.parameter.schema.operation.PdfPasswordType;
import net.mimefen.parameter.schema.operation.PrivateKeyFileDataType;
import net.mimefen.parameter.schema.operation.SecurityType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFAcroForm;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.trailer.PDFEncryption;
import net.mimefen.pdf.trailer.PDFTrailer;
import net.mimefen.pdf.types.PDFFormType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.ServerType;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.server.worker.converter.FileTypeDetector;
import net.mimefen.server.worker.converter.FileTypeDetectorResult;
import net.mimefen.server.worker.converter.FileTypeEntry;
import net.mimefen.server.worker.converter.FileTypeMapper;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.toolbox.extraction.InfoExtractor;
import net.mimefen.server.worker.toolbox.forms.XFAField;
import net.mimefen.server.worker.toolbox.forms.XFAParser;
import net.mimefen.server.worker.toolbox.forms.XMLExport;
import net.mimefen.system.file.FileNameConverter;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.xml.builder.XMLBuilder;
import net.mimefen.ws.rest.document.id.HistoryId;
import net.mimefen.ws.rest.document.info.AbstractDocumentInfo;
import net.mimefen.ws.rest.document.info.DocumentInfoFactory;
import net.mimefen.ws.rest.document.info.DocumentInfoForm;
import net.mimefen.ws.rest.document.info.DocumentInfoType;
import net.mimefen.ws.rest.exception.ExceptionBean;
import net.mimefen.ws.rest.exception.WebserviceException;
import net.mimefen.ws.rest.helper.LimitedSizeInputStream;
import net.mimefen.ws.rest.helper.RestfulHelper;
import net.mimefen.ws.session.SessionData;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Document file manipulation class</p>
 */
public class DocumentFile {

    /**
     * Class logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger( DocumentFile.class );

    /**
     * Delimiter used in UUID handling
     */
    private static final String UUID_DELIMITER = "-";

    /**
     * Lock for exclusive access to file
     */
    @NotNull
    private final ReentrantLock FILE_LOCK = new ReentrantLock();

    @NotNull
    private final SessionData sessionData;

    /**
     * Document unique ID, see {@link DocumentFile#getDocumentId()}
     */
    @NotNull
    private final String documentId;

    /**
     * Folder used for document
     */
    @NotNull
    private final File folder;

    /**
     * History count
     */
    @NotNull
    private final AtomicInteger historyCount = new AtomicInteger( 0 );

    /**
     * File type detector
     */
    @NotNull
    private final FileTypeDetector fileTypeDetector;

    /**
     * History map
     */
    @NotNull
    private final ConcurrentHashMap<Integer, HistoryEntry> historyEntryMap = new ConcurrentHashMap<>();

    /**
     * Maximum file size
     */
    private final long maxFileSize;

    /**
     * Enable history feature
     */
    private boolean useHistory;

    /**
     * Parent document ID, zero-length if not set, see {@link DocumentFile#getParentDocumentId()}
     */
    private String parentDocumentId = "";

    /**
     * File type ID
     *
     * @see FileTypeEntry
     * @see FileTypeDetector
     */
    private int fileTypeId = 0;

    /**
     * File type groups
     */
    @NotNull
    private String fileTypeGroups = "";


    /**
     * Current history entry
     */
    @NotNull
    private HistoryEntry historyEntry;

    /**
     * Constructor
     *
     * @param fileTypeDetector file type detector
     * @param inputStream      document data
     * @param sessionData      session the document belongs to
     * @param originalFileName original file name
     * @param workerData       worker data, may be <code>null</code>
     * @param useHistory       enable history feature
     * @param maxFileSize      maximum file size
     * @throws IOException if the document data cannot be saved
     */
    public DocumentFile( @NotNull FileTypeDetector fileTypeDetector,
                         @NotNull InputStream inputStream,
                         @NotNull SessionData sessionData,
                         @NotNull String originalFileName,
                         @Nullable WorkerData workerData,
                         boolean useHistory,
                         long maxFileSize ) throws IOException {

        this.fileTypeDetector = fileTypeDetector;

        // generate DocumentId and determine filename in Working Directory
        this.documentId = UUID.randomUUID().toString().replace( UUID_DELIMITER, "" );

        this.sessionData = sessionData;
        this.folder = sessionData.getFolder();

        this.useHistory = useHistory;

        this.maxFileSize = maxFileSize;

        // The history entry must exist before saveToFile, because the data is written to the
        // active entry's file and its size and type are recorded there.
        this.historyEntry = addHistory( originalFileName, workerData, null );

        // save data to physical file
        saveToFile( inputStream, workerData );

    }

    /**
     * Creates a response DocumentFile from 'documentFile' and 'workerData'
     *
     * @param documentFile document relative to 'workerData'
     * @param workerData   'workerData' used to update 'documentFile'
     * @return the applied 'documentFile' based on 'documentFile'
     * @throws WebserviceException if the new document cannot be saved
     */
    public static DocumentFile createResponseDocumentFile( @NotNull DocumentFile documentFile,
                                                           @NotNull WorkerData workerData ) throws WebserviceException {
        try ( ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( workerData.getData() ) ) {
            LOGGER.debug( "Writing new file: {}", documentFile.getFile() );

            DocumentFile newDocumentFile = new DocumentFile( documentFile.fileTypeDetector, byteArrayInputStream, documentFile.sessionData,
                    documentFile.getFullFileName(),
                    workerData,
                    documentFile.useHistory,
                    0L );

            // Set after construction, so the new document's cached info holds no parent until it
            // is rebuilt.
            newDocumentFile.setParentDocumentId( documentFile.getDocumentId() );

            // Add file to session
            documentFile.sessionData.addFile( newDocumentFile );

            return newDocumentFile;
        } catch ( IOException ex ) {
            throw new WebserviceException( Result.build( Error.WEBSERVICE_UNABLE_TO_SAVE_DOCUMENT, ex ) );
        }
    }

    /**
     * Updates the File based on Worker data and saves it to disk
     *
     * @param workerData worker data containing the new document data
     * @return the document file itself
     * @throws WebserviceException if the document cannot be saved
     */
    @NotNull
    public DocumentFile updateFile( @NotNull WorkerData workerData ) throws WebserviceException {
        try ( ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( workerData.getData() ) ) {
            LOGGER.debug( "Updating current PDF file: {}", getFile() );

            if ( useHistory ) {
                // With history on, a new entry and file are created before the data is saved, so
                // earlier versions stay untouched. The previous entry's password is carried over,
                // so an encrypted document can still be opened.
                this.historyEntry = addHistory( getFullFileName(), workerData, historyEntry.getPdfPassword() );
            } else {
                // update file size only
                this.historyEntry.updateFileSize();
            }

            // update password
            updatePassword( extractPasswordsFromEncryptOperation( workerData.getParameterSet() ) );

            // update file in current Path
            return saveToFile( byteArrayInputStream, workerData );
        } catch ( IOException ex ) {
            throw new WebserviceException( Result.build( Error.WEBSERVICE_UNABLE_TO_SAVE_DOCUMENT, ex ) );
        }
    }

    /**
     * Try to locate the given history entry
     *
     * @param historyId history id
     * @return history entry, throws WebserviceException (Error.WEBSERVICE_INVALID_HISTORY_ID) in case of an error
     */
    @NotNull
    public HistoryEntry findHistory( @NotNull final HistoryId historyId ) throws WebserviceException {
        // An unset id stands for the active entry, so this only throws for a set id that is not in
        // the map.
        HistoryEntry historyEntry = historyId.isSet() ?
                historyEntryMap.get( historyId.getId() ) : this.historyEntry;

        if ( historyEntry == null ) {
            throw new WebserviceException( Result.build( Error.WEBSERVICE_INVALID_HISTORY_ID ) );
        }

        return historyEntry;
    }

    /**
     * Select the active history entry
     *
     * @return {@code HistoryEntryBean} - {@link HistoryEntryBean}
     * @throws WebserviceException if history state is not available
     */
    @NotNull
    public HistoryEntryBean selectActiveHistoryEntry( @NotNull final HistoryId historyId ) throws WebserviceException {
        // Switching the active entry changes which file getFile, getPassword and getDocumentInfo
        // use from now on.
        this.historyEntry = findHistory( historyId );

        // The file type is detected again from the newly active file. Without worker data, the
        // media type comes from detection and the extension is only filled if empty.
        update( null );

        return getHistoryEntry( historyId );
    }

    /**
     * Update the operation in a history entry
     *
     * @param historyId history id
     * @param operation new operation
     * @throws WebserviceException if history is not available or invalid ( see {@link DocumentFile#findHistory( HistoryId )} )
     */
    public void changeOperationInHistoryEntry( final HistoryId historyId,
                                               @NotNull String operation ) throws WebserviceException {
        final HistoryEntry historyEntry = findHistory( historyId );

        historyEntry.setOperation( operation );
    }

    /**
     * Update the operation in a history entry by operation ServerType and referring parameter set
     *
     * @param historyId    history id
     * @param serverType   operation type
     * @param parameterSet operation parameter set
     * @throws WebserviceException if history is not available or invalid ( see {@link DocumentFile#findHistory( HistoryId )} )
     */
    public void changeOperationInHistoryEntry( final HistoryId historyId,
                                               @NotNull ServerType serverType,
                                               @NotNull ParameterSet parameterSet ) throws WebserviceException {
        final HistoryEntry historyEntry = findHistory( historyId );

        historyEntry.updateOperation( serverType, parameterSet );
    }

    /**
     * Add a new history entry
     *
     * @param originalFileName original file name
     * @param workerData       worker data
     * @param pdfPassword      pdf password
     * @return new history entry
     */
    private HistoryEntry addHistory( @NotNull String originalFileName,
                                     @Nullable WorkerData workerData,
                                     @Nullable PDFPassword pdfPassword ) {

        // Ids start at 1 and are never reused, even after close. They are the keys of
        // historyEntryMap and what HistoryId values refer to.
        int id = historyCount.incrementAndGet();

        final HistoryEntry historyEntry = new HistoryEntry( folder,
                documentId, id, originalFileName,
                pdfPassword,
                workerData );

        historyEntryMap.put( id, historyEntry );

        return historyEntry;
    }

    /**
     * Save the input stream to the history file and update document info
     *
     * @param inputStream input stream
     * @param workerData  worker data
     * @return the document file itself
     * @throws IOException if the file cannot be locked or written
     */
    @NotNull
    private DocumentFile saveToFile( @NotNull InputStream inputStream,
                                     @Nullable WorkerData workerData ) throws IOException {

        try ( LimitedSizeInputStream limitedSizeInputStream = new LimitedSizeInputStream( inputStream, maxFileSize ) ) {
            // Write data to the existing file (will be overwritten)
            try ( FileOutputStream fileOutputStream = new FileOutputStream( historyEntry.getFile() );
                  // File locking through channel
                  FileChannel fileChannel = fileOutputStream.getChannel();
                  FileLock lock = fileChannel.tryLock() ) {
                // FileChannel.tryLock returns null when another program holds an overlapping lock,
                // so the write is refused rather than made to wait.
                if ( lock == null ) {
                    throw new IOException( "Unable to lock the file" );
                }
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ( ( bytesRead = limitedSizeInputStream.read( buffer ) ) != -1 ) {
                    fileOutputStream.write( buffer, 0, bytesRead );
                }
            } catch ( Exception ex ) {
                // Every failure inside the write block is rethrown as this IOException, including
                // the null-lock case and read errors from the size-limited stream.
                throw new IOException( "Unable to lock the file", ex );
            } finally {
                // This runs even when writing fails, so the recorded file size and document info
                // reflect whatever bytes reached the file, possibly a partial write.
                historyEntry.updateFileSize();

                // Update the document info first
                update( workerData );
            }
        } catch ( Exception ex ) {
            LOGGER.error( "", ex );

            throw new IOException( ex );
        }

        return this;
    }


    /**
     * Extract encryption process relevant passwords from parameters
     *
     * @param parameterSet operation parameter set
     * @return {@code PDFPassword} - password derived from the security operation, <code>null</code> if none
     */
    @Nullable
    private PDFPassword extractPasswordsFromEncryptOperation( @NotNull ParameterSet parameterSet ) {

        SecurityType securityType = parameterSet.getToolbox().getOperation( SecurityType.class );
        if ( securityType == null ) {
            return null;
        }

        // cover normal encryption
        if ( securityType.isSetEncrypt() && securityType.getEncrypt().isSetPassword() ) {
            final EncryptType.Password password = securityType.getEncrypt().getPassword();

            return new PDFPassword( password.getPermission(), password.getOpen() );
        }

        // cover special case if certificates are existing, but not set for current parameters
        if ( securityType.isSetEncryptCertificate() ) {
            for ( CertificateEntry certificateEntry : parameterSet.getRecipientCertificates() ) {
                PDFPassword pdfPassword = findAndUpdateCertificateFromUser( certificateEntry, null, parameterSet.getHttpOptions() );
                if ( pdfPassword != null ) {
                    return pdfPassword;
                }
            }
            // Certificate encryption was requested but no session certificate with a usable
            // private key matched. An empty password is returned instead of null, so the stored
            // password is replaced.
            return new PDFPassword();
        }

        return null;
    }

    /**
     * Detect the file type of the current history file
     *
     * @return FileTypeId - {@link FileTypeEntry}
     */
    @NotNull
    private FileTypeEntry detectFileTypeId() {
        try {
            // Any detection failure is mapped to UNKNOWN, so update always sets a type.
            FileTypeDetectorResult fileTypeDetectorResult = fileTypeDetector.detect( -1, historyEntry.getFile(), new ParameterSet() );
            return fileTypeDetectorResult.getFileTypeEntry();
        } catch ( ResultException ex ) {
            return FileTypeMapper.UNKNOWN;
        }
    }

    /**
     * Updates the document information
     *
     * @param workerData worker data, could be <code>null</code>. If not <code>null</code>, useful information
     *                   about file name, extension and media type will be looked up.
     */
    private void update( @Nullable WorkerData workerData ) {
        final BillingFileFormat billingFileFormat = workerData != null ?
                workerData.getBillingEntry().getTargetFormat() : null;

        final FileTypeEntry fileTypeEntry = detectFileTypeId();

        this.fileTypeId = fileTypeEntry.getFileTypeId();

        this.fileTypeGroups = fileTypeEntry.getGroupsAsString();

        if ( billingFileFormat == null ) {
            this.historyEntry.setMediaType( fileTypeEntry.getMediaType() );
            // An extension that is already set, for example from the worker's target format, is
            // kept.
            if ( this.historyEntry.getExtension().isEmpty() ) {
                // only set extension if not yet defined
                this.historyEntry.setExtension( fileTypeEntry.getExtension() );
            }
        } else {
            // The target format from billing wins over detection for media type and extension. The
            // file name is only replaced when that format gives a non-empty one.
            this.historyEntry.setMediaType( billingFileFormat.getMediaType() );
            this.historyEntry.setExtension( billingFileFormat.getShortName() );
            if ( !StringUtils.isEmpty( billingFileFormat.getFileName() ) ) {
                this.historyEntry.setFileName( billingFileFormat.getFileName() );
            }
        }
    }

    /**
     * @return current history entry's last modified date, see {@link HistoryEntry#getLastModifiedDate()}
     */
    @NotNull
    public Date getLastModifiedDate() {
        return historyEntry.getLastModifiedDate();
    }

    /**
     * Lock the file for exclusive usage
     *
     * @throws ResultException thrown if file is already locked
     */
    public void lock() throws ResultException {
        // tryLock never waits, so a concurrent request fails at once. The lock is reentrant, so
        // the holding thread may lock again, and every successful lock needs its own unlock.
        if ( !FILE_LOCK.tryLock() ) {
            throw new ResultException( Result.build( Error.WEBSERVICE_UNABLE_TO_LOCK_DOCUMENT ) );
        }
    }

    /**
     * Unlock the file
     */
    public void unlock() {
        // ReentrantLock throws IllegalMonitorStateException if the calling thread does not hold
        // the lock.
        FILE_LOCK.unlock();
    }

    /**
     * Fill certificate alias recipients in Password object
     *
     * @param documentInfo {@code DocumentInfo} - {@link DocumentFileBean}
     * @param pdfDocument  {@code PDFDocument} - {@link PDFDocument}
     * @param file         file whose trailer is read when no document is given
     */
    public void readRecipients( @NotNull DocumentFileBean documentInfo,
                                @Nullable PDFDocument pdfDocument,
                                @NotNull File file ) {

        DocumentFileBean.Password password = documentInfo.getPassword();
        if ( password == null ) {
            return;
        }

        // An opened document is used as it is, so the file is not read a second time.
        if ( pdfDocument != null ) {
            // Read from opened document
            if ( pdfDocument.hasAsymmetricEncryption() ) {
                password.setRecipients( PDFEncryption.readRecipients( pdfDocument.getDocument().getEncryption() ) );
            }
            return;
        }

        // Read from file
        try ( PDFTrailer trailer = new PDFTrailer( file ) ) {
            if ( trailer.getEncryption().isPublicKeyEncrypted() ) {
                password.setRecipients( trailer.getRecipients() );
            }
        } catch ( ResultException ignore ) {
        }
    }


    /**
     * Read PDF information of the given history entry
     *
     * @param documentInfo {@code DocumentInfo} - {@link DocumentFileBean}
     * @param historyEntry history entry whose file is read
     */
    private void readPDFInformation( @NotNull DocumentFileBean documentInfo,
                                     @Nullable PDFPassword password,
                                     @NotNull HistoryEntry historyEntry ) {

        Result result = Result.SUCCESS;

        // An explicitly given password is tried instead of the stored one, but it is not stored.
        try ( PDFDocument pdfDocument = new PDFDocument( historyEntry.getFile(),
                ( password == null ) ? historyEntry.getPdfPassword() : password ) ) {

            InfoExtractor infoExtractor = new InfoExtractor( pdfDocument, sessionData.getTempDirectory() );
            infoExtractor.extract();

            documentInfo.setMetadata( infoExtractor.getDocumentType() );

            readRecipients( documentInfo, pdfDocument, historyEntry.getFile() );

        } catch ( ResultException ex ) {
            // The open error is reported in the info, while recipients are still read from the raw
            // trailer, which needs no decryption.
            result = ex.getResult();

            readRecipients( documentInfo, null, historyEntry.getFile() );

        } finally {

            documentInfo.setError( new ExceptionBean( result ) );
        }

    }

    /**
     * Get specific history entry
     *
     * @param historyId history id
     * @return history entry bean
     * @throws WebserviceException if history does not exist
     */
    @NotNull
    public HistoryEntryBean getHistoryEntry( final HistoryId historyId ) {

        // Unlike findHistory, an unset id is not mapped to the active entry. It is looked up as it
        // stands.
        final HistoryEntry historyEntry = historyEntryMap.get( historyId.getId() );
        if ( historyEntry == null ) {
            // invalid history
            throw new WebserviceException( Result.build( Error.WEBSERVICE_INVALID_HISTORY_ID ) );
        }

        // retrieve the entry data
        final HistoryEntryBean historyEntryBean = historyEntry.build();

        // mark current active entry
        historyEntryBean.setActive( historyEntry.equals( this.historyEntry ) );

        return historyEntryBean;
    }

    /**
     * Get the related history id of the active entry
     *
     * @return current history id holder object
     */
    public HistoryId getHistoryId() {

        return HistoryId.build( this.historyEntry.getId() );
    }

    /**
     * @return the history
     */
    @NotNull
    public List<HistoryEntryBean> getDocumentHistory() {
        final List<HistoryEntryBean> historyEntryBeans = new ArrayList<>();

        // With history disabled, an empty list is returned even though the map holds at least the
        // first entry.
        if ( useHistory ) {
            for ( HistoryEntry historyEntry : historyEntryMap.values() ) {
                final HistoryEntryBean historyEntryBean = historyEntry.build();

                // mark current active entry
                historyEntryBean.setActive( historyEntry.equals( this.historyEntry ) );

                historyEntryBeans.add( historyEntryBean );
            }
        }

        return historyEntryBeans;
    }

    /**
     * Get the form field details and the Base64 encoded form data (XML for AcroForms, XDP for XFA forms)
     */
    @NotNull
    public AbstractDocumentInfo getDocumentInfoDetails( @NotNull final HistoryId historyId,
                                                        @NotNull final DocumentInfoType details ) {

        final HistoryEntry historyEntry = historyId.isSet() ?
                findHistory( historyId ) : this.historyEntry;

        final DocumentInfoForm documentInfo = DocumentInfoFactory.getInstance( details, DocumentInfoForm.class );
        try ( PDFDocument pdfDocument = new PDFDocument( historyEntry.getFile(), historyEntry.getPdfPassword() ) ) {

            // create AcroForm object from Document
            final PDFAcroForm pdfAcroForm = pdfDocument.getPdfAcroForm();

            // if no form existing: return with error
            if ( pdfDocument.getFormType().equals( PDFFormType.NO_FORM ) ) {
                documentInfo.setError( new ExceptionBean( Result.build( net.mimefen.result.Error.TOOLBOX_FORMS_NOT_A_FORM ) ) );
                return documentInfo;
            }

            // create XMLExport object
            final XMLExport xmlExport = new XMLExport( pdfAcroForm );

            // create FDF dictionary in XMLExport if we have acroform data
            if ( pdfDocument.getFormType().equals( PDFFormType.ACRO_FORM ) ) {
                try ( FDFDocument fdfDocument = pdfAcroForm.getForm().exportFDF() ) {
                    xmlExport.setFdfDictionary( fdfDocument.getCatalog().getFDF() );
                }
            }

            // validate XFA form
            XFAParser xfaParser = null;
            // XFA forms need an XDP packet. Without one, the field paths cannot be checked against
            // it.
            if ( pdfDocument.getFormType().equals( PDFFormType.STATIC_XFA )
                    || pdfDocument.getFormType().equals( PDFFormType.DYNAMIC_XFA ) ) {

                final XMLBuilder xmlBuilder = xmlExport.getPdfXdpDocument();
                if ( xmlBuilder == null ) {
                    throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_EXTRACT_CONTENT ) );
                } else {
                    xfaParser = new XFAParser( xmlExport.getPdfXdpDocument() );
                }
            }

            // first we need to map field names to xml xpath to match field info with xml
            final PDFAcroForm.DataFormat dataFormat = pdfDocument.getFormType().equals( PDFFormType.ACRO_FORM ) ?
                    PDFAcroForm.DataFormat.XML : PDFAcroForm.DataFormat.XDP;
            final Map<String, String> map = pdfAcroForm.fieldNamesToXPath( dataFormat, true );

            // iterate over field map
            for ( Map.Entry<String, String> entry : map.entrySet() ) {

                final DocumentInfoForm.DocumentInfoFormField documentInfoFormField = new DocumentInfoForm.DocumentInfoFormField();

                // set fully qualified name
                documentInfoFormField.setFullyQualifiedName( entry.getKey() );

                // apply data paths for acroform and xfa forms
                switch ( pdfDocument.getFormType() ) {
                    case ACRO_FORM:
                        documentInfoFormField.setDataXPath( entry.getValue() );
                        break;
                    case STATIC_XFA:
                    case DYNAMIC_XFA:
                        // If the parser is missing, XFA fields are still listed, but without a
                        // data path or XFA details.
                        if ( xfaParser != null ) {
                            XFAField xfaField = xfaParser.validateXPath( new XFAField( entry.getValue() ) );

                            // set data types
                            documentInfoFormField.setDataXPath( xfaField.getDataXPath() );

                            // set XFA info
                            final DocumentInfoForm.DocumentInfoXfaField documentInfoXfaField =
                                    new DocumentInfoForm.DocumentInfoXfaField();

                            documentInfoXfaField.setName( xfaField.getGlobalFieldName() );

                            switch ( xfaField.getMatch() ) {
                                case ONCE:
                                    documentInfoXfaField.setMatch( DocumentInfoForm.DocumentInfoXfaMatch.ONCE );
                                    break;
                                case GLOBAL:
                                    documentInfoXfaField.setMatch( DocumentInfoForm.DocumentInfoXfaMatch.GLOBAL );
                                    break;
                                case REFERENCE:
                                    documentInfoXfaField.setMatch( DocumentInfoForm.DocumentInfoXfaMatch.REFERENCE );
                                    break;
                            }

                            documentInfoFormField.setDocumentInfoFieldXFA( documentInfoXfaField );
                        }
                        break;
                }

                documentInfo.addField( documentInfoFormField );

            }

            // export form data as XML (AcroForm) or XDP (XFA)
            String content;
            switch ( pdfDocument.getFormType() ) {
                case ACRO_FORM:
                    content = xmlExport.createXML( PDFAcroForm.DataFormat.XML );
                    break;
                case STATIC_XFA:
                case DYNAMIC_XFA:
                    content = xmlExport.createXDP();
                    break;
                default:
                    content = "";

            }
            documentInfo.setValue( Base64.encodeBase64String( content.getBytes() ) );

            documentInfo.setError( new ExceptionBean( Result.SUCCESS ) );
            return documentInfo;

        } catch ( ResultException ex ) {
            documentInfo.setError( new ExceptionBean( ex.getResult() ) );
            return documentInfo;
        } catch ( Exception ex ) {
            documentInfo.setError( new ExceptionBean( Result.build( net.mimefen.result.Error.TOOLBOX_FORMS_UNABLE_TO_EXTRACT_CONTENT, ex ) ) );
            return documentInfo;
        }
    }

    /**
     * @param historyId    {@code HistoryId} - {@link HistoryId}
     * @param pdfPassword  {@code PDFPassword} - {@link PDFPassword}
     * @return {@code DocumentInfo} - {@link DocumentFileBean}
     */
    @NotNull
    public DocumentFileBean getDocumentInfo( @Nullable final HistoryId historyId, @Nullable final PDFPassword pdfPassword ) {
        final HistoryEntry historyEntry = historyId != null && historyId.isSet() ?
                findHistory( historyId ) : this.historyEntry;
        DocumentFileBean documentInfo = historyEntry.getDocumentInfo();

        // Cached info is reused only when it carries no error. Otherwise it is rebuilt and cached
        // again, so a failed read is retried on the next call.
        if ( documentInfo == null || documentInfo.getError().getErrorCode() != Error.NONE.getCode() ) {

            documentInfo = new DocumentFileBean();

            documentInfo.setDocumentId( documentId );
            documentInfo.setHistoryId( HistoryId.build( historyEntry.getId() ).getId() );
            documentInfo.setParentDocumentId( parentDocumentId );
            documentInfo.setIsFileLocked( isFileLocked() );

            documentInfo.setFileSize( historyEntry.getFileSize() );
            documentInfo.setMimeType( historyEntry.getMediaType().toString() );
            documentInfo.setFileName( historyEntry.getFileName() );
            documentInfo.setFileExtension( historyEntry.getExtension() );
            documentInfo.setFilePath( historyEntry.getFilePath() );

            documentInfo.setFileTypeId( this.fileTypeId );
            documentInfo.setFileTypeGroups( this.fileTypeGroups );

            documentInfo.setFileLastModified( RestfulHelper.getHttpHeaderDate( historyEntry.getLastModifiedDate(), 0 ) );

            // Password and PDF details are only gathered for documents detected as PDF.
            if ( FileTypeMapper.isPDF( this.fileTypeId ) ) {
                DocumentFileBean.Password password = new DocumentFileBean.Password();
                password.setOpenSet( historyEntry.getPdfPassword().isUserSet() );
                password.setPermissionSet( historyEntry.getPdfPassword().isOwnerSet() );
                password.setCertificateSet( historyEntry.getPdfPassword().validateKeyPair().isSuccess() );
                documentInfo.setPassword( password );

                // read additional PDF information
                readPDFInformation( documentInfo, pdfPassword, historyEntry );

            }
            historyEntry.setDocumentInfo( documentInfo );
        } else {
            // The lock state changes independently of the cache, so it is refreshed on every call.
            documentInfo.setIsFileLocked( isFileLocked() );
        }

        return documentInfo;
    }

    /**
     * @return {@code String} - file id
     */
    @NotNull
    public String getDocumentId() {
        return documentId;
    }

    /**
     * @return String documentId of the parent document or zero-length string if not set
     */
    @NotNull
    public String getParentDocumentId() {
        return parentDocumentId;
    }

    /**
     * @param parentDocumentId id of parent document, must not be <code>null</code>
     */
    private void setParentDocumentId( @NotNull String parentDocumentId ) {
        this.parentDocumentId = parentDocumentId;
    }

    /**
     * Get the file
     *
     * @return {@code File} - Current history file
     */
    @NotNull
    public File getFile() {

        return this.historyEntry.getFile();
    }

    /**
     * @return {@code String} - File name
     */
    @NotNull
    public String getFileName() {
        return historyEntry.getFileName();
    }

    /**
     * Set filename
     *
     * @param fileName {@code String} - filename
     */
    private void setFileName( @NotNull String fileName ) {

        // An empty name is ignored. A new name applies to every history entry, not only the active
        // one.
        if ( !fileName.isEmpty() ) {
            // update filename in all history entries
            for ( HistoryEntry historyEntry : this.historyEntryMap.values() ) {
                historyEntry.setFileName( fileName );
            }
        }
    }

    /**
     * @return {@code String} - Complete filename
     */
    @NotNull
    public String getFullFileName() {
        return historyEntry.getFullFileName();
    }

    /**
     * @return {@code String} - File path + file name
     */
    @NotNull
    public String getFullFileNameWithPath() {
        return historyEntry.getFullFileNameWithPath();
    }

    /**
     * Method updates single Properties of the Document File
     *
     * @param property  {@code Propety} - Property to update
     * @param value {@code String} - Property value
     */
    public void updateProperty( @NotNull DocumentFile.Property property, @NotNull String value ) {

        switch ( property ) {
            case FILENAME:
                setFileName( value );
                break;
            case PARENT_ID:
                setParentDocumentId( value );
                break;
        }

        // Invalidate cached document info
        this.historyEntry.clearDocumentInfo();
    }

    /**
     * Creates new {@link KeyPairType} object using a {@link CertificateEntry}
     *
     * @param certificateEntry   {@code CertificateEntry} - Certificate
     * @param privatKeyPassword {@code String} - Password of the private key
     * @return new {@link KeyPairType} object
     */
    private KeyPairType createKeyPairType( @NotNull CertificateEntry certificateEntry,
            @Nullable String privatKeyPassword ) {

        final KeyPairType keyPairType = new KeyPairType();
        keyPairType.setCertificate( new CertificateFileDataType() );
        keyPairType.getCertificate().setSource( FileDataSourceType.VALUE );
        keyPairType.getCertificate().setValue( certificateEntry.getX509CertificateAsPEM() );

        if ( !certificateEntry.hasPrivateKey() ) {
            // no private key
            return keyPairType;
        }

        // A readable key is used directly. Otherwise it is unlocked with the given password, which
        // may fail and yield null.
        PrivateKey privateKey = certificateEntry.isPrivateKeyReadable() ?
                certificateEntry.getPrivateKey() :
                certificateEntry.temporarilyUnlockPrivateKey( privatKeyPassword );

        // Without a usable private key, the key pair holds only the certificate.
        if ( privateKey != null ) {
            keyPairType.setPrivateKey( new PrivateKeyFileDataType() );
            keyPairType.getPrivateKey().setSource( FileDataSourceType.VALUE );
            keyPairType.getPrivateKey().setValue( certificateEntry.getPrivateKeyAsPEM( privateKey, null ) );
        }

        return keyPairType;
    }

    /**
     * Searches for the user certificate and updates it if found.
     *
     * @param certificateEntry   {@code CertificateEntry} - Certificate
     * @param privateKeyPassword {@code String} - Password of the private key
     * @return {@code PDFPassword} - {@link PDFPassword}
     */
    @Nullable
    private PDFPassword findAndUpdateCertificateFromUser( @Nullable CertificateEntry certificateEntry,
                                                          @Nullable String privateKeyPassword,
                                                          @NotNull HTTPOptions httpOptions ) {
        if ( certificateEntry == null ) {
            return null;
        }
        CertificateEntry certificateEntryFound = sessionData.findCertificate( certificateEntry );
        // Only certificates with a private key are used, since only they can open a
        // certificate-encrypted document.
        if ( certificateEntryFound != null && certificateEntryFound.hasPrivateKey() ) {
            PDFPassword pdfPassword = new PDFPassword( createKeyPairType( certificateEntryFound, privateKeyPassword ), httpOptions );
            Result result = pdfPassword.getResult();
            if ( result.isSuccess() ) {
                return pdfPassword;
            }
        }
        return null;
    }

    /**
     * Update security/password
     *
     * @param pdfPasswordType {@code PdfPasswordType} - password or certificate data to apply
     * @throws WebserviceException in case of password operation failes
     */
    public void updateSecurity( @Nullable final PdfPasswordType pdfPasswordType,
                                @NotNull HTTPOptions httpOptions ) throws WebserviceException {
        // Both a missing argument and an invalid password are reported as exceptions. The stored
        // password is only changed on success.
        if ( pdfPasswordType == null ) {
            // no password
            throw new WebserviceException( Result.build( Error.WEBSERVICE_DOCUMENT_IO_ERROR ) );
        }

        final PDFPassword pdfPassword = PDFPassword.build( pdfPasswordType, httpOptions );
        final Result result = pdfPassword.getResult();

        if ( result.isSuccess() ) {
            // update by text password
            updatePassword( pdfPassword );
            return;
        }

        // A failed text password is final. Only certificate data falls back to the certificates
        // stored in the session.
        if ( pdfPassword.getPasswordType().equals( PDFPassword.PasswordType.TEXT ) ) {
            // throw in case of text password invalid
            throw new WebserviceException( result );
        }

        // try looking for certificate from user
        final PDFPassword pdfCertificatePassword = findAndUpdateCertificateFromUser(
                pdfPassword.getFirstCertificate(),
                pdfPassword.getKeyStorePassword(),
                httpOptions );

        if ( pdfCertificatePassword != null ) {
            // we have a matching user certificate
            updatePassword( pdfCertificatePassword );
            return;
        }

        // throw in case of certificate invalid
        throw new WebserviceException( result );
    }

    /**
     * @return {@code PDFPassword} - {@link PDFPassword}
     */
    @NotNull
    public PDFPassword getPassword() {
        return historyEntry.getPdfPassword();
    }

    /**
     * Sets PDF password, see {@link DocumentFile#getPassword()}
     *
     * @param pdfPassword {@code PDFPassword} - {@link PDFPassword}
     */
    public void updatePassword( @Nullable PDFPassword pdfPassword ) {
        // A null password keeps the current one, but the cached info is still cleared.
        if ( pdfPassword != null ) {
            this.historyEntry.setPdfPassword( pdfPassword );
        }

        // Invalidate cached document info
        this.historyEntry.clearDocumentInfo();
    }

    /**
     * @return {@code MediaType} - (detected) {@link MediaType} of the file
     */
    @NotNull
    public MediaType getMimeType() {
        return historyEntry.getMediaType();
    }

    /**
     * Calculates the disk usage of the document's files
     *
     * @param includeHistory further include history in calculation
     * @return size in bytes
     */
    public long getDiskUsage( final boolean includeHistory ) {
        if ( includeHistory ) {
            // The sum covers every entry's file. For example, entries of 100, 200 and 300 bytes
            // give 600.
            return historyEntryMap.values().stream().mapToLong( HistoryEntry::getFileSize ).sum();
        } else {
            return this.historyEntry.getFileSize();
        }
    }

    /**
     * @return {@code URL}
     * @throws WebserviceException {@code WebserviceException} - {@link WebserviceException}, code 'WEBSERVICE_INVALID_DOCUMENT_URL'
     */
    @NotNull
    public URL getFileURL() throws WebserviceException {
        try {
            return new URL( FileNameConverter.fileNameToURL( this.historyEntry.getFile().getAbsolutePath(), true ) );
        } catch ( MalformedURLException ex ) {
            throw new WebserviceException( Result.build( Error.WEBSERVICE_INVALID_DOCUMENT_URL, ex ) );
        }
    }

    /**
     * @return {@code boolean} - <code>true</code> if file is locked
     */
    private boolean isFileLocked() {
        return FILE_LOCK.isLocked();
    }

    /**
     * @return {@code boolen} - <code>true</code> if successful
     */
    public boolean close() {
        for ( HistoryEntry historyEntry : historyEntryMap.values() ) {
            if ( historyEntry != null ) {
                historyEntry.release();
            }
        }

        // clear history
        historyEntryMap.clear();

        return true;
    }

    /**
     * @see DocumentFile#isUseHistory()
     */
    public void enableHistory() {
        this.useHistory = true;
    }

    /**
     * @return {@code true} if we work with a history of
     * this document - {@link DocumentFile#updateFile(WorkerData)}, {@code false} otherwise
     */
    public boolean isUseHistory() {
        return useHistory;
    }

    public enum Property {
        FILENAME,
        PARENT_ID,
    }

}
