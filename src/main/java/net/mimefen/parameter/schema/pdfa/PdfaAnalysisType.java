/*
 * Holds one analysis block: a list of detail messages and three counts. In XML the counts are
 * attributes and each detail a child element; Jackson skips the accessors, reads the annotated
 * fields, and leaves out any field equal to its value in a new instance, such as a zero count. The
 * list has no setter; callers fill it through getDetail.
 */
package net.mimefen.parameter.schema.pdfa;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PdfaAnalysisType", propOrder = {
    "detail"
})
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName(value = "pdfaAnalysisType")
@Schema(name = "PdfaAnalysisType")
public class PdfaAnalysisType {

    // Without an XmlElement, each entry becomes a child element named detail.
    @JsonProperty(value = "detail")
    @Schema(name = "detail")
    protected List<PdfaDetailType> detail;
    @XmlAttribute(name = "error", required = true)
    @JsonProperty(value = "error", required = true)
    @Schema(name = "error", required = true)
    protected int error;
    @XmlAttribute(name = "info", required = true)
    @JsonProperty(value = "info", required = true)
    @Schema(name = "info", required = true)
    protected int info;
    @XmlAttribute(name = "warning", required = true)
    @JsonProperty(value = "warning", required = true)
    @Schema(name = "warning", required = true)
    protected int warning;

    // Creates the list on first call and returns it live, so additions land in this object; after
    // unsetDetail the next call starts empty.
    public List<PdfaDetailType> getDetail() {
        if (detail == null) {
            detail = new ArrayList<>();
        }
        return this.detail;
    }

    // A list created by getDetail but never filled still counts as unset.
    public boolean isSetDetail() {
        return ((this.detail!= null)&&(!this.detail.isEmpty()));
    }

    public void unsetDetail() {
        this.detail = null;
    }

    public int getError() {
        return error;
    }

    public void setError(int value) {
        this.error = value;
    }

    // Primitive counts cannot be absent, so this is true even for zero; isSetInfo and isSetWarning
    // behave the same.
    public boolean isSetError() {
        return true;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int value) {
        this.info = value;
    }

    public boolean isSetInfo() {
        return true;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int value) {
        this.warning = value;
    }

    public boolean isSetWarning() {
        return true;
    }

}
