package net.mimefen.parameter.schema.extraction.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A document element that describes the content and properties of the PDF document as metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "information",
    "security",
    "attachments",
    "pages",
    "form",
    "annotations",
    "signatures",
    "backgrounds",
    "headersFooters",
    "transitions",
    "images",
    "folders"
})
@XmlRootElement(name = "document")
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_NULL)
@io.swagger.v3.oas.annotations.media.Schema(description = "A document element that describes the content and properties of the PDF document as metadata.", name = "Metadata_Document")
public class DocumentType {

    // Jackson sees only the fields in this class because getter, setter and is-getter detection is
    // switched off, so JSON names come from @JsonProperty and null fields are left out of the
    // output. The field is marked required for XML, but nothing in this class enforces that, so
    // getInformation can still return null.
    @XmlElement(required = true)
    @JsonProperty("information")
    @io.swagger.v3.oas.annotations.media.Schema(name = "information")
    protected InformationType information;
    // Required in the XML schema, like information. The setter still accepts null, and
    // isSetSecurity then reports false.
    @XmlElement(required = true)
    @JsonProperty("security")
    @io.swagger.v3.oas.annotations.media.Schema(name = "security")
    protected SecurityType security;
    // With field access, JAXB maps this field as an element named after it and writes elements in
    // the propOrder sequence above. Every field must appear in that list under the same name, or
    // JAXB rejects the class when the context is built. Renaming a field means renaming its entry
    // as well.
    @JsonProperty("attachments")
    @io.swagger.v3.oas.annotations.media.Schema(name = "attachments", description = "Lists the attachments embedded into this document.")
    protected DocumentType.Attachments attachments;
    // Optional wrapper. When it is null it is left out of both XML and JSON. A wrapper whose page
    // list is empty still produces an empty element or object.
    @JsonProperty("pages")
    @io.swagger.v3.oas.annotations.media.Schema(name = "pages", description = "Lists and describes the properties of the document's pages.")
    protected DocumentType.Pages pages;
    // Stays null when the document has no form, so getForm returns null rather than an empty Form.
    @JsonProperty("form")
    @io.swagger.v3.oas.annotations.media.Schema(name = "form", description = "Describes the properties of the document's form. (Should the document contain a form.)")
    protected DocumentType.Form form;
    @JsonProperty("annotations")
    @io.swagger.v3.oas.annotations.media.Schema(name = "annotations", description = "Lists the annotations, that have been found in the document.")
    protected DocumentType.Annotations annotations;
    @JsonProperty("signatures")
    @io.swagger.v3.oas.annotations.media.Schema(name = "signatures", description = "Lists a document's signatures.")
    protected DocumentType.Signatures signatures;
    @JsonProperty("backgrounds")
    @io.swagger.v3.oas.annotations.media.Schema(name = "backgrounds", description = "Lists the background definitions for pages of the document.")
    protected DocumentType.Backgrounds backgrounds;
    @JsonProperty("headersFooters")
    @io.swagger.v3.oas.annotations.media.Schema(name = "headersFooters", description = "Lists the header/footer definitions for pages of the document.")
    protected DocumentType.HeadersFooters headersFooters;
    @JsonProperty("transitions")
    @io.swagger.v3.oas.annotations.media.Schema(name = "transitions", description = "Lists the page transitions for the full screen mode of the document.")
    protected DocumentType.Transitions transitions;
    @JsonProperty("images")
    @io.swagger.v3.oas.annotations.media.Schema(name = "images", description = "Lists the image resources used in the document.")
    protected DocumentType.Images images;
    // Only meaningful for PDF collections; for other documents it stays null and is omitted.
    @JsonProperty("folders")
    @io.swagger.v3.oas.annotations.media.Schema(name = "folders", description = "Lists the folders contained in a PDF collection (portfolio), that are used to structure the embedded attachments.")
    protected DocumentType.Folders folders;

    /**
     * Gets the value of the information property.
     * 
     * @return
     *     possible object is
     *     {@link InformationType }
     *     
     */
    public InformationType getInformation() {
        return information;
    }

    /**
     * Sets the value of the information property.
     * 
     * @param value
     *     allowed object is
     *     {@link InformationType }
     *     
     */
    public void setInformation(InformationType value) {
        this.information = value;
    }

