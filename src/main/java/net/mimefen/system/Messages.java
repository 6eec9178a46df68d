package net.mimefen.system;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 *
 * Messages for logging and exception.
 *
 */
public final class Messages {

    // ##################################################################################
    // ##                                Server Messages                               ##
    // ##################################################################################

    /**
     * Message shown in the log when the server shutdown starts.
     */
    public static final String SERVER_STARTING_SHUTDOWN = "Starting server shutdown";

    /**
     * Message shown in the log when the server shutdown is finished.
     */
    public static final String SERVER_SHUTDOWN_FINISHED = "Server shutdown finished";

    /**
     * Message shown in the log when a web service was stopped.
     */
    public static final String SERVER_INSTANCE_STOPPED = "Web service '{}' stopped";

    /**
     * Message shown in the log when a web service was started.
     */
    public static final String SERVER_INSTANCE_STARTED = "Web service '{}' with '{}' instance(s) and queue size '{}' started";

    /**
     * Message shown in the log on web service shut down.
     */
    public static final String SERVER_INSTANCE_WAITING = "Waiting for '{}' remaining '{}' instance(s)";

    /**
     * Message shown in the log when a web service instance is canceled.
     */
    public static final String SERVER_INSTANCE_CANCELING = "Canceling instance '{}' for job '{}', because {}";

    /**
     * Message shown in the log on web service abort caused by a request interruption
     */
    public static final String SERVER_INSTANCE_INTERRUPTED = "Aborting instance '{}' for job '{}', because the execution was interrupted";

    /**
     * Message shown in the log on web service maximum latency time value exceeded.
     */
    public static final String SERVER_INSTANCE_LATENCY_REACHED = "Stopping instance '{}' for job '{}' because the maximum execution time of '{}' second(s) was reached";

    /**
     * Message shown in the log on web service abort caused by an unhandled exception.
     */
    public static final String SERVER_INSTANCE_UNHANDLED_EXCEPTION = "Stopping instance '{}' for job '{}', because an unhandled exception was detected";

    /**
     * Message shown in the log when a request is rejected because the waiting queue is full.
     */
    public static final String SERVER_INSTANCE_QUEUE_FULL = "Rejecting instance '{}' for job '{}', because the maximum of '{}' waiting requests was reached";

    /**
     * Message shown in debug log about the server platform.
     */
    public static final String SERVER_PLATFORM = "Application runs on '{}' and '{}' architecture of the JVM";

    /**
     * Message shown in info log when the server will be restarted via webservice request.
     */
    public static final String SERVER_RESTART = "Server restart via Web service requested. Server will restart in {} second(s)";
    /**
     * Message shown in debug log on web service start.
     */
    public static final String WEBSERVICE_STARTING = "Starting web service '{}'";

    /**
     * Message shown in debug log on web service shut down.
     */
    public static final String WEBSERVICE_ENDING = "Stopping web service '{}'";

    /**
     * Message shown in debug log on web service abort.
     */
    public static final String WEBSERVICE_TERMINATING = "Aborting web service '{}'";

    /**
     * Message shown in the info log if web service is disabled via the configuration.
     */
    public static final String WEBSERVICE_DISABLED = "Web service '{}' is disabled in the configuration";

    /**
     * Message shown in the info log if the Chromium web service is disabled via the configuration.
     */
    public static final String WEBSERVICE_CHROMIUM_DISABLED = "Chromium bridge is disabled in the configuration. The conversion of HTML content is not possible.";

    /**
     * Message shown if the web service is not allowed according to the license.
     */
    public static final String WEBSERVICE_NOT_LICENSED = "Web service '{}' is not allowed for this license";

    /**
     * Message shown in the log when a security constraint was found for at least one Web service.
     */
    public static final String WEBSERVICE_SECURITY_CONSTRAINT = "Security constraint '{}' for Web services found";

    /**
     * Name of the product.
     */
    public static final String LICENSE_PRODUCT = "mimeFen";


    // ##################################################################################
    // ##                                    Signature                                 ##
    // ##################################################################################

    /**
     * Message shown in debug log about the used keystore file.
     */
    public static final String SERVER_SIGN_KEYSTORE_FILE = "Using global keystore '{}' (type: '{}', entries: '{}')";

