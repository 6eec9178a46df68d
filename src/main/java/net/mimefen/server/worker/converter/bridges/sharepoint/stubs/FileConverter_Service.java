/*
 * Builds JAX-WS client proxies for the FileConverter interface. A static initializer parses a
 * fixed WSDL address once. It keeps either the URL or the wrapped parse failure, so loading the
 * class never throws. The constructors without a URL fetch that address through __getWsdlLocation
 * and rethrow the stored failure there. The constructors that take a URL skip that check.
 * getFileConverterPortMtom then returns a proxy bound to the FileConverterPortMtom port.
 */
package net.mimefen.server.worker.converter.bridges.sharepoint.stubs;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceException;
import jakarta.xml.ws.WebServiceFeature;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

/**
 * The wsdlLocation here is the same address that the static initializer parses.
 */
@WebServiceClient(name = "FileConverter", targetNamespace = "http://sharepoint.bridge.mimefen.de/", wsdlLocation = "http://sharepoint.example/_vti_bin/mimeFenBridge/FileConverter.svc?singleWsdl")
public class FileConverter_Service
		extends Service {

	/**
	 * Once the class is initialized, exactly one of this field and FILECONVERTER_EXCEPTION is
	 * non-null.
	 */
	private final static URL FILECONVERTER_WSDL_LOCATION;
	private final static WebServiceException FILECONVERTER_EXCEPTION;
	/**
	 * This service name is used by every constructor that does not take its own QName.
	 */
	private final static QName FILECONVERTER_QNAME = new QName("http://sharepoint.bridge.mimefen.de/", "FileConverter");

	static {
		// Both locals start as null so each static final gets assigned exactly once, whichever
		// branch runs.
		URL url = null;
		WebServiceException e = null;
		try {
			url = new URL("http://sharepoint.example/_vti_bin/mimeFenBridge/FileConverter.svc?singleWsdl");
		}
		catch (MalformedURLException ex) {
			// The exception is stored rather than thrown, so the failure only appears when a
			// default-location constructor is used.
			e = new WebServiceException(ex);
		}
		FILECONVERTER_WSDL_LOCATION = url;
		FILECONVERTER_EXCEPTION = e;
	}

	/**
	 * Throws the stored WebServiceException if the built-in WSDL address failed to parse.
	 */
	public FileConverter_Service() {
		super(__getWsdlLocation(), FILECONVERTER_QNAME);
	}

	/**
	 * @param features webservice features
	 */
	public FileConverter_Service(WebServiceFeature... features) {
		super(__getWsdlLocation(), FILECONVERTER_QNAME, features);
	}

	/**
	 * The caller's URL is used as given, and the stored parse failure is not consulted.
	 */
	public FileConverter_Service(URL wsdlLocation) {
		super(wsdlLocation, FILECONVERTER_QNAME);
	}

	/**
	 * @param wsdlLocation Wsdl location
	 * @param features     WebService features
	 */
	public FileConverter_Service(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, FILECONVERTER_QNAME, features);
	}

	/**
	 * @param wsdlLocation WSDL location
	 * @param serviceName  Service name
	 */
	public FileConverter_Service(URL wsdlLocation, QName serviceName) {
		// A caller-supplied service QName replaces FILECONVERTER_QNAME.
		super(wsdlLocation, serviceName);
	}

	/**
	 * @param wsdlLocation WSDL location
	 * @param serviceName  Service name
	 * @param features     WebService features
	 */
	public FileConverter_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * @return FileConverter
	 */
	@WebEndpoint(name = "FileConverterPortMtom")
	public FileConverter getFileConverterPortMtom() {
		// Each call builds a new port QName and returns a new proxy that implements FileConverter.
		return super.getPort(new QName("http://sharepoint.bridge.mimefen.de/", "FileConverterPortMtom"), FileConverter.class);
	}

	/**
	 * @param features WebService features
	 * @return FileConverter
	 */
	@WebEndpoint(name = "FileConverterPortMtom")
	public FileConverter getFileConverterPortMtom(WebServiceFeature... features) {
		// Features such as MTOMFeature apply only to the proxy returned here.
		return super.getPort(new QName("http://sharepoint.bridge.mimefen.de/", "FileConverterPortMtom"), FileConverter.class, features);
	}

	/**
	 * Throws instead of handing a null URL to the Service constructor.
	 */
	private static URL __getWsdlLocation() {
		if (FILECONVERTER_EXCEPTION != null) {
			throw FILECONVERTER_EXCEPTION;
		}
		return FILECONVERTER_WSDL_LOCATION;
	}

}
