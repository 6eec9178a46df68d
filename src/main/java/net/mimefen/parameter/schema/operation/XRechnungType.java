/*
 * Wraps the optional visualization resources of one XRechnung transformation in a single nullable
 * field that JAXB and Jackson bind directly. Jackson's getter and setter detection is switched
 * off, and an omitted field stays null and is left out of the JSON output.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XRechnungType", propOrder = {})
@JsonAutoDetect(
getterVisibility = JsonAutoDetect.Visibility.NONE,
setterVisibility = JsonAutoDetect.Visibility.NONE,
isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(description = "This element defines one \"XRechnung\" transformation and the resources and "
    + "parameters necessary for it.", name = "Operation_XRechnung")
public class XRechnungType
{

    @JsonProperty(value = "visualization", required = false)
    @Schema(name = "visualization", required = false)
    protected XRechnungResourcesType visualization;

    /**
     * Gets the value of the visualization property.
     *
     * @return possible object is
     * {@link XRechnungResourcesType }
     */
    public XRechnungResourcesType getVisualization()
    {
        // Returns null when no visualization was given. Unlike XRechnungResourcesType.getFile,
        // nothing is created on demand.
        return visualization;
    }

    /**
     * Sets the value of the visualization property.
     *
     * @param value allowed object is
     *              {@link XRechnungResourcesType }
     */
    public void setVisualization(XRechnungResourcesType value)
    {
        this.visualization = value;
    }

    // True for any non-null value, even a resources object whose file list is empty, where
    // isSetFile would report false.
    public boolean isSetVisualization()
    {
        return (this.visualization != null);
    }

}
