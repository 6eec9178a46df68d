/**
 * Every element of the request parameters (the operation) is qualified with this namespace, so
 * SOAP and XML requests must qualify nested elements too; attributes stay unqualified.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/operation", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.parameter.schema.operation;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