    /**
     * Returns true if information is set.
     * 
     * @return
     *     true if information is set.
     */
    public boolean isSetInformation() {
        // This is only a null check, so any assigned object counts as set, even one that is empty.
        return (this.information!= null);
    }

    /**
     * Gets the value of the security property.
     * 
     * @return
     *     possible object is
     *     {@link SecurityType }
     *     
     */
    public SecurityType getSecurity() {
        return security;
    }

    /**
     * Sets the value of the security property.
     * 
     * @param value
     *     allowed object is
     *     {@link SecurityType }
     *     
     */
    public void setSecurity(SecurityType value) {
        this.security = value;
    }

    /**
     * Returns true if security is set.
     * 
     * @return
     *     true if security is set.
     */
    public boolean isSetSecurity() {
        return (this.security!= null);
    }

    /**
     * Gets the value of the attachments property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Attachments }
     *     
     */
    public DocumentType.Attachments getAttachments() {
        return attachments;
    }

    /**
     * Sets the value of the attachments property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Attachments }
     *     
     */
    public void setAttachments(DocumentType.Attachments value) {
        this.attachments = value;
    }

    /**
     * Returns true if attachments is set.
     * 
     * @return
     *     true if attachments is set.
     */
    public boolean isSetAttachments() {
        // A wrapper whose list is empty still counts as set here. The list-level isSet methods of
        // the nested classes also require at least one element.
        return (this.attachments!= null);
    }

    /**
     * Gets the value of the pages property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Pages }
     *     
     */
    public DocumentType.Pages getPages() {
        return pages;
    }

    /**
     * Sets the value of the pages property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Pages }
     *     
     */
    public void setPages(DocumentType.Pages value) {
        this.pages = value;
    }

    /**
     * Returns true if pages is set.
     * 
     * @return
     *     true if pages is set.
     */
    public boolean isSetPages() {
        return (this.pages!= null);
    }

    /**
     * Gets the value of the form property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Form }
     *     
     */
    public DocumentType.Form getForm() {
        return form;
    }

    /**
     * Sets the value of the form property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Form }
     *     
     */
    public void setForm(DocumentType.Form value) {
        this.form = value;
    }

    /**
     * Returns true if form is set.
     * 
     * @return
     *     true if form is set.
     */
    public boolean isSetForm() {
        return (this.form!= null);
    }

    /**
     * Gets the value of the annotations property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Annotations }
     *     
     */
    public DocumentType.Annotations getAnnotations() {
        return annotations;
    }

    /**
     * Sets the value of the annotations property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Annotations }
     *     
     */
    public void setAnnotations(DocumentType.Annotations value) {
        this.annotations = value;
    }

    /**
     * Returns true if annotations is set.
     * 
     * @return
     *     true if annotations is set.
     */
    public boolean isSetAnnotations() {
        return (this.annotations!= null);
    }

    /**
     * Gets the value of the signatures property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Signatures }
     *     
     */
    public DocumentType.Signatures getSignatures() {
        return signatures;
    }

    /**
     * Sets the value of the signatures property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Signatures }
     *     
     */
    public void setSignatures(DocumentType.Signatures value) {
        this.signatures = value;
    }

    /**
     * Returns true if signatures is set.
     * 
     * @return
     *     true if signatures is set.
     */
    public boolean isSetSignatures() {
        return (this.signatures!= null);
    }

    /**
     * Gets the value of the backgrounds property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Backgrounds }
     *     
     */
    public DocumentType.Backgrounds getBackgrounds() {
        return backgrounds;
    }

    /**
     * Sets the value of the backgrounds property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Backgrounds }
     *     
     */
    public void setBackgrounds(DocumentType.Backgrounds value) {
        this.backgrounds = value;
    }

    /**
     * Returns true if backgrounds is set.
     * 
     * @return
     *     true if backgrounds is set.
     */
    public boolean isSetBackgrounds() {
        return (this.backgrounds!= null);
    }

    /**
     * Gets the value of the headersFooters property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.HeadersFooters }
     *     
     */
    public DocumentType.HeadersFooters getHeadersFooters() {
        return headersFooters;
    }

