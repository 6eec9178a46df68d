package net.mimefen.parameter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import net.mimefen.parameter.schema.FileDataType;
import net.mimefen.parameter.schema.operation.OperationData;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.HTTPHelper;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.converter.http.HTTPResponse;
import net.mimefen.server.worker.converter.http.request.HTTPGetRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is full of nasty helper methods to deal with text -&gt; POJO conversion. Don"t read it without coffee
 */
public class ParameterSetHelper {

    /**
     * The visibility checker for the JSON mapper.
     */
    public static final VisibilityChecker<VisibilityChecker.Std> VISIBILITY_CHECKER_FIELDS = VisibilityChecker.Std.defaultInstance()
            .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
            .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
            .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
            .withCreatorVisibility(JsonAutoDetect.Visibility.NONE)
            .withIsGetterVisibility(JsonAutoDetect.Visibility.NONE);

    /**
     * Helper class to parse a generic xml file to Object specific by the tracer
     *
     * @param xmlContent content givin as XML document
     * @param tracer     tracer class to know which class is currently used for generate POJO
     * @param error      optional error. If no error is set, the default error (PARAMETER_VALUE_ERROR) is used for
     *                   ResultException's error code
     * @param <T>        tracer class
     * @return instance of T
     * @throws ResultException if content is not valid xml document
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromXML(StreamSource xmlContent, Class<T> tracer, net.mimefen.result.Error error) throws
            ResultException {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(tracer);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            JAXBElement<T> jaxbElement = unmarshaller.unmarshal(xmlContent, tracer);
            return tracer.cast(jaxbElement.getValue());
        } catch (JAXBException ex) {
            Result result = Result.build(error != null ? error : net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex);
            throw new ResultException(result);
        }
    }

    /**
     * helper class to parse xml to OperationData. In case the input is not valid an exception will be thrown
     *
     * @param xmlContent XML definition of OperationData-Set which is more or less the method definition
     * @return trace instance of OperationData implementation
     * @throws ResultException if xml is not parseable
     */
    private static OperationData fromXML(final String xmlContent) throws ResultException {
        final XMLValidationEventHandler xmlValidationEventHandler = new XMLValidationEventHandler();
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(OperationData.class);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            unmarshaller.setEventHandler(xmlValidationEventHandler);

            try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlContent.getBytes())) {
                StreamSource xmlSource = new StreamSource(byteArrayInputStream);
                JAXBElement<OperationData> jaxbElement = unmarshaller.unmarshal(xmlSource, OperationData.class);
                return jaxbElement.getValue();
            }
        } catch (JAXBException | IOException ex) {
            Result result = Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex);
            result.addMessage(xmlValidationEventHandler.getMessages());
            throw new ResultException(result);
        }
    }

    /**
     * Helper class for operation data. This is a unfriendly version, please consider to use the more generic tracer
     * method {@link #fromJson(String, Class, boolean)}}
     *
     * @param content JSON definition of Operation set
     * @return trace instance of OperationData implementation
     * @throws ResultException if JSON is not parseable
     */
    private static OperationData fromJSON(final String content) throws ResultException {
        final XMLValidationEventHandler xmlValidationEventHandler = new XMLValidationEventHandler();
        final ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
        try {
            return objectMapper.readValue(content, OperationData.class);
        } catch (JsonProcessingException ex) {
            xmlValidationEventHandler.handleJsonEvent(ex);
            Result result = Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex);
            result.addMessage(xmlValidationEventHandler.getMessages());
            throw new ResultException(result);
        }
    }

    /**
     * Helper class to parse a specific POJO a XML document. If you decide to use this class, it automatically adds the
     * xmlns and xsi namespace attribute and handle the encoding
     *
     * @param object object to convert to XML document
     * @param tracer POJO class
     * @param <T>    SOJO class
     * @return String representation of given POJO or an empty String (never null)
     * @throws ResultException with parameter error if POJO is not convertible
     */
    @NotNull
    public static <T> String toXML(final T object, final Class<T> tracer) throws ResultException {
        if (object == null) return "";

        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(tracer);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            try {
                QName objectName = jaxbContext.createJAXBIntrospector().getElementName(object);
                if (objectName != null && objectName.getNamespaceURI() != null && !objectName.getNamespaceURI().isEmpty()) {
                    String jaxbSchemaLocation = objectName.getNamespaceURI() + " " + objectName.getNamespaceURI() + ".xsd";
                    jaxbMarshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, jaxbSchemaLocation);
                }
            } catch (UnsupportedOperationException ex) {
                throw new ResultException(Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex));
            }
            final StringWriter stringWriter = new StringWriter();
            jaxbMarshaller.marshal(object, stringWriter);

            return stringWriter.toString().replaceAll("\u0000", ""); //cut NUL
        } catch (JAXBException ex) {
            final Result result = Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex);
            result.addMessage(ex.getMessage());
            throw new ResultException(result);
        }
    }

    /**
     * Helper class to parse tracer POJO as JSON
     *
     * @param object     tracer object
     * @param wrapInRoot if true, the root element is the first element of the POJO
     * @return String of given POJO
     * @throws ResultException if parsing is not possible
     */
    @NotNull
    public static String toJson(@NotNull final Object object,
                                final boolean wrapInRoot,
                                @Nullable final JsonInclude.Include jsonInclude,
                                @Nullable final VisibilityChecker<VisibilityChecker.Std> visibilityChecker) throws ResultException {
        try {
            final ObjectMapper mapper = new ObjectMapper();
            mapper.configure(SerializationFeature.WRAP_ROOT_VALUE, wrapInRoot);
            if (visibilityChecker != null) mapper.setVisibility(visibilityChecker);
            if (jsonInclude != null) mapper.setSerializationInclusion(jsonInclude);

            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (JsonProcessingException ex) {
            final Result result = Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex);
            result.addMessage(ex.getOriginalMessage());
            throw new ResultException(result);
        }
    }

    /**
     * Helper method to parse JSON String to object. In case of invalid JSON an ResultException will be thrown with
     * parameter exception
     *
     * @param json        JSON String
     * @param tracer      class used to generate object
     * @param unwrapInput if true, root element will be used to assign values.
     * @param <T>         type of tracer
     * @return new instance of T
     * @throws ResultException if JSON is invalid
     */
    @NotNull
    public static <T> T fromJson(final String json, final Class<T> tracer, final boolean unwrapInput) throws ResultException {
        final ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, unwrapInput);
        try {
            return objectMapper.readValue(json, tracer);
        } catch (JsonProcessingException ex) {
            Result result = Result.build(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex);
            result.addMessage(ex.getOriginalMessage());
            throw new ResultException(result);
        }
    }

    /**
     * This is a nasty helper class for File content.s Source might be "DATA" (simply return the content) or "URI"
     * case - in this case the data will get resolved
     *
     * @param fileBase64Type given set of data
     * @param options        HTTPOptions used for resolving the URI
     * @param <T>            TypeInterface. Currently following Types TypeInterface are known
     *                       String,
     *                       byte[]
     * @return DataContent instance which can be converted to final form
     * @throws ResultException if fileBase64Type cannot be resolved
     */
    @NotNull
    public static <T> DataContent getFileData(@Nullable final FileDataType<T> fileBase64Type,
                                              @NotNull final HTTPOptions options) throws ResultException {
        if (fileBase64Type == null) return new DataContent(); //return empty result

        switch (fileBase64Type.getSource()) {
            case URI: {
                URI uri = null;
                try {
                    uri = new URI(fileBase64Type.getUri());
                    String scheme = uri.getScheme();
                    if (scheme != null && scheme.toLowerCase().startsWith("file")) {
                        // Local files are read only where the HTTP options allow the file protocol.
                        if (!options.isAllowFileProtocol()) {
                            throw new ResultException(Result.build(net.mimefen.result.Error.UNABLE_TO_LOAD_CONTENT_FROM_URI)
                                    .addParameter(uri.toString()));
                        }
                        return new DataContent(FileUtils.readFileToByteArray(new File(uri)));
                    } else {
                        final HTTPResponse httpResponse = HTTPHelper.get(new HTTPGetRequest(uri, options));
                        return new DataContent(httpResponse);
                    }
                } catch (URISyntaxException | IOException ex) {
                    throw new ResultException(Result.build(net.mimefen.result.Error.UNABLE_TO_LOAD_CONTENT_FROM_URI, ex)
                            .addParameter(uri != null ? uri.toString() : ""));
                }
            }
            default:
                if (fileBase64Type.getValue() instanceof String) {
                    return new DataContent(((String) fileBase64Type.getValue()).getBytes());
                } else if (fileBase64Type.getValue() instanceof byte[]) {
                    return new DataContent(((byte[]) fileBase64Type.getValue()));
                } else {
                    return new DataContent();
                }
        }
    }

    /**
     * This class is a nasty helper for dealing with basic input data. This "magically" convert stuff for use
     */
    public static class DataContent {
        private byte[] data = new byte[0];
        private HTTPResponse httpResponse = null;

        /**
         * Default constructor always in sense to force children to pass something. Each concrete class need to be
         * aware of: - the case, the data are empty (there are always data (null data never happen) - the case, if
         * the data are paired with a HTTPResponse. In these case we can (optional) resolve the mimetype Don't
         * forget to pass the real http response as parameter
         */
        public DataContent() {
        }

        /**
         * @param data byte array of value
         */
        public DataContent(final byte @Nullable [] data) {
            if (data == null || data.length == 0) return;
            this.data = data;
        }

        /**
         * This construction is intended use, if value (byte[]) are paired with a HTTPResponse! Don't force s.o. to use
         * correct class, but in case this construct is used, always pass the real http response as argument!
         *
         * @param httpResponse instance of HTTPResponse (mostly the return value of a HTTPRequest
         */
        public DataContent(@NotNull final HTTPResponse httpResponse) {
            this.httpResponse = httpResponse;
        }

        /**
         * @return convert concrete instance to byte[] value.
         */
        public byte @NotNull [] toByte() {
            return (httpResponse == null) ? this.data : httpResponse.getPayload();
        }

        /**
         * @return result value as String
         */
        @Override
        @NotNull
        public String toString() {
            try {
                return IOUtils.toString(this.toByte(), StandardCharsets.UTF_8.toString());
            } catch (Exception ex) {
                return "";
            }
        }

        /**
         * @return mimeType of content.
         */
        @NotNull
        public String getMimeType() {
            return (httpResponse == null) ? "application/octet-stream" : httpResponse.getMimeType();
        }

        /**
         * @return TRUE if this instance has a real mimeType (e.g. from HTTPResponse). False otherwise.
         */
        public boolean hasMimeType() {
            return httpResponse != null;
        }
    }

    public static <E> Map<String, E> wrapObject(String name, E wrappedObject) {
        Map<String, E> output = new HashMap<>();
        output.put(name, wrappedObject);
        return output;
    }

}
