package net.mimefen.server.worker.toolbox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.XmpType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import org.apache.jempbox.xmp.ResourceEvent;
import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchemaMediaManagement;
import org.apache.jempbox.xmp.XMPSchemaPDF;
import org.apache.jempbox.xmp.pdfa.XMPMetadataPDFA;
import net.mimefen.pdf.types.PDFDocInfo;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.xmp.XMPExtensionSchema;
import net.mimefen.server.worker.toolbox.xmp.XMPExtensionSchemaPDFA;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPProperty;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertyBoolean;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertyDate;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertyDeserializer;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertyInteger;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertyReal;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertySchema;
import net.mimefen.server.worker.toolbox.xmp.properties.XMPPropertyText;
import net.mimefen.system.xml.XMLHelper;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Operation to add or change XMP data
 *
 * @see net.mimefen.parameter.schema.operation.XmpType
 */
public class XMPSchemaOperation extends AbstractOperation {

  /**
   * Namespace values stay empty until processOperation copies them from the parameter set; both
   * extension schemas are built from them.
   */
  private String namespacePrefix = "";
  private String namespaceURI = "";
  private String namespaceName = "";
  /**
   * Parsed metadata DOM. It is set only when the PDF already carried XMP metadata, and
   * validatePDFAMetadata depends on that.
   */
  private Document document;
  private XMPMetadata xmpMetadata;
  private XMPSchemaMediaManagement xmpMediaManagement;
  /**
   * Filled by parseJsonPropertyList. After a successful parse it holds no null entries.
   */
  private XMPProperty[] xmpProperties;


  /**
   * Creates the operation
   *
   * @param operationData operation data
   */
  XMPSchemaOperation(@NotNull final OperationData operationData) {
    super(operationData);
  }

  /**
   * Returns the intention of this operation.
   *
   * @return intention
   */
  @Override
  public @NotNull Settings.Intention determineIntention() {
    return Settings.Intention.EDITING_CONTENT;
  }

  /**
   * Logs only at the start of the job; nothing is logged when the job ends.
   */
  @Override
  public void consoleMessage(final boolean isStart, final int jobId) {
    if (isStart) {
      LOGGER.info("Job {} - adding XMP data to the PDF document", jobId);
    }
  }

  /**
   * Returns the current XMP metadata (if already added) or creates new XMP metadata
   *
   * @param pdfDocument PDF document
   * @throws SAXException                 if an error occurs during parsing with SAX
   * @throws ParserConfigurationException if a DocumentBuilder cannot be created which satisfies
   *                                      the configuration requested
   * @throws IOException                  if an I/O error occurs
   */
  private void getXMPMetadata(final @NotNull PDFDocument pdfDocument)
      throws SAXException, ParserConfigurationException, IOException {
    // A null catalog metadata stream means the PDF has no XMP packet, so a fresh XMPMetadata is
    // built instead of parsing one.
    PDMetadata pdMetadata = pdfDocument.getDocument().getDocumentCatalog().getMetadata();

    if (pdMetadata == null) {
      // create new XMP metadata
      xmpMetadata = new XMPMetadata();
      // create Media Management schema
      xmpMediaManagement = xmpMetadata.addMediaManagementSchema();
    } else {
      // get current XMP metadata document
      try (InputStream inputStream = pdMetadata.exportXMPMetadata()) {
        // Namespace awareness is required so that prefixed XMP elements such as rdf: and xmpMM:
        // keep their namespace URIs for the XMPMetadata wrapper.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // no external entities or DTDs in the parsed metadata
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
        // Stores the DOM in the field as well, because validatePDFAMetadata later reads the PDF/A
        // identification from this same document.
        document = documentBuilder.parse(inputStream);
        // create XMP metadata out of document
        xmpMetadata = new XMPMetadata(document);
        // Existing metadata may lack a Media Management schema, so this can return null; the check
        // below covers that case.
        xmpMediaManagement = xmpMetadata.getMediaManagementSchema();
      }
    }

    // check for Media Management schema
    if (xmpMediaManagement == null) {
      // Guarantees a non-null schema, because adjustXMPData writes history and InstanceID into it
      // unconditionally.
      xmpMediaManagement = new XMPSchemaMediaManagement(xmpMetadata);
    }
  }

