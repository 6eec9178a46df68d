/*
 * Top-level report object and the only XML root element among these types, named report. It joins
 * two analysis blocks of the same type, one for the analysis and one for the post-analysis, with
 * one result block. JAXB writes them as child elements in that fixed order; Jackson uses the
 * annotated fields and omits any that are null.
 */
package net.mimefen.parameter.schema.pdfa;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * An empty type name makes the type anonymous, defined inside the report element rather than as a
 * named type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "analysis",
    "postAnalysis",
    "result"
})
@XmlRootElement(name = "report")
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName(value = "report")
@Schema(name = "Report")
public class PdfaReportType {

    @XmlElement(required = true)
    @JsonProperty(value = "analysis")
    @Schema(name = "analysis")
    protected PdfaAnalysisType analysis;
    // XML and JSON names differ here: post-analysis in XML, postAnalysis in JSON.
    @XmlElement(name = "post-analysis", required = true)
    @JsonProperty(value = "postAnalysis")
    @Schema(name = "postAnalysis")
    protected PdfaAnalysisType postAnalysis;
    @XmlElement(required = true)
    @JsonProperty(value = "result")
    @Schema(name = "result")
    protected PdfaResultType result;

    public PdfaAnalysisType getAnalysis() {
        return analysis;
    }

    public void setAnalysis(PdfaAnalysisType value) {
        this.analysis = value;
    }

    // Null checks; passing null to a setter returns the field to unset, so isSetPostAnalysis and
    // isSetResult then answer false.
    public boolean isSetAnalysis() {
        return (this.analysis!= null);
    }

    public PdfaAnalysisType getPostAnalysis() {
        return postAnalysis;
    }

    public void setPostAnalysis(PdfaAnalysisType value) {
        this.postAnalysis = value;
    }

    public boolean isSetPostAnalysis() {
        return (this.postAnalysis!= null);
    }

    public PdfaResultType getResult() {
        return result;
    }

    public void setResult(PdfaResultType value) {
        this.result = value;
    }

    public boolean isSetResult() {
        return (this.result!= null);
    }

}
