/*
 * Root element report of the html schema, combining one analysis summary and one result, written
 * in that order. The root annotation sets no namespace, so the element takes the package's
 * qualified namespace. Both children are marked required for XML, yet the setters accept null and
 * the isSet methods reveal it. Jackson uses the report root name only where root wrapping is
 * enabled.
 */
package net.mimefen.parameter.schema.html;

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

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        value = JsonInclude.Include.NON_DEFAULT
)
@JsonRootName(
        value = "report"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"analysis", "result"})
@XmlRootElement(name = "report")
@io.swagger.v3.oas.annotations.media.Schema(
        name = "Report"
)
public class HtmlReportType {

    // Marked required in the schema, but nothing here creates it: it stays null until setAnalysis
    // is called.
    @XmlElement(required = true)
    @JsonProperty(
            value = "analysis"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "analysis"
    )
    protected HtmlAnalysisType analysis;
    @XmlElement(required = true)
    @JsonProperty(
            value = "result"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "result"
    )
    protected HtmlResultType result;

    public HtmlAnalysisType getAnalysis() {
        return analysis;
    }

    public void setAnalysis(HtmlAnalysisType value) {
        this.analysis = value;
    }

    public boolean isSetAnalysis() {
        return (this.analysis!= null);
    }

    // Returns null when no result was set, since no instance is created on demand.
    public HtmlResultType getResult() {
        return result;
    }

    public void setResult(HtmlResultType value) {
        this.result = value;
    }

    public boolean isSetResult() {
        return (this.result!= null);
    }

}
