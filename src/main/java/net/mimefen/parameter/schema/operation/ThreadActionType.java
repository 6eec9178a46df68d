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

/**
 * With WRAPPER_OBJECT type info, JSON output is a single-key object whose key is the type id and
 * whose value holds these properties. Title and index are independent alternatives, and nothing
 * here checks that either one is present.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ThreadActionType")
@JsonRootName(value = "goToThread")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@Schema(
        extensions = @Extension(name = "x-mimefen-codegen", properties = {
                @ExtensionProperty(name = "extends", value = "Operation_ActionEvent")
        }),
        description = "When activated, the goToThread action jumps to a specific thread defined in the document.",
        name = "Operation_ThreadAction")
@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class ThreadActionType extends ActionEventType {
    // This is optional and has no default. Null means "not given" and is left out of output.
    @XmlAttribute(name = "beadIndex")
    @JsonProperty(value = "beadIndex")
    @Schema(name = "beadIndex", description = "The index of the thread section to which the jump should be. This "
            + "value is optional and does not need to be specified.", minimum = "0")
    protected Integer beadIndex;
    // The getter returns 1 when this is null, which matches the annotated default and minimum of
    // 1.
    @XmlAttribute(name = "page")
    @JsonProperty(value = "page", defaultValue = "1")
    @Schema(name = "page", description = "The page number of the page where the thread is found.", defaultValue = "1",
            minimum = "1")
    protected Integer page;
    // This is an alternative to threadIndex. Both may be set, and this class does not say which
    // one wins.
    @XmlAttribute(name = "threadTitle")
    @JsonProperty(value = "threadTitle")
    @Schema(name = "threadTitle", description = "The title of the thread to which the jump should be. This value "
            + "is an alternative to \"threadIndex\" and does not have to be set if the latter has been specified.")
    protected String threadTitle;
    // This is zero-based according to its schema minimum of 0. Like beadIndex, it has no default.
    @XmlAttribute(name = "threadIndex")
    @JsonProperty(value = "threadIndex")
    @Schema(name = "threadIndex", description = "The index of the thread in the document's thread directory to which"
            + " the jump should be. This value is an alternative to \"threadTitle\" and does not have to be set if the"
            + " latter has been specified.", minimum = "0")
    protected Integer threadIndex;


    /**
     * Gets the value of the beadIndex property.
     */
    public int getBeadIndex() {
        // Precondition: isSetBeadIndex() must be true. Unboxing a null field throws
        // NullPointerException.
        return beadIndex;
    }

    /**
     * Sets the value of the beadIndex property.
     */
    public void setBeadIndex(int value) {
        // Any int is stored. The minimum of 0 appears only in the schema and is not enforced here.
        this.beadIndex = value;
    }

    /**
     * Returns true if beadIndex has been set (i.e. not null)
     *
     * @return true if beadIndex has been set
     */
    public boolean isSetBeadIndex() {
        return (this.beadIndex != null);
    }

    /**
     * Unset the value of the beadIndex property.
     */
    public void unsetBeadIndex() {
        this.beadIndex = null;
    }

    /**
     * Gets the value of the page property.
     */
    public int getPage() {
        // Unset reads as page 1, and the field is not filled in.
        if (page == null) {
            return 1;
        } else {
            return page;
        }
    }

    /**
     * Sets the value of the page property.
     */
    public void setPage(int value) {
        // The value is not checked against the minimum of 1, so 0 or a negative number is stored
        // as given.
        this.page = value;
    }

    /**
     * Returns true if page has been set (i.e. not null)
     *
     * @return true if page has been set
     */
    public boolean isSetPage() {
        return (this.page != null);
    }

    /**
     * Unset the value of the page property.
     */
    public void unsetPage() {
        this.page = null;
    }

    /**
     * Gets the value of the threadTitle property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getThreadTitle() {
        // Unlike the other getters, this one has no fallback and returns null when the title is
        // unset.
        return threadTitle;
    }

    /**
     * Sets the value of the threadTitle property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setThreadTitle(String value) {
        this.threadTitle = value;
    }

    /**
     * Returns true if threadTitle has been set (i.e. not null)
     *
     * @return true if threadTitle has been set
     */
    public boolean isSetThreadTitle() {
        return (this.threadTitle != null);
    }

    /**
     * Gets the value of the threadIndex property.
     */
    public int getThreadIndex() {
        // Precondition: isSetThreadIndex() must be true. Otherwise unboxing null throws
        // NullPointerException.
        return threadIndex;
    }

    /**
     * Sets the value of the threadIndex property.
     */
    public void setThreadIndex(int value) {
        // The value is boxed, so after this call the index counts as set even when it is 0.
        this.threadIndex = value;
    }

    /**
     * Returns true if threadIndex has been set (i.e. not null)
     *
     * @return true if threadIndex has been set
     */
    public boolean isSetThreadIndex() {
        return (this.threadIndex != null);
    }

    /**
     * Unset the value of the threadIndex property.
     */
    public void unsetThreadIndex() {
        this.threadIndex = null;
    }


}
