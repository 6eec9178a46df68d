/*
 * Registers the xfa-data package with JAXB. It creates empty XfaDatasetsType and nested Data
 * instances, and wraps a datasets value as the global datasets element of that namespace.
 */
package net.mimefen.parameter.schema.forms.xfa;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Datasets_QNAME = new QName("http://www.xfa.org/schema/xfa-data/1.0/", "datasets");

    public ObjectFactory() {
    }

    public XfaDatasetsType createXfaDatasetsType() {
        return new XfaDatasetsType();
    }

    public XfaDatasetsType.Data createXfaDatasetsTypeData() {
        return new XfaDatasetsType.Data();
    }

    @XmlElementDecl(namespace = "http://www.xfa.org/schema/xfa-data/1.0/", name = "datasets")
    public JAXBElement<XfaDatasetsType> createDatasets(XfaDatasetsType value) {
        // The QName comes from this factory, not from the object, so a plain XfaDatasetsType can
        // be marshalled as a datasets element.
        return new JAXBElement<XfaDatasetsType>(_Datasets_QNAME, XfaDatasetsType.class, null, value);
    }

}
