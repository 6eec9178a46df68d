/*
 * Splits one PDF into a single PDF, or into a ZIP archive of several PDFs, depending on the split
 * mode. processOperation reads the parameters and opens a ZIPWriter for the EACH, GROUP, BURST and
 * SINGLE modes. It then walks every source page through processPage, which appends pages to
 * temporaryPDFDocument. In the ZIP modes, processPage flushes that document into an entry through
 * addCurrentDocumentToZIP and starts a fresh one. Before each save, the structure tree, AcroForm,
 * optional content groups and page-tree resources are carried over in a fixed order. The page
 * counters, the collected OCG lists and the two clone factories are instance state shared across
 * these calls.
 */
package net.mimefen.server.worker.toolbox;

import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import net.mimefen.billing.BillingFileFormat;
import net.mimefen.parameter.schema.operation.SplitModeType;
import net.mimefen.parameter.schema.operation.SplitType;
import net.mimefen.parameter.settings.Settings;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.cos.cloning.COSCloneFactory;
import net.mimefen.pdf.resources.PDFResources;
import net.mimefen.pdf.streams.tokenstream.COSStreamParser;
import net.mimefen.pdf.streams.tokenstream.COSToken;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.split.AcroformCloneProcessor;
import net.mimefen.server.worker.toolbox.split.TreeRootCloneProcessor;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.PageRange;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.zip.ZIPWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.PageLayout;
import org.apache.pdfbox.pdmodel.PageMode;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link Operation} for Toolbox
 */
public class SplitOperation extends AbstractOperation {

  /**
   * One-based page selection parsed from the pages parameter; only the LIST and SINGLE modes
   * consult it.
   */
  private final PageRange pageRange = new PageRange();
  /**
   * Reused buffer that holds each saved entry before it goes into the ZIP. After the last
   * successful add it still holds that entry, which lets a one-entry result be written out as a
   * plain PDF.
   */
  private final ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
  /**
   * Zero-based number taken from the pages parameter, clamped at zero. It is a cut-off index for
   * FIRST and LAST, and the step or group size minus one for EACH and GROUP.
   */
  private int splitPageNumber = 0;
  /**
   * Zero-based index of the first page that EACH and GROUP consider; earlier pages are skipped.
   */
  private int pageNumberStart;
  /**
   * Output document currently being filled. It holds the source PDPage objects themselves, not
   * copies made through this class.
   */
  private PDFDocument temporaryPDFDocument;
  /**
   * Stays null for the FIRST, LAST and LIST modes, which produce one PDF written directly to the
   * output file.
   */
  private ZIPWriter zipWriter;
  /**
   * Pages seen since the last extracted page (EACH) or pages in the current group (GROUP).
   */
  private int currentGroupPageCounter = 0;
  private boolean zipFileIsEmpty = true;
  private String fileNameTemplate;
  /**
   * Zero-based source page index; it is formatted one-based into the entry name.
   */
  private int pageNrForFileTemplate = 0;
  private SplitType splitParameter;
  /**
   * Optional content groups referenced by the current output document, and their object numbers
   * used for de-duplication. Both lists are reset whenever a new temporary document is created.
   */
  private List<PDOptionalContentGroup> collectedOCGs;
  private List<Long> collectedOCGKeys;
  /**
   * Count of entries actually written; 1 together with isSingleFileAsZip false turns the archive
   * into a plain PDF.
   */
  private int zipFileCount = 0;
  /**
   * Name computed by the most recent addCurrentDocumentToZIP call, even one that wrote nothing.
   */
  private String zipEntryFileName;
  /**
   * Clone factory to be used for cloning AcroForms from the source to the target document
   */
  private @Nullable COSCloneFactory acroformCloning;
  /**
   * Clone factory to be used for cloning the structure tree from the source to the target document
   */
  private @Nullable COSCloneFactory structureTreeCloning;

  SplitOperation(@NotNull OperationData data) {
    super(data);
    // The output file is written by this operation itself; the base class flag for updating the
    // PDF document is switched off here.
    setUpdatePdfDocument(false);
  }

  @Override
  public @NotNull Settings.Intention determineIntention() {
    return Settings.Intention.EDITING_CONTENT;
  }

  @Override
  public void consoleMessage(boolean isStart, int jobId) {
    // Only the start of the job is logged; the end call produces no message.
    if (isStart) {
      LOGGER.info("Job {} - splitting PDF document", jobId);
    }
  }