    /**
     * Message shown in debug log about a keystore certificate entry.
     */
    public static final String SERVER_SIGN_KEY_CERTIFICATE = "Keystore contains certificate '{}' with alias name '{}'";

    /**
     * Message shown in debug log about a keystore private key entry.
     */
    public static final String SERVER_SIGN_KEY_PAIR = "Keystore contains key pair '{}' with alias name '{}' (private key loaded: {})";

    /**
     * Message shown in log about signing key that will be used as default.
     */
    public static final String SERVER_SIGN_KEY_DEFAULT = "Using alias '{}' as the default certificate";

    /**
     * Message shown in debug log about a loaded key to use for signing.
     */
    public static final String SERVER_SIGN_KEY_LOADED = "Using key '{}' (alias '{}'; private key loaded: {})";

    /**
     * Message shown in info log if no key store is specified in configuration.
     */
    public static final String SERVER_SIGN_NO_KEYSTORE_DEFINED = "No keystore file defined. Creating a generic self signed certificate.";

    /**
     * Message shown in info log about generation of a generic certificate.
     */
    public static final String SERVER_SIGN_CREATE_GENERIC_CERTIFICATE = "Using generic self signed certificate. This certificate is for test purposes only.";

    /**
     * Message shown in info log if a timestamp server is used for signing.
     */
    public static final String SERVER_SIGN_USING_TIMESTAMP_SERVER = "Using the TSA at '{}' which uses certificate '{}'";

    /**
     * Message shown in debug log while searching for available security providers.
     */
    public static final String SERVER_SIGN_AVAILABLE_PROVIDER = "Installed security provider: {} ({}, Version {})";

    /**
     * Message shown in debug log when searching for available card terminals.
     */
    public static final String SERVER_AVAILABLE_CARD_TERMINAL = "Installed card terminal: '{}' (card available: {})";

    /**
     * Takes the installation folder of the PDF/A converter as its only "{}" argument.
     */
    public static final String WEBSERVICE_PDFA_PATH = "Using PDF/A converter installation in '{}'";

    /**
     * Arguments in order: job identifier, then the process exit code.
     */
    public static final String THREAD_PDFA_CONVERTER_ERROR_CODE = "Job {} - PDF/A converter returned with exit code {}";

    /**
     * Takes the ICC profile folder as its only argument.
     */
    public static final String WEBSERVICE_PDFA_ICC_PATH = "Using ICC profiles in folder '{}'";

    /**
     * Takes the font folder as its only argument.
     */
    public static final String WEBSERVICE_PDFA_FONT_PATH = "Using fonts in folder '{}'";

    // ##################################################################################
    // ##                                    Logger                                    ##
    // ##################################################################################

    // pdftoolbox

    public static final String THREAD_TOOLBOX_ENCRYPTING_DOCUMENT = "Job {} - changing encryption of the PDF document";

    /**
     * Every "Job {} - ..." template here expects the job identifier as its first argument and
     * formats as a one-argument message.
     */
    public static final String THREAD_TOOLBOX_UPDATING_DOCUMENT_INFO = "Job {} - updating PDF information";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_SPLITTING_DOCUMENT = "Job {} - splitting PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_REDACTING_DOCUMENT = "Job {} - redacting PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_IMAGING_DOCUMENT = "Job {} - converting PDF document into image file(s)";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_DELETING_DOCUMENT = "Job {} - deleting page(s) in PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_ROTATING_DOCUMENT = "Job {} - rotating page(s) in PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_ANNOTATING_DOCUMENT = "Job {} - operating on annotations of PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_MERGING_DOCUMENT = "Job {} - merging PDF documents";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_OPTIONS_DOCUMENT = "Job {} - changing options in PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_PRINT_DOCUMENT = "Job {} - printing PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_OPTIONS_FORMS = "Job {} - processing PDF form document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_OPTIONS_WATERMARK = "Job {} - adding watermark to PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_OPTIONS_EXTRACTION = "Job {} - extracting content from PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_ADDING_XMP = "Job {} - adding XMP data to the PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_OPTIONS_ATTACHMENT = "Job {} - working on attachments from PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_PORTFOLIO = "Job {} - processing PDF portfolio document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_OUTLINE = "Job {} - changing outline of PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_SCALE_DOCUMENT = "Job {} - scaling pages of a PDF document";

