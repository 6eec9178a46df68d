/*
 * Changes the protection of a PDF document according to the security section of the toolbox
 * parameters. processOperation hands off to processEncryptOrDecrypt, which always decrypts first
 * and then applies at most one new protection: public-key encryption for certificate recipients,
 * or password encryption. Certificate encryption wins when both are requested. Both paths turn the
 * parameter key type into a PDFEncryptionMode and the parameter permission flags into a PDFBox
 * AccessPermission through the shared helpers. Failures come back as Result values, and the
 * document is flagged for update only after every step has succeeded.
 */
package net.mimefen.server.worker.toolbox;

import java.io.StringReader;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.AccessPermissionType;
import net.mimefen.parameter.schema.operation.CertificateFileDataType;
import net.mimefen.parameter.schema.operation.EncryptCertificateType;
import net.mimefen.parameter.schema.operation.EncryptType;
import net.mimefen.parameter.schema.operation.PdfContentEncryptionType;
import net.mimefen.parameter.schema.operation.PdfEncryptionKeyType;
import net.mimefen.parameter.schema.operation.RecipientType;
import net.mimefen.parameter.schema.operation.SecurityType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.pdf.types.PDFEncryptionMode;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.keystore.CertificateEntry;
import net.mimefen.system.keystore.CertificateReader;

import org.apache.pdfbox.pdmodel.encryption.MetadataEncryption;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.PublicKeyRecipient;
import org.jetbrains.annotations.NotNull;

/**
 * Handles toolbox security requests.
 * <br/>
 * This tool is divided into three main parts: Decrypt, Encrypt and Encrypt with certificate.
 *
 * @see SecurityType
 */
class EncryptionOperation extends AbstractOperation {

