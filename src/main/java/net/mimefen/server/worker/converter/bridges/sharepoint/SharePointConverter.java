/*
 * Sends one source file to a SOAP file converter service and writes the returned bytes to the
 * target file, turning every failure into a Result. process builds the client from the configured
 * URL plus the single-WSDL query, opens an MTOM port, reads the whole source into memory and calls
 * processDocument with the file name and an embed-fonts parameter. Faults are split by kind:
 * service faults by their numeric code, SOAP faults by their fault string and transport faults
 * generically, each tagged with the HTTP status found in the response context. httpStatusCode
 * records the outcome of the latest call.
 */
package net.mimefen.server.worker.converter.bridges.sharepoint;

import com.sun.xml.ws.client.ClientTransportException;

import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.Holder;
import jakarta.xml.ws.WebServiceException;
import jakarta.xml.ws.soap.MTOMFeature;
import jakarta.xml.ws.soap.SOAPFaultException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.bridges.sharepoint.stubs.FileConverter;
import net.mimefen.server.worker.converter.bridges.sharepoint.stubs.FileConverterFault;
import net.mimefen.server.worker.converter.bridges.sharepoint.stubs.FileConverterProcessDocumentFileConverterFaultFaultMessage;
import net.mimefen.server.worker.converter.bridges.sharepoint.stubs.FileConverterRequest;
import net.mimefen.server.worker.converter.bridges.sharepoint.stubs.FileConverterResponse;
import net.mimefen.server.worker.converter.bridges.sharepoint.stubs.FileConverter_Service;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.Nullable;

public class SharePointConverter {
    /**
     * Negative fault codes the service reports for its own internal failures; all five map to a
     * single webservice error below.
     */
    private static final int SP_BRIDGE_ERROR_CONSTRUCTOR_EXCEPTION = -1;
    private static final int SP_BRIDGE_ERROR_CONSTRUCTOR_TEMP_FOLDER = -2;
    private static final int SP_BRIDGE_ERROR_PARAMETER_EXCEPTION = -3;
    private static final int SP_BRIDGE_ERROR_CONVERTER_EXCEPTION = -4;
    private static final int SP_BRIDGE_ERROR_PROCESS_EXCEPTION = -5;
    @Nullable
    private final URL serviceURL;
    /**
     * One MTOM feature instance is reused for every port, so the document bytes travel as a binary
     * attachment rather than inline base64.
     */
    private final MTOMFeature feature = new MTOMFeature();
    /**
     * 400 after a WSDL failure, the response code after a call fault, 200 after a successful
     * write, and 0 before any of these.
     */
    private int httpStatusCode = 0;

