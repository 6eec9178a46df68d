/*
 * Gives JAXB factory methods for the three types of the xml document package, each returning a new
 * instance from its no-argument constructor.
 */
package net.mimefen.parameter.schema.forms.xml;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public XmlDocumentType createXmlDocumentType() {
        return new XmlDocumentType();
    }

    public XmlDatasetsType createXmlDatasetsType() {
        return new XmlDatasetsType();
    }

    public XmlDataType createXmlDataType() {
        return new XmlDataType();
    }

}
