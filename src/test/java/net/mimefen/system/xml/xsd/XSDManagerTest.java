/*
 * Loads schemas from a folder into an XSDManager and validates request data and ZUGFeRD documents
 * with it. For requests, JAXB generates the schemas from OperationData into the temporary folder.
 * An empty folder refuses everything, and a reload after generation accepts an empty request. For
 * ZUGFeRD, a small hand-written schema is placed at the path of one version. A value of the wrong
 * type is refused with that value in the message, and a version whose schema file is absent
 * refuses even data that fits.
 */
package net.mimefen.system.xml.xsd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.SchemaOutputResolver;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.mimefen.parameter.schema.operation.HttpSettingsSSLType;
import net.mimefen.parameter.schema.operation.HttpSettingsType;
import net.mimefen.parameter.schema.operation.OperationData;
import net.mimefen.parameter.schema.operation.SettingsType;
import net.mimefen.result.Error;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XSDManagerTest {

    /**
     * Requests are checked against the schema of their namespace found in the schema folder (here one generated from
     * the request types); without it, every request is refused.
     */
    @Test
    void requestsAreCheckedAgainstTheirSchema(@TempDir File folder) throws Exception {
        XSDManager xsdManager = new XSDManager();
        xsdManager.load(folder);
        // Nothing is loaded yet, so even an empty request fails.
        assertEquals(Error.PARAMETER_VALIDATION_ERROR, xsdManager.validate(new OperationData()).getError());

        // A one-element array, because the anonymous resolver may only capture effectively final
        // variables but must count up.
        int[] count = {0};
        JAXBContext.newInstance(OperationData.class).generateSchema(new SchemaOutputResolver() {
            @Override
            public Result createOutput(String namespaceUri, String suggestedFileName) {
                // The resolver is called once per namespace. The first call writes operation0.xsd,
                // the next operation1.xsd, and so on.
                StreamResult result = new StreamResult(new File(folder, "operation" + count[0]++ + ".xsd"));
                // count[0] has already been incremented, so count[0] - 1 is the index just used.
                // The system id is that file's URI, so imports between the generated schemas point
                // at the written files.
                result.setSystemId(new File(folder, "operation" + (count[0] - 1) + ".xsd").toURI().toString());
                return result;
            }
        });
        // Loading again picks up the generated files.
        xsdManager.load(folder);
        assertFalse(xsdManager.validate(new OperationData()).isError());

        // a cipher list must name at least one cipher
        OperationData operationData = new OperationData();
        operationData.setSettings(new SettingsType());
        operationData.getSettings().setHttp(new HttpSettingsType());
        operationData.getSettings().getHttp().setSsl(new HttpSettingsSSLType());
        operationData.getSettings().getHttp().getSsl().setCiphers(new HttpSettingsSSLType.Ciphers());
        assertEquals(Error.PARAMETER_VALIDATION_ERROR, xsdManager.validate(operationData).getError());
    }

    /**
     * ZUGFeRD data is checked against the schema of its version; a schema that is not there refuses it.
     */
    @Test
    void zugferdDataIsCheckedAgainstItsSchema(@TempDir File folder) throws Exception {
        // XSDDocument gives the relative path from which the manager reads this version's schema,
        // so the file and its folders are created there.
        File schema = new File(folder, XSDDocument.ZUGFERD10.getPath());
        schema.getParentFile().mkdirs();
        Files.writeString(schema.toPath(), "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:test'"
                + " xmlns='urn:test' elementFormDefault='qualified'><xs:element name='invoice'><xs:complexType><xs:sequence>"
                + "<xs:element name='total' type='xs:decimal'/></xs:sequence></xs:complexType></xs:element></xs:schema>",
                StandardCharsets.UTF_8);
        XSDManager xsdManager = new XSDManager();
        xsdManager.load(folder);

        assertFalse(xsdManager.validate(XSDDocument.ZUGFERD10,
                new StreamSource(new StringReader("<invoice xmlns='urn:test'><total>1.50</total></invoice>"))).isError());
        net.mimefen.result.Result invalid = xsdManager.validate(XSDDocument.ZUGFERD10,
                new StreamSource(new StringReader("<invoice xmlns='urn:test'><total>much</total></invoice>")));
        assertEquals(Error.PARAMETER_VALIDATION_ERROR, invalid.getError());
        // The validation message quotes the rejected value.
        assertTrue(invalid.getMessage().contains("much"), invalid.getMessage());
        // Nothing was written at this version's path, so even a document that fits the schema
        // above is refused.
        assertEquals(Error.PARAMETER_VALIDATION_ERROR, xsdManager.validate(XSDDocument.ZUGFERD22_BASIC,
                new StreamSource(new StringReader("<invoice xmlns='urn:test'><total>1</total></invoice>"))).getError());
    }
}