    /**
     * Sets the value of the headersFooters property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.HeadersFooters }
     *     
     */
    public void setHeadersFooters(DocumentType.HeadersFooters value) {
        this.headersFooters = value;
    }

    /**
     * Returns true if headersFooters is set.
     * 
     * @return
     *     true if headersFooters is set.
     */
    public boolean isSetHeadersFooters() {
        return (this.headersFooters!= null);
    }

    /**
     * Gets the value of the transitions property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Transitions }
     *     
     */
    public DocumentType.Transitions getTransitions() {
        return transitions;
    }

    /**
     * Sets the value of the transitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Transitions }
     *     
     */
    public void setTransitions(DocumentType.Transitions value) {
        this.transitions = value;
    }

    /**
     * Returns true if transitions is set.
     * 
     * @return
     *     true if transitions is set.
     */
    public boolean isSetTransitions() {
        return (this.transitions!= null);
    }

    /**
     * Gets the value of the images property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Images }
     *     
     */
    public DocumentType.Images getImages() {
        return images;
    }

    /**
     * Sets the value of the images property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentType.Images }
     *     
     */
    public void setImages(DocumentType.Images value) {
        this.images = value;
    }

    /**
     * Returns true if images is set.
     * 
     * @return
     *     true if images is set.
     */
    public boolean isSetImages() {
        return (this.images!= null);
    }

    /**
     * Gets the value of the folders property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentType.Folders }
     *     
     */
    public DocumentType.Folders getFolders() {
        return folders;
    }

    // Passing null clears the folders so they are omitted from output, and isSetFolders then
    // returns false.
    public void setFolders(DocumentType.Folders value) {
        this.folders = value;
    }

    /**
     * Returns true if folders is set.
     * 
     * @return
     *     true if folders is set.
     */
    public boolean isSetFolders() {
        return (this.folders!= null);
    }

    /**
     * Annotations found in the document.
     *          
     * 
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}annotation" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "annotation"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_AnnotationsDocument")
    public static class Annotations {

        // Stays null until getAnnotation is first called, so an untouched wrapper serializes
        // without this key.
        @JsonProperty("annotation")
        @io.swagger.v3.oas.annotations.media.Schema(name = "annotation")
        protected List<AnnotationType> annotation;

        /**
         * Gets the value of the annotation property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the annotation property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getAnnotation().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link AnnotationType }
         * 
         * 
         * @return
         *     The value of the annotation property.
         */
        public List<AnnotationType> getAnnotation() {
            // Lazy creation means even a read-only call installs an empty list. JSON then writes
            // it as an empty array, because NON_NULL omits only nulls. isSetAnnotation still
            // returns false.
            if (annotation == null) {
                annotation = new ArrayList<AnnotationType>();
            }
            // Returns the live list and makes no copy. Callers add or remove items through it,
            // which is why there is no setter.
            return this.annotation;
        }

        /**
         * Returns true if annotation is set.
         * 
         * @return
         *     true if annotation is set.
         */
        public boolean isSetAnnotation() {
            // An empty list counts as unset, so a list created only by the getter is reported as
            // absent.
            return ((this.annotation!= null)&&(!this.annotation.isEmpty()));
        }

