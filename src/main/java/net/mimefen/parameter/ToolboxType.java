package net.mimefen.parameter;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.parameter.schema.operation.AnnotationType;
import net.mimefen.parameter.schema.operation.AttachmentType;
import net.mimefen.parameter.schema.operation.BaseToolboxType;
import net.mimefen.parameter.schema.operation.CompressType;
import net.mimefen.parameter.schema.operation.DeleteType;
import net.mimefen.parameter.schema.operation.DescriptionType;
import net.mimefen.parameter.schema.operation.ExtractionType;
import net.mimefen.parameter.schema.operation.FormsType;
import net.mimefen.parameter.schema.operation.ImageType;
import net.mimefen.parameter.schema.operation.MergeType;
import net.mimefen.parameter.schema.operation.MoveType;
import net.mimefen.parameter.schema.operation.OperationData;
import net.mimefen.parameter.schema.operation.OptionsType;
import net.mimefen.parameter.schema.operation.OutlineType;
import net.mimefen.parameter.schema.operation.PortfolioType;
import net.mimefen.parameter.schema.operation.PrintType;
import net.mimefen.parameter.schema.operation.RedactType;
import net.mimefen.parameter.schema.operation.RotateType;
import net.mimefen.parameter.schema.operation.ScaleType;
import net.mimefen.parameter.schema.operation.SecurityType;
import net.mimefen.parameter.schema.operation.SplitType;
import net.mimefen.parameter.schema.operation.TranscribeType;
import net.mimefen.parameter.schema.operation.WatermarkType;
import net.mimefen.parameter.schema.operation.XmpType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.ToolboxPdfOperation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data access class for toolbox operations
 */
public class ToolboxType implements ParameterInterface {

    /**
     * Held by reference, not copied. All reads use its live toolbox list, and addOperation changes
     * it in place.
     */
    private final OperationData operationData;
    /**
     * This cursor into the toolbox list is shared by getEntry and all the current-entry getters.
     * It starts at the first entry.
     */
    private int listPosition = 0;

    /**
     * Create new toolbox type form given OperationType.
     *
     * @param operationData OperationData
     */
    ToolboxType(@NotNull OperationData operationData) {
        // The caller's object is stored as is, so later changes through either reference are
        // visible to the other.
        this.operationData = operationData;
    }

    /**
     * Get first toolbox type of list to work on
     *
     * @param aClass template class to return
     * @param <T>    templated class
     * @return first toolbox type parameter of the requested class or null if none is present
     */
    @Nullable
    public <T extends ParameterInterface> T getOperation(Class<T> aClass) {
        // The cursor is ignored here. The whole list is scanned in order and the first entry
        // matching the class wins, subclasses included.
        final List<BaseToolboxType> listTool = operationData.getToolbox();
        for (BaseToolboxType parameterInterface : listTool) {
            if (aClass.isInstance(parameterInterface)) {
                // This cast cannot fail, because isInstance has already accepted the entry.
                return aClass.cast(parameterInterface);
            }
        }
        // Null when the list is empty or nothing matches. Unlike the current-entry getters, no
        // empty instance is made.
        return null;
    }

    /**
     * Get list of all toolbox types of given class
     *
     * @param aClass template class to return
     * @param <T>    templated class
     * @return list with all toolbox types
     */
    @NotNull
    public <T extends ParameterInterface> List<T> getOperationList(Class<T> aClass) {
        // The cursor is ignored. Matches keep their list order, and the result is an empty list,
        // not null, when nothing matches.
        final List<T> result = new ArrayList<>();
        final List<BaseToolboxType> listTool = operationData.getToolbox();
        for (BaseToolboxType parameterInterface : listTool) {
            if (aClass.isInstance(parameterInterface)) {
                result.add(aClass.cast(parameterInterface));
            }
        }
        return result;
    }

    /**
     * Add new operation to toolbox list. If your tracer is already in use, use clearListBefore, to clean list before
     * adding new tracer.
     *
     * @param operation       toolbox tracer to add
     * @param clearListBefore if true, it sanity-clean the list
     */
    public void addOperation(@NotNull BaseToolboxType operation, boolean clearListBefore) {
        //clear the whole list first if requested
        if (clearListBefore) {
            // This clears every entry, not just those of the same type as the operation.
            // listPosition is not reset, so afterwards the cursor can point past the end or at the
            // new entry.
            operationData.getToolbox().clear();
        }
        // Appends at the end without a duplicate check. The same type can appear several times,
        // and getOperation then only sees the first one.
        operationData.getToolbox().add(operation);
    }