  @Override
  public @NotNull Result processOperation(@NotNull PDFDocument pdfDocument) {
    splitParameter = getParameterSet().getToolbox().getSplit();

    // The same pages string serves both as a range for LIST/SINGLE and as a plain number for the
    // other modes.
    pageRange.setRange(splitParameter.getPages());
    pageNumberStart = splitParameter.getStartPage() - 1;
    fileNameTemplate = getFileNameTemplate();

    // Set the pagecount depending on selected mode
    SplitModeType splitModeType = splitParameter.getMode();
    if (splitModeType.equals(SplitModeType.FIRST)
        || splitModeType.equals(SplitModeType.LAST)
        || splitModeType.equals(SplitModeType.EACH)
        || splitModeType.equals(SplitModeType.GROUP)
    ) {
      // A pages value that NumberUtils cannot parse gives 0, so -1, which is then clamped to 0.
      // Example: pages "3" gives 2, so LAST keeps indices 0 to 2 and FIRST keeps index 2 onward.
      splitPageNumber = NumberUtils.toInt(splitParameter.getPages(), 0) - 1;
      if (splitPageNumber < 0) {
        splitPageNumber = 0;
      }
    }

    try {
      if (splitModeType.equals(SplitModeType.EACH)
          || splitModeType.equals(SplitModeType.GROUP)
          || splitModeType.equals(SplitModeType.BURST)
          || splitModeType.equals(SplitModeType.SINGLE)) {
        this.zipWriter = new ZIPWriter(getOperationData().getOutputFile());
        if (getOperationData().getBillingEntry() != null) {
          getOperationData().getBillingEntry().setTargetFormatName(BillingFileFormat.ZIP);
        }
      }

    } catch (IOException ex) {
      return Result.build(net.mimefen.result.Error.TOOLBOX_SPLIT_UNABLE_TO_CREATE_ZIP, ex);
    }

    try {
      // An empty output document must exist before the loop, because appendPageToCurrentPDF
      // ignores a null document.
      createNewTemporaryPDF(pdfDocument);
      pageNrForFileTemplate = 0;

      for (int pageIndex = 0; pageIndex < pdfDocument.getNumberOfPages(); pageIndex++) {
        processPage(pdfDocument, pageIndex);
      }
      // Single-PDF path: the same four update steps as in addCurrentDocumentToZIP run here, then
      // the result goes straight to the output file.
      if (this.zipWriter == null) {
        // There were no ZIP files, so we will write one single PDF
        this.updateTags(pdfDocument);
        this.updateForms(pdfDocument);
        this.updateOCProperties(pdfDocument);
        this.updateDocumentResources(pdfDocument);
        this.temporaryPDFDocument.cleanAndOrder();
        if (LicenseControl.demoMode()) {
          this.temporaryPDFDocument.addDemoWatermark();
        }
        getParameterSet().getSettings().updateDocument(this.temporaryPDFDocument)
            .save(getOperationData().getOutputFile());
        // The page count is checked only after the save, so an empty selection still writes a file
        // before the error result is returned.
        if (this.temporaryPDFDocument.getNumberOfPages() <= 0) {
          return Result.build(net.mimefen.result.Error.TOOLBOX_SPLIT_NO_PAGES_TO_SPLIT);
        }
        return Result.SUCCESS;
      }
      // Flushes whatever remains in the temporary document. For GROUP this is the last group; for
      // BURST, SINGLE and EACH the document is usually empty and the call writes nothing.
      addCurrentDocumentToZIP(pdfDocument);
      if (this.zipFileIsEmpty) {
        return Result.build(net.mimefen.result.Error.TOOLBOX_SPLIT_NO_PAGES_TO_SPLIT);
      }
      // With exactly one entry and no request to keep a ZIP, the archive is closed and replaced by
      // that entry's PDF bytes, still held in byteOutputStream. The billing target becomes PDF
      // under the entry name.
      if (this.zipWriter != null && !splitParameter.isSingleFileAsZip()
          && this.zipFileCount == 1) {
        IOUtils.closeQuietly(this.zipWriter);
        BillingFileFormat billingFileFormat = new BillingFileFormat("pdf",
            new MediaType("application", "pdf"));
        if (!StringUtils.isEmpty(this.zipEntryFileName)) {
          billingFileFormat.setFileName(this.zipEntryFileName);
        }
        if (getOperationData().getBillingEntry() != null) {
          getOperationData().getBillingEntry().setTargetFormatName(billingFileFormat);
        }
        FileUtils.deleteQuietly(getOperationData().getOutputFile());
        FileUtils.writeByteArrayToFile(
            getOperationData().getOutputFile(),
            this.byteOutputStream.toByteArray());
      } else if (this.zipWriter != null) {
        // Closing finishes the archive; a failure there is reported, not swallowed.
        this.zipWriter.close();
      }

      return Result.SUCCESS;
    } catch (ResultException ex) {
      return ex.getResult();
    } catch (IOException ex) {
      return Result.build(net.mimefen.result.Error.TOOLBOX_SPLIT_UNABLE_TO_CREATE_ZIP, ex);
    } finally {
      // Runs on every path, including the early error returns, so the buffer, archive and
      // temporary document are closed once processing stops.
      IOUtils.closeQuietly(this.byteOutputStream);
      IOUtils.closeQuietly(this.zipWriter);
      IOUtils.closeQuietly(this.temporaryPDFDocument);
    }
  }

