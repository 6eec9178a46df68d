package net.mimefen.pdf.signature;

import java.awt.image.BufferedImage;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.mimefen.parameter.schema.operation.SignatureImagePositionType;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The look of a visible signature: an optional image and two texts, either given or composed from
 * the signer's certificate.
 * <p>
 * The left text is the given left text, else the signer's common name if it is to be shown. The right
 * text is the given right text, else lines composed from the certificate: "signed by" and the name,
 * the name, the chosen parts of the distinguished name and the date of signing.
 */
public class SignatureAppearance {

    private static final String DEFAULT_TEXT_SIGNED_BY = "Digitally signed by";
    /**
     * Z prints the zone offset as +hhmm after the time, so the date line reads the same in every
     * time zone.
     */
    private static final String DATE_FORMAT = "yyyy.MM.dd HH:mm:ss Z";

    @Nullable
    private String leftText;
    @Nullable
    private String rightText;
    @Nullable
    private BufferedImage signatureImage;
    @NotNull
    private SignatureImagePositionType imagePosition = SignatureImagePositionType.CENTER;
    /**
     * 1 means opaque; getSignatureImage copies the image only when this is below 1.
     */
    private float imageTransparency = 1f;
    private boolean showNameLeft;
    private boolean showSignedBy;
    @Nullable
    private String textSignedBy;
    private boolean showName;
    private boolean showCommonName;
    private boolean showOrgUnit;
    private boolean showOrgName;
    private boolean showLocal;
    private boolean showState;
    private boolean showCountry;
    private boolean showEmail;
    private boolean showDate;

    /**
     * @param leftText the left text, in place of the composed one
     */
    public void setLeftText(@Nullable final String leftText) {
        this.leftText = leftText;
    }

    /**
     * @param rightText the right text, in place of the composed one
     */
    public void setRightText(@Nullable final String rightText) {
        this.rightText = rightText;
    }

    /**
     * @param signatureImage the image of the signature, or null for none
     */
    public void setSignatureImage(@Nullable final BufferedImage signatureImage) {
        this.signatureImage = signatureImage;
    }

