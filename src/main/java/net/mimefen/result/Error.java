package net.mimefen.result;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Error codes. <p/> <strong>Do not change the status codes of already released operations and do <i>never!</i> use
 * positive values! </strong>
 */
@Schema(name = "Error", enumAsRef = true, accessMode = Schema.AccessMode.READ_ONLY)
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
@JsonRootName("Error")
@SuppressWarnings({"checkstyle:JavadocVariable", "checkstyle:JavadocParagraph", "checkstyle:WriteTag"})
public enum Error {
        /**
         * Everything ok
         */
        NONE(0, "No error"),
        /**
         * Unknown exception
         */
        UNKNOWN_EXCEPTION(-1, "Unknown exception"),
        /**
         * Server not initialized
         */
        SERVER_NOT_STARTED(-2, "Web service is not initialized"),
        /**
         * Server is disabled - import / export not allowed - method not allowed - not allowed by security settings -
         * webservice disabled
         */
        WEBSERVICE_DISABLED(-3, "Web service is disabled"),
        /**
         * Unable to save source file to temporary file
         */
        UNABLE_TO_SAVE_SOURCE_FILE(-4, "Unable to save data to temporary file"),
        /**
         * Not enough memory for return file byte array
         */
        NOT_ENOUGH_MEMORY_FOR_RETURN_FILE(-5, "Not enough memory to return file content"),
        /**
         * No return file content
         */
        NO_RETURN_FILE(-6, "No file content to return"),
        /**
         * Unable to read return file
         */
        READ_ERROR_RETURN_FILE(-7, "Unable to read pdf file content"),
        /**
         * Thread is going to be terminated
         */
        THREAD_IS_TERMINATING(-8, "Service is shutting down"),
        /**
         * Unable to find a free thread
         */
        UNABLE_TO_FIND_FREE_THREAD(-9, "Unable to find a free thread to perform operation"),
        /**
         * Maximum request time reached
         */
        MAX_LATENCY_OF_THREAD_REACHED(-10, "Maximum latency time of the thread reached"),
        /**
         * Internal error
         */
        INTERNAL_ERROR(-11, "Internal error"),
        /**
         * Unable to load content from URI
         */
        UNABLE_TO_LOAD_CONTENT_FROM_URI(-12, "Unable to load data from URI '{}'"),
        /**
         * Invalid URL parameter for server webservice - illegal URI syntax - illegal URI
         */
        INVALID_URL_FOR_WEBSERVICE(-13, "Invalid URL parameter for Web service"),
        /**
         * Unhandled exception in thread
         */
        UNHANDLED_EXCEPTION_IN_THREAD(-15, "Unhandled exception in thread"),
        /**
         * Write error
         */
        WRITE_ERROR(-16, "Unable to write data"),
        /**
         * Read error
         */
        READ_ERROR(-17, "Unable to read data"),
        /**
         * Invalid source format
         */
        INVALID_SOURCE_FORMAT(-18, "Invalid source file format for the operation"),

        /**
         * Unable to format XML document
         */
        UNABLE_TO_FORMAT_XML(-19, "Unable to format XML document"),


        /**
         * Parameter value error
         */
        PARAMETER_VALUE_ERROR(-20, "Invalid value for parameter"),
        /**
         * Parameter validation against the schema failed
         */
        PARAMETER_VALIDATION_ERROR(-21, "Unable to validate parameter against the schema"),
        /**
         * Parameter has no value
         */
        PARAMETER_HAS_NO_VALUE(-22, "Parameter '{}' has no value"),
        /**
         * Parameter type error
         */
        PARAMETER_TYPE_ERROR(-23, "Invalid data type for parameter"),
        /**
         * Unable to access the temporary folder
         */
        TEMPORARY_FOLDER_ERROR(-25, "Unable to access temporary folder '{}'"),
        /**
         * Thread is death
         */
        THREAD_IS_DEATH(-26,
            "The request was terminated because the executing thread seemed to hang and stopped responding to requests"),

        /**
         * Unable to read PDF document
         */
        PDF_READ(-5000, "PDF is not readable"),
        /**
         * File size is null
         */
        PDF_READ_ZERO_SIZE(-5001, "PDF is not readable, because file size is zero"),
        /**
         * Not a PDF
         */
        PDF_READ_NOT_A_PDF(-5002, "PDF is not readable, because the file structure seems to be invalid or file is not a PDF"),
        /**
         * Unable to write PDF document to temporary file - permission denied - write error
         */
        PDF_WRITE(-5003, "Unable to write PDF document"),

        /**
         * Unable to write PDF document to ZIP file
         */
        PDF_WRITE_ZIP(-5004, "Unable to write PDF document to ZIP file"),

        /**
         * Unable to read PDF document from ZIP file
         */
        PDF_READ_ZIP(-5005, "Unable to read PDF document from ZIP file"),

        /**
         * Unable to get metadata from PDF document
         */
        PDF_METADATA(-5006, "Unable to parse the PDF metadata"),

        /**
         * Unable to decrypt PDF document - wrong user password, even with owner password - no possible permissions
         */
        PDF_PASSWORD_OWNER(-5007, "Invalid owner password"),
        /**
         * Unable to decrypt PDF document - wrong user password
         */
        PDF_PASSWORD_USER(-5008, "Invalid user password"),
        /**
         * No password
         */
        PDF_PASSWORD_MISSING(-5009, "No password set"),
        /**
         * No AES supported (NO JCE unlimited strength policy)
         */
        PDF_PASSWORD_AES(-5010, "JCE unlimited strength jurisdiction policy files are not installed"),
        /**
         * Document without any page
         */
        PDF_NO_PAGES(-5011, "No pages in the document"),

        /**
         * Unable to sign document
         */
        PDF_SIGN(-5012, "Unable to sign document"),
        /**
         * Document contains already a signature and signature append not allowed
         */
        PDF_SIGN_ALREADY_SIGNED(-5013, "Document already signed and append is not allowed"),

        /**
         * Unable to create a signature field and to use the signature field. May occur, when appending a signature.
         */
        PDF_SIGN_FIELD_CREATION(-5014, "Unable to create a signature field"),

        /**
         * Signature field already contains a signature, but is expected not to do so.
         */
        PDF_SIGN_FIELD_IS_SIGNED(-5015, "The field contains already a signature"),

        /**
         * PDF is a dynamic XFA document
         */
        PDF_DYNAMIC_XFA(-5016, "PDF is a not supported dynamic XFA document"),

        /**
         * PDF is a portfolio document
         */
        PDF_PORTFOLIO(-5017, "PDF is a not supported portfolio document"),

        /**
         * Unable to extract object (example: fonts) from document
         */
        PDF_OBJECT_EXTRACT(-5018, "Unable to extract object from document"),

        /**
         * Unable to encrypt the document
         */
        PDF_ENCRYPT(-5019, "Unable to encrypt the document"),

        /**
         * Unable to read attachments from PDF document
         */
        PDF_ATTACHMENT_READ(-5021, "Unable to read attachments from PDF document"),
        /**
         * Unable to alter attachments of PDF document
         */
        PDF_ATTACHMENT_WRITE(-5022, "Unable to alter attachments of PDF document"),

        /**
         * The operation wants to access a page, that is out of the documents page range while adding an attachment
         */
        PDF_ATTACHMENT_ILLEGAL_PAGE(-5024, "Selected page is out of document's page range"),

        PDF_ATTACHMENT_ALREADY_EXISTING_ENTRY(-5025, "A document level attachment of that name is already existing"),

        /**
         * Unable to create signature object
         */
        PDF_SIGN_SIGNATURE_CREATION(-5026, "Unable to create signature"),