  /**
   * Checks the XMP metadata document for PDFA information
   *
   * @return result
   */
  private @NotNull Result validatePDFAMetadata() {
    // A null document means the PDF had no XMP metadata before this run, so it is reported as
    // having no PDF/A metadata.
    if (document == null) {
      return Result.build(Error.TOOLBOX_XMP_UNABLE_TO_GET_PDFA_METADATA);
    }

    XMPMetadataPDFA xmpPDFA = new XMPMetadataPDFA(document);
    try {
      // Only the IOException matters here; the returned schema is not used.
      xmpPDFA.getPDFAIdSchema();
    } catch (IOException ex) {
      return Result.build(Error.TOOLBOX_XMP_UNABLE_TO_GET_PDFA_METADATA, ex);
    }

    return Result.SUCCESS;
  }

  /**
   * Creates a extension schema (containing the XMP property list) and adds it to the XMP metadata
   *
   * @return result
   */
  private @NotNull Result addXMPExtensionSchema() {
    // add schema and properties to the XMP document
    try {
      // create a PDF/A conform extension schema
      XMPExtensionSchemaPDFA extensionSchemaPDFA =
          new XMPExtensionSchemaPDFA(xmpMetadata, namespaceName, namespacePrefix, namespaceURI);
      // Each schema must process the properties before it is added to the metadata. The PDF/A
      // description schema is added first, then the plain extension schema with the actual values.
      extensionSchemaPDFA.process(xmpProperties);
      // add the schema
      xmpMetadata.addSchema(extensionSchemaPDFA);

      // create a XMP conform standard extension schema
      XMPExtensionSchema extensionSchema =
          new XMPExtensionSchema(xmpMetadata, namespacePrefix, namespaceURI);
      extensionSchema.process(xmpProperties);
      // add the schema
      xmpMetadata.addSchema(extensionSchema);

      return Result.SUCCESS;
    } catch (DOMException ex) {
      // Only DOM errors are mapped to a result; other runtime exceptions propagate to the caller.
      return Result.build(Error.TOOLBOX_XMP_UNABLE_TO_UPDATE_METADATA, ex);
    }
  }

