package net.mimefen.starter.config;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.JAXBIntrospector;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import net.mimefen.parameter.XMLValidationEventHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Holds the content of one XML configuration file: loads it through JAXB, checks it against the schema of the file
 * when it is loaded and before it is saved, and saves it back to the same file.
 *
 * @param <T> the root type of the file
 */
public abstract class AbstractConfig<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractConfig.class);

    /**
     * A JAXB context is costly to build and safe to share, so there is one per file for the whole program.
     */
    private static final Map<ConfigFile, JAXBContext> CONTEXTS = new ConcurrentHashMap<>();

    private final ConfigFile configFile;
    private final Class<T> rootType;
    @Nullable
    private final File file;
    @Nullable
    private final Schema schema;
    /**
     * Volatile so that a thread reading getData sees the content updateData last set, without
     * taking the lock.
     */
    private volatile T data;

    /**
     * A holder with the defaults of the file, bound to no file.
     */
    protected AbstractConfig(@NotNull ConfigFile configFile, @NotNull T defaults) {
        this.configFile = configFile;
        this.rootType = rootType(configFile);
        this.file = null;
        // Without a schema, updateData on a default holder checks only that the content marshals,
        // and saving fails.
        this.schema = null;
        this.data = defaults;
    }

    /**
     * Loads the file of the configuration folder.
     *
     * @throws IOException if the file cannot be read or breaks its schema
     */
    protected AbstractConfig(@NotNull ConfigFile configFile, @NotNull File configFolder, @NotNull File schemaFolder)
            throws IOException {
        this.configFile = configFile;
        this.rootType = rootType(configFile);
        this.file = new File(configFolder, configFile.getFileName());
        this.schema = loadSchema(new File(schemaFolder, configFile.getSchemaName()));
        // The file must exist: a missing file ends in an IOException.
        this.data = read(Files.readAllBytes(file.toPath()), schema, file.getPath());
        LOGGER.debug("Configuration file '{}' loaded", file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> rootType(@NotNull ConfigFile configFile) {
        return (Class<T>) configFile.getRootType();
    }

    @NotNull
    private static Schema loadSchema(@NotNull File schemaFile) throws IOException {
        try {
            // SAX errors of the schema file surface as IOException, the one exception the
            // constructors declare.
            return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schemaFile);
        } catch (SAXException ex) {
            throw new IOException("Unable to load the schema '" + schemaFile.getPath() + "': " + ex.getMessage(), ex);
        }
    }

    @NotNull
    private JAXBContext context() throws JAXBException {
        // Two threads may both build a context on first use; either one is kept, and a JAXB
        // context can be shared.
        JAXBContext context = CONTEXTS.get(configFile);
        if (context == null) {
            context = JAXBContext.newInstance(rootType);
            CONTEXTS.put(configFile, context);
        }
        return context;
    }

    /**
     * Reads the content; with a schema, content that breaks it is refused.
     *
     * @param name name of the source for the error message
     * @throws IOException naming the source and the schema errors
     */
    @NotNull
    private T read(byte @NotNull [] content, @Nullable Schema schema, @NotNull String name) throws IOException {
        XMLValidationEventHandler handler = new XMLValidationEventHandler();
        try {
            Unmarshaller unmarshaller = context().createUnmarshaller();
            unmarshaller.setSchema(schema);
            unmarshaller.setEventHandler(handler);
            // JAXBIntrospector.getValue unwraps a JAXBElement, so a root type without
            // @XmlRootElement still compares by its class.
            Object value = JAXBIntrospector.getValue(unmarshaller.unmarshal(new StreamSource(new ByteArrayInputStream(content))));
            // A document with another root element is refused here rather than failing at the
            // cast.
            if (!rootType.isInstance(value)) {
                throw new IOException("Invalid configuration file '" + name + "': the root element is not '" + configFile.getFileName() + "'");
            }
            return rootType.cast(value);
        } catch (JAXBException ex) {
            throw new IOException("Invalid configuration file '" + name + "': " + message(handler, ex), ex);
        }
    }

    /**
     * Writes the content; with a schema, content that breaks it is refused.
     */
    private byte @NotNull [] write(@NotNull T content, @Nullable Schema schema) throws IOException {
        XMLValidationEventHandler handler = new XMLValidationEventHandler();
        try {
            Marshaller marshaller = context().createMarshaller();
            // Indented output keeps the saved file readable and editable by hand.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.setSchema(schema);
            marshaller.setEventHandler(handler);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            marshaller.marshal(content, out);
            return out.toByteArray();
        } catch (JAXBException ex) {
            throw new IOException("Invalid configuration for '" + configFile.getFileName() + "': " + message(handler, ex), ex);
        }
    }

    @NotNull
    private static String message(@NotNull XMLValidationEventHandler handler, @NotNull JAXBException ex) {
        // The messages the handler collected come first; the exception text is only the fallback.
        if (!handler.getMessages().isEmpty()) {
            return handler.getMessages();
        }
        // String.valueOf turns a missing message into "null" rather than failing.
        return ex.getCause() != null ? ex.getCause().getMessage() : String.valueOf(ex.getMessage());
    }

    /**
     * The current content. Callers read it; changes go through updateData.
     */
    @NotNull
    public T getData() {
        return data;
    }

    /**
     * Replaces the content after checking it against the schema of the file and, if asked, saves it to the file first.
     * Content that breaks the schema, or that cannot be saved, leaves the current content in place.
     *
     * @param data the new content
     * @param save true = write the file
     * @throws IOException if the content breaks the schema or the file cannot be written
     */
    public synchronized void updateData(@NotNull T data, boolean save) throws IOException {
        // Marshal first: content that breaks the schema throws before the file or the current
        // content is touched.
        byte[] content = write(data, schema);
        if (save) {
            if (file == null) {
                throw new IOException("The configuration '" + configFile.getFileName() + "' is not bound to a file");
            }
            // A failed write throws before the assignment below, so the current content stays.
            Files.write(file.toPath(), content);
            LOGGER.info("Configuration file '{}' saved", file.getAbsolutePath());
        }
        this.data = data;
    }

    /**
     * A deep copy of the content, for changes that must not reach the current content.
     */
    @NotNull
    protected T copyData() {
        try {
            // A round trip through XML without a schema copies deeply even where the types have no
            // copy method, and it also accepts content that breaks the schema.
            return read(write(data, null), null, configFile.getFileName());
        } catch (IOException ex) {
            // Unchecked, so callers need not declare IOException for a copy.
            throw new IllegalStateException(ex);
        }
    }
}
