/*
 * Holds the optional data child of a datasets element and sits between XmlDocumentType and
 * XmlDataType. It reaches documents through XmlDocumentType's datasets field. It has no root
 * annotation, so it is only ever marshalled as a child element.
 */
package net.mimefen.parameter.schema.forms.xml;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        value = JsonInclude.Include.NON_DEFAULT
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XmlDatasetsType", propOrder = {"data"})
@io.swagger.v3.oas.annotations.media.Schema(
        name = "XmlDatasetsType"
)
public class XmlDatasetsType {

    // Field access binds this as a child element named data. While it is null, it is omitted from
    // JSON and isSetData returns false.
    @JsonProperty(
            value = "data"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "data"
    )
    protected XmlDataType data;

    public XmlDataType getData() {
        return data;
    }

    public void setData(XmlDataType value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data!= null);
    }

}
