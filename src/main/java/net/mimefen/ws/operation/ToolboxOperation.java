/*
 * Request bean of the toolbox service. It carries the inherited shared parts plus an ordered list
 * of steps, each a subtype of BaseToolboxType. From XML, a wrapper element holds one child per
 * step, and the child's name picks the class. From JSON, each list item is an object with a single
 * key naming the step. Code that builds a request adds steps through getToolbox, which creates the
 * list on first use; unsetToolbox drops the list again.
 */
package net.mimefen.ws.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * The parameters of a toolbox call: the toolbox operations, in the order they are executed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ToolboxOperation", propOrder = {"toolbox"})
@XmlRootElement(name = "operation")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "ToolboxOperation", description = "The parameters of a toolbox call.")
public class ToolboxOperation extends BaseOperation {

    // In XML, a toolbox element holding a rotate child and then a merge child becomes a list of a
    // RotateType and a MergeType, in that order. Without the wrapper, the step elements would sit
    // directly under the operation element.
    @XmlElementWrapper(name = "toolbox")
    @XmlElements({
            // This is the name-to-class table for XML. It must list the same names and classes as
            // the JsonSubTypes table below, or a step that one format can read will fail in the
            // other.
            @XmlElement(name = "annotation", type = AnnotationType.class),
            @XmlElement(name = "attachment", type = AttachmentType.class),
            @XmlElement(name = "compress", type = CompressType.class),
            @XmlElement(name = "delete", type = DeleteType.class),
            @XmlElement(name = "description", type = DescriptionType.class),
            @XmlElement(name = "extraction", type = ExtractionType.class),
            @XmlElement(name = "forms", type = FormsType.class),
            @XmlElement(name = "image", type = ImageType.class),
            @XmlElement(name = "merge", type = MergeType.class),
            @XmlElement(name = "move", type = MoveType.class),
            @XmlElement(name = "options", type = OptionsType.class),
            @XmlElement(name = "outline", type = OutlineType.class),
            @XmlElement(name = "portfolio", type = PortfolioType.class),
            @XmlElement(name = "print", type = PrintType.class),
            @XmlElement(name = "redact", type = RedactType.class),
            @XmlElement(name = "rotate", type = RotateType.class),
            @XmlElement(name = "scale", type = ScaleType.class),
            @XmlElement(name = "security", type = SecurityType.class),
            @XmlElement(name = "split", type = SplitType.class),
            @XmlElement(name = "transcribe", type = TranscribeType.class),
            @XmlElement(name = "watermark", type = WatermarkType.class),
            @XmlElement(name = "xmp", type = XmpType.class)
    })
    @JsonProperty("toolbox")
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
    @JsonSubTypes({
            // With NAME ids and WRAPPER_OBJECT, the JSON form of the same two steps is a toolbox
            // array holding one object keyed rotate and then one keyed merge. An item whose key
            // matches no name in this table cannot be read.
            @JsonSubTypes.Type(value = AnnotationType.class, name = "annotation"),
            @JsonSubTypes.Type(value = AttachmentType.class, name = "attachment"),
            @JsonSubTypes.Type(value = CompressType.class, name = "compress"),
            @JsonSubTypes.Type(value = DeleteType.class, name = "delete"),
            @JsonSubTypes.Type(value = DescriptionType.class, name = "description"),
            @JsonSubTypes.Type(value = ExtractionType.class, name = "extraction"),
            @JsonSubTypes.Type(value = FormsType.class, name = "forms"),
            @JsonSubTypes.Type(value = ImageType.class, name = "image"),
            @JsonSubTypes.Type(value = MergeType.class, name = "merge"),
            @JsonSubTypes.Type(value = MoveType.class, name = "move"),
            @JsonSubTypes.Type(value = OptionsType.class, name = "options"),
            @JsonSubTypes.Type(value = OutlineType.class, name = "outline"),
            @JsonSubTypes.Type(value = PortfolioType.class, name = "portfolio"),
            @JsonSubTypes.Type(value = PrintType.class, name = "print"),
            @JsonSubTypes.Type(value = RedactType.class, name = "redact"),
            @JsonSubTypes.Type(value = RotateType.class, name = "rotate"),
            @JsonSubTypes.Type(value = ScaleType.class, name = "scale"),
            @JsonSubTypes.Type(value = SecurityType.class, name = "security"),
            @JsonSubTypes.Type(value = SplitType.class, name = "split"),
            @JsonSubTypes.Type(value = TranscribeType.class, name = "transcribe"),
            @JsonSubTypes.Type(value = WatermarkType.class, name = "watermark"),
            @JsonSubTypes.Type(value = XmpType.class, name = "xmp")
    })
    @ArraySchema(schema = @Schema(implementation = BaseToolboxType.class))
    protected List<BaseToolboxType> toolbox;

    /**
     * The toolbox operations. This is the live list: callers add operations to it.
     */
    public List<BaseToolboxType> getToolbox() {
        // The field is null in a new bean, so the first call creates an empty list to which steps
        // can then be added.
        if (toolbox == null) {
            toolbox = new ArrayList<>();
        }
        // Returns the field itself, not a copy, so additions and removals made through it change
        // the request directly.
        return this.toolbox;
    }

    // Returns false for both a missing list and an empty one, so a request with no steps counts as
    // not set.
    public boolean isSetToolbox() {
        return ((this.toolbox != null) && (!this.toolbox.isEmpty()));
    }

    // After this call, isSetToolbox is false and the next getToolbox call starts a fresh empty
    // list. Lists handed out earlier are no longer part of the request.
    public void unsetToolbox() {
        this.toolbox = null;
    }
}
