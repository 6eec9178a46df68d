package net.mimefen.starter.config.schema.application;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the settings of the "application.xml": web services, bridges, keystore, licence, proxies, TSA and portal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationType", propOrder = {"webservices", "bridges", "keystore", "license", "proxies", "tsa", "portal"})
@XmlRootElement(name = "application")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_Configuration", description = "Defines the settings of the \"application.xml\": web services, bridges, keystore, licence, proxies, TSA and portal.")
public class ApplicationType {

    // JAXB and Jackson read and write these fields directly, not the getters (FIELD access, getter
    // visibility NONE). An absent element therefore stays null and is left out of both outputs,
    // instead of being written back as the defaults the getters return.
    @XmlElement(name = "webservices")
    @JsonProperty("webservices")
    @Schema(name = "webservices", description = "Settings of the seven web services.")
    protected ApplicationType.Webservices webservices;

    // Each field here must also appear by its Java name in the class propOrder, which fixes the
    // element order in "application.xml". JAXB rejects the class when a mapped field and propOrder
    // disagree.
    @XmlElement(name = "bridges")
    @JsonProperty("bridges")
    @Schema(name = "bridges", description = "Settings of the conversion bridges.")
    protected ApplicationType.Bridges bridges;

    @XmlElement(name = "keystore")
    @JsonProperty("keystore")
    @Schema(name = "keystore", description = "The global keystore used for signatures.")
    protected KeystoreType keystore;

    @XmlElement(name = "license")
    @JsonProperty("license")
    @Schema(name = "license", description = "The licence key.")
    protected LicenseType license;

    @XmlElement(name = "proxies")
    @JsonProperty("proxies")
    @Schema(name = "proxies", description = "Proxies for outgoing HTTP requests.")
    protected ApplicationType.Proxies proxies;

    @XmlElement(name = "tsa")
    @JsonProperty("tsa")
    @Schema(name = "tsa", description = "The time stamp authority used for signatures.")
    protected TsaType tsa;

    @XmlElement(name = "portal")
    @JsonProperty("portal")
    @Schema(name = "portal", description = "Settings of the portal page.")
    protected PortalType portal;

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetWebservices tells the two apart.
     */
    public ApplicationType.Webservices getWebservices() {
        if (webservices == null) {
            // This builds a fresh object on every call, so two calls give two different objects.
            // Changes made to one are lost unless it is passed to setWebservices first.
            return new ApplicationType.Webservices();
        } else {
            return webservices;
        }
    }

    public void setWebservices(ApplicationType.Webservices value) {
        // Passing null makes the element absent again. isSetWebservices then turns false and the
        // getter goes back to returning defaults.
        this.webservices = value;
    }

