package net.mimefen.pdf;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import net.mimefen.pdf.annotations.rendering.AnnotationRenderer;
import net.mimefen.pdf.catalog.PDPermissions;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.signature.BaseSignature;
import net.mimefen.pdf.signature.PDFSignature;
import net.mimefen.pdf.signature.PDFSignatureField;
import net.mimefen.pdf.signature.SigningInformation;
import net.mimefen.pdf.signature.filter.PDSignatureFilter;
import net.mimefen.pdf.signature.filter.PDSignatureSubFilter;
import net.mimefen.pdf.signature.reference.PDSignatureReference;
import net.mimefen.pdf.signature.reference.transform.PDDocMDPCertificationLevel;
import net.mimefen.pdf.signature.reference.transform.PDDocMDPParams;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSigImagePosition;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSigProperties;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSigTextBuilder;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSignDesigner;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper for the signature utility for document sign and verify functions.
 * <p>
 * An internal list of the options used in signing is kept; these options are closed by <code>close()</code>.
 */
class PDFSignatureHelper implements AutoCloseable {

    /**
     * Document to sign or verify signatures on.
     */
    @NotNull
    private final PDFDocument pdfDocument;

    /**
     * To be used in signing.
     */
    @NotNull
    private final List<SignatureOptions> signatureOptionsList = new ArrayList<>();

    /**
     * Available signature fields within the document.
     */
    @NotNull
    private final List<PDFSignatureField> signatureFields = new ArrayList<>();

    /**
     * Current signature to use (set in sign operation).
     */
    @Nullable
    private PDFSignature currentSignature;

    /**
     * Field holding the current signature (set in sign operation).
     */
    @Nullable
    private PDSignatureField currentSignatureField;

    /**
     * Number of available signatures in this document.
     */
    private int numberOfSignatures = 0;

    /**
     * Constructs a new PDFSignatureHelper for the given document.
     *
     * @param pdfDocument Document to sign or verify signatures on.
     */
    PDFSignatureHelper(@NotNull PDFDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
        this.update();
    }

