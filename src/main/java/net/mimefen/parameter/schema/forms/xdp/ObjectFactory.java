/*
 * Registers the xdp package with JAXB. It builds empty XdpType instances and wraps a value in a
 * JAXBElement named with the xdp element's namespace and local name.
 */
package net.mimefen.parameter.schema.forms.xdp;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Xdp_QNAME = new QName("http://ns.adobe.com/xdp/", "xdp");

    public ObjectFactory() {
    }

    public XdpType createXdpType() {
        return new XdpType();
    }

    @XmlElementDecl(namespace = "http://ns.adobe.com/xdp/", name = "xdp")
    public JAXBElement<XdpType> createXdp(XdpType value) {
        // A null scope declares the element as global, so the wrapper can be marshalled as a
        // document root.
        return new JAXBElement<XdpType>(_Xdp_QNAME, XdpType.class, null, value);
    }

}
