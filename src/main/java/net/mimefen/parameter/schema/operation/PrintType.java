/*
 * Holds the settings of a server-side print request: printer name, page selection, number of
 * copies and print mode, added to what BaseToolboxType carries. Each attribute lives in a nullable
 * field that stays null until set, and its getter substitutes the documented default, so
 * getPages() returns "*" on a fresh object while isSetPages reports false. JAXB binds the fields
 * directly, and Jackson does too because getter and setter detection is off, so serialized output
 * carries only values that were set and never the substituted defaults.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The print operation element can be used to print the document on a printer of the server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrintType")
@JsonRootName("print")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxPrint",
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(
                                        name = "extends",
                                        value = "Operation_BaseToolbox"
                                )
                        }
                )
        },
        description = "The print operation element can be used to print the document on a printer of the server.")
public class PrintType extends BaseToolboxType {

    // Null means "not given", and getPrinterName then returns "", which the description ties to
    // the default printer; setting "" explicitly gives the same getter result but makes
    // isSetPrinterName true.
    @XmlAttribute(name = "printerName")
    @JsonProperty(value = "printerName", defaultValue = "")
    @Schema(name = "printerName", defaultValue = "", description = "The name of the printer. An empty name selects the default printer.")
    protected String printerName;

    // Page selection text such as "1,5-6,9", stored as given; nothing here parses or checks it.
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "*")
    @Schema(name = "pages", defaultValue = "*", description = "Selects the pages to be printed. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
    protected String pages;

    // Boxed so that null can mark "not given"; the int getter and setter never expose that null,
    // which is why unsetCopies exists.
    @XmlAttribute(name = "copies")
    @JsonProperty(value = "copies", defaultValue = "1")
    @Schema(name = "copies", defaultValue = "1", description = "The number of copies.")
    protected Integer copies;

    // Null until set, and getMode then falls back to PrintModeType.DEFAULT.
    @XmlAttribute(name = "mode")
    @JsonProperty(value = "mode", defaultValue = "default")
    @Schema(name = "mode", defaultValue = "default", description = "Select the printing mode, that shall be used.")
    protected PrintModeType mode;

    /**
     * The name of the printer. An empty name selects the default printer.
     * Unset reads as "".
     */
    public String getPrinterName() {
        if (printerName == null) {
            return "";
        } else {
            return printerName;
        }
    }

    public void setPrinterName(String value) {
        this.printerName = value;
    }

    public boolean isSetPrinterName() {
        return (this.printerName != null);
    }

    /**
     * Selects the pages to be printed. The page number can be an individual page, a page range, or
     * a list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an asterisk
     * ("\*").
     * Unset reads as "*".
     */
    public String getPages() {
        if (pages == null) {
            return "*";
        } else {
            return pages;
        }
    }

    // Passing null clears the value, so getPages reads "*" again; passing "" keeps "" because only
    // null triggers the fallback.
    public void setPages(String value) {
        this.pages = value;
    }

    public boolean isSetPages() {
        return (this.pages != null);
    }

    /**
     * The number of copies.
     * Unset reads as 1.
     */
    public int getCopies() {
        if (copies == null) {
            return 1;
        } else {
            return copies;
        }
    }

    // Autoboxes into the Integer field, and a primitive cannot carry null, so clearing goes
    // through unsetCopies; there is no range check, so 0 or a negative count is stored as given.
    public void setCopies(int value) {
        this.copies = value;
    }

    public boolean isSetCopies() {
        return (this.copies != null);
    }

    public void unsetCopies() {
        this.copies = null;
    }

    /**
     * Select the printing mode, that shall be used.
     * Unset reads as "default".
     */
    public PrintModeType getMode() {
        if (mode == null) {
            return PrintModeType.DEFAULT;
        } else {
            return mode;
        }
    }

    public void setMode(PrintModeType value) {
        this.mode = value;
    }

    public boolean isSetMode() {
        return (this.mode != null);
    }
}
