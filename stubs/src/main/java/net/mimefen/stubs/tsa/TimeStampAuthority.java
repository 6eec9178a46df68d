package net.mimefen.stubs.tsa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for a time stamp authority (RFC 3161 over HTTP), the outside server signatures get their time stamp from
 * (application.xml {@code <tsa url=".."/>}). It listens on loopback and answers every {@code POST} of a DER
 * {@code TimeStampReq} ({@code application/timestamp-query}) with a granted {@code TimeStampResp}
 * ({@code application/timestamp-reply}); BouncyCastle echoes the message imprint (SHA-1, SHA-2) and the nonce and
 * adds the certificate when the request asks for it. The tokens are signed by a self-signed certificate made at the
 * start, with the critical extended key usage timeStamping. With a user set, requests need HTTP basic
 * authentication with that user and password (401 otherwise).
 * <pre>
 *   java -cp &lt;classpath of the build&gt; net.mimefen.stubs.tsa.TimeStampAuthority [--port 8093] [--user U --password P]
 *        [--certificate tsa.pem]
 * </pre>
 * serves {@code http://127.0.0.1:8093/}; {@code --certificate} writes the certificate of the tokens (PEM).
 */
public final class TimeStampAuthority implements AutoCloseable {

    /**
     * The policy of the tokens: an OID of the "example" arc.
     */
    private static final ASN1ObjectIdentifier POLICY = new ASN1ObjectIdentifier("2.999.1");
    private static final String QUERY_TYPE = "application/timestamp-query";
    private static final String REPLY_TYPE = "application/timestamp-reply";

    private final HttpServer server;
    private final X509Certificate certificate;
    private final TimeStampResponseGenerator generator;
    @Nullable
    private final String authorization;
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    private TimeStampAuthority(int port, @Nullable String user, @Nullable String password)
            throws IOException, GeneralSecurityException, OperatorCreationException, TSPException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(2048);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        X500Name name = new X500Name("CN=mimeFen Test TSA,O=Stand-in,C=DE");
        Date now = new Date();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()),
                new Date(now.getTime() - 86_400_000L), new Date(now.getTime() + 3650L * 86_400_000L), name,
                keyPair.getPublic());
        builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));

        TimeStampTokenGenerator tokenGenerator = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", keyPair.getPrivate(), certificate),
                new JcaDigestCalculatorProviderBuilder().build().get(
                        new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)), POLICY);
        tokenGenerator.addCertificates(new JcaCertStore(List.of(certificate)));
        // No accepted policies are passed, so BouncyCastle grants a request that names any policy
        // and puts that policy, not POLICY, into the token. An RFC 3161 server instead answers a
        // policy it does not support with the failure unacceptedPolicy.
        generator = new TimeStampResponseGenerator(tokenGenerator, TSPAlgorithms.ALLOWED);

        authorization = user == null || user.isEmpty() ? null : "Basic " + Base64.getEncoder().encodeToString(
                (user + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the stand-in on loopback.
     *
     * @param port     the port, 0 for any free one
     * @param user     the user of HTTP basic authentication, null for none
     * @param password the password of that user
     * @return the running stand-in
     * @throws IOException if it cannot start
     */
    @NotNull
    public static TimeStampAuthority start(int port, @Nullable String user, @Nullable String password)
            throws IOException {
        try {
            return new TimeStampAuthority(port, user, password);
        } catch (GeneralSecurityException | OperatorCreationException | TSPException ex) {
            throw new IOException("Unable to make the key of the time stamp authority", ex);
        }
    }

    /**
     * @return the address to send time stamp queries to
     */
    @NotNull
    public URL getUrl() {
        try {
            return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } catch (MalformedURLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * @return the certificate that signs the tokens
     */
    @NotNull
    public X509Certificate getCertificate() {
        return certificate;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(@NotNull HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().add("Allow", "POST");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            if (authorization != null && !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"tsa\"");
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType == null || !contentType.startsWith(QUERY_TYPE)) {
                exchange.sendResponseHeaders(415, -1);
                return;
            }
            byte[] answer;
            try (InputStream input = exchange.getRequestBody()) {
                TimeStampRequest request = new TimeStampRequest(input);
                TimeStampResponse response = generator.generate(request,
                        BigInteger.valueOf(serial.incrementAndGet()), new Date());
                answer = response.getEncoded();
            } catch (IOException | TSPException | RuntimeException ex) {
                answer = generator.generateFailResponse(PKIStatus.REJECTION,
                        PKIFailureInfo.badDataFormat, String.valueOf(ex.getMessage()))
                        .getEncoded();
            }
            exchange.getResponseHeaders().add("Content-Type", REPLY_TYPE);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(answer);
            }
        } catch (TSPException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Runs the stand-in until the process ends.
     *
     * @param args {@code [--port N] [--user U --password P] [--certificate file.pem]}
     * @throws IOException if it cannot start or write the certificate
     */
    public static void main(String[] args) throws IOException {
        int port = 8093;
        String user = null;
        String password = null;
        Path certificateFile = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[i + 1]);
                    break;
                case "--user":
                    user = args[i + 1];
                    break;
                case "--password":
                    password = args[i + 1];
                    break;
                case "--certificate":
                    certificateFile = Path.of(args[i + 1]);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        TimeStampAuthority authority = start(port, user, password);
        if (certificateFile != null) {
            try (Writer writer = Files.newBufferedWriter(certificateFile); JcaPEMWriter pem = new JcaPEMWriter(writer)) {
                pem.writeObject(authority.getCertificate());
            }
        }
        System.out.println("Time stamp authority stand-in at " + authority.getUrl());
    }
}
