/*
 * Reads one operation, written once as namespaced XML and once as JSON, through ParameterSetHelper
 * and checks that both give equal OperationData. It then checks that JSON breaking an enum value,
 * a number type or an operation name is refused with a parameter value error. The JSON mirrors the
 * XML: repeated items such as toolbox entries and qrcode become arrays, attributes become
 * properties, and numbers are written unquoted.
 */
package net.mimefen.parameter.schema.operation;

import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.result.ResultException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * An operation reads from SOAP/XML and from REST/JSON into the same OperationData.
 */
class OperationDataTest {

    /**
     * All elements are in the operation namespace; attribute values such as angle="30" are text
     * here and get their types only when read.
     */
    private static final String XML = """
            <operation xmlns="http://schema.mimefen.de/1.0/operation">
              <billing customerCode="c1"/>
              <settings><execution signedDocuments="allow" pdfaDocuments="refuse"/></settings>
              <toolbox>
                <watermark pages="1-2" angle="30"><text text="Draft"/></watermark>
                <redact><blacken redactImages="false"/></redact>
              </toolbox>
              <signature>
                <add keyName="signer" certificationLevel="noChanges"><appearance page="2" name="Jane"/></add>
              </signature>
              <barcode>
                <add outputFormat="png"><qrcode value="hello" errorCorrection="h"/><ean8 value="1234567"/></add>
              </barcode>
            </operation>""";

    /**
     * Each toolbox array entry has a single key that names its operation; the assertions below
     * rely on this order, with watermark first.
     */
    private static final String JSON = """
            {"operation": {
              "billing": {"customerCode": "c1"},
              "settings": {"execution": {"signedDocuments": "allow", "pdfaDocuments": "refuse"}},
              "toolbox": [
                {"watermark": {"pages": "1-2", "angle": 30, "text": {"text": "Draft"}}},
                {"redact": {"blacken": {"redactImages": false}}}
              ],
              "signature": {"add": {"keyName": "signer", "certificationLevel": "noChanges",
                                    "appearance": {"page": 2, "name": "Jane"}}},
              "barcode": {"add": {"outputFormat": "png",
                                  "qrcode": [{"value": "hello", "errorCorrection": "h"}],
                                  "ean8": [{"value": "1234567"}]}}
            }}""";

    @Test
    void xmlAndJsonReadIntoEqualOperationData() throws ResultException {
        OperationData fromXml = ParameterSetHelper.fromXML(new StreamSource(new StringReader(XML)), OperationData.class, null);
        OperationData fromJson = ParameterSetHelper.fromJson(JSON, OperationData.class, true);

        // The same assertions run on both results, so a field that only one of the two formats
        // reads fails here.
        for (OperationData data : new OperationData[]{fromXml, fromJson}) {
            assertEquals(InvalidationModeType.REFUSE, data.getSettings().getExecution().getPdfaDocuments());
            assertEquals(2, data.getToolbox().size());
            // assertInstanceOf checks the type of the first toolbox entry and also returns it
            // cast, so getAngle can be called on it.
            assertEquals(30, assertInstanceOf(WatermarkType.class, data.getToolbox().get(0)).getAngle());
            assertInstanceOf(RedactType.class, data.getToolbox().get(1));
            assertEquals(CertificationLevelType.NO_CHANGES, data.getSignature().getAdd().getCertificationLevel());
            // JSON gives the page as the number 2 and XML as the attribute text "2"; both must
            // come out as the int 2.
            assertEquals(2, data.getSignature().getAdd().getAppearance().getPage());
            assertEquals(QrErrorCorrectionType.H, data.getBarcode().getAdd().getQrcode().get(0).getErrorCorrection());
            assertEquals(BarcodeCreateOutputFormatType.PNG, data.getBarcode().getAdd().getOutputFormat());
        }
        // Everything else read alike as well: both give the same document.
        assertEquals(ParameterSetHelper.toXML(fromXml, OperationData.class),
                ParameterSetHelper.toXML(fromJson, OperationData.class));
    }

    /**
     * Each variant changes one spot of the valid JSON, so a failure points to that one kind of
     * error.
     */
    @Test
    void requestBreakingTheTypesIsRefused() {
        // "sometimes" is no value of the certification level type.
        String unknownLevel = JSON.replace("\"noChanges\"", "\"sometimes\"");
        // The replace needs the exact text "page": 2 with a single space; if the spacing in JSON
        // changed, this string would stay valid and its assertThrows would fail.
        String notANumber = JSON.replace("\"page\": 2", "\"page\": \"two\"");
        // Renames the redact entry to a key that is not a known toolbox operation.
        String unknownOperation = JSON.replace("\"redact\"", "\"shred\"");

        // Each assertThrows runs its parse while the array is built and returns the caught
        // exception, so the loop only has to compare error codes.
        for (ResultException ex : new ResultException[]{
                assertThrows(ResultException.class, () -> ParameterSetHelper.fromJson(unknownLevel, OperationData.class, true)),
                assertThrows(ResultException.class, () -> ParameterSetHelper.fromJson(unknownOperation, OperationData.class, true)),
                assertThrows(ResultException.class, () -> ParameterSetHelper.fromJson(notANumber, OperationData.class, true))}) {
            // A bad enum value, a wrong type and an unknown key must all report this same error.
            assertEquals(net.mimefen.result.Error.PARAMETER_VALUE_ERROR, ex.getResult().getError());
        }
    }
}
