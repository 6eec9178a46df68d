package net.mimefen.parameter.schema.operation;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * The JAXB registry of the operation package: it lets a context built from the package name find
 * the root element (operation) and the parameter types of the services.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry itself, so the public no-argument constructor must stay.
     */
    public ObjectFactory() {
    }

    /**
     * Every create method returns a new, empty object with all attributes unset, so each getter
     * reports its default.
     */
    public OperationData createOperationData() {
        return new OperationData();
    }

    public BillingType createBillingType() {
        return new BillingType();
    }

    public PdfPasswordType createPdfPasswordType() {
        return new PdfPasswordType();
    }

    public SettingsType createSettingsType() {
        return new SettingsType();
    }

    public ConverterType createConverterType() {
        return new ConverterType();
    }

    public PdfaType createPdfaType() {
        return new PdfaType();
    }

    public OcrType createOcrType() {
        return new OcrType();
    }

    public SignatureType createSignatureType() {
        return new SignatureType();
    }

    public BarcodeType createBarcodeType() {
        return new BarcodeType();
    }

    public UrlConverterType createUrlConverterType() {
        return new UrlConverterType();
    }
}
