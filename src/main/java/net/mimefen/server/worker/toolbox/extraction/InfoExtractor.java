/*
 * Builds a tree of facts about one PDF: general information and viewer preferences, security and
 * permissions, form fields with their widgets, attachments, per-page boxes, backgrounds, headers
 * and footers, transitions, annotations and images, signatures and portfolio folders. The work
 * runs only when extract is called. It fills the shared documentType root in a fixed order,
 * because the attachment and signature steps write their totals into the information section that
 * addInformation creates first. A PDF attachment is parsed and run through a fresh extractor, so
 * embedded documents nest in the tree. The finished tree is serialized by toXml or toJson.
 */
package net.mimefen.server.worker.toolbox.extraction;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.extraction.info.AnnotationPointType;
import net.mimefen.parameter.schema.extraction.info.AnnotationRectangleType;
import net.mimefen.parameter.schema.extraction.info.AnnotationType;
import net.mimefen.parameter.schema.extraction.info.AppearanceType;
import net.mimefen.parameter.schema.extraction.info.AttachmentType;
import net.mimefen.parameter.schema.extraction.info.AuthorType;
import net.mimefen.parameter.schema.extraction.info.BackgroundContentType;
import net.mimefen.parameter.schema.extraction.info.BorderStyle;
import net.mimefen.parameter.schema.extraction.info.BoxSelectionType;
import net.mimefen.parameter.schema.extraction.info.BoxesType;
import net.mimefen.parameter.schema.extraction.info.CommentRelationType;
import net.mimefen.parameter.schema.extraction.info.CustomDescriptionType;
import net.mimefen.parameter.schema.extraction.info.DescriptionType;
import net.mimefen.parameter.schema.extraction.info.DocMdpType;
import net.mimefen.parameter.schema.extraction.info.DocumentType;
import net.mimefen.parameter.schema.extraction.info.DrawModeType;
import net.mimefen.parameter.schema.extraction.info.DrawStyleType;
import net.mimefen.parameter.schema.extraction.info.DuplexType;
import net.mimefen.parameter.schema.extraction.info.FieldAnnotationType;
import net.mimefen.parameter.schema.extraction.info.FieldType;
import net.mimefen.parameter.schema.extraction.info.FolderType;
import net.mimefen.parameter.schema.extraction.info.FontType;
import net.mimefen.parameter.schema.extraction.info.FormValueStyle;
import net.mimefen.parameter.schema.extraction.info.FormsFormatType;
import net.mimefen.parameter.schema.extraction.info.GroupRelationType;
import net.mimefen.parameter.schema.extraction.info.HeaderFooterType;
import net.mimefen.parameter.schema.extraction.info.ImageType;
import net.mimefen.parameter.schema.extraction.info.InformationType;
import net.mimefen.parameter.schema.extraction.info.InitialViewType;
import net.mimefen.parameter.schema.extraction.info.KeyAlgorithmType;
import net.mimefen.parameter.schema.extraction.info.KeywordType;
import net.mimefen.parameter.schema.extraction.info.LineType;
import net.mimefen.parameter.schema.extraction.info.MagnificationType;
import net.mimefen.parameter.schema.extraction.info.MarginType;
import net.mimefen.parameter.schema.extraction.info.MarkRelationType;
import net.mimefen.parameter.schema.extraction.info.MarkupType;
import net.mimefen.parameter.schema.extraction.info.NonFullScreenPageModeType;
import net.mimefen.parameter.schema.extraction.info.PageLayoutType;
import net.mimefen.parameter.schema.extraction.info.PasswordType;
import net.mimefen.parameter.schema.extraction.info.PdfaType;
import net.mimefen.parameter.schema.extraction.info.PopupType;
import net.mimefen.parameter.schema.extraction.info.PrintScaleType;
import net.mimefen.parameter.schema.extraction.info.PrintTraySelectionType;
import net.mimefen.parameter.schema.extraction.info.RectangleType;
import net.mimefen.parameter.schema.extraction.info.ReplyStateRelationType;
import net.mimefen.parameter.schema.extraction.info.ReplyStateType;
import net.mimefen.parameter.schema.extraction.info.SecurityType;
import net.mimefen.parameter.schema.extraction.info.SignatureType;
import net.mimefen.parameter.schema.extraction.info.TextDirectionType;
import net.mimefen.parameter.schema.extraction.info.TransitionDirection;
import net.mimefen.parameter.schema.extraction.info.TransitionStyleType;
import net.mimefen.parameter.schema.extraction.info.TransitionType;
import net.mimefen.parameter.schema.extraction.info.ViewerPreferencesType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.PDFViewerPreferences;
import net.mimefen.pdf.annotations.AnnotationReplyType;
import net.mimefen.pdf.annotations.AnnotationState;
import net.mimefen.pdf.annotations.AnnotationStateModel;
import net.mimefen.pdf.attachment.PDFAttachment;
import net.mimefen.pdf.boxes.PDFPageBoxes;
import net.mimefen.pdf.boxes.PageBoxType;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.catalog.pages.PDFPageTree;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.pdfa.XMPMetadataPDFA;
import org.apache.jempbox.xmp.pdfa.XMPSchemaPDFAId;
import net.mimefen.pdf.portfolio.PDFCollection;
import net.mimefen.pdf.portfolio.folders.PDFCollectionFolder;
import net.mimefen.pdf.portfolio.folders.PDFCollectionFolders;
import net.mimefen.pdf.signature.reference.transform.PDDocMDPCertificationLevel;
import net.mimefen.pdf.streams.tokenstream.COSStreamParser;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.pdf.sub.PDFMetadata;
import net.mimefen.pdf.types.PDFDocInfo;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.system.image.ImageHelper;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDDestinationOrAction;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.common.PDPageLabels;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.encryption.PublicKeySecurityHandler;
import org.apache.pdfbox.pdmodel.fdf.FDFAnnotationFreeText;
import org.apache.pdfbox.pdmodel.fdf.FDFAnnotationInk;
import org.apache.pdfbox.pdmodel.fdf.FDFAnnotationPolyline;
import org.apache.pdfbox.pdmodel.graphics.PDLineDashPattern;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceCMYK;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnknown;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceCharacteristicsDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderEffectDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.pdmodel.interactive.pagenavigation.PDTransition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each add step either sets a section on documentType or appends to a section that already exists
 * (annotations, images), so extract is meant to run once per instance. A second call would replace
 * some sections and append a second copy of the annotation and image entries.
 */
public class InfoExtractor extends AbstractExtractor {

    /**
     * Formats every date this class emits except signature dates, in the JVM's default time zone
     * with an offset that has no colon, such as "+0100" at the end. getDate is the only user.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * Root of the result tree. A section that finds nothing is left unset rather than set empty,
     * so serializing with NON_NULL leaves it out altogether.
     */
    private final DocumentType documentType;
    /**
     * Never read for this document's own output; it is only passed on to the nested extractors
     * that readInformationForAttachment creates for embedded PDFs.
     */
    private final WorkerDirectory workerDirectory;

    /**
     * Create a new extractor
     *
     * @param pdfDocument     The source pdf document
     * @param workerDirectory The directory for output files
     * @throws ResultException if something went wrong
     */
    public InfoExtractor(@NotNull PDFDocument pdfDocument, @NotNull WorkerDirectory workerDirectory) throws ResultException {
        // The parent keeps the source document; every add method reads it through the inherited
        // pdfDocument field.
        super(pdfDocument);
        // Starts empty; nothing is filled until extract runs, so getDocumentType before extract
        // returns a bare root.
        this.documentType = new DocumentType();
        this.workerDirectory = workerDirectory;
    }

    /**
     * Return the extracted information
     *
     * @return The root of the information tree
     */
    public @NotNull DocumentType getDocumentType() {
        // Returns the live root, not a copy, so later changes made by this extractor show through
        // to the caller.
        return documentType;
    }

