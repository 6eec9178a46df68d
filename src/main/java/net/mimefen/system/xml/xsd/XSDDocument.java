package net.mimefen.system.xml.xsd;

import org.jetbrains.annotations.NotNull;

/**
 * The XML schemas of the ZUGFeRD / Factur-X versions and profiles that ZUGFeRD data is validated against. Each
 * schema lives in its own folder below the schema folder of the resources ("RESOURCES/schemas"), together with the
 * files its main file imports.
 */
public enum XSDDocument {

    ZUGFERD10("zugferd/1.0/ZUGFeRD1p0.xsd"),
    ZUGFERD20_BASIC_WL_MINIMUM("zugferd/2.0/BASIC-WL_MINIMUM/CrossIndustryInvoice.xsd"),
    ZUGFERD20_BASIC_EN16931("zugferd/2.0/BASIC_EN16931/CrossIndustryInvoice.xsd"),
    ZUGFERD20_EXTENDED("zugferd/2.0/EXTENDED/CrossIndustryInvoice.xsd"),
    ZUGFERD21_MINIMUM("zugferd/2.1/MINIMUM/CrossIndustryInvoice.xsd"),
    ZUGFERD21_BASIC_WL("zugferd/2.1/BASIC-WL/CrossIndustryInvoice.xsd"),
    ZUGFERD21_BASIC("zugferd/2.1/BASIC/CrossIndustryInvoice.xsd"),
    ZUGFERD21_EN16931("zugferd/2.1/EN16931/CrossIndustryInvoice.xsd"),
    ZUGFERD21_EXTENDED("zugferd/2.1/EXTENDED/CrossIndustryInvoice.xsd"),
    ZUGFERD21_XRECHNUNG("zugferd/2.1/XRECHNUNG/CrossIndustryInvoice.xsd"),
    ZUGFERD22_MINIMUM("zugferd/2.2/MINIMUM/CrossIndustryInvoice.xsd"),
    ZUGFERD22_BASIC_WL("zugferd/2.2/BASIC-WL/CrossIndustryInvoice.xsd"),
    ZUGFERD22_BASIC("zugferd/2.2/BASIC/CrossIndustryInvoice.xsd"),
    ZUGFERD22_EN16931("zugferd/2.2/EN16931/CrossIndustryInvoice.xsd"),
    ZUGFERD22_EXTENDED("zugferd/2.2/EXTENDED/CrossIndustryInvoice.xsd"),
    ZUGFERD22_XRECHNUNG("zugferd/2.2/XRECHNUNG/CrossIndustryInvoice.xsd");

    private final String path;

    XSDDocument(@NotNull String path) {
        this.path = path;
    }

    /**
     * @return the path of the schema's main file, relative to the schema folder and with '/' as separator
     */
    @NotNull
    public String getPath() {
        return path;
    }
}