    /**
     * Creates a new operation of this type.
     *
     * @param operationData all data necessary to execute a configuration file
     */
    EncryptionOperation(@NotNull final OperationData operationData) {
        super(operationData);
    }

    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        return Settings.Intention.EDITING_CONTENT;
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        if (isStart) {
            LOGGER.info("Job {} - changing encryption of the PDF document", jobId);
        }
    }

    /**
     * Decrypt document if necessary.
     *
     * @param pdfDocument Document to be decrypted.
     * @return Success or error
     */
    @NotNull
    private Result decryptDocument(@NotNull final PDFDocument pdfDocument) {
        // Called first for every accepted security request, including encrypt-only ones; it always
        // returns SUCCESS, so the error check after it in processEncryptOrDecrypt is never
        // triggered by this method.
        pdfDocument.decrypt();
        return Result.SUCCESS;
    }

    /**
     * Include password protection into the document.
     *
     * @param pdfDocument       Document to be encrypted.
     * @param encryptParameters Parameter object with all required information.
     * @return Success or error
     */
    @NotNull
    private Result encryptDocument(@NotNull final PDFDocument pdfDocument, @NotNull final EncryptType encryptParameters) {
        // Password encryption needs the password element; without it the unable-to-encrypt error
        // is returned and the caller stops before flagging the document for update.
        if (encryptParameters.isSetPassword()) {
            PDFPassword pdfPassword = new PDFPassword(encryptParameters.getPassword().getPermission(), encryptParameters.getPassword().getOpen());
            PDFEncryptionMode pdfEncryptionMode = determineEncryptionMode(encryptParameters.getPassword().getEncryptionKey());

            AccessPermission accessPermission;
            // Permission flags from the request are applied only when the password object reports
            // an owner password; otherwise the branch below decides the permissions.
            if (pdfPassword.isOwnerSet()) {
                accessPermission = determineAccessPermissions(encryptParameters);
            } else {
                // Without an owner password, the permissions of the document's current encryption
                // dictionary are carried over if one is present; otherwise PDFBox's default
                // AccessPermission, which grants every permission, is used.
                accessPermission = pdfDocument.getDocument().getEncryption() != null ? new AccessPermission(
                        pdfDocument.getDocument().getEncryption().getPermissions()) : new AccessPermission();
            }

            // The last argument is true only for EXPOSE_METADATA, so any other content-encryption
            // value, including an unset one, passes false; a ResultException from encrypt is
            // unwrapped into the Result it carries.
            try {
                // Encrypt document
                pdfDocument.encrypt(pdfPassword, accessPermission, pdfEncryptionMode, encryptParameters.getContentEncryption()
                        == PdfContentEncryptionType.EXPOSE_METADATA);

            } catch (ResultException ex) {
                return ex.getResult();
            }
            return Result.SUCCESS;

        } else {
            return Result.build(Error.TOOLBOX_SECURITY_UNABLE_TO_ENCRYPT_DOCUMENT);
        }

    }

    /**
     * Encrypt document using certificates.
     *
     * @param pdfDocument       Document to be encrypted.
     * @param encryptParameters Parameter object with all required information.
     * @return Success or error
     */
    @NotNull
    private Result encryptDocumentWithCertificate(@NotNull final PDFDocument pdfDocument,
                                                  @NotNull final EncryptCertificateType encryptParameters) {

        // One policy collects every recipient and is applied to the document only after the loop,
        // so a failure on any recipient returns before protect is called.
        final PublicKeyProtectionPolicy policy = new PublicKeyProtectionPolicy();

        try {
            for (RecipientType recipient : encryptParameters.getRecipient()) {

                final PublicKeyRecipient pkRecipient = new PublicKeyRecipient();
                pkRecipient.setPermission(determineAccessPermissions(recipient));

                final CertificateFileDataType certificate;
                if (recipient.isSetCertificate() && (certificate = recipient.getCertificate()) != null) {

                    try {
                        // Read the recipient certificate
                        final CertificateReader certificateReader =
                                new CertificateReader(new StringReader(ParameterSetHelper.getFileData(certificate, getParameterSet()
                                        .getHttpOptions()).toString()), null);

                        // Each recipient must resolve to exactly one certificate: a file holding
                        // two certificates yields the unclear-recipient error, an empty one the
                        // invalid-recipient error, and processing stops at that recipient.
                        int certificateCount = certificateReader.getCertificateCount();
                        if (certificateCount == 0) {
                            return Result.build(Error.TOOLBOX_SECURITY_ACCESS_RECIPIENT_INVALID);
                        } else if (certificateCount > 1) {
                            return Result.build(Error.TOOLBOX_SECURITY_ACCESS_RECIPIENT_UNCLEAR);
                        }

                        CertificateEntry certificateEntry = certificateReader.getCertificate(0);
                        // A missing entry or one failing its validity check is thrown as a
                        // ResultException, which the catch below turns back into its Result, so
                        // these cases end the method like the count checks above.
                        if (certificateEntry == null) {
                            throw new ResultException(Result.build(Error.TOOLBOX_SECURITY_ACCESS_RECIPIENT_INVALID));
                        }
                        if (!certificateEntry.hasValidity()) {
                            throw new ResultException(Result.build(Error.TOOLBOX_SECURITY_CERTIFICATE_NOT_VALID));
                        }

                        // The recipient's X.509 certificate is what the document gets encrypted
                        // for, and the same entry is also added to the parameter set's recipient
                        // certificates.
                        pkRecipient.setX509(certificateEntry.getX509Certificate());

                        // Register the recipient certificate with the parameter set
                        getParameterSet().addRecipientCertificate(certificateEntry);

                    } catch (ResultException ex) {
                        return ex.getResult();
                    }

                    // Add recipient to documents
                    policy.addRecipient(pkRecipient);

                } else {
                    throw new ResultException(Result.build(Error.TOOLBOX_SECURITY_ACCESS_RECIPIENT_INVALID));
                }
            }

            // Unlike the password path, the key settings are set directly on the PDFBox policy
            // from the mapped mode's AES flag and key length.
            final PDFEncryptionMode pdfEncryptionMode = determineEncryptionMode(encryptParameters.getEncryptionKey());

            // Set encryption settings
            policy.setPreferAES(pdfEncryptionMode.isAES());
            policy.setEncryptionKeyLength(pdfEncryptionMode.getKeyLength());
            // Metadata stays encrypted unless EXPOSE_METADATA is requested; this is the inverse of
            // the flag passed to encrypt in the password path, where true means exposed.
            MetadataEncryption.setEncryptMetaData(policy, encryptParameters.getContentEncryption() != PdfContentEncryptionType.EXPOSE_METADATA);

            // Encrypt using the configured policy.
            pdfDocument.protect(policy);

            return Result.SUCCESS;

        } catch (Exception ex) {

            // Any exception not handled inside the loop, including those from reading certificate
            // data or from PDFBox while protecting, is reported as a certificate failure with the
            // exception attached.
            return Result.build(Error.TOOLBOX_SECURITY_CERTIFICATE_FAILURE, ex);
        }
    }

    /**
     * Determine the access permissions from the given permission source.
     *
     * @param accessPermissionSource Data source for the reading of rights
     */
    @NotNull
    private AccessPermission determineAccessPermissions(@NotNull final AccessPermissionType accessPermissionSource) {
        // Starting from 0 clears every permission bit, so only flags explicitly enabled by the
        // source end up granted.
        AccessPermission accessPermission = new AccessPermission(0);

        accessPermission.setCanExtractContent(accessPermissionSource.isCanExtractContent());
        accessPermission.setCanExtractForAccessibility(accessPermissionSource.isCanExtractForAccessibility());
        accessPermission.setCanFillInForm(accessPermissionSource.isCanFillInForm());
        accessPermission.setCanModifyAnnotations(accessPermissionSource.isCanModifyAnnotations());
        accessPermission.setCanAssembleDocument(accessPermissionSource.isCanAssemble());
        accessPermission.setCanModify(accessPermissionSource.isCanModify());

        // High-resolution printing implies printing: with canPrintHighRes true and canPrint false,
        // both print and degraded print are set; with only canPrint true, print is set and
        // degraded print stays off.
        accessPermission.setCanPrint(accessPermissionSource.isCanPrintHighRes() || accessPermissionSource.isCanPrint());
        accessPermission.setCanPrintDegraded(accessPermissionSource.isCanPrintHighRes());

        return accessPermission;
    }

    /**
     * Convert the encryption mode from the parameter object into an accepted encryption mode for the library.
     *
     * @param encryptionKeyType Encryption key type from parameter object.
     * @return Encryption mode for this library.
     */
    @NotNull
    private PDFEncryptionMode determineEncryptionMode(@NotNull final PdfEncryptionKeyType encryptionKeyType) {
        final PDFEncryptionMode pdfEncryptionMode;
        switch (encryptionKeyType) {
            case RC_4_128:
                pdfEncryptionMode = PDFEncryptionMode.RC4_128;
                break;
            case AES_128:
                pdfEncryptionMode = PDFEncryptionMode.AES_128;
                break;
            case AES_256:
                pdfEncryptionMode = PDFEncryptionMode.AES_256;
                break;
            // Any key type not listed above maps to 40-bit RC4.
            default:
                pdfEncryptionMode = PDFEncryptionMode.RC4_40;
                break;
        }
        return pdfEncryptionMode;
    }

    @NotNull
    private Result processEncryptOrDecrypt(@NotNull final PDFDocument pdfDocument) {
        final SecurityType securityParameter = getParameterSet().getToolbox().getSecurity();
        final boolean encryptPDF = securityParameter.isSetEncrypt();
        final boolean encryptPDFCertificate = securityParameter.isSetEncryptCertificate();
        final boolean decryptPDF = securityParameter.isSetDecrypt();

        // At least one of the three elements must be present; otherwise the document is neither
        // decrypted nor changed.
        if (!encryptPDF && !encryptPDFCertificate && !decryptPDF) {
            return Result.build(Error.TOOLBOX_NO_OPERATION_SELECTED);
        }

        Result result;
        // Decryption runs for every accepted request, so a request with only the decrypt element
        // keeps this SUCCESS result through to the end.
        result = decryptDocument(pdfDocument);
        if (result.isError()) {
            return result;
        }

        // When both encryption elements are present, only the certificate variant is applied and
        // the password element is ignored.
        if (encryptPDFCertificate) {
            result = encryptDocumentWithCertificate(pdfDocument, securityParameter.getEncryptCertificate());
        } else if (encryptPDF) {
            result = encryptDocument(pdfDocument, securityParameter.getEncrypt());
        }

        if (result.isError()) {
            return result;
        }

        // The update flag is set only after decryption and any chosen encryption have succeeded;
        // every error path returns before this point.
        setUpdatePdfDocument(true);
        return result;
    }

    @Override
    @NotNull
    public Result processOperation(@NotNull final PDFDocument pdfDocument) {
        return processEncryptOrDecrypt(pdfDocument);
    }
}
