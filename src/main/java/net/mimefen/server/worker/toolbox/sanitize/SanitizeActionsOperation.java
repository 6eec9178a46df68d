/*
 * Strips actions and other active content from a PDF in place. sanitize() visits every page in the
 * page tree, then the catalog's open and additional actions, the name tree, the outline and the
 * AcroForm fields. Each action slot is cleared when containsRemovedActionType matches it. That
 * check reads the flags set through the fluent setters, so they must be set before sanitize runs.
 * Any additional-actions dictionary left with no triggers is dropped from its owner entirely.
 */
package net.mimefen.server.worker.toolbox.sanitize;

import java.io.IOException;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.types.PDAnnotation3D;
import net.mimefen.pdf.annotations.types.PDAnnotationScreen;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.ExtendedCOSName;
import net.mimefen.result.ResultException;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDDestinationOrAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionImportData;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionLaunch;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionRemoteGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionSubmitForm;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.action.PDAnnotationAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.action.PDDocumentCatalogAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.action.PDFormFieldAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.action.PDPageAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Removes JavaScript, actions or any other kind of active content from a document
 */
@SuppressWarnings("unused")
public class SanitizeActionsOperation implements SanitizeOperation {

    @NotNull
    private final PDFDocument document;

    /**
     * Every flag defaults to true, and removeAllActions short-circuits the per-type checks. With
     * the defaults, every action is therefore removed; the JS, external-link and data-access flags
     * only decide anything once removeAllActions is false.
     */
    private boolean removeAllActions = true;
    private boolean removeJS = true;
    private boolean removeAlternatePresentations = true;
    private boolean removeRenditions = true;
    private boolean removeExternalLinks = true;
    private boolean removeExternalDataAccess = true;


    public SanitizeActionsOperation(@NotNull PDFDocument document) {
        this.document = document;
    }

    /**
     * Each setter returns this so calls can be chained; the value is read only when sanitize runs.
     */
    public SanitizeActionsOperation removeAllActions(boolean set) {
        this.removeAllActions = set;
        return this;
    }

    public SanitizeActionsOperation removeJavascript(boolean set) {
        this.removeJS = set;
        return this;
    }

    public SanitizeActionsOperation removeAlternatePresentations(boolean set) {
        this.removeAlternatePresentations = set;
        return this;
    }

    public SanitizeActionsOperation removeRenditions(boolean set) {
        this.removeRenditions = set;
        return this;
    }

    public SanitizeActionsOperation removeExternalLinkActions(boolean set) {
        this.removeExternalLinks = set;
        return this;
    }

    public SanitizeActionsOperation removeExternalDataAccess(boolean set) {
        this.removeExternalDataAccess = set;
        return this;
    }

    @Override
    public void sanitize() throws ResultException {
        // Page-tree pages come first; pages and templates reachable only through the name tree are
        // handled later by sanitizeNameTree.
        for (PDFPage page : document.getPageTree()) {
            sanitizePage(page.getPage());
        }
        sanitizeCatalog();
        sanitizeNameTree();
        sanitizeOutline();
        sanitizeForm();
    }

    /**
     * Clears the document-open action and each of the five catalog event triggers (WC, WS, DS, WP,
     * DP) that match.
     */
    private void sanitizeCatalog() {
        try {
            //Remove open action document_open
            if (containsRemovedActionType(document.getDocumentCatalog().getOpenAction())) {
                document.getDocumentCatalog().setOpenAction(null);
            }
        } catch (IOException ex) {
            //An open action that cannot be read is removed as well
            document.getDocumentCatalog().setOpenAction(null);
        }
        //Remove all additional actions for specific events document_actions
        PDDocumentCatalogAdditionalActions actions = document.getDocumentCatalog().getActions();
        // Stays false when the catalog has no additional-actions dictionary, so setActions is not
        // called in that case.
        boolean emptyActionsDict = false;
        if (actions != null) {
            if (containsRemovedActionType(actions.getWC())) {
                actions.setWC(null);
            }
            if (containsRemovedActionType(actions.getWS())) {
                actions.setWS(null);
            }
            if (containsRemovedActionType(actions.getDS())) {
                actions.setDS(null);
            }
            if (containsRemovedActionType(actions.getWP())) {
                actions.setWP(null);
            }
            if (containsRemovedActionType(actions.getDP())) {
                actions.setDP(null);
            }
            // The dictionary counts as empty only if all five triggers are null after clearing;
            // one surviving trigger keeps the whole dictionary.
            emptyActionsDict = actions.getWC() == null && actions.getWS() == null && actions.getDS() == null
                    && actions.getWP() == null && actions.getDP() == null;
        }
        if (emptyActionsDict) {
            document.getDocumentCatalog().setActions(null);
        }

    }

