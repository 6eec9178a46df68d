/**
 * Gives this package's JAXB types the bridge namespace and namespace-qualified local elements.
 */
@XmlSchema(namespace = "http://sharepoint.bridge.mimefen.de/", elementFormDefault = XmlNsForm.QUALIFIED)
package net.mimefen.server.worker.converter.bridges.sharepoint.stubs;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