        /**
         * Not supported static XFA
         */
        PDF_STATIC_XFA(-5027, "PDF is a not supported static XFA document"),
        /**
         * Corrupted document
         */
        PDF_CORRUPTED_DOCUMENT(-5028,
            "The PDF file does not comply with the PDF standard or appears to contain structural damage."),

        /**
         * The markedcontent in a document is not balanced between marked content operators and structure elements.
         */
        PDF_UNBALANCED_MARKED_CONTENT(-5029, "The PDFs marked content MCIDs and structure entries are not balanced."),

        /**
         * A new PDF structure element should be created, but would exceed an extisting entry.
         */
        PDF_STRUCTURE_ENTRY_COLLISION(-5030,
            "It is attempted to create a new structure entry in place of an existing entry."),

        /**
         * Changing operations on a signed document are not allowed, to prevent unwanted invalidation.
         */
        PDF_CHANGING_SIGNED_DOCUMENT(-5038,
            "According to the current execution settings, a signed PDF would risk invalidation, if the operation was executed."),

        /**
         * Compression requires the document to be rewritten, which should not be attempted for signed docuemnts.
         */
        PDF_COMPRESSION_OF_UNFIT_DOCUMENT(-5039, "Document compression would require rewriting a signed document."),

        /**
         * Changing operations on a PDF/A document are not allowed, to prevent unwanted invalidation of PDF/A.
         */
        PDF_CHANGING_PDFA_DOCUMENT(-5040,
            "According to the current execution settings, a PDF/A document would risk invalidation, if the operation was executed."),

        /**
         * Security provider is not available on the system
         */
        PDF_CERTIFICATE_PROVIDER_NOT_AVAILABLE(-5050, "Provider not available"),

        /**
         * Unable to parse PEM content
         */
        PDF_CERTIFICATE_PEM_DECODE_ERROR(-5051, "PEM content cannot be decoded and certificates and keys cannot be retrieved."),

        /**
         * Keypair is not containing all required key parts.
         */
        PDF_CERTIFICATE_KEYPAIR_FAILURE(-5052, "One valid recipient with private key and certificate must be selected for decryption."),

        /**
         * Private key is not containing a valid private key
         */
        PDF_CERTIFICATE_PRIVATE_KEY_FAILURE(-5053, "One valid private key must be provided and accessible for decryption."),

        /**
         * Certificate is not a valid certificate
         */
        PDF_CERTIFICATE_CERTIFICATE_FAILURE(-5054, "One valid certificate must be provided and accessible for decryption."),

        /**
         * No keypair provided for PDF decryption
         */
        PDF_CERTIFICATE_KEYPAIR_MISSING(-5055, "PDF is certificate encrypted and no decryption keypair has been provided."),

        /**
         * Unexpected error happened while reading recipients
         */
        PDF_CERTIFICATE_RECIPIENT_READ_ERROR(-5056, "Unable to read recipients from the certificate encrypted PDF."),
        /**
         * Wrong password defined for encrypted private key. Or wrong key dta content.
         */
        PDF_CERTIFICATE_WRONG_PASSWORD(-5057, "Unable to decrypt encrypted private key, please check password and data content."),

        /**
         * Private key could not be recovered from encrypted data
         */
        PDF_CERTIFICATE_PRIVATE_KEY_READ_ERROR(-5058, "Unable to read encrypted data (private key)"),

        /**
         * Keystore could not be decoded
         */
        PDF_CERTIFICATE_KEYSTORE_DECODE_ERROR(-5059, "Unable to read keystore content"),

        /**
         * The selected recipient does not match any recipient in the PDF document
         */
        PDF_CERTIFICATE_RECIPIENT_NOT_MATCHING(-5060, "The certificate does not match any of the recipients in the PDF document."),

        /**
         * Restart is not allowed
         */
        ADMIN_RESTART_NOT_ALLOWED(-30, "Restart not allowed."),
        /**
         * Access to restart port denied
         */
        ADMIN_PORT_ACCESS_DENIED(-31, "Access to restart port denied."),
        /**
         * Invalid license Key (not set or invalid key length)
         */
        ADMIN_INVALID_LICENSE_KEY(-32, "Invalid license key or key information ({})."),
        /**
         * Unknown webservice
         */
        ADMIN_UNKNOWN_WEBSERVICE(-33, "Unknown Web service."),
        /**
         * Invalid TSA data to test TSA server
         */
        ADMIN_INVALID_TSA_DATA(-34, "Invalid settings for time stamp authority (TSA)."),
        /**
         * Invalid keystore data to test keystore
         */
        ADMIN_INVALID_KEYSTORE_DATA(-35, "Invalid settings for keystore."),
        /**
         * Invalid data file data to test data file
         */
        ADMIN_INVALID_FILE_DATA(-36, "Invalid settings for data file."),
        /**
         * Missing part in during license key check or key is only a key prefix
         */
        ADMIN_INVALID_LICENSE_KEY_LENGTH(-37, "License key not valid for the current version."),

        /**
         * Configuration settings update error
         */
        ADMIN_CONFIG_UPDATE_ERROR(-40, "Unable to update configuration settings."),

        /**
         * Unable to save configuration settings
         */
        ADMIN_CONFIG_SAVE_ERROR(-41, "Unable to save configuration settings."),

        /**
         * Unable to get configuration settings
         */
        ADMIN_CONFIG_GET_ERROR(-42, "Unable to get configuration settings"),

        ADMIN_CONFIG_USER_UPDATE_ERROR(-43, "Unable to update user settings."),

        ADMIN_CONFIG_SERVER_UPDATE_ERROR(-44, "Unable to update server settings. {}"),

        ADMIN_LDAP_CONNECT_ERROR(-45, "Unable to connect to LDAP server. {}"),

        ADMIN_LDAP_NAMING_ERROR(-46, "Unable to validate LDAP settings {}. {}"),

        ADMIN_CONFIG_EXECUTABLE_ERROR(-47, "Unable to validate executable"),

        ADMIN_CONFIG_VALIDATE_ERROR(-48, "Unable to validate configuration settings."),


        /**
         * Invalid document id (not set or invalid/illegal chars in path)
         */
        WEBSERVICE_INVALID_DOCUMENT_ID(-50, "Document ID is not valid"),

        /**
         * Impossible to read/write document
         */
        WEBSERVICE_DOCUMENT_IO_ERROR(-51, "Document IO error"),

        /**
         * No available settings
         */
        WEBSERVICE_OPTIONS_NOT_SET(-52, "No settings for Web service operation available"),

        /**
         * Failed to create URL from document link
         */
        WEBSERVICE_INVALID_DOCUMENT_URL(-53, "URL for document is not valid"),

        /**
         * Unable to save document
         */
        WEBSERVICE_UNABLE_TO_SAVE_DOCUMENT(-54, "Unable to save the document"),

        /**
         * Unable to delete document
         */
        WEBSERVICE_UNABLE_TO_DELETE_DOCUMENT(-55, "Unable to delete the document"),

        /**
         * Unable to lock document
         */
        WEBSERVICE_UNABLE_TO_LOCK_DOCUMENT(-56, "Unable to lock the document"),

        /**
         * Invalid source file encoding
         */
        WEBSERVICE_ENCODING_EXCEPTION(-57, "Invalid file data encoding"),

        /**
         * Invalid URL syntax
         */
        WEBSERVICE_INVALID_URL(-58, "Invalid URL syntax"),
        /**
         * Document limit exceeded
         */
        WEBSERVICE_DOCUMENT_SIZE(-59, "Document limit exceeded"),

        /**
         * No session for token found
         */
        WEBSERVICE_SESSION_TOKEN_NOT_FOUND(-60, "Session for provided token not found"),

