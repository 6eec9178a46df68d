package net.mimefen.parameter.schema.transcribe;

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
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "analysis",
        "result"
})
@XmlRootElement(name = "report")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName("report")
@Schema(name = "Report")
public class TranscribeReportType {

    // This is the root "report" element. Both children are required in the XML schema, but the
    // fields start null and are not checked here.
    @XmlElement(required = true)
    @JsonProperty("analysis")
    @Schema(name = "analysis")
    protected TranscribeAnalysisType analysis;
    // The result follows the analysis, as propOrder fixes that element order when JAXB marshals.
    @XmlElement(required = true)
    @JsonProperty("result")
    @Schema(name = "result")
    protected TranscribeResultType result;

    /**
     * Gets the value of the analysis property.
     *
     * @return possible object is
     * {@link TranscribeAnalysisType }
     */
    public TranscribeAnalysisType getAnalysis() {
        return analysis;
    }

    /**
     * Sets the value of the analysis property.
     *
     * @param value allowed object is
     *              {@link TranscribeAnalysisType }
     */
    public void setAnalysis(TranscribeAnalysisType value) {
        this.analysis = value;
    }

    /**
     * Returns {@code true} if the {@code analysis} property has been set and {@code false otherwise}.
     */
    public boolean isSetAnalysis() {
        // Presence is a null check, so an analysis with all counters at zero still counts as set.
        return (this.analysis != null);
    }

    /**
     * Gets the value of the result property.
     *
     * @return possible object is
     * {@link TranscribeResultType }
     */
    public TranscribeResultType getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     *
     * @param value allowed object is
     *              {@link TranscribeResultType }
     */
    public void setResult(TranscribeResultType value) {
        this.result = value;
    }

    /**
     * Returns {@code true} if the {@code result} property has been set and {@code false otherwise}.
     */
    public boolean isSetResult() {
        // Like the analysis, the result counts as present whenever the reference is non-null,
        // whatever its contents.
        return (this.result != null);
    }

}