    /**
     * Embedded document-level JavaScript is dropped regardless of the removeJS flag. Alternate
     * presentations and renditions depend on their own flags.
     */
    private void sanitizeNameTree() {
        //Remove embedded javascript document_javascript
        document.getNamesTree().setJavaScript(null);
        //Remove alternate presentation streams document_embedded_alternate
        if (removeAlternatePresentations) {
            document.getNamesTree().setAlternatePresentations(null);
        }
        //Remove renditions document_embedded_renditions
        if (removeRenditions) {
            document.getNamesTree().setRenditions(null);
        }
        //Remove page actions, annotation actions and destinations from page contents;
        for (PDPage page : document.getNamesTree().getContainedPages().values()) {
            sanitizePage(page);
        }
        for (PDPage template : document.getNamesTree().getContainedTemplates().values()) {
            sanitizePage(template);
        }
    }

    /**
     * Every outline item loses its action without any flag check.
     */
    private void sanitizeOutline() {
        for (PDOutlineItem item : document.getOutlineTree()) {
            item.setAction(null);
        }
    }

    /**
     * Clears page open/close triggers that match, drops the page's /AA dictionary once both are
     * gone, then sanitizes each annotation listed in /Annots.
     */
    private void sanitizePage(@Nullable PDPage page) {
        if (page == null) {
            return;
        }

        //Remove additional actions for page-specific events;
        PDPageAdditionalActions actions = page.getActions();
        boolean emptyActionsDict = false;
        if (actions != null) {
            if (containsRemovedActionType(actions.getO())) {
                actions.setO(null);
            }
            if (containsRemovedActionType(actions.getC())) {
                actions.setC(null);
            }
            // If either O or C survives, the dictionary is kept as is.
            emptyActionsDict = actions.getO() == null && actions.getC() == null;
        }
        if (emptyActionsDict) {
            page.setActions(null);
        }
        //Annotation actions and widget annotation scripts document_annotation_events
        COSArray annotations = COSUtils.getArray(page.getCOSObject().getDictionaryObject(COSName.ANNOTS));
        for (COSBase annotation : annotations) {
            // The returned annotation may be null, which sanitizeAnnotation ignores.
            PDAnnotation pdAnnotation = COSUtils.getAnnotation(annotation);
            sanitizeAnnotation(pdAnnotation);
        }
    }

    /**
     * Only link, widget and screen annotations have their actions inspected; 3D annotations are
     * handled only when removeJS is set, and all other annotation types are left alone.
     */
    private void sanitizeAnnotation(@Nullable PDAnnotation annotation) {
        if (annotation == null) {
            return;
        }
        //links, widgets and media clips can contain actions
        if (annotation instanceof PDAnnotationLink) {
            if (containsRemovedActionType(((PDAnnotationLink) annotation).getAction())) {
                ((PDAnnotationLink) annotation).setAction(null);
            }
        } else if (annotation instanceof PDAnnotationWidget) {
            if (containsRemovedActionType(((PDAnnotationWidget) annotation).getAction())) {
                ((PDAnnotationWidget) annotation).setAction(null);
            }
            if (sanitizeAnnotationActions(((PDAnnotationWidget) annotation).getActions())) {
                ((PDAnnotationWidget) annotation).setActions(null);
            }
        } else if (annotation instanceof PDAnnotationScreen) {
            if (containsRemovedActionType(((PDAnnotationScreen) annotation).getAction())) {
                ((PDAnnotationScreen) annotation).setAction(null);
            }
            if (sanitizeAnnotationActions(((PDAnnotationScreen) annotation).getActions())) {
                ((PDAnnotationScreen) annotation).setActions(null);
            }
        } else if (annotation instanceof PDAnnotation3D && removeJS) {
            PDAnnotation3D threeD = (PDAnnotation3D) annotation;
            COSDictionary threeDStream = COSUtils.getDictionary(threeD.get3DD());
            if (threeDStream != null) {
                //Remove internal javascript for viewer engine document_3d_js_oninstantiate
                threeDStream.setItem(ExtendedCOSName.ON_INSTANTIATE, (COSBase) null);
            }
        }
    }

