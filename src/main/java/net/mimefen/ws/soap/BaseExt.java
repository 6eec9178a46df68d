/*
 * Runs the request pipeline that each SOAP endpoint subclass shares, in this order: look up the
 * server for the type, authenticate the caller, pick the document source, then build and
 * schema-validate the operation data. Last, the server processes it and the method returns the
 * result's bytes. Each failing step stops the call with a WebserviceException that carries a
 * Result, so each later step can rely on the checks before it. Subclasses only choose the server
 * type and pass their arguments through.
 */
package net.mimefen.ws.soap;

import jakarta.activation.DataHandler;
import jakarta.annotation.Resource;
import jakarta.xml.ws.WebServiceContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import net.mimefen.application.ApplicationControl;
import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.BaseToolboxType;
import net.mimefen.parameter.schema.operation.OperationData;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.server.Server;
import net.mimefen.server.ServerException;
import net.mimefen.server.ServerType;
import net.mimefen.ws.WebServiceAuth;
import net.mimefen.ws.WebServiceContent;
import net.mimefen.ws.operation.BarcodeOperation;
import net.mimefen.ws.operation.BaseOperation;
import net.mimefen.ws.operation.ConverterOperation;
import net.mimefen.ws.operation.OcrOperation;
import net.mimefen.ws.operation.PdfaOperation;
import net.mimefen.ws.operation.SignatureOperation;
import net.mimefen.ws.operation.ToolboxOperation;
import net.mimefen.ws.operation.UrlConverterOperation;
import net.mimefen.ws.soap.exception.WebserviceException;

import org.jetbrains.annotations.Nullable;

public abstract class BaseExt {
    /**
     * The container injects this context. It is handed to authenticateUser to identify the caller
     * of the current request.
     */
    @Resource
    private WebServiceContext webServiceContext;

    /**
     * Turns the URL text in the operation into a URL. A missing url-converter block reports the
     * "url" parameter as empty. Malformed text reports a value error that carries the parse
     * exception.
     */
    private URL getURLFromData(UrlConverterOperation operation) throws WebserviceException {
        // Verify input
        if (operation.getUrlConverter() == null) {
            throw new WebserviceException(Result
                    .build(Error.PARAMETER_HAS_NO_VALUE)
                    .addParameter("url"));
        }
        try {
            return new URL(operation.getUrlConverter().getUrl());
        } catch (MalformedURLException ex) {
            throw new WebserviceException(Result
                    .build(Error.PARAMETER_VALUE_ERROR, ex));
        }
    }

    /**
     * Server availability is checked before authentication, so a disabled service gives every
     * caller the same answer. The document source is chosen by example: with fileContent and
     * fileURL both set, fileContent is used; with only fileURL set, the URL is used; for
     * URL_CONVERTER, both arguments are ignored.
     */
    byte[] callWebService(ServerType type, BaseOperation operation,
                          @Nullable DataHandler fileContent, @Nullable URL fileURL) throws WebserviceException {
        Server server = ApplicationControl.getConfiguration().getApplicationServerManager().getServer(type);
        if (server == null) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_DISABLED));
        }
        // Verify user handle
        Result result = WebServiceAuth.authenticateUser(webServiceContext, ApplicationControl.getConfiguration());
        if (result.isError()) {
            throw new WebserviceException(result);
        }
        // Verify input
        if (operation == null) {
            throw new WebserviceException(Result
                    .build(Error.PARAMETER_HAS_NO_VALUE)
                    .addParameter("operation"));
        }
        WebServiceContent content;
        // A URL_CONVERTER request must carry a UrlConverterOperation. The URL taken from it
        // replaces whatever fileURL held.
        if (type.equals(ServerType.URL_CONVERTER)) {
            fileURL = getURLFromData((UrlConverterOperation) operation);
            content = new WebServiceContent(fileURL);
        } else if (fileContent != null) {
            content = new WebServiceContent(fileContent);
        } else if (fileURL != null) {
            content = new WebServiceContent(fileURL);
        } else {
            // This branch is reached only when neither document source is given. It runs before
            // any operation data is built or validated.
            throw new WebserviceException(Result
                    .build(Error.PARAMETER_HAS_NO_VALUE)
                    .addParameter("file content"));
        }
        // Schema validation runs on the assembled operation data, common fields included, not on
        // the raw SOAP operation.
        OperationData operationData = createOperationData(type, operation);
        result = ApplicationControl.getConfiguration().getXsdManager().validate(operationData);
        if (result.isError()) {
            throw new WebserviceException(result);
        }
        // Process
        try {
            // The ParameterSet wraps the validated data together with the configuration. Only the
            // data part of the server's result is returned.
            return server.process(new ParameterSet(operationData,
                            ApplicationControl.getConfiguration()), content
                    ).getData();
        } catch (ServerException ex) {
            // The server's own Result is kept, so the caller sees the server's error details
            // rather than a generic error.
            throw new WebserviceException(ex.getResult());
        }
    }

    /**
     * @return the operation data of a request: the common parts and those of the web service.
     */
    public static OperationData createOperationData(ServerType type, BaseOperation operation) {
        // Copies billing, password and settings first, then adds the one block that is specific to
        // the type. The operation must be the subclass that matches the type, or the cast throws
        // ClassCastException.
        OperationData operationData = new OperationData();
        operationData.setBilling(operation.getBilling());
        operationData.setPassword(operation.getPassword());
        operationData.setSettings(operation.getSettings());
        switch (type) {
            case CONVERTER:
                operationData.setConverter(((ConverterOperation) operation).getConverter());
                break;
            case OCR:
                operationData.setOcr(((OcrOperation) operation).getOcr());
                break;
            case PDFA:
                operationData.setPdfa(((PdfaOperation) operation).getPdfa());
                break;
            case BARCODE:
                operationData.setBarcode(((BarcodeOperation) operation).getBarcode());
                break;
            case TOOLBOX:
                List<BaseToolboxType> baseToolboxTypeList =
                        ((ToolboxOperation) operation).getToolbox();
                // Toolbox steps are appended in order to the new object's list rather than set, so
                // one request can carry several steps.
                operationData.getToolbox().addAll(baseToolboxTypeList);
                break;
            case SIGNATURE:
                operationData.setSignature(((SignatureOperation) operation).getSignature());
                break;
            case URL_CONVERTER:
                operationData.setUrlconverter(((UrlConverterOperation) operation).getUrlConverter());
                break;
            // Any other server type leaves only the common fields set.
            default:
        }
        return operationData;
    }
}
