/**
 * Binds this package's JAXB types to one XML namespace, qualifying their local elements with it.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/extraction/barcode", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.parameter.schema.barcode;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
