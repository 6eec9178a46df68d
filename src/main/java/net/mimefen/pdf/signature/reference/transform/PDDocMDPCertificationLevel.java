/*
 * Lists the DocMDP certification levels, each with its stored P value as text, the parsed numeric
 * id, and flags telling whether form filling, annotations and signing remain permitted. getForId
 * maps a stored number back to a level by scanning all constants.
 */
package net.mimefen.pdf.signature.reference.transform;

import org.jetbrains.annotations.NotNull;

public enum PDDocMDPCertificationLevel {
    /**
     * NONE stands for a document without certification and allows everything.
     */
    NONE("0", true, true, true),
    NO_CHANGES_ALLOWED("1", false, false, false),
    FORM_FILLING_AND_SIGNATURES("2", true, false, true),
    FORM_FILLING_AND_SIGNATURES_AND_ANNOTATIONS("3", true, true, true);

    @NotNull
    private final String value;
    private final int id;

    private final boolean allowsFormFilling;
    private final boolean allowsAnnotations;
    private final boolean allowsSigning;

    PDDocMDPCertificationLevel(@NotNull String value, boolean allowsFormFilling, boolean allowsAnnotations, boolean allowsSigning) {
        this.value = value;
        // The id is parsed from the text value, so value "2" yields id 2; a non-numeric value
        // would throw during enum initialization.
        this.id = Integer.parseInt(value);
        this.allowsFormFilling = allowsFormFilling;
        this.allowsAnnotations = allowsAnnotations;
        this.allowsSigning = allowsSigning;
    }

    /**
     * An id that matches no level gives NONE rather than failing. For example, 7 maps to NONE.
     */
    @NotNull
    public static PDDocMDPCertificationLevel getForId(int id) {
        // Scans in declaration order and returns the first match; ids are distinct, so id 3
        // returns FORM_FILLING_AND_SIGNATURES_AND_ANNOTATIONS and id 0 matches NONE directly.
        for (PDDocMDPCertificationLevel signatureCertificationLevel : PDDocMDPCertificationLevel.values()) {
            if (signatureCertificationLevel.id == id) {
                return signatureCertificationLevel;
            }
        }
        return NONE;
    }

    @NotNull
    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public boolean isAllowsFormFilling() {
        return allowsFormFilling;
    }

    public boolean isAllowsAnnotations() {
        return allowsAnnotations;
    }

    public boolean isAllowsSigning() {
        return allowsSigning;
    }
}