        /**
         * Session token expired since to long unused
         */
        WEBSERVICE_SESSION_TIMEOUT(-61, "Timeout for session reached"),

        /**
         * Session token is not valid any more
         */
        WEBSERVICE_SESSION_EXPIRED(-62, "Session has expired"),

        /**
         * Unable to create session
         */
        WEBSERVICE_SESSION_UNABLE_TO_CREATE(-63, "Unable to create a new unique session token"),

        /**
         * Token is incompatible with an operation
         */
        WEBSERVICE_SESSION_TOKEN_NOT_ALLOWED(-64, "Session token in context not allowed"),

        /**
         * General exception for sessions
         */
        WEBSERVICE_SESSION_GENERAL_ERROR(-65, "General session error: {}"),
        /**
         * Token is invalid
         */
        WEBSERVICE_SESSION_TOKEN_NOT_VALID(-66, "Session token is not valid: {}"),

        /**
         * Unable to create keypairs for token signing
         */
        WEBSERVICE_SESSION_TOKEN_KEY_CREATION(-67, "Unable to create keys for token signing."),

        /**
         * Session id is not valid
         */
        WEBSERVICE_SESSION_ID_NOT_VALID(-68, "Session id is not valid: {}"),

        /**
         * Invalid history id in document id
         */
        WEBSERVICE_INVALID_HISTORY_ID(-70, "History ID is not valid"),
        WEBSERVICE_HISTORY_ID_NOT_SUPPORTED(-71, "History ID as part of the document ID is not supported for this operation"),

        /**
         * Unknown authorization error
         */
        WEBSERVICE_AUTHORIZATION_UNKNOWN_ERROR(-80, "Unknown authorization error"),

        /**
         * No authorization information
         */
        WEBSERVICE_AUTHORIZATION_NO_INFO_FOUND(-81, "No authorization information found"),

        /**
         * Wrong syntax in authorization information
         */
        WEBSERVICE_AUTHORIZATION_SYNTAX_ERROR(-82, "Wrong syntax in the authorization information"),

        /**
         * Wrong authorization scheme
         */
        WEBSERVICE_AUTHORIZATION_WRONG_SCHEME(-83, "Invalid authorization schema information"),

        /**
         * Credentials missing or set to empty strings
         */
        WEBSERVICE_AUTHORIZATION_EMPTY_CREDENTIALS(-84, "No authorization credentials specified"),

        /**
         * Unable to get user information with the given credentials
         */
        WEBSERVICE_AUTHORIZATION_INVALID_LOGIN(-85, "Invalid authorization credentials"),

        /**
         * User has no user role (used to decide for example if an user a legal user)
         */
        WEBSERVICE_AUTHORIZATION_NO_USER_ROLE(-86, "Authorization credentials do not include the 'user' role."),

        /**
         * Anonymous users are not allowed
         */
        WEBSERVICE_AUTHORIZATION_ANONYMOUS_NOT_ALLOWED(-87, "Anonymous user authorization not allowed."),

        /**
         * Local authorization provider is not available, although expected to be available.
         */
        WEBSERVICE_AUTHORIZATION_LOCAL_PROVIDER_NO_AVAILABLE(-88, "Authorization not possible because the local authorization provider is not available."),

        /**
         * The API for the authorization is disabled.
         */
        WEBSERVICE_AUTHORIZATION_API_DISABLED(-89, "Authorization for the API is disabled in the local authorization provider."),


        /**
         * Unable to start native exporter (internal, output file not set, etc.)
         */
        CONVERTER_UNABLE_TO_START_EXPORTER(-101, "Unable to start external converter"),
        /**
         * Not enough memory during generation of PDF file
         */
        CONVERTER_OUT_OF_MEMORY(-102, "Out of memory"),

        /**
         * Unable to load file with set parameters - not allowed export file format - mime type paramter, but file format not correct - import paramters (area for OCR) set (import filter
         * parameters), but wrong filter - parameters with document are not allowed for this filter
         */
        CONVERTER_UNABLE_TO_LOAD_FILE(-106, "Unable to load the file, because format is not supported"),

        /**
         * Font alias used
         */
        CONVERTER_FONT_ALIAS_USED(-107, "A font replacement was used for document conversion"),
        /**
         * Font missing
         */
        CONVERTER_FONT_IS_MISSING(-108, "A required font is not available for document conversion"),

        /**
         * The content of the office-document cannot be loaded as PDF-document TRANSPARENCY, TRACING_CHANGES.
         */
        CONVERTER_CONTENT_PROBLEMS(-109, "Some content of the document causes conversion problems"),

        /**
         * Unsupported file format detected
         */
        CONVERTER_UNSUPPORTED_FORMAT(-111, "An unsupported file format was detected"),

        /**
         * Unable to load file with set parameters (password missing, wrong password)
         */
        CONVERTER_UNABLE_TO_LOAD_FILE_PROTECTED_DOCUMENT(-112, "Unable to open the protected document"),

        /**
         * Invalid page range
         */
        CONVERTER_PAGE_RANGE_ERROR(-114, "Invalid page range specified"),

        /**
         * Unknown paramter or invalid parameter value (including filter paramter changes like encryption)
         */
        CONVERTER_PARAMETER_ERROR(-115, "Unknown parameter or invalid parameter value"),
        /**
         * Unable to load export filter
         */
        CONVERTER_UNABLE_TO_LOAD_EXPORT_FILTER(-116, "Unable to load the export filter for the file format"),

        /**
         * File content does not contain any valid data
         */
        CONVERTER_EMPTY_FILE(-117, "Empty file content"),

        /**
         * An access violation has occured in the external application process
         */
        CONVERTER_EXTERNAL_ACCESS_VIOLATION(-118, "Access violation in external process '{}'"),

        /**
         * The external application has been aborted or terminated unexpectedly
         */
        CONVERTER_EXTERNAL_PROCESS_ABORTED(-119, "External process '{}' aborted"),

        CONVERTER_EXTERNAL_PROCESS_IO_ERROR(-124, "IO error in external '{}' process: '{}'"),

        CONVERTER_EXTERNAL_PROCESS_EXCEPTION(-125, "Exception in external process '{}'"),


        /**
         * No fonts
         */
        CONVERTER_NO_FONTS_OR_INVALID_FOLDER(-126, "No fonts files available or font folder is invalid"),

        /**
         * Base URL contains invalid URI syntax
         */
        CONVERTER_INVALID_BASE_URL(-127, "Invalid base URL for the document"),

        /**
         * Unable to parse msg file
         */
        CONVERTER_UNABLE_TO_PARSE_MESSAGE(-130, "Unable to parse the mail document"),

