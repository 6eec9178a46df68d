/*
 * Describes a PDF page used as an annotation appearance: the document in data, the 1-based page
 * number and the aspect ratio flag. JAXB and Jackson bind the fields directly, so unset values
 * stay null after reading. The getters map null to page 1 and to true, and the isSet and unset
 * methods read and clear the explicit state.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A page of a PDF document used as the appearance of an annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AppearancePdfType", propOrder = {
        "data"
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_AppearancePdf", description = "A page of a PDF document used as the appearance of an annotation.")
public class AppearancePdfType {

    @JsonProperty("data")
    @Schema(name = "data", description = "The PDF document.")
    protected AppearanceFileDataType data;
    // The minimum of 1 is stated only in the schema annotation, for API documentation; this class
    // stores whatever int it is given.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", defaultValue = "1", minimum = "1", description = "The number of the page of the PDF document that shall be used.")
    protected Integer page;
    @XmlAttribute(name = "preserveAspectRatio")
    @JsonProperty(value = "preserveAspectRatio", defaultValue = "true")
    @Schema(name = "preserveAspectRatio", defaultValue = "true", description = "If set to true, the aspect ratio of the source shall be kept when fitting it into the annotation rectangle.")
    protected Boolean preserveAspectRatio;

    /**
     * The PDF document.
     */
    public AppearanceFileDataType getData() {
        return data;
    }

    public void setData(AppearanceFileDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data != null);
    }

    /**
     * The number of the page of the PDF document that shall be used.
     */
    public int getPage() {
        // Null falls back to 1, matching the defaultValue in both annotations, and the three must
        // change together. Example: a fresh object returns 1 with isSetPage false; after
        // setPage(1) it still returns 1, but isSetPage is true.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    // Puts the field back to null so getPage reports the default again; setPage cannot do this
    // because it takes a primitive int.
    public void unsetPage() {
        this.page = null;
    }

    /**
     * If set to true, the aspect ratio of the source shall be kept when fitting it into the
     * annotation rectangle.
     */
    public boolean isPreserveAspectRatio() {
        if (preserveAspectRatio == null) {
            return true;
        } else {
            return preserveAspectRatio;
        }
    }

    public void setPreserveAspectRatio(boolean value) {
        this.preserveAspectRatio = value;
    }

    public boolean isSetPreserveAspectRatio() {
        return (this.preserveAspectRatio != null);
    }

    public void unsetPreserveAspectRatio() {
        this.preserveAspectRatio = null;
    }
}
