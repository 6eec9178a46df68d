/**
 * Every element of the users configuration is qualified with this namespace; attributes stay unqualified.
 */
@XmlSchema(namespace = "http://schema.mimefen.de/1.0/config/users", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.starter.config.schema.users;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
