package net.mimefen.stubs.oidc;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.JSONObjectUtils;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for an external OAuth 2.0 / OpenID Connect sign-in service (Azure AD, Auth0 or any other provider named
 * in server.xml {@code <oauthProvider metadataUrl=".."/>}). It listens on loopback and serves
 * {@code GET /.well-known/openid-configuration}, {@code GET /jwks} (its RSA key with a self-signed certificate in
 * x5c) and {@code POST /token}: a form {@code username=U&roles=user admin&client_id=C} (roles default "user",
 * client_id "mimefen") is answered with {@code {"access_token": .., "token_type": "Bearer", "expires_in": 3600}},
 * an RS256 token with iss, sub (U), aud (the audience given at the start), azp (C), roles, iat, nbf, exp and jti.
 * Nobody is asked for a password.
 * <pre>
 *   java -cp &lt;classpath of the build&gt; net.mimefen.stubs.oidc.OpenIdProvider [--port 8094] [--audience A]
 * </pre>
 * serves {@code http://127.0.0.1:8094/}.
 */
public final class OpenIdProvider implements AutoCloseable {

    private static final long LIFETIME_MILLIS = 3_600_000L;

    private final HttpServer server;
    private final RSAKey key;
    private final String audience;

    private OpenIdProvider(int port, @NotNull String audience)
            throws IOException, GeneralSecurityException, OperatorCreationException {
        this.audience = audience;
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(2048);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        X500Name name = new X500Name("CN=mimeFen Test OpenID Provider,O=Stand-in,C=DE");
        Date now = new Date();
        byte[] certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(now.getTime()), new Date(now.getTime() - 86_400_000L),
                new Date(now.getTime() + 3650L * 86_400_000L), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate()))).getEncoded();
        key = new RSAKey.Builder((RSAPublicKey) keyPair.getPublic()).privateKey((RSAPrivateKey) keyPair.getPrivate())
                .keyUse(KeyUse.SIGNATURE).algorithm(JWSAlgorithm.RS256).keyID(UUID.randomUUID().toString())
                .x509CertChain(List.of(Base64.encode(certificate))).build();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the stand-in on loopback.
     *
     * @param port     the port, 0 for any free one
     * @param audience the audience (aud) of the tokens it issues
     * @return the running stand-in
     * @throws IOException if it cannot start
     */
    @NotNull
    public static OpenIdProvider start(int port, @NotNull String audience) throws IOException {
        try {
            return new OpenIdProvider(port, audience);
        } catch (GeneralSecurityException | OperatorCreationException ex) {
            throw new IOException("Unable to make the key of the OpenID provider", ex);
        }
    }

    /**
     * @return the issuer, e.g. http://127.0.0.1:40123 (the OpenID configuration is below it)
     */
    @NotNull
    public String getIssuer() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * @return the key id of the tokens
     */
    @NotNull
    public String getKeyId() {
        return key.getKeyID();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(@NotNull HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Map<String, Object> answer;
            if (path.equals("/.well-known/openid-configuration")) {
                // authorization_endpoint is announced, but /authorize answers 404 here, so tokens
                // come only from /token.
                answer = Map.of("issuer", getIssuer(), "authorization_endpoint", getIssuer() + "/authorize",
                        "token_endpoint", getIssuer() + "/token", "jwks_uri", getIssuer() + "/jwks",
                        "response_types_supported", List.of("code"), "subject_types_supported", List.of("public"),
                        "id_token_signing_alg_values_supported", List.of("RS256"));
            } else if (path.equals("/jwks")) {
                answer = new JWKSet(key).toJSONObject(true);
            } else if (path.equals("/token") && "POST".equals(exchange.getRequestMethod())) {
                // Any username gets a token without grant_type, password or client authentication.
                // An OAuth 2.0 token endpoint requires grant_type and refuses requests it cannot
                // authenticate.
                answer = Map.of("access_token", issue(form(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8))), "token_type", "Bearer", "expires_in", LIFETIME_MILLIS / 1000);
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = JSONObjectUtils.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    @NotNull
    private String issue(@NotNull Map<String, String> form) throws IOException {
        Date now = new Date();
        JWTClaimsSet claims = new JWTClaimsSet.Builder().issuer(getIssuer())
                .subject(form.getOrDefault("username", "")).audience(audience)
                .claim("azp", form.getOrDefault("client_id", "mimefen"))
                .claim("roles", Arrays.asList(form.getOrDefault("roles", "user").split(" ")))
                .issueTime(now).notBeforeTime(now).expirationTime(new Date(now.getTime() + LIFETIME_MILLIS))
                .jwtID(UUID.randomUUID().toString()).build();
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(key.getKeyID())
                .type(JOSEObjectType.JWT).build(), claims);
        try {
            jwt.sign(new RSASSASigner(key));
        } catch (JOSEException ex) {
            throw new IOException(ex);
        }
        return jwt.serialize();
    }

    @NotNull
    private static Map<String, String> form(@NotNull String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * Runs the stand-in until the process ends.
     *
     * @param args {@code [--port N] [--audience A]}
     * @throws IOException if it cannot start
     */
    public static void main(String[] args) throws IOException {
        int port = 8094;
        String audience = "mimefen";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[i + 1]);
                    break;
                case "--audience":
                    audience = args[i + 1];
                    break;
                default:
                    throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        System.out.println("OpenID provider stand-in at " + start(port, audience).getIssuer());
    }
}