  /**
   * Decides, for one zero-based page index, whether the page joins the current output document and
   * whether that document is flushed to the ZIP and replaced.
   */
  private void processPage(@NotNull PDFDocument pdfDocument, int pageIndex)
      throws ResultException {
    switch (splitParameter.getMode()) {
      case LAST:
        if (pageIndex <= splitPageNumber) {
          appendPageToCurrentPDF(pdfDocument, pageIndex);
        }
        break;
      case FIRST:
        if (pageIndex >= splitPageNumber) {
          appendPageToCurrentPDF(pdfDocument, pageIndex);
        }
        break;
      // Range checks are one-based, so index 0 is tested as page 1.
      case LIST:
        if (pageRange.inRange(pageIndex + 1)) {
          appendPageToCurrentPDF(pdfDocument, pageIndex);
        }
        break;
      // Each selected page becomes its own entry, named after that page.
      case SINGLE:
        if (pageRange.inRange(pageIndex + 1)) {
          appendPageToCurrentPDF(pdfDocument, pageIndex);
          pageNrForFileTemplate = pageIndex;
          addCurrentDocumentToZIP(pdfDocument);
          createNewTemporaryPDF(pdfDocument);
        }
        break;
      case BURST:
        appendPageToCurrentPDF(pdfDocument, pageIndex);
        pageNrForFileTemplate = pageIndex;
        addCurrentDocumentToZIP(pdfDocument);
        createNewTemporaryPDF(pdfDocument);
        break;
      // Extracts every (splitPageNumber+1)th page from pageNumberStart on. Example: pages "2" and
      // start page 1 give splitPageNumber 1 and pageNumberStart 0. Index 0 primes the counter to 1
      // and is taken; index 1 only counts up to 1; index 2 is taken, so pages 1, 3, 5 and so on
      // are extracted.
      case EACH:
        if (pageNumberStart > pageIndex) {
          break;
        }
        // Priming the counter to splitPageNumber makes the start page itself the first extracted
        // page.
        if (pageNumberStart == pageIndex) {
          this.currentGroupPageCounter = this.splitPageNumber;
        }
        if (this.currentGroupPageCounter == this.splitPageNumber) {
          this.currentGroupPageCounter = 0;
          appendPageToCurrentPDF(pdfDocument, pageIndex);
          pageNrForFileTemplate = pageIndex;
          addCurrentDocumentToZIP(pdfDocument);
          createNewTemporaryPDF(pdfDocument);
        } else {
          this.currentGroupPageCounter++;
        }
        break;
      // Groups consecutive pages in chunks of splitPageNumber+1 from pageNumberStart on. Example:
      // pages "2" gives splitPageNumber 1. Indices 0 and 1 raise the counter to 2, and index 2
      // then flushes pages 0 and 1 and starts a new group.
      case GROUP:
        if (pageNumberStart > pageIndex) {
          // Keeps the name index in step with the skipped pages, so the first group is named after
          // the start page.
          pageNrForFileTemplate = pageIndex + 1;
          break;
        }
        // The flush happens before appending, so the page that overflows a group opens the next
        // one. The final group is flushed by processOperation.
        if (currentGroupPageCounter > splitPageNumber) {
          addCurrentDocumentToZIP(pdfDocument);
          createNewTemporaryPDF(pdfDocument);
          currentGroupPageCounter = 0;
          pageNrForFileTemplate = pageIndex;
        }
        currentGroupPageCounter++;
        appendPageToCurrentPDF(pdfDocument, pageIndex);
        break;
      default:
        break;
    }
  }