    /**
     * Clears each of the ten annotation triggers that match. It returns true when the dictionary
     * is null or all ten triggers are now null, and the caller then removes the annotation's /AA
     * entry.
     */
    private boolean sanitizeAnnotationActions(@Nullable PDAnnotationAdditionalActions actions) {
        if (actions == null) {
            return true;
        }
        if (containsRemovedActionType(actions.getE())) {
            actions.setE(null);
        }
        if (containsRemovedActionType(actions.getX())) {
            actions.setX(null);
        }
        if (containsRemovedActionType(actions.getD())) {
            actions.setD(null);
        }
        if (containsRemovedActionType(actions.getU())) {
            actions.setU(null);
        }
        if (containsRemovedActionType(actions.getFo())) {
            actions.setFo(null);
        }
        if (containsRemovedActionType(actions.getBl())) {
            actions.setBl(null);
        }
        if (containsRemovedActionType(actions.getPO())) {
            actions.setPO(null);
        }
        if (containsRemovedActionType(actions.getPC())) {
            actions.setPC(null);
        }
        if (containsRemovedActionType(actions.getPV())) {
            actions.setPV(null);
        }
        if (containsRemovedActionType(actions.getPI())) {
            actions.setPI(null);
        }
        return actions.getE() == null && actions.getX() == null && actions.getD() == null && actions.getU() == null
                && actions.getFo() == null && actions.getBl() == null && actions.getPO() == null
                && actions.getPC() == null && actions.getPV() == null && actions.getPI() == null;
    }

    /**
     * Does nothing when there is no AcroForm. For each field with an /AA dictionary, it clears the
     * matching K, F, V and C triggers.
     */
    private void sanitizeForm() {
        if (document.getPdfAcroForm() == null) {
            return;
        }
        for (PDField field : document.getPdfAcroForm().getFields()) {
            //Remove any actions from form fields document_fields_actions
            PDFormFieldAdditionalActions actions = field.getActions();
            if (actions == null) {
                continue;
            }
            if (containsRemovedActionType(actions.getK())) {
                actions.setK(null);
            }
            if (containsRemovedActionType(actions.getF())) {
                actions.setF(null);
            }
            if (containsRemovedActionType(actions.getV())) {
                actions.setV(null);
            }
            if (containsRemovedActionType(actions.getC())) {
                actions.setC(null);
            }
            if (actions.getK() == null && actions.getF() == null && actions.getV() == null && actions.getC() == null) {
                // Once all four triggers are gone, the /AA entry is removed straight from the
                // field's COS dictionary.
                field.getCOSObject().setItem(COSName.AA, (COSBase) null);
            }
        }
    }

    /**
     * Single-action calls throughout this class resolve here, because Java picks a fixed-arity
     * method before a varargs one and PDAction is a PDDestinationOrAction. Destinations and null
     * are not PDActions, so they never match and an open action that is only a destination is
     * kept.
     */
    private boolean containsRemovedActionType(@Nullable PDDestinationOrAction destinationOrAction) {
        if(!(destinationOrAction instanceof PDAction)){
            return false;
        }
        if (removeAllActions) {
            return true;
        }
        // The cast makes the call go to the varargs overload with a one-element array.
        return containsRemovedActionType((PDAction) destinationOrAction);

    }

    /**
     * An action matches if its own type falls in an enabled category or any action in its Next
     * chain does. Example: with removeExternalLinks false and removeJS true, a URI action whose
     * Next is a JavaScript action fails the first checks, but the recursion finds the script and
     * returns true, so the whole URI action is cleared.
     */
    private boolean containsRemovedActionType(@Nullable PDAction... actions) {
        if (actions == null) {
            return false;
        }
        // Only reached from the Next-chain recursion, since the other overload already returns
        // early when this flag is set.
        if (removeAllActions) {
            return true;
        }
        for (PDAction action : actions) {
            if (action != null) {
                if (removeJS && action instanceof PDActionJavaScript) {
                    return true;
                }
                if (removeExternalLinks && (action instanceof PDActionURI || action instanceof PDActionRemoteGoTo)) {
                    return true;
                }
                if (removeExternalDataAccess && (action instanceof PDActionLaunch || action instanceof PDActionSubmitForm
                        || action instanceof PDActionImportData)) {
                    return true;
                }
                // The chain is followed recursively, so a match at any depth marks the top-level
                // action for removal.
                if (containsRemovedActionType(action.getNext().toArray(new PDAction[0]))) {
                    return true;
                }
            }
        }
        return false;
    }
}
