/*
 * Runs one of three form actions on a PDF, chosen from the toolbox forms parameters: exporting the
 * form data to the output file as XML, FDF, XFDF or XDP, importing data in one of those formats
 * into AcroForm or XFA fields, or flattening the fields. processOperation wraps the catalog's
 * AcroForm and rejects documents whose form type is NO_FORM. It then stores the mode and its
 * parameter block in two fields, which processFormsOperation, exportData and importData read, so
 * it must run before them. Export clears the update flag. Import and flatten set it only after
 * they succeed.
 */
package net.mimefen.server.worker.toolbox;

import jakarta.ws.rs.core.MediaType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.FormsBaseType;
import net.mimefen.parameter.schema.operation.FormsExportType;
import net.mimefen.parameter.schema.operation.FormsFormatType;
import net.mimefen.parameter.schema.operation.FormsImportType;
import net.mimefen.parameter.schema.operation.FormsType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.sub.PDFAcroForm;
import net.mimefen.pdf.types.PDFFormType;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.forms.XFAImport;
import net.mimefen.server.worker.toolbox.forms.XMLExport;
import net.mimefen.server.worker.toolbox.forms.XMLImport;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.common.filespecification.PDFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDSimpleFileSpecification;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.fdf.FDFField;
import org.jetbrains.annotations.NotNull;
import org.xml.sax.InputSource;

/**
 * Extract and import forms.
 *
 * <br>
 * This operation allows to export the form data in the following
 * document formats:
 * <ul>
 *     <li>XML</li>
 *     <li>FDF</li>
 *     <li>XFDF</li>
 *     <li>XDP</li>
 * </ul>
 * It is also possible to import data using the following formats:
 * <ul>
 *     <li>XML</li>
 *     <li>FDF</li>
 *     <li>XFDF</li>
 *     <li>XDP</li>
 * </ul>
 *
 * <br>
 * You may apply the import at first on the documents and flatten them afterwards
 * in a dedicated operation. It would also be possible to set the
 * flatten parameter on the import parameters as well.
 */
public class FormsOperation extends AbstractOperation {

    /**
     * Set only by processOperation and read by the switch in processFormsOperation.
     */
    private FormsMode formsMode;
    /**
     * Holds the export, import or flatten block that matches formsMode, so the casts to
     * FormsExportType and FormsImportType hold only in their own mode.
     */
    private FormsBaseType formsBaseType;

    FormsOperation(@NotNull OperationData operationData) {
        super(operationData);
    }

    /**
     * Checks flatten before import, so a parameter set with both reports EDITING_CONTENT, and
     * anything else, export included, reports READING.
     */
    @Override
    @NotNull
    public Settings.Intention determineIntention() {
        FormsType formsType = getParameterSet().getToolbox().getForms();
        if (formsType.isSetFlatten()) {
            return Settings.Intention.EDITING_CONTENT;
        } else if (formsType.isSetImport()) {
            return Settings.Intention.FILLING_IN_FORMS;
        } else {
            return Settings.Intention.READING;
        }
    }

    @Override
    public void consoleMessage(boolean isStart, int jobId) {
        // Only the start of a job is logged; the end call does nothing.
        if (isStart) {
            LOGGER.info("Job {} - " + "processing PDF form document", jobId);
        }
    }

    /**
     * Logs each top-level FDF field's partial name and value at debug level, writing "null" for a
     * missing value. A field whose value read throws IOException is logged and skipped, so the
     * loop still covers the remaining fields. Called only from the FDF import branch and only when
     * debug is enabled.
     */
    private void dumpFDFFields(@NotNull FDFDocument fdfDocument) {
        for (FDFField fdfField: fdfDocument.getCatalog().getFDF().getFields()) {
            try {
                LOGGER.debug("   {}FDFField: {}={}",
                        debugPrefix,
                        fdfField.getPartialFieldName(),
                        fdfField.getValue() == null ? "null" : fdfField.getValue().toString());
            } catch (IOException ex) {
                LOGGER.debug("", ex);
            }
        }
    }

