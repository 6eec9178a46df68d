/*
 * Supplies one creation method per bound type of the package, nested types included. Each method
 * returns a new instance from the no-argument constructor, with every field still unset. Code can
 * call these methods instead of the constructors, with the same result.
 */
package net.mimefen.starter.config.schema.application;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds the classes of this package through this registry.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The factory holds no state, so any number of factories can be created and used side by side.
     */
    public ObjectFactory() {
    }

    /**
     * Every call returns a new object; nothing is cached or reused between calls.
     */
    public ApplicationType createApplicationType() {
        return new ApplicationType();
    }

    /**
     * The constructor call needs no ApplicationType instance, which the language allows only for
     * static nested classes. The same holds for Bridges, Proxies and the two PortalSettingsType
     * nested types.
     */
    public ApplicationType.Webservices createApplicationTypeWebservices() {
        return new ApplicationType.Webservices();
    }

    public ApplicationType.Bridges createApplicationTypeBridges() {
        return new ApplicationType.Bridges();
    }

    public ApplicationType.Proxies createApplicationTypeProxies() {
        return new ApplicationType.Proxies();
    }

    public WebserviceType createWebserviceType() {
        return new WebserviceType();
    }

    public ConverterWebserviceType createConverterWebserviceType() {
        return new ConverterWebserviceType();
    }

    public PdfaWebserviceType createPdfaWebserviceType() {
        return new PdfaWebserviceType();
    }

    public SignatureWebserviceType createSignatureWebserviceType() {
        return new SignatureWebserviceType();
    }

    public OcrWebserviceType createOcrWebserviceType() {
        return new OcrWebserviceType();
    }

    public BarcodeWebserviceType createBarcodeWebserviceType() {
        return new BarcodeWebserviceType();
    }

    public ToolboxWebserviceType createToolboxWebserviceType() {
        return new ToolboxWebserviceType();
    }

    public UrlConverterWebserviceType createUrlConverterWebserviceType() {
        return new UrlConverterWebserviceType();
    }

    /**
     * The bridge types are built the same way, with no arguments. Their optional children, such as
     * the four OfficeBridgeAppType elements of OfficeBridgeType, start out null and are not
     * created here.
     */
    public ChromiumBridgeType createChromiumBridgeType() {
        return new ChromiumBridgeType();
    }

    public OfficeBridgeType createOfficeBridgeType() {
        return new OfficeBridgeType();
    }

    public OfficeBridgeAppType createOfficeBridgeAppType() {
        return new OfficeBridgeAppType();
    }

    public SharePointBridgeType createSharePointBridgeType() {
        return new SharePointBridgeType();
    }

    public KeystoreType createKeystoreType() {
        return new KeystoreType();
    }

    public KeystoreEntryType createKeystoreEntryType() {
        return new KeystoreEntryType();
    }

    public LicenseType createLicenseType() {
        return new LicenseType();
    }

    public ProxyType createProxyType() {
        return new ProxyType();
    }

    public TsaType createTsaType() {
        return new TsaType();
    }

    public PortalType createPortalType() {
        return new PortalType();
    }

    public PortalFunctionsType createPortalFunctionsType() {
        return new PortalFunctionsType();
    }

    public PortalSettingsType createPortalSettingsType() {
        return new PortalSettingsType();
    }

    /**
     * Returns a Compress whose getCompressProfile reads "default" until a profile is set.
     */
    public PortalSettingsType.Compress createPortalSettingsTypeCompress() {
        return new PortalSettingsType.Compress();
    }

    public PortalSettingsType.Signature createPortalSettingsTypeSignature() {
        return new PortalSettingsType.Signature();
    }

    public PortalUserInterfaceType createPortalUserInterfaceType() {
        return new PortalUserInterfaceType();
    }

    public PortalUserInterfaceLimitsType createPortalUserInterfaceLimitsType() {
        return new PortalUserInterfaceLimitsType();
    }

    public PortalUserInterfaceTooltipsType createPortalUserInterfaceTooltipsType() {
        return new PortalUserInterfaceTooltipsType();
    }

    /**
     * The returned panel has a null entry list until getEntry is first called, and
     * getContentRefreshInterval reads 60 until a value is set.
     */
    public NewsPanelType createNewsPanelType() {
        return new NewsPanelType();
    }

    public NewsPanelEntryType createNewsPanelEntryType() {
        return new NewsPanelEntryType();
    }

    /**
     * The returned object reports a session timeout of 30 and a warning time of 60 until values
     * are set.
     */
    public PortalAuthTimeoutType createPortalAuthTimeoutType() {
        return new PortalAuthTimeoutType();
    }
}
