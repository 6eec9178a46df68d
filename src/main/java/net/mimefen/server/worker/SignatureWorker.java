/*
 * Signs a PDF or removes its signatures, depending on which operation the request's signature
 * parameters set. process dispatches to addSignature or clearSignatures. addSignature first
 * resolves a certificate entry, either from a PEM key pair in the request or by key name,
 * searching the user's credentials first and then the reader given to setGlobalKeyStore. It then
 * unlocks the private key, checks the leaf certificate and fills a SigningInformation with
 * appearance, TSA client, page, rectangle and certification level before signing and saving to the
 * target file. The isPKCS11 flag is written during the certificate lookup and read later in
 * addSignature to log in to the provider before signing and log out afterwards.
 */
package net.mimefen.server.worker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.AuthProvider;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.ProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.security.auth.callback.CallbackHandler;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.CertificationLevelType;
import net.mimefen.parameter.schema.operation.SignatureIdentifierType;
import net.mimefen.parameter.schema.operation.SignatureImagePositionType;
import net.mimefen.parameter.schema.operation.SignatureImageType;
import net.mimefen.parameter.schema.operation.SignaturePositionType;
import net.mimefen.parameter.schema.operation.SignatureType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocHelper;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.coordinates.UserCoordinateTranslator;
import net.mimefen.pdf.signature.SignatureAppearance;
import net.mimefen.pdf.signature.SigningInformation;
import net.mimefen.pdf.signature.TSAClient;
import net.mimefen.pdf.signature.reference.transform.PDDocMDPCertificationLevel;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.signature.keystore.KeyStoreType;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.CertificateReader;
import net.mimefen.system.keystore.PKCS11PasswordCallbackHandler;
import net.mimefen.system.unit.Measurement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignatureWorker extends Worker {

    private static final Logger LOGGER = LoggerFactory.getLogger(SignatureWorker.class);

    /**
     * Reported by getPageCount; addSignature sets it to zero at its start.
     */
    private int pageCount = 0;

    /**
     * Written by findCertificate from the initial keystore type of whichever reader supplied the
     * entry; addSignature reads it to decide on a provider login before signing and a logout in
     * its finally block.
     */
    private boolean isPKCS11 = false;

    /**
     * Fallback reader for findCertificate when the user's credentials hold no matching entry;
     * while it is null, such a miss ends in SIGNATURE_NO_CERTIFICATE_AVAILABLE.
     */
    @Nullable
    private CertificateReader globalCertificateReader;

    /**
     * Constructor
     *
     * @param configuration global configuration
     * @param workerData    the worker data
     */
    public SignatureWorker(@NotNull Configuration configuration, @NotNull WorkerData workerData) {
        super(configuration, workerData, null);
    }

    /**
     * Each PDFDocument is closed by the try-with-resources block in addSignature or
     * clearSignatures, so nothing is held between calls.
     */
    @Override
    public void release() {
        // intentionally left blank
    }

    @Override
    protected int getPageCount() {
        return pageCount;
    }

    /**
     * Checks the array of certificate chain for x509 certificates
     *
     * @param certificates array of chain certificates
     * @return result
     */
    private Result isValidX509(Certificate[] certificates) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("   {}Key: Certificate list: {}", debugPrefix, Arrays.toString(certificates));
        }

        // Only the leaf certificate at index 0 is checked; addSignature rejects a null or empty
        // chain before calling here, so the index is always present.
        Certificate cert = certificates[0];

        if (!(cert instanceof X509Certificate)) {
            return Result.build(net.mimefen.result.Error.SIGNATURE_NOT_A_X509_CERTIFICATE);
        } else {
            // checkValidity compares against the current time; the expired and the not-yet-valid
            // cases both map to SIGNATURE_CERTIFICATE_NOT_VALID, with the exception attached.
            try {
                ((X509Certificate) cert).checkValidity();
            } catch (CertificateExpiredException | CertificateNotYetValidException ex) {
                return Result.build(net.mimefen.result.Error.SIGNATURE_CERTIFICATE_NOT_VALID, ex);
            }
        }
        return Result.SUCCESS;
    }

    /**
     * Calculate signature rectangle
     *
     * @param page          parent pdf page
     * @param add           add signature parameters
     * @param visibleSignat boolean - is signature visible
     * @return signature rectangle
     */
    private PDRectangle calcSignatureRectangle(PDPage page, @NotNull SignatureType.Add add, boolean visibleSignat) {
        // Invisible signatures, or requests without an appearance, get a zero-size rectangle at
        // the origin.
        if (visibleSignat && add.isSetAppearance()) {
            SignatureType.Add.Appearance appearance = add.getAppearance();
            // A missing position falls back to a freshly constructed SignaturePositionType, so its
            // default values decide where the field goes.
            SignaturePositionType signaturePositionType = appearance.isSetPosition() ?
                    appearance.getPosition() : new SignaturePositionType();
            // The x, y, width and height values are all converted from the same metrics unit into
            // points; the translator combines them with the page, and its result becomes the field
            // rectangle.
            UserCoordinateTranslator coordinateTranslator = new UserCoordinateTranslator(
                    page,
                    Measurement.from(signaturePositionType.getX(), signaturePositionType.getMetrics()).toPoints(),
                    Measurement.from(signaturePositionType.getY(), signaturePositionType.getMetrics()).toPoints(),
                    Measurement.from(signaturePositionType.getWidth(), signaturePositionType.getMetrics()).toPoints(),
                    Measurement.from(signaturePositionType.getHeight(), signaturePositionType.getMetrics()).toPoints()
            );
            return coordinateTranslator.translate();
        } else {
            return new PDRectangle(0f, 0f, 0f, 0f);
        }
    }

    /**
     * Sets appearance data to a signing information
     *
     * @param signingInfo   signing data
     * @param add           add signature data
     * @throws IOException  if an I/O error has occurred at file access
     * @throws ResultException result exception
     */
    private void setSignatureAppearance(SigningInformation signingInfo, @NotNull SignatureType.Add add) throws IOException, ResultException {
        // With no appearance, no SignatureAppearance is set on the signing information.
        if (!add.isSetAppearance()) {
            return; // Invisible signature
        }

        SignatureType.Add.Appearance appearance = add.getAppearance();
        SignatureAppearance sa = new SignatureAppearance();

        // The identifier becomes the right-hand text and the name the left-hand text; an empty
        // string leaves that side as SignatureAppearance has it.
        String pdfSignatureIdentifier = appearance.getIdentifier();
        if (!pdfSignatureIdentifier.isEmpty()) {
            sa.setRightText(pdfSignatureIdentifier);
        }

        String pdfSignatureName = appearance.getName();
        if (!pdfSignatureName.isEmpty()) {
            sa.setLeftText(pdfSignatureName);
        }

        // Without explicit identifier elements, a default SignatureIdentifierType decides which
        // certificate fields are shown.
        SignatureIdentifierType identifierType = appearance.isSetIdentifierElements() ? appearance.getIdentifierElements() : new SignatureIdentifierType();

        // The left-name flag comes from the appearance itself, while every other flag below comes
        // from the identifier elements.
        sa.setShowNameLeft(appearance.isShowCommonName());
        sa.setShowSignedBy(identifierType.isShowSignedBy());
        sa.setTextSignedBy(identifierType.getTextSignedBy());
        sa.setShowName(identifierType.isShowName());
        sa.setShowCommonName(identifierType.isShowCommonName());
        sa.setShowOrgUnit(identifierType.isShowOrganisationUnit());
        sa.setShowOrgName(identifierType.isShowOrganisationName());
        sa.setShowLocal(identifierType.isShowLocal());
        sa.setShowState(identifierType.isShowState());
        sa.setShowCountry(identifierType.isShowCountry());
        sa.setShowEmail(identifierType.isShowMail());
        sa.setShowDate(identifierType.isShowDate());

        // An image is used only when it is present and carries data; the bytes are fetched with
        // the request's HTTP options and decoded by ImageIO.
        if (appearance.isSetImage() && appearance.getImage().isSetData()) {
            SignatureImageType imageType = appearance.getImage();
            try (ByteArrayInputStream bin = new ByteArrayInputStream(ParameterSetHelper.getFileData(
                    imageType.getData(), parameterSet.getHttpOptions()).toByte())) {
                sa.setSignatureImage(ImageIO.read(bin));
                // Only CENTER, LEFT and RIGHT are mapped; any other value leaves the image
                // position as SignatureAppearance has it.
                switch (imageType.getPosition()) {
                    case CENTER:
                        sa.setImagePosition(SignatureImagePositionType.CENTER);
                        break;
                    case LEFT:
                        sa.setImagePosition(SignatureImagePositionType.LEFT);
                        break;
                    case RIGHT:
                        sa.setImagePosition(SignatureImagePositionType.RIGHT);
                        break;
                    default:
                }

                // Opacity is a percentage turned into a fraction, for example 75 becomes 0.75; the
                // float cast prevents integer division, which would give 0.
                sa.setImageTransparency((float) imageType.getOpacity() / 100);
            }
        }

        signingInfo.setSignatureAppearance(sa);
    }

    /**
     * Sets TSA Client to a signing information if TSA client is configured
     *
     * @param signingInformation signing data
     * @return result
     */
    private Result setTSAClient(SigningInformation signingInformation) {
        // With no TSA configured, the result is success and no client is set.
        if (getConfiguration().getTsaConfiguration().isConfigured()) {
            try {
                TSAClient tsaClient = getConfiguration().getTsaConfiguration().buildTsaClient();
                signingInformation.setTsaClient(tsaClient);
                return Result.SUCCESS;
            } catch (ResultException ex) {
                return ex.getResult();
            }
        }
        return Result.SUCCESS;
    }

    /**
     * Login/logout to PKCS#11 Provider
     *
     * @param add                request parameters
     * @param certificateEntry   certificate entry
     * @param login              boolean, true - login; false - logout
     * @return execution result
     */
    private Result accessPKCS11(@NotNull SignatureType.Add add, @Nullable CertificateEntry certificateEntry, boolean login) {
        // Without an entry or a source keystore, both login and logout report
        // SIGNATURE_PKCS11_ACCESS_ERROR with "No keystore available".
        if (certificateEntry != null && certificateEntry.getSourceKeyStore() != null) {
            Provider provider = certificateEntry.getSourceKeyStore().getProvider();

            // Providers that are not an AuthProvider need no login or logout, so the result is
            // success.
            if (!(provider instanceof AuthProvider)) {
                return Result.SUCCESS;
            }

            try {
                AuthProvider authProvider = (AuthProvider) provider;

                if (login) {
                    // The entry's own callback handler is used unless the request supplies a
                    // non-empty key password, which then takes its place.
                    CallbackHandler passwordCallbackHandler = certificateEntry.getCallbackHandler();
                    if (!StringUtils.isEmpty(add.getKeyPassword())) {
                        passwordCallbackHandler = new PKCS11PasswordCallbackHandler(add.getKeyPassword());
                    }
                    authProvider.login(null, passwordCallbackHandler);
                } else {
                    authProvider.logout();
                }

                return Result.SUCCESS;
            } catch (Exception ex) {
                return Result.build(
                        net.mimefen.result.Error.SIGNATURE_PKCS11_ACCESS_ERROR, ex).addParameter(
                        ExceptionUtils.getRootCauseMessage(ex));
            }
        }

        return Result.build(net.mimefen.result.Error.SIGNATURE_PKCS11_ACCESS_ERROR)
                .addParameter("No keystore available");
    }

    /**
     * Read PEM certificates and key from given parameters
     *
     * @param signer properties of the signer
     * @return CertificateReader with certificate set
     */
    @NotNull
    private CertificateReader readCertificatesFromPEM(@NotNull SignatureType.Add.Signer signer) throws ResultException {
        // A signer without a key pair is reported as a PEM parse error before any parsing is
        // attempted.
        if (!signer.isSetKeyPair()) {
            throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_PEM_PARSE_ERROR)
                    .addMessage("No key pair available"));
        }

        return CertificateReader.fromPemParameters(signer.getKeyPair(), parameterSet.getHttpOptions());
    }

    @Override
    @NotNull
    protected Result process() {
        // A worker that is already ending refuses new work before it reads any parameters.
        if (this.isEnding()) {
            return Result.build(net.mimefen.result.Error.THREAD_IS_TERMINATING);
        }

        SignatureType signatureType = parameterSet.getSignature();

        try {
            // Add wins when both operations are set; when neither is set, the request is an
            // invalid operation.
            if (signatureType.isSetAdd()) {
                addSignature(signatureType.getAdd());
            } else if (signatureType.isSetClear()) {
                clearSignatures(signatureType.getClear());
            } else {
                return Result.build(net.mimefen.result.Error.SIGNATURE_INVALID_OPERATION);
            }
        } catch (ResultException ex) {
            // A ResultException from either operation is unwrapped into its Result; other
            // exceptions are not caught here.
            return ex.getResult();
        }

        return Result.SUCCESS;
    }

    /**
     * Searches for a certificate entry in all keystores of the user credentials and in a global certificate reader.
     * The user credential is searched first, then the global certificate reader.
     *
     * @param keyName                   string name of the private key/certificate
     * @return CertificateEntry         entry found containing the certificate and the private key
     * @throws ResultException          if no entry was found
     */
    @NotNull
    private CertificateEntry findCertificate(String keyName) throws ResultException {
        // The user's own reader is searched first, as the javadoc states.
        CertificateReader userCertificateReader = parameterSet.getSessionData().getUserCredentials().getCertificateReader();

        CertificateEntry certificateEntry = userCertificateReader.findCertificate(keyName);

        if (certificateEntry == null) {
            // Two distinct errors: with no global reader, a miss means no certificate is
            // available; with a global reader that also misses, the key is not found.
            if (globalCertificateReader == null) {
                throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_NO_CERTIFICATE_AVAILABLE));
            }

            certificateEntry = globalCertificateReader.findCertificate(keyName);

            if (certificateEntry == null) {
                throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_KEY_NOT_FOUND));
            }

            // The PKCS#11 flag follows the reader that actually supplied the entry, so a global
            // PKCS#11 store triggers a login even when the user's store is of another type.
            isPKCS11 = globalCertificateReader.getInitialKeyStoreType().equals(KeyStoreType.PKCS11);
        } else {
            isPKCS11 = userCertificateReader.getInitialKeyStoreType().equals(KeyStoreType.PKCS11);
        }

        return certificateEntry;
    }

    /**
     * Adds new signature to pdf
     *
     * @param add request parameters
     * @throws ResultException result exception with execution result
     */
    private void addSignature(@NotNull SignatureType.Add add) throws ResultException {
        // pageCount is reset at the start of every add.
        pageCount = 0;

        CertificateEntry certificateEntry;

        // A PEM signer must yield exactly one entry: two or more gives
        // SIGNATURE_TOO_MANY_X509_CERTIFICATES, and zero gives SIGNATURE_NO_CERTIFICATE_AVAILABLE.
        if (add.isSetSigner()) {
            CertificateReader certificateReader = readCertificatesFromPEM(add.getSigner());
            List<CertificateEntry> certificateEntryList = certificateReader.getCertificates();
            if (certificateEntryList.size() > 1) {
                throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_TOO_MANY_X509_CERTIFICATES));
            } else if (certificateEntryList.size() != 1) {
                throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_NO_CERTIFICATE_AVAILABLE));
            } else {
                certificateEntry = certificateEntryList.get(0);
            }
        } else {
            String keyAliasName = add.getKeyName();
            LOGGER.debug("   {}Keystore name: {}", debugPrefix, keyAliasName);
            // Without a PEM signer, a key name is required; null or empty is reported as key not
            // found rather than looked up.
            if (StringUtils.isEmpty(keyAliasName)) {
                throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_KEY_NOT_FOUND));
            }
            certificateEntry = findCertificate(keyAliasName);
        }

        LOGGER.debug("   {}Key: {} ({})", debugPrefix, certificateEntry.getX509Certificate().getSubjectX500Principal().toString(), certificateEntry.getAliasName());

        Certificate[] certificates = certificateEntry.getChain();
        // A non-empty chain is required here, and this check guards the index 0 access in
        // isValidX509.
        if (certificates == null || certificates.length < 1) {
            throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_NO_CERTIFICATE_AVAILABLE));
        } else if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("   {}Key: Chain length: {}", debugPrefix, certificates.length);
        }

        PrivateKey privateKey = certificateEntry.getPrivateKey();
        // A locked key is unlocked with the request's key password; if that still yields no key,
        // signing stops with SIGNATURE_NO_PRIVATE_KEY_AVAILABLE.
        if (privateKey == null) {
            String keyPassword = add.getKeyPassword();
            privateKey = certificateEntry.temporarilyUnlockPrivateKey(keyPassword);

            if (privateKey == null) {
                throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_NO_PRIVATE_KEY_AVAILABLE));
            }
        }

        // The source must be a PDF before the certificate is validated or the document is opened.
        if (!FileHelper.isPDF(getSourceFile(), false)) {
            throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_NOT_A_PDF_FILE));
        }

        Result result = isValidX509(certificates);
        if (result.isError()) {
            throw new ResultException(result);
        }

        SigningInformation signingInformation = new SigningInformation(certificateEntry.getChain(), privateKey);
        signingInformation.setProvider(certificateEntry.getProvider());
        signingInformation.setFieldName(add.getFieldName());
        signingInformation.setReason(add.getReason());
        signingInformation.setLocation(add.getLocation());
        signingInformation.setContactInformation(add.getContact());

        // The signer name is copied only when an appearance is present.
        if(add.isSetAppearance()) {
            signingInformation.setName(add.getAppearance().getName());
        }

        result = setTSAClient(signingInformation);
        if(result.isError()) {
            throw new ResultException(result);
        }

        // The appearance page is one-based and is turned into an index, so page 3 becomes 2 and
        // page 0 becomes -1, which the range check below rejects; without an appearance the local
        // index stays 0.
        int pageNumber = 0;
        if (add.isSetAppearance()) {
            pageNumber = add.getAppearance().getPage() - 1;
            signingInformation.setPageNumber(pageNumber);
        }
        signingInformation.setVisibleSignature(add.isSetAppearance());

        // This is read from parameterSet, but it is the same Add that process passed in; values
        // outside the four cases leave SigningInformation's own level.
        CertificationLevelType certificationLevelType = parameterSet.getSignature().getAdd().getCertificationLevel();
        switch (certificationLevelType) {
            case NONE:
                signingInformation.setCertificationLevel(PDDocMDPCertificationLevel.NONE);
                break;
            case FORM_FILLING_AND_SIGNATURES_AND_ANNOTATIONS:
                signingInformation.setCertificationLevel(PDDocMDPCertificationLevel.FORM_FILLING_AND_SIGNATURES_AND_ANNOTATIONS);
                break;
            case FORM_FILLING_AND_SIGNATURES:
                signingInformation.setCertificationLevel(PDDocMDPCertificationLevel.FORM_FILLING_AND_SIGNATURES);
                break;
            case NO_CHANGES:
                signingInformation.setCertificationLevel(PDDocMDPCertificationLevel.NO_CHANGES_ALLOWED);
                break;
        }

        // In demo mode the watermark is written to the source file before that file is opened for
        // signing below.
        if (LicenseControl.demoMode()) {
            PDFDocHelper.addDemoWatermark(getSourceFile(), parameterSet.getPasswords(), parameterSet.getSettings());
        }

        try (PDFDocument pdfDocument = new PDFDocument(getSourceFile(), parameterSet.getPasswords())) {
            // Any level other than NONE counts as certifying, so the settings check it under the
            // CERTIFYING_DOCUMENTS intention instead of SIGNING_DOCUMENTS.
            if (!PDDocMDPCertificationLevel.NONE.equals(signingInformation.getCertificationLevel())) {
                result = parameterSet.getSettings().checkExecutionValidity(pdfDocument, Settings.Intention.CERTIFYING_DOCUMENTS);
            } else {
                result = parameterSet.getSettings().checkExecutionValidity(pdfDocument, Settings.Intention.SIGNING_DOCUMENTS);
            }

            if (result.isError()) {
                throw new ResultException(result);
            }

            // The zero-based index must fall within the document's pages, for example 0 to 4 for a
            // five-page file.
            if (pageNumber < 0 || pageNumber >= pdfDocument.getNumberOfPages()) {
                throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_INVALID_PAGE_NUMBER));
            }

            // The appearance, including any remote image fetch, is built only after the settings
            // and page checks have passed.
            setSignatureAppearance(signingInformation, add);

            PDPage pdPage = pdfDocument.getDocument().getPage(signingInformation.getPageNumber());
            PDRectangle pdRectangle = calcSignatureRectangle(pdPage, add, signingInformation.isVisibleSignature());
            signingInformation.setPdRectangle(pdRectangle);

            // The login happens after all document checks and just before signing, so a rejected
            // request never touches the token.
            if (this.isPKCS11) {
                result = accessPKCS11(add, certificateEntry, true);
                if (result.isError()) {
                    throw new ResultException(result);
                }
            }

            // The signature buffer size is taken from the TSA configuration, which works from the
            // chosen certificate entry.
            int bufferSize = getConfiguration().getTsaConfiguration().calcSignatureBufferSize(
                    0,
                    certificateEntry
            );

            signingInformation.setPdfSignatureBufferSize(bufferSize);

            // The target file is written only after addSignature reports success, with the
            // settings applied to the document first.
            result = pdfDocument.addSignature(signingInformation);

            if (result.isError()) {
                throw new ResultException(result);
            }

            parameterSet.getSettings().updateDocument(pdfDocument).save(getTargetFile());
        } catch (IOException | ProviderException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_UNEXPECTED_SIGN_EXCEPTION, ex));
        } finally {
            // The logout runs whenever the flag is set, even if the login or an earlier step
            // failed, and its result is ignored so it cannot hide the original outcome.
            if (this.isPKCS11) {
                accessPKCS11(add, certificateEntry, false);
            }
        }
    }

    /**
     * Removes signature from pdf
     *
     * @param clear    request parameters
     * @throws ResultException result exception with execution result
     */
    private void clearSignatures(@NotNull SignatureType.Clear clear) throws ResultException {
        try (PDFDocument pdfDocument = new PDFDocument(getSourceFile(), parameterSet.getPasswords())) {
            // An unsigned document is an error and nothing is written to the target file.
            if (!pdfDocument.isSignedDocument()) {
                throw new ResultException(Result.build(net.mimefen.result.Error.SIGNATURE_NOT_FOUND_FOR_REMOVAL));
            } else {
                // The request's flatten flag is passed through to the document unchanged.
                pdfDocument.clearSignatures(clear.isFlatten());
            }

            parameterSet.getSettings().updateDocument(pdfDocument).save(getTargetFile());
        }
    }

    /**
     * Sets the global certificate reader
     *
     * @param certificateReader reader instance
     */
    public void setGlobalKeyStore(@NotNull CertificateReader certificateReader) {
        // Must be called before process for findCertificate to fall back to this reader.
        this.globalCertificateReader = certificateReader;
    }

}
