/*
 * Drives the signature job of the started program: each test uploads a new PDF from pdf(), posts a
 * JSON operation through RestClient, downloads the stored result and inspects it with PDFBox and
 * BouncyCastle. The helpers form a chain: cms builds the CMS object over the signed byte ranges,
 * signer takes its first signer info, and verify combines both with the embedded certificate.
 * collect gathers every XObject an appearance reaches, and contents joins the content streams of
 * the forms among them. onlySignature, cms, signer, verify and pdf are package-visible, so the
 * time stamp test depends on them too.
 */
package net.mimefen.server.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * Signature jobs through REST /rest/signature/{id} on the started program, checked with PDFBox and BouncyCastle:
 * invisible signature with the global key (the self-signed one demo mode makes), a PEM key pair sent in the request
 * and the refusal of a wrong key password, a visible signature with text and image, the certification levels,
 * clearing the signatures.
 */
class SignatureWorkerTest {

    /**
     * The name the request sends as keyName; the tests expect its certificate subject to contain
     * CN=Test Certificate.
     */
    static final String GLOBAL_KEY = "Generic self-signed certificate";

    @Test
    void invisibleSignatureWithTheGlobalKeyVerifies() throws Exception {
        String id = RestClient.upload("contract.pdf", pdf());
        // Reason and location go into the signature dictionary; only the reason is read back.
        RestClient.Answer answer = RestClient.run("signature", id, "{\"signature\":{\"add\":{\"keyName\":\""
                + GLOBAL_KEY + "\",\"reason\":\"Approved\",\"location\":\"Fulda\"}}}");
        assertEquals(200, answer.status, answer.text());
        try (PDDocument document = PDDocument.load(RestClient.download(id))) {
            PDSignature signature = onlySignature(document);
            assertEquals("Approved", signature.getReason());
            // The file is downloaded a second time for verify; both downloads must give the same
            // bytes, or the byte ranges of the loaded signature would not match the data verified.
            String signer = verify(signature, RestClient.download(id)).getSubjectX500Principal().getName();
            assertTrue(signer.contains("CN=Test Certificate"), signer);
            PDRectangle rectangle = onlyField(document).getWidgets().get(0).getRectangle();
            // A product of zero means at least one side of the widget rectangle is zero.
            assertEquals(0, rectangle.getWidth() * rectangle.getHeight(), "an invisible signature has no area");
        }
    }

    @Test
    void pemKeyPairOfTheRequestSignsAndAWrongKeyPasswordIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=PEM Signer,O=Test,C=DE");
        // Self-signed: subject and issuer are the same name, serial 10, valid from 86,400,000 ms
        // (one day) before now until one day after.
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.TEN, new Date(System.currentTimeMillis() - 86_400_000L),
                new Date(System.currentTimeMillis() + 86_400_000L), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        // The private key is written as encrypted PKCS#8 PEM under AES-256-CBC with the password
        // "right"; the BouncyCastle provider is set explicitly on the encryptor.
        String key = pem(new JcaPKCS8Generator(keyPair.getPrivate(), new JceOpenSSLPKCS8EncryptorBuilder(
                JcaPKCS8Generator.AES_256_CBC).setProvider(new BouncyCastleProvider()).setPassword("right".toCharArray())
                .build()).generate());
        // Three placeholders: the certificate as a JSON string, the password as plain text, the
        // key as a JSON string.
        String operation = "{\"signature\":{\"add\":{\"signer\":{\"keyPair\":{\"certificate\":{\"value\":%s},"
                + "\"privateKey\":{\"password\":\"%s\",\"value\":%s}}}}}}";

        String id = RestClient.upload("contract.pdf", pdf());
        RestClient.Answer answer = RestClient.run("signature", id,
                String.format(operation, json(pem(certificate)), "right", json(key)));
        assertEquals(200, answer.status, answer.text());
        byte[] signed = RestClient.download(id);
        try (PDDocument document = PDDocument.load(signed)) {
            // Certificate equality compares the encoded form, so this proves the server signed
            // with the certificate sent in the request.
            assertEquals(certificate, verify(onlySignature(document), signed));
        }