  /**
   * Validates the received JSON property list
   *
   * @param jsonPropertyList JSON string
   * @return result
   */
  private @NotNull Result parseJsonPropertyList(final @NotNull String jsonPropertyList) {
    // get the JSON string structure
    GsonBuilder gsonBuilder = new GsonBuilder();
    JsonElement jsonElement;
    // check for valid JSON notation
    try {
      // A first parse only checks syntax and top-level shape, so bad JSON and non-array input get
      // their own error codes before any typed deserialization.
      jsonElement = JsonParser.parseString(jsonPropertyList);
    } catch (JsonSyntaxException ex) {
      return Result.build(Error.TOOLBOX_XMP_INVALID_JSON_STRUCTURE, ex);
    }

    // check for JSON array demand
    if (!jsonElement.isJsonArray()) {
      return Result.build(Error.TOOLBOX_XMP_NOT_A_JSON_ARRAY);
    }

    // parse the JSON string into XMP property object list
    try {
      // "propertyType" is the JSON field that selects the concrete class; each registered value
      // maps to one XMPProperty subtype.
      XMPPropertyDeserializer deserializer = new XMPPropertyDeserializer("propertyType");
      deserializer.registerCommand("text", XMPPropertyText.class);
      deserializer.registerCommand("boolean", XMPPropertyBoolean.class);
      deserializer.registerCommand("date", XMPPropertyDate.class);
      deserializer.registerCommand("integer", XMPPropertyInteger.class);
      deserializer.registerCommand("real", XMPPropertyReal.class);
      deserializer.registerCommand("schema", XMPPropertySchema.class);
      gsonBuilder.registerTypeAdapter(XMPProperty.class, deserializer);

      Gson gson = gsonBuilder.create();
      try {
        // Gson yields null elements for JSON nulls in the array; the loop below rejects them.
        xmpProperties = gson.fromJson(jsonPropertyList, XMPProperty[].class);
      } catch (JsonSyntaxException ex) {
        return Result.build(Error.TOOLBOX_XMP_INVALID_JSON_PROPERTY_VALUE, ex);
      }

      // loop through all properties
      for (XMPProperty property : xmpProperties) {
        // One invalid entry rejects the whole list, so no partial property set is ever applied.
        if (property == null) {
          return Result.build(Error.TOOLBOX_XMP_INVALID_PROPERTY_STRUCTURE);
        }

        // check for date field (an empty date value is not allowed)
        if (property instanceof XMPPropertyDate) {
          // Date properties must carry a value. The other types may be empty at this stage.
          if (property.getPropertyValue().isEmpty()) {
            return Result.build(Error.TOOLBOX_XMP_INVALID_JSON_PROPERTY_VALUE);
          }
        }

        // parse the subschema
        try {
          // Schema properties hold a nested resource that is parsed with the same Gson instance,
          // so nested properties use the same type registrations.
          if (property instanceof XMPPropertySchema) {
            ((XMPPropertySchema) property).getPropertyResource().parse(gson);
          }
        } catch (JsonSyntaxException ex) {
          return Result.build(Error.TOOLBOX_XMP_INVALID_JSON_PROPERTY_VALUE, ex);
        }
      }
    } catch (JsonSyntaxException ex) {
      // Catches syntax errors raised by the deserializer setup or by element handling that occurs
      // outside the inner try blocks.
      return Result.build(Error.TOOLBOX_XMP_INVALID_JSON_PROPERTY_STRUCTURE, ex);
    }

    return Result.SUCCESS;
  }

  /**
   * Adjusts the XMP metadata.
   *
   * @param pdfDocument Document
   */
  private void adjustXMPData(final @NotNull PDFDocument pdfDocument) throws IOException {
    // The same UUID is used as the history event instance ID and as the document's new
    // xmpMM:InstanceID, so the two stay in step.
    UUID id = UUID.randomUUID();
    // get time
    Calendar calendar = Calendar.getInstance();

    // create resource event
    ResourceEvent resEvent = new ResourceEvent(xmpMediaManagement);
    // Each run appends one "modified" history entry; earlier entries are kept.
    resEvent.setAction("modified");
    resEvent.setInstanceID("urn:uuid:" + id);
    resEvent.setParameters("Custom XMP data added");
    resEvent.setSoftwareAgent(getOperationData().getServerNameAndVersion());
    // One Calendar instance serves the history entry, the Info modification date and both XMP
    // dates, so all of them show the same moment.
    resEvent.setWhen(calendar);
    // set and attribute to rdf:parseType=Resource
    resEvent.getElement().setAttribute("rdf:parseType", "Resource");
    xmpMediaManagement.addHistory(resEvent);

    // reset the instance id to create a new one
    xmpMediaManagement.setTextProperty("xmpMM:InstanceID", null);
    xmpMediaManagement.setTextProperty("xmpMM:InstanceID", "urn:uuid:" + id);

    // set producer and modification date in document
    Map<PDFDocInfo, String> infoValues = new HashMap<>();
    // The Info dictionary gets the same timestamp in ISO 8601 form, for example
    // 2020-01-02T03:04:05+01:00.
    infoValues.put(PDFDocInfo.MODIFICATION_DATE,
        DateFormatUtils.ISO_8601_EXTENDED_DATETIME_TIME_ZONE_FORMAT.format(calendar.getTime()));
    infoValues.put(PDFDocInfo.PRODUCER, getOperationData().getServerNameAndVersion());
    pdfDocument.setDocumentInfo(infoValues, null);

    // new metadata and some existing metadata have no basic schema yet
    if (xmpMetadata.getBasicSchema() == null) {
      xmpMetadata.addBasicSchema();
    }
    // reset and set modify date and time
    xmpMetadata.getBasicSchema().setModifyDate(null);
    xmpMetadata.getBasicSchema().setModifyDate(calendar);
    // reset and set metadata date and time
    xmpMetadata.getBasicSchema().setMetadataDate(null);
    xmpMetadata.getBasicSchema().setMetadataDate(calendar);

    // if existing, reset and set producer
    XMPSchemaPDF pdfSchema = xmpMetadata.getPDFSchema();
    // The PDF schema is optional. Producer is updated only if that schema already exists; it is
    // not created here.
    if (pdfSchema != null) {
      pdfSchema.setProducer(null);
      pdfSchema.setProducer(getOperationData().getServerNameAndVersion());
    }
  }

