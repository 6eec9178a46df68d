package net.mimefen.parameter.schema.transcribe;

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

/**
 * <p>Java class for TranscribeAnalysisType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TranscribeAnalysisType", propOrder = {
        "detail"
})
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonRootName("transcribeAnalysisType")
@Schema(name = "TranscribeAnalysisType")
public class TranscribeAnalysisType {

    // Jackson getter and setter detection is off for this class, so JSON reads and writes the
    // fields directly by these names. Getter side effects, such as creating the list, never run
    // during serialization.
    @JsonProperty("detail")
    @Schema(name = "detail")
    protected List<TranscribeDetailType> detail;
    // Primitive counters cannot be absent, so an unset value reads as zero. With NON_DEFAULT, a
    // zero here matches a new instance and may be left out of the JSON.
    @XmlAttribute(name = "error", required = true)
    @JsonProperty(value = "error", required = true)
    @Schema(name = "error", required = true)
    protected int error;
    // Boxed so the attribute can be absent. Null means missingcontent was not present, as opposed
    // to a count of zero.
    @XmlAttribute(name = "missingcontent")
    @JsonProperty("missingcontent")
    @Schema(name = "missingcontent")
    protected Integer missingcontent;
    @XmlAttribute(name = "info", required = true)
    @JsonProperty(value = "info", required = true)
    @Schema(name = "info", required = true)
    protected int info;
    @XmlAttribute(name = "warning", required = true)
    @JsonProperty(value = "warning", required = true)
    @Schema(name = "warning", required = true)
    protected int warning;

    /**
     * Gets the value of the detail property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the detail property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDetail().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TranscribeDetailType }
     *
     *
     * @return Gets the value of the detail property.
     */
    public List<TranscribeDetailType> getDetail() {
        // Creates the list lazily, so callers always get a non-null live list. Adding to it
        // changes this object, and even an empty list made here counts as present.
        if (detail == null) {
            detail = new ArrayList<TranscribeDetailType>();
        }
        return this.detail;
    }

    /**
     * Returns {@code true} if the {@code detail} property has been set and {@code false otherwise}.
     */
    public boolean isSetDetail() {
        // An empty list counts as unset. A report with zero details therefore reads the same as
        // one whose detail was never touched.
        return ((this.detail != null) && (!this.detail.isEmpty()));
    }

    /**
     * Unsets the {@code detail} property.
     *
     */
    public void unsetDetail() {
        // Dropping the reference leaves any list already handed out detached from this object.
        // Later additions to that list are not kept here.
        this.detail = null;
    }

    /**
     * Gets the value of the error property.
     *
     */
    public int getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     *
     */
    public void setError(int value) {
        this.error = value;
    }

    /**
     * Returns {@code true} if the {@code error} property has been set and {@code false otherwise}.
     */
    public boolean isSetError() {
        // Always true because a primitive int has no unset state. A zero count cannot be told
        // apart from a missing one.
        return true;
    }

    /**
     * Gets the value of the missingContent property.
     *
     */
    public int getMissingcontent() {
        // Unboxing the field means this throws a NullPointerException when missingcontent is null.
        // Check isSetMissingcontent first.
        return missingcontent;
    }

    /**
     * Sets the value of the missingContent property.
     *
     */
    public void setMissingcontent(int value) {
        this.missingcontent = value;
    }

    /**
     * Returns {@code true} if the {@code missingcontent} property has been set and {@code false otherwise}.
     */
    public boolean isSetMissingcontent() {
        // This is the only reliable presence test for missingcontent, since the getter cannot
        // return a "missing" value.
        return (this.missingcontent != null);
    }

    /**
     * Unsets the {@code missingcontent} property.
     *
     */
    public void unsetMissingcontent() {
        this.missingcontent = null;
    }

    /**
     * Gets the value of the info property.
     *
     */
    public int getInfo() {
        return info;
    }

    /**
     * Sets the value of the info property.
     *
     */
    public void setInfo(int value) {
        this.info = value;
    }

    /**
     * Returns {@code true} if the {@code info} property has been set and {@code false otherwise}.
     */
    public boolean isSetInfo() {
        return true;
    }

    /**
     * Gets the value of the warning property.
     *
     */
    public int getWarning() {
        return warning;
    }

    /**
     * Sets the value of the warning property.
     *
     */
    public void setWarning(int value) {
        this.warning = value;
    }

    /**
     * Returns {@code true} if the {@code warning} property has been set and {@code false otherwise}.
     */
    public boolean isSetWarning() {
        return true;
    }

}