    /**
     * @return the image with its opacity applied, or null if there is none
     */
    @Nullable
    public BufferedImage getSignatureImage() {
        // At opacity 1 or above, the image set is returned itself, not a copy, so values above 1
        // never raise the alpha.
        if (signatureImage == null || imageTransparency >= 1f) {
            return signatureImage;
        }
        // An opacity below 0 is taken as 0, which makes every pixel fully transparent.
        final float opacity = Math.max(0f, imageTransparency);
        // TYPE_INT_ARGB keeps the scaled alpha whatever the type of the source image.
        final BufferedImage image = new BufferedImage(signatureImage.getWidth(), signatureImage.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                final int argb = signatureImage.getRGB(x, y);
                // Scales the source alpha, e.g. alpha 200 at opacity 0.5 gives 100, and an opaque
                // pixel (255) at 0.5 gives round(127.5) = 128.
                final int alpha = Math.round((argb >>> 24) * opacity);
                // The colour bytes are kept; only the alpha byte changes.
                image.setRGB(x, y, (alpha << 24) | (argb & 0x00FFFFFF));
            }
        }
        return image;
    }

    /**
     * @param imagePosition where the image sits in the signature box
     */
    public void setImagePosition(@NotNull final SignatureImagePositionType imagePosition) {
        this.imagePosition = imagePosition;
    }

    @NotNull
    public SignatureImagePositionType getImagePosition() {
        return imagePosition;
    }

    /**
     * @param imageTransparency the opacity of the image, from 0 (invisible) to 1 (opaque)
     */
    public void setImageTransparency(final float imageTransparency) {
        this.imageTransparency = imageTransparency;
    }

    public void setShowNameLeft(final boolean showNameLeft) {
        this.showNameLeft = showNameLeft;
    }

    public void setShowSignedBy(final boolean showSignedBy) {
        this.showSignedBy = showSignedBy;
    }

    /**
     * @param textSignedBy the words before the signer's name, "Digitally signed by" if empty
     */
    public void setTextSignedBy(@Nullable final String textSignedBy) {
        this.textSignedBy = textSignedBy;
    }

    public void setShowName(final boolean showName) {
        this.showName = showName;
    }

    public void setShowCommonName(final boolean showCommonName) {
        this.showCommonName = showCommonName;
    }

    public void setShowOrgUnit(final boolean showOrgUnit) {
        this.showOrgUnit = showOrgUnit;
    }

    public void setShowOrgName(final boolean showOrgName) {
        this.showOrgName = showOrgName;
    }

    public void setShowLocal(final boolean showLocal) {
        this.showLocal = showLocal;
    }

    public void setShowState(final boolean showState) {
        this.showState = showState;
    }

    public void setShowCountry(final boolean showCountry) {
        this.showCountry = showCountry;
    }

    public void setShowEmail(final boolean showEmail) {
        this.showEmail = showEmail;
    }

    public void setShowDate(final boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * @param certificate the signer's certificate
     * @return the left text of the signature box
     */
    @NotNull
    public String getLeftText(@NotNull final X509Certificate certificate) {
        // An empty left text counts as unset, so the composed one is used.
        if (leftText != null && !leftText.isEmpty()) {
            return leftText;
        }
        // Without showNameLeft the left text is empty; a subject without a CN also gives an empty
        // text.
        return showNameLeft ? subjectValue(certificate, BCStyle.CN) : "";
    }

    /**
     * @param certificate the signer's certificate
     * @return the right text of the signature box, one line per shown item
     */
    @NotNull
    public String getRightText(@NotNull final X509Certificate certificate) {
        // An empty right text counts as unset, as for the left text.
        if (rightText != null && !rightText.isEmpty()) {
            return rightText;
        }
        // First CN of the subject, "" if there is none; the signed-by line is still added then,
        // with nothing after the words.
        final String name = subjectValue(certificate, BCStyle.CN);
        final List<String> lines = new ArrayList<>();
        if (showSignedBy) {
            // Null and empty both fall back to the default words.
            lines.add((textSignedBy == null || textSignedBy.isEmpty() ? DEFAULT_TEXT_SIGNED_BY : textSignedBy) + " " + name);
        }
        if (showName) {
            lines.add(name);
        }
        // DN parts always come in this order, whatever their order in the certificate; a part is
        // left out if hidden or absent from the subject.
        final List<String> distinguishedName = new ArrayList<>();
        addPart(distinguishedName, showCommonName, "cn", subjectValue(certificate, BCStyle.CN));
        addPart(distinguishedName, showOrgUnit, "ou", subjectValue(certificate, BCStyle.OU));
        addPart(distinguishedName, showOrgName, "o", subjectValue(certificate, BCStyle.O));
        addPart(distinguishedName, showLocal, "l", subjectValue(certificate, BCStyle.L));
        addPart(distinguishedName, showState, "st", subjectValue(certificate, BCStyle.ST));
        addPart(distinguishedName, showCountry, "c", subjectValue(certificate, BCStyle.C));
        addPart(distinguishedName, showEmail, "email", subjectValue(certificate, BCStyle.EmailAddress));
        // With no part shown, there is no DN line at all.
        if (!distinguishedName.isEmpty()) {
            lines.add("DN: " + String.join(", ", distinguishedName));
        }
        if (showDate) {
            // The date is when this method runs, in the default zone; a new SimpleDateFormat per
            // call, as instances must not be shared between threads.
            lines.add("Date: " + new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        }
        // Lines are joined by "\n"; with nothing shown the text is empty.
        return String.join("\n", lines);
    }

    /**
     * Adds "label=value", e.g. "ou=Sales", only if shown and the value is not empty.
     */
    private static void addPart(@NotNull final List<String> parts, final boolean show, @NotNull final String label,
                                @NotNull final String value) {
        if (show && !value.isEmpty()) {
            parts.add(label + "=" + value);
        }
    }

    /**
     * @return the first value of the attribute in the certificate's subject, "" if absent
     */
    @NotNull
    private static String subjectValue(@NotNull final X509Certificate certificate, @NotNull final ASN1ObjectIdentifier attribute) {
        // Re-reads the encoded subject with Bouncy Castle to look attributes up by OID; of several
        // RDNs with the attribute only the first is used.
        final RDN[] rdns = X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()).getRDNs(attribute);
        if (rdns.length == 0 || rdns[0].getFirst() == null) {
            return "";
        }
        // valueToString escapes characters that are special in a DN string, such as commas.
        return IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }
}
