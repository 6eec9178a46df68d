/*
 * Signs a freshly built one-page PDF with the global key through the REST signature job, downloads
 * the result and checks the time stamp token in the signer's unsigned attributes. It relies on the
 * PDF builder and the CMS helpers of SignatureWorkerTest, so their checks (exactly one signature,
 * a signer that verifies) apply here before the token is examined.
 */
package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mimefen.server.worker.SignatureWorkerTest.GLOBAL_KEY;
import static net.mimefen.server.worker.SignatureWorkerTest.cms;
import static net.mimefen.server.worker.SignatureWorkerTest.onlySignature;
import static net.mimefen.server.worker.SignatureWorkerTest.pdf;
import static net.mimefen.server.worker.SignatureWorkerTest.signer;
import static net.mimefen.server.worker.SignatureWorkerTest.verify;

import java.security.MessageDigest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.Test;

/**
 * Time stamps of signatures, from the stand-in of a time stamp authority that the test start
 * (net.mimefen.StartedServer) runs and names in the copied application.xml.
 */
class SignatureTimeStampTest {

    /**
     * The started program takes its time stamps from the time stamp authority stand-in: the token is the unsigned
     * attribute signatureTimeStampToken over the signature value.
     */
    @Test
    void signatureCarriesATimeStampOfTheAuthority() throws Exception {
        // The id returned by the upload names the stored document for both the signature job and
        // the download.
        String id = RestClient.upload("contract.pdf", pdf());
        assertEquals(200, RestClient.run("signature", id, "{\"signature\":{\"add\":{\"keyName\":\"" + GLOBAL_KEY
                + "\"}}}").status);
        byte[] signed = RestClient.download(id);
        try (PDDocument document = PDDocument.load(signed)) {
            // The whole signature is verified first, so the time stamp is only examined on a
            // signature that covers the file.
            verify(onlySignature(document), signed);
            SignerInformation signer = signer(cms(onlySignature(document), signed));
            // get returns null when the signer has no such attribute, which the next assertion
            // reports as a missing time stamp.
            Attribute attribute = signer.getUnsignedAttributes().get(
                    PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
            assertNotNull(attribute, "no time stamp");
            // The attribute's first value is the ContentInfo that wraps the time stamp token.
            TimeStampToken token = new TimeStampToken(ContentInfo.getInstance(attribute.getAttrValues().getObjectAt(0)));
            // The token's message imprint must equal the SHA-256 digest of the signature value
            // bytes, which ties the stamp to this very signature rather than to the document.
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signer.getSignature()),
                    token.getTimeStampInfo().getMessageImprintDigest());
            @SuppressWarnings("unchecked")
            X509CertificateHolder authority = (X509CertificateHolder) token.getCertificates().getMatches(token.getSID())
                    .iterator().next();
            // validate throws on a failed check, so this line needs no assertion.
            token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(authority));
            assertTrue(authority.getSubject().toString().contains("mimeFen Test TSA"), authority.getSubject().toString());
        }
    }
}