    /**
     * Add tracer operation to toolbox list. It will call addOperation(operation, false);
     *
     * @param operation tracer operation to add
     * @see #addOperation(BaseToolboxType, boolean)
     */
    public void addOperation(@NotNull BaseToolboxType operation) {
        // Equivalent to calling addOperation with false, so existing entries are kept.
        this.addOperation(operation, false);
    }

    /**
     * @return string comma separated string of list if ids
     */
    @NotNull
    public String getOperationsAsId() {
        // Ids are joined with a bare comma and no spaces. An empty toolbox list gives an empty
        // string.
        final StringBuilder stringBuilder = new StringBuilder();
        for (ToolboxPdfOperation toolboxPdfOperation : getOperations()) {
            // A separator is added before every id except the first, so there is no leading or
            // trailing comma.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(toolboxPdfOperation.getId());
        }
        return stringBuilder.toString();
    }

    /**
     * @return list of all known toolbox operations
     */
    @NotNull
    public List<ToolboxPdfOperation> getOperations() {
        final List<ToolboxPdfOperation> toolboxPdfOperations = new ArrayList<>();
        for (final BaseToolboxType operationInterface : operationData.getToolbox()) {
            // A null mapping result is dropped below. Three entries with one unmapped give two
            // ids, so the count can be smaller than the toolbox list size.
            final ToolboxPdfOperation toolboxPdfOperation = ToolboxPdfOperation.valueOf(operationInterface);
            if (toolboxPdfOperation != null) {
                toolboxPdfOperations.add(toolboxPdfOperation);
            }
        }
        return toolboxPdfOperations;
    }

    /**
     * This only advances the cursor used by getEntry. There is no bounds check and no reset, so
     * callers move through the list in order, one entry per call.
     */
    @Override
    public void nextParameter() {
        listPosition++;
    }

    /**
     * get the current toolbox entry. This based on array index and will return current toolbox type or NULL
     *
     * @return current operation
     */
    @Nullable
    private BaseToolboxType getEntry() {
        // Both bounds are checked. An empty list, a cursor past the last entry, or a negative
        // value after int overflow all give null.
        if (listPosition >= 0 && listPosition < operationData.getToolbox().size()) {
            return operationData.getToolbox().get(listPosition);
        } else {
            return null;
        }
    }

    /**
     * Get current toolbox value by operationValue TypeInterface of given Class. This might be some evil, because the
     * meaning of "gi̶v̶e̶ ̶m̶e̶ ̶a̶ ̶m̶o̶n̶k̶e̶y̶,̶ ̶i̶ ̶w̶a̶n̶t̶ ̶t̶o̶ ̶c̶o̶n̶v̶e̶r̶t̶ ̶i̶t̶ ̶i̶n̶t̶o̶ ̶a̶ ̶c̶o̶d̶e̶.̶"̶give method a valid class, i promise its not evil" is that you _always_ receive
     * object of that class. If current list != valid state. Verify your data!
     *
     * @param aClass concrete class of object in current array position
     * @param <T>    class. And i said it before. This method is somehow evil!
     * @return uh ohh... className it is I think.
     * @throws ResultException if there is something wrong
     */
    public <T extends BaseToolboxType> T getToolboxParameter(final Class<T> aClass) throws ResultException {
        // Whatever sits at the cursor is read, which can be null when the cursor is outside the
        // list.
        final ParameterInterface parameterInterface = getEntry();
        // isInstance is false for null, so a cursor past the end or an empty list falls through to
        // the fallback instance instead of returning null.
        if (aClass.isInstance(parameterInterface)) {
            return aClass.cast(parameterInterface);
        }

        try {
            // The fallback needs a no-argument constructor that reflection can reach. If it is
            // missing or inaccessible, or the class is abstract, the failure is wrapped as
            // INTERNAL_ERROR. The new instance is not added to the toolbox list, so changes made
            // to it are not kept in operationData.
            return aClass.getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            throw new ResultException(Result.build(net.mimefen.result.Error.INTERNAL_ERROR, ex));
        }
    }

    /**
     * Get current attachment operation. If no attachment operation for current index is present, an empty operation is
     * returned
     *
     * @return attachment operation at current index
     */
    @NotNull
    public AttachmentType getAttachment() {
        final BaseToolboxType current = getEntry();
        // The empty AttachmentType is created on each call and not stored. Edits on it are lost,
        // and two calls return different objects. The same holds for every getter below.
        return ((current instanceof AttachmentType) ? (AttachmentType) current : new AttachmentType());
    }