        /**
         * Not a valid createable message file type
         */
        CONVERTER_NO_VALID_MESSAGE_FILE(-131, "Not a mail message (message class '{}')"),
        /**
         * Unable to copy pdf file
         */
        CONVERTER_UNABLE_TO_COPY_PDF_FILE(-135, "Unable to copy created PDF document"),
        /**
         * Unable to detect file format
         */
        CONVERTER_UNABLE_TO_DETECT_FILE_FORMAT(-136, "Unable to detect file format"),
        /**
         * Unsupported S/MIME file type
         */
        CONVERTER_NOT_SUPPORTED_SMIME_MESSAGE_FILE(-137, "Unsupported S/MIME mail message type '{}'"),
        /**
         * Template format error
         */
        CONVERTER_EXTERNAL_TEMPLATE_ERROR(-138, "Template format error"),
        /**
         * Template IO error
         */
        CONVERTER_EXTERNAL_TEMPLATE_IO_ERROR(-139, "Template IO error"),
        /**
         * HTML document could not be saved into a temp folder
         */
        CONVERTER_UNABLE_TO_SAVE_HTML(-140, "Unable to save HTML document"),
        /**
         * Mail message body content can not be loaded
         */
        CONVERTER_UNABLE_TO_PARSE_MAIL_CONTENT(-141, "Unable to parse the content of the mail message"),
        /**
         * Mail message header can not be loaded
         */
        CONVERTER_UNABLE_TO_PARSE_MAIL_HEADER(-142, "Unable to parse the header of the mail message"),
        /**
         * Unable to extract html content
         */
        CONVERTER_UNABLE_TO_GET_HTML_CONTENT(-143, "Unable to extract the HTML content"),
        /**
         * invalid structured html content
         */
        CONVERTER_UNABLE_TO_PARSE_HTML_CONTENT(-144, "Unable to parse the HTML content"),
        /**
         * vCard maintenance template not available
         */
        CONVERTER_INVALID_VCARD_TEMPLATE(-145, "The selected template file is not compatible with vCard or iCalendar elements"),
        /**
         * Unable to extract the attachments of a msg file
         */
        CONVERTER_UNABLE_TO_PROCESS_MAIL_ATTACHMENT(-146, "Unable to process attachment of the mail message"),
        /**
         * Wrong file format in SVG transformer was detected
         */
        CONVERTER_UNABLE_TO_READ_SVG_IMAGE(-147, "Unable to read SVG image"),
        /**
         * Template could not be rendered with the given data
         */
        CONVERTER_EXTERNAL_TEMPLATE_DATA_ERROR(-148, "Template data error"),

        CONVERTER_EXTERNAL_CONVERTER_NOT_AVAILABLE(-149, "External converter for the file format not available"),

        CONVERTER_TRANSFORMATION_RESOURCE_ERROR(-150, "Unable to prepare transformation resources"),

        CONVERTER_TRANSFORMATION_FAILURE(-151, "Unable to apply transformation"),

        CONVERTER_TRANSFORMATION_RESOURCES_INCOMPLETE(-152, "Unable to apply transformation, because the provided resources are incomplete"),

        /**
         * Unknown type of conversion was requested.
         */
        CONVERTER_TRANSFORMATION_UNKNOWN(-153, "Unknown type of transformation"),
        CONVERTER_TRANSFORMATION_XSLT_NOT_VALID(-154, "XSLT transformation file is not valid"),
        CONVERTER_TRANSFORMATION_XRECHNUNG_VISUALIZATION(-155, "Unable to apply XRechnung visualization"),
        CONVERTER_TRANSFORMATION_XRECHNUNG_UNKNOWN_FORMAT(-156, "Unable to detect XRechnung data file type"),
        CONVERTER_UNABLE_TO_READ_METADATA(-157, "Unable to read metadata information for the file"),
        CONVERTER_UNABLE_TO_LOAD_IMAGE(-158, "Unable to read the image, because no image reader is available for the file format"),
        CONVERTER_EXTERNAL_PROCESS_IO_ERROR_2(-159, "IO error in external process '{}'"),
        CONVERTER_CHROMIUM_PROCESS_ERROR(-160, "Execution error in external '{}' process: '{}'"),

        /**
         * Invalid source URL
         */
        URLCONVERTER_INVALID_SOURCE_URL(-205, "Invalid source URL: {}"),
        /**
         * not an absolute URL
         */
        URLCONVERTER_NOT_AN_ABSOLUTE_URL(-207, "Not a absolute URL"),
        /**
         * cannot be created, see log file
         */
        URLCONVERTER_UNABLE_TO_CREATE_PDF_FILE(-212, "Unable to convert HTML content into a PDF document"),

        /**
         * Invalid parameter
         */
        URLCONVERTER_PARAMETER_ERROR(-215, "Invalid parameter"),

        URLCONVERTER_EXTERNAL_PROCESS_IO_ERROR(-224, "External IO error"),

        URLCONVERTER_EXTERNAL_PROCESS_EXCEPTION(-225, "External process exception"),

        /**
         * Unknown exitcode for external process
         */
        URLCONVERTER_EXTERNAL_PROCESS_UNKNOWN_EXITCODE(-226, "Unknown exit code of external application"),

        URLCONVERTER_EXTERNAL_PROCESS_PRINT_ERROR(-227, "Unable to convert HTML content"),

        /**
         * Unexpected exception while signing
         */
        SIGNATURE_UNEXPECTED_SIGN_EXCEPTION(-300, "Unexpected sign exception"),
        /**
         * Key not found
         */
        SIGNATURE_KEY_NOT_FOUND(-311, "Unable to sign file: key not found"),
        /**
         * Unable to parse PEM content
         */
        SIGNATURE_PEM_PARSE_ERROR(-312, "Unable to get certificates and keys from PEM content"),
        /**
         * No certificates available
         */
        SIGNATURE_NO_CERTIFICATE_AVAILABLE(-313, "Unable to sign file: no certificate available"),
        /**
         * Certificate type not supported
         */
        SIGNATURE_NOT_A_X509_CERTIFICATE(-314, "Unable to sign file: not a X509 certificate"),
        /**
         * Too many certificates with keys
         */
        SIGNATURE_TOO_MANY_X509_CERTIFICATES(-315,
            "Too many certificates: exactly one certificate with public and private key is required"),
        /**
         * No pdf document
         */
        SIGNATURE_NOT_A_PDF_FILE(-321, "Unable to sign file: not a pdf file"),
        /**
         * No private key, no sign
         */
        SIGNATURE_NO_PRIVATE_KEY_AVAILABLE(-322, "Unable to sign file: no private key available"),
        /**
         * Unable to access TSA server
         */
        SIGNATURE_TSA_ACCESS_SERVER(-323, "Unable to use the TSA server: {}"),
        /**
         * Certificate (cert or chain) not valid
         */
        SIGNATURE_CERTIFICATE_NOT_VALID(-327, "Certificate is not valid (not in validity period)"),
        /**
         * Invalid page number
         */
        SIGNATURE_INVALID_PAGE_NUMBER(-328, "Invalid page number"),
        /**
         * Invalid certification operation
         */
        SIGNATURE_INVALID_OPERATION(-329, "Invalid signature operation"),

        /**
         * Access to private key failed
         */
        SIGNATURE_PRIVATE_KEY_ACCESS_ERROR(-330, "Private key access error ({})"),

        /**
         * Unable to access HSM via PKCS#11
         */
        SIGNATURE_PKCS11_ACCESS_ERROR(-331, "PKCS#11 keystore access error ({})"),

        /**
         * Unable to write the document after removing its signatures
         */
        SIGNATURE_REMOVE_WRITE_ERROR(-332, "An error occurred, when writing a document, after removing it\u00b4s signatures."),

        /**
         * The signature to remove was not found
         */
        SIGNATURE_NOT_FOUND_FOR_REMOVAL(-333, "The signature that should have been removed, could not be found."),

        /**
         * A second certifying signature is not allowed
         */
        SIGNATURE_RECERTIFICATION_NOT_ALLOWED(-334,
            "A certifying signature must be unique in the document, adding another certifying signature is forbidden."),
        /**
         * PDF/A Converter - unable to convert
         */
        PDFA_UNABLE_TO_CONVERT(-400, "Unable to convert document into requested PDF/A format"),

        /**
         * Invalid parameter from CLI
         */
        PDFA_COMMAND_LINE(-402, "Invalid argument on the PDF/A converter command line"),
        /**
         * Unknown error from the external converter
         */
        PDFA_UNKNOWN_ERROR(-404, "Unknown error from external converter application"),
        /**
         * Invalid license for the PDF/A converter
         */
        PDFA_LICENSE_NOT_VALID(-405, "Invalid license for PDF/A converter"),
        /**
         * Unable to read - permission error - wrong structure
         */
        PDFA_FILE_COULD_NOT_BE_OPENED(-406, "Unable to read source PDF document for PDF/A conversion"),
        /**
         * Unable to write
         */
        PDFA_FILE_COULD_NOT_BE_SAVED(-408, "Unable to save converted PDF/A document"),

