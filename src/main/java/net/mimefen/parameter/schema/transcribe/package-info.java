/**
 * Puts this package's XML bindings in one namespace, with local elements namespace-qualified.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/report/transcribe", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.parameter.schema.transcribe;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
