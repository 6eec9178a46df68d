package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XRechnungResourcesType", propOrder = {
    "file"
})
@JsonAutoDetect(
getterVisibility = JsonAutoDetect.Visibility.NONE,
setterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "This element defines a transformation and the resources and parameters needed for it. An XLST "
    + "stylesheet must be used, which creates an HTML output. The specification of the element `<visualization>` is "
    + "optional, because a default layout is stored on the server. The `<visualization>` element can contain one or "
    + "more `< file>` entries, but must define at least one XLST stylesheet.", name = "Operation_XRechnungResources")
public class XRechnungResourcesType
{

    // There is no setter: callers fill the list through getFile, while Jackson and JAXB write the
    // field directly.
    @JsonProperty(value = "file", required = false)
    @Schema(name = "file", required = false)
    protected List<XslTransformationFileType> file;

    /**
     * Gets the value of the file property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the file property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFile().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     *
     * @return A <CODE>java.util.List</CODE> of {@link XslTransformationFileType }
     */
    public List<XslTransformationFileType> getFile()
    {
        // Because of the lazy creation, getFile never returns null, but calling it also makes the
        // field non-null as a side effect.
        if (file == null) {
            file = new ArrayList<>();
        }
        return this.file;
    }

    public boolean isSetFile()
    {
        // An empty list counts as unset, so calling getFile alone does not make isSetFile true.
        // The list size is not checked here.
        return ((this.file != null) && (!this.file.isEmpty()));
    }

    public void unsetFile()
    {
        // After this, the next getFile call starts a new empty list, and lists returned earlier
        // are no longer attached.
        this.file = null;
    }

}
