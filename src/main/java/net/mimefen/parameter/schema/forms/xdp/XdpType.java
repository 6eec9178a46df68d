/*
 * Maps the xdp root element to and from both XML and JSON. The element carries an optional
 * datasets child from the xfa-data namespace, plus timeStamp and uuid attributes. JAXB and Jackson
 * both read the annotated fields directly, so the getter's fallback for uuid never reaches
 * serialized output. A field that is still null is left out of JSON. The isSet methods tell a
 * missing value apart from one that a getter only defaults.
 */
package net.mimefen.parameter.schema.forms.xdp;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

import net.mimefen.parameter.schema.forms.xfa.XfaDatasetsType;

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        value = JsonInclude.Include.NON_DEFAULT
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XdpType", propOrder = {"datasets"})
@XmlRootElement(name = "xdp", namespace = "http://ns.adobe.com/xdp/")
@io.swagger.v3.oas.annotations.media.Schema(
        name = "XdpType"
)
public class XdpType {

    // Qualified with the xfa-data namespace, even though the enclosing root element lives in the
    // xdp namespace.
    @XmlElement(namespace = "http://www.xfa.org/schema/xfa-data/1.0/")
    @JsonProperty(
            value = "datasets"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "datasets"
    )
    protected XfaDatasetsType datasets;
    // Held as XMLGregorianCalendar and typed as dateTime, so the attribute is written as an
    // xsd:dateTime value.
    @XmlAttribute(name = "timeStamp")
    @XmlSchemaType(name = "dateTime")
    @JsonProperty(
            value = "timeStamp"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "timeStamp"
    )
    protected XMLGregorianCalendar timeStamp;
    @XmlAttribute(name = "uuid")
    @JsonProperty(
            value = "uuid",
            defaultValue = ""
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "uuid",
            defaultValue = ""
    )
    protected String uuid;

    public XfaDatasetsType getDatasets() {
        return datasets;
    }

    public void setDatasets(XfaDatasetsType value) {
        this.datasets = value;
    }

    public boolean isSetDatasets() {
        return (this.datasets!= null);
    }

    public XMLGregorianCalendar getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(XMLGregorianCalendar value) {
        this.timeStamp = value;
    }

    public boolean isSetTimeStamp() {
        return (this.timeStamp!= null);
    }

    // Returns "" for a missing uuid while the field itself stays null. Callers that must tell
    // absent from empty should use isSetUuid.
    public String getUuid() {
        if (uuid == null) {
            return "";
        } else {
            return uuid;
        }
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public boolean isSetUuid() {
        return (this.uuid!= null);
    }

}
