package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Transcribe operation settings. The mappers read the fields directly, because XML access is FIELD
 * and JSON getter detection is off. An unset field therefore stays absent from the output, even
 * though its getter reports a default. The JSON form is wrapped in an outer object keyed by the
 * type id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TranscribeType",
        propOrder = {
                "html"
        }
)
@JsonRootName(value = "transcribe")
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT
)
@io.swagger.v3.oas.annotations.media.Schema(
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {@ExtensionProperty(name = "extends", value = "Operation_BaseToolbox")}
                )
        },
        description = "The transcribe operation element can be used to convert a PDF document into other document formats. Errors and inaccuracies can always occur during such conversions, so the endpoint allows a report to be generated to detect and evaluate possible transfer errors both in the event of an error and in the event of a success.",
        name = "Operation_ToolboxTranscribe"
)
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public
class TranscribeType
        extends BaseToolboxType {

    // This is not an XML attribute, so it is written as the only child element, as listed in
    // propOrder. Null means the element is omitted.
    @JsonProperty("html")
    @io.swagger.v3.oas.annotations.media.Schema(name = "html")
    protected HtmlTranscribeType html;
    // Null here means the value was never set. It is then omitted on output, and getErrorReport
    // reports NONE.
    @XmlAttribute(name = "errorReport")
    @JsonProperty(value = "errorReport", defaultValue = "none")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "errorReport",
            defaultValue = "none",
            description = "This parameter determines if and in which form the XML report for a failed conversion is returned.\n" +
                    "\n" +
                    "*   none = XML report is not returned\n" +
                    "*   message = XML report will be delivered as part of the error message\n" +
                    "*   file = XML report is saved to file"
    )
    protected TranscribeErrorReportType errorReport;
    // Null here means the value was never set. It is then omitted on output, and getSuccessReport
    // reports NONE.
    @XmlAttribute(name = "successReport")
    @JsonProperty(value = "successReport", defaultValue = "none")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "successReport",
            defaultValue = "none",
            description = "This parameter determines if and in which form the XML report for a successful conversion is returned.\n" +
                    "\n" +
                    "*   none = XML report is not returned\n" +
                    "*   linked = XML report is appended to the end of the target document.\n" +
                    "*   zip = target document and XML report are packed together in a ZIP archive.\n" +
                    "\n" +
                    "**Important:** The format of the document created at \"errorReport\" and \"successReport\" is described via the http://schema.vendor.example/1.0/report/transcribe.xsd schema."
    )
    protected TranscribeSuccessReportType successReport;
    // Null here means the value was never set. It is then omitted on output, and getFailureLevel
    // reports ERROR, matching the declared default "error".
    @XmlAttribute(name = "failureLevel")
    @JsonProperty(value = "failureLevel", defaultValue = "error")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "failureLevel",
            defaultValue = "error",
            description = "This parameter determines at which error level the conversion should fail, you can use this parameter to automatically reject also results with lower precision as failure\n" +
                    "\n" +
                    "*   warning = Documents for which warnings occur will also cause the conversion to fail.\n" +
                    "*   missingContent = Documents for which not all content could be converted correctly will also be considered as failures.\n" +
                    "*   error = Only if a conversion of the document did not lead to any meaningful result document, this is evaluated as failure, even if contents should be missing."
    )
    protected FailureType failureLevel;

    /**
     * Settings for toolbox transcribe operation with conversion to html format
     */
    public HtmlTranscribeType getHtml() {
        return html;
    }

    /**
     * Settings for toolbox transcribe operation with conversion to html format
     */
    public void setHtml(HtmlTranscribeType value) {
        this.html = value;
    }

    // Tells an absent element apart from a present one, since getHtml only returns the raw field.
    public boolean isSetHtml() {
        return (this.html!= null);
    }

    /**
     * This parameter determines if and in which form the XML report for a failed conversion is returned.
     * <p>
     * *   none = XML report is not returned
     * *   message = XML report will be delivered as part of the error message
     * *   file = XML report is saved to file
     */
    public TranscribeErrorReportType getErrorReport() {
        // NONE is substituted only for Java callers. The field stays null, so the mappers still
        // omit it.
        if (errorReport == null) {
            return TranscribeErrorReportType.NONE;
        } else {
            return errorReport;
        }
    }

    /**
     * This parameter determines if and in which form the XML report for a failed conversion is returned.
     * <p>
     * *   none = XML report is not returned
     * *   message = XML report will be delivered as part of the error message
     * *   file = XML report is saved to file
     */
    public void setErrorReport(TranscribeErrorReportType value) {
        // Passing null clears the value. There is no separate unset method because the parameter
        // is already nullable.
        this.errorReport = value;
    }

    // This is true even when the stored value is NONE. An explicit NONE is sent on the wire, but
    // an unset value is not.
    public boolean isSetErrorReport() {
        return (this.errorReport!= null);
    }

    /**
     * This parameter determines if and in which form the XML report for a successful conversion is returned.
     * <p>
     * *   none = XML report is not returned
     * *   linked = XML report is appended to the end of the target document.
     * *   zip = target document and XML report are packed together in a ZIP archive.
     * <p>
     * **Important:** The format of the document created at "errorReport" and "successReport" is described via the transcribe.xsd schema.
     */
    public TranscribeSuccessReportType getSuccessReport() {
        // NONE is substituted only for Java callers. The field stays null, so the mappers still
        // omit it.
        if (successReport == null) {
            return TranscribeSuccessReportType.NONE;
        } else {
            return successReport;
        }
    }

    /**
     * This parameter determines if and in which form the XML report for a successful conversion is returned.
     * <p>
     * *   none = XML report is not returned
     * *   linked = XML report is appended to the end of the target document.
     * *   zip = target document and XML report are packed together in a ZIP archive.
     * <p>
     * **Important:** The format of the document created at "errorReport" and "successReport" is described via the transcribe.xsd schema.
     */
    public void setSuccessReport(TranscribeSuccessReportType value) {
        // Passing null clears the value and restores the NONE default.
        this.successReport = value;
    }

    // This is true even when the stored value is NONE. An explicit NONE is sent on the wire, but
    // an unset value is not.
    public boolean isSetSuccessReport() {
        return (this.successReport!= null);
    }

    /**
     * This parameter determines at which error level the conversion should fail, you can use this parameter to automatically reject also results with lower precision as failure
     * <p>
     * *   warning = Documents for which warnings occur will also cause the conversion to fail.
     * *   missingContent = Documents for which not all content could be converted correctly will also be considered as failures.
     * *   error = Only if a conversion of the document did not lead to any meaningful result document, this is evaluated as failure, even if contents should be missing.
     */
    public FailureType getFailureLevel() {
        // ERROR is substituted only for Java callers. The field stays null, so the mappers still
        // omit it.
        if (failureLevel == null) {
            return FailureType.ERROR;
        } else {
            return failureLevel;
        }
    }

    /**
     * This parameter determines at which error level the conversion should fail, you can use this parameter to automatically reject also results with lower precision as failure
     * <p>
     * *   warning = Documents for which warnings occur will also cause the conversion to fail.
     * *   missingContent = Documents for which not all content could be converted correctly will also be considered as failures.
     * *   error = Only if a conversion of the document did not lead to any meaningful result document, this is evaluated as failure, even if contents should be missing.
     */
    public void setFailureLevel(FailureType value) {
        // Passing null clears the value and restores the ERROR default.
        this.failureLevel = value;
    }

    // Only this check tells an explicit ERROR apart from the default.
    public boolean isSetFailureLevel() {
        return (this.failureLevel!= null);
    }

}
