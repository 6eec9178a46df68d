/*
 * Models an annotation operation as a tree of plain data objects that JAXB and Jackson bind to and
 * from XML and JSON. The outer object holds up to five optional sub-operation objects, each held
 * in a nested class. Add and the comment additions collect new entries in lists, while Remove and
 * Edit point at a shared Selection whose rules pick existing annotations. Jackson reads and writes
 * the fields directly, because getter and setter detection is turned off, so accessor names do not
 * shape the serialized form. Single-valued members use get, set and isSet, with null meaning
 * absent; list members have no setter and are filled through a list that the getter creates on
 * first use.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation operation element can be used to add, edit, remove or clear annotations and to
 * comment on annotations. Only one of the operations is run, in the order add, remove, edit,
 * clear, comment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnnotationType", propOrder = {
        "add",
        "remove",
        "edit",
        "clear",
        "comment"
})
@JsonRootName("annotation")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
        name = "Operation_ToolboxAnnotation",
        description = "The annotation operation element can be used to add, edit, remove or clear annotations and to comment on annotations. Only one of the operations is run, in the order add, remove, edit, clear, comment.",
        extensions = @Extension(
                name = "x-mimefen-codegen",
                properties = @ExtensionProperty(name = "extends", value = "Operation_BaseToolbox")
        )
)
public class AnnotationType extends BaseToolboxType {

    // The five sub-operation fields start as null and stay null until a setter or the deserializer
    // fills them. Their names must stay in step with the propOrder list on the class, because JAXB
    // rejects a propOrder that names an unknown field or leaves out a mapped one when the context
    // is built.
    @JsonProperty("add")
    @Schema(name = "add", description = "Adds annotations.")
    protected AnnotationType.Add add;
    @JsonProperty("remove")
    @Schema(name = "remove", description = "Removes the selected annotations.")
    protected AnnotationType.Remove remove;
    @JsonProperty("edit")
    @Schema(name = "edit", description = "Changes the selected annotations.")
    protected AnnotationType.Edit edit;
    @JsonProperty("clear")
    @Schema(name = "clear", description = "Removes all markup annotations from the selected pages.")
    protected AnnotationType.Clear clear;
    @JsonProperty("comment")
    @Schema(name = "comment", description = "Adds or changes comments (replies and review states) of annotations.")
    protected AnnotationType.Comment comment;

    /**
     * Adds annotations.
     */
    public AnnotationType.Add getAdd() {
        // Returns the stored reference itself, so changes made through the returned Add object
        // show up in this operation without another setAdd call.
        return add;
    }

    // Passing null removes the add operation again; isSetAdd then returns false and NON_DEFAULT
    // inclusion leaves the property out of the JSON.
    public void setAdd(AnnotationType.Add value) {
        this.add = value;
    }

    // This is only a null check, so an Add whose lists are all empty still counts as set here;
    // callers that need actual content must also ask the nested isSet methods.
    public boolean isSetAdd() {
        return (this.add != null);
    }

    /**
     * Removes the selected annotations.
     */
    public AnnotationType.Remove getRemove() {
        return remove;
    }

    public void setRemove(AnnotationType.Remove value) {
        this.remove = value;
    }

    // Nothing in these accessors stops more than one sub-operation field from being non-null at
    // once, so each setter works independently of the others.
    public boolean isSetRemove() {
        return (this.remove != null);
    }

    /**
     * Changes the selected annotations.
     */
    public AnnotationType.Edit getEdit() {
        // Returns the Edit object as is; its selection and typed parameter fields may each be
        // null.
        return edit;
    }

    public void setEdit(AnnotationType.Edit value) {
        this.edit = value;
    }

    public boolean isSetEdit() {
        return (this.edit != null);
    }

    /**
     * Removes all markup annotations from the selected pages.
     */
    public AnnotationType.Clear getClear() {
        return clear;
    }

    // A Clear with neither pages nor a flatten marker is still a non-null object, so isSetClear
    // returns true for it.
    public void setClear(AnnotationType.Clear value) {
        this.clear = value;
    }

    public boolean isSetClear() {
        return (this.clear != null);
    }

    /**
     * Adds or changes comments (replies and review states) of annotations.
     */
    public AnnotationType.Comment getComment() {
        return comment;
    }

    public void setComment(AnnotationType.Comment value) {
        this.comment = value;
    }

    // Like the other outer isSet methods, this tests the reference only and does not look inside
    // the Comment for an add or edit part.
    public boolean isSetComment() {
        return (this.comment != null);
    }

    /**
     * The annotations to add.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "text",
            "markup",
            "redact",
            "freetext",
            "rubberstamp",
            "square",
            "circle",
            "line"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_AddAnnotation", description = "The annotations to add.")
    public static class Add {

        // Each annotation type has its own list, so one Add can carry several kinds of annotations
        // at once. There are no setters for these lists; callers fill them through the getters.
        @JsonProperty("text")
        @Schema(name = "text", description = "Adds text annotations.")
        protected List<TextAnnotationType> text;
        @JsonProperty("markup")
        @Schema(name = "markup", description = "Adds markup annotations.")
        protected List<MarkupAnnotationType> markup;
        @JsonProperty("redact")
        @Schema(name = "redact", description = "Adds redact annotations.")
        protected List<RedactAnnotationType> redact;
        @JsonProperty("freetext")
        @Schema(name = "freetext", description = "Adds freetext annotations.")
        protected List<FreeTextAnnotationType> freetext;
        @JsonProperty("rubberstamp")
        @Schema(name = "rubberstamp", description = "Adds rubberstamp annotations.")
        protected List<RubberStampAnnotationType> rubberstamp;
        @JsonProperty("square")
        @Schema(name = "square", description = "Adds square annotations.")
        protected List<SquareAnnotationType> square;
        @JsonProperty("circle")
        @Schema(name = "circle", description = "Adds circle annotations.")
        protected List<CircleAnnotationType> circle;
        @JsonProperty("line")
        @Schema(name = "line", description = "Adds line annotations.")
        protected List<LineAnnotationType> line;

        /**
         * Adds text annotations.
         */
        public List<TextAnnotationType> getText() {
            // Creates the list lazily on first access and returns the live list, not a copy.
            // Example: a new Add has text == null, getText() stores and returns an empty
            // ArrayList, and getText().add(t) leaves one element in the field.
            if (text == null) {
                text = new ArrayList<>();
            }
            return this.text;
        }

        public boolean isSetText() {
            // Treats an empty list as unset, so a call to getText alone, which creates an empty
            // list, leaves isSetText false until an element is added.
            return ((this.text != null) && (!this.text.isEmpty()));
        }

        public void unsetText() {
            // Drops the list reference; a later getText creates a fresh empty list, so a list a
            // caller kept from before no longer feeds this object.
            this.text = null;
        }

        /**
         * Adds markup annotations.
         */
        public List<MarkupAnnotationType> getMarkup() {
            // Same lazy pattern as getText: the first call replaces null with an empty ArrayList,
            // and every later call returns that same list.
            if (markup == null) {
                markup = new ArrayList<>();
            }
            return this.markup;
        }

        public boolean isSetMarkup() {
            return ((this.markup != null) && (!this.markup.isEmpty()));
        }

        public void unsetMarkup() {
            this.markup = null;
        }

        /**
         * Adds redact annotations.
         */
        public List<RedactAnnotationType> getRedact() {
            if (redact == null) {
                redact = new ArrayList<>();
            }
            return this.redact;
        }

        // True only for a non-null list with at least one element.
        public boolean isSetRedact() {
            return ((this.redact != null) && (!this.redact.isEmpty()));
        }

        public void unsetRedact() {
            this.redact = null;
        }

        /**
         * Adds freetext annotations.
         */
        public List<FreeTextAnnotationType> getFreetext() {
            // Returns the live list; elements added or removed through it change what is
            // serialized for freetext.
            if (freetext == null) {
                freetext = new ArrayList<>();
            }
            return this.freetext;
        }

        public boolean isSetFreetext() {
            return ((this.freetext != null) && (!this.freetext.isEmpty()));
        }

        public void unsetFreetext() {
            this.freetext = null;
        }

        /**
         * Adds rubberstamp annotations.
         */
        public List<RubberStampAnnotationType> getRubberstamp() {
            // The first call creates an empty ArrayList for rubberstamp entries; later calls
            // return the same instance until unsetRubberstamp clears it.
            if (rubberstamp == null) {
                rubberstamp = new ArrayList<>();
            }
            return this.rubberstamp;
        }

        public boolean isSetRubberstamp() {
            return ((this.rubberstamp != null) && (!this.rubberstamp.isEmpty()));
        }

        public void unsetRubberstamp() {
            this.rubberstamp = null;
        }

        /**
         * Adds square annotations.
         */
        public List<SquareAnnotationType> getSquare() {
            if (square == null) {
                square = new ArrayList<>();
            }
            return this.square;
        }

        public boolean isSetSquare() {
            return ((this.square != null) && (!this.square.isEmpty()));
        }

        public void unsetSquare() {
            // After this, isSetSquare is false and the next getSquare starts again from an empty
            // list.
            this.square = null;
        }

        /**
         * Adds circle annotations.
         */
        public List<CircleAnnotationType> getCircle() {
            if (circle == null) {
                circle = new ArrayList<>();
            }
            return this.circle;
        }

        public boolean isSetCircle() {
            // An empty circle list reads as unset here, the same as a null one.
            return ((this.circle != null) && (!this.circle.isEmpty()));
        }

        public void unsetCircle() {
            this.circle = null;
        }

        /**
         * Adds line annotations.
         */
        public List<LineAnnotationType> getLine() {
            // Lazily creates the list of line annotations and hands back the live instance for
            // callers to fill.
            if (line == null) {
                line = new ArrayList<>();
            }
            return this.line;
        }

        public boolean isSetLine() {
            return ((this.line != null) && (!this.line.isEmpty()));
        }

        public void unsetLine() {
            this.line = null;
        }
    }

    /**
     * Removes the selected annotations.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "selection"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_RemoveAnnotation", description = "Removes the selected annotations.")
    public static class Remove {

        // Null only means no Selection object was given; nothing in this class gives that case a
        // meaning.
        @JsonProperty("selection")
        @Schema(name = "selection", description = "Selects the annotations to operate on.")
        protected AnnotationType.Selection selection;

        /**
         * Selects the annotations to operate on.
         */
        public AnnotationType.Selection getSelection() {
            return selection;
        }

        public void setSelection(AnnotationType.Selection value) {
            this.selection = value;
        }

        // Reports whether a Selection object exists, not whether it holds any rules; a Selection
        // with an empty select list still makes this true.
        public boolean isSetSelection() {
            return (this.selection != null);
        }
    }

    /**
     * Applies the parameters of the matching type to each selected annotation.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "selection",
            "text",
            "markup",
            "redact",
            "freetext",
            "rubberstamp",
            "square",
            "circle",
            "line"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_EditAnnotation", description = "Applies the parameters of the matching type to each selected annotation.")
    public static class Edit {

        // Unlike Add, Edit holds one parameter object per annotation type instead of a list: the
        // Selection picks the targets and the typed object supplies the values for that type.
        @JsonProperty("selection")
        @Schema(name = "selection", description = "Selects the annotations to operate on.")
        protected AnnotationType.Selection selection;
        @JsonProperty("text")
        @Schema(name = "text", description = "The parameters applied to selected text annotations.")
        protected TextAnnotationType text;
        @JsonProperty("markup")
        @Schema(name = "markup", description = "The parameters applied to selected markup annotations.")
        protected MarkupAnnotationType markup;
        @JsonProperty("redact")
        @Schema(name = "redact", description = "The parameters applied to selected redact annotations.")
        protected RedactAnnotationType redact;
        @JsonProperty("freetext")
        @Schema(name = "freetext", description = "The parameters applied to selected freetext annotations.")
        protected FreeTextAnnotationType freetext;
        @JsonProperty("rubberstamp")
        @Schema(name = "rubberstamp", description = "The parameters applied to selected rubberstamp annotations.")
        protected RubberStampAnnotationType rubberstamp;
        @JsonProperty("square")
        @Schema(name = "square", description = "The parameters applied to selected square annotations.")
        protected SquareAnnotationType square;
        @JsonProperty("circle")
        @Schema(name = "circle", description = "The parameters applied to selected circle annotations.")
        protected CircleAnnotationType circle;
        @JsonProperty("line")
        @Schema(name = "line", description = "The parameters applied to selected line annotations.")
        protected LineAnnotationType line;

        /**
         * Selects the annotations to operate on.
         */
        public AnnotationType.Selection getSelection() {
            // Returns the same Selection type that Remove uses, so a Selection built for one can
            // also be set on the other.
            return selection;
        }

        public void setSelection(AnnotationType.Selection value) {
            this.selection = value;
        }

        public boolean isSetSelection() {
            return (this.selection != null);
        }

        /**
         * The parameters applied to selected text annotations.
         */
        public TextAnnotationType getText() {
            // Null means no text parameters were given for the selected annotations.
            return text;
        }

        public void setText(TextAnnotationType value) {
            this.text = value;
        }

        public boolean isSetText() {
            // Each typed member of Edit is tested by a plain null check, so any number of them may
            // be set together.
            return (this.text != null);
        }

        /**
         * The parameters applied to selected markup annotations.
         */
        public MarkupAnnotationType getMarkup() {
            return markup;
        }

        public void setMarkup(MarkupAnnotationType value) {
            this.markup = value;
        }

        public boolean isSetMarkup() {
            return (this.markup != null);
        }

        /**
         * The parameters applied to selected redact annotations.
         */
        public RedactAnnotationType getRedact() {
            return redact;
        }

        public void setRedact(RedactAnnotationType value) {
            this.redact = value;
        }

        public boolean isSetRedact() {
            return (this.redact != null);
        }

        /**
         * The parameters applied to selected freetext annotations.
         */
        public FreeTextAnnotationType getFreetext() {
            return freetext;
        }

        public void setFreetext(FreeTextAnnotationType value) {
            this.freetext = value;
        }

        public boolean isSetFreetext() {
            return (this.freetext != null);
        }

        /**
         * The parameters applied to selected rubberstamp annotations.
         */
        public RubberStampAnnotationType getRubberstamp() {
            return rubberstamp;
        }

        public void setRubberstamp(RubberStampAnnotationType value) {
            this.rubberstamp = value;
        }

        public boolean isSetRubberstamp() {
            return (this.rubberstamp != null);
        }

        /**
         * The parameters applied to selected square annotations.
         */
        public SquareAnnotationType getSquare() {
            return square;
        }

        public void setSquare(SquareAnnotationType value) {
            this.square = value;
        }

        public boolean isSetSquare() {
            return (this.square != null);
        }

        /**
         * The parameters applied to selected circle annotations.
         */
        public CircleAnnotationType getCircle() {
            return circle;
        }

        public void setCircle(CircleAnnotationType value) {
            this.circle = value;
        }

        public boolean isSetCircle() {
            return (this.circle != null);
        }

        /**
         * The parameters applied to selected line annotations.
         */
        public LineAnnotationType getLine() {
            return line;
        }

        public void setLine(LineAnnotationType value) {
            this.line = value;
        }

        public boolean isSetLine() {
            return (this.line != null);
        }
    }

    /**
     * Removes (or flattens) the markup annotations of the selected pages.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "flatten"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_ClearAnnotation", description = "Removes (or flattens) the markup annotations of the selected pages.")
    public static class Clear {

        // Flatten has no fields, so only whether this reference is null carries meaning;
        // isSetFlatten is the test to use.
        @JsonProperty("flatten")
        @Schema(name = "flatten", description = "If present, the annotations are drawn into the page content instead of only being removed.")
        protected AnnotationType.Clear.Flatten flatten;
        // pages is bound as an XML attribute rather than a child element, and its declared JSON
        // default is the empty string.
        @XmlAttribute(name = "pages")
        @JsonProperty(value = "pages", defaultValue = "")
        @Schema(name = "pages", defaultValue = "", description = "Selects the pages to clear. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). A blank value or \"\\*\" selects all pages of the PDF document.")
        protected String pages;

        /**
         * If present, the annotations are drawn into the page content instead of only being
         * removed.
         */
        public AnnotationType.Clear.Flatten getFlatten() {
            return flatten;
        }

        public void setFlatten(AnnotationType.Clear.Flatten value) {
            this.flatten = value;
        }

        public boolean isSetFlatten() {
            return (this.flatten != null);
        }

        /**
         * Selects the pages to clear. The page number can be an individual page, a page range, or
         * a list (separated with commas) (e.g., "1,5-6,9"). A blank value or "\*" selects all
         * pages of the PDF document.
         */
        public String getPages() {
            // Maps a missing attribute to the empty string, so callers never get null. Example: a
            // Clear parsed without pages returns "" here while isSetPages stays false.
            if (pages == null) {
                return "";
            } else {
                return pages;
            }
        }

        // Passing null makes the attribute absent again, and getPages then falls back to the empty
        // string.
        public void setPages(String value) {
            this.pages = value;
        }

        // This is the only way to tell an absent pages attribute from one given explicitly as the
        // empty string, because getPages returns "" for both.
        public boolean isSetPages() {
            return (this.pages != null);
        }

        /**
         * Marks that the annotations shall be flattened.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE
        )
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_FlattenClearAnnotation", description = "Marks that the annotations shall be flattened.")
        public static class Flatten {
        }
    }

    /**
     * Adds or changes comments. Add takes precedence over edit.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "add",
            "edit"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_CommentAnnotation", description = "Adds or changes comments. Add takes precedence over edit.")
    public static class Comment {

        // add and edit are independent references and both may be non-null at once; these
        // accessors do not enforce any order between them.
        @JsonProperty("add")
        @Schema(name = "add", description = "Adds comments.")
        protected AnnotationType.Comment.Add add;
        @JsonProperty("edit")
        @Schema(name = "edit", description = "Changes comments.")
        protected AnnotationType.Comment.Edit edit;

        /**
         * Adds comments.
         */
        public AnnotationType.Comment.Add getAdd() {
            return add;
        }

        public void setAdd(AnnotationType.Comment.Add value) {
            this.add = value;
        }

        public boolean isSetAdd() {
            // Tests the reference only; an Add whose three lists are all empty still makes this
            // true.
            return (this.add != null);
        }

        /**
         * Changes comments.
         */
        public AnnotationType.Comment.Edit getEdit() {
            return edit;
        }

        public void setEdit(AnnotationType.Comment.Edit value) {
            this.edit = value;
        }

        public boolean isSetEdit() {
            return (this.edit != null);
        }

        /**
         * The comments to add.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "replyTo",
                "changeAnnotationState",
                "markAnnotation"
        })
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE
        )
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_AddCommentAnnotation", description = "The comments to add.")
        public static class Add {

            // Each kind of comment entry has its own list, and none of the three has a setter;
            // callers fill them through the getters.
            @JsonProperty("replyTo")
            @Schema(name = "replyTo", description = "Adds textual replies.")
            protected List<ReplyToAnnotationType> replyTo;
            @JsonProperty("changeAnnotationState")
            @Schema(name = "changeAnnotationState", description = "Adds review states.")
            protected List<ReplyStateAnnotationType> changeAnnotationState;
            @JsonProperty("markAnnotation")
            @Schema(name = "markAnnotation", description = "Marks or unmarks annotations.")
            protected List<MarkedStateAnnotationType> markAnnotation;

            /**
             * Adds textual replies.
             */
            public List<ReplyToAnnotationType> getReplyTo() {
                // Lazily creates the reply list and returns the live instance, so
                // getReplyTo().add(r) is how a reply is added.
                if (replyTo == null) {
                    replyTo = new ArrayList<>();
                }
                return this.replyTo;
            }

            public boolean isSetReplyTo() {
                // An empty reply list counts as unset, so a getter call alone does not make this
                // true.
                return ((this.replyTo != null) && (!this.replyTo.isEmpty()));
            }

            public void unsetReplyTo() {
                this.replyTo = null;
            }

            /**
             * Adds review states.
             */
            public List<ReplyStateAnnotationType> getChangeAnnotationState() {
                if (changeAnnotationState == null) {
                    // Same lazy creation as getReplyTo; the first call stores an empty ArrayList
                    // for review states.
                    changeAnnotationState = new ArrayList<>();
                }
                return this.changeAnnotationState;
            }

            public boolean isSetChangeAnnotationState() {
                return ((this.changeAnnotationState != null) && (!this.changeAnnotationState.isEmpty()));
            }

            public void unsetChangeAnnotationState() {
                this.changeAnnotationState = null;
            }

            /**
             * Marks or unmarks annotations.
             */
            public List<MarkedStateAnnotationType> getMarkAnnotation() {
                // Returns the live list of mark entries, creating it on the first call.
                if (markAnnotation == null) {
                    markAnnotation = new ArrayList<>();
                }
                return this.markAnnotation;
            }

            public boolean isSetMarkAnnotation() {
                return ((this.markAnnotation != null) && (!this.markAnnotation.isEmpty()));
            }

            public void unsetMarkAnnotation() {
                // Clears the reference; any list obtained earlier from getMarkAnnotation is no
                // longer attached to this object.
                this.markAnnotation = null;
            }
        }

        /**
         * The comments to change.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "replyTo"
        })
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE
        )
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_EditCommentAnnotation", description = "The comments to change.")
        public static class Edit {

            // Holds ReplyToAnnotationEditType entries, an element type distinct from the
            // ReplyToAnnotationType list in Comment.Add.
            @JsonProperty("replyTo")
            @Schema(name = "replyTo", description = "Changes textual replies.")
            protected List<ReplyToAnnotationEditType> replyTo;

            /**
             * Changes textual replies.
             */
            public List<ReplyToAnnotationEditType> getReplyTo() {
                // Creates the list on first access and returns the live instance for callers to
                // fill with reply changes.
                if (replyTo == null) {
                    replyTo = new ArrayList<>();
                }
                return this.replyTo;
            }

            public boolean isSetReplyTo() {
                // False for both a null list and an empty one.
                return ((this.replyTo != null) && (!this.replyTo.isEmpty()));
            }

            public void unsetReplyTo() {
                this.replyTo = null;
            }
        }
    }

    /**
     * Selects annotations.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "AnnotationSelectionType", propOrder = {
            "select"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_AnnotationSelection", description = "Selects annotations.")
    public static class Selection {

        // Selection's XmlType carries a name, unlike the other nested classes whose XmlType name
        // is empty, so JAXB treats it as a named type rather than an anonymous one.
        @JsonProperty("select")
        @Schema(name = "select", description = "One selection rule; annotations matching any rule are selected.")
        protected List<SelectionAnnotationType> select;

        /**
         * One selection rule; annotations matching any rule are selected.
         */
        public List<SelectionAnnotationType> getSelect() {
            // Returns the live rule list, creating it on first access, so rules are added with
            // getSelect().add(rule).
            if (select == null) {
                select = new ArrayList<>();
            }
            return this.select;
        }

        public boolean isSetSelect() {
            // A Selection whose rule list is missing or empty reads as unset here, even when its
            // holder's isSetSelection is true.
            return ((this.select != null) && (!this.select.isEmpty()));
        }

        public void unsetSelect() {
            this.select = null;
        }
    }
}