  @Override
  public @NotNull Result processOperation(final @NotNull PDFDocument pdfDocument) {
    Result result;
    // Both data and namespace are required. If either is missing, nothing is changed and an
    // incomplete-settings error is returned.
    XmpType xmpParameter = getParameterSet().getToolbox().getXmp();

    // check for needed data and namespace settings
    if (xmpParameter.isSetData() && xmpParameter.isSetNamespace()) {
      // prepare values
      namespaceName = xmpParameter.getNamespace().getNamespaceName();
      namespacePrefix = xmpParameter.getNamespace().getNamespacePrefix();
      namespaceURI = xmpParameter.getNamespace().getNamespaceURI();

      // get the JSON string structure
      String propertyList;
      try {
        // Property list bytes are decoded with the platform default charset.
        propertyList = new String(ParameterSetHelper
            .getFileData(xmpParameter.getData(), getParameterSet().getHttpOptions()).toByte());
      } catch (ResultException ex) {
        return ex.getResult();
      }
      // parse the JSON string and store data in object list
      result = parseJsonPropertyList(propertyList);
      // Parsing happens before the PDF is touched, so invalid JSON leaves the document unmodified.
      if (result.isError()) {
        return result;
      }

      // check for XMP metadata
      try {
        getXMPMetadata(pdfDocument);
        // History and date updates are made before PDF/A validation. Any later failure returns an
        // error, but these in-memory changes have already been made.
        adjustXMPData(pdfDocument);
      } catch (SAXException | ParserConfigurationException | IOException ex) {
        return Result.build(Error.TOOLBOX_XMP_UNABLE_TO_GET_PDF_METADATA, ex);
      }

      // check for PDF/A information
      result = validatePDFAMetadata();
      if (result.isError()) {
        return result;
      }

      // create the extension schema and add it to the XMP document
      result = addXMPExtensionSchema();
      if (result.isError()) {
        return result;
      }

      // save the XMP document (overwrite old version or add it to the document)
      try {
        // The whole XMP document is serialized and imported again, replacing the metadata stream
        // contents.
        String xmlMetadata = XMLHelper.formatXml(xmpMetadata.getXMPDocument());
        pdfDocument.getDocument().getDocumentCatalog().getMetadata()
            .importXMPMetadata(xmlMetadata.getBytes(StandardCharsets.UTF_8));
        // Marks the PDF as modified so the caller writes it out; it is reached only when every
        // step succeeded.
        setUpdatePdfDocument(true);
        return Result.SUCCESS;
      } catch (ResultException | IOException ex) {
        return Result.build(Error.TOOLBOX_XMP_UNABLE_TO_UPDATE_METADATA, ex);
      }
    } else {
      return Result.build(Error.TOOLBOX_XMP_INCOMPLETE_SETTINGS);
    }
  }
}
