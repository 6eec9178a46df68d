/*
 * Root of the xml form document: a document element holding one optional datasets child, which in
 * turn holds data through XmlDatasetsType. JAXB and Jackson both go through the annotated field
 * rather than the accessors.
 */
package net.mimefen.parameter.schema.forms.xml;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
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
@XmlType(name = "", propOrder = {"datasets"})
@XmlRootElement(name = "document")
@io.swagger.v3.oas.annotations.media.Schema(
        name = "Document"
)
public class XmlDocumentType {

    // Bound by field access as a datasets child element. While it is null, it is omitted from JSON
    // and isSetDatasets returns false.
    @JsonProperty(
            value = "datasets"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "datasets"
    )
    protected XmlDatasetsType datasets;

    public XmlDatasetsType getDatasets() {
        return datasets;
    }

    public void setDatasets(XmlDatasetsType value) {
        this.datasets = value;
    }

    public boolean isSetDatasets() {
        return (this.datasets!= null);
    }

}
