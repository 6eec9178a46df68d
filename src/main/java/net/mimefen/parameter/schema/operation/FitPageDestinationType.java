/*
 * Describes a jump target that opens a given page zoomed so the entire page area is shown, and
 * declares only a page number on top of DestinationEventType. The page lives in a nullable field
 * that JAXB and Jackson bind directly. The object is written to JSON inside a single-key wrapper
 * named by its type, and getPage answers 1 when the field is null.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "FitPageDestinationType"
)
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@io.swagger.v3.oas.annotations.media.Schema(
        name = "Operation_FitPageDestination",
        description = "The fitPage element is used to specify a location within the document. It will jump to a page in the document and set a zoom factor that will ensure that the entire page area is displayed.",
        extensions = @io.swagger.v3.oas.annotations.extensions.Extension(
                name = "x-mimefen-codegen",
                properties = @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                        name = "extends",
                        value = "Operation_DestinationEvent"
                )
        )
)
@JsonRootName(value = "fitPage")
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class FitPageDestinationType
        extends DestinationEventType
{

    // Null marks an absent attribute; the schema minimum of 1 is not checked on assignment.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "page",
            defaultValue = "1",
            minimum = "1",
            description = "The document page to which the jump will be."
    )
    protected Integer page;

    // Unboxes the page, or returns 1 for null, the same default the annotations declare.
    public int getPage() {
        if (page == null) {
            return  1;
        } else {
            return page;
        }
    }

    public void setPage(int value) {
        this.page = value;
    }

    // True only after setPage, even setPage(1), and false again after unsetPage.
    public boolean isSetPage() {
        return (this.page!= null);
    }

    public void unsetPage() {
        this.page = null;
    }

}
