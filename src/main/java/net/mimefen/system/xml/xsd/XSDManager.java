package net.mimefen.system.xml.xsd;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import net.mimefen.parameter.XMLValidationEventHandler;
import net.mimefen.parameter.schema.operation.OperationData;
import net.mimefen.result.Error;
import net.mimefen.result.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The XML schemas that requests and documents are checked against, from the schema folder of the resources: the
 * schema of the request parameters (the files of the folder whose target namespace is that of {@link OperationData};
 * the schemas they import are found beside them) and the ZUGFeRD schemas of {@link XSDDocument}, loaded when first
 * used.
 */
public class XSDManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(XSDManager.class);

    /**
     * The namespace of the request parameters.
     */
    private static final String OPERATION_NAMESPACE = "http://schema.mimefen.de/1.0/operation";

    @Nullable
    private File schemaFolder;
    @Nullable
    private Schema operationSchema;
    @Nullable
    private JAXBContext operationContext;
    private final Map<XSDDocument, Schema> documentSchemas = new EnumMap<>(XSDDocument.class);

    @NotNull
    private static SchemaFactory schemaFactory() throws SAXException {
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // schemas import their neighbours from the folder, never from the network
        schemaFactory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "file");
        schemaFactory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "file");
        return schemaFactory;
    }

    /**
     * @return the target namespace of the schema file, null if it cannot be read
     */
    @Nullable
    private static String readTargetNamespace(@NotNull File file) {
        XMLInputFactory inputFactory = XMLInputFactory.newFactory();
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        try (InputStream input = new FileInputStream(file)) {
            XMLStreamReader reader = inputFactory.createXMLStreamReader(input);
            try {
                reader.nextTag();
                return reader.getAttributeValue(null, "targetNamespace");
            } finally {
                reader.close();
            }
        } catch (IOException | XMLStreamException ex) {
            LOGGER.error("Unable to read the schema '{}': {}", file, ex.getMessage());
            return null;
        }
    }

    /**
     * Loads the schema of the request parameters from the folder and remembers the folder for the ZUGFeRD schemas.
     * Problems are logged; without the schema, every request is refused.
     *
     * @param folder the schema folder (RESOURCES/schemas)
     */
    public synchronized void load(@NotNull File folder) {
        LOGGER.info("Loading XML schemas from '{}'", folder);
        schemaFolder = folder;
        documentSchemas.clear();
        operationSchema = null;
        List<Source> sources = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".xsd"));
        if (files != null) {
            for (File file : files) {
                if (OPERATION_NAMESPACE.equals(readTargetNamespace(file))) {
                    sources.add(new StreamSource(file));
                }
            }
        }
        if (sources.isEmpty()) {
            LOGGER.error("No schema of the namespace '{}' in '{}': requests cannot be checked", OPERATION_NAMESPACE, folder);
            return;
        }
        try {
            operationSchema = schemaFactory().newSchema(sources.toArray(new Source[0]));
        } catch (SAXException ex) {
            LOGGER.error("Unable to load the schema of the requests from '{}': {}", folder, ex.getMessage());
        }
    }

    /**
     * Checks the request parameters against their schema.
     *
     * @param operationData the request parameters
     * @return success, or PARAMETER_VALIDATION_ERROR with the problems found
     */
    @NotNull
    public Result validate(@NotNull OperationData operationData) {
        Schema schema;
        JAXBContext context;
        synchronized (this) {
            schema = operationSchema;
            if (schema == null) {
                return Result.build(Error.PARAMETER_VALIDATION_ERROR).addMessage("The schema of the requests is not loaded");
            }
            try {
                if (operationContext == null) {
                    operationContext = JAXBContext.newInstance(OperationData.class);
                }
            } catch (JAXBException ex) {
                return Result.build(Error.PARAMETER_VALIDATION_ERROR, ex);
            }
            context = operationContext;
        }
        XMLValidationEventHandler handler = new XMLValidationEventHandler();
        try {
            Marshaller marshaller = context.createMarshaller();
            marshaller.setSchema(schema);
            marshaller.setEventHandler(handler);
            marshaller.marshal(operationData, new DefaultHandler());
            return Result.SUCCESS;
        } catch (JAXBException ex) {
            String messages = handler.getMessages();
            return Result.build(Error.PARAMETER_VALIDATION_ERROR, ex)
                    .addMessage(messages.isEmpty() ? String.valueOf(ex.getMessage()) : messages);
        }
    }

    /**
     * Checks a document against one of the ZUGFeRD schemas.
     *
     * @param xsdDocument the schema
     * @param source      the document
     * @return success, or PARAMETER_VALIDATION_ERROR with the problems found (also when the schema cannot be loaded)
     */
    @NotNull
    public Result validate(@NotNull XSDDocument xsdDocument, @NotNull Source source) {
        Schema schema;
        try {
            schema = findSchema(xsdDocument);
        } catch (IOException | SAXException ex) {
            return Result.build(Error.PARAMETER_VALIDATION_ERROR, ex).addMessage(ex.getMessage());
        }
        List<String> problems = new ArrayList<>();
        try {
            Validator validator = schema.newValidator();
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            validator.setErrorHandler(new ErrorHandler() {
                @Override
                public void warning(SAXParseException exception) {
                    LOGGER.debug("{}: {}", xsdDocument, exception.getMessage());
                }

                @Override
                public void error(SAXParseException exception) {
                    problems.add(String.format("Line %d, column %d: %s", exception.getLineNumber(),
                            exception.getColumnNumber(), exception.getMessage()));
                }

                @Override
                public void fatalError(SAXParseException exception) throws SAXParseException {
                    throw exception;
                }
            });
            validator.validate(source);
        } catch (SAXException | IOException ex) {
            problems.add(ex.getMessage());
        }
        if (problems.isEmpty()) {
            return Result.SUCCESS;
        }
        return Result.build(Error.PARAMETER_VALIDATION_ERROR).addMessage(String.join("\n", problems));
    }

    @NotNull
    private synchronized Schema findSchema(@NotNull XSDDocument xsdDocument) throws IOException, SAXException {
        Schema schema = documentSchemas.get(xsdDocument);
        if (schema == null) {
            if (schemaFolder == null) {
                throw new IOException("No schema folder is loaded");
            }
            File file = new File(schemaFolder, xsdDocument.getPath());
            if (!file.isFile()) {
                throw new IOException("The schema '" + file.getPath() + "' does not exist");
            }
            schema = schemaFactory().newSchema(file);
            documentSchemas.put(xsdDocument, schema);
        }
        return schema;
    }
}
