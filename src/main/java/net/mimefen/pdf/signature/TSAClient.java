package net.mimefen.pdf.signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client of a time stamp authority (RFC 3161, over HTTP): gets a time stamp token for the hash of some
 * data.
 */
public class TSAClient {

    /**
     * Used for both connecting and reading, 30 seconds each.
     */
    private static final int TIMEOUT_MILLIS = 30_000;

    @NotNull
    private final URL url;
    @Nullable
    private final String username;
    @Nullable
    private final String password;
    @NotNull
    private final MessageDigest digest;
    /**
     * Source of the request nonce, one generator per client.
     */
    @NotNull
    private final SecureRandom random = new SecureRandom();

    /**
     * @param url      the address of the time stamp authority
     * @param username the user for HTTP basic authentication, or null for none
     * @param password the password of that user
     * @param digest   the hash algorithm the data is stamped with
     */
    public TSAClient(@NotNull final URL url, @Nullable final String username, @Nullable final String password,
                     @NotNull final MessageDigest digest) {
        this.url = url;
        this.username = username;
        this.password = password;
        this.digest = digest;
    }

    /**
     * @return the address of the time stamp authority
     */
    @NotNull
    public URL getUrl() {
        return url;
    }

    /**
     * Asks the time stamp authority for a token over the hash of the data.
     *
     * @param content the data to stamp (for a signature: the signature value)
     * @return the DER encoded time stamp token
     * @throws IOException if the authority cannot be reached or does not grant a valid token
     */
    @NotNull
    public byte[] getTimeStampToken(@NotNull final byte[] content) throws IOException {
        final byte[] hash;
        // The digest is stateful and shared by all calls on this client, so reset and digest run
        // under its lock; reset drops input left by any earlier use.
        synchronized (digest) {
            digest.reset();
            hash = digest.digest(content);
        }
        // The OID of the digest algorithm by its name, so the request states the hash it carries.
        final ASN1ObjectIdentifier algorithm = new DefaultDigestAlgorithmIdentifierFinder()
                .find(digest.getAlgorithm()).getAlgorithm();

        final TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        // Asks the authority to put its certificate into the token, so the stamp can be verified
        // later.
        generator.setCertReq(true);
        // A random nonce; validate checks that the answer carries it back.
        final TimeStampRequest request = generator.generate(algorithm, hash, BigInteger.valueOf(random.nextLong()));

        try {
            final TimeStampResponse response = new TimeStampResponse(post(request.getEncoded()));
            // Throws TSPException when the answer does not fit the request, turned into an
            // IOException below.
            response.validate(request);
            final TimeStampToken token = response.getTimeStampToken();
            // A refused request carries no token; its status text goes into the message.
            if (token == null) {
                throw new IOException("The time stamp authority " + url + " granted no token: " + response.getStatusString());
            }
            return token.getEncoded();
        } catch (TSPException ex) {
            throw new IOException("Invalid answer of the time stamp authority " + url, ex);
        }
    }

    /**
     * Sends the request and returns the body of the answer.
     */
    @NotNull
    private byte[] post(@NotNull final byte[] request) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/timestamp-query");
            // Basic authentication only with a user name; a null password is sent as empty.
            if (username != null && !username.isEmpty()) {
                final String credentials = username + ":" + (password == null ? "" : password);
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            }
            // Closing the output stream finishes the request before the response code is read.
            try (OutputStream output = connection.getOutputStream()) {
                output.write(request);
            }
            // Any status but 200 fails here, so no error body is parsed as a response.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("The time stamp authority " + url + " answered HTTP " + connection.getResponseCode());
            }
            try (InputStream input = connection.getInputStream()) {
                final ByteArrayOutputStream answer = new ByteArrayOutputStream();
                input.transferTo(answer);
                return answer.toByteArray();
            }
        } finally {
            // Runs on every path, including timeouts and failed requests.
            connection.disconnect();
        }
    }
}