        // The second job runs on a new upload with the password "wrong", so the refusal cannot
        // stem from an already signed document.
        answer = RestClient.run("signature", RestClient.upload("contract.pdf", pdf()),
                String.format(operation, json(pem(certificate)), "wrong", json(key)));
        assertNotEquals(200, answer.status);
        // The answer must carry the decryption error text, not just any failure status.
        assertTrue(answer.text().contains("Unable to decrypt encrypted private key"), answer.text());
    }

    @Test
    void visibleSignatureShowsTextAndImageAtItsPosition() throws Exception {
        String id = RestClient.upload("contract.pdf", pdf());
        // The field is 60 by 25 mm at x 10 mm, y 20 mm on page 1, with the PNG from png() placed
        // left at full opacity.
        RestClient.Answer answer = RestClient.run("signature", id, "{\"signature\":{\"add\":{\"keyName\":\""
                + GLOBAL_KEY + "\",\"fieldName\":\"Approval\",\"appearance\":{\"page\":1,\"identifier\":\"Approved by the board\","
                + "\"position\":{\"x\":10,\"y\":20,\"width\":60,\"height\":25,\"metrics\":\"mm\"},"
                + "\"image\":{\"position\":\"left\",\"opacity\":100,\"data\":{\"value\":\"" + png() + "\"}}}}}}");
        assertEquals(200, answer.status, answer.text());
        byte[] signed = RestClient.download(id);
        try (PDDocument document = PDDocument.load(signed)) {
            verify(onlySignature(document), signed);
            PDRectangle rectangle = onlyField(document).getWidgets().get(0).getRectangle();
            // Millimetres to points: 60 / 25.4 * 72 is about 170.08 pt and 25 mm about 70.87 pt,
            // each with a tolerance of 1 pt.
            assertEquals(60 / 25.4 * 72, rectangle.getWidth(), 1);
            assertEquals(25 / 25.4 * 72, rectangle.getHeight(), 1);
            List<PDXObject> drawn = new ArrayList<>();
            // The XObjects are gathered recursively because the image and the text may sit in
            // forms nested inside the appearance stream.
            collect(onlyField(document).getWidgets().get(0).getNormalAppearanceStream().getResources(), drawn);
            assertTrue(drawn.stream().anyMatch(x -> x instanceof PDImageXObject), "the image is drawn");
            // ISO-8859-1 maps every byte to one character, so the operator names survive whatever
            // the stream's encoding.
            String appearance = new String(contents(onlyField(document).getWidgets().get(0)
                    .getNormalAppearanceStream(), drawn), java.nio.charset.StandardCharsets.ISO_8859_1);
            // Tj and TJ are the two PDF text-showing operators; either one counts.
            assertTrue(appearance.contains("Tj") || appearance.contains("TJ"), "the text is drawn");
        }
    }

    @Test
    void visibleSignatureWithoutFieldNameIsPlacedInANewField() throws Exception {
        String id = RestClient.upload("contract.pdf", pdf());
        // Without fieldName the result must still hold exactly one signature field, with the
        // requested width.
        RestClient.Answer answer = RestClient.run("signature", id, "{\"signature\":{\"add\":{\"keyName\":\""
                + GLOBAL_KEY + "\",\"appearance\":{\"page\":1,\"identifier\":\"Approved\","
                + "\"position\":{\"x\":10,\"y\":20,\"width\":60,\"height\":25,\"metrics\":\"mm\"}}}}}");
        assertEquals(200, answer.status, answer.text());
        byte[] signed = RestClient.download(id);
        try (PDDocument document = PDDocument.load(signed)) {
            verify(onlySignature(document), signed);
            assertEquals(60 / 25.4 * 72, onlyField(document).getWidgets().get(0).getRectangle().getWidth(), 1);
        }
    }

    @Test
    void certificationLevelsAreWrittenAsDocMDP() throws Exception {
        // The array order is the DocMDP P value: noChanges is 1, formFillingAndSignatures 2 and
        // formFillingAndSignaturesAndAnnotations 3, hence the loop from 1 with levels[level - 1].
        String[] levels = {"noChanges", "formFillingAndSignatures", "formFillingAndSignaturesAndAnnotations"};
        for (int level = 1; level <= levels.length; level++) {
            // Each level gets its own upload, because a certification applies only to a document
            // signed once.
            String id = RestClient.upload("contract.pdf", pdf());
            RestClient.Answer answer = RestClient.run("signature", id, "{\"signature\":{\"add\":{\"keyName\":\""
                    + GLOBAL_KEY + "\",\"certificationLevel\":\"" + levels[level - 1] + "\"}}}");
            assertEquals(200, answer.status, answer.text());
            byte[] signed = RestClient.download(id);
            try (PDDocument document = PDDocument.load(signed)) {
                PDSignature signature = onlySignature(document);
                verify(signature, signed);
                // The catalog's /Perms /DocMDP entry must be the very dictionary of this
                // signature.
                COSDictionary perms = document.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.PERMS);
                assertEquals(signature.getCOSObject(), perms.getCOSDictionary(COSName.DOCMDP), levels[level - 1]);
                // The P value sits in /TransformParams of the first /Reference entry of the
                // signature dictionary.
                COSArray references = signature.getCOSObject().getCOSArray(COSName.getPDFName("Reference"));
                assertEquals(level, ((COSDictionary) references.getObject(0)).getCOSDictionary(COSName.TRANSFORM_PARAMS)
                        .getInt(COSName.P), levels[level - 1]);
            }
        }
    }

    @Test
    void clearingRemovesTheSignatures() throws Exception {
        String id = RestClient.upload("contract.pdf", pdf());
        assertEquals(200, RestClient.run("signature", id, "{\"signature\":{\"add\":{\"keyName\":\"" + GLOBAL_KEY
                + "\"}}}").status);
        // An empty clear object removes the signature added just before on the same id.
        RestClient.Answer answer = RestClient.run("signature", id, "{\"signature\":{\"clear\":{}}}");
        assertEquals(200, answer.status, answer.text());
        try (PDDocument document = PDDocument.load(RestClient.download(id))) {
            assertEquals(0, document.getSignatureDictionaries().size());
        }
    }

    // ---- checks

    static PDSignature onlySignature(PDDocument document) throws IOException {
        // Asserting exactly one signature keeps the callers from silently checking a wrong or
        // extra one.
        List<PDSignature> signatures = document.getSignatureDictionaries();
        assertEquals(1, signatures.size());
        return signatures.get(0);
    }

    private static PDSignatureField onlyField(PDDocument document) throws IOException {
        // The same rule as onlySignature, for the signature fields.
        List<PDSignatureField> fields = document.getSignatureFields();
        assertEquals(1, fields.size());
        return fields.get(0);
    }

    /**
     * Checks that the CMS signature covers the signed bytes and verifies with its certificate
     *
     * @return the signer's certificate
     */
    static X509Certificate verify(PDSignature signature, byte[] file) throws Exception {
        CMSSignedData cms = cms(signature, file);
        @SuppressWarnings("unchecked")
        X509CertificateHolder holder = (X509CertificateHolder) cms.getCertificates()
                .getMatches(signer(cms).getSID()).iterator().next();
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(holder);
        // SignerInformation.verify returns a boolean, so the result must be asserted here.
        assertTrue(signer(cms).verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)), "signature verifies");
        return certificate;
    }

    /** The CMS signature over the signed bytes: the first DER object of /Contents, without the zeros after it */
    static CMSSignedData cms(PDSignature signature, byte[] file) throws Exception {
        try (ASN1InputStream input = new ASN1InputStream(signature.getContents(file))) {
            // getSignedContent gives the bytes covered by /ByteRange; they are passed as the
            // detached content against which the signer's digest is checked.
            return new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(file)),
                    ContentInfo.getInstance(input.readObject()));
        }
    }

    static SignerInformation signer(CMSSignedData cms) {
        // Takes the first signer only; these tests expect a single signer, and next() throws when
        // there is none.
        return cms.getSignerInfos().getSigners().iterator().next();
    }

    /** Every XObject the resources reach, forms followed */
    private static void collect(PDResources resources, List<PDXObject> found) throws IOException {
        // Forms without their own resources give null, which ends that branch of the recursion.
        if (resources == null) {
            return;
        }
        for (COSName name : resources.getXObjectNames()) {
            PDXObject xObject = resources.getXObject(name);
            found.add(xObject);
            if (xObject instanceof PDFormXObject) {
                // Recursing into each form finds XObjects drawn by nested forms, such as the image
                // of a visible signature.
                collect(((PDFormXObject) xObject).getResources(), found);
            }
        }
    }

    /** The content of the appearance and of every form it draws */
    private static byte[] contents(PDFormXObject appearance, List<PDXObject> drawn) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The appearance's own stream comes first, then the stream of each form found; images are
        // skipped since they hold no drawing operators.
        out.write(appearance.getContentStream().toByteArray());
        for (PDXObject xObject : drawn) {
            if (xObject instanceof PDFormXObject) {
                out.write(((PDFormXObject) xObject).getContentStream().toByteArray());
            }
        }
        return out.toByteArray();
    }

    // ---- data

    static byte[] pdf() throws IOException {
        try (PDDocument document = new PDDocument()) {
            // One empty A4 page, saved to bytes; the document is closed by the try block once the
            // bytes are taken.
            document.addPage(new PDPage(PDRectangle.A4));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    private static String png() throws IOException {
        // A 40 by 20 pixel image filled with blue, encoded as PNG and then Base64, as the
        // request's data.value expects.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.BLUE);
        graphics.fillRect(0, 0, 40, 20);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String pem(Object object) throws IOException {
        StringWriter text = new StringWriter();
        // Closing the writer in the try block flushes the PEM text into the StringWriter before it
        // is read.
        try (JcaPEMWriter writer = new JcaPEMWriter(text)) {
            writer.writeObject(object);
        }
        return text.toString();
    }

    /** A JSON string */
    private static String json(String text) {
        // Removing CR and turning each LF into a \n escape makes multi-line PEM text a one-line
        // JSON string value.
        return "\"" + text.replace("\r", "").replace("\n", "\\n") + "\"";
    }
}
