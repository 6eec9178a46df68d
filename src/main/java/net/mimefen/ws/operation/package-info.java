/**
 * The request beans of the SOAP and REST web services. Their elements are qualified with the
 * namespace of the operation parameters, so that a request reads as the same operation document.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/operation", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.ws.operation;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