    /**
     * Format calendar object to a String
     *
     * @param calendar The calendar object
     * @return Formatted date or empty string
     */
    private @NotNull String getDate(@Nullable Calendar calendar) {
        // A missing date becomes an empty string rather than null, so callers can pass it straight
        // to setters that expect text.
        if (calendar == null) {
            return "";
        }

        // Uses the shared instance pattern, so a date at UTC+1 ends in "+0100".
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Obtain the information content of one attachment
     *
     * @param pdfAttachment The attachments object
     * @return The information content of one attachment
     * @throws ResultException if something went wrong
     */
    private DocumentType readInformationForAttachment(PDFAttachment pdfAttachment) throws ResultException {
        // The attachment bytes are parsed as a full PDF. The try-with-resources closes both the
        // stream and the nested document once the nested tree has been built and returned.
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(pdfAttachment.getData());
             PDFDocument pdfDocument = new PDFDocument(pdfAttachment.getFileName(), pdfAttachment.getFileSize(), byteArrayInputStream, null)) {
            // A fresh extractor over the embedded document, sharing the same worker directory.
            // Because it runs addAttachments too, a PDF inside a PDF inside a PDF yields three
            // nested levels of DocumentType.
            InfoExtractor infoExtractor = new InfoExtractor(pdfDocument, workerDirectory);
            infoExtractor.extract();
            return infoExtractor.getDocumentType();
        } catch (IOException ex) {
            // Only parse or read failures are mapped here, to PDF_READ. A ResultException thrown
            // by the nested extract passes through unchanged with its own error code.
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_READ, ex));
        }
    }

    /**
     * Add attachments to the information tree
     *
     * @throws ResultException if something went wrong
     */
    private void addAttachments() throws ResultException {
        // Doubles as the running 1-based number of each attachment and, after the loop, the total
        // stored in the information section.
        int attachmentNr = 0;
        List<PDFAttachment> pdAttachments = pdfDocument.getAttachments();

        DocumentType.Attachments attachments = new DocumentType.Attachments();
        for (PDFAttachment pdfAttachment : pdAttachments) {
            AttachmentType attachment = new AttachmentType();
            attachmentNr++;
            attachment.setNumber(attachmentNr);
            // The key is that of the file specification dictionary, not of the embedded stream, so
            // it matches the key that addFolders reports for the initial file.
            attachment.setObjectKey(getObjectKey(pdfAttachment.getFileSpecification()));
            attachment.setPage(pdfAttachment.getPageNr());
            attachment.setName(pdfAttachment.getFileName());
            attachment.setSize(pdfAttachment.getFileSize());
            attachment.setDescription(pdfAttachment.getFileDescription());
            attachment.setMimeType(pdfAttachment.getMimeType());
            attachment.setFolderId(pdfAttachment.getFolderID());

            // The match is exact on the MIME string. Only attachments reported as
            // "application/pdf" get a nested tree; any other type keeps just its metadata.
            if (pdfAttachment.getMimeType().equals("application/pdf")) {
                attachment.setDocumentType(readInformationForAttachment(pdfAttachment));
            }
            attachments.getAttachment().add(attachment);
        }
        // The attachments container is set only when at least one attachment exists, so a document
        // without attachments has no attachments section at all.
        if (!pdAttachments.isEmpty()) {
            documentType.setAttachments(attachments);
        }

        // The count can be written only if addInformation ran first, which extract guarantees;
        // called on its own this would silently drop the total.
        if (this.documentType.isSetInformation()) {
            this.documentType.getInformation().setAttachments(attachmentNr);
        }
    }

    /**
     * Converts a {@link PDSignature} into a SignatureType.
     *
     * @param pdSignature The signature to convert.
     * @return The signature in a SignatureType object.
     */
    private SignatureType convertIntoSignatureType(PDSignature pdSignature) {
        // Shared by form fields, signature widgets and the document signature list, so all three
        // report signatures in the same shape.
        SignatureType signature = new SignatureType();
        signature.setObjectKey(getObjectKey(pdSignature));
        // Each optional text entry falls back to an empty string, so the result never carries null
        // for these fields.
        signature.setName((pdSignature.getName() != null) ? pdSignature.getName() : "");
        signature.setReason((pdSignature.getReason() != null) ? pdSignature.getReason() : "");
        signature.setContact((pdSignature.getContactInfo() != null) ? pdSignature.getContactInfo() : "");
        signature.setLocation((pdSignature.getLocation() != null) ? pdSignature.getLocation() : "");
        // Unlike getDate, this pattern puts a space between date and time and, because the
        // FastDateFormat pattern is "ZZ", writes the offset with a colon, such as "+01:00".
        signature.setDate((pdSignature.getSignDate() != null)
                ? DateFormatUtils.format(pdSignature.getSignDate(), "yyyy-MM-dd HH:mm:ss ZZ") : "");
        signature.setFilter((pdSignature.getFilter() != null) ? pdSignature.getFilter() : "");
        signature.setSubFilter((pdSignature.getSubFilter() != null) ? pdSignature.getSubFilter() : "");

        return signature;
    }

    /**
     * Extract the export values from the field.
     *
     * @param fieldType The export value is assigned to this field
     * @param export    Export values
     * @param display   Display values
     * @param def       Default values
     */
    private void addExportValue(FieldType fieldType, String[] export, String[] display, String[] def) {
        // One entry is made per export value. The display value at the same index is attached when
        // the display array reaches that far, and the default flag marks any export value that
        // also appears in def. For example, export [a, b], display [A], def [b] gives (a, A, not
        // default) and (b, no display, default).
        for (int i = 0; i < export.length; i++) {
            FormValueStyle formValueStyle = new FormValueStyle();
            formValueStyle.setExport(export[i]);
            if (display.length > i) {
                formValueStyle.setDisplay(display[i]);
            }
            if (def != null) {
                // When def is null the default flag is left unset rather than false, though the
                // only caller here always passes an array.
                formValueStyle.setIsDefault(ArrayUtils.indexOf(def, formValueStyle.getExport()) >= 0);
            }
            fieldType.getValue().add(formValueStyle);
        }
    }

    /**
     * Read the whole form and expand the output tree at the form entry
     */
    private void addForm() {
        // Reads the AcroForm straight from the catalog. A document without one gets no form
        // section at all.
        PDDocument pdDocument = this.pdfDocument.getDocument();
        PDAcroForm pdAcroForm = pdDocument.getDocumentCatalog().getAcroForm();
        if (pdAcroForm == null) {
            return;
        }

        int fieldNr, widgetNr;
        DocumentType.Form form = new DocumentType.Form();
        // An AcroForm stored as a direct object has no object key, so the key of the catalog that
        // holds it is used instead.
        form.setObjectKey(getObjectKey(pdAcroForm));
        if (form.getObjectKey().isEmpty()) {
            form.setObjectKey(getObjectKey(pdDocument.getDocumentCatalog()));
        }
        form.setFormType(this.getFormType());
        form.setDefaultAppearance(pdAcroForm.getDefaultAppearance());
        form.setNeedAppearances(pdAcroForm.getNeedAppearances());

        fieldNr = 0;
        // Walks the field tree through PDFBox's iterator; each field it yields becomes one
        // FieldType in visiting order.
        Iterator<PDField> fieldIterator = pdAcroForm.getFieldIterator();
        while (fieldIterator.hasNext()) {
            fieldNr++;

            PDField pdField = fieldIterator.next();
            FieldType field = new FieldType();
            field.setObjectKey(getObjectKey(pdField));
            field.setType(pdField.getFieldType());

            // Derives a short type name from the PDFBox class name: "PDTextField" is lowercased to
            // "pdtextfield", the first two characters are dropped to give "textfield", and
            // removing "field" leaves "text". "PDCheckBox" becomes "checkbox".
            String subType = StringUtils.mid(pdField.getClass().getSimpleName().toLowerCase(), 2,
                    pdField.getClass().getSimpleName().length() - 2);
            subType = StringUtils.remove(subType, "field");

            field.setSubType(subType);
            field.setName(pdField.getPartialName());
            field.setMappingName(pdField.getMappingName());
            field.setAlternateName(pdField.getAlternateFieldName());
            field.setFullyQualifiedName(pdField.getFullyQualifiedName());
            field.setNoExport(pdField.isNoExport());
            field.setReadOnly(pdField.isReadOnly());
            field.setRequired(pdField.isRequired());
            // Both flags start false so that fields outside the text and choice branches still
            // report a definite value.
            field.setMultiSelect(false);
            field.setIsRichText(false);

            // The signature is converted only when the signature field already holds a value
            // dictionary; an unsigned signature field has no signature entry.
            if (pdField instanceof PDSignatureField) {
                PDSignature pdSignature = ((PDSignatureField) pdField).getSignature();
                if (pdSignature != null) {
                    field.setSignature(this.convertIntoSignatureType(pdSignature));
                }
            }

            // These start empty, and each type branch below may add to them or replace them with
            // lists from PDFBox before they are turned into arrays.
            Collection<String> exportValues = new ArrayList<>();
            Collection<String> displayValues = new ArrayList<>();
            Collection<String> defaultValues = new ArrayList<>();
            String content = "";
            // A non-empty default value of a text field is recorded both as an export value and as
            // a default, so it appears as a single value flagged as the default.
            if (pdField instanceof PDTextField) {
                PDTextField pdTextField = (PDTextField) pdField;
                field.setIsRichText(pdTextField.isRichText());
                content = pdTextField.getValue();
                if (!StringUtils.isEmpty(pdTextField.getDefaultValue())) {
                    exportValues.add(pdTextField.getDefaultValue());
                    defaultValues.add(pdTextField.getDefaultValue());
                }
            }
            // A choice field's selected values are joined with commas, so ["x", "y"] becomes
            // content "x,y". The option lists replace the empty collections outright.
            if (pdField instanceof PDChoice) {
                PDChoice pdChoice = (PDChoice) pdField;
                List<String> values = pdChoice.getValue();
                content = StringUtils.join(values, ",");
                exportValues = pdChoice.getOptionsExportValues();
                displayValues = pdChoice.getOptionsDisplayValues();
                defaultValues = pdChoice.getDefaultValue();
                field.setMultiSelect(pdChoice.isMultiSelect());
            }
            if (pdField instanceof PDButton) {
                PDButton pdButton = (PDButton) pdField;
                content = pdButton.getValue();
                // A push button has no on-value; its content is taken from the normal caption (CA)
                // in the appearance characteristics (MK) dictionary when that caption is a string,
                // and otherwise stays the button value.
                if (pdButton.isPushButton()) {
                    COSDictionary cosDictionary = pdButton.getCOSObject().getCOSDictionary(COSName.MK);
                    if (cosDictionary != null) {
                        COSBase cosBase = cosDictionary.getDictionaryObject(COSName.CA);
                        if (cosBase instanceof COSString) {
                            content = ((COSString) cosBase).getString();
                        }
                    }
                }
                else {
                    // Check boxes and radio buttons take their on-values as export values. The
                    // default counts only if it names one of them directly or is a valid index
                    // into them.
                    exportValues = pdButton.getOnValues();
                    String value = pdButton.getDefaultValue();
                    if (!value.isEmpty()) {
                        if (exportValues.contains(value)) {
                            defaultValues.add(value);
                        } else {
                            // The default value may be an index into the export values
                            int index = NumberUtils.toInt(value, -1);
                            // For example, with two on-values a default of "1" selects the second
                            // element of the array built from the set, "5" or "x" yields -1 or an
                            // out-of-range index and adds nothing.
                            if (index >= 0 && index < exportValues.size()) {
                                String[] values = exportValues.toArray(new String[0]);
                                defaultValues.add(values[index]);
                            }
                        }
                    }
                }
            }
            field.setContent(content);
            // Turning the collections into arrays gives addExportValue index access for pairing
            // display values with export values.
            String[] export = exportValues.toArray(new String[0]);
            String[] display = displayValues.toArray(new String[0]);
            String[] def = defaultValues.toArray(new String[0]);
            this.addExportValue(field, export, display, def);

            List<PDAnnotationWidget> pdAnnotationWidgetList = pdField.getWidgets();
            // Each widget is handed to the general annotation reader, so a field's annotations
            // carry the same detail as page annotations.
            if (pdAnnotationWidgetList != null && !pdAnnotationWidgetList.isEmpty()) {

                widgetNr = 0;
                // Set once per field and only overwritten when a widget knows its page, so a
                // widget without a page inherits the page of the widget before it, or -1 if it is
                // the first.
                int pageNr = -1;
                for (PDAnnotationWidget pdAnnotationWidget : pdAnnotationWidgetList) {
                    PDPage pdPage = pdAnnotationWidget.getPage();
                    if (pdPage != null) {
                        // indexOf gives a zero-based index, or -1 when the page is not in the
                        // document's page list, which becomes page 0 after the +1 below.
                        pageNr = pdDocument.getPages().indexOf(pdPage);
                    }
                    // Converts to a 1-based page number, for example a widget on the third page
                    // gives index 2 and page 3.
                    AnnotationType annotationType = this.addAnnotation(pdAnnotationWidget, pageNr + 1);
                    field.getAnnotation().add(annotationType);
                    widgetNr++;
                }
            }
            form.getField().add(field);
        }
        // The form section is set only if the iterator gave at least one field, so an AcroForm
        // with no fields leaves no trace.
        if (!form.getField().isEmpty()) {
            documentType.setForm(form);
        }
    }

    /**
     * Get a List of AnnotationPointType which contains pairs of point coordinates x and y
     *
     * @param quadPoint The coordinates are saved in a list
     * @return List of coordinate pairs
     */
    private List<AnnotationPointType> getPointTypesFromLinePoints(float[] quadPoint) {
        // Turns a flat coordinate array into (x, y) points: [1, 2, 3, 4] gives (1, 2) and (3, 4).
        List<AnnotationPointType> pdRectangleList = new ArrayList<>();
        int j, k;

        // A null or odd-length array yields an empty list rather than a partial one, so a stray
        // trailing number drops the whole set.
        if (quadPoint == null || quadPoint.length % 2 != 0) {
            return pdRectangleList;

        }
        k = 0;
        for (j = 1; j <= quadPoint.length / 2; j++) {
            AnnotationPointType pointType = new AnnotationPointType();
            pointType.setX(quadPoint[k]);
            pointType.setY(quadPoint[k + 1]);
            // k walks two slots per point while j only counts iterations, so k always points at
            // the x value of the current pair.
            k = k + 2;
            pdRectangleList.add(pointType);
        }
        return pdRectangleList;
    }

    /**
     * Calculate a List of Rectangle objects from given points
     *
     * @param quadPoint The quad points of an rectangle
     * @return The quad points converted in a List of Rectangle objects
     */
    private List<PDRectangle> getRectanglesFromQuadPoints(float[] quadPoint) {
        // Each group of eight numbers is one quadrilateral: four corners in the order x1 y1 x2 y2
        // x3 y3 x4 y4. Only the first, second and third corners are used for the box.
        List<PDRectangle> pdRectangleList = new ArrayList<>();
        int j, k;

        // An array that is null or not a whole multiple of eight gives no rectangles at all.
        if (quadPoint == null || quadPoint.length % 8 != 0) {
            return pdRectangleList;
        }
        k = 0;
        for (j = 1; j <= quadPoint.length / 8; j++) {
            // The box's x is x1, its y is y3, its width is x2 - x1 and its height is y1 - y3. For
            // [10, 50, 110, 50, 10, 30, 110, 30] this gives x 10, y 30, width 100, height 20.
            PDRectangle pdRectangle = new PDRectangle(quadPoint[k], quadPoint[5 + k],
                    quadPoint[2 + k] - quadPoint[k], quadPoint[1 + k] - quadPoint[5 + k]);
            k += 8;
            pdRectangleList.add(pdRectangle);
        }

        return pdRectangleList;
    }

    /**
     * Get a RectangleType which contains the Positions of X,Y,Width and Height.
     * As PDF rectangle defines the lowerLeft corner as upper left.
     * So we use the PDFRectangle getters of lowerLeftX, lowerLeftY, width and height.
     *
     * @param pdRectangle The rectangle to get the positions
     * @return The RectangleType with Position Object
     */
    private RectangleType getRectangleType(PDRectangle pdRectangle) {
        RectangleType rectangleType = new RectangleType();

        // A null rectangle yields an object with no coordinates set instead of null, so callers
        // can attach the result without checking.
        if (pdRectangle == null) {
            return rectangleType;
        }
        rectangleType.setX(pdRectangle.getLowerLeftX());
        rectangleType.setY(pdRectangle.getLowerLeftY());
        rectangleType.setWidth(pdRectangle.getWidth());
        rectangleType.setHeight(pdRectangle.getHeight());

        return rectangleType;
    }

    /**
     * Get a AnnotationRectangleType
     * As PDF rectangle defines the lowerLeft corner as upper left.
     * So we use the PDFRectangle getters of lowerLeftX, lowerLeftY, width and height.
     *
     * @param pdRectangle The annotation rectangle
     * @return The RectangleType
     */
    private AnnotationRectangleType getAnnotationRectangleType(PDRectangle pdRectangle) {
        // Same mapping as getRectangleType, but it yields the annotation-specific type that can
        // sit in an annotation's position list next to point entries.
        AnnotationRectangleType rectangleType = new AnnotationRectangleType();

        if (pdRectangle == null) {
            return rectangleType;
        }
        rectangleType.setX(pdRectangle.getLowerLeftX());
        rectangleType.setY(pdRectangle.getLowerLeftY());
        rectangleType.setWidth(pdRectangle.getWidth());
        rectangleType.setHeight(pdRectangle.getHeight());

        return rectangleType;
    }

    /**
     * Get the 'Vertices' positions.
     *
     * @param cosDictionary The dictionary of annotation
     * @return Point coordinates
     */
    private float @Nullable [] getVertices(@NotNull COSDictionary cosDictionary) {
        // The cast assumes the Vertices entry is an array; any other object type raises
        // ClassCastException, which extract reports as a corrupted document.
        COSArray array = (COSArray) cosDictionary.getDictionaryObject(COSName.VERTICES);
        if (array != null) {
            return array.toFloatArray();
        }
        return null;
    }

    /**
     * Add some geometric position of an annotation to the instance of AnnotationType
     *
     * @param pdAnnotation   The PDF annotation object
     * @param annotationType The Type object
     */
    private void addAnnotationPositions(@NotNull PDAnnotation pdAnnotation, @NotNull AnnotationType annotationType) {
        // Text markup such as highlights and underlines is reported as one rectangle per
        // quadrilateral, built by getRectanglesFromQuadPoints.
        if (pdAnnotation instanceof PDAnnotationTextMarkup) {
            float[] quadPoint = ((PDAnnotationTextMarkup) pdAnnotation).getQuadPoints();
            List<PDRectangle> pdRectangleList = getRectanglesFromQuadPoints(quadPoint);
            for (PDRectangle pdRectangle : pdRectangleList) {
                annotationType.getPositions().add(getAnnotationRectangleType(pdRectangle));
            }
        } else if (pdAnnotation instanceof PDAnnotationLine) {
            // A line annotation's L entry holds its two end points, so it is reported as two
            // points, for example [0, 0, 100, 50] gives (0, 0) and (100, 50).
            PDAnnotationLine pdAnnotationLine = (PDAnnotationLine) pdAnnotation;
            float[] linePoints = pdAnnotationLine.getLine();
            if (linePoints != null) {
                List<AnnotationPointType> pointTypeList = getPointTypesFromLinePoints(linePoints);
                for (AnnotationPointType pointType : pointTypeList) {
                    annotationType.getPositions().add(pointType);
                }
            }
        } else if (pdAnnotation instanceof PDAnnotationLink) {
            // A link with QuadPoints reports those numbers as plain points rather than rectangles.
            // Only when QuadPoints is absent does it fall back to the single Rect box.
            PDAnnotationLink pdAnnotationLink = (PDAnnotationLink) pdAnnotation;
            float[] quadPoints = pdAnnotationLink.getQuadPoints();
            PDRectangle rect = pdAnnotationLink.getRectangle();
            if (quadPoints != null) {
                List<AnnotationPointType> pointTypeList = getPointTypesFromLinePoints(quadPoints);
                for (AnnotationPointType pointType : pointTypeList) {
                    annotationType.getPositions().add(pointType);
                }
            } else if (rect != null) {
                annotationType.getPositions().add(getAnnotationRectangleType(rect));
            }
        } else {
            // Remaining types are chosen by subtype name, because PDFBox may not give them a
            // dedicated class here.
            switch (pdAnnotation.getSubtype()) {
                case "Ink":
                    // The FDF ink class is wrapped around the same dictionary only to reuse its
                    // InkList parsing. Each stroke's points are appended in order, and null
                    // strokes are skipped.
                    FDFAnnotationInk fdfAnnotationInk = new FDFAnnotationInk(pdAnnotation.getCOSObject());
                    List<float[]> inkList = fdfAnnotationInk.getInkList();
                    if (inkList != null) {
                        for (float[] points : inkList) {
                            if (points == null) {
                                continue;
                            }
                            List<AnnotationPointType> pointTypeList = getPointTypesFromLinePoints(points);
                            for (AnnotationPointType pointType : pointTypeList) {
                                annotationType.getPositions().add(pointType);
                            }
                        }
                    }
                    break;
                case "Polygon":
                case "PolyLine":
                    // Polygons and polylines report their Vertices as points. A missing Vertices
                    // entry adds no position at all.
                    float[] vertices = getVertices(pdAnnotation.getCOSObject());
                    if (vertices != null) {
                        List<AnnotationPointType> pointTypeList = getPointTypesFromLinePoints(vertices);
                        for (AnnotationPointType pointType : pointTypeList) {
                            annotationType.getPositions().add(pointType);
                        }
                    }
                    break;
                default:
                    // Any other annotation is placed by its Rect box alone.
                    annotationType.getPositions().add(getAnnotationRectangleType(pdAnnotation.getRectangle()));
                    break;
            }
        }
    }

    /**
     * Get the border effect dictionary
     *
     * @param cosDictionary The COS dictionary of the annotation
     * @return The border effect dictionary or null
     */
    private @Nullable PDBorderEffectDictionary getBorderEffect(@NotNull COSDictionary cosDictionary) {
        // The cast assumes BE is a dictionary; a BE of another type would raise
        // ClassCastException, which extract turns into a corrupted-document error.
        COSDictionary pdBorderEffect = (COSDictionary) cosDictionary.getDictionaryObject(COSName.BE);
        if (pdBorderEffect != null) {
            return new PDBorderEffectDictionary(pdBorderEffect);
        }
        return null;
    }

    /**
     * The color of the border or line
     *
     * @param cosDictionary The COS dictionary of the annotation
     */
    private @Nullable PDColor getColor(@NotNull COSDictionary cosDictionary) {
        // Reads the interior colour IC. The number of components picks the colour space: one means
        // gray, three RGB, four CMYK.
        COSBase c = cosDictionary.getItem(COSName.IC);
        if (c instanceof COSArray) {
            PDColorSpace cs = null;
            switch (((COSArray) c).size()) {
                case 1:
                    cs = PDDeviceGray.INSTANCE;
                    break;
                case 3:
                    cs = PDDeviceRGB.INSTANCE;
                    break;
                case 4:
                    cs = PDDeviceCMYK.INSTANCE;
                    break;
                // Any other size, such as an empty array, leaves the colour space null; callers
                // test getColorSpace and ignore such a colour.
                default:
                    break;
            }
            return new PDColor((COSArray) c, cs);
        }
        return null;
    }

    /**
     * The color in a PDF DA string
     *
     * @param defaultAppearance the default appearance entry of an annotation
     * @return the color of the entry
     */
    private @Nullable String getColorFromDA(@Nullable String defaultAppearance) {
        // Reads the fill colour from a default appearance string such as "0 0 1 rg /Helv 12 Tf",
        // where the three tokens before "rg" are red, green and blue from 0 to 1.
        if (defaultAppearance == null) {
            return null;
        }
        // Splitting on single spaces means tokens separated by other whitespace or by several
        // spaces do not line up, and unreadable numbers fall back to 0.
        String [] parts = defaultAppearance.split(" ");
        int pos = 0;
        boolean found = false;
        float [] color = new float [] { 0, 0, 0 };
        for (String part : parts) {
            // Each "rg" token overwrites the colour, so the last one in the string wins. An "rg"
            // with fewer than three tokens before it still counts as found and leaves black.
            if (part.equals("rg")) {
                if (pos - 3 >= 0) {
                    color[0] = NumberUtils.toFloat(parts[pos -3], 0);
                    color[1] = NumberUtils.toFloat(parts[pos -2], 0);
                    color[2] = NumberUtils.toFloat(parts[pos -1], 0);
                }
                found = true;
            }
            pos++;
        }
        if (found) {
            // java.awt.Color rejects components outside 0 to 1 with IllegalArgumentException. That
            // exception is not caught here, and extract reports it as a corrupted document.
            Color retColor = new Color(color[0], color[1], color[2]);
            return ImageHelper.colorToHexRGB(retColor);
        }
        return null;
    }


    /**
     * Get the color and the border from the annotation and save it to the annotationType object
     *
     * @param pdAnnotation   The PDF annotation object
     * @param annotationType The Type object
     */
    private void addAnnotationBorderAndLine(@NotNull PDAnnotationMarkup pdAnnotation, @NotNull AnnotationType annotationType) {
        // lineType stays null unless a branch fills it, and useBorder records whether any
        // border-related value was found, so annotations without such data get neither a line nor
        // a border object.
        LineType lineType = null;
        BorderStyle borderStyle = new BorderStyle();
        boolean useBorder = false;
        // An IOException anywhere below abandons the rest, and since the line and border are
        // attached only at the end, both are lost. Callout points already added to the positions
        // stay.
        try {
            PDBorderEffectDictionary pdBorderEffectDictionary = getBorderEffect(pdAnnotation.getCOSObject());
            if (pdBorderEffectDictionary != null) {
                borderStyle.setEffectIntensity(pdBorderEffectDictionary.getIntensity());
                borderStyle.setEffectStyle(pdBorderEffectDictionary.getStyle());
                useBorder = true;
            }

            // The interior colour is kept only when its component count matched a known colour
            // space; toRGB converts it for the hex string.
            PDColor pdColor = getColor(pdAnnotation.getCOSObject());
            if (pdColor != null && pdColor.getColorSpace() != null) {
                Color color = new Color(pdColor.toRGB());
                borderStyle.setInteriorColor(ImageHelper.colorToHexRGB(color));
                useBorder = true;
            }

            // A BS dictionary always marks the border as used, even if it has no dash pattern.
            PDBorderStyleDictionary pdBorderStyleDictionary = pdAnnotation.getBorderStyle();
            if (pdBorderStyleDictionary != null) {
                useBorder = true;
                borderStyle.setStyle(pdBorderStyleDictionary.getStyle());
                borderStyle.setWidth(pdBorderStyleDictionary.getWidth());

                PDLineDashPattern pdLineDashPattern = pdBorderStyleDictionary.getDashStyle();
                if (pdLineDashPattern != null) {
                    // The dash array is stored as its Java list text, so dashes of 3 and 2 become
                    // "[3.0, 2.0]".
                    borderStyle.setDashPattern(Arrays.toString(pdLineDashPattern.getDashArray()));
                    borderStyle.setDashPhase(pdLineDashPattern.getPhase());
                }
            }

            if (pdAnnotation.getSubtype().equals("FreeText")) {
                FDFAnnotationFreeText fdfAnnotationFreeText = new FDFAnnotationFreeText(pdAnnotation.getCOSObject());
                // PDFBox's getInt returns -1 for a missing Rotate entry, so the non-negative check
                // keeps the rotation unset rather than reporting -1.
                int rotation = pdAnnotation.getCOSObject().getInt(COSName.ROTATE);
                if (rotation >= 0) {
                    annotationType.setRotation(rotation);
                }

                String intent = (pdAnnotation.getIntent() != null) ? pdAnnotation.getIntent() : "";
                // Callout points are added only for the FreeTextCallout intent. They are appended
                // after the Rect box that addAnnotationPositions already stored for this
                // annotation.
                float[] vertices = fdfAnnotationFreeText.getCallout();
                if (vertices != null && intent.equalsIgnoreCase("FreeTextCallout")) {
                    List<AnnotationPointType> pointTypeList = getPointTypesFromLinePoints(vertices);
                    for (AnnotationPointType pointType : pointTypeList) {
                        annotationType.getPositions().add(pointType);
                    }
                }
                String lineEndingStyle = fdfAnnotationFreeText.getLineEndingStyle();
                if (lineEndingStyle != null && !lineEndingStyle.isEmpty()) {
                    lineType = new LineType();
                    lineType.setEndStyle(fdfAnnotationFreeText.getLineEndingStyle());
               }
                // The DA text colour replaces any IC interior colour set above. It does not set
                // useBorder, so without other border data it is not emitted.
                String color = getColorFromDA(fdfAnnotationFreeText.getDefaultAppearance());
                if (color != null) {
                    borderStyle.setInteriorColor(color);
                }
            }

            if (pdAnnotation.getSubtype().equals("PolyLine")) {
                FDFAnnotationPolyline fdfAnnotationPolyline = new FDFAnnotationPolyline(pdAnnotation.getCOSObject());

                // Missing start or end styles become empty strings, and a line object is made only
                // if at least one of them is set.
                String lineEndingStyle = (fdfAnnotationPolyline.getEndPointEndingStyle() == null) ? "" :
                        fdfAnnotationPolyline.getEndPointEndingStyle();
                String lineStartingStyle = (fdfAnnotationPolyline.getStartPointEndingStyle() == null) ? "" :
                        fdfAnnotationPolyline.getStartPointEndingStyle();
                if (!lineEndingStyle.isEmpty() || !lineStartingStyle.isEmpty()) {
                    lineType = new LineType();
                    lineType.setEndStyle(lineEndingStyle);
                    lineType.setStartStyle(lineStartingStyle);
                }
                Color color = fdfAnnotationPolyline.getInteriorColor();
                if (color != null && color.getColorSpace() != null) {
                    borderStyle.setInteriorColor(ImageHelper.colorToHexRGB(color));
                    useBorder = true;
                }
            }

            // A line annotation always gets a fresh line object, replacing anything set above,
            // with its caption and leader-line measures.
            if (pdAnnotation instanceof PDAnnotationLine) {
                lineType = new LineType();
                PDAnnotationLine pdAnnotationLine = (PDAnnotationLine) pdAnnotation;
                lineType.setStartStyle(pdAnnotationLine.getStartPointEndingStyle());
                lineType.setEndStyle(pdAnnotationLine.getEndPointEndingStyle());
                lineType.setShowCaption(pdAnnotationLine.getCaption());
                lineType.setCaptionHorizontalOffset(pdAnnotationLine.getCaptionHorizontalOffset());
                lineType.setCaptionVerticalOffset(pdAnnotationLine.getCaptionVerticalOffset());
                lineType.setCaptionPositioning(pdAnnotationLine.getCaptionPositioning());
                lineType.setLeaderLineExtensionLength(pdAnnotationLine.getLeaderLineExtensionLength());
                lineType.setLeaderLineLength(pdAnnotationLine.getLeaderLineLength());
                lineType.setLeaderLineOffsetLength(pdAnnotationLine.getLeaderLineOffsetLength());
            }
            // The objects are attached only at the end, so the branches above can change them
            // freely without touching annotationType.
            if (lineType != null) {
                annotationType.setLine(lineType);
            }
            if (useBorder) {
                annotationType.setBorder(borderStyle);
            }

        } catch (IOException ignored) {
        }
    }

    /**
     * Retrieve the {@link COSObjectKey} of the given element
     *
     * @param cosObjectable The element
     * @return The key statement
     */
    private String getObjectKey(@Nullable COSObjectable cosObjectable) {

        // Objects that are not held in the document's object table, such as direct objects, and
        // null input both give an empty key.
        if (cosObjectable == null) {
            return "";
        }

        // The key is rendered as object number and generation joined by a space, for example "12
        // 0", so it can be matched against the file's indirect references.
        COSObjectKey cosObjectKey = this.pdfDocument.getDocument().getDocument().getKey(cosObjectable.getCOSObject());
        return cosObjectKey == null
                ? ""
                : (cosObjectKey.getNumber() + " " + cosObjectKey.getGeneration());
    }

    /**
     * Fetch information of an annotation
     *
     * @param pdAnnotation The PDF annotation object
     * @param pageNr       Page number
     * @return The representation of one annotation
     */
    private AnnotationType addAnnotation(PDAnnotation pdAnnotation, int pageNr) {
        AnnotationType annotationType = new AnnotationType();

        // Set before the try, so even when reading the annotation fails with an IOException the
        // returned entry still names its object.
        annotationType.setObjectKey(getObjectKey(pdAnnotation));

        try {
            // Positions come first, because addAnnotationBorderAndLine may append FreeText callout
            // points after them.
            this.addAnnotationPositions(pdAnnotation, annotationType);

            annotationType.setSubType((pdAnnotation.getSubtype() != null) ? pdAnnotation.getSubtype() : "");

            if (pdAnnotation instanceof PDAnnotationMarkup) {
                PDAnnotationMarkup pdAnnotationMarkup = (PDAnnotationMarkup) pdAnnotation;

                // Border and line details are read only for markup annotations; a link or a widget
                // never gets them.
                this.addAnnotationBorderAndLine(pdAnnotationMarkup, annotationType);
                MarkupType markupType = new MarkupType();
                annotationType.setMarkup(markupType);

                String value = pdAnnotationMarkup.getRichContents();
                if (value != null) {
                    markupType.setRichContents(value);
                }

                // The markup's T entry is reported as its creator; a missing entry gives an empty
                // string.
                markupType.setCreator((pdAnnotationMarkup.getTitlePopup() != null) ? pdAnnotationMarkup.getTitlePopup() : "");
                markupType.setIntents((pdAnnotationMarkup.getIntent() != null) ? pdAnnotationMarkup.getIntent() : "");
                markupType.setSubject((pdAnnotationMarkup.getSubject() != null) ? pdAnnotationMarkup.getSubject() : "");
                markupType.setCreationDate(getDate(pdAnnotationMarkup.getCreationDate()));
                // Opacity is scaled to a whole percent and truncated, so 0.5 gives 50 and 0.755
                // gives 75.
                markupType.setOpacity((int) (pdAnnotationMarkup.getConstantOpacity() * 100f));

                // A popup is reported with its open flag and box, while the popup annotation
                // itself is skipped when pages are listed.
                if (pdAnnotationMarkup.getPopup() != null) {
                    PDAnnotationPopup pdAnnotationPopup = pdAnnotationMarkup.getPopup();
                    PopupType popupType = new PopupType();
                    annotationType.setPopup(popupType);
                    popupType.setIsOpen(pdAnnotationPopup.getOpen());
                    popupType.setRectangle(getRectangleType(pdAnnotationPopup.getRectangle()));
                }

                AnnotationReplyType replyType;
                // A relation is built only when IRT is present and the RT value maps to a known
                // reply type; otherwise the annotation has no relation.
                if (pdAnnotationMarkup.getCOSObject().containsKey(ExtendedCOSName.IRT) &&
                        ((replyType = AnnotationReplyType.findValue(pdAnnotationMarkup.getReplyType())) != null)) {
                    // The target is named by its object key, so a reply to an annotation held as a
                    // direct object gets an empty target.
                    String rObjectID = getObjectKey(pdAnnotationMarkup.getInReplyTo());

                    MarkupType.Relation relation = new MarkupType.Relation();
                    markupType.setRelation(relation);
                    if (AnnotationReplyType.REPLY.equals(replyType)) {
                        // A reply is read as a state change only for text annotations that carry
                        // State or StateModel; every other reply becomes a comment relation.
                        if ((pdAnnotationMarkup instanceof PDAnnotationText) &&
                                (pdAnnotationMarkup.getCOSObject().containsKey(COSName.STATE) ||
                                        pdAnnotationMarkup.getCOSObject().containsKey(COSName.STATE_MODEL))) {

                            PDAnnotationText textAnnotation = (PDAnnotationText) pdAnnotationMarkup;

                            // An unknown or missing state is treated as NONE, which falls through
                            // to a comment relation in the switch below.
                            AnnotationState annotationState = AnnotationState.findValue(textAnnotation.getState());
                            if (annotationState == null) {
                                annotationState = AnnotationState.NONE;
                            }

                            AnnotationStateModel stateModel = AnnotationStateModel.findValue(textAnnotation.getStateModel());

                            // Under the Marked state model the reply always becomes a mark
                            // relation, set to marked only for the MARKED state.
                            if (AnnotationStateModel.MARKED.equals(stateModel)) {
                                MarkRelationType markRelation = new MarkRelationType();
                                markRelation.setMarked(AnnotationState.MARKED.equals(annotationState));
                                markRelation.setObjectID(rObjectID);
                                relation.setMark(markRelation);
                            } else {
                                // Without the Marked model, MARKED and UNMARKED still give a mark
                                // relation, the four review states give a state relation, and
                                // anything else gives a comment.
                                switch (annotationState) {
                                    case MARKED:
                                    case UNMARKED:
                                        MarkRelationType markRelation = new MarkRelationType();
                                        markRelation.setMarked(AnnotationState.MARKED.equals(annotationState));
                                        markRelation.setObjectID(rObjectID);
                                        relation.setMark(markRelation);
                                        break;
                                    case ACCEPTED:
                                        ReplyStateRelationType acceptRelation = new ReplyStateRelationType();
                                        acceptRelation.setState(ReplyStateType.ACCEPTED);
                                        acceptRelation.setObjectID(rObjectID);
                                        relation.setState(acceptRelation);
                                        break;
                                    case CANCELLED:
                                        ReplyStateRelationType cancelledRelation = new ReplyStateRelationType();
                                        cancelledRelation.setState(ReplyStateType.CANCELLED);
                                        cancelledRelation.setObjectID(rObjectID);
                                        relation.setState(cancelledRelation);
                                        break;
                                    case COMPLETED:
                                        ReplyStateRelationType completedRelation = new ReplyStateRelationType();
                                        completedRelation.setState(ReplyStateType.COMPLETED);
                                        completedRelation.setObjectID(rObjectID);
                                        relation.setState(completedRelation);
                                        break;
                                    case REJECTED:
                                        ReplyStateRelationType rejectedRelation = new ReplyStateRelationType();
                                        rejectedRelation.setState(ReplyStateType.REJECTED);
                                        rejectedRelation.setObjectID(rObjectID);
                                        relation.setState(rejectedRelation);
                                        break;
                                    default:
                                        // The comment relation carries the reply's own Contents
                                        // text together with the target key.
                                        CommentRelationType comment = new CommentRelationType();
                                        comment.setComment(pdAnnotationMarkup.getContents());
                                        comment.setObjectID(rObjectID);
                                        relation.setComment(comment);
                                        break;
                                }
                            }
                        } else {
                            CommentRelationType comment = new CommentRelationType();
                            comment.setComment(pdAnnotationMarkup.getContents());
                            comment.setObjectID(rObjectID);
                            relation.setComment(comment);
                        }
                    } else {
                        // Any reply type other than REPLY, such as a group, is reported as a group
                        // relation with only the target key.
                        GroupRelationType groupRelation = new GroupRelationType();
                        groupRelation.setObjectID(rObjectID);
                        relation.setGroup(groupRelation);
                    }
                }
            }

            if (pdAnnotation instanceof PDAnnotationFileAttachment) {
                PDAnnotationFileAttachment pdAnnotationFileAttachment = (PDAnnotationFileAttachment) pdAnnotation;
                // The file attachment's icon name is recorded only when non-empty.
                String iconName = pdAnnotationFileAttachment.getAttachmentName();
                if (iconName != null && !iconName.isEmpty()) {
                    annotationType.setIconName(iconName);
                }
            }

            if (pdAnnotation instanceof PDAnnotationText) {
                PDAnnotationText text = (PDAnnotationText) pdAnnotation;
                // A text annotation's icon name comes from its Name entry.
                String iconName = text.getName();
                if (iconName != null && !iconName.isEmpty()) {
                    annotationType.setIconName(iconName);
                }
            }

            if (pdAnnotation instanceof PDAnnotationRubberStamp) {
                PDAnnotationRubberStamp pdAnnotationRubberStamp = (PDAnnotationRubberStamp) pdAnnotation;
                String iconName = pdAnnotationRubberStamp.getName();
                if (iconName != null && !iconName.isEmpty()) {
                    annotationType.setIconName(iconName);
                }
                // As with FreeText, a missing Rotate reads as -1 and is not recorded.
                int rotation = pdAnnotation.getCOSObject().getInt(COSName.ROTATE);
                if (rotation >= 0) {
                    annotationType.setRotation(rotation);
                }
            }

            if (pdAnnotation instanceof PDAnnotationSquareCircle) {
                PDAnnotationSquareCircle squareCircle = (PDAnnotationSquareCircle) pdAnnotation;
                // Whether a square or circle is stroked, filled or both is read from the painting
                // operators in its normal appearance stream, since the dictionary does not say.
                PDAppearanceStream appearanceStream = squareCircle.getNormalAppearanceStream();
                try {
                    COSToken firstToken;
                    if ((appearanceStream != null) &&
                            ((firstToken = new COSStreamParser(appearanceStream.getStream()).getHandle()) != null)) {
                        DrawStyleType drawStyle = new DrawStyleType();
                        annotationType.setDrawStyle(drawStyle);
                        List<DrawModeType> drawOperators = new ArrayList<>();
                        for (COSToken token : firstToken) {
                            // S and s stroke; f, F and f* fill; B, B*, b and b* fill and stroke.
                            // Other operators, such as path building, are ignored.
                            if (token.isOperator()) {
                                Operator operator = token.getOperator();
                                if (operator == null) {
                                    continue;
                                }
                                switch (operator.getName()) {
                                    case "S":
                                    case "s":
                                        drawOperators.add(DrawModeType.STROKE);
                                        break;
                                    case "f":
                                    case "F":
                                    case "f*":
                                        drawOperators.add(DrawModeType.FILL);
                                        break;
                                    case "B":
                                    case "B*":
                                    case "b":
                                    case "b*":
                                        drawOperators.add(DrawModeType.FILL_AND_STROKE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // For example a stream that uses "f" once and "S" once gives
                        // FILL_AND_STROKE; only "f" gives FILL.
                        if (drawOperators.contains(DrawModeType.FILL_AND_STROKE) ||
                                (drawOperators.contains(DrawModeType.STROKE) && drawOperators.contains(DrawModeType.FILL))) {

                            drawStyle.setDrawMode(DrawModeType.FILL_AND_STROKE);
                        } else {
                            if (drawOperators.contains(DrawModeType.FILL)) {
                                drawStyle.setDrawMode(DrawModeType.FILL);
                            } else {
                                // Stroke is also the result when no painting operator was found at
                                // all.
                                drawStyle.setDrawMode(DrawModeType.STROKE);
                            }
                        }
                    }
                } catch (ResultException ignored) {
                }
            }

            if (pdAnnotation instanceof PDAnnotationWidget) {
                PDAnnotationWidget pdAnnotationWidget = (PDAnnotationWidget) pdAnnotation;
                if (pdAnnotationWidget.getAppearanceCharacteristics() != null) {
                    PDAppearanceCharacteristicsDictionary pdAppearanceCharacteristicsDictionary = pdAnnotationWidget.getAppearanceCharacteristics();
                    // A widget's rotation comes from its MK dictionary and replaces any rotation
                    // set earlier.
                    annotationType.setRotation(pdAppearanceCharacteristicsDictionary.getRotation());
                }

                // getItem reads only the widget's own dictionary, so this branch runs only when
                // the signature field's entries sit in the same dictionary as the widget, not when
                // FT is inherited from a parent field.
                COSBase fieldType = pdAnnotation.getCOSObject().getItem(COSName.FT);
                if (COSName.SIG.equals(fieldType)) {
                    FieldAnnotationType fieldAnnotationType = new FieldAnnotationType();
                    annotationType.setField(fieldAnnotationType);

                    COSBase name = pdAnnotation.getCOSObject().getItem(COSName.T);
                    COSBase mappingName = pdAnnotation.getCOSObject().getItem(COSName.TM);
                    COSBase alternateName = pdAnnotation.getCOSObject().getItem(COSName.TU);

                    if (fieldType instanceof COSName) {
                        fieldAnnotationType.setType(((COSName) fieldType).getName());
                    }
                    if (name instanceof COSString) {
                        fieldAnnotationType.setName(((COSString) name).getString());
                    }
                    if (mappingName instanceof COSString) {
                        fieldAnnotationType.setMappingName(((COSString) mappingName).getString());
                    }
                    if (alternateName instanceof COSString) {
                        fieldAnnotationType.setAlternateName(((COSString) alternateName).getString());
                    }

                    // The signature value V is resolved to a dictionary and converted like any
                    // other signature; an unsigned field gives no signature.
                    COSDictionary base = COSUtils.getDictionary(pdAnnotation.getCOSObject().getItem(COSName.V));
                    if (base != null) {
                        PDSignature pdSignature = new PDSignature(base);
                        SignatureType signature = this.convertIntoSignatureType(pdSignature);
                        fieldAnnotationType.setSignature(signature);
                    }
                }
            }

            // Flags stored as restrictions in the PDF are inverted here, so NoRotate, NoView,
            // ReadOnly and NoZoom become rotatable, viewable, writable and zoomable.
            annotationType.setHidden(pdAnnotation.isHidden());
            annotationType.setInvisible(pdAnnotation.isInvisible());
            annotationType.setLocked(pdAnnotation.isLocked());
            annotationType.setPrintable(pdAnnotation.isPrinted());
            annotationType.setRotatable(!pdAnnotation.isNoRotate());
            annotationType.setViewable(!pdAnnotation.isNoView());
            annotationType.setWritable(!pdAnnotation.isReadOnly());
            annotationType.setZoomable(!pdAnnotation.isNoZoom());
            // Page numbers are 1-based as passed in; form widgets without a known page arrive as
            // 0.
            annotationType.setPage(pageNr);
            annotationType.setName((pdAnnotation.getAnnotationName() != null) ? pdAnnotation.getAnnotationName() : "");
            annotationType.setContents((pdAnnotation.getContents() != null) ? pdAnnotation.getContents() : "");

            // The colour C is emitted only when its component count matched a colour space; toRGB
            // turns it into a packed RGB value for the hex string.
            if (pdAnnotation.getColor() != null && pdAnnotation.getColor().getColorSpace() != null) {
                PDColor pdColor = pdAnnotation.getColor();
                Color color = new Color(pdColor.toRGB());
                annotationType.setColor(ImageHelper.colorToHexRGB(color));
            }

            PDAppearanceDictionary pdAppearanceDictionary = pdAnnotation.getAppearance();
            if (pdAppearanceDictionary != null) {
                // An empty appearance object only marks that an AP dictionary exists; none of its
                // streams are described.
                AppearanceType appearanceType = new AppearanceType();
                annotationType.setAppearance(appearanceType);
            }
        } catch (IOException ignored) {
        }
        return annotationType;
    }

    /**
     * Read all annotations on selected page and add them to xml
     *
     * @param pdPage   Process this one page
     * @param pageNr   Page number
     */
    private void addAnnotations(PDFPage pdPage, int pageNr) {
        // The annotations container is created lazily on the first page that has any annotation
        // and then shared across pages.
        List<PDAnnotation> annotationList = pdPage.getAnnotations();
        if (!annotationList.isEmpty() && this.documentType.getAnnotations() == null) {
            DocumentType.Annotations annotations = new DocumentType.Annotations();
            this.documentType.setAnnotations(annotations);
        }
        for (PDAnnotation annotation : annotationList) {
            AnnotationType annotationType = null;
            // Only markup, widget and link annotations are read; popups, unknown types and any
            // other kind add nothing.
            if (annotation instanceof PDAnnotationMarkup ||
                    annotation instanceof PDAnnotationWidget ||
                    annotation instanceof PDAnnotationLink) {

                annotationType = this.addAnnotation(annotation, pageNr);
            } else if (annotation instanceof PDAnnotationPopup ||
                    annotation instanceof PDAnnotationUnknown) {
                // Popup and unknown annotations are skipped
            }

            if (annotationType != null) {
                this.documentType.getAnnotations().getAnnotation().add(annotationType);
            }
        }
    }

    /**
     * Add information of all document pages (pages, headers, footers, transition)
     *
     * @throws IOException          if an io error occurred
     * @throws ResultException      if something went wrong
     * @throws ClassCastException   if the pdf document is corrupted
     */
    private void addPages() throws IOException, ResultException, ClassCastException {
        PDPageLabels pageLabels = this.pdfDocument.getDocument().getDocumentCatalog().getPageLabels();
        // Page labels are expanded to one string per page index when present; without them each
        // page uses its 1-based number as its label.
        String[] pageLabelsArr = pageLabels != null ? pageLabels.getLabelsByPageIndices() : new String[0];

        int pageNumber = 1;
        DocumentType.Pages pages = new DocumentType.Pages();
        DocumentType.Backgrounds backgrounds = new DocumentType.Backgrounds();
        DocumentType.HeadersFooters headersFooters = new DocumentType.HeadersFooters();
        DocumentType.Transitions transitions = new DocumentType.Transitions();

        PDFPageTree pageTree = this.pdfDocument.getPageTree();
        for (PDFPage page : pageTree) {
            DocumentType.Pages.Page pageType = new DocumentType.Pages.Page();

            pageType.setObjectKey(this.getObjectKey(page.getPage()));
            pageType.setNumber(pageNumber);
            // Index pageNumber - 1 lines the 1-based page number up with the zero-based label
            // array, so the first page takes element 0.
            pageType.setLabel(pageLabelsArr.length == 0 ? String.valueOf(pageNumber) : pageLabelsArr[pageNumber - 1]);
            // The reported page width and height are those of the media box, not of the crop box.
            pageType.setWidth(page.getBoxes().getBox(PageBoxType.MEDIA_BOX).getWidth());
            pageType.setHeight(page.getBoxes().getBox(PageBoxType.MEDIA_BOX).getHeight());
            pageType.setRotation(page.getRotation());

            BoxesType boxesType = new BoxesType();
            // Only boxes that the page actually sets are added, by addBoxes.
            addBoxes(boxesType, new PDFPageBoxes(page));
            pageType.setBoxes(boxesType);

            pages.getPage().add(pageType);

            // Each page also feeds the per-page collectors. Backgrounds, headers, footers and
            // transitions go into local containers; annotations and images write into documentType
            // directly.
            this.addBackgrounds(page.getPage(), pageNumber, backgrounds);
            this.addHeaderFooter(page.getPage(), pageNumber, headersFooters);
            this.addTransitions(page.getPage(), pageNumber, transitions);
            this.addAnnotations(page, pageNumber);
            this.addImages(page.getPage(), pageNumber);

            pageNumber++;
        }
        // Each collector is attached only if some page added to it, so a document without
        // transitions has no transitions section.
        if (!backgrounds.getBackground().isEmpty()) {
            this.documentType.setBackgrounds(backgrounds);
        }
        if (!headersFooters.getHeaderFooter().isEmpty()) {
            this.documentType.setHeadersFooters(headersFooters);
        }
        if (!transitions.getTransition().isEmpty()) {
            this.documentType.setTransitions(transitions);
        }
        if (!pages.getPage().isEmpty()) {
            this.documentType.setPages(pages);
        }
    }

    /**
     * Add information of all document images
     *
     * @param pdPage the pdf page instance
     * @param pageNumber the number of the current page
     */
    private void addImages(@NotNull PDPage pdPage, int pageNumber) {
        // The images container is reused once it is on the root, so entries from all pages build
        // up in one list.
        DocumentType.Images images = this.documentType.isSetImages() ?
                this.documentType.getImages() : new DocumentType.Images();

        PDResources pdResources = pdPage.getResources();
        // A page without resources has no images, and returns before anything is attached.
        if (pdResources == null) {
            return;
        }

        for (COSName objectName : pdResources.getXObjectNames()) {
            // The XObject dictionary is looked up once per name and each entry is resolved through
            // COSUtils, so a name that is not a dictionary is skipped.
            COSDictionary cosDictionary = COSUtils.getDictionary(
                    pdResources.getCOSObject().getItem(COSName.XOBJECT));
            if (cosDictionary == null) {
                continue;
            }
            cosDictionary = COSUtils.getDictionary(cosDictionary.getItem(objectName));
            if (cosDictionary == null) {
                continue;
            }
            // Only XObjects whose Subtype is Image are reported; form XObjects and any images
            // nested inside them are not visited.
            COSName cosName = cosDictionary.getCOSName(COSName.SUBTYPE);
            if (cosName != null && cosName.equals(COSName.IMAGE)) {
                ImageType imageType = new ImageType();
                imageType.setObjectKey(this.getObjectKey(cosDictionary));
                // Missing size or depth entries read as 0 rather than failing.
                imageType.setHeight(cosDictionary.getInt(COSName.HEIGHT, 0));
                imageType.setWidth(cosDictionary.getInt(COSName.WIDTH, 0));
                imageType.setBitsPerComponent(cosDictionary.getInt(COSName.BITS_PER_COMPONENT, 0));

                List<COSName> cosNameList = new ArrayList<>();
                // Filter may be an array of names or a single name; both forms feed the same list,
                // and non-name array entries are skipped.
                COSArray cosArray = COSUtils.getArray(cosDictionary.getItem(COSName.FILTER));
                if (cosArray.size() > 0) {
                    for (COSBase cosBase : cosArray) {
                        if (cosBase instanceof COSName) {
                            cosNameList.add((COSName) cosBase);
                        }
                    }
                } else {
                    COSName cosBase = cosDictionary.getCOSName(COSName.FILTER);
                    if (cosBase != null) {
                        cosNameList.add(cosBase);
                    }
                }
                // When no suffix can be chosen, the suffix stays unset.
                String suffix = this.getSuffix(cosNameList);
                if (suffix != null) {
                    imageType.setSuffix(suffix);
                }
                imageType.setPage(pageNumber);

                images.getImage().add(imageType);
            }
        }
        if (!images.getImage().isEmpty()) {
            this.documentType.setImages(images);
        }
    }

    /**
     * Picks a file suffix from an image's filter names by precedence: DCT gives "jpg", then JPX
     * "jpx", then CCITT fax "tiff", then Flate, LZW or run-length "png", then JBIG2 "jb2". For
     * example [FlateDecode, DCTDecode] gives "jpg" because DCT is tested first. An empty list or
     * only unknown filters gives null, and a null list gives "png".
     */
    private @Nullable String getSuffix(@Nullable List<COSName> filters) {
        if (filters == null) {
            return "png";
        }
        if (filters.contains(COSName.DCT_DECODE)) {
            return "jpg";
        }
        if (filters.contains(COSName.JPX_DECODE)) {
            return "jpx";
        }
        if (filters.contains(COSName.CCITTFAX_DECODE)) {
            return "tiff";
        }
        if (filters.contains(COSName.FLATE_DECODE) || filters.contains(COSName.LZW_DECODE) ||
                filters.contains(COSName.RUN_LENGTH_DECODE)) {
            return "png";
        }
        if (filters.contains(COSName.JBIG2_DECODE)) {
            return "jb2";
        }
        return null;
    }

    /**
     * Add boxes information
     *
     * @param boxesType Add information to this object
     * @param boxes     Boxes of one page
     */
    private void addBoxes(BoxesType boxesType, PDFPageBoxes boxes) {
        // Each box is copied only if the page tree defines it, so unset boxes stay absent instead
        // of being filled with inherited or default values.
        if (boxes.isInitialized(PageBoxType.MEDIA_BOX)) {
            boxesType.setMediaBox(this.getRectangleType(boxes.getBox(PageBoxType.MEDIA_BOX)));
        }
        if (boxes.isInitialized(PageBoxType.CROP_BOX)) {
            boxesType.setCropBox(this.getRectangleType(boxes.getBox(PageBoxType.CROP_BOX)));
        }
        if (boxes.isInitialized(PageBoxType.BLEED_BOX)) {
            boxesType.setBleedBox(this.getRectangleType(boxes.getBox(PageBoxType.BLEED_BOX)));
        }
        if (boxes.isInitialized(PageBoxType.TRIM_BOX)) {
            boxesType.setTrimBox(this.getRectangleType(boxes.getBox(PageBoxType.TRIM_BOX)));
        }
        if (boxes.isInitialized(PageBoxType.ART_BOX)) {
            boxesType.setArtBox(this.getRectangleType(boxes.getBox(PageBoxType.ART_BOX)));
        }
    }

    /**
     * Add Information about encryption and permissions
     *
     * @throws IOException if something went wrong
     */
    private void addSecurity() throws IOException {
        PDDocument pdDocument = pdfDocument.getDocument();

        PDEncryption pdEncryption = pdDocument.getEncryption();
        SecurityType security = new SecurityType();
        PasswordType passwordType = new PasswordType();

        // Password flags come from the wrapper document, which knows about user, owner and
        // public-key protection.
        passwordType.setHasOpenPassword(pdfDocument.hasUserPassword());
        passwordType.setHasPermissionPassword(pdfDocument.hasOwnerPassword());
        passwordType.setHasAsymmetricEncryption(pdfDocument.hasAsymmetricEncryption());

        int keyLength = 0;
        // An unencrypted document reports algorithm NONE and key length 0.
        KeyAlgorithmType keyAlgorithm = KeyAlgorithmType.NONE;
        if (pdEncryption != null) {
            // Any security handler that is not AES is reported as RC4.
            keyAlgorithm = pdEncryption.getSecurityHandler().isAES() ? KeyAlgorithmType.AES : KeyAlgorithmType.RC_4;
            // Public-key handlers report their own key length; password-based ones use the Length
            // entry of the encryption dictionary.
            if (pdEncryption.getSecurityHandler() instanceof PublicKeySecurityHandler) {
                keyLength = pdEncryption.getSecurityHandler().getKeyLength();
            } else {
                keyLength = pdEncryption.getLength();
            }
        }

        passwordType.setKeyAlgorithm(keyAlgorithm);
        passwordType.setKeyLength(keyLength);
        security.setPassword(passwordType);

        // Permissions are those PDFBox grants for the way the document was opened, so opening with
        // the owner password reports everything allowed.
        AccessPermission accessPermission = pdDocument.getCurrentAccessPermission();
        security.setCanAssemble(accessPermission.canAssembleDocument());
        security.setCanExtractContent(accessPermission.canExtractContent());
        security.setCanModify(accessPermission.canModify());
        security.setCanExtractForAccessibility(accessPermission.canExtractForAccessibility());
        security.setCanFillInForm(accessPermission.canFillInForm());
        security.setCanModifyAnnotations(accessPermission.canModifyAnnotations());
        security.setCanPrint(accessPermission.canPrint());
        security.setCanPrintHighRes(accessPermission.canPrintFaithful());

        this.documentType.setSecurity(security);
    }

    /**
     * Try to get the PDF/A-conformance level
     *
     * @param metadata     The metadata instance
     * @param informationType The type to save the information
     * @throws IOException If something went wrong
     */
    private void addInformationPdfa(PDMetadata metadata, InformationType informationType) throws IOException {

        // Both values start empty so the finally block has something to write on every exit path.
        String conformance = "";
        String part = "";

        try {
            // Returning early still runs finally, so a document without metadata or without a
            // PDF/A schema gets a PDF/A entry with empty part and conformance.
            if (metadata == null) {
                return;
            }

            XMPMetadata xmpMetadata = PDFMetadata.parseMetadata(metadata);
            XMPMetadataPDFA xmpPDFA = new XMPMetadataPDFA(xmpMetadata.getXMPDocument());
            XMPSchemaPDFAId pdfaIdSchema = xmpPDFA.getPDFAIdSchema();
            if (pdfaIdSchema == null) {
                return;
            }

            conformance = pdfaIdSchema.getConformance();
            // The part number is stored as text, for example 2 becomes "2".
            part = String.valueOf(pdfaIdSchema.getPart());
        } finally {
            PdfaType pdfa = new PdfaType();
            pdfa.setPart(part == null ? "" : part);
            // Conformance is lowercased, so "B" is stored as "b"; null values from the schema
            // become empty strings.
            pdfa.setConformance(conformance == null ? "" : conformance.toLowerCase());
            informationType.setPdfa(pdfa);
        }
    }

    /**
     * Get the document description
     */
    private void addInformationDescription(InformationType informationType) {
        // The information dictionary's text entries are copied, with null replaced by empty
        // strings.
        PDDocumentInformation docInfo = this.pdfDocument.getDocument().getDocumentInformation();

        DescriptionType description = new DescriptionType();
        description.setSubject(docInfo.getSubject() != null ? docInfo.getSubject() : "");
        description.setTitle(docInfo.getTitle() != null ? docInfo.getTitle() : "");

        // author, delimiter is ';'
        if (docInfo.getAuthor() != null) {
            // Authors and keywords are split on ';' only and empty pieces dropped, so "A;B;;C"
            // gives A, B and C. Surrounding spaces are kept, so "A; B" gives "A" and " B".
            for (String authorName : docInfo.getAuthor().split(";")) {
                if (!authorName.isEmpty()) {
                    AuthorType author = new AuthorType();
                    author.setName(authorName);
                    description.getAuthor().add(author);
                }
            }
        }

        // keywords, delimiter is ';'
        if (docInfo.getKeywords() != null) {
            for (String keywordContent : docInfo.getKeywords().split(";")) {
                if (!keywordContent.isEmpty()) {
                    KeywordType keyword = new KeywordType();
                    keyword.setKeyword(keywordContent);
                    description.getKeywords().add(keyword);
                }
            }
        }

        description.setCreationDate(getDate(docInfo.getCreationDate()));
        description.setModificationDate(getDate(docInfo.getModificationDate()));
        description.setApplication(docInfo.getCreator() != null ? docInfo.getCreator() : "");
        description.setProducer(docInfo.getProducer() != null ? docInfo.getProducer() : "");

        // Keys that PDFDocInfo reports as reserved are skipped, so only custom entries appear
        // here; a custom key with a null value is left out.
        for (String key : docInfo.getMetadataKeys()) {
            if (!PDFDocInfo.isNameReserved(key)) {
                String value = docInfo.getCustomMetadataValue(key);
                if (value == null) {
                    continue;
                }
                CustomDescriptionType customDescriptionType = new CustomDescriptionType();
                customDescriptionType.setKey(key);
                customDescriptionType.setValue(value);
                description.getCustom().add(customDescriptionType);
            }
        }

        informationType.setDescription(description);
    }

    /**
     * Get the type of interactive form
     *
     * @return the value of the type
     */
    private FormsFormatType getFormType() {
        FormsFormatType formsFormatType;
        // Maps the wrapper's form type onto the schema enum; any value not listed becomes NONE.
        switch (this.pdfDocument.getFormType()) {
            case ACRO_FORM:
                formsFormatType = FormsFormatType.ACRO_FORM;
                break;
            case STATIC_XFA:
                formsFormatType = FormsFormatType.STATIC_XFA;
                break;
            case DYNAMIC_XFA:
                formsFormatType = FormsFormatType.DYNAMIC_XFA;
                break;
            default:
                formsFormatType = FormsFormatType.NONE;
                break;
        }
        return formsFormatType;
    }

    /**
     * Add the general document information to the output container
     *
     * @throws IOException if a io exception occurred
     */
    private void addInformation() throws IOException {
        PDDocument pdDocument = this.pdfDocument.getDocument();

        InformationType informationType = new InformationType();
        // The catalog's key identifies the information section.
        informationType.setObjectKey(this.getObjectKey(pdDocument.getDocumentCatalog()));
        // The header version is a float, so version 1.7 is stored as "1.7".
        informationType.setVersion(String.valueOf(pdDocument.getVersion()));
        informationType.setFileSize(this.pdfDocument.getFileSize());
        informationType.setPages(pdDocument.getNumberOfPages());
        informationType.setLanguage((pdDocument.getDocumentCatalog().getLanguage() != null)
                ? pdDocument.getDocumentCatalog().getLanguage() : "");

        // PDFBox throws IllegalArgumentException for a PageLayout name it does not know; the catch
        // keeps SINGLE_PAGE in that case.
        PageLayoutType pageLayout = PageLayoutType.SINGLE_PAGE;
        PDDocumentCatalog catalog = pdDocument.getDocumentCatalog();
        try {
            if (catalog.getPageLayout() != null) {
                switch (catalog.getPageLayout()) {
                    case ONE_COLUMN:
                        pageLayout = PageLayoutType.ONE_COLUMN;
                        break;
                    case TWO_COLUMN_LEFT:
                        pageLayout = PageLayoutType.TWO_COLUMN_LEFT;
                        break;
                    case TWO_COLUMN_RIGHT:
                        pageLayout = PageLayoutType.TWO_COLUMN_RIGHT;
                        break;
                    case TWO_PAGE_LEFT:
                        pageLayout = PageLayoutType.TWO_PAGE_LEFT;
                        break;
                    case TWO_PAGE_RIGHT:
                        pageLayout = PageLayoutType.TWO_PAGE_RIGHT;
                        break;
                    case SINGLE_PAGE:
                    default:
                        break;
                }
            }
        } catch (IllegalArgumentException ignore) {
        }
        informationType.setPageLayout(pageLayout);

        // Page modes with no case here, like USE_NONE, report NONE.
        InitialViewType initialView = InitialViewType.NONE;
        if (catalog.getPageMode() != null) {
            switch (catalog.getPageMode()) {
                case USE_OUTLINES:
                    initialView = InitialViewType.OUTLINES;
                    break;
                case USE_THUMBS:
                    initialView = InitialViewType.THUMBNAILS;
                    break;
                case USE_NONE:
                default:
                    initialView = InitialViewType.NONE;
                    break;
                case FULL_SCREEN:
                    initialView = InitialViewType.FULLSCREEN;
                    break;
                case USE_OPTIONAL_CONTENT:
                    initialView = InitialViewType.LAYERS;
                    break;
                case USE_ATTACHMENTS:
                    initialView = InitialViewType.ATTACHMENTS;
                    break;
            }
        }
        informationType.setInitialView(initialView);

        MagnificationType magnification = MagnificationType.NONE;
        int magnificationZoom = 100;
        int initialPage = 1;
        // Initial page and magnification are read only when the open action is a GoTo; a plain
        // destination array or any other action keeps page 1 and magnification NONE at zoom 100.
        PDDestinationOrAction openAction = catalog.getOpenAction();
        if (openAction instanceof PDActionGoTo) {
            PDDestination destination = ((PDActionGoTo) openAction).getDestination();
            if (destination instanceof PDPageDestination) {
                // A page that cannot be found yields -1 from PDFBox and so an initial page of 0.
                initialPage = ((PDPageDestination) destination).retrievePageNumber() + 1; // PDFBox returns zero based page index
            }
            if (destination instanceof PDPageFitWidthDestination) {
                // A fit-width destination that fits the bounding box (FitBH) is reported as
                // FIT_VISIBLE; plain FitH is FIT_WIDTH.
                if (((PDPageFitWidthDestination) destination).fitBoundingBox()) {
                    magnification = MagnificationType.FIT_VISIBLE;
                } else {
                    magnification = MagnificationType.FIT_WIDTH;
                }
            } else if (destination instanceof PDPageFitHeightDestination) {
                magnification = MagnificationType.FIT_HEIGHT;
            } else if (destination instanceof PDPageFitDestination) {
                magnification = MagnificationType.FIT_PAGE;
            } else if (destination instanceof PDPageXYZDestination) {
                // An XYZ zoom of exactly 1 means actual size. A larger or smaller positive zoom is
                // stored as a percent, so 1.5 gives 150; zero or a missing zoom leaves NONE and
                // 100.
                if (((PDPageXYZDestination) destination).getZoom() == 1) {
                    magnification = MagnificationType.FIT_ACTUAL;
                } else if (((PDPageXYZDestination) destination).getZoom() > 0) {
                    magnification = MagnificationType.ZOOM;
                    magnificationZoom = Float.valueOf(((PDPageXYZDestination) destination).getZoom() * 100f).intValue();
                }
            }
        }
        informationType.setInitialPage(initialPage);
        informationType.setMagnification(magnification);
        informationType.setMagnificationZoom(magnificationZoom);
        informationType.setEncrypted(pdDocument.isEncrypted());
        informationType.setPortfolio(this.pdfDocument.isPortfolio());
        informationType.setFormType(this.getFormType());

        // The description and PDF/A entries are attached to the same information object before it
        // is stored on the root.
        this.addInformationDescription(informationType);
        this.addInformationPdfa(pdDocument.getDocumentCatalog().getMetadata(), informationType);

        PDDocMDPCertificationLevel signatureCertificationLevel = this.pdfDocument.getDocMDPCertificationLevel();
        // Certification levels are mapped one to one; anything else, including an unsigned
        // document, reports NONE.
        switch (signatureCertificationLevel) {
            case NO_CHANGES_ALLOWED:
                informationType.setDocMDP(DocMdpType.NO_CHANGES_ALLOWED);
                break;
            case FORM_FILLING_AND_SIGNATURES:
                informationType.setDocMDP(DocMdpType.FORM_FILLING_SIGNATURES);
                break;
            case FORM_FILLING_AND_SIGNATURES_AND_ANNOTATIONS:
                informationType.setDocMDP(DocMdpType.FORM_FILLING_SIGNATURES_ANNOTATIONS);
                break;
            default:
                informationType.setDocMDP(DocMdpType.NONE);
                break;
        }
        ViewerPreferencesType viewerPreferences = new ViewerPreferencesType();
        informationType.setViewerPreferences(viewerPreferences);

        PDFViewerPreferences preferences = this.pdfDocument.getViewerPreferences();
        if (preferences == null) {
            // When the document has no viewer preferences, an object built from the document
            // stands in, so the getters below run on it rather than on null.
            preferences = new PDFViewerPreferences(this.pdfDocument);
        }
        viewerPreferences.setHideToolbar(preferences.hideToolbar());
        viewerPreferences.setHideMenuBar(preferences.hideMenubar());
        viewerPreferences.setHideWindowUI(preferences.hideWindowUI());
        viewerPreferences.setFitWindow(preferences.fitWindow());
        viewerPreferences.setCenterWindow(preferences.centerWindow());
        viewerPreferences.setDisplayDocTitle(preferences.displayDocTitle());
        // Each enum getter below maps onto the schema with a fallback: NONE for page mode and
        // duplex, left-to-right for direction, crop box for view and print areas and clips, and
        // reader default for scaling and tray selection.
        switch (preferences.getNonFullScreenPageModeEnum()) {
            case OUTLINES:
                viewerPreferences.setNonFullScreenPageMode(NonFullScreenPageModeType.OUTLINES);
                break;
            case THUMBNAILS:
                viewerPreferences.setNonFullScreenPageMode(NonFullScreenPageModeType.THUMBNAILS);
                break;
            case OPTIONAL_CONTENTS:
                viewerPreferences.setNonFullScreenPageMode(NonFullScreenPageModeType.OPTIONAL_CONTENTS);
                break;
            default:
                viewerPreferences.setNonFullScreenPageMode(NonFullScreenPageModeType.NONE);
                break;
        }
        switch (preferences.getReadingDirectionEnum()) {
            case RIGHT_TO_LEFT:
                viewerPreferences.setTextDirection(TextDirectionType.RIGHT_TO_LEFT);
                break;
            default:
                viewerPreferences.setTextDirection(TextDirectionType.LEFT_TO_RIGHT);
                break;
        }
        switch (preferences.getViewAreaEnum()) {
            case ART_BOX:
                viewerPreferences.setViewArea(BoxSelectionType.ART_BOX);
                break;
            case TRIM_BOX:
                viewerPreferences.setViewArea(BoxSelectionType.TRIM_BOX);
                break;
            case BLEED_BOX:
                viewerPreferences.setViewArea(BoxSelectionType.BLEED_BOX);
                break;
            case MEDIA_BOX:
                viewerPreferences.setViewArea(BoxSelectionType.MEDIA_BOX);
                break;
            default:
                viewerPreferences.setViewArea(BoxSelectionType.CROP_BOX);
                break;
        }
        switch (preferences.getViewClipEnum()) {
            case ART_BOX:
                viewerPreferences.setViewClip(BoxSelectionType.ART_BOX);
                break;
            case TRIM_BOX:
                viewerPreferences.setViewClip(BoxSelectionType.TRIM_BOX);
                break;
            case BLEED_BOX:
                viewerPreferences.setViewClip(BoxSelectionType.BLEED_BOX);
                break;
            case MEDIA_BOX:
                viewerPreferences.setViewClip(BoxSelectionType.MEDIA_BOX);
                break;
            default:
                viewerPreferences.setViewClip(BoxSelectionType.CROP_BOX);
                break;
        }
        switch (preferences.getPrintAreaEnum()) {
            case ART_BOX:
                viewerPreferences.setPrintArea(BoxSelectionType.ART_BOX);
                break;
            case TRIM_BOX:
                viewerPreferences.setPrintArea(BoxSelectionType.TRIM_BOX);
                break;
            case BLEED_BOX:
                viewerPreferences.setPrintArea(BoxSelectionType.BLEED_BOX);
                break;
            case MEDIA_BOX:
                viewerPreferences.setPrintArea(BoxSelectionType.MEDIA_BOX);
                break;
            default:
                viewerPreferences.setPrintArea(BoxSelectionType.CROP_BOX);
                break;
        }
        switch (preferences.getPrintClipEnum()) {
            case ART_BOX:
                viewerPreferences.setPrintClip(BoxSelectionType.ART_BOX);
                break;
            case TRIM_BOX:
                viewerPreferences.setPrintClip(BoxSelectionType.TRIM_BOX);
                break;
            case BLEED_BOX:
                viewerPreferences.setPrintClip(BoxSelectionType.BLEED_BOX);
                break;
            case MEDIA_BOX:
                viewerPreferences.setPrintClip(BoxSelectionType.MEDIA_BOX);
                break;
            default:
                viewerPreferences.setPrintClip(BoxSelectionType.CROP_BOX);
                break;
        }
        switch (preferences.getPrintScalingEnum()) {
            case NO_PRINT_SCALING:
                viewerPreferences.setPrintScaling(PrintScaleType.NO_PRINT_SCALING);
                break;
            default:
                viewerPreferences.setPrintScaling(PrintScaleType.READER_DEFAULT);
                break;
        }
        switch (preferences.getDuplexEnum()) {
            case SIMPLEX:
                viewerPreferences.setDuplex(DuplexType.SIMPLEX);
                break;
            case DUPLEX_FLIP_SHORT_EDGE:
                viewerPreferences.setDuplex(DuplexType.DUPLEX_FLIP_SHORT_EDGE);
                break;
            case DUPLEX_FLIP_LONG_EDGE:
                viewerPreferences.setDuplex(DuplexType.DUPLEX_FLIP_LONG_EDGE);
                break;
            default:
                viewerPreferences.setDuplex(DuplexType.NONE);
                break;
        }
        switch (preferences.getPrintTraySelectionEnum()) {
            case BY_PDF_SIZE:
                viewerPreferences.setPrintTraySelection(PrintTraySelectionType.BY_PDF_SIZE);
                break;
            default:
                viewerPreferences.setPrintTraySelection(PrintTraySelectionType.READER_DEFAULT);
                break;
        }
        // The page range is passed on as the text the preferences give, and the copy count as
        // stored.
        viewerPreferences.setPrintPageRange(preferences.getPrintPageRangeString());
        viewerPreferences.setNumCopies(preferences.getNumCopies());

        // The information section is set last, after every part is filled, and before
        // addAttachments and getSignatures add their counts to it.
        this.documentType.setInformation(informationType);
    }

    /**
     * Get information about any signatures
     */
    private void getSignatures() {
        int signatureCount = 0;
        // Null signatures are skipped, and the signatures container is created only when the first
        // real signature appears.
        for(PDSignature pdSignature : this.pdfDocument.getSignatures()) {
            if (pdSignature == null) {
                continue;
            }

            if (this.documentType.getSignatures() == null) {
                documentType.setSignatures(new DocumentType.Signatures());
            }

            SignatureType signatureType = this.convertIntoSignatureType(pdSignature);
            this.documentType.getSignatures().getSignature().add(signatureType);

            signatureCount++;
        }

        // The count goes into the information section only if addInformation has already set it,
        // as extract ensures.
        if (this.documentType.isSetInformation()) {
            this.documentType.getInformation().setSignatures(signatureCount);
        }
    }

    /**
     * Add all folders from portfolio to the root of the information tree
     *
     * @throws ResultException if something went wrong
     */
    private void addFolders() throws ResultException {
        // Only portfolios have folders; any other document adds no folders section.
        if (!this.pdfDocument.isPortfolio()) {
            return;
        }

        PDFCollection pdfCollection = this.pdfDocument.getPortfolio();
        if (pdfCollection == null) {
            return;
        }

        // The folders container is attached before the folder list is checked, so a portfolio with
        // no folders still gets one that can name its initial file.
        DocumentType.Folders folders = new DocumentType.Folders();
        this.documentType.setFolders(folders);

        PDFCollectionFolders pdfCollectionFolders = pdfCollection.getFolders();
        List<PDFCollectionFolder> listOfFolders = pdfCollectionFolders.getFolders();

        // Attach info about initial file
        if (this.pdfDocument.isPortfolio()) {
            // Finds the attachment that the collection names as its initial document and records
            // the key of its file specification.
            String initialDocument = pdfCollection.getInitialDocument();
            if (initialDocument != null) {
                for (PDFAttachment attachment : this.pdfDocument.getAttachments()) {
                    int folderID = attachment.getFolderID();
                    String fileID = attachment.getFileID();

                    // An attachment in a folder is named with the folder number in angle brackets
                    // before its file ID, so folder 3 and file ID "7" give "<3>7"; a top-level
                    // attachment uses its file ID alone.
                    String id = (attachment.getFolderID() > 0) ? String.format("<%d>%s", folderID, fileID) : attachment.getFileID();
                    // Attachments without a file ID cannot match and are skipped; the loop stops
                    // at the first match.
                    if (id == null) {
                        continue;
                    }
                    if (id.equals(initialDocument)) {
                        folders.setInitialFile(this.getObjectKey(attachment.getFileSpecification()));
                        break;
                    }
                }
            }
        }

        // With no folders the section keeps only the initial file, if one was found.
        if (listOfFolders.isEmpty()) {
            // Empty, leave!
            return;
        }

        // Process folders
        for (PDFCollectionFolder folder : listOfFolders) {
            // Each folder's ID, name, path and dates are copied; missing dates become empty
            // strings through getDate.
            FolderType folderType = new FolderType();

            folderType.setId(folder.getID());
            folderType.setName(folder.getName());
            folderType.setPath(folder.getPath());
            folderType.setCreationDate(getDate(folder.getCreationDate()));
            folderType.setModificationDate(getDate(folder.getModificationDate()));

            folders.getFolder().add(folderType);
        }
    }

    /**
     * Do the extraction job
     *
     * @throws ResultException if something went wrong
     */
    @Override
    public void extract() throws ResultException {
        // The order matters: addInformation must come first so the attachment and signature totals
        // have a section to go into, and addForm and addPages both add annotations, form widgets
        // going inside the form and page annotations into the annotations section.
        try {
            this.addInformation();
            this.addSecurity();
            this.addForm();
            this.addAttachments();
            this.addPages();
            this.getSignatures();
            this.addFolders();
        } catch (NullPointerException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.UNKNOWN_EXCEPTION, ex));
        } catch (IOException ex) {
            // IOException from any step becomes TOOLBOX_EXTRACTION_UNABLE_TO_BUILD_XML_CONTENT.
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_EXTRACTION_UNABLE_TO_BUILD_XML_CONTENT, ex));
        } catch (ClassCastException | IllegalArgumentException | IllegalStateException ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.PDF_CORRUPTED_DOCUMENT, ex));
        }
    }


    /**
     * Try to get the background specifications
     *
     * @param page New background params will be enclosed in this page
     * @param pageNumber         Number of this page
     * @param backgrounds        Further information must be added to this object
     * @throws ResultException if something went wrong
     */
    private void addBackgrounds(PDPage page, int pageNumber, DocumentType.Backgrounds backgrounds)
            throws ResultException {

        // Pages whose Background has no AdobeComponents data add nothing.
        Background background = new Background(page);
        if (background.getAdobeComponents() == null) {
            return;
        }

        BackgroundContentType backgroundContentType = new BackgroundContentType();
        // Visibility, printing and whether the background is an image are copied as Background
        // reports them.
        backgroundContentType.setObjectKey(this.getObjectKey(background.getCOSObject()));
        backgroundContentType.setPage(pageNumber);
        backgroundContentType.setOnscreen(background.isVisible());
        backgroundContentType.setOnprint(background.isPrintable());
        backgroundContentType.setIsImage(background.isImageBackground());

        // The position is copied as lower-left corner plus width and height, the same convention
        // as getRectangleType.
        RectangleType bounds = new RectangleType();
        bounds.setX(background.getPosition().getLowerLeftX());
        bounds.setY(background.getPosition().getLowerLeftY());
        bounds.setWidth(background.getPosition().getWidth());
        bounds.setHeight(background.getPosition().getHeight());
        backgroundContentType.setBounds(bounds);

        if (background.getPieceInfo() != null) {
            BackgroundContentType.PieceInfo pieceInfo = new BackgroundContentType.PieceInfo();
            // A negative scale marks relative scaling; the sign is turned into the flag and the
            // magnitude is stored, so -0.5 gives relative scaling at 0.5. Opacity is likewise
            // stored without its sign.
            pieceInfo.setAbsoluteScaling(background.getScale() >= 0);
            pieceInfo.setScale(Math.abs(background.getScale()));
            pieceInfo.setRotation(background.getRotationAngle());
            pieceInfo.setOpacity(Math.abs(background.getOpacity()));
            pieceInfo.setColor(background.getColor());
            pieceInfo.setAlignment(background.getAlignment());
            pieceInfo.setUnit(background.getUnit());
            float[] offsets = background.getOffsets();
            // An offset equal to zero is passed through Math.abs so that -0.0 is stored as 0.0;
            // non-zero offsets keep their sign.
            pieceInfo.setHorizOffset(offsets[0] == 0 ? Math.abs(offsets[0]) : offsets[0]);
            pieceInfo.setVertOffset(offsets[1] == 0 ? Math.abs(offsets[1]) : offsets[1]);
            backgroundContentType.setPieceInfo(pieceInfo);
        }
        backgrounds.getBackground().add(backgroundContentType);
    }

    /**
     * Try to get the header and footer specifications
     *
     * @param page New header and footer params will be enclosed in this page
     * @param pageNumber         Number of this page
     * @param headersFooters     Further information must be added to this object
     * @throws ResultException if something went wrong
     */
    private void addHeaderFooter(PDPage page, int pageNumber, DocumentType.HeadersFooters headersFooters)
            throws ResultException {

        // Same gate as backgrounds: a page whose HeaderFooter has no AdobeComponents data adds no
        // entry.
        HeaderFooter headerFooter = new HeaderFooter(page);
        if (headerFooter.getAdobeComponents() == null) {
            return;
        }

        // Colour, font, margins and the three header and three footer texts are copied as
        // HeaderFooter reports them.
        HeaderFooterType headerFooterType = new HeaderFooterType();
        headerFooterType.setObjectKey(this.getObjectKey(headerFooter.getCOSObject()));
        headerFooterType.setPage(pageNumber);
        headerFooterType.setColor(headerFooter.getColor());

        FontType fontType = new FontType();
        fontType.setName(headerFooter.getFontName());
        fontType.setSize(headerFooter.getFontSize());
        fontType.setUnderline(headerFooter.isFontUnderline());
        headerFooterType.setFont(fontType);

        MarginType marginType = new MarginType();
        marginType.setTop(headerFooter.getTopMargin());
        marginType.setRight(headerFooter.getRightMargin());
        marginType.setBottom(headerFooter.getBottomMargin());
        marginType.setLeft(headerFooter.getLeftMargin());
        headerFooterType.setMargin(marginType);

        HeaderFooterType.Header header = new HeaderFooterType.Header();
        header.setLeft(headerFooter.getLeftHeader());
        header.setCenter(headerFooter.getCenterHeader());
        header.setRight(headerFooter.getRightHeader());
        headerFooterType.setHeader(header);

        HeaderFooterType.Footer footer = new HeaderFooterType.Footer();
        footer.setLeft(headerFooter.getLeftFooter());
        footer.setCenter(headerFooter.getCenterFooter());
        footer.setRight(headerFooter.getRightFooter());
        headerFooterType.setFooter(footer);

        headersFooters.getHeaderFooter().add(headerFooterType);
    }

    /**
     * Try to get the transition specifications
     *
     * @param page       New page transition params will be enclosed in this page
     * @param pageNumber Number of this page
     * @param transitions Further information must be added to this object
     */
    private void addTransitions(@NotNull PDPage page, int pageNumber, DocumentType.Transitions transitions) {
        // Pages without a transition dictionary add nothing.
        PDTransition transition = page.getTransition();
        if (transition == null) {
            return;
        }

        TransitionType transitionType = new TransitionType();
        transitionType.setObjectKey(this.getObjectKey(transition.getCOSObject()));
        transitionType.setFlyAreaOpaque(transition.isFlyAreaOpaque());
        transitionType.setDuration(transition.getDuration());
        transitionType.setPage(pageNumber);
        transitionType.setFlyScale(transition.getFlyScale());

        // Only an integer direction is mapped: 0, 90, 180, 270 and 315 degrees each have a value,
        // any other integer or a non-integer entry such as a name gives NONE.
        COSBase direction = transition.getDirection();
        if (direction instanceof COSInteger) {
            int intDirection = ((COSInteger) direction).intValue();
            switch (intDirection) {
                case 0:
                    transitionType.setDirection(TransitionDirection.LEFT_TO_RIGHT);
                    break;
                case 90:
                    transitionType.setDirection(TransitionDirection.BOTTOM_TO_TOP);
                    break;
                case 180:
                    transitionType.setDirection(TransitionDirection.RIGHT_TO_LEFT);
                    break;
                case 270:
                    transitionType.setDirection(TransitionDirection.TOP_TO_BOTTOM);
                    break;
                case 315:
                    transitionType.setDirection(TransitionDirection.TOP_LEFT_TO_BOTTOM_RIGHT);
                    break;
                default:
                    transitionType.setDirection(TransitionDirection.NONE);
                    break;
            }
        } else {
            transitionType.setDirection(TransitionDirection.NONE);
        }

        // Styles are matched by exact name; "R" (a plain replace) and any unknown style report
        // NONE.
        switch (transition.getStyle()) {
            case "Box":
                transitionType.setStyle(TransitionStyleType.BOX);
                break;
            case "Fly":
                transitionType.setStyle(TransitionStyleType.FLY);
                break;
            case "Fade":
                transitionType.setStyle(TransitionStyleType.FADE);
                break;
            case "Push":
                transitionType.setStyle(TransitionStyleType.PUSH);
                break;
            case "Wipe":
                transitionType.setStyle(TransitionStyleType.WIPE);
                break;
            case "Cover":
                transitionType.setStyle(TransitionStyleType.COVER);
                break;
            case "Split":
                transitionType.setStyle(TransitionStyleType.SPLIT);
                break;
            case "Glitter":
                transitionType.setStyle(TransitionStyleType.GLITTER);
                break;
            case "Uncover":
                transitionType.setStyle(TransitionStyleType.UNCOVER);
                break;
            case "Dissolve":
                transitionType.setStyle(TransitionStyleType.DISSOLVE);
                break;
            case "Blinds":
                transitionType.setStyle(TransitionStyleType.BLINDS);
                break;
            case "R":
            default:
                transitionType.setStyle(TransitionStyleType.NONE);
                break;
        }
        transitions.getTransition().add(transitionType);
    }

    /**
     * Convert the current document information into a xml string
     *
     * @return The document in xml format
     * @throws ResultException if something went wrong
     */
    @Override
    public @NotNull String toXml() throws ResultException {
        // Serializes the whole root as it stands, so it reflects extract only if extract has run.
        return ParameterSetHelper.toXML(this.documentType, DocumentType.class);
    }

    /**
     * Wraps the root under a "document" key and omits null values, so unset sections such as a
     * missing form or empty collectors do not appear in the JSON.
     */
    @Override
    public @NotNull String toJson() throws ResultException {
        return ParameterSetHelper.toJson(ParameterSetHelper.wrapObject("document", this.documentType), false,
                JsonInclude.Include.NON_NULL, ParameterSetHelper.VISIBILITY_CHECKER_FIELDS);
    }
}
