package net.mimefen.server.worker.toolbox.split;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.cos.cloning.container.COSClone;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clone processor for AcroForm fields
 */
public class AcroformCloneProcessor implements COSCloneProcessor {
    /**
     * All annotations to be used by clone process.
     * The mapping is: which annotations exist per page.
     */
    @NotNull
    private final Map<PDFPage, List<COSBase>> pageAnnotations;
    /**
     * All objects to be used as source for cloning
     */
    @NotNull
    private final List<COSBase> useSource;
    /**
     * All fields found in acro form
     */
    @NotNull
    private final List<COSBase> fields;
    /**
     * All objects to be skipped
     */
    @NotNull
    private final List<COSBase> skipped;


    /**
     * Creates new instance of the clone processor
     * @param acroform source acroforms
     * @param temporaryPDDocument temporary PDF document
     */
    public AcroformCloneProcessor(@NotNull COSDictionary acroform, @NotNull PDFDocument temporaryPDDocument) {
        // Annotations of the already split document decide which fields survive.
        this.pageAnnotations = new HashMap<>();
        this.useSource = new ArrayList<>();
        this.fields = new ArrayList<>();
        this.skipped = new ArrayList<>();
        // Determine annotations to be used as sources
        for(PDFPage page : temporaryPDDocument.getPageTree()) {
            List<COSBase> annotations = new ArrayList<>();
            for(PDAnnotation annotation : page.getAnnotations()) {
                annotations.add(annotation.getCOSObject());
            }
            this.pageAnnotations.put(page, annotations);
            // Widget annotations are kept as they are rather than cloned again, since they already
            // belong to the target pages.
            this.useSource.addAll(annotations);
        }
        // Find trees to parse
        COSArray calcOrder = COSUtils.getArray(acroform.getCOSArray(COSName.CO));
        for(COSBase field : calcOrder) {
            this.prepareField(field);
        }
        COSArray fields = COSUtils.getArray(acroform.getCOSArray(COSName.FIELDS));
        for(COSBase field : fields) {
            this.prepareField(field);
        }
    }



    /**
     * Analyzes field tree objects for details and dependencies
     * @param field field to process
     */
    private void prepareField(@NotNull COSBase field) {
        // Marking the field before descending stops repeat visits and loops in cyclic kid
        // references.
        if(this.fields.contains(field)) {
            return;
        }
        this.fields.add(field);
        COSDictionary fieldDictionary = COSUtils.getDictionary(field);
        if(fieldDictionary == null) {
            this.skipped.add(field);
            return;
        }
        // A field with a page entry is treated as a widget and is kept only if it is among that
        // page's annotations.
        COSDictionary fieldPage = COSUtils.getDictionary(fieldDictionary.getItem(COSName.P));
        if(fieldPage != null) {
            boolean foundWidget = false;
            for(PDFPage page : this.pageAnnotations.keySet()) {
                if(!page.getCOSObject().equals(fieldPage)) {
                    continue;
                }
                for(COSBase annotation : this.pageAnnotations.get(page)) {
                    if(fieldDictionary.equals(annotation)) {
                        foundWidget = true;
                        break;
                    }
                }
                // Only the first matching page is searched
                break;
            }
            if(!foundWidget) {
                this.skipped.add(field);
            }
        } else {
            // A field without a page entry is kept only while at least one kid survives or it is
            // itself one of the kept annotations; otherwise it is dropped.
            List<COSBase> kids = new ArrayList<>();
            COSArray kidsArray = COSUtils.getArray(fieldDictionary.getDictionaryObject(COSName.KIDS));
            for(COSBase kid : kidsArray) {
                this.prepareField(kid);
                if(!this.skipped.contains(kid)) {
                    kids.add(kid);
                }
            }
            if(kids.isEmpty() && !this.useSource.contains(fieldDictionary)) {
                this.skipped.add(field);
            }
        }
    }

    @Override
    @Nullable
    public COSBase preProcess(@NotNull COSClone<?> clone) {
        if(this.useSource.contains(clone.source())) {
            return clone.source();
        }
        return null;
    }

    @Override
    public boolean isSkip(@NotNull COSClone<?> clone) {
        return this.skipped.contains(clone.source());
    }

    @Override
    public void postProcess(@Nullable COSBase target, @NotNull COSClone<?> clone) {
        // Cloned kids still point at the source parent, so their parent entry is set to the cloned
        // field.
        if(this.fields.contains(clone.source())) {
            COSDictionary fieldDictionary = COSUtils.getDictionary(target);
            if(fieldDictionary == null) {
                return;
            }
            COSArray kids = fieldDictionary.getCOSArray(COSName.KIDS);
            if(kids == null) {
                return;
            }
            for(COSBase kid : kids) {
                COSDictionary kidDictionary = COSUtils.getDictionary(kid);
                if(kidDictionary == null) {
                    continue;
                }
                kidDictionary.setItem(COSName.PARENT, target);
            }
        }
    }
}
