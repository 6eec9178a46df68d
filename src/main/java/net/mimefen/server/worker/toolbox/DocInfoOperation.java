/*
 * Builds two maps from the description parameters, one for the standard document information
 * fields and one for custom keys, and passes both to the document in a single setDocumentInfo
 * call. The update flag is set only if that call succeeds, so a failed write does not mark the PDF
 * for saving.
 */
package net.mimefen.server.worker.toolbox;

import java.util.HashMap;
import java.util.Map;

import net.mimefen.parameter.schema.operation.DescriptionCustomType;
import net.mimefen.parameter.schema.operation.DescriptionType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.types.PDFDocInfo;
import net.mimefen.result.Result;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Operation for changing the document level information of a PDF
 */
class DocInfoOperation extends AbstractOperation {

    /**
     * Creates the operation.
     *
     * @param operationData data for operation
     */
    DocInfoOperation(@NotNull final OperationData operationData) {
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
            LOGGER.info("Job {} - updating PDF information", jobId);
        }
    }

    @NotNull
    private Result processDocInformation(@NotNull PDFDocument pdfDocument) {
        final DescriptionType descriptionParameter = getParameterSet().getToolbox().getDescription();
        final boolean allowEmptyValues = descriptionParameter.isAllowEmptyValues();
        final Map<PDFDocInfo, String> infoValues = new HashMap<>();
        final Map<String, String> customValues = new HashMap<>();
        // A standard field enters the map only if its value is non-empty or empty values are
        // allowed; e.g. an empty title with allowEmptyValues false is left out of the map entirely
        // instead of being passed as an empty string.
        if (!descriptionParameter.getTitle().isEmpty() || allowEmptyValues) {
            infoValues.put(PDFDocInfo.TITLE, descriptionParameter.getTitle());
        }
        if (!descriptionParameter.getAuthor().isEmpty() || allowEmptyValues) {
            infoValues.put(PDFDocInfo.AUTHOR, descriptionParameter.getAuthor());
        }
        if (!descriptionParameter.getCreator().isEmpty() || allowEmptyValues) {
            infoValues.put(PDFDocInfo.CREATOR, descriptionParameter.getCreator());
        }
        if (!descriptionParameter.getKeywords().isEmpty() || allowEmptyValues) {
            infoValues.put(PDFDocInfo.KEYWORDS, descriptionParameter.getKeywords());
        } if (!descriptionParameter.getProducer().isEmpty() || allowEmptyValues) {
            infoValues.put(PDFDocInfo.PRODUCER, descriptionParameter.getProducer());
        } if (!descriptionParameter.getSubject().isEmpty() || allowEmptyValues) {
            infoValues.put(PDFDocInfo.SUBJECT, descriptionParameter.getSubject());
        }
        if (descriptionParameter.isSetCustom()) {
            for (final DescriptionCustomType descriptionCustomType : descriptionParameter.getCustom()) {
                // A remove request stores the key with a null value, whatever value it gives;
                // since all entries go into one HashMap, a later entry with the same key
                // overwrites an earlier one.
                if (descriptionCustomType.isRemove()) {
                    customValues.put(descriptionCustomType.getKey(), null);
                    continue;
                }
                // Empty custom values are dropped unless empty values are allowed, the same rule
                // the standard fields follow.
                if (StringUtils.isEmpty(descriptionCustomType.getValue()) && !allowEmptyValues) {
                    continue;
                }
                customValues.put(descriptionCustomType.getKey(), descriptionCustomType.getValue());
            }
        }
        final Result result = pdfDocument.setDocumentInfo(infoValues, customValues);
        if (result.isSuccess()) {
            setUpdatePdfDocument(true);
        }
        return result;
    }

    @NotNull
    @Override
    public Result processOperation(@NotNull PDFDocument pdfDocument) {
        return processDocInformation(pdfDocument);
    }

}
