package net.mimefen.server.worker.converter.transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.ConverterTransformType;
import net.mimefen.parameter.schema.operation.XRechnungType;
import net.mimefen.parameter.schema.operation.XslTransformationFileType;
import net.mimefen.pdf.attachment.PDFAttachment;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.file.WorkerDirectory;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.xml.xsd.InvoiceFormatType;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies the XRechnung visualization to an XML invoice: the XSLT stylesheets of the request (or the server's
 * default layout, RESOURCES/xrechnung/visualization.xsl), one after the other, turn the invoice into an HTML page.
 * The invoice itself is added to the attachment list, so that it is embedded in the PDF made of the page.
 */
public class XSLTTransformer {

    private static final Logger LOGGER = LoggerFactory.getLogger(XSLTTransformer.class);

    /**
     * Default layout, in the resources folder
     */
    private static final String DEFAULT_VISUALIZATION = "xrechnung/visualization.xsl";

    @NotNull
    private final WorkerDirectory workerDirectory;
    @NotNull
    private final Configuration configuration;
    @NotNull
    private final List<PDFAttachment> attachments;
    private boolean copyOutputToSource = false;

    /**
     * @param workerDirectory working folder of the job
     * @param configuration   configuration
     * @param attachments     list the invoice is added to, for embedding into the PDF
     */
    public XSLTTransformer(@NotNull WorkerDirectory workerDirectory, @NotNull Configuration configuration,
                           @NotNull List<PDFAttachment> attachments) {
        this.workerDirectory = workerDirectory;
        this.configuration = configuration;
        this.attachments = attachments;
    }

    /**
     * @param copyOutputToSource true = the HTML page replaces the source file after the transformation
     */
    public void setCopyOutputToSource(boolean copyOutputToSource) {
        this.copyOutputToSource = copyOutputToSource;
    }

    /**
     * Transform the XML source file into an HTML page
     *
     * @param transform    transformation of the request
     * @param sourceFile   XML invoice
     * @param targetFile   file the HTML page is written to
     * @param parameterSet parameters
     * @return result of the transformation
     */
    @NotNull
    public Result process(@NotNull ConverterTransformType transform, @NotNull File sourceFile,
                          @NotNull File targetFile, @NotNull ParameterSet parameterSet) {
        // XRechnung is the only transformation handled.
        if (!transform.isSetXRechnung()) {
            return Result.build(Error.CONVERTER_TRANSFORMATION_UNKNOWN);
        }
        // The invoice format is detected before any stylesheet runs, so XML that is not a known
        // invoice is rejected early.
        InvoiceFormatType invoiceFormat = FileHelper.detectXmlInvoiceFormat(sourceFile);
        if (invoiceFormat == null) {
            return Result.build(Error.CONVERTER_TRANSFORMATION_XRECHNUNG_UNKNOWN_FORMAT);
        }
        LOGGER.debug("XRechnung visualization of a {} invoice", invoiceFormat);

        try {
            List<File> stylesheets = prepareStylesheets(transform.getXRechnung(), parameterSet);
            // Each stylesheet reads the output of the one before. With a.xsl and b.xsl, the source
            // goes through a.xsl to a temp file, then through b.xsl to a second temp file, which
            // is copied to the target.
            File input = sourceFile;
            for (File stylesheet : stylesheets) {
                File output = workerDirectory.createTempFile(".html");
                transform(stylesheet, input, output);
                input = output;
            }
            FileUtils.copyFile(input, targetFile);

            PDFAttachment invoice = new PDFAttachment(invoiceFormat.equals(InvoiceFormatType.CIUS_XRECHNUNG)
                    ? "xrechnung.xml" : "invoice.xml");
            // The attachment holds the source bytes read here, before copyOutputToSource below may
            // overwrite the source with HTML.
            invoice.setData(FileUtils.readFileToByteArray(sourceFile));
            invoice.setMimeType("text/xml");
            attachments.add(invoice);

            // This must stay after the invoice is read into the attachment.
            if (copyOutputToSource) {
                FileUtils.copyFile(targetFile, sourceFile);
            }
            return Result.SUCCESS;
        } catch (ResultException ex) {
            return ex.getResult();
        } catch (IOException ex) {
            return Result.build(Error.CONVERTER_TRANSFORMATION_FAILURE, ex);
        }
    }