  /**
   * Saves the current temporary document as one ZIP entry, then closes it. The caller must create
   * a new temporary document before appending again.
   */
  private void addCurrentDocumentToZIP(@NotNull PDFDocument pdfDocument)
      throws ResultException {
    // The name is computed before the emptiness check, so zipEntryFileName changes even when
    // nothing is written. Example: with the default template and index 4, the formatted name is
    // "page[5]" before the extension change.
    this.zipEntryFileName = FileHelper.changeFileExtension(
        String.format(this.fileNameTemplate, pageNrForFileTemplate + 1),
        ".pdf");
    // An empty or missing document adds no entry and leaves byteOutputStream untouched. This early
    // return also skips the close in the finally block.
    if (this.temporaryPDFDocument == null
        || this.temporaryPDFDocument.getNumberOfPages() == 0
        || zipEntryFileName == null) {
      return;
    }

    try {
      // The buffer is shared by all entries, so it must be cleared before saving the next
      // document.
      byteOutputStream.reset();
      this.updateTags(pdfDocument);
      this.updateForms(pdfDocument);
      this.updateOCProperties(pdfDocument);
      this.updateDocumentResources(pdfDocument);
      this.temporaryPDFDocument.cleanAndOrder();
      if (LicenseControl.demoMode()) {
        this.temporaryPDFDocument.addDemoWatermark();
      }
      getParameterSet().getSettings().updateDocument(this.temporaryPDFDocument)
          .save(byteOutputStream);
      zipWriter.addFileEntry(
          zipEntryFileName, byteOutputStream
      );
      this.zipFileIsEmpty = false;
      this.zipFileCount++;
    } catch (IOException ex) {
      throw new ResultException(
          Result.build(net.mimefen.result.Error.TOOLBOX_SPLIT_UNABLE_TO_CREATE_ZIP, ex));
    } finally {
      // The temporary document is closed even when saving fails. The ResultException still
      // propagates to processOperation.
      IOUtils.closeQuietly(this.temporaryPDFDocument);
    }
  }

  /**
   * Returns the configured name template, or "page[%d]" when it is empty or cannot be formatted
   * with one integer.
   */
  private @NotNull String getFileNameTemplate() {
    String fileNameTemplate = splitParameter.getFileNameTemplate();
    if (fileNameTemplate == null || fileNameTemplate.isEmpty()) {
      fileNameTemplate = "page[%d]";
    }

    try {
      // A trial format with the argument 1 rejects templates such as "%d %d" or "%s%q". A template
      // with no conversion passes, because extra arguments are ignored, and then every entry gets
      // the same name.
      String.format(fileNameTemplate, 1);

    } catch (IllegalFormatException ex) {
      fileNameTemplate = "page[%d]";
      //fall back to default name
    }
    return fileNameTemplate;
  }

  /**
   * Starts a fresh output document that copies catalog settings from the source: version,
   * metadata, document information, output intents, page layout and page mode.
   */
  private void createNewTemporaryPDF(@NotNull PDFDocument pdfDocument)
      throws ResultException {
    this.temporaryPDFDocument = new PDFDocument();
    this.temporaryPDFDocument.setDocVersion(pdfDocument.getDocVersion());
    this.temporaryPDFDocument.getDocument().getDocumentCatalog()
        .setMetadata(pdfDocument.getDocument().getDocumentCatalog().getMetadata());
    this.temporaryPDFDocument.getDocument()
        .setDocumentInformation(pdfDocument.getDocument().getDocumentInformation());
    this.temporaryPDFDocument.getDocument().getDocumentCatalog()
        .setOutputIntents(pdfDocument.getDocument().getDocumentCatalog().getOutputIntents());
    // A page layout or page mode value that the source catalog getter rejects with
    // IllegalArgumentException falls back to SINGLE_PAGE or USE_NONE.
    try {
      this.temporaryPDFDocument.getDocument().getDocumentCatalog()
          .setPageLayout(pdfDocument.getDocument().getDocumentCatalog().getPageLayout());
    } catch (IllegalArgumentException ex) {
      this.temporaryPDFDocument.getDocument().getDocumentCatalog()
          .setPageLayout(PageLayout.SINGLE_PAGE);
    }
    try {
      this.temporaryPDFDocument.getDocument().getDocumentCatalog()
          .setPageMode(pdfDocument.getDocument().getDocumentCatalog().getPageMode());
    } catch (IllegalArgumentException ex) {
      this.temporaryPDFDocument.getDocument().getDocumentCatalog().setPageMode(PageMode.USE_NONE);
    }
    // OCG collection is per output document, so each new document starts with empty lists.
    this.collectedOCGs = new ArrayList<>();
    this.collectedOCGKeys = new ArrayList<>();
  }