    /**
     * Get current annotation operation. If no annotation operation for current index is present, an empty operation is
     * returned
     *
     * @return annotation operation at current index
     */
    @NotNull
    public AnnotationType getAnnotation() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof AnnotationType) ? (AnnotationType) current : new AnnotationType());
    }

    /**
     * Get current split toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not split type
     */
    @NotNull
    public SplitType getSplit() {
        // Example: for the list [SplitType, MergeType] at position 0, this returns the stored
        // SplitType. After one nextParameter it returns a new SplitType, and after a second, every
        // getter returns a new instance.
        final BaseToolboxType current = getEntry();
        return ((current instanceof SplitType) ? (SplitType) current : new SplitType());
    }

    /**
     * Get current merge toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not merge type
     */
    @NotNull
    public MergeType getMerge() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof MergeType) ? (MergeType) current : new MergeType());
    }

    /**
     * Get current delete toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not delete type
     */
    @NotNull
    public DeleteType getDelete() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof DeleteType) ? (DeleteType) current : new DeleteType());
    }

    /**
     * Get current options toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not options type
     */
    @NotNull
    public OptionsType getOptions() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof OptionsType) ? (OptionsType) current : new OptionsType());
    }

    /**
     * Get current print toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not print type
     */
    @NotNull
    public PrintType getPrint() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof PrintType) ? (PrintType) current : new PrintType());
    }

    /**
     * Get current watermark operation. If no watermark operation for current index is present, an empty operation is
     * returned
     *
     * @return watermark operation at current index
     */
    @NotNull
    public WatermarkType getWatermark() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof WatermarkType) ? (WatermarkType) current : new WatermarkType());
    }

    /**
     * Get current rotate toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not rotate type
     */
    @NotNull
    public RotateType getRotate() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof RotateType) ? (RotateType) current : new RotateType());
    }

    /**
     * Get current description toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not description type
     */
    @NotNull
    public DescriptionType getDescription() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof DescriptionType) ? (DescriptionType) current : new DescriptionType());
    }

    /**
     * Get current images toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not image type
     */
    @NotNull
    public ImageType getImages() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof ImageType) ? (ImageType) current : new ImageType());
    }

    /**
     * Get current security toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not security type
     */
    @NotNull
    public SecurityType getSecurity() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof SecurityType) ? (SecurityType) current : new SecurityType());
    }

    /**
     * Get current forms toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not forms type
     */
    @NotNull
    public FormsType getForms() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof FormsType) ? (FormsType) current : new FormsType());
    }

    /**
     * Get current xmp toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not xmp type
     */
    @NotNull
    public XmpType getXmp() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof XmpType) ? (XmpType) current : new XmpType());
    }

    /**
     * Get current extraction operation. If no extraction operation for current index is present, an empty operation is
     * returned
     *
     * @return extraction operation at current index
     */
    @NotNull
    public ExtractionType getExtraction() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof ExtractionType) ? (ExtractionType) current : new ExtractionType());
    }

    /**
     * Get current move toolbox type.
     *
     * @return current toolbox type or new empty, if current type is not move type
     */
    @NotNull
    public MoveType getMove() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof MoveType) ? (MoveType) current : new MoveType());
    }

    /**
     * Get current outline operation. If no outline operation for current index is present, an empty operation is
     * returned
     *
     * @return outline operation at current index
     */
    @NotNull
    public OutlineType getOutline() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof OutlineType) ? (OutlineType) current : new OutlineType());
    }

    /**
     * Get current redact operation. If no redact operation for current index is present, an empty operation is returned
     *
     * @return redact operation at current index
     */
    @NotNull
    public RedactType getRedact() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof RedactType) ? (RedactType) current : new RedactType());
    }

    /**
     * Get current portfolio operation. If no portfolio operation for current index is present, an empty operation is
     * returned
     *
     * @return portfolio operation at current index
     */
    @NotNull
    public PortfolioType getPortfolio() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof PortfolioType) ? (PortfolioType) current : new PortfolioType());
    }

    /**
     * Get current scale operation. If no scale operation for current index is present, an empty operation is returned
     *
     * @return scale operation at current index
     */
    @NotNull
    public ScaleType getScale() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof ScaleType) ? (ScaleType) current : new ScaleType());
    }

    /**
     * Get current compress operation. If no compress operation for current index is present, an empty operation is
     * returned
     *
     * @return compress operation at current index
     */
    @NotNull
    public CompressType getCompress() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof CompressType) ? (CompressType) current : new CompressType());
    }

    /**
     * Get current transcribe operation. If no transcribe operation for current index is present, an empty operation is
     * returned
     *
     * @return transcribe operation at current index
     */
    @NotNull
    public TranscribeType getTranscribe() {
        final BaseToolboxType current = getEntry();
        return ((current instanceof TranscribeType) ? (TranscribeType) current : new TranscribeType());
    }
}