    /**
     * One argument: the job identifier.
     */
    public static final String THREAD_TOOLBOX_COMPRESS_DOCUMENT = "Job {} - compressing content of the document";

    // converter

    public static final String WEBSERVICE_OUTSIDEIN_PATH = "Using OutsideIn installation in '{}'";

    /**
     * Takes the Chromium installation folder as its only argument.
     */
    public static final String WEBSERVICE_CHROMIUM_PATH = "Using Chromium installation in '{}'";

    /**
     * Arguments in order: the Chromium instance, then its port.
     */
    public static final String WEBSERVICE_CHROMIUM_PORT = "Chromium instance '{}' is running on port '{}'";

    /**
     * Same text as the toolbox font message; the constant name is the only way to tell the two
     * apart in code, not in the log.
     */
    public static final String WEBSERVICE_OUTSIDEIN_FONT_PATH = "Using TrueType fonts in folder '{}'";

    /**
     * Same text as the OutsideIn font message, so the log line alone does not show which component
     * it belongs to.
     */
    public static final String WEBSERVICE_TOOLBOX_FONT_PATH = "Using TrueType fonts in folder '{}'";

    /**
     * Three arguments: job identifier, exit code, then a description of that code.
     */
    public static final String THREAD_CONVERTER_ERROR_CODE = "Job {} - OutsideIn returned with exit code {} ({})";

    /**
     * Arguments in order: job identifier, then the exit code.
     */
    public static final String THREAD_CONVERTER_NODE_JS_ERROR_CODE = "Job {} - Node.js returned with exit code {}";

    /**
     * Arguments in order: job identifier, then the exit code.
     */
    public static final String THREAD_CONVERTER_FI_ERROR_CODE = "Job {} - OutsideIn FI returned with exit code {}";

    /**
     * Takes the fallback font name as its only argument.
     */
    public static final String WEBSERVICE_CONVERTER_DEFAULT_FONT = "Using font '{}' as default fallback font";

    /**
     * Takes the bridge URL as its only argument.
     */
    public static final String WEBSERVICE_CONVERTER_SHAREPOINT_URL = "Using SharePoint Bridge at URL '{}'";

    /**
     * Arguments in order: site name, then site id; the id is not quoted.
     */
    public static final String WEBSERVICE_CONVERTER_SHAREPOINT_ONLINE_SITE = "Using SharePoint Online with site '{}' (id: {})";

    /**
     * Takes the Office Bridge installation folder as its only argument.
     */
    public static final String WEBSERVICE_CONVERTER_OFFICE_BRIDGE_PATH = "Using Office Bridge installation in '{}'";

    /**
     * Takes the exit code as its only argument.
     */
    public static final String WEBSERVICE_CONVERTER_OFFICE_BRIDGE_WARNING = "Configuration of the OfficeBridge seems to work in the current execution context, but may cause problems in some other situations (exit code: {})";

    /**
     * Arguments in order: job identifier, then the Chromium exit code.
     */
    public static final String THREAD_URLCONVERTER_ERROR_CODE = "Job {} - Chromium returned with exit code {}";

    // ocr

    public static final String WEBSERVICE_TESSERACT_PATH = "Using Tesseract installation in '{}'";

    /**
     * Takes the ImageMagick installation folder as its only argument.
     */
    public static final String WEBSERVICE_IMAGEMAGICK_PATH = "Using ImageMagick installation in '{}'";

    /**
     * Arguments in order: job identifier, then the Tesseract exit code.
     */
    public static final String THREAD_OCR_ERROR_CODE = "Job {} - Tesseract returned with exit code {}";

    // DEBUG

    public static final String DEBUG_APP_CONTROL_START = "Application control started";

    /**
     * Fixed text with no placeholders.
     */
    public static final String DEBUG_APP_CONTROL_STOP = "Application control stopped";

    /**
     * Fixed text with no placeholders.
     */
    public static final String DEBUG_APP_CONTEXT_START = "Application context initialized";

