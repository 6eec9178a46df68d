/*
 * Holds where a Swiss QR bill goes in a PDF: a mode from QrSwissPaymentPdfModeType and a page
 * number. Both fields are nullable wrappers, so the object keeps "not given" apart from a given
 * value; the getters substitute ADD_TO_PAGE and page 1 when unset, and the isSet methods report
 * whether a value was actually stored. Jackson and JAXB both read the fields directly, so the
 * getter defaults are not used during binding.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Where a Swiss QR bill is placed in the PDF document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QrSwissPaymentPdfType", propOrder = {})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_QrSwissPaymentPdf",
        description = "Where a Swiss QR bill is placed in the PDF document.")
public class QrSwissPaymentPdfType {

    // Null means unset; getMode then reports ADD_TO_PAGE, the declared default, and setMode(null)
    // restores that state.
    @XmlAttribute(name = "mode")
    @JsonProperty(value = "mode", defaultValue = "addToPage")
    @Schema(name = "mode", defaultValue = "addToPage",
            description = "Where the bill is placed.")
    protected QrSwissPaymentPdfModeType mode;

    // Wrapper type so that an absent attribute stays null instead of becoming 0.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", defaultValue = "1",
            description = "The page the bill is placed on or inserted before.")
    protected Integer page;

    /**
     * Where the bill is placed.
     */
    public QrSwissPaymentPdfModeType getMode() {
        if (mode == null) {
            return QrSwissPaymentPdfModeType.ADD_TO_PAGE;
        } else {
            return mode;
        }
    }

    public void setMode(QrSwissPaymentPdfModeType value) {
        this.mode = value;
    }

    public boolean isSetMode() {
        return (this.mode != null);
    }

    /**
     * The page the bill is placed on or inserted before.
     */
    public int getPage() {
        // Unset reads as page 1; a stored value is returned unchanged, so 0 or a negative number
        // comes back as given.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    // Boxes the primitive, so isSetPage is true afterwards even for setPage(1), which equals the
    // default.
    public void setPage(int value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    // Only page has an unset method, since its setter takes an int and cannot accept null; mode is
    // cleared with setMode(null).
    public void unsetPage() {
        this.page = null;
    }
}
