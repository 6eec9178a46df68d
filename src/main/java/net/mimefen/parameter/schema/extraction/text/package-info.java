/**
 * Places this package's JAXB types in one XML namespace, with local elements qualified.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/extraction/text", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.parameter.schema.extraction.text;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