  /**
   * Copies entries of the Resources dictionary on the source page-tree root into the output
   * page-tree root. Only names that occur as operands in the output pages' content streams are
   * copied.
   */
  private void updateDocumentResources(@NotNull PDFDocument pdfDocument)
      throws ResultException {
    try {
      // Only resources inherited from the root of the page tree are handled here; resources on the
      // pages themselves travel with the shared page objects.
      PDFResources documentResources = new PDFResources(
          pdfDocument.getDocument().getPages().getCOSObject().getCOSDictionary(COSName.RESOURCES));
      PDFResources targetResources = new PDFResources();

      Map<COSName, ? extends COSObjectable> shaders = documentResources.getShaders();
      Map<COSName, ? extends COSObjectable> colorSpaces = documentResources.getColorSpaces();
      Map<COSName, ? extends COSObjectable> extGStates = documentResources
          .getExtendedGraphicsStates();
      Map<COSName, ? extends COSObjectable> fonts = documentResources.getFonts();
      Map<COSName, ? extends COSObjectable> patterns = documentResources.getPatterns();
      Map<COSName, ? extends COSObjectable> properties = documentResources.getProperties();
      Map<COSName, ? extends COSObjectable> xObjects = documentResources.getXObjects();

      // if no corresponding resources, skip the rest
      if (shaders.isEmpty()
          && colorSpaces.isEmpty()
          && extGStates.isEmpty()
          && fonts.isEmpty()
          && patterns.isEmpty()
          && properties.isEmpty()
          && xObjects.isEmpty()) {
        return;
      }

      // Records whether any name matched, so an empty Resources dictionary is never attached to
      // the output.
      boolean resourcesFound = false;
      // Add document properties to document
      for (PDPage page : this.temporaryPDFDocument.getDocument().getPages()) {
        // get the current token and iterate over all of them
        COSToken currentToken = new COSStreamParser(page).getHandle();
        while (currentToken != null) {
          // The call is placed before the || so that every category is checked for every token,
          // even after an earlier match.
          resourcesFound = updateResourceValue(currentToken, targetResources, shaders)
              || resourcesFound;
          resourcesFound = updateResourceValue(currentToken, targetResources, colorSpaces)
              || resourcesFound;
          resourcesFound = updateResourceValue(currentToken, targetResources, extGStates)
              || resourcesFound;
          resourcesFound = updateResourceValue(currentToken, targetResources, fonts)
              || resourcesFound;
          resourcesFound = updateResourceValue(currentToken, targetResources, patterns)
              || resourcesFound;
          resourcesFound = updateResourceValue(currentToken, targetResources, properties)
              || resourcesFound;
          resourcesFound = updateResourceValue(currentToken, targetResources, xObjects)
              || resourcesFound;
          currentToken = currentToken.next();
        }
      }

      // The result replaces the output root's Resources entry; each flushed document gets its own
      // freshly built set.
      if (resourcesFound) {
        this.temporaryPDFDocument.getDocument()
            .getPages()
            .getCOSObject()
            .setItem(COSName.RESOURCES, targetResources.getCOSObject());
      }
    } catch (IOException ex) {
      throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_SPLIT_IO_ERROR, ex));
    }
  }

  /**
   * Returns true and copies the entry when the token is a non-operator name equal to a key in the
   * given category. Operators and other tokens always return false.
   */
  public boolean updateResourceValue(
      @NotNull COSToken currentToken, @NotNull PDFResources targetResources,
      @NotNull Map<COSName, ? extends COSObjectable> resources) {

    // return if the token is not a COSName or is an operator
    if (!currentToken.isTokenInstanceof(COSName.class)
        || currentToken.isOperator()) {
      return false;
    }
    //check if the resource tag is present in the document
    for (Map.Entry<COSName, ? extends COSObjectable> resource : resources.entrySet()) {
      // Keys are compared by equality, so the first matching entry is the only one copied.
      if (resource.getKey().equals(currentToken.getToken())) {
        targetResources.put(resource.getKey(), resource.getValue());
        return true;
      }
    }
    return false;
  }

  /**
   * Clones the source AcroForm into the output document through AcroformCloneProcessor. The result
   * is then attached without its XFA entry.
   */
  private void updateForms(@NotNull PDFDocument pdfDocument)
      throws ResultException {
    PDAcroForm sourceAcroform = pdfDocument.getDocumentCatalog().getAcroForm();
    if (sourceAcroform == null) {
      return;
    }

    // The factory is built once from the source form and reused for every output document of this
    // job.
    if (this.acroformCloning == null) {
      this.acroformCloning = new COSCloneFactory(sourceAcroform.getCOSObject());
    }

    COSDictionary dict = this.acroformCloning.cloneDictionary(this.temporaryPDFDocument,
        new AcroformCloneProcessor(sourceAcroform.getCOSObject(), this.temporaryPDFDocument));

    if (dict != null) {
      PDAcroForm targetAcroform = new PDAcroForm(this.temporaryPDFDocument.getDocument(), dict);
      // Setting a null item removes the XFA entry, leaving only the AcroForm fields in the output.
      targetAcroform.getCOSObject().setItem(COSName.XFA, (COSBase) null);

      this.temporaryPDFDocument.getDocument().getDocumentCatalog().setAcroForm(targetAcroform);
    }
  }

  /**
   * Clones the source structure tree root into the output document through TreeRootCloneProcessor,
   * which is given the source document's structure tree.
   */
  private void updateTags(@NotNull PDFDocument pdfDocument)
      throws ResultException {
    PDStructureTreeRoot sourceRoot
        = pdfDocument.getDocument().getDocumentCatalog().getStructureTreeRoot();
    if (sourceRoot == null) {
      return;
    }

    // Created lazily and then reused for every output document, as with the AcroForm factory.
    if (this.structureTreeCloning == null) {
      this.structureTreeCloning = new COSCloneFactory(sourceRoot.getCOSObject());
    }

    COSDictionary dict = this.structureTreeCloning.cloneDictionary(this.temporaryPDFDocument,
        new TreeRootCloneProcessor(pdfDocument.getStructureTree(), this.temporaryPDFDocument)
    );
    if (dict != null) {
      PDStructureTreeRoot targetRoot = new PDStructureTreeRoot(dict);

      this.temporaryPDFDocument.getDocument().getDocumentCatalog()
          .setStructureTreeRoot(targetRoot);
    }
  }

  /**
   * Gathers the source optional content groups that the output pages reference, directly through
   * XObject /OC entries or through marked-content property lists. It then installs them as the
   * output's OCProperties.
   */
  private void updateOCProperties(@NotNull PDFDocument pdfDocument)
      throws ResultException {
    PDOptionalContentProperties sourceOCP =
        pdfDocument.getDocument().getDocumentCatalog().getOCProperties();
    if (sourceOCP == null || sourceOCP.getOptionalContentGroups() == null
        || sourceOCP.getOptionalContentGroups().isEmpty()
        || this.temporaryPDFDocument.getNumberOfPages() == 0) {
      return;
    }

    for (PDPage page : this.temporaryPDFDocument.getDocument().getPages()) {
      // Skips any page that cannot be found in the output page tree by indexOf.
      if (this.temporaryPDFDocument.getDocument().getPages().indexOf(page) < 0) {
        continue;
      }
      updateDirectlyReferencedOCGs(pdfDocument, page, sourceOCP);
      updateIndirectlyReferencedOCGs(pdfDocument, page, sourceOCP);
    }

    // The new properties contain only the collected groups, in the order they were found.
    PDOptionalContentProperties props = new PDOptionalContentProperties();
    for (PDOptionalContentGroup group : collectedOCGs) {
      props.addGroup(group);
    }
    this.temporaryPDFDocument.getDocument().getDocumentCatalog().setOCProperties(props);
  }

  /**
   * Looks at each XObject named in the page's own resources and resolves its /OC entry to one or
   * more group dictionaries.
   */
  private void updateDirectlyReferencedOCGs(@NotNull PDFDocument pdfDocument, @NotNull PDPage page,
      @NotNull PDOptionalContentProperties sourceOCP)
      throws ResultException {
    PDResources resources = page.getResources();
    if (resources == null) {
      return;
    }
    for (COSName name : resources.getXObjectNames()) {
      try {
        PDXObject object = resources.getXObject(name);
        if (object == null) {
          continue;
        }
        // Pages are shared with the source, so these objects carry the source document's object
        // keys, which findGroup matches against the source groups.
        COSBase oc = object.getCOSObject().getDictionaryObject(COSName.OC);
        if (oc == null) {
          continue;
        }
        COSBase ocgs = ((COSDictionary) oc).getDictionaryObject(COSName.OCGS);
        // /OC may be a membership dictionary with an /OCGs entry, or a group itself with /Type
        // /OCG; the latter case is used directly.
        if (COSName.OCG.equals(((COSDictionary) oc).getCOSName(COSName.TYPE))) {
          ocgs = oc;
        }
        if (ocgs == null) {
          continue;
        }
        // /OCGs may be a single group dictionary or an array of them; non-dictionary array items
        // are ignored.
        if (ocgs instanceof COSDictionary) {
          findGroup(pdfDocument.getDocument().getDocument().getKey(ocgs), sourceOCP, pdfDocument);
        }
        if (ocgs instanceof COSArray) {
          for (COSBase ocg : (COSArray) ocgs) {
            if (ocg instanceof COSDictionary) {
              findGroup(pdfDocument.getDocument().getDocument().getKey(ocg), sourceOCP, pdfDocument);
            }
          }
        }
      } catch (IOException ex) {
        throw new ResultException(
            Result.build(net.mimefen.result.Error.TOOLBOX_SPLIT_IO_ERROR, ex)
        );
      }
    }
  }

  /**
   * Collects groups that page content references through named marked-content property lists in
   * the page resources.
   */
  private void updateIndirectlyReferencedOCGs(@NotNull PDFDocument pdfDocument,
      @NotNull PDPage page, @NotNull PDOptionalContentProperties sourceOCP) {
    // Pages without resources are skipped, as in the direct lookup.
    if (page.getResources() == null) {
      return;
    }
    for (COSName name : page.getResources().getPropertiesNames()) {
      PDPropertyList pdPropertyList = page.getResources().getProperties(name);
      if (pdPropertyList == null) {
        continue;
      }
      // Only property lists typed as /OCG are collected; any other type is skipped.
      if (!COSName.OCG.equals(pdPropertyList.getCOSObject().getCOSName(COSName.TYPE))) {
        continue;
      }
      // The key is looked up in the source document, which works because the output pages reuse
      // the source page objects.
      COSObjectKey searchKey
          = pdfDocument.getDocument().getDocument().getKey(pdPropertyList.getCOSObject());
      findGroup(searchKey, sourceOCP, pdfDocument);
    }
  }

  /**
   * Adds the source group whose object key equals searchKey to the collected lists, at most once
   * per object number.
   */
  private void findGroup(@Nullable COSObjectKey searchKey,
      @NotNull PDOptionalContentProperties sourceOCP, @NotNull PDFDocument pdfDocument) {
    // De-duplication is by object number only, so the generation number is not considered here.
    if (searchKey == null || collectedOCGKeys.contains(searchKey.getNumber())) {
      return;
    }
    for (PDOptionalContentGroup group : sourceOCP.getOptionalContentGroups()) {
      COSObjectKey ocgKey = pdfDocument.getDocument().getDocument().getKey(group.getCOSObject());
      if (ocgKey == null) {
        continue;
      }
      // The contains check on collectedOCGs is a second guard against adding the same group object
      // twice.
      if (ocgKey.equals(searchKey) && !collectedOCGs.contains(group)) {
        collectedOCGKeys.add(searchKey.getNumber());
        collectedOCGs.add(group);
      }
    }
  }

  private void appendPageToCurrentPDF(@NotNull PDFDocument pdfDocument, int pageIndex) {
    if (this.temporaryPDFDocument != null) {
      // The source page object is added as-is, so its content and resources are shared with the
      // source document.
      this.temporaryPDFDocument.getDocument().addPage(pdfDocument.getDocument().getPage(pageIndex));
    }
  }
}
