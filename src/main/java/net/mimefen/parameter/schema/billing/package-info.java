/**
 * Puts every JAXB-bound element of this package in this namespace, local elements included.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/log/billing", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.parameter.schema.billing;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
