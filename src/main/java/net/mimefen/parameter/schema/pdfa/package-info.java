/**
 * Puts every element of these types, nested ones included, in one namespace.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/report/pdfa", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.parameter.schema.pdfa;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
