/**
 * Every element of the server configuration is qualified with this namespace; attributes stay unqualified.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/config/server", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.starter.config.schema.server;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
