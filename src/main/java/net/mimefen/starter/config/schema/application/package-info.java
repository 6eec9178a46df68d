/**
 * Every element of the application configuration is qualified with this namespace; attributes stay unqualified.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/config/application", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.starter.config.schema.application;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