        PDFA_INVALID_LEVEL_FOR_ZUGFERD(-409, "Not a valid PDF/A level for ZUGFeRD"),
        PDFA_ZUGFERD_SCHEMA_VALIDATION_ERROR(-410, "Unable to validate XML document against the ZUGFeRD schema"),
        PDFA_ZUGFERD_INVALID_XML_FILE(-411, "Invalid XML syntax in ZUGFeRD file"),
        PDFA_ZUGFERD_UNABLE_TO_STORE_XML_FILE(-412, "Unable to store ZUGFeRD XML file inside the PDF document"),

        PDFA_REPORT_ACCESS_ERROR(-413, "Unable to read the PDF/A report file"),
        PDFA_UNKNOWN_OPERATION(-414, "Unknown PDF/A operation"),
        PDFA_REPORT_SAVE_ERROR(-415, "Unable to save the PDF/A report file"),

        /**
         * No Operation in toolbox selected
         */
        TOOLBOX_NO_OPERATION_SELECTED(-500, "No Web service operation selected"),

        /**
         * Unable to encrypt document
         */
        TOOLBOX_SECURITY_UNABLE_TO_ENCRYPT_DOCUMENT(-523, "Unable to encrypt the document"),

        TOOLBOX_SECURITY_CERTIFICATE_FAILURE(-524, "Unable to encrypt the document using the given certificate"),

        TOOLBOX_SECURITY_ACCESS_RECIPIENT_UNCLEAR(-525, "One valid recipient certificate must be selected"),

        TOOLBOX_SECURITY_ACCESS_RECIPIENT_INVALID(-526, "The set recipient certificate seems to be invalid"),

        TOOLBOX_SECURITY_CERTIFICATE_NOT_VALID(-527, "Certificate is not valid (not in validity period)"),
        /**
         * Unable to create zip file
         */
        TOOLBOX_SPLIT_UNABLE_TO_CREATE_ZIP(-585, "Unable to add PDF document to ZIP file"),
        /**
         * it is not allowed to create/copy a pdf without pages
         */
        TOOLBOX_SPLIT_NO_PAGES_TO_SPLIT(-586, "Selection returns empty content"),

        TOOLBOX_SPLIT_IO_ERROR(-587, "Document's content could not be read"),


        /**
         * Unable to merge documents
         */
        TOOLBOX_MERGE_UNABLE_TO_INSERT_PAGES(-621, "Unable to insert pages into PDF document"),
        /**
         * No file to merge
         */
        TOOLBOX_MERGE_NO_FILE_TO_MERGE(-622, "No file to merge"),

        TOOLBOX_MERGE_UNABLE_TO_ACCESS_DOCUMENT(-623, "Unable to access the source PDF document"),
        TOOLBOX_MERGE_UNABLE_TO_ACCESS_SOURCE_ZIP(-624, "Unable to access the source ZIP file"),
        TOOLBOX_MERGE_UNABLE_TO_READ_INPUT_ZIP(-625, "Unable to read the source ZIP file"),
        TOOLBOX_MERGE_NO_PAGES_TO_MERGE(-626, "No pages to merge"),
        TOOLBOX_MERGE_NOT_A_PDF(-627, "Document is not a PDF document"),
        TOOLBOX_MERGE_NO_FILES_IN_ZIP(-629, "ZIP file contains no files to merge"),
        TOOLBOX_MERGE_PDF_SYNTAX_ERROR(-632, "A syntax error has been found in one of the given documents"),
        TOOLBOX_MERGE_ZIP_REQUIRED(-633, "This mode requires a ZIP archive as it's source file"),

        /**
         * Unable to create ZIP stream for the exported images
         */
        TOOLBOX_IMAGE_UNABLE_TO_CREATE_ZIP_STREAM(-641, "Unable to create ZIP file"),

        TOOLBOX_IMAGE_UNABLE_TO_SAVE(-642, "Unable to save image file"),

        TOOLBOX_IMAGE_UNABLE_TO_SAVE_IO_ERROR(-643, "Image export IO error"),

        TOOLBOX_IMAGE_UNABLE_TO_SAVE_ZIP_IO_ERROR(-644, "ZIP file IO error"),

        /**
         * No pages to export
         */
        TOOLBOX_IMAGE_NO_PAGES_TO_EXPORT(-646, "No pages to export"),

        /**
         * Meta data update
         */
        TOOLBOX_IMAGE_METADATA_UPDATE(-647, "Unable to update metadata of the image"),

        TOOLBOX_IMAGE_NO_IMAGE_WRITER(-648, "No export filter for the image format"),

        TOOLBOX_IMAGE_UNKNOWN_TYPE(-649, "Unknown image type"),

        TOOLBOX_IMAGE_MAX_SIZE_EXCEEDED(-650, "The image dimensions exceed the maximum image size"),

        TOOLBOX_IMAGE_REDUCE_FILE_SIZE(-651, "Unable to reduce the file size to the requested maximum"),

        /**
         * Unable to print document
         */
        TOOLBOX_PRINT_UNABLE_TO_PRINT_DOCUMENT(-660, "Unable to print the PDF document"),

        /**
         * The operation wants to access a page , that is out of the documents page range while asking for the page
         * count
         */
        TOOLBOX_PRINT_INVALID_PAGE_RANGE(-661, "No pages selected"),

        TOOLBOX_PRINT_INVALID_NUMBER_OF_COPIES(-662, "Invalid number of copies"),

        TOOLBOX_PRINT_PRINTER_NOT_FOUND(-664, "Printer not found"),

        TOOLBOX_PRINT_SECURITY_EXCEPTION(-665, "Print operation with PDF document not allowed"),

        TOOLBOX_PRINT_ILLEGAL_ARGUMENT(-666, "Illegal argument for print operation"),

        /**
         * Invalid duration given for the options toolbox
         */
        TOOLBOX_OPTIONS_INVALID_DURATION(-670, "A selected duration is invalid"),

        /**
         * Unable to create a XObject for the document
         */
        TOOLBOX_OPTIONS_XOBJECT_CREATION_FAILURE(-671, "A valid XObject could not be created"),

        /**
         * Unable to create XObject metadata
         */
        TOOLBOX_OPTIONS_METADATA_UPDATE(-672, "The XObject's metadata could not be created"),
        /**
         * Unable to remove XObject
         */
        TOOLBOX_OPTIONS_UNABLE_TO_REMOVE_XOBJECT(-673, "A XObject could not be removed"),
        /**
         * Unable to add xobject to document since the given document seems to already contain a XObject with the given
         * key name
         */
        TOOLBOX_OPTIONS_DOCUMENT_XOBJECT_COLLISION(-674, "The document does already contain a unique XObject"),

        TOOLBOX_OPTIONS_PAGE_INTERVAL_ERROR(-675, "Invalid page interval specified"),

        TOOLBOX_OPTIONS_LOADING_FONT_FAILED(-676, "A required font could not be loaded"),

        TOOLBOX_OPTIONS_UNKNOWN_BOX_TYPE(-677, "Invalid box type specified"),

        TOOLBOX_OPTIONS_FONT_ENCODING_FAILED(-678, "The text contains unencodable content - possibly a missing glyph."),

        /**
         * Unable to add watermark
         */
        TOOLBOX_WATERMARK_UNABLE_TO_DRAW_WATERMARK(-680, "Unable to draw watermark"),