    // isGetterVisibility NONE stops Jackson from treating this as a boolean property named
    // "setWebservices". The same holds for every isSet method in these classes.
    public boolean isSetWebservices() {
        return (this.webservices != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetBridges tells the two apart.
     */
    public ApplicationType.Bridges getBridges() {
        if (bridges == null) {
            return new ApplicationType.Bridges();
        } else {
            return bridges;
        }
    }

    public void setBridges(ApplicationType.Bridges value) {
        this.bridges = value;
    }

    public boolean isSetBridges() {
        return (this.bridges != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetKeystore tells the two apart.
     */
    public KeystoreType getKeystore() {
        if (keystore == null) {
            // A fresh KeystoreType reads as type NONE with no entries and an empty password,
            // through its own getters.
            return new KeystoreType();
        } else {
            return keystore;
        }
    }

    public void setKeystore(KeystoreType value) {
        this.keystore = value;
    }

    public boolean isSetKeystore() {
        return (this.keystore != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetLicense tells the two apart.
     */
    public LicenseType getLicense() {
        if (license == null) {
            // A fresh LicenseType has an empty key, which its schema describes as demo mode.
            return new LicenseType();
        } else {
            return license;
        }
    }

    public void setLicense(LicenseType value) {
        this.license = value;
    }

    public boolean isSetLicense() {
        return (this.license != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetProxies tells the two apart.
     */
    public ApplicationType.Proxies getProxies() {
        if (proxies == null) {
            // The fresh Proxies has no list of its own yet. Adding to its getProxy list changes
            // only this throwaway object, not the configuration.
            return new ApplicationType.Proxies();
        } else {
            return proxies;
        }
    }

    public void setProxies(ApplicationType.Proxies value) {
        this.proxies = value;
    }

    public boolean isSetProxies() {
        return (this.proxies != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetTsa tells the two apart.
     */
    public TsaType getTsa() {
        if (tsa == null) {
            return new TsaType();
        } else {
            return tsa;
        }
    }

    public void setTsa(TsaType value) {
        this.tsa = value;
    }

    public boolean isSetTsa() {
        return (this.tsa != null);
    }

    /**
     * Returns the defaults when the element is absent (a new object that is not stored here);
     * isSetPortal tells the two apart.
     */
    public PortalType getPortal() {
        if (portal == null) {
            return new PortalType();
        } else {
            return portal;
        }
    }

    public void setPortal(PortalType value) {
        this.portal = value;
    }

    public boolean isSetPortal() {
        return (this.portal != null);
    }

    /**
     * The settings of each web service; a missing one reads as its defaults.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"converter", "pdfa", "signature", "ocr", "barcode", "toolbox", "urlconverter"})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Application_Webservices", description = "The settings of each web service; a missing one reads as its defaults.")
    public static class Webservices {

        // The seven fields match the seven names in propOrder. A new web service needs a field, a
        // propOrder entry and its accessors.
        @XmlElement(name = "converter")
        @JsonProperty("converter")
        @Schema(name = "converter", description = "Converter web service.")
        protected ConverterWebserviceType converter;

        @XmlElement(name = "pdfa")
        @JsonProperty("pdfa")
        @Schema(name = "pdfa", description = "PDF/A web service.")
        protected PdfaWebserviceType pdfa;

        @XmlElement(name = "signature")
        @JsonProperty("signature")
        @Schema(name = "signature", description = "Signature web service.")
        protected SignatureWebserviceType signature;

        @XmlElement(name = "ocr")
        @JsonProperty("ocr")
        @Schema(name = "ocr", description = "OCR web service.")
        protected OcrWebserviceType ocr;

        @XmlElement(name = "barcode")
        @JsonProperty("barcode")
        @Schema(name = "barcode", description = "Barcode web service.")
        protected BarcodeWebserviceType barcode;

        @XmlElement(name = "toolbox")
        @JsonProperty("toolbox")
        @Schema(name = "toolbox", description = "Toolbox web service.")
        protected ToolboxWebserviceType toolbox;

        @XmlElement(name = "urlconverter")
        @JsonProperty("urlconverter")
        @Schema(name = "urlconverter", description = "URL converter web service.")
        protected UrlConverterWebserviceType urlconverter;

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetConverter tells the two apart.
         */
        public ConverterWebserviceType getConverter() {
            if (converter == null) {
                // For an absent converter, getConverter().setFontPath(...) has no effect on this
                // object. Call setConverter with the changed instance to keep it.
                return new ConverterWebserviceType();
            } else {
                return converter;
            }
        }

        public void setConverter(ConverterWebserviceType value) {
            // null marks the converter absent, and it is then left out of XML and JSON output.
            this.converter = value;
        }

        public boolean isSetConverter() {
            return (this.converter != null);
        }

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetPdfa tells the two apart.
         */
        public PdfaWebserviceType getPdfa() {
            if (pdfa == null) {
                return new PdfaWebserviceType();
            } else {
                return pdfa;
            }
        }

        public void setPdfa(PdfaWebserviceType value) {
            this.pdfa = value;
        }

        public boolean isSetPdfa() {
            return (this.pdfa != null);
        }

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetSignature tells the two apart.
         */
        public SignatureWebserviceType getSignature() {
            if (signature == null) {
                return new SignatureWebserviceType();
            } else {
                return signature;
            }
        }

        public void setSignature(SignatureWebserviceType value) {
            this.signature = value;
        }

        public boolean isSetSignature() {
            return (this.signature != null);
        }

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetOcr tells the two apart.
         */
        public OcrWebserviceType getOcr() {
            if (ocr == null) {
                return new OcrWebserviceType();
            } else {
                return ocr;
            }
        }

        public void setOcr(OcrWebserviceType value) {
            this.ocr = value;
        }

        public boolean isSetOcr() {
            return (this.ocr != null);
        }

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetBarcode tells the two apart.
         */
        public BarcodeWebserviceType getBarcode() {
            if (barcode == null) {
                return new BarcodeWebserviceType();
            } else {
                return barcode;
            }
        }

        public void setBarcode(BarcodeWebserviceType value) {
            this.barcode = value;
        }

        public boolean isSetBarcode() {
            return (this.barcode != null);
        }

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetToolbox tells the two apart.
         */
        public ToolboxWebserviceType getToolbox() {
            if (toolbox == null) {
                return new ToolboxWebserviceType();
            } else {
                return toolbox;
            }
        }

        public void setToolbox(ToolboxWebserviceType value) {
            this.toolbox = value;
        }

        public boolean isSetToolbox() {
            return (this.toolbox != null);
        }

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetUrlconverter tells the two apart.
         */
        public UrlConverterWebserviceType getUrlconverter() {
            if (urlconverter == null) {
                return new UrlConverterWebserviceType();
            } else {
                return urlconverter;
            }
        }

        public void setUrlconverter(UrlConverterWebserviceType value) {
            this.urlconverter = value;
        }

        public boolean isSetUrlconverter() {
            return (this.urlconverter != null);
        }
    }

    /**
     * The conversion bridges; a missing one reads as its defaults.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"office", "sharePoint", "chromium"})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Application_Bridges", description = "The conversion bridges; a missing one reads as its defaults.")
    public static class Bridges {

        // propOrder uses the Java field names, so "sharePoint" there must match this field
        // exactly. The XML element name comes from @XmlElement.
        @XmlElement(name = "office")
        @JsonProperty("office")
        @Schema(name = "office", description = "The Office bridge (Windows only).")
        protected OfficeBridgeType office;

        @XmlElement(name = "sharePoint")
        @JsonProperty("sharePoint")
        @Schema(name = "sharePoint", description = "The SharePoint bridge.")
        protected SharePointBridgeType sharePoint;

        @XmlElement(name = "chromium")
        @JsonProperty("chromium")
        @Schema(name = "chromium", description = "The Chromium instance used for HTML and web pages.")
        protected ChromiumBridgeType chromium;

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetOffice tells the two apart.
         */
        public OfficeBridgeType getOffice() {
            if (office == null) {
                return new OfficeBridgeType();
            } else {
                return office;
            }
        }

        public void setOffice(OfficeBridgeType value) {
            this.office = value;
        }

        public boolean isSetOffice() {
            return (this.office != null);
        }

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetSharePoint tells the two apart.
         */
        public SharePointBridgeType getSharePoint() {
            if (sharePoint == null) {
                return new SharePointBridgeType();
            } else {
                return sharePoint;
            }
        }

        public void setSharePoint(SharePointBridgeType value) {
            this.sharePoint = value;
        }

        public boolean isSetSharePoint() {
            return (this.sharePoint != null);
        }

        /**
         * Returns the defaults when the element is absent (a new object that is not stored here);
         * isSetChromium tells the two apart.
         */
        public ChromiumBridgeType getChromium() {
            if (chromium == null) {
                return new ChromiumBridgeType();
            } else {
                return chromium;
            }
        }

        public void setChromium(ChromiumBridgeType value) {
            this.chromium = value;
        }

        public boolean isSetChromium() {
            return (this.chromium != null);
        }
    }

    /**
     * Proxies for outgoing HTTP requests.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"proxy"})
    @JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
    @JsonInclude(NON_DEFAULT)
    @Schema(name = "Application_Proxies", description = "Proxies for outgoing HTTP requests.")
    public static class Proxies {

        // Each <proxy> element adds one list item, in document order. There is no setter, so the
        // list from getProxy is the only way to fill it.
        @XmlElement(name = "proxy")
        @JsonProperty("proxy")
        @Schema(name = "proxy", description = "A proxy.")
        protected List<ProxyType> proxy;

        /**
         * The live list (created on first use), never null; changes go straight into this object.
         */
        public List<ProxyType> getProxy() {
            // Creating the list here lets callers add entries without a setter. Once created, the
            // same list is returned on every call.
            if (proxy == null) {
                proxy = new ArrayList<>();
            }
            return this.proxy;
        }

        public boolean isSetProxy() {
            // Unlike the single-element isSet methods, an empty list counts as not set, the same
            // as null.
            return ((this.proxy != null) && (!this.proxy.isEmpty()));
        }

        public void unsetProxy() {
            // Lists handed out earlier by getProxy are no longer attached after this. The next
            // getProxy call returns a new empty list.
            this.proxy = null;
        }
    }
}
