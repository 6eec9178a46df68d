package net.mimefen.system.configuration;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.mimefen.pdf.signature.TSAClient;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.starter.config.schema.application.TsaType;
import net.mimefen.system.keystore.CertificateEntry;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The time stamp authority (RFC 3161) of the application configuration that signatures get their time stamp from.
 * Without an address, signatures carry no time stamp.
 */
public class TsaConfiguration {

    /**
     * The hash algorithm the data is stamped with.
     */
    private static final String DIGEST_ALGORITHM = "SHA-256";

    /**
     * Room for the time stamp token in a signature while the size of the authority's tokens is not known.
     */
    private static final int DEFAULT_TOKEN_SIZE = 8192;

    /**
     * Room for the CMS structure and the signed attributes of a signature.
     */
    private static final int SIGNATURE_OVERHEAD = 2048;

    /**
     * Empty means no authority is set; update stores the address trimmed.
     */
    private String url = "";
    @Nullable
    private String username;
    @Nullable
    private String password;
    private int tokenSize = DEFAULT_TOKEN_SIZE;

    TsaConfiguration() {
    }

    /**
     * Takes the settings of the time stamp authority.
     *
     * @param tsaType     the settings
     * @param httpOptions the server-wide HTTP options
     * @param test        true = ask the authority for a time stamp, which must be granted
     * @return success, also when no authority is set; an error if the address is invalid or the authority grants no
     * time stamp
     */
    @NotNull
    public synchronized Result update(@NotNull TsaType tsaType, @NotNull HTTPOptions httpOptions, boolean test) {
        this.url = tsaType.getUrl().trim();
        // An empty user name is stored as null, the same as none.
        this.username = StringUtils.isEmpty(tsaType.getUsername()) ? null : tsaType.getUsername();
        this.password = tsaType.getPassword();
        // Reset before testing, so that a skipped or failed test does not keep the token size of
        // an earlier authority.
        this.tokenSize = DEFAULT_TOKEN_SIZE;
        // Without an address, or without a test, the authority is not contacted.
        if (!isConfigured() || !test) {
            return Result.SUCCESS;
        }
        try {
            // A fixed short input is stamped only to learn how long this authority's tokens are.
            byte[] token = buildTsaClient().getTimeStampToken("mimeFen".getBytes(StandardCharsets.UTF_8));
            this.tokenSize = token.length;
            return Result.SUCCESS;
        } catch (ResultException ex) {
            return ex.getResult();
        } catch (IOException ex) {
            return Result.build(Error.SIGNATURE_TSA_ACCESS_SERVER, ex).addParameter(ex.getMessage());
        }
    }

    @NotNull
    public synchronized String getUrl() {
        return url;
    }

    public synchronized boolean isConfigured() {
        return !url.isEmpty();
    }

    /**
     * @return a client of the authority
     * @throws ResultException if the address is not valid
     */
    @NotNull
    public synchronized TSAClient buildTsaClient() throws ResultException {
        try {
            // A new client on each call with the current settings. Each client gets its own
            // MessageDigest, since digest instances are not thread-safe.
            return new TSAClient(new URL(url), username, password, MessageDigest.getInstance(DIGEST_ALGORITHM));
        } catch (MalformedURLException | NoSuchAlgorithmException ex) {
            throw new ResultException(Result.build(Error.SIGNATURE_TSA_ACCESS_SERVER, ex).addParameter(ex.getMessage()));
        }
    }

    /**
     * The room a signature needs in the document: the given size, the certificate chain, the signature value and the
     * CMS structure, and the time stamp token if a time stamp is added.
     *
     * @param size             room needed besides the signature
     * @param certificateEntry the certificate that signs
     * @return the size in bytes
     */
    public synchronized int calcSignatureBufferSize(int size, @NotNull CertificateEntry certificateEntry) {
        // A negative key length counts as 0. Example: size 1000, certificate 3000 bytes and a
        // 2048-bit key give 1000 + 3000 + 256 + 2048 = 6304. With an authority and the default
        // token size, that is 14496.
        int bufferSize = size + certificateEntry.getCertificateSize(true)
                + Math.max(certificateEntry.getKeyLength(), 0) / 8 + SIGNATURE_OVERHEAD;
        if (isConfigured()) {
            bufferSize += tokenSize;
        }
        return bufferSize;
    }
}