        // Resetting to null restores the state before the first getter call and removes the key
        // from JSON output.
        public void unsetAnnotation() {
            this.annotation = null;
        }

    }


    /**
     * Attachments found in the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attachment"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_AttachmentsDocument")
    public static class Attachments {

        // Same lazy-list rules as in Annotations: null until the getter runs, then an empty but
        // non-null list.
        @JsonProperty("attachment")
        @io.swagger.v3.oas.annotations.media.Schema(name = "attachment")
        protected List<AttachmentType> attachment;

        /**
         * Gets the value of the attachment property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the attachment property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getAttachment().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link AttachmentType }
         * 
         * 
         * @return
         *     The value of the attachment property.
         */
        public List<AttachmentType> getAttachment() {
            // Even a read-only call leaves an empty list behind, which changes JSON output from a
            // missing key to an empty array.
            if (attachment == null) {
                attachment = new ArrayList<AttachmentType>();
            }
            return this.attachment;
        }

        /**
         * Returns true if attachment is set.
         * 
         * @return
         *     true if attachment is set.
         */
        public boolean isSetAttachment() {
            // True only when at least one attachment is present.
            return ((this.attachment!= null)&&(!this.attachment.isEmpty()));
        }

        public void unsetAttachment() {
            this.attachment = null;
        }

    }


    /**
     * Background definitions found on the pages of the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "background"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_BackgroundsDocument")
    public static class Backgrounds {

        // Same lazy-list rules as in Annotations.
        @JsonProperty("background")
        @io.swagger.v3.oas.annotations.media.Schema(name = "background")
        protected List<BackgroundContentType> background;

        /**
         * Gets the value of the background property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the background property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getBackground().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link BackgroundContentType }
         * 
         * 
         * @return
         *     The value of the background property.
         */
        public List<BackgroundContentType> getBackground() {
            // The first call creates and keeps an empty list, and later calls return that same
            // instance.
            if (background == null) {
                background = new ArrayList<BackgroundContentType>();
            }
            return this.background;
        }

        /**
         * Returns true if background is set.
         * 
         * @return
         *     true if background is set.
         */
        public boolean isSetBackground() {
            // An empty list counts as unset.
            return ((this.background!= null)&&(!this.background.isEmpty()));
        }

        public void unsetBackground() {
            this.background = null;
        }

    }


    /**
     * Describes the folders of a PDF collection (portfolio).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "folder"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_FoldersDocument")
    public static class Folders {

        // This list is written as repeated child elements. initialFile below is written as an
        // attribute of the same element.
        @JsonProperty("folder")
        @io.swagger.v3.oas.annotations.media.Schema(name = "folder")
        protected List<FolderType> folder;
        // Written as an XML attribute and left out when null. The empty-string default in the
        // annotations is only schema metadata. The actual fallback comes from getInitialFile.
        @XmlAttribute(name = "initialFile")
        @JsonProperty(value = "initialFile", defaultValue = "")
        @io.swagger.v3.oas.annotations.media.Schema(name = "initialFile", defaultValue = "", description = "The object ID of the initially visible attachment.\n\n**Info:** A PDF object ID consists of two numbers, where the first number selects the object's number and the second the \"generation\" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object.")
        protected String initialFile;

        /**
         * Gets the value of the folder property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the folder property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getFolder().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link FolderType }
         * 
         * 
         * @return
         *     The value of the folder property.
         */
        public List<FolderType> getFolder() {
            // Same lazy creation as the other wrappers. This has no effect on initialFile.
            if (folder == null) {
                folder = new ArrayList<FolderType>();
            }
            return this.folder;
        }

        /**
         * Returns true if folder is set.
         * 
         * @return
         *     true if folder is set.
         */
        public boolean isSetFolder() {
            return ((this.folder!= null)&&(!this.folder.isEmpty()));
        }

        public void unsetFolder() {
            this.folder = null;
        }

        /**
         * Gets the value of the initialFile property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getInitialFile() {
            // Null reads as the empty string, so this getter cannot tell an unset value from an
            // explicitly empty one. Use isSetInitialFile for that.
            if (initialFile == null) {
                return "";
            } else {
                return initialFile;
            }
        }

        /**
         * Sets the value of the initialFile property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setInitialFile(String value) {
            // Null clears the attribute. An empty string is kept and is written out as an empty
            // value.
            this.initialFile = value;
        }

        /**
         * Returns true if initialFile is set.
         * 
         * @return
         *     true if initialFile is set.
         */
        public boolean isSetInitialFile() {
            return (this.initialFile!= null);
        }

    }


    /**
     * Information about the document's form.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "field"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_FormDocument")
    public static class Form {

        // Same lazy-list rules as in Annotations. The attributes below are independent of whether
        // any field is listed.
        @JsonProperty("field")
        @io.swagger.v3.oas.annotations.media.Schema(name = "field")
        protected List<FieldType> field;
        // Attribute left out when null. The getter turns null into the empty string.
        @XmlAttribute(name = "objectKey")
        @JsonProperty(value = "objectKey", defaultValue = "")
        @io.swagger.v3.oas.annotations.media.Schema(name = "objectKey", defaultValue = "", description = "The object ID of the form.\n\n**Info:** A PDF object ID consists of two numbers, where the first number selects the object's number and the second the \"generation\" of the object. The object ID shall always be unique within the context of the document and can be used to select a specific object.")
        protected String objectKey;
        // Stays null unless given. The "none" default is applied only when reading through
        // getFormType.
        @XmlAttribute(name = "formType")
        @JsonProperty(value = "formType", defaultValue = "none")
        @io.swagger.v3.oas.annotations.media.Schema(name = "formType", defaultValue = "none", description = "When set to another value than \"none\", the document does contain a PDF form in the hereby given format.\n\n*   none = The document does not contain a form.\n*   acroForm = The document contains a standard PDF Acroform.\n*   staticXFA = The document contains a \"XML Forms Architecture\" form with a fixed layout (static).\n*   dynamicXFA = The document contains a \"XML Forms Architecture\" form with an adaptable/interactive layout (dynamic).")
        protected FormsFormatType formType;
        // Attribute left out when null. The getter turns null into the empty string.
        @XmlAttribute(name = "defaultAppearance")
        @JsonProperty(value = "defaultAppearance", defaultValue = "")
        @io.swagger.v3.oas.annotations.media.Schema(name = "defaultAppearance", defaultValue = "", description = "If present, this contains the default appearance of the form's fields. This shall be a string containing graphics and text state operators for example defining text colors, sizes etc.")
        protected String defaultAppearance;
        // Kept boxed so that "not given" stays distinct from false. The attribute and JSON key are
        // omitted while it is null.
        @XmlAttribute(name = "needAppearances")
        @JsonProperty(value = "needAppearances", defaultValue = "false")
        @io.swagger.v3.oas.annotations.media.Schema(name = "needAppearances", defaultValue = "false", description = "When set to \"true\" the displaying Application shall generate appearances for all widgets defining the document's form.")
        protected Boolean needAppearances;

        /**
         * Gets the value of the field property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the field property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getField().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link FieldType }
         * 
         * 
         * @return
         *     The value of the field property.
         */
        public List<FieldType> getField() {
            // Lazy creation: the first call installs an empty list that JSON then writes as an
            // empty array.
            if (field == null) {
                field = new ArrayList<FieldType>();
            }
            return this.field;
        }

        /**
         * Returns true if field is set.
         * 
         * @return
         *     true if field is set.
         */
        public boolean isSetField() {
            // An empty list counts as unset.
            return ((this.field!= null)&&(!this.field.isEmpty()));
        }

        public void unsetField() {
            this.field = null;
        }

        /**
         * Gets the value of the objectKey property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getObjectKey() {
            // Null reads as the empty string. isSetObjectKey tells an unset key from an empty one.
            if (objectKey == null) {
                return "";
            } else {
                return objectKey;
            }
        }

        /**
         * Sets the value of the objectKey property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setObjectKey(String value) {
            this.objectKey = value;
        }

        /**
         * Returns true if objectKey is set.
         * 
         * @return
         *     true if objectKey is set.
         */
        public boolean isSetObjectKey() {
            return (this.objectKey!= null);
        }

        /**
         * Gets the value of the formType property.
         * 
         * @return
         *     possible object is
         *     {@link FormsFormatType }
         *     
         */
        public FormsFormatType getFormType() {
            // Null reads as NONE, the schema default. isSetFormType tells whether NONE was
            // actually given.
            if (formType == null) {
                return FormsFormatType.NONE;
            } else {
                return formType;
            }
        }

        /**
         * Sets the value of the formType property.
         * 
         * @param value
         *     allowed object is
         *     {@link FormsFormatType }
         *     
         */
        public void setFormType(FormsFormatType value) {
            this.formType = value;
        }

        /**
         * Returns true if formType is set.
         * 
         * @return
         *     true if formType is set.
         */
        public boolean isSetFormType() {
            return (this.formType!= null);
        }

        /**
         * Gets the value of the defaultAppearance property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDefaultAppearance() {
            // Null reads as the empty string. isSetDefaultAppearance tells an unset value from an
            // empty one.
            if (defaultAppearance == null) {
                return "";
            } else {
                return defaultAppearance;
            }
        }

        /**
         * Sets the value of the defaultAppearance property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDefaultAppearance(String value) {
            this.defaultAppearance = value;
        }

        /**
         * Returns true if defaultAppearance is set.
         * 
         * @return
         *     true if defaultAppearance is set.
         */
        public boolean isSetDefaultAppearance() {
            return (this.defaultAppearance!= null);
        }

        /**
         * Gets the value of the needAppearances property.
         * 
         * @return
         *     the value of the needAppearances property, false if unset.
         *     
         */
        public boolean isNeedAppearances() {
            // Null is checked before unboxing. Returning the field directly would throw
            // NullPointerException when it is unset.
            if (needAppearances == null) {
                return false;
            } else {
                return needAppearances;
            }
        }

        /**
         * Sets the value of the needAppearances property.
         * 
         * @param value
         *     the new value of the needAppearances property.
         *     
         */
        public void setNeedAppearances(boolean value) {
            // The setter takes a primitive, so every call marks the value as set. Only
            // unsetNeedAppearances returns it to null.
            this.needAppearances = value;
        }

        /**
         * Returns true if needAppearances is set.
         * 
         * @return
         *     true if needAppearances is set.
         */
        public boolean isSetNeedAppearances() {
            return (this.needAppearances!= null);
        }

        // After this call the attribute is omitted again, and isNeedAppearances falls back to
        // false.
        public void unsetNeedAppearances() {
            this.needAppearances = null;
        }

    }


    /**
     * Header/Footer definitions found on the pages of the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "headerFooter"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_HeadersFootersDocument")
    public static class HeadersFooters {

        // Same lazy-list rules as in Annotations.
        @JsonProperty("headerFooter")
        @io.swagger.v3.oas.annotations.media.Schema(name = "headerFooter")
        protected List<HeaderFooterType> headerFooter;

        /**
         * Gets the value of the headerFooter property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the headerFooter property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getHeaderFooter().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link HeaderFooterType }
         * 
         * 
         * @return
         *     The value of the headerFooter property.
         */
        public List<HeaderFooterType> getHeaderFooter() {
            // Even a read-only call installs an empty list, so JSON output changes from a missing
            // key to an empty array.
            if (headerFooter == null) {
                headerFooter = new ArrayList<HeaderFooterType>();
            }
            return this.headerFooter;
        }

        /**
         * Returns true if headerFooter is set.
         * 
         * @return
         *     true if headerFooter is set.
         */
        public boolean isSetHeaderFooter() {
            // An empty list counts as unset.
            return ((this.headerFooter!= null)&&(!this.headerFooter.isEmpty()));
        }

        public void unsetHeaderFooter() {
            this.headerFooter = null;
        }

    }


    /**
     * Describes the properties of images used in the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "image"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_ImagesDocument")
    public static class Images {

        // Same lazy-list rules as in Annotations.
        @JsonProperty("image")
        @io.swagger.v3.oas.annotations.media.Schema(name = "image")
        protected List<ImageType> image;

        /**
         * Gets the value of the image property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the image property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getImage().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link ImageType }
         * 
         * 
         * @return
         *     The value of the image property.
         */
        public List<ImageType> getImage() {
            // Even a read-only call installs an empty list, so JSON output changes from a missing
            // key to an empty array.
            if (image == null) {
                image = new ArrayList<ImageType>();
            }
            return this.image;
        }

        /**
         * Returns true if image is set.
         * 
         * @return
         *     true if image is set.
         */
        public boolean isSetImage() {
            // An empty list counts as unset.
            return ((this.image!= null)&&(!this.image.isEmpty()));
        }

        public void unsetImage() {
            this.image = null;
        }

    }


    /**
     * Describes the properties of pages contained in the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "page"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_PagesDocument")
    public static class Pages {

        // Entries are the nested Page type rather than plain PageType, so each page also carries
        // boxes.
        @JsonProperty("page")
        @io.swagger.v3.oas.annotations.media.Schema(name = "page")
        protected List<DocumentType.Pages.Page> page;

        /**
         * Gets the value of the page property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the page property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getPage().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link DocumentType.Pages.Page }
         * 
         * 
         * @return
         *     The value of the page property.
         */
        public List<DocumentType.Pages.Page> getPage() {
            // Even a read-only call installs an empty list, so JSON output changes from a missing
            // key to an empty array.
            if (page == null) {
                page = new ArrayList<DocumentType.Pages.Page>();
            }
            return this.page;
        }

        /**
         * Returns true if page is set.
         * 
         * @return
         *     true if page is set.
         */
        public boolean isSetPage() {
            // An empty list counts as unset.
            return ((this.page!= null)&&(!this.page.isEmpty()));
        }

        public void unsetPage() {
            this.page = null;
        }


        /**
         * Information about the page in the PDF document.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "boxes"
        })
        @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE
        )
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_PagePages")
        public static class Page
            extends PageType
        {

            // Required in XML but not enforced here, so getBoxes may return null. propOrder in
            // this class lists only boxes; the properties inherited from PageType are mapped
            // through that class.
            @XmlElement(required = true)
            @JsonProperty("boxes")
            @io.swagger.v3.oas.annotations.media.Schema(name = "boxes")
            protected BoxesType boxes;

            /**
             * Gets the value of the boxes property.
             * 
             * @return
             *     possible object is
             *     {@link BoxesType }
             *     
             */
            public BoxesType getBoxes() {
                return boxes;
            }

            /**
             * Sets the value of the boxes property.
             * 
             * @param value
             *     allowed object is
             *     {@link BoxesType }
             *     
             */
            public void setBoxes(BoxesType value) {
                this.boxes = value;
            }

            /**
             * Returns true if boxes is set.
             * 
             * @return
             *     true if boxes is set.
             */
            public boolean isSetBoxes() {
                // Only a null check. The contents of the boxes are not inspected.
                return (this.boxes!= null);
            }

        }

    }


    /**
     * Signatures found in the document.
     *          
     * 
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}signature" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "signature"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_SignaturesDocument")
    public static class Signatures {

        // Same lazy-list rules as in Annotations.
        @JsonProperty("signature")
        @io.swagger.v3.oas.annotations.media.Schema(name = "signature")
        protected List<SignatureType> signature;

        /**
         * Gets the value of the signature property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the signature property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getSignature().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link SignatureType }
         * 
         * 
         * @return
         *     The value of the signature property.
         */
        public List<SignatureType> getSignature() {
            // Even a read-only call installs an empty list, so JSON output changes from a missing
            // key to an empty array.
            if (signature == null) {
                signature = new ArrayList<SignatureType>();
            }
            return this.signature;
        }

        /**
         * Returns true if signature is set.
         * 
         * @return
         *     true if signature is set.
         */
        public boolean isSetSignature() {
            // An empty list counts as unset.
            return ((this.signature!= null)&&(!this.signature.isEmpty()));
        }

        public void unsetSignature() {
            this.signature = null;
        }

    }


    /**
     * Transitions found in the document.
     *          
     * 
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}transition" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "transition"
    })
    @JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @io.swagger.v3.oas.annotations.media.Schema(name = "Metadata_TransitionsDocument")
    public static class Transitions {

        // Same lazy-list rules as in Annotations.
        @JsonProperty("transition")
        @io.swagger.v3.oas.annotations.media.Schema(name = "transition")
        protected List<TransitionType> transition;

        /**
         * Gets the value of the transition property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the transition property.</p>
         * 
         * <p>For example, to add a new item, do as follows:</p>
         * <pre>
         *    getTransition().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link TransitionType }
         * 
         * 
         * @return
         *     The value of the transition property.
         */
        public List<TransitionType> getTransition() {
            // Even a read-only call installs an empty list, so JSON output changes from a missing
            // key to an empty array.
            if (transition == null) {
                transition = new ArrayList<TransitionType>();
            }
            return this.transition;
        }

        /**
         * Returns true if transition is set.
         * 
         * @return
         *     true if transition is set.
         */
        public boolean isSetTransition() {
            // An empty list counts as unset.
            return ((this.transition!= null)&&(!this.transition.isEmpty()));
        }

        public void unsetTransition() {
            this.transition = null;
        }

    }

}