    public SharePointConverter(@Nullable URL serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * Maps a failure while loading the WSDL to a Result and sets the status to 400. The cause type
     * picks the error: ProtocolException means user authentication, any other IOException means
     * the endpoint address, XMLStreamException means the reply was not XML, and anything else
     * means the WSDL could not be fetched. ProtocolException is itself an IOException, so the
     * first branch excludes it explicitly. When the cause or its message is missing, the result is
     * an unknown exception.
     */
    private Result parseException(WebServiceException webServiceException) {
        this.httpStatusCode = 400;
        if (webServiceException != null && webServiceException.getCause() != null && webServiceException.getCause().getMessage() != null) {
            // The message is taken from the wrapping exception, not from the cause examined above.
            String errorMessage = webServiceException.getMessage();
            if (webServiceException.getCause() instanceof IOException && !(webServiceException.getCause() instanceof ProtocolException)) {
                return Result.build(net.mimefen.result.Error.CONVERTER_SHAREPOINT_WSDL_ENDPOINT_ADDRESS, webServiceException).addMessage(errorMessage);
            } else if (webServiceException.getCause() instanceof ProtocolException) {
                return Result.build(net.mimefen.result.Error.CONVERTER_SHAREPOINT_WSDL_USER_AUTHENTICATION, webServiceException).addMessage(errorMessage);
            } else if (webServiceException.getCause() instanceof XMLStreamException) {
                return Result.build(net.mimefen.result.Error.CONVERTER_SHAREPOINT_WSDL_NO_XML, webServiceException).addMessage(errorMessage);
            }
            return Result.build(net.mimefen.result.Error.CONVERTER_SHAREPOINT_WSDL_UNABLE_TO_GET, webServiceException).addMessage(errorMessage);
        }
        return Result.build(net.mimefen.result.Error.UNKNOWN_EXCEPTION).addMessage("Invalid exception data", false);
    }

    public Result process(ParameterSet parameterSet, File sourceFile, File targetFile) {
        FileConverter_Service service;
        // Without a URL no client can be built, so the method fails before any network work.
        if (this.serviceURL == null) {
            return Result.build(net.mimefen.result.Error.CONVERTER_SHAREPOINT_INVALID_URL);
        }
        try {
            // Building the service fetches this WSDL, so network and parse failures surface here
            // as WebServiceException and go to parseException.
            URL url = new URL(this.serviceURL + "?singlewsdl");
            // The namespace and local name must match the service element declared in the WSDL, or
            // the service cannot be created.
            QName qname = new QName("http://sharepoint.bridge.mimefen.de/", "FileConverter");
            service = new FileConverter_Service(url, qname);
        } catch (MalformedURLException ex) {
            return Result.build(net.mimefen.result.Error.CONVERTER_SHAREPOINT_INVALID_URL, ex);
        } catch (WebServiceException ex) {
            return parseException(ex);
        }
        FileConverter port = service.getFileConverterPortMtom(this.feature);

        // The port is cast to BindingProvider to reach its request and response contexts.
        BindingProvider bindingProvider = (BindingProvider) port;
        Map<String, Object> requestContext = bindingProvider.getRequestContext();
        // Key under which the response context holds the HTTP status code; it is read only when
        // the call fails.
        String responseCodeKey = "jakarta.xml.ws.http.response.code";
        // Streams the request in 8192-byte HTTP chunks instead of buffering the whole body first.
        requestContext.put("com.sun.xml.ws.transport.http.client.streaming.chunk.size", 8192);

        byte[] data;
        // The whole source is read into memory because the request carries it as a single byte
        // array.
        Path path = Paths.get(String.valueOf(sourceFile.toPath()));
        try {
            data = Files.readAllBytes(path);
        } catch (IOException ex) {
            return Result.build(net.mimefen.result.Error.CONVERTER_SHAREPOINT_UNABLE_TO_READ_SOURCE_FILE, ex);
        }
        // Holders are in-out parameters of processDocument; the service may overwrite them, but
        // only the response stream is used below.
        Holder<Boolean> succesfulHolder = new Holder<>(false);
        Holder<String> fileNameHolder = new Holder<>(sourceFile.getName());
        // For example, a converter set to embed fonts sends "pdf.embedFonts=true".
        String parameter = "pdf.embedFonts=" + parameterSet.getConverter().isEmbedFonts();

        FileConverterResponse converterResponse;
        try {
            FileConverterRequest converterRequest = new FileConverterRequest();
            converterRequest.setStream(data);
            converterResponse = port.processDocument(converterRequest, fileNameHolder, parameter, succesfulHolder);
        } catch (FileConverterProcessDocumentFileConverterFaultFaultMessage | ClientTransportException | SOAPFaultException ex) {
            String httpStatusCodeMessage = "";
            Map<String, Object> responseContext = bindingProvider.getResponseContext();
            if (responseContext != null) {
                // A missing code stays 0 and adds no suffix, while a code such as 500 yields the
                // suffix " [HTTP:500]".
                this.httpStatusCode = responseContext.get(responseCodeKey) != null ? (Integer) responseContext.get(responseCodeKey) : 0;
                httpStatusCodeMessage = this.httpStatusCode != 0 ? " [HTTP:" + this.httpStatusCode + "]" : "";
            }
            if (ex instanceof FileConverterProcessDocumentFileConverterFaultFaultMessage) {
                FileConverterFault converterFault = ((FileConverterProcessDocumentFileConverterFaultFaultMessage) ex).getFaultInfo();
                String externalStackTrace = converterFault.getStackTrace().getValue();
                // Positive codes are conversion errors reported by the service: three known codes
                // get their own errors and any other is grouped as other. Each result carries the
                // service message, the service's stack trace and the HTTP suffix.
                if (converterFault.getCode() > 0) {
                    switch(converterFault.getCode()) {
                        case 131174:
                            return Result.build(Error.CONVERTER_SHAREPOINT_WAS_UNABLE_TO_CONVERT, (int) converterFault.getCode())
                                    .addMessage(converterFault.getMessage().getValue())
                                    .addMessage(externalStackTrace)
                                    .addMessage(httpStatusCodeMessage);
                        case 131181:
                            return Result.build(Error.CONVERTER_SHAREPOINT_WAS_FORMAT_NOT_ALLOWED, (int) converterFault.getCode())
                                    .addMessage(converterFault.getMessage().getValue())
                                    .addMessage(externalStackTrace)
                                    .addMessage(httpStatusCodeMessage);
                        case 131182:
                            return Result.build(Error.CONVERTER_SHAREPOINT_WAS_FORMAT_NOT_SUPPORTED, (int) converterFault.getCode())
                                    .addMessage(converterFault.getMessage().getValue())
                                    .addMessage(externalStackTrace)
                                    .addMessage(httpStatusCodeMessage);
                        default:
                            return Result.build(Error.CONVERTER_SHAREPOINT_WAS_OTHER, (int) converterFault.getCode())
                                    .addMessage(converterFault.getMessage().getValue())
                                    .addMessage(externalStackTrace)
                                    .addMessage(httpStatusCodeMessage);
                    }
                } else {
                    // Zero and negative codes are internal service errors. The five known codes
                    // map to a webservice error, and anything else, including zero, maps to an
                    // unhandled one; neither carries the service message.
                    switch(converterFault.getCode()) {
                        case SP_BRIDGE_ERROR_CONSTRUCTOR_EXCEPTION:
                        case SP_BRIDGE_ERROR_CONSTRUCTOR_TEMP_FOLDER:
                        case SP_BRIDGE_ERROR_PARAMETER_EXCEPTION:
                        case SP_BRIDGE_ERROR_CONVERTER_EXCEPTION:
                        case SP_BRIDGE_ERROR_PROCESS_EXCEPTION:
                            return Result.build(Error.CONVERTER_SHAREPOINT_WEBSERVICE_ERROR, (int) converterFault.getCode())
                                    .addMessage(httpStatusCodeMessage);
                        default:
                            return Result.build(Error.CONVERTER_SHAREPOINT_WEBSERVICE_UNHANDLED_EXCEPTION, (int) converterFault.getCode())
                                    .addMessage(httpStatusCodeMessage);
                    }
                }
            }
            else if (ex instanceof SOAPFaultException) {
                SOAPFaultException soapFaultException = (SOAPFaultException) ex;
                // Prefers the SOAP fault string and falls back to the exception message when no
                // fault is attached.
                String errorMessage = soapFaultException.getFault() != null ? soapFaultException.getFault().getFaultString() : soapFaultException.getMessage();
                return Result.build(Error.CONVERTER_SHAREPOINT_SOAP_UNHANDLED_EXCEPTION, ex)
                        .addMessage(errorMessage)
                        .addMessage(httpStatusCodeMessage);
            }
            // Reached only for ClientTransportException, the one caught type not handled above.
            return Result.build(Error.CONVERTER_SHAREPOINT_UNHANDLED_EXCEPTION, ex)
                    .addMessage(httpStatusCodeMessage);
        }
        try {
            // A null response, or one without a stream, counts as no data, and the target file is
            // then not written.
            if (converterResponse != null) {
                if (converterResponse.getStream() != null) {
                    // Creates missing parent folders and overwrites any existing target file.
                    FileUtils.writeByteArrayToFile(targetFile, converterResponse.getStream());
                    this.httpStatusCode = 200;
                    return Result.SUCCESS;
                }
            }
            return Result.build(Error.CONVERTER_SHAREPOINT_NO_RETURN_DATA);
        } catch (IOException ex) {
            return Result.build(Error.CONVERTER_SHAREPOINT_UNABLE_TO_READ_TARGET_FILE, ex);
        }
    }
}