        /**
         * Unable to get font for watermark
         */
        TOOLBOX_WATERMARK_UNABLE_TO_GET_FONT(-681, "Unable to load font file"),
        /**
         * Invalid Image data for watermark
         */
        TOOLBOX_WATERMARK_INVALID_IMAGE_DATA(-682, "Image data is not valid"),

        /**
         * No image as stream for a watermark is specified
         */
        TOOLBOX_WATERMARK_NO_IMAGE_AVAILABLE(-683, "No image for watermark specified"),

        TOOLBOX_WATERMARK_UNABLE_TO_GET_FONT_METRICS(-685, "Unable to get font metrics"),

        /**
         * Unable to find a font by it's name or alias
         */
        TOOLBOX_WATERMARK_UNABLE_TO_FIND_FONT(-686, "Unable to find the font by it's font family name"),
        /**
         * Font type not allowed
         */
        TOOLBOX_WATERMARK_FONT_FORMAT_NOT_ALLOWED(-687, "Font format is not supported"),
        /**
         * Text contains chars which are not supported by the selected font.
         */
        TOOLBOX_WATERMARK_INVALID_CHAR_IN_TEXT(-688, "The text contains a character which isn't supported by the font"),
        /**
         * unknown
         */
        TOOLBOX_WATERMARK_UNKNOWN_TYPE(-689, "Unknown watermark type"),

        TOOLBOX_WATERMARK_UNABLE_TO_USE_HELVETICA_FONT(-690, "Unable to use default font 'Helvetica'"),

        OCR_INVALID_LANGUAGE_PARAMETER(-701, "Unsupported language for the external OCR engine"),
        OCR_EXTERNAL_PROCESS_UNKNOWN_EXITCODE(-702, "Unknown exit code of the external OCR engine"),
        OCR_EXTERNAL_PROCESS_INIT_ERROR(-703, "Invalid command line parameter for the external OCR engine"),
        OCR_UNABLE_TO_FIND_IMAGE(-707, "Unable to access or read the source image file"),
        OCR_UNABLE_TO_ADD_PAGE_AS_IMAGE(-708, "Unable to add image as new page into the PDF document"),
        OCR_UNKNOWN_IMAGE_FORMAT(-709, "Unknown image format of the source image file"),
        OCR_UNABLE_TO_ADD_LAYER(-710, "Unable to add a new text layer to the PDF document"),
        OCR_IMAGE_FORMAT_NOT_SUPPORTED(-712, "File format of the source document is not supported"),
        OCR_IMAGE_DPI_TO_LOW(-713, "DPI resolution of the source image is to low"),
        OCR_PDF_CONTAINS_TEXT(-714, "PDF document contains only pages with text"),
        OCR_UNSUPPORTED_CHARACTER(-715, "Unsupported character in the text detected"),
        OCR_ADD_TEXT(-716, "Unable to add text to the PDF layer"),
        OCR_NO_IMAGE_WRITER(-717, "No valid image writer found"),
        OCR_IMAGE_EXTRACT(-718, "Unable to extract images for the pages from the PDF document"),
        OCR_NON_BALANCED_PAGES(-719, "The number of pages in the PDF document differs from the image pages"),
        OCR_HOCR_PARSER(-720, "Unable to parse the HOCR output of the external OCR engine"),
        OCR_WARNING_TOO_FEW_CHARACTERS(-721, "The number of characters is insufficient for OCR"),
        OCR_WARNING_INVALID_RESOLUTION(-722, "The resolution claimed by the image is either invalid or could not be confirmed"),

        TOOLBOX_EXTRACTION_UNABLE_TO_GET_CONTENT(-800, "Unable to extract content from the PDF document"),
        TOOLBOX_EXTRACTION_UNKNOWN_MODE(-801, "Unknown extraction mode"),
        TOOLBOX_EXTRACTION_UNABLE_TO_BUILD_XML_CONTENT(-802, "Unable to build XML content"),
        TOOLBOX_EXTRACTION_UNABLE_TO_WRITE_XML(-803, "Unable to write XML content"),
        TOOLBOX_EXTRACTION_UNSUPPORTED_FILE_FORMAT(-804, "The given file format is not supported in this context."),
        TOOLBOX_XMP_INVALID_JSON_STRUCTURE(-900, "Data structure (JSON data) is not valid"),
        TOOLBOX_XMP_NOT_A_JSON_ARRAY(-901, "Data structure has no JSON data array"),
        TOOLBOX_XMP_INVALID_JSON_PROPERTY_VALUE(-902, "Invalid JSON data type"),
        TOOLBOX_XMP_INVALID_JSON_PROPERTY_STRUCTURE(-903, "Invalid JSON structure"),
        TOOLBOX_XMP_INVALID_PROPERTY_STRUCTURE(-904, "Invalid data structure"),
        TOOLBOX_XMP_UNABLE_TO_GET_PDF_METADATA(-905, "Unable to extract the PDF metadata from the document"),
        TOOLBOX_XMP_UNABLE_TO_GET_PDFA_METADATA(-906, "Unable to get the PDF/A metadata from the document"),
        TOOLBOX_XMP_UNABLE_TO_UPDATE_METADATA(-907, "Unable to update the metadata of the document"),
        TOOLBOX_XMP_INCOMPLETE_SETTINGS(-911, "Incomplete settings"),

        TOOLBOX_FORMS_UNKNOWN_MODE(-1000, "Unknown mode form mode"),
        TOOLBOX_FORMS_NOT_A_FORM(-1001, "PDF document is not a form"),
        TOOLBOX_FORMS_NO_XFA(-1002, "PDF is not a XFA form"),
        TOOLBOX_FORMS_UNABLE_TO_EXTRACT_CONTENT(-1003, "Unable to extract form content"),
        TOOLBOX_FORMS_UNABLE_TO_IMPORT_CONTENT(-1004, "Unable to import data into form"),
        TOOLBOX_FORMS_RENDER_PROBLEM(-1005, "Unable to flatten the PDF document"),
        TOOLBOX_FORMS_UNABLE_TO_EXTRACT_XFA_CONTENT(-1006, "Document has no XFA content"),
        TOOLBOX_FORMS_INVALID_XFA_STRUCTURE(-1007, "XFA content has invalid structure."),
        TOOLBOX_FORMS_INVALID_FIELD(-1008, "Unknown or unsupported field type"),
        TOOLBOX_FORMS_NO_ACROFORM(-1009, "This is not an AcroForm"),
        TOOLBOX_FORMS_INVALID_STRUCTURE(-1010, "XML data content has invalid structure."),
        TOOLBOX_FORMS_UNABLE_TO_FIND_XML_DATA(-1011, "Unable to find data node in XML content"),
        TOOLBOX_FORMS_UNABLE_TO_FIND_XFA_DATA(-1012, "Unable to find data node in XFA content"),
        TOOLBOX_FORMS_UNABLE_TO_UPDATE_XFA(-1013, "Unable to update XFA content in the PDF document"),
        TOOLBOX_FORMS_FLATTEN_NOT_POSSIBLE(-1014, "Flatten for a 'dynamic XFA' form is not supported"),
        TOOLBOX_FORMS_NAMESPACE_NOT_DEFINED(-1015, "XML data file does not contain a valid namespace definition"),
        TOOLBOX_FORMS_INVALID_FIELD_VALUE(-1016, "Not allowed value for a field"),
        TOOLBOX_FORMS_UNKNOWN_TYPE(-1017, "Unknown forms operation"),
        TOOLBOX_FORMS_NO_DATA_FOR_IMPORT(-1018, "No data for import"),

        TOOLBOX_ATTACHMENT_UNKNOWN_MODE(-1100, "Unknown mode for attachment operation"),
        TOOLBOX_ATTACHMENT_SOURCE_FILE_ACCESS_FAILURE(-1101, "Unable to access the PDF document"),

