/*
 * Carries the analysis part of an html report: three required integer attributes, error, info and
 * warning, plus a list of HtmlDetailType detail elements. HtmlReportType holds one instance in its
 * analysis field. The list is created lazily and changed in place through getDetail. The three
 * integers are plain values that always count as set.
 */
package net.mimefen.parameter.schema.html;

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

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        value = JsonInclude.Include.NON_DEFAULT
)
@JsonRootName(
        value = "htmlAnalysisType"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HtmlAnalysisType", propOrder = {"detail"})
@io.swagger.v3.oas.annotations.media.Schema(
        name = "HtmlAnalysisType"
)
public class HtmlAnalysisType {

    // Each list entry is marshalled as its own detail element in the package namespace, following
    // list order.
    @JsonProperty(
            value = "detail"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "detail"
    )
    protected List<HtmlDetailType> detail;
    // Because of the class-level NON_DEFAULT rule, a value of 0 is left out of JSON even though
    // the property is marked required. The same applies to info and warning.
    @XmlAttribute(name = "error", required = true)
    @JsonProperty(
            value = "error",
            required = true
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "error",
            required = true
    )
    protected int error;
    @XmlAttribute(name = "info", required = true)
    @JsonProperty(
            value = "info",
            required = true
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "info",
            required = true
    )
    protected int info;
    @XmlAttribute(name = "warning", required = true)
    @JsonProperty(
            value = "warning",
            required = true
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "warning",
            required = true
    )
    protected int warning;

    // Creates the list on first access and returns the live list. There is no setter, so callers
    // add or remove entries through it.
    public List<HtmlDetailType> getDetail() {
        if (detail == null) {
            detail = new ArrayList<HtmlDetailType>();
        }
        return this.detail;
    }

    // Returns false for both a null and an empty list.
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

    // Always true, because an int field has no unset state. isSetInfo and isSetWarning work the
    // same way.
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
