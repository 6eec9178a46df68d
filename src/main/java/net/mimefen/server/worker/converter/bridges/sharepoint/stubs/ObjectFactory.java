/*
 * JAXB object factory for the SharePoint bridge service. The no-argument creators build the
 * request, response and fault beans. The remaining creators wrap a value in a JAXBElement carrying
 * one of the qualified names below. FileName, Parameter, Successful and the fault element are
 * global. Message and StackTrace are declared only within FileConverterFault.
 */
package net.mimefen.server.worker.converter.bridges.sharepoint.stubs;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * Factory for the element classes of the SharePoint bridge service: the request and response bodies, the fault
 * and its optional fields, and the SOAP header elements FileName, Parameter and Successful.
 */
@XmlRegistry
public class ObjectFactory {

	private final static String NAMESPACE = "http://sharepoint.bridge.mimefen.de/";
	private final static QName _FileName_QNAME = new QName(NAMESPACE, "FileName");
	private final static QName _Parameter_QNAME = new QName(NAMESPACE, "Parameter");
	private final static QName _Successful_QNAME = new QName(NAMESPACE, "Successful");
	private final static QName _FileConverterFault_QNAME = new QName(NAMESPACE, "FileConverterFault");
	/**
	 * Message and StackTrace are bare local names; the FileConverterFault scope in their
	 * declarations keeps them from matching elements of the same name elsewhere.
	 */
	private final static QName _FileConverterFaultMessage_QNAME = new QName(NAMESPACE, "Message");
	private final static QName _FileConverterFaultStackTrace_QNAME = new QName(NAMESPACE, "StackTrace");

	public ObjectFactory() {
	}

	public FileConverterRequest createFileConverterRequest() {
		return new FileConverterRequest();
	}

	public FileConverterResponse createFileConverterResponse() {
		return new FileConverterResponse();
	}

	public FileConverterFault createFileConverterFault() {
		return new FileConverterFault();
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "FileName")
	public JAXBElement<String> createFileName(String value) {
		// A null scope makes JAXBElement use its global scope, matching the unscoped declaration
		// above.
		return new JAXBElement<>(_FileName_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "Parameter")
	public JAXBElement<String> createParameter(String value) {
		return new JAXBElement<>(_Parameter_QNAME, String.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "Successful")
	public JAXBElement<Boolean> createSuccessful(Boolean value) {
		// The value is a boxed Boolean, so it may be null; JAXBElement then reports the element as
		// nil.
		return new JAXBElement<>(_Successful_QNAME, Boolean.class, null, value);
	}

	/**
	 * This overloads the no-argument creator: that one builds a bare fault bean, and this one
	 * wraps an existing bean as the FileConverterFault element.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "FileConverterFault")
	public JAXBElement<FileConverterFault> createFileConverterFault(FileConverterFault value) {
		return new JAXBElement<>(_FileConverterFault_QNAME, FileConverterFault.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "Message", scope = FileConverterFault.class)
	public JAXBElement<String> createFileConverterFaultMessage(String value) {
		// The scope passed here must be the same class as in the annotation, or the element would
		// be bound as global.
		return new JAXBElement<>(_FileConverterFaultMessage_QNAME, String.class, FileConverterFault.class, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "StackTrace", scope = FileConverterFault.class)
	public JAXBElement<String> createFileConverterFaultStackTrace(String value) {
		return new JAXBElement<>(_FileConverterFaultStackTrace_QNAME, String.class, FileConverterFault.class, value);
	}
}