    /**
     * Fixed text with no placeholders.
     */
    public static final String DEBUG_APP_CONTEXT_STOP = "Application context destroyed";

    // ##################################################################################
    // ##                               SWAGGER DESCRIPTIONS                           ##
    // ##################################################################################

    public static final String SWAGGER_HTTP_STATUS_401 = "Unauthorized access: Token not found (wrong header or format) or token is invalid (e.g. expired, wrong format or type).";

    /**
     * Used as a fixed response description in the API documentation, not as a log template.
     */
    public static final String SWAGGER_HTTP_STATUS_400 = "Invalid data: The specified data has incorrect content, structure or invalid value. Check the specified exception for more information.";

    /**
     * The backticks are markdown for the API documentation view.
     */
    public static final String SWAGGER_HTTP_STATUS_303 = "See Other: The operation was successful, but the result of the call is provided by another endpoint. See the `location` header to get the endpoint that provides the information.";

    /**
     * Describes the "location" header that goes with the 303 response.
     */
    public static final String SWAGGER_HTTP_STATUS_303_LOCATION_DESCRIPTION = "The URI of the server that provides the information. In the endpoint description, specified by `location`, you can find the type of data returned by the URI.";

    // ##################################################################################
    // ##                               Schema Messages                                ##
    // ##################################################################################

    public static final String SCHEMA_LOAD_XSD = "Loading XML schema definitions from '{}'";

    /**
     * Takes the stylesheet location as its only argument.
     */
    public static final String SCHEMA_LOAD_XSL = "Loading XML style definitions from '{}'";

    // ##################################################################################
    // ##                                Template Manager                               ##
    // ##################################################################################

    public static final String TEMPLATE_START = "Loading templates from '{}'";

    /**
     * Takes the template name as its only argument.
     */
    public static final String TEMPLATE_NOT_FOUND = "Unable to find template '{}'";

    // ##################################################################################
    // ##                                File Type Manager                             ##
    // ##################################################################################

    public static final String FILE_TYPE_MANAGER_START = "Loading file type mappings from '{}'";

    // ##################################################################################
    // ##                               Exception Messages                             ##
    // ##################################################################################

    public static final String UNEXPECTED_EXCEPTION = "Unexpected exception";

    /**
     * Takes the web service name as its only argument.
     */
    public static final String UNABLE_TO_START_WEBSERVICE = "Unable to start web service '{}'";

    /**
     * Arguments in order: executable name, then the folder that was searched.
     */
    public static final String UNABLE_TO_FIND_EXECUTABLE = "Unable to find '{}' in '{}'";

    /**
     * Takes the executable name as its only argument.
     */
    public static final String UNABLE_TO_START_EXECUTABLE_MISSING_RIGHTS = "Unable to execute '{}' (missing execution rights)";

    /**
     * Arguments in order: executable name, then the process exit code.
     */
    public static final String UNABLE_TO_START_EXECUTABLE_MISSING_LIBRARIES = "Unable to execute '{}' (process exit code '{}')";

    /**
     * Three arguments: service name, configured instance count, licensed maximum.
     */
    public static final String TO_MANY_INSTANCES_CONFIGURED = "Web service '{}': Configured value ({}) for the number of maximum instances is to high for the current license (allowed: {})";

    /**
     * Arguments in order: keystore type or name, then the cause text.
     */
    public static final String KEYSTORE_ACCESS_ERROR = "Unable to access the '{}' keystore: {}";

    /**
     * Takes the provider configuration as its only argument.
     */
    public static final String KEYSTORE_PKCS11_PROVIDER_ERROR = "Unable to initialize the PKCS#11 provider with the configuration ({})";

    /**
     * Arguments in order: keystore, then the cause text.
     */
    public static final String KEYSTORE_USE_ERROR = "Unable to use '{}' keystore ({})";

    /**
     * Takes the cause text as its only argument.
     */
    public static final String KEYSTORE_ALGORITHM_ERROR = "Unable to use the requested cryptographic algorithm ({})";

    /**
     * Takes the cause text as its only argument.
     */
    public static final String KEYSTORE_CERTIFICATE_ACCESS_ERROR = "Unable to access the certificates in keystore ({})";

