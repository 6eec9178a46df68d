/*
 * Carries the parameters of a page delete operation: a single pages selection string, bound as an
 * XML attribute and a JSON property, on top of the shared toolbox base type. The getter
 * substitutes the default "1" for an unset field, while isSetPages reports whether a value was
 * given, so callers can tell an explicit "1" from no value at all.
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
 * The delete operation element can be used to remove pages from the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteType")
@JsonRootName("delete")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxDelete",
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
        description = "The delete operation element can be used to remove pages from the document.")
public class DeleteType extends BaseToolboxType {

    // Left null until set. Getters and setters are hidden from Jackson by the class annotations,
    // so serialization reads this field directly, and an unset value is left out rather than
    // written as "1".
    @XmlAttribute(name = "pages")
    @JsonProperty(value = "pages", defaultValue = "1")
    @Schema(name = "pages", defaultValue = "1", description = "Selects the pages to be removed. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
    protected String pages;

    /**
     * Selects the pages to be removed. The page number can be an individual page, a page range, or
     * a list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an asterisk
     * ("\*").
     * Unset reads as "1".
     */
    public String getPages() {
        if (pages == null) {
            return "1";
        } else {
            return pages;
        }
    }

    public void setPages(String value) {
        this.pages = value;
    }

    // For example, a new instance gives getPages() "1" and false here. After setPages("1") the
    // getter is unchanged but this returns true, and setPages(null) returns it to false.
    public boolean isSetPages() {
        return (this.pages != null);
    }
}