    /**
     * Write the visualization files of the request into a folder of their own, so that stylesheets can include
     * each other and their resources by name
     *
     * @return the XSLT stylesheets in the order of the request, or the default layout if the request has none
     */
    @NotNull
    private List<File> prepareStylesheets(@NotNull XRechnungType xRechnung, @NotNull ParameterSet parameterSet)
            throws ResultException {
        List<File> stylesheets = new ArrayList<>();
        // Without visualization files in the request, the server's default layout is used.
        if (!xRechnung.isSetVisualization() || !xRechnung.getVisualization().isSetFile()) {
            File defaultLayout = new File(configuration.getDirectories().getDirectoryFile(DirectoryName.RESOURCES),
                    DEFAULT_VISUALIZATION);
            // A missing default layout is reported with its full path.
            if (!defaultLayout.isFile()) {
                throw new ResultException(Result.build(Error.CONVERTER_TRANSFORMATION_RESOURCE_ERROR)
                        .addMessage(defaultLayout.getAbsolutePath()));
            }
            stylesheets.add(defaultLayout);
            return stylesheets;
        }

        // A fresh name in the worker directory becomes the folder for the files of the request.
        File folder = workerDirectory.createTempFile();
        int index = 0;
        try {
            FileUtils.forceMkdir(folder);
            for (XslTransformationFileType fileType : xRechnung.getVisualization().getFile()) {
                // Invalid characters become "_". The index counts every file, so an unnamed third
                // file is called "visualization-2.xsl".
                String name = FileHelper.removeInvalidChars(StringUtils.defaultIfEmpty(fileType.getName(),
                        "visualization-" + index + ".xsl"), "_");
                index++;
                File file = new File(folder, name);
                // Every file is written, including non-stylesheets, so stylesheets can refer to
                // them by name; only stylesheets go into the list.
                FileUtils.writeByteArrayToFile(file,
                        ParameterSetHelper.getFileData(fileType, parameterSet.getHttpOptions()).toByte());
                // a stylesheet without XML declaration is known by its name
                if (FileHelper.isXSLT(file) || FilenameUtils.isExtension(name.toLowerCase(), "xsl", "xslt")) {
                    stylesheets.add(file);
                }
            }
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.CONVERTER_TRANSFORMATION_RESOURCE_ERROR, ex));
        }
        // Files were given, but none of them is a stylesheet.
        if (stylesheets.isEmpty()) {
            throw new ResultException(Result.build(Error.CONVERTER_TRANSFORMATION_RESOURCES_INCOMPLETE));
        }
        return stylesheets;
    }

    /**
     * Apply one stylesheet; documents and stylesheets may refer to local files only
     */
    private void transform(@NotNull File stylesheet, @NotNull File input, @NotNull File output)
            throws ResultException {
        Transformer transformer;
        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // External DTDs are not loaded at all, and stylesheets may import or include only
            // file: URIs.
            transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "file");
            // Errors while compiling the stylesheet are reported as an invalid XSLT, with their
            // location.
            transformer = transformerFactory.newTransformer(new StreamSource(stylesheet));
        } catch (TransformerConfigurationException ex) {
            throw new ResultException(Result.build(Error.CONVERTER_TRANSFORMATION_XSLT_NOT_VALID, ex)
                    .addMessage(ex.getMessageAndLocation()));
        }
        // The stream is closed before the next stylesheet reads this output.
        try (OutputStream outputStream = new FileOutputStream(output)) {
            transformer.transform(new StreamSource(input), new StreamResult(outputStream));
        } catch (IOException ex) {
            throw new ResultException(Result.build(Error.CONVERTER_TRANSFORMATION_FAILURE, ex));
        } catch (TransformerException ex) {
            // Errors raised while running the stylesheet are reported as a visualization failure,
            // with their location.
            throw new ResultException(Result.build(Error.CONVERTER_TRANSFORMATION_XRECHNUNG_VISUALIZATION, ex)
                    .addMessage(ex.getMessageAndLocation()));
        }
    }
}
