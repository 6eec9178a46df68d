/*
 * Models a datasets element whose single data child holds arbitrary XML kept as DOM elements.
 * Content of any schema therefore passes through without typed classes. XdpType reaches this type
 * through its datasets field. JAXB and Jackson both bind the annotated fields, and a data child
 * left null is omitted from JSON.
 */
package net.mimefen.parameter.schema.forms.xfa;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        value = JsonInclude.Include.NON_DEFAULT
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XfaDatasetsType", propOrder = {"data"})
@XmlRootElement(name = "datasets", namespace = "http://www.xfa.org/schema/xfa-data/1.0/")
@io.swagger.v3.oas.annotations.media.Schema(
        name = "XfaDatasetsType"
)
public class XfaDatasetsType {

    // There is no @XmlElement here, so field access binds this as a child element named data.
    @JsonProperty(
            value = "data"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "data"
    )
    protected Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data value) {
        this.data = value;
    }

    public boolean isSetData() {
        return (this.data!= null);
    }

    // This is an anonymous XML type. It exists only as the content of the data element and has no
    // schema name of its own.
    @JsonAutoDetect(
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(
            value = JsonInclude.Include.NON_DEFAULT
    )
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"any"})
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "DataXfaDatasetsType"
    )
    public static class Data {

        // Every child element of data is captured here as a DOM Element, in document order.
        @XmlAnyElement
        @JsonProperty(
                value = "any"
        )
        @io.swagger.v3.oas.annotations.media.Schema(
                name = "any"
        )
        protected List<Element> any;

        // Creates the list on the first call and returns the live list. There is no setter, so
        // callers add elements through this list.
        public List<Element> getAny() {
            if (any == null) {
                any = new ArrayList<Element>();
            }
            return this.any;
        }

        // An empty list counts as unset, so calling getAny on its own does not make this true.
        public boolean isSetAny() {
            return ((this.any!= null)&&(!this.any.isEmpty()));
        }

        public void unsetAny() {
            this.any = null;
        }

    }

}
