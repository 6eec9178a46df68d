package net.mimefen.server.worker.toolbox.annotation;

import java.io.IOException;
import java.util.Calendar;

import net.mimefen.parameter.schema.operation.BaseReplyEditType;
import net.mimefen.parameter.schema.operation.BaseReplyType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.OperationData;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.jetbrains.annotations.NotNull;

/**
 * Implementation of a comment annotation.
 *
 */
public abstract class PDFCommentAnnotation extends PDFAnnotation<PDAnnotationText, BaseReplyType> {

    /**
     * Constructor
     * @param operationData internal data
     * @param reply reply
     * @param document PDF document
     * @param page PDF page
     */
    public PDFCommentAnnotation(@NotNull final OperationData operationData,
                                @NotNull final PDAnnotationText reply,
                                @NotNull final PDFDocument document,
                                @NotNull final PDFPage page) {
        // The wrapped text annotation is either a reply or a state entry; both are configured
        // through BaseReplyType parameters.
        super(operationData, reply, document, page);
    }

    /**
     * Apply common parameters
     * @param initialization initialization flag
     * @param parameters param to apply
     * @throws ResultException apply failure
     */
    @Override
    public void applyParameters(final boolean initialization, @NotNull final BaseReplyType parameters) throws ResultException {
        // super call
        super.applyParameters(initialization, parameters);
        // replyTo
        if (initialization || parameters.isSetReplyTo()) {
            // annotation key
            final COSObjectKey key = COSUtils.getKey(parameters.getReplyTo());
            // page
            final PDFPage page = this.getDocument().getPageTree().selectByPageNumber(parameters.getPage());
            // page not found
            if (page == null) {
                // throw exception
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_ANNOTATION_REPLY_PAGE_INVALID));
            }
            // comment
            PDAnnotation replyTo = null;
            // iterate through page annotations
            for (final PDAnnotation annotation : page.getAnnotations()) {
                // check if proper id selected
                if (key != null && key.equals(this.getDocument().getDocument().getDocument().getKey(annotation.getCOSObject()))) { // proper id -> selected
                    // remember
                    replyTo = annotation;
                    // break loop
                    break;
                }
            }
            // not annotation selected
            if (replyTo == null) {
                // throw exception
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_ANNOTATION_REPLY_ANNOTATION_SELECTION_FAILURE));
            }
            // not a valid reply target (stateModel found)
            if (replyTo.getCOSObject().containsKey(COSName.STATE) || replyTo.getCOSObject().containsKey(COSName.STATE_MODEL)) {
                // throw exception
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_ANNOTATION_INVALID_REPLY_TARGET));
            }
            // set replyTo
            this.getAnnotation().setInReplyTo(replyTo);
        }
        // user name
        if (initialization || parameters.isSetCreator()) {
            // set user name
            this.getAnnotation().setTitlePopup(parameters.getCreator());
        }
        // set name
        if (initialization || parameters.isSetName()) {
            // set id
            this.getAnnotation().setAnnotationName(parameters.getName());
        }
        // set subject
        if (initialization || parameters.isSetSubject()) {
            // set subject
            this.getAnnotation().setSubject(parameters.getSubject());
        }
        // initialization specific
        if (initialization) {
            // set annotation flags
            this.setAnnotationFlags(false, false, true, true, true, false, false, false, false, false);
            // set creation date
            this.getAnnotation().setCreationDate(Calendar.getInstance());
            // set default page
            this.getAnnotation().setPage(this.getPage().getPage());
            // set default position
            try {
                // reply to annotation
                final PDAnnotation replyTo = this.getAnnotation().getInReplyTo();
                // set position
                this.getAnnotation().setRectangle(new PDRectangle(replyTo.getRectangle().getLowerLeftX(), replyTo.getRectangle().getLowerLeftY(), 24, 24)); // 24x24
            } catch (IOException e) {
                // throw default exception
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_ANNOTATION_REPLY_ANNOTATION_SELECTION_FAILURE));
            }
        } else { // modification specific
            // set modified date
            this.getAnnotation().setModifiedDate(Calendar.getInstance());
            // set page
            final PDFPage targetPage;
            // An unknown page number is ignored during modification, unlike during initialization
            // where it raises an error. Moving also takes the root annotation, its popups and all
            // nested replies along, so the thread stays together.
            if (parameters.isSetPage() && (targetPage = this.getDocument().getPageTree().selectByPageNumber(parameters.getPage())) != null) {
                // move annotation context to the given page
                this.moveAnnotationContext(targetPage);
            }
        }
    }

    /**
     * Apply edit information to the comment
     * @param parameters edit information
     * @throws ResultException edit failure
     */
    public void edit(@NotNull final BaseReplyEditType parameters) throws ResultException {
    }
}