    /**
     * Updates access to all available signatures within the document.
     */
    public void update() {
        // Cache and count are rebuilt from scratch on every call, so repeated updates never
        // accumulate duplicates.
        signatureFields.clear();
        numberOfSignatures = 0;
        try {
            for (PDFPage page : pdfDocument.getPageTree()) {
                for (PDAnnotation annotation : page.getAnnotations()) {
                    if (annotation instanceof PDAnnotationWidget) {
                        PDAnnotationWidget widget = (PDAnnotationWidget) annotation;
                        // Only widgets whose own dictionary carries /FT /Sig are picked up in this
                        // pass. A widget that gets its field type from a parent field is left to
                        // the second pass over the AcroForm fields.
                        COSName fieldType = widget.getCOSObject().getCOSName(COSName.FT);
                        if (COSName.SIG.equals(fieldType)) {
                            PDFSignatureField signatureDescriptor = new PDFSignatureField((PDAnnotationWidget) annotation, page);
                            signatureFields.add(signatureDescriptor);
                            if (signatureDescriptor.isSigned()) {
                                numberOfSignatures++;
                            }
                        }
                    }
                }
            }
            // Second pass over the document's signature fields: a field already found through a
            // page widget only gets its field object attached, so it is neither listed nor counted
            // twice. Fields with no widget on any page are added here.
            for (PDSignatureField signatureField : pdfDocument.getDocument().getSignatureFields()) {
                boolean found = false;
                for (PDFSignatureField signature : signatureFields) {
                    if (signature.isThis(signatureField)) {
                        signature.setField(signatureField);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    PDFSignatureField signatureDescriptor = new PDFSignatureField(signatureField);
                    signatureFields.add(signatureDescriptor);
                    if (signatureDescriptor.isSigned()) {
                        numberOfSignatures++;
                    }
                }
            }
        } catch (IOException ignored) {
            // keep the fields collected so far
        }
    }

    /**
     * Returns a list of all available signature fields.
     *
     * @return List of all available signature fields.
     */
    public List<PDFSignatureField> getSignatureFields() {
        // Every getter rescans the document, so the returned list reflects signatures added or
        // removed since the last call. The list object itself is the internal cache and is cleared
        // by the next update.
        update();
        return signatureFields;
    }

    /**
     * Returns a list of all available signatures.
     * Some signature fields may not contain a signature, so they are not part of this list.
     *
     * @return List of all available signatures.
     */
    public List<PDFSignature> getSignatures() {
        List<PDFSignature> signatures = new ArrayList<>();
        for (PDFSignatureField signatureField : this.getSignatureFields()) {
            PDFSignature signature = signatureField.getSignature();
            if (signature != null) {
                signatures.add(signature);
            }
        }
        return signatures;
    }

    /**
     * Returns the number of available signatures in the current signature field cache.
     *
     * @return Number of available signatures.
     */
    public int getNumberOfSignatures() {
        update();
        return numberOfSignatures;
    }

    /**
     * Returns the number of available signature fields in the current signature field cache.
     *
     * @return Number of available signature fields.
     */
    int getNumberOfSignatureFields() {
        update();
        return signatureFields.size();
    }

    /**
     * Search for a signature field using its partial name.
     *
     * @param fieldName Name to search for.
     * @return Found signature field or <code>null</code> if field does not exist.
     */
    @Nullable
    private PDFSignatureField findFieldByName(@NotNull String fieldName) {
        for (PDFSignatureField signature : signatureFields) {
            String partialName = signature.getPartialName();
            if (partialName != null && signature.getPartialName().equalsIgnoreCase(fieldName)) {
                return signature;
            }
        }
        return null;
    }

    /**
     * Creates a name that can be uniquely identified in the document.
     * <p>
     * If a field with the given name exists within this document already,
     * a numbered suffix will be appended to the base name to make it unique.
     *
     * @param baseFieldName Base name to ensure uniqueness in.
     * @return Unique base name.
     */
    @NotNull
    private String calcSignatureFieldName(@NotNull String baseFieldName) {
        String fieldName = baseFieldName;
        // Tries the base name first, then base_1, base_2 and so on until neither the cached
        // signature fields nor any AcroForm field matches ignoring case. Example: with "Signature"
        // and "signature_1" taken, "Signature_2" is returned.
        for (int count = 1; count < Integer.MAX_VALUE; count++) {
            boolean nameExists = false;

            PDFSignatureField signatureField = this.findFieldByName(fieldName);
            if (signatureField != null) {
                nameExists = true;
            } else if (pdfDocument.getDocumentCatalog().getAcroForm() != null) {
                for (PDField field : pdfDocument.getDocumentCatalog().getAcroForm().getFields()) {
                    // Compared ignoring case, matching findFieldByName.
                    if (field.getPartialName().equalsIgnoreCase(fieldName)) {
                        nameExists = true;
                        break;
                    }
                }
            }

            if (!nameExists) {
                break;
            }

            fieldName = baseFieldName + "_" + count;
        }

        return fieldName;
    }

    /**
     * Creates the base structure needed for signature field placement.
     *
     * @return Ensured AcroForm.
     */
    @NotNull
    private PDAcroForm initAcroForm() {
        PDAcroForm pdAcroForm = pdfDocument.getDocumentCatalog().getAcroForm();
        if (pdAcroForm == null) {
            // A missing AcroForm is created with Helvetica registered as "Helv", because the
            // default appearance string below refers to that resource name.
            PDFont font = PDType1Font.HELVETICA;
            PDResources resources = new PDResources();
            resources.put(COSName.getPDFName("Helv"), font);
            PDAcroForm acroForm = new PDAcroForm(pdfDocument.getDocument());
            pdfDocument.getDocumentCatalog().setAcroForm(acroForm);
            acroForm.setDefaultResources(resources);
            String defaultAppearanceString = "/Helv 0 Tf 0 g";
            acroForm.setDefaultAppearance(defaultAppearanceString);
        }
        return pdfDocument.getDocumentCatalog().getAcroForm();
    }

    /**
     * Creates a signature field for the document.
     *
     * @param fieldName       Name and identifier of the new signature field.
     * @param pdRectangle     Rectangle indicating the signatures position.
     * @param pageIndex       Page index to place signature in.
     * @return Created signature field or <code>null</code>.
     */
    @Nullable
    PDSignatureField createSignatureField(@Nullable final String fieldName, @Nullable final PDRectangle pdRectangle, final int pageIndex) {
        if (pdfDocument.getNumberOfPages() == 0) {
            return null;
        }

        // An index outside the page range falls back to the first page instead of failing; callers
        // have already made sure the document has at least one page.
        PDPage pdPage = (pageIndex >= 0 && pageIndex < pdfDocument.getNumberOfPages()) ? pdfDocument.getDocument().getPage(pageIndex) : pdfDocument.getDocument().getPage(0);
        String signatureFieldName = calcSignatureFieldName((fieldName != null && !fieldName.isEmpty()) ? fieldName : "Signature");
        PDAcroForm pdAcroForm = initAcroForm();

        try {
            PDSignatureField signatureField = new PDSignatureField(pdAcroForm);
            signatureField.setPartialName(signatureFieldName);
            // A new signature field comes with exactly one widget, which is taken here to carry
            // the position.
            PDAnnotationWidget widget = signatureField.getWidgets().get(0);
            widget.setRectangle((pdRectangle == null) ? SigningInformation.DEFAULT_FIELD_RECT : pdRectangle);
            // append widget to the selected page
            widget.setPage(pdPage);
            // The widget must be both linked to the page and listed in its annotations, and the
            // field must be in the AcroForm, for the field to show up in the second pass of
            // update().
            pdPage.getAnnotations().add(widget);
            // an incremental save writes only objects marked as changed
            pdPage.getCOSObject().setNeedToBeUpdated(true);
            // append field to document catalog
            pdAcroForm.getFields().add(signatureField);
            return signatureField;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Applies the certification level on the given signature.
     *
     * @param certificationLevel Information to apply.
     * @param signature          Signature to add information to.
     * @throws ResultException Thrown on application failure.
     */
    private void setCertificationLevel(@NotNull final PDDocMDPCertificationLevel certificationLevel, @Nullable final PDSignature signature) throws ResultException {
        // skip adding to signature if none certification level is chosen
        if (certificationLevel.equals(PDDocMDPCertificationLevel.NONE)) {
            return;
        }

        // todo: add to SignatureObject itself
        PDFSignature pdfSignature = new PDFSignature(signature);
        pdfSignature.addReference(new PDSignatureReference()
                .setDocMDPTransformParams(new PDDocMDPParams()
                        .setCertificationLevel(certificationLevel)
                )
        );

        // The DocMDP reference is placed in existing permissions when present, otherwise new
        // permissions are created to hold it.
        PDPermissions perms = pdfDocument.getPermissions();
        if (perms == null) {
            this.pdfDocument.setPermissions(new PDPermissions().setDocMDP(pdfSignature));
        } else {
            perms.setDocMDP(pdfSignature);
        }
    }

    /**
     * Creates options for visible signature.
     *
     * @param signingInformation Information for signature generation.
     * @param pdSignatureField   Field required for signature generation.
     * @return Options that have been build from the user input.
     * @throws IOException Thrown on signature generation failure.
     */
    @NotNull
    private SignatureOptions getOptionsForVisibleSignature(@NotNull SigningInformation signingInformation, @NotNull PDSignatureField pdSignatureField) throws IOException {
        PDAnnotationWidget widget = pdSignatureField.getWidgets().get(0);
        int pageIndex = getWidgetPageIndex(widget, signingInformation.getPageNumber());
        PDVisibleSigProperties visibleSignatureProperties = new PDVisibleSigProperties();
        visibleSignatureProperties
                .signerName(signingInformation.getName())
                .signerLocation(signingInformation.getLocation())
                .signatureReason(signingInformation.getReason())
                .page(pageIndex + 1)
                .visualSignEnabled(true);

        PDRectangle rect = widget.getRectangle();
        // The field's actual widget rectangle is written back, so later steps use the stored field
        // position rather than the requested one.
        signingInformation.setPdRectangle(rect);

        BufferedImage bufferedImage = signingInformation.getSignatureAppearance().getSignatureImage();
        if (bufferedImage == null) {
            // create a transparent placeholder image of the field size
            bufferedImage = new BufferedImage((int) rect.getWidth(), (int) rect.getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        PDVisibleSignDesigner visibleSignDesigner = new PDVisibleSignDesigner(
                pdfDocument.getDocument(), bufferedImage, pageIndex + 1
        );

        // draws the texts beside the image, which the stock builder does not
        PDVisibleSigTextBuilder visibleSigBuilder = new PDVisibleSigTextBuilder();
        visibleSignDesigner.xAxis(rect.getLowerLeftX()).yAxis(rect.getLowerLeftY());
        // The appearance box starts at the origin and has the field size; the field's placement on
        // the page comes from the x and y axis set above.
        float[] appearanceSize = new float[]{0, 0, rect.getWidth(), rect.getHeight()};
        visibleSigBuilder.formatterRectangleParameters(appearanceSize);

        switch (signingInformation.getSignatureAppearance().getImagePosition()) {
            case CENTER:
                visibleSigBuilder.setImagePosition(PDVisibleSigImagePosition.CENTER);
                break;
            case LEFT:
                visibleSigBuilder.setImagePosition(PDVisibleSigImagePosition.LEFT);
                break;
            case RIGHT:
                visibleSigBuilder.setImagePosition(PDVisibleSigImagePosition.RIGHT);
                break;
            // Any other image position keeps the designer's default.
            default:
                break;
        }

        if (signingInformation.getCertificates() != null && signingInformation.getCertificates().length > 0) {
            // Only the first certificate of the chain provides the left and right texts; with no
            // certificates the appearance has no text.
            X509Certificate certificate = (X509Certificate) signingInformation.getCertificates()[0];
            if (certificate != null) {
                visibleSigBuilder.signatureText(signingInformation.getSignatureAppearance().getLeftText(certificate));
                visibleSigBuilder.signatureAdditionalText(signingInformation.getSignatureAppearance().getRightText(certificate));
            }
        }
        // Rotation is adjusted after position, size and texts are all set, so the page rotation
        // applies to the finished layout.
        visibleSignDesigner.adjustForRotation();

        visibleSignatureProperties.visualSignEnabled(true);
        visibleSignatureProperties.setPdVisibleSignature(visibleSignDesigner);
        visibleSigBuilder.buildSignature(visibleSignatureProperties);
        SignatureOptions signatureOptions = new SignatureOptions();
        signatureOptions.setVisualSignature(visibleSignatureProperties.getVisibleSignature());
        signatureOptions.setPage(visibleSignatureProperties.getPage() - 1);

        return signatureOptions;
    }

    /**
     * Returns the index of the page holding the given widget.
     *
     * @param widget       Widget to locate.
     * @param defaultIndex Index returned if the widget is on no page.
     * @return Page index of the widget.
     * @throws IOException Thrown on annotation access failure.
     */
    private int getWidgetPageIndex(@NotNull PDAnnotationWidget widget, int defaultIndex) throws IOException {
        if (widget.getPage() != null) {
            int index = pdfDocument.getDocument().getPages().indexOf(widget.getPage());
            if (index >= 0) {
                return index;
            }
        }
        int index = 0;
        for (PDPage page : pdfDocument.getDocument().getPages()) {
            for (PDAnnotation annotation : page.getAnnotations()) {
                if (annotation.getCOSObject() == widget.getCOSObject()) {
                    return index;
                }
            }
            index++;
        }
        return defaultIndex;
    }

    /**
     * Finds and creates a signature field for PDF documents. Adds it to the catalog.
     *
     * @param signingInformation Information for signature generation.
     * @return Result of the signature creation.
     */
    @NotNull
    private Result createSignature(@NotNull SigningInformation signingInformation) {
        initAcroForm();
        PDSignatureField pdSignatureField;
        // find existing signature field based on name
        PDFSignatureField signatureField = this.findFieldByName(signingInformation.getFieldName());
        if (signatureField != null && signatureField.getField() != null) {
            pdSignatureField = signatureField.getField();
            // An existing field counts as visible only when it has at least one widget.
            signingInformation.setVisibleSignature(!pdSignatureField.getWidgets().isEmpty());
        } else {
            // create signature based on information given
            pdSignatureField = createSignatureField(
                    signingInformation.getFieldName(),
                    signingInformation.getPdRectangle(),
                    signingInformation.getPageNumber()
            );
            // if field creation has failed, skip further document processing
            if (pdSignatureField == null) {
                return Result.build(net.mimefen.result.Error.PDF_SIGN_FIELD_CREATION);
            }
        }

        // An already signed field is never signed again: the existing signature is kept as current
        // and the call ends with PDF_SIGN_FIELD_IS_SIGNED.
        this.currentSignatureField = pdSignatureField;
        PDSignature signature = pdSignatureField.getSignature();
        if (signature == null) {
            try {
                this.currentSignature = new PDFSignature();
                // The new signature becomes the field value here, before the remaining signature
                // properties are set in signDocument.
                pdSignatureField.setValue(currentSignature);
            } catch (IOException ex) {
                return Result.build(net.mimefen.result.Error.PDF_SIGN_SIGNATURE_CREATION, ex);
            }
        } else {
            this.currentSignature = new PDFSignature(signature);
            return Result.build(net.mimefen.result.Error.PDF_SIGN_FIELD_IS_SIGNED);
        }
        return Result.SUCCESS;
    }

    //Todo: Test for signature size

    /**
     * Rounds the size up to a multiple of 512 and adds another 512.
     *
     * @param num A value which needs to be rounded up
     * @return num rounded up to a multiple of 512, plus 512
     */
    private int nextRound(int num) {
        // Example: 1000 gives ceil(1000/512.0)=2, so 1024, plus 512 gives 1536. An exact multiple
        // still gains 512: 1024 gives 1536. Large inputs near Integer.MAX_VALUE overflow when cast
        // back to int.
        return ((int)(Math.ceil(num/512.0) * 512.0) + 512);
    }

    /**
     * Applies the requested signature buffer size, if one is set.
     *
     * @param signingInformation To check if the value is set, if it is not the computed value is used.
     * @param signatureOptions   To set the boundary check.
     */
    private void validateBuffSize(@NotNull SigningInformation signingInformation, @NotNull SignatureOptions signatureOptions) {
        // Zero or a negative size leaves the preferred size unset, so the library picks its own.
        if (signingInformation.getPdfSignatureBufferSize() <= 0) {
            // compute the value otherwise
            return;
        }
        int bufferSize = signingInformation.getPdfSignatureBufferSize();
        bufferSize = nextRound(bufferSize);
        signatureOptions.setPreferredSignatureSize(bufferSize);
    }

    /**
     * Finds and creates a signature field for PDF documents. Adds it to the catalog.
     *
     * @param signingInformation Information for signature generation.
     * @return Result of the signature process.
     */
    @NotNull
    public Result signDocument(@NotNull SigningInformation signingInformation) {
        // ensure updated field information
        this.update();
        if (pdfDocument.getNumberOfPages() == 0) {
            return Result.build(net.mimefen.result.Error.PDF_NO_PAGES);
        }

        // find or create the signature field and its signature
        Result result = createSignature(signingInformation);
        if (result.isError()) {
            return result;
        }

        try {
            // The certification level is applied before the null check, so a failure there is
            // returned as its own ResultException result.
            this.setCertificationLevel(signingInformation.getCertificationLevel(), this.currentSignature);
            if (this.currentSignature == null) {
                return Result.build(net.mimefen.result.Error.PDF_SIGN);
            }

                // todo: refactor sign data structure(s?)
                this.currentSignature.setFilter(PDSignatureFilter.FILTER_ADOBE_PPKLITE);
                this.currentSignature.setSubFilter(PDSignatureSubFilter.SUBFILTER_ADBE_PKCS7_DETACHED);
                this.currentSignature.setName(signingInformation.getName());
                this.currentSignature.setLocation(signingInformation.getLocation());
                this.currentSignature.setReason(signingInformation.getReason());
                // todo: choose and include signer information from certificate
                this.currentSignature.setContactInfo(signingInformation.getContactInformation());
                // todo: select timestamp server to match the available certificate
                this.currentSignature.setSignDate(Calendar.getInstance());

                SignatureInterface signatureInterface = new BaseSignature(signingInformation);
                SignatureOptions signatureOptions;
                if (signingInformation.isVisibleSignature()) {
                    // For a visible signature the field found or created in createSignature is used.
                    PDSignatureField pdField = this.currentSignatureField;
                    signatureOptions = getOptionsForVisibleSignature(signingInformation, pdField);
                } else {
                    signatureOptions = new SignatureOptions();
                }

                validateBuffSize(signingInformation, signatureOptions);

                // Options are kept until close(), because the document still reads the visual
                // signature from them when it is saved.
                this.signatureOptionsList.add(signatureOptions);
                // This only registers the signature with the document; the actual signing happens
                // on a later incremental save.
                pdfDocument.getDocument().addSignature(this.currentSignature, signatureInterface, signatureOptions);

        } catch (ResultException ex) {
            return ex.getResult();
        } catch (IOException | IllegalStateException ex) {
            return Result.build(net.mimefen.result.Error.PDF_SIGN, ex);
        }
        return Result.SUCCESS;
    }

    /**
     * Removes a signature of the document.
     *
     * @param flattenAnnotations Flattens signature annotations to a lower layer if set.
     * @return Result of this operation.
     */
    public Result clearSignatures(boolean flattenAnnotations) {
        // decrypt file if necessary on this step
        pdfDocument.decrypt();
        this.update();

        // prevent form generation if none exists
        PDAcroForm acroForm = pdfDocument.getDocumentCatalog().getAcroForm(null);
        if (this.signatureFields.isEmpty()) {
            return Result.build(net.mimefen.result.Error.SIGNATURE_NOT_FOUND_FOR_REMOVAL);
        }
        // A certified document loses its permissions, because its DocMDP entry points at the
        // signature that is being removed.
        if (pdfDocument.isCertifiedDocument()) {
            pdfDocument.setPermissions(null);
        }
        // all available form fields in document
        List<PDField> fields = new ArrayList<>();
        if (acroForm != null) {
            fields = new ArrayList<>(acroForm.getFields());
        }

        try {
            for (PDFSignatureField signature : signatureFields) {
                PDAnnotationWidget widget = signature.getSignatureWidget();
                PDFPage page = signature.getPage();
                if (page != null && widget != null) {
                    if (flattenAnnotations) {
                        // Flattening draws every widget annotation of the page into its content,
                        // not only the signature, and runs once for each signature on that page.
                        new AnnotationRenderer(pdfDocument, page).flattenAnnotations(annotation -> annotation instanceof PDAnnotationWidget);
                    }
                    page.removeAnnotation(widget);
                    // Fields are matched by their underlying dictionary, and the filtered list is
                    // written back once after the loop.
                    fields = fields.stream()
                            .filter(field -> !field.getCOSObject().equals(signature.getCOSObject()))
                            .collect(Collectors.toList());
                }
            }
            if (acroForm != null) {
                acroForm.setFields(fields);
            }
        } catch (ResultException ex) {
            return ex.getResult();
        }
        return Result.SUCCESS;
    }

    @Override
    public void close() throws Exception {
        for (SignatureOptions signatureOptions : signatureOptionsList) {
            signatureOptions.close();
        }
    }
}