        TOOLBOX_ANNOTATION_INVALID_OPTION_VALUE(-1200, "Unknown mode for the annotation operation"),
        TOOLBOX_ANNOTATION_SOURCE_FILE_ACCESS_FAILURE(-1201, "Unable to access the PDF document"),
        TOOLBOX_ANNOTATION_INVALID_FONT_SELECTION(-1202, "Unable to find the selected font."),
        TOOLBOX_ANNOTATION_UNSUPPORTED_FONT_FORMAT(-1203, "The selected font format is not supported."),
        TOOLBOX_ANNOTATION_FONT_LOAD_ERROR(-1204, "The selected font could not be loaded."),
        TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR(-1205, "Creating the annotations content failed."),
        TOOLBOX_ANNOTATION_INVALID_DATA(-1206, "Appearance data is not valid"),
        TOOLBOX_ANNOTATION_RUBBER_STAMP_NO_DATA_AVAILABLE(-1207, "No data for rubber stamp specified"),
        TOOLBOX_ANNOTATION_REPLY_PAGE_INVALID(-1208, "Either the page selection is invalid, or the page does not match the annotation, that shall be replied to."),
        TOOLBOX_ANNOTATION_REPLY_ANNOTATION_SELECTION_FAILURE(-1209, "The annotation to reply to, could not be found."),
        TOOLBOX_ANNOTATION_INVALID_REPLY_TARGET(-1210, "The selected annotation can not be replied to."),
        TOOLBOX_ANNOTATION_MISSING_APPEARANCE(-1211, "When creating an 'unnamed' annotation, you should provide an appearance for that annotation."),
        TOOLBOX_ANNOTATION_SVG_INITIALIZATION_FAILURE(-1212, "The SVG conversion could not be initialized."),

        TOOLBOX_MOVE_INVALID_TARGET_PAGE(-1300, "The target page is not within the bounds of the document."),
        TOOLBOX_MOVE_UNSTABLE_TARGET_PAGE(-1301, "The target page must not be contained in the selection of moved pages."),

        TOOLBOX_OUTLINE_UNSUPPORTED_MEDIA_FORMAT(-1400, "A media object has an unsupported format."),
        TOOLBOX_OUTLINE_INVALID_OUTLINE_DATA(-1401, "The outline data is erroneous."),

        TOOLBOX_REDACT_UNKNOWN_FONT(-1500, "Font determination failed for a redacted page."),

        TOOLBOX_REDACT_READ_ERROR(-1501, "Redaction failed, unprocessable document content."),

        TOOLBOX_REDACT_WRITE_ERROR(-1502, "Document translation failed."),

        TOOLBOX_SCALE_INVALID_MODE(-1600, "Unknown mode for the scale operation."),

        TOOLBOX_SCALE_WRITE_ERROR(-1601, "Failed to adapt page content stream."),

        TOOLBOX_COMPRESS_INVALID_MODE(-1700, "Unknown mode for the compress operation"),

        TOOLBOX_TRANSCRIBE_INVALID_MODE(-1800, "Unknown mode for the transcribe operation."),
        TOOLBOX_TRANSCRIBE_ERROR(-1801, "Failed to transcribe the document."),
        TOOLBOX_TRANSCRIBE_REPORT_ERROR(-1802, "Failed to write operation report."),

        BARCODE_UNKNOWN_MODE(-2000, "Unknown mode for the barcode operation"),
        BARCODE_UNKNOWN_FORMAT(-2001, "Unknown barcode format"),
        BARCODE_ILLEGAL_ARGUMENT(-2003, "Illegal argument for the barcode operation"),
        BARCODE_OUTPUT_CREATION_FAILED(-2006, "Unable to create barcode detection content file"),
        BARCODE_FILE_UNREADABLE(-2008, "Unable to read PDF document"),
        BARCODE_ILLEGAL_HEIGHT(-2009, "Illegal height value for the barcode"),
        BARCODE_ILLEGAL_WIDTH(-2010, "Illegal width value for the barcode"),
        BARCODE_INVALID_SCAN_AREA(-2011, "Invalid area for barcode detection"),
        BARCODE_INVALID_CONTENT(-2012, "Invalid data structure{}"),
        BARCODE_INVALID_PAGE_NUMBER(-2013, "Invalid page number"),
        /**
         * SharePoint was - unable to handle request - method call failed in sharpoint - internal server error - internal
         * exception from sharepoint object - http exception
         */
        CONVERTER_SHAREPOINT_WAS_OTHER(-2100, "Unknown error"),
        /**
         * SharePoint was unable to convert document
         */
        CONVERTER_SHAREPOINT_WAS_UNABLE_TO_CONVERT(-2101, "Unable to convert document"),

        /**
         * Not allowed format in sharepoint
         */
        CONVERTER_SHAREPOINT_WAS_FORMAT_NOT_ALLOWED(-2102, "Document format not allowed"),

        /**
         * Unsupported format in SharePoint
         */
        CONVERTER_SHAREPOINT_WAS_FORMAT_NOT_SUPPORTED(-2103, "Document format not supported"),

        /**
         * WEBSERVICE_ERROR
         */
        CONVERTER_SHAREPOINT_WEBSERVICE_ERROR(-2110, "Unknown exception in Web service call"),


        /**
         * WEBSERVICE_UNHANDLED_EXCEPTION
         */
        CONVERTER_SHAREPOINT_WEBSERVICE_UNHANDLED_EXCEPTION(-2111, "Unhandled exception in Web service call"),

        /**
         * SOAP_UNHANDLED_EXCEPTION
         */
        CONVERTER_SHAREPOINT_SOAP_UNHANDLED_EXCEPTION(-2112, "Unhandled exception in SOAP message"),

        /**
         * UNHANDLED_EXCEPTION
         */
        CONVERTER_SHAREPOINT_UNHANDLED_EXCEPTION(-2113, "Unhandled exception"),

        /**
         * WSDL: Unable to get WSDL descriptor file URL
         */
        CONVERTER_SHAREPOINT_WSDL_UNABLE_TO_GET(-2120, "Unable to access Web service endpoint"),
        /**
         * WSDL file could not be accessed - no XML data
         */
        CONVERTER_SHAREPOINT_WSDL_NO_XML(-2121, "Web service endpoint returns no valid XML"),
        /**
         * WSDL: endpoint address could not be found
         */
        CONVERTER_SHAREPOINT_WSDL_ENDPOINT_ADDRESS(-2122, "Unable to access Web service address"),

        CONVERTER_SHAREPOINT_WSDL_USER_AUTHENTICATION(-2123, "Unable to authenticate at Web service endpoint"),

        /**
         * Invalid URL for webservice
         */
        CONVERTER_SHAREPOINT_INVALID_URL(-2130, "No valid URL for Web service defined"),

        /**
         * Source file could not be accessed
         */
        CONVERTER_SHAREPOINT_UNABLE_TO_READ_SOURCE_FILE(-2131, "Unable to read source file"),
        /**
         * Destination file could not be accessed
         */
        CONVERTER_SHAREPOINT_UNABLE_TO_READ_TARGET_FILE(-2132, "Unable to read return data stream"),
        /**
         * No data in stream
         */
        CONVERTER_SHAREPOINT_NO_RETURN_DATA(-2133, "Web service returned no data in stream"),
        /**
         * Sharepoint bridge is not available
         */
        CONVERTER_SHAREPOINT_NOT_AVAILABLE(-2134, "SharePoint bridge is not available"),

        CONVERTER_SHAREPOINT_ONLINE_PARAMETER_ERROR(-2200, "Wrong configuration parameters: {}"),

