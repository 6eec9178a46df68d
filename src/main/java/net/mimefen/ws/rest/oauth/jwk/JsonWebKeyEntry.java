/*
 * Jackson bean for one entry of a JSON Web Key set, with getters that turn the first x5c
 * certificate into an X509Certificate and its public key. Unknown properties are ignored when
 * reading, and null fields are left out when writing.
 */
package net.mimefen.ws.rest.oauth.jwk;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Base64;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
@Schema(name = "JWK_WebKeyEntry", accessMode = Schema.AccessMode.READ_ONLY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"alg", "kty", "use", "x5c", "n", "e", "kid", "x5t"})
public class JsonWebKeyEntry {

    public String alg;
    public String kty;
    public String use;
    public String kid;
    public String x5t;
    public String n;
    public String e;
    public String[] x5c;

    // Not in the property order list, so when non-null it is written after the ordered properties.
    public String issuer;

    // Only the first x5c entry is used; it is Base64-decoded and parsed. A parse failure returns
    // null, and x5c must hold at least one entry.
    @JsonIgnore
    @Nullable
    public X509Certificate getCertificate() {
        try {
            CertificateFactory fact = CertificateFactory.getInstance("X.509");
            byte[] x5c = Base64.decodeBase64(this.x5c[0]);
            return (X509Certificate) fact.generateCertificate(new ByteArrayInputStream(x5c));
        } catch (CertificateException e) {
            return null;
        }
    }

    @JsonIgnore
    @Nullable
    public PublicKey getPublicKey() {
        X509Certificate x509Certificate = getCertificate();
        return (x509Certificate == null ? null : x509Certificate.getPublicKey());
    }
}