    /**
     * Arguments in order: key, then its alias.
     */
    public static final String KEYSTORE_ALIAS_NOT_FOUND = "Unable to find key '{}' (Alias '{}') in keystore";

    /**
     * Three arguments: key, alias, then the cause text.
     */
    public static final String KEYSTORE_KEY_ACCESS_ERROR = "Unable to access key '{}' (Alias '{}') in the keystore ('{}')";

    /**
     * Fixed text with no placeholders.
     */
    public static final String KEYSTORE_KEY_LIST_IS_EMPTY = "Unable to read at least one key from the keystore";

    /**
     * This template uses "%s" rather than "{}", so it must go through String.format; passed to
     * format() in this class the "%s" would stay in the text unchanged.
     */
    public static final String KEYSTORE_GENERIC_CERTIFICATE = "Unable to create a generic certificate (%s)";

    /**
     * Takes the configured profile path as its only argument.
     */
    public static final String ICC_PROFILES_PATH_DOES_NOT_EXISTS = "ICC profile path '{}' does not exists";

    /**
     * Takes the profile path as its only argument.
     */
    public static final String ICC_PROFILES_PATH_CANT_READ = "Unable to read from ICC profile path '{}'";

    /**
     * Takes the profile path as its only argument.
     */
    public static final String ICC_PROFILES_PATH_NO_FILES = "The ICC profile path '{}' does not contain any profile files";

    /**
     * Takes the font path as its only argument.
     */
    public static final String FONT_PATH_DOES_NOT_EXISTS = "Font path '{}' does not exists";

    /**
     * Takes the font path as its only argument.
     */
    public static final String FONT_PATH_CANT_READ = "Unable to read from font path '{}'";

    /**
     * Unlike the Linux variant, this text does not mention subfolders.
     */
    public static final String FONT_PATH_NO_FILES_WINDOWS = "The font path '{}' does not contain any font files";

    /**
     * Takes the font path as its only argument; the text also covers subfolders.
     */
    public static final String FONT_PATH_NO_FILES_LINUX = "The font path '{}' and all sub folders does not contain any font files";

    /**
     * Three arguments in order: total length, allowed maximum, current base path.
     */
    public static final String FONT_PATH_ENTRY_TO_LONG = "The sum ({} characters) of all font paths exceeds the maximum of {} characters. Please configure a base font path (current base path: {}) with less sub paths";

    /**
     * Fixed text with no placeholders.
     */
    public static final String FONT_DEFAULT_FONT_NOT_AVAILABLE = "No default fallback font available";

    /**
     * Takes the mapping source as its only argument.
     */
    public static final String FILE_TYPES_IO_ERROR = "Unable to read file type mappings from '{}'";

    /**
     * Arguments in order: TSA address, then the cause text.
     */
    public static final String TSA_ACCESS_ERROR = "Unable to access TSA or to get a valid timestamp at {} ({})";

    /**
     * Takes the provider name as its only argument.
     */
    public static final String UNABLE_TO_ADD_SECURITY_PROVIDER = "Unable to get the '{}' security provider";

    /**
     * Fixed text with no placeholders.
     */
    public static final String TEMPLATE_MANAGER_FAILED_TO_START = "Unable to initialize the template manager";

    /**
     * Fixed text with no placeholders.
     */
    public static final String WEBSERVICE_SHAREPOINT_URL_INVALID = "SharePoint Bridge URL is not valid";

    /**
     * Ends with a colon, so callers are expected to append the cause text.
     */
    public static final String WEBSERVICE_OFFICE_ERROR = "Unable to convert document via Office Bridge:";

    /**
     * Fixed text with no placeholders.
     */
    public static final String WEBSERVICE_CHROMIUM_ERROR = "Unable to initialize chromium instance";

    /**
     * Takes the schema folder as its only argument.
     */
    public static final String SCHEMA_FOLDER_ERROR = "Unable to access schema folder '{}'";

    /**
     * Takes the schema name as its only argument.
     */
    public static final String SCHEMA_UNABLE_TO_LOAD = "Unable to find all XSD files for schema '{}'";

    /**
     * Takes the schema name as its only argument.
     */
    public static final String SCHEMA_UNABLE_TO_PARSE = "Unable to parse the XSD files for schema '{}'";

