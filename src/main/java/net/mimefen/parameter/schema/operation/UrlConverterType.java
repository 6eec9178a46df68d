/*
 * Describes one conversion of a web page to PDF: a required url attribute plus optional page
 * layout, HTTP basic authentication and proxy settings. The optional settings are child elements
 * in the order page, basicAuth, proxy. All four fields are plain nullable references without
 * defaults, so each getter may return null and each isSet method is a null check.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.ParameterInterface;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The conversion of a web page to PDF.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UrlConverterType", propOrder = {"page", "basicAuth", "proxy"})
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_UrlConverter",
        description = "The conversion of a web page to PDF.")
public class UrlConverterType implements ParameterInterface {

    @XmlElement(name = "page")
    @JsonProperty(value = "page")
    @Schema(name = "page")
    protected UrlConverterPageType page;

    @XmlElement(name = "basicAuth")
    @JsonProperty(value = "basicAuth")
    @Schema(name = "basicAuth")
    protected HttpBasicAuthType basicAuth;

    @XmlElement(name = "proxy")
    @JsonProperty(value = "proxy")
    @Schema(name = "proxy")
    protected HttpProxyType proxy;

    // The required flags are declarations for the schema and the mappers. setUrl still accepts
    // null, and isSetUrl() reports false until a value is stored.
    @XmlAttribute(name = "url", required = true)
    @JsonProperty(value = "url", required = true)
    @Schema(name = "url", required = true,
            description = "The URL of the web page.")
    protected String url;

    // Returns null when no page settings were given; no default page object is created here.
    public UrlConverterPageType getPage() {
        return page;
    }

    public void setPage(UrlConverterPageType value) {
        this.page = value;
    }

    public boolean isSetPage() {
        return (this.page != null);
    }

    // Null means no basic authentication settings were supplied.
    public HttpBasicAuthType getBasicAuth() {
        return basicAuth;
    }

    public void setBasicAuth(HttpBasicAuthType value) {
        this.basicAuth = value;
    }

    public boolean isSetBasicAuth() {
        return (this.basicAuth != null);
    }

    // Null means no proxy settings were supplied.
    public HttpProxyType getProxy() {
        return proxy;
    }

    public void setProxy(HttpProxyType value) {
        this.proxy = value;
    }

    public boolean isSetProxy() {
        return (this.proxy != null);
    }

    /**
     * The URL of the web page.
     */
    public String getUrl() {
        // The URL is returned exactly as stored; nothing here parses or checks it.
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public boolean isSetUrl() {
        return (this.url != null);
    }
}