        CONVERTER_SHAREPOINT_ONLINE_TOKEN_ERROR(-2201, "Access token for authorization cannot be retrieved: {}"),

        CONVERTER_SHAREPOINT_ONLINE_SITE_ERROR(-2202, "Unable to find the site '{}'"),

        CONVERTER_SHAREPOINT_ONLINE_ACCESS_ERROR(-2203, "Unable to access the site: {}"),

        CONVERTER_SHAREPOINT_ONLINE_WRITE_ERROR(-2204, "Unable to write conversion result"),

        CONVERTER_SHAREPOINT_ONLINE_NOT_AVAILABLE(-2234, "SharePoint bridge is not available"),

        /**
         * Office Bridge: Format is unknown
         */
        CONVERTER_OFFICE_UNKNOWN_FORMAT(-2500, "Unknown file format"),

        /**
         * Office Bridge: OLE exception has occurred
         */
        CONVERTER_OFFICE_OLE_EXCEPTION(-2501, "Exception during OLE communication"),

        /**
         * Wrong configuration parameters - Office Bridge
         */
        CONVERTER_OFFICE_PARAMETER_ERROR(-2502, "Invalid parameter for Office Bridge"),

        /**
         * Wrong file format - Office Bridge
         */
        CONVERTER_OFFICE_PARAMETER_WRONG_FILE_FORMAT(-2503, "Wrong file format"),

        /**
         * Initialization of the OLE server has not been performed
         */
        CONVERTER_OFFICE_UNABLE_TO_INITIALIZE_OLE_SERVER(-2504, "Unable to initialize the OLE server"),
        /**
         * Unable to get a lock for a OLE server thread
         */
        CONVERTER_OFFICE_UNABLE_TO_GET_THREAD_LOCK(-2505, "Unable to get a free thread lock for the OLE server"),
        /**
         * Unable to get thread
         */
        CONVERTER_OFFICE_UNABLE_TO_GET_THREAD(-2506, "Unable to get a free thread"),

        /**
         * Office Bridge is not available
         */
        CONVERTER_OFFICE_NOT_AVAILABLE(-2507, "Office Bridge is not available."),

        CONVERTER_OFFICE_NOT_ENOUGH_EXECUTION_TIME(-2508,
            "Office Bridge cannot be executed because the remaining execution time is too short."),

        WEBSERVICE_SESSION_TOKEN_INVALID_SIGNATURE(-9000,
            "The token signature is invalid and does not match the locally calculated signature. The validity of the token cannot be confirmed and therefore is not trusted."),

        WEBSERVICE_SESSION_TOKEN_WRONG_FORMAT(-9001, "Token has wrong format: {}"),

        WEBSERVICE_SESSION_TOKEN_INCORRECT_CLAIM(-9002, "Token with incorrect claim: {}"),

        WEBSERVICE_SESSION_TOKEN_NOT_PROVIDED(-9003, "Token not provided"),

        WEBSERVICE_SESSION_TOKEN_NOT_PRIVATE_KEYS(-9004, "No private keys available to sign the token."),

        WEBSERVICE_SESSION_TOKEN_NOT_REFRESH(-9005, "Token is not a refresh token."),

        WEBSERVICE_SESSION_TOKEN_UNKNOWN_FLOW(-9006, "The OAuth flow has not been defined in the provider configuration."),

        WEBSERVICE_SESSION_TOKEN_PROVIDER_NOT_FOUND(-9007, "Token provider not found."),

        WEBSERVICE_SESSION_TOKEN_SIGN_ERROR(-9008, "Unable to sign the token."),


        ARCHIVE_INIT(-10000, "Unable to initialize archive"),

        ARCHIVE_IO(-10001, "Archive read/write error"),

        ARCHIVE_UNABLE_TO_EXTRACT_CONTENT(-10002, "Unable to extract file content from archive"),

        ARCHIVE_PASSWORD(-10003, "Unable to extract file content from archive, because a valid password is required"),

        ARCHIVE_COMPRESSION_NOT_SUPPORTED(-10004, "Archive compression not supported"),

        ARCHIVE_ENCRYPTION_NOT_SUPPORTED(-10005, "Archive encryption not supported"),

        ARCHIVE_MARK_IS_NOT_SUPPORTED(-10006, "Mark is not supported by the archive stream");

        /**
         * an enum default value
         */
    public static final Error OK = NONE;
        /**
         * the code the enum is representing
         */
    private final int code;

    /**
     * Most errors return without additional informations. Some errors are returned with additional informations what
     * does cause problems (unknown color space, damaged graphics, unknown encoding,...)
     */
    private final String message;

    /**
     * Constructor for enum constant.
     *
     * @param code        to set
     * @param message for messages
     */
    Error(final int code, final String message) {
        // The code is the stable numeric identity used by getName(int) and written as the "code"
        // JSON property. Renumbering a released constant changes what clients receive and what
        // getName(int) maps a stored code back to.
        this.code = code;
        // Stored exactly as given, including any "{}" placeholders, for example in
        // UNABLE_TO_LOAD_CONTENT_FROM_URI or ADMIN_LDAP_NAMING_ERROR. This class never fills them
        // in, so they reach getMessage() unchanged.
        this.message = message;

    }

    /**
     * Require the enum constant for an error code
     *
     * @param errorCode is the id
     *
     * @return the enum constant, or UNKNOWN_EXCEPTION if no constant has the code
     */
    public static Error getName(final int errorCode) {
        // Linear scan over every constant in declaration order. values() returns a fresh copy of
        // the constant array on each call, so every lookup allocates and costs time proportional
        // to the number of constants. If two constants ever shared a code, only the first one
        // declared could be returned here.
        for (Error error : values()) {
            // Codes are compared as plain ints. Apart from NONE (0), every code in the table is
            // negative, so a positive argument never matches and always falls through to
            // UNKNOWN_EXCEPTION.
            if (error.getCode() == errorCode) {
                // Returns the existing singleton constant, so callers may compare the result with
                // == against any constant.
                return error;
            }
        }
        // Any code with no matching constant maps to UNKNOWN_EXCEPTION (-1), and this method never
        // returns null. A caller can't tell a genuine -1 from an unrecognised code, such as -14 or
        // -24, which fall in gaps of the table. Looking up the result's getCode() therefore
        // doesn't always give back the code that was passed in.
        return UNKNOWN_EXCEPTION;
    }

    // Because the enum is serialized with JsonFormat.Shape.OBJECT, Jackson writes each constant as
    // an object with its annotated getters. This produces "description", "code" and "name"
    // properties instead of the bare constant name. Renaming this property changes the JSON seen
    // by every client.
    @JsonProperty("description")
    public String getMessage() {
        // Maps a null message to an empty string, so the "description" property and Java callers
        // never receive null. Any "{}" placeholders are returned literally and must be substituted
        // by the caller if wanted.
        return message == null ? "" : message;
    }

    // Exposed as the "code" JSON property. Together with "name" it identifies the error, and
    // clients may key on either value.
    @JsonProperty("code")
    public int getCode() {
        // Returns the value fixed in the constructor. This is the same value getName(int) matches
        // against, so for any constant e, getName(e.getCode()) returns e as long as no earlier
        // constant shares its code.
        return code;
    }

    // Exposed as the "name" JSON property. This instance method overloads the static getName(int)
    // lookup; the two differ only by parameter list, so calls are resolved by whether an int
    // argument is passed.
    @JsonProperty("name")
    public String getName() {
        // Returns the declared constant identifier, for example "PDF_READ_ZERO_SIZE", which
        // Enum.valueOf accepts to get the constant back. Renaming a constant changes this JSON
        // value even when its code stays the same.
        return name();
    }

}
