package net.mimefen.pdf.signature;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;

import net.mimefen.pdf.signature.reference.transform.PDDocMDPCertificationLevel;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a signature is made with: the signer's certificate chain and private key, the signature
 * dictionary entries, the field and its place, the certification level, the appearance and the time
 * stamp client.
 */
public class SigningInformation {

    /**
     * Rectangle of a signature field placed without one: empty, at the origin (an invisible field).
     */
    public static final PDRectangle DEFAULT_FIELD_RECT = new PDRectangle(0f, 0f, 0f, 0f);

    /**
     * Kept as given, not copied; getCertificates hands out this same array, so a caller's changes
     * show here.
     */
    @NotNull
    private final Certificate[] certificates;
    @NotNull
    private final PrivateKey privateKey;
    @Nullable
    private Provider provider;
    @Nullable
    private TSAClient tsaClient;
    @Nullable
    private String name;
    @Nullable
    private String location;
    @Nullable
    private String reason;
    @Nullable
    private String contactInformation;
    @Nullable
    private String fieldName;
    /**
     * Index from 0; not checked against the page count here.
     */
    private int pageNumber = 0;
    @Nullable
    private PDRectangle pdRectangle;
    /**
     * Kept as given; 0 or less leaves the size to PDFBox, as the getter states.
     */
    private int pdfSignatureBufferSize = 0;
    @NotNull
    private PDDocMDPCertificationLevel certificationLevel = PDDocMDPCertificationLevel.NONE;
    @NotNull
    private SignatureAppearance signatureAppearance = new SignatureAppearance();
    /**
     * Independent of pdRectangle: setting a rectangle does not by itself make the signature
     * visible.
     */
    private boolean visibleSignature = false;

    /**
     * @param certificates the certificate chain, the signer's certificate first
     * @param privateKey   the signer's private key
     */
    public SigningInformation(@NotNull final Certificate[] certificates, @NotNull final PrivateKey privateKey) {
        // Neither argument is checked here; the chain is taken as it is, signer's certificate
        // first.
        this.certificates = certificates;
        this.privateKey = privateKey;
    }

    @NotNull
    public Certificate[] getCertificates() {
        // The stored array itself, not a copy.
        return certificates;
    }

    @NotNull
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    @Nullable
    public Provider getProvider() {
        return provider;
    }

    /**
     * @param provider the security provider that holds the private key (e.g. a PKCS#11 token)
     */
    public void setProvider(@Nullable final Provider provider) {
        this.provider = provider;
    }

    @Nullable
    public TSAClient getTsaClient() {
        return tsaClient;
    }

    /**
     * @param tsaClient the time stamp client; null signs without a time stamp
     */
    public void setTsaClient(@Nullable final TSAClient tsaClient) {
        this.tsaClient = tsaClient;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable final String name) {
        this.name = name;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    public void setLocation(@Nullable final String location) {
        this.location = location;
    }

    @Nullable
    public String getReason() {
        return reason;
    }

    public void setReason(@Nullable final String reason) {
        this.reason = reason;
    }

    @Nullable
    public String getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(@Nullable final String contactInformation) {
        this.contactInformation = contactInformation;
    }

    @Nullable
    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(@Nullable final String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * @return the index of the page of the signature field, from 0
     */
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(final int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Nullable
    public PDRectangle getPdRectangle() {
        return pdRectangle;
    }

    public void setPdRectangle(@Nullable final PDRectangle pdRectangle) {
        this.pdRectangle = pdRectangle;
    }

    /**
     * @return the size reserved for the signature value; 0 or less lets PDFBox choose
     */
    public int getPdfSignatureBufferSize() {
        return pdfSignatureBufferSize;
    }

    public void setPdfSignatureBufferSize(final int pdfSignatureBufferSize) {
        this.pdfSignatureBufferSize = pdfSignatureBufferSize;
    }

    @NotNull
    public PDDocMDPCertificationLevel getCertificationLevel() {
        return certificationLevel;
    }

    public void setCertificationLevel(@NotNull final PDDocMDPCertificationLevel certificationLevel) {
        this.certificationLevel = certificationLevel;
    }

    @NotNull
    public SignatureAppearance getSignatureAppearance() {
        return signatureAppearance;
    }

    public void setSignatureAppearance(@NotNull final SignatureAppearance signatureAppearance) {
        this.signatureAppearance = signatureAppearance;
    }

    public boolean isVisibleSignature() {
        return visibleSignature;
    }

    public void setVisibleSignature(final boolean visibleSignature) {
        this.visibleSignature = visibleSignature;
    }
}