    /**
     * Takes the stylesheet language name as its only argument.
     */
    public static final String SCHEMA_UNABLE_TO_LOAD_XSL = "Unable to find all XSL files for the stylesheet language '{}'";

    /**
     * Takes the stylesheet language name as its only argument.
     */
    public static final String SCHEMA_UNABLE_TO_PARSE_XSL = "Unable to parse the XSL files for the stylesheet language '{}'";


    // ##################################################################################
    // ##                                   License                                    ##
    // ##################################################################################

    /**
     * Copyright text.
     */
    static final String LICENSE_COPYRIGHT = "(C) 2008-2025 Example Corp";

    /**
     * Format string for the text shown alongside the licensee.
     */
    static final String LICENSE_LICENSEE = "Licensee       : %s";

    /**
     * Format string for the text shown alongside the licenses serial number.
     */
    static final String LICENSE_SERIAL_NR = "Serial nr.     : %06d";

    /**
     * Format string for the text shown alongside with the product version.
     */
    static final String LICENSE_VERSION_NR = "Version        : %d.%d";

    /**
     * Format string for the text shown alongside the licenses expiration date.
     */
    static final String LICENSE_EXPIRATION_DATE = "Expiration date: %s [%d day(s)]";

    /**
     * Format string for the text shown alongside the maximum allowed instances.
     */
    static final String LICENSE_SERVER_COUNT = "Max. instances : %s";

    /**
     * Format string for the text containing the allowed modules.
     */
    static final String LICENSE_ALLOWED_MODULES = "Modules        : %s";

    /**
     * Text shown when the license contains notice about its usage.
     */
    static final String LICENSE_NOTICE = "License notice : %s";

    /**
     * Text shown when unlimited instances are licensed.
     */
    static final String LICENSE_SERVER_COUNT_UNLIMITED = "unlimited";

    /**
     * Text shown when the license expired.
     */
    static final String LICENSE_HAS_EXPIRED = "LICENSE HAS EXPIRED!";

    /**
     * Text shown when the license is otherwise invalid for the software version.
     */
    static final String LICENSE_NOT_VALID_FOR_VERSION = "LICENSE NOT VALID FOR CURRENT VERSION!";

    /**
     * Text to show when the license is not valid and the demo mode is enabled.
     */
    static final String LICENSE_DEMO_MODE = "RUNNING IN DEMO-MODE!";

    /**
     * Text shown when no license key is set (= demo mode enabled).
     */
    static final String LICENSE_NO_LICENSE_SET = "No license set. Demo mode activated.";

    /**
     * Text shown when the license is not valid for the current product.
     */
    static final String LICENSE_NOT_VALID_FOR_PRODUCT = "The license is not valid for this product.";

    /**
     * Text shown when the licensee is no valid.
     */
    static final String LICENSE_LICENSEE_NOT_VALID = "The licensee doesn't fit for the license key.";

    /**
     * Text shown when the key doesn't have the correct length.
     */
    static final String LICENSE_WRONG_KEY_LENGTH = "License key has invalid length.";

    /**
     * Text shown when the key isn't formatted correctly.
     */
    static final String LICENSE_WRONG_KEY_FORMAT = "License key has invalid format.";

    /**
     * Text shown when the key throws an unknown error. Which should not occur normally.
     */
    static final String LICENSE_UNKNOWN_ERROR = "Unknown error with license key.";

    /**
     * Uses the slf4j MessageFormat engine to create log messages with proper placeholders {}.
     *
     * @param message message template
     * @param argArray table containing the used arguments
     * @return parsed message
     */
    public static String format(String message, Object... argArray) {
        // The template uses slf4j "{}" placeholders, not "%s"; a placeholder with no matching
        // argument is left as literal "{}", and extra arguments are ignored. A Throwable as the
        // last argument is held apart from the message text rather than filling a placeholder.
        FormattingTuple formattingTuple = MessageFormatter.arrayFormat(message, argArray);
        // Only the formatted text is returned; any Throwable captured by the formatter is dropped
        // here, so callers that need the stack trace must pass it to the logger themselves.
        return formattingTuple.getMessage();
    }
}