    /**
     * Writes the form data in the requested format to the operation's output file and records that
     * format on the billing entry. A form type that does not fit the format returns an error
     * result before anything is written. An IOException from exporting, saving or writing becomes
     * TOOLBOX_FORMS_UNABLE_TO_EXTRACT_CONTENT.
     */
    @NotNull
    private Result exportData(@NotNull PDFDocument pdfDocument, @NotNull PDFAcroForm pdfAcroForm)
            throws ResultException {
        // Export does not change the PDF, so the flag is cleared before any branch. The early
        // error returns also leave it false.
        setUpdatePdfDocument(false);
        // An empty-named octet-stream format that stays only if the switch reaches its default
        // case.
        BillingFileFormat billingEntryFileFormat = new BillingFileFormat("", MediaType.APPLICATION_OCTET_STREAM_TYPE);
        FormsFormatType formsFileFormat = ((FormsExportType) formsBaseType).getFormat();
        LOGGER.debug("   {}Export format: {}", debugPrefix, formsFileFormat);

        try {
            switch (formsFileFormat) {
                case XML: {
                    XMLExport xmlExport = new XMLExport(pdfAcroForm);
                    // Only AcroForms provide an FDF dictionary to XMLExport; for XFA forms
                    // createXML runs without one.
                    if (pdfAcroForm.getFormType().equals(PDFFormType.ACRO_FORM)) {
                        try (FDFDocument fdfDocument = pdfAcroForm.getForm().exportFDF()) {
                            xmlExport.setFdfDictionary(fdfDocument.getCatalog().getFDF());
                        }
                    }
                    String xml = xmlExport.createXML(PDFAcroForm.DataFormat.XML);
                    LOGGER.debug("   {}Created XML:\n{}", debugPrefix, xml);
                    FileUtils.writeStringToFile(getOperationData().getOutputFile(), xml, StandardCharsets.UTF_8);
                    billingEntryFileFormat = BillingFileFormat.XML;
                    LOGGER.debug("   {}XML export finished", debugPrefix);
                    break;
                }
                case FDF:
                case XFDF: {
                    // FDF and XFDF are built from AcroForm fields, so XFA forms get
                    // TOOLBOX_FORMS_NO_ACROFORM.
                    if (!pdfAcroForm.getFormType().equals(PDFFormType.ACRO_FORM)) {
                        return Result.build(Error.TOOLBOX_FORMS_NO_ACROFORM);
                    }
                    PDSimpleFileSpecification specification = new PDSimpleFileSpecification();
                    // The FDF's file specification names the PDF: the configured fdfFileName, or
                    // when that is empty the source file's name, for example "form.pdf".
                    String fileName = ((FormsExportType)formsBaseType).getFdfFileName();
                    ((PDFileSpecification) specification)
                            .setFile(fileName.isEmpty() ? pdfDocument.getSourceFile().getName(): fileName);
                    try (FDFDocument fdfDocument = pdfAcroForm.getForm().exportFDF()) {
                        fdfDocument.getCatalog().getFDF().setFile(specification);
                        // FDF is saved in memory as binary and written byte for byte; XFDF is
                        // rendered as text by XMLExport from the same FDF dictionary.
                        if (formsFileFormat.equals(FormsFormatType.FDF)) {
                            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                                fdfDocument.save(byteArrayOutputStream);
                                // The FDF bytes are written as they are; the String is only for the log.
                                final String fdfContent = byteArrayOutputStream.toString();
                                FileUtils.writeByteArrayToFile(getOperationData().getOutputFile(),
                                        byteArrayOutputStream.toByteArray());
                                LOGGER.debug("   {}FDF export content:\n{}", debugPrefix, fdfContent);
                            }
                        } else {
                            XMLExport xmlExport = new XMLExport(pdfAcroForm);
                            xmlExport.setFdfDictionary(fdfDocument.getCatalog().getFDF());
                            final String xmlContent = xmlExport.createXML(PDFAcroForm.DataFormat.XFDF);
                            LOGGER.debug("   {}Created XML:\n{}", debugPrefix, xmlContent);
                            FileUtils.writeStringToFile(getOperationData().getOutputFile(), xmlContent, StandardCharsets.UTF_8);
                        }
                    }
                    // This line is reached only for FDF or XFDF, so anything other than XFDF is
                    // billed as PDF_FDF.
                    billingEntryFileFormat = formsFileFormat.equals(FormsFormatType.XFDF) ?
                            BillingFileFormat.PDF_XFDF : BillingFileFormat.PDF_FDF;
                    LOGGER.debug("   {}FDF export finished", debugPrefix);
                    break;
                }
                case XDP: {
                    // XDP needs a static or dynamic XFA form; a plain AcroForm gets
                    // TOOLBOX_FORMS_NO_XFA.
                    if (!pdfAcroForm.getFormType().equals(PDFFormType.STATIC_XFA) &&
                            !pdfAcroForm.getFormType().equals(PDFFormType.DYNAMIC_XFA)) {
                        return Result.build(Error.TOOLBOX_FORMS_NO_XFA);
                    }
                    XMLExport xmlExport = new XMLExport(pdfAcroForm);
                    // XDP has no XML declaration, so it is written as UTF-8, like XML and XFDF.
                    FileUtils.writeStringToFile(getOperationData().getOutputFile(), xmlExport.createXDP(),
                            StandardCharsets.UTF_8);
                    billingEntryFileFormat = BillingFileFormat.PDF_XDP;
                    LOGGER.debug("   {}XDP export finished", debugPrefix);
                    break;
                }
                default:
                    break;
            }
            // The billing entry is optional; when it is null, the format is not recorded.
            if (getOperationData().getBillingEntry() != null) {
                getOperationData().getBillingEntry().setTargetFormatName(billingEntryFileFormat);
            }
            return Result.SUCCESS;
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_FORMS_UNABLE_TO_EXTRACT_CONTENT, ex);
        }
    }

    /**
     * Loads the import data named in the parameters, fetched with the parameter set's HTTP
     * options, and passes it to the importer for its format. Errors from the importers are
     * returned as they are. The update flag is set to true only when the switch finishes without
     * an early return.
     */
    @NotNull
    private Result importData(@NotNull PDFDocument pdfDocument, @NotNull PDFAcroForm pdfAcroForm)
            throws ResultException {
        FormsImportType formsImportType = (FormsImportType) formsBaseType;

        // With no data value, the import fails before anything is fetched.
        if (!formsImportType.getData().isSetValue()) {
            return Result.build(Error.TOOLBOX_FORMS_NO_DATA_FOR_IMPORT);
        }

        FormsFormatType formsFileFormat = formsImportType.getFormat();
        // The whole import document is held in memory, and one stream over it is used by whichever
        // branch runs.
        byte[] formsBytes = ParameterSetHelper.getFileData(formsImportType.getData(), getParameterSet().getHttpOptions()).toByte();
        // The guard keeps the full document from being turned into a String unless debug logging
        // is on.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("   {}Import format: {}", debugPrefix, formsFileFormat);
            LOGGER.debug("   {}Loaded document:\n{}", debugPrefix, new String(formsBytes));
        }
        try (InputStream inputStream = new ByteArrayInputStream(formsBytes)) {
            switch (formsFileFormat) {
                case XML: {
                    // XML is imported through XMLImport when the form is an AcroForm. Any other
                    // form type goes to XFAImport with the XML format, since NO_FORM was already
                    // rejected. After an AcroForm import, refreshAppearances regenerates the
                    // widget appearances so that the new values are shown.
                    if (pdfAcroForm.getFormType().equals(PDFFormType.ACRO_FORM)) {
                        XMLImport xmlImport = new XMLImport(pdfAcroForm);
                        Result result =
                                xmlImport.importXmlIntoAcroForm(
                                        PDFAcroForm.DataFormat.XML, new InputSource(inputStream));
                        if (result.isError()) {
                            return result;
                        }
                        pdfAcroForm.getForm().refreshAppearances();
                    } else {
                        XFAImport xfaImport =
                                new XFAImport(
                                        pdfDocument,
                                        new InputSource(inputStream),
                                        formsFileFormat);
                        Result result = xfaImport.process(pdfAcroForm);
                        if (result.isError()) {
                            return result;
                        }
                    }
                    LOGGER.debug("   {}XML document imported", debugPrefix);
                    break;
                }
                case FDF: {
                    if (!pdfAcroForm.getFormType().equals(PDFFormType.ACRO_FORM)) {
                        return Result.build(Error.TOOLBOX_FORMS_NO_ACROFORM);
                    }
                    // Any IOException in this block, whether from loading, importing or
                    // refreshing, returns TOOLBOX_FORMS_UNABLE_TO_IMPORT_CONTENT without the
                    // exception attached.
                    try (FDFDocument fdfDocument = FDFDocument.load(inputStream)) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("   {}FDF document loaded", debugPrefix);
                            dumpFDFFields(fdfDocument);
                        }
                        pdfAcroForm.getForm().importFDF(fdfDocument);
                        pdfAcroForm.getForm().refreshAppearances();
                        LOGGER.debug("   {}FDF document imported", debugPrefix);
                    } catch (IOException ex) {
                        LOGGER.debug("   Unable to load FDF document");
                        return Result.build(Error.TOOLBOX_FORMS_UNABLE_TO_IMPORT_CONTENT);
                    }
                    break;
                }
                case XFDF: {
                    // XFDF is imported only into AcroForm fields, as with FDF.
                    if (!pdfAcroForm.getFormType().equals(PDFFormType.ACRO_FORM)) {
                        return Result.build(Error.TOOLBOX_FORMS_NO_ACROFORM);
                    }
                    XMLImport xmlImport = new XMLImport(pdfAcroForm);
                    Result result =
                            xmlImport.importXmlIntoAcroForm(
                                    PDFAcroForm.DataFormat.XFDF, new InputSource(inputStream));
                    if (result.isError()) {
                        return result;
                    } else {
                        pdfAcroForm.getForm().refreshAppearances();
                        LOGGER.debug("   {}FDF document imported", debugPrefix);
                    }
                    break;
                }
                case XDP: {
                    // XDP is imported only into static or dynamic XFA forms.
                    if (!pdfAcroForm.getFormType().equals(PDFFormType.STATIC_XFA) &&
                            !pdfAcroForm.getFormType().equals(PDFFormType.DYNAMIC_XFA)) {
                        return Result.build(Error.TOOLBOX_FORMS_NO_XFA);
                    }
                    XFAImport xfaImport =
                            new XFAImport(
                                    pdfDocument,
                                    new InputSource(inputStream),
                                    formsFileFormat);
                    Result result = xfaImport.process(pdfAcroForm);
                    if (result.isError()) {
                        return result;
                    } else {
                        LOGGER.debug("   {}XDP document imported", debugPrefix);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (IOException ex) {
            return Result.build(Error.TOOLBOX_FORMS_UNABLE_TO_IMPORT_CONTENT, ex);
        } catch (IllegalArgumentException ex) {
            // This catch covers every format branch; the exception is reported as an invalid field
            // value.
            LOGGER.debug("   Unable to load FDF document - invalid argument.");
            return Result.build(Error.TOOLBOX_FORMS_INVALID_FIELD_VALUE, ex);
        }

        // Reached only when no branch returned early.
        setUpdatePdfDocument(true);
        return Result.SUCCESS;
    }

    /**
     * Dispatches on formsMode and turns a ResultException thrown by exportData or importData into
     * its result.
     */
    @NotNull
    private Result processFormsOperation(@NotNull PDFDocument pdfDocument, @NotNull PDFAcroForm pdfAcroForm) {

        try {
            switch (formsMode) {
                case EXPORT:
                    LOGGER.debug("{}Forms export", debugPrefix);
                    return exportData(pdfDocument, pdfAcroForm);
                case IMPORT: {
                    LOGGER.debug("{}Forms import", debugPrefix);
                    Result result = importData(pdfDocument, pdfAcroForm);
                    if (result.isSuccess()) {
                        // Flattening after an import runs only when the import succeeded and the
                        // import block asks for it. A flatten error is returned, although
                        // importData has already set the update flag to true.
                        boolean flattenFields = ((FormsImportType)formsBaseType).isFlatten();
                        if (flattenFields) {
                            LOGGER.debug("{}Flatten fields (after forms import)", debugPrefix);
                            result = pdfAcroForm.flattenFields();
                            if (result.isSuccess()) {
                                setUpdatePdfDocument(true);
                            }
                            return result;
                        }
                    }
                    return result;
                }
                // Flatten mode uses no data from its parameter block; the flag is set only when
                // flattening succeeds.
                case FLATTEN_FIELDS: {
                    LOGGER.debug("{}Flatten fields", debugPrefix);
                    final Result result = pdfAcroForm.flattenFields();
                    if (result.isSuccess()) {
                        setUpdatePdfDocument(true);
                    }
                    return result;
                }
                default:
                    break;
            }
            // Reached only through the default case, which an unexpected mode value would hit.
            return Result.build(Error.TOOLBOX_FORMS_UNKNOWN_MODE);
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }


    /**
     * Checks export first, then import, then flatten, so when several blocks are set, export wins.
     * When none is set, the result is TOOLBOX_FORMS_UNKNOWN_TYPE. The mode fields are assigned
     * here before dispatch.
     */
    @Override
    @NotNull
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        PDFAcroForm pdfAcroForm = new PDFAcroForm(pdfDocument.getDocument().getDocumentCatalog().getAcroForm());
        pdfAcroForm.setDebugPrefix(this.debugPrefix);
        if (pdfAcroForm.getFormType().equals(PDFFormType.NO_FORM)) {
            return Result.build(Error.TOOLBOX_FORMS_NOT_A_FORM);
        }
        FormsType formsParameter = getParameterSet().getToolbox().getForms();
        if (formsParameter.isSetExport()) {
            formsMode = FormsMode.EXPORT;
            formsBaseType = formsParameter.getExport();
        } else if (formsParameter.isSetImport()) {
            formsMode = FormsMode.IMPORT;
            formsBaseType = formsParameter.getImport();
        } else if (formsParameter.isSetFlatten()) {
            formsMode = FormsMode.FLATTEN_FIELDS;
            formsBaseType = formsParameter.getFlatten();
        } else {
            return Result.build(Error.TOOLBOX_FORMS_UNKNOWN_TYPE);
        }
        return processFormsOperation(pdfDocument, pdfAcroForm);
    }


    /**
     * One value for each parameter block; processOperation picks the value and
     * processFormsOperation switches on it.
     */
    enum FormsMode {
        FLATTEN_FIELDS,
        IMPORT,
        EXPORT
    }

}
