/**
 * Places every html report type in this namespace, with element names qualified.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/report/html", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.parameter.schema.html;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
