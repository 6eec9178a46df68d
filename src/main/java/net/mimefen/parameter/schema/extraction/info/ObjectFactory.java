package net.mimefen.parameter.schema.extraction.info;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the net.mimefen.parameter.schema.extraction.info package.
 * <p>An ObjectFactory allows you to programatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the
 * binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: net.mimefen.parameter.schema.extraction.info
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link HeaderFooterType }
     *
     * @return a new instance of {@link HeaderFooterType }
     */
    public HeaderFooterType createHeaderFooterType() {
        // Each create method returns a new object on every call and keeps no reference to it. Two
        // calls never share state, and the caller is free to fill in and keep the returned
        // instance.
        return new HeaderFooterType();
    }

    /**
     * Create an instance of {@link BackgroundContentType }
     *
     * @return a new instance of {@link BackgroundContentType }
     */
    public BackgroundContentType createBackgroundContentType() {
        return new BackgroundContentType();
    }

    /**
     * Create an instance of {@link MarkupType }
     *
     * @return a new instance of {@link MarkupType }
     */
    public MarkupType createMarkupType() {
        return new MarkupType();
    }

    /**
     * Create an instance of {@link DocumentType }
     *
     * @return a new instance of {@link DocumentType }
     */
    public DocumentType createDocumentType() {
        // JAXB reads this registry class to learn which classes belong to the package. The classes
        // reachable from these methods are the ones bound when a context is created from the
        // package name.
        return new DocumentType();
    }

    /**
     * Create an instance of {@link DocumentType.Pages }
     *
     * @return a new instance of {@link DocumentType.Pages }
     */
    public DocumentType.Pages createDocumentTypePages() {
        // new DocumentType.Pages() compiles without an enclosing DocumentType instance only
        // because Pages is a static nested class. The same holds for every nested type built
        // further down.
        return new DocumentType.Pages();
    }

    /**
     * Create an instance of {@link InformationType }
     *
     * @return a new instance of {@link InformationType }
     */
    public InformationType createInformationType() {
        return new InformationType();
    }

    /**
     * Create an instance of {@link DescriptionType }
     *
     * @return a new instance of {@link DescriptionType }
     */
    public DescriptionType createDescriptionType() {
        return new DescriptionType();
    }

    /**
     * Create an instance of {@link SecurityType }
     *
     * @return a new instance of {@link SecurityType }
     */
    public SecurityType createSecurityType() {
        return new SecurityType();
    }

    /**
     * Create an instance of {@link AttachmentType }
     *
     * @return a new instance of {@link AttachmentType }
     */
    public AttachmentType createAttachmentType() {
        return new AttachmentType();
    }

    /**
     * Create an instance of {@link PageType }
     *
     * @return a new instance of {@link PageType }
     */
    public PageType createPageType() {
        // A fresh PageType has all six fields null. Every getter then returns its fallback ("" or
        // 0), and every isSet method reports false.
        return new PageType();
    }

    /**
     * Create an instance of {@link PdfaType }
     *
     * @return a new instance of {@link PdfaType }
     */
    public PdfaType createPdfaType() {
        // A new PdfaType reports "" for part and conformance until they are set. isSetPart and
        // isSetConformance tell an empty value apart from an absent one.
        return new PdfaType();
    }

    /**
     * Create an instance of {@link FieldType }
     *
     * @return a new instance of {@link FieldType }
     */
    public FieldType createFieldType() {
        return new FieldType();
    }

    /**
     * Create an instance of {@link SignatureType }
     *
     * @return a new instance of {@link SignatureType }
     */
    public SignatureType createSignatureType() {
        return new SignatureType();
    }

    /**
     * Create an instance of {@link AuthorType }
     *
     * @return a new instance of {@link AuthorType }
     */
    public AuthorType createAuthorType() {
        return new AuthorType();
    }

    /**
     * Create an instance of {@link KeywordType }
     *
     * @return a new instance of {@link KeywordType }
     */
    public KeywordType createKeywordType() {
        return new KeywordType();
    }

    /**
     * Create an instance of {@link CustomDescriptionType }
     *
     * @return a new instance of {@link CustomDescriptionType }
     */
    public CustomDescriptionType createCustomDescriptionType() {
        return new CustomDescriptionType();
    }

    /**
     * Create an instance of {@link PasswordType }
     *
     * @return a new instance of {@link PasswordType }
     */
    public PasswordType createPasswordType() {
        // A new PasswordType reads as unencrypted: the three flags are false, keyLength is 0 and
        // keyAlgorithm is NONE. All of these come from getter fallbacks, not from stored values.
        return new PasswordType();
    }

    /**
     * Create an instance of {@link AnnotationType }
     *
     * @return a new instance of {@link AnnotationType }
     */
    public AnnotationType createAnnotationType() {
        return new AnnotationType();
    }

    /**
     * Create an instance of {@link PopupType }
     *
     * @return a new instance of {@link PopupType }
     */
    public PopupType createPopupType() {
        // A new PopupType returns null from getRectangle, because that getter has no fallback. The
        // rectangle has to be created separately, for example with createRectangleType, and then
        // set.
        return new PopupType();
    }

    /**
     * Create an instance of {@link RectangleType }
     *
     * @return a new instance of {@link RectangleType }
     */
    public RectangleType createRectangleType() {
        return new RectangleType();
    }

    /**
     * Create an instance of {@link PointType }
     *
     * @return a new instance of {@link PointType }
     */
    public PointType createPointType() {
        // A new PointType reads as (0, 0) because getX and getY fall back to 0 on null. isSetX and
        // isSetY show whether a coordinate was actually given.
        return new PointType();
    }

    /**
     * Create an instance of {@link AppearanceType }
     *
     * @return a new instance of {@link AppearanceType }
     */
    public AppearanceType createAppearanceType() {
        return new AppearanceType();
    }

    /**
     * Create an instance of {@link PositionsType }
     *
     * @return a new instance of {@link PositionsType }
     */
    public PositionsType createPositionsType() {
        return new PositionsType();
    }

    /**
     * Create an instance of {@link LineType }
     *
     * @return a new instance of {@link LineType }
     */
    public LineType createLineType() {
        return new LineType();
    }

    /**
     * Create an instance of {@link BorderStyle }
     *
     * @return a new instance of {@link BorderStyle }
     */
    public BorderStyle createBorderStyle() {
        return new BorderStyle();
    }

    /**
     * Create an instance of {@link ColorType }
     *
     * @return a new instance of {@link ColorType }
     */
    public ColorType createColorType() {
        return new ColorType();
    }

    /**
     * Create an instance of {@link BoxesType }
     *
     * @return a new instance of {@link BoxesType }
     */
    public BoxesType createBoxesType() {
        return new BoxesType();
    }

    /**
     * Create an instance of {@link FontType }
     *
     * @return a new instance of {@link FontType }
     */
    public FontType createFontType() {
        return new FontType();
    }

    /**
     * Create an instance of {@link MarginType }
     *
     * @return a new instance of {@link MarginType }
     */
    public MarginType createMarginType() {
        return new MarginType();
    }

    /**
     * Create an instance of {@link DrawStyleType }
     *
     * @return a new instance of {@link DrawStyleType }
     */
    public DrawStyleType createDrawStyleType() {
        return new DrawStyleType();
    }

    /**
     * Create an instance of {@link TransitionType }
     *
     * @return a new instance of {@link TransitionType }
     */
    public TransitionType createTransitionType() {
        return new TransitionType();
    }

    /**
     * Create an instance of {@link ImageType }
     *
     * @return a new instance of {@link ImageType }
     */
    public ImageType createImageType() {
        return new ImageType();
    }

    /**
     * Create an instance of {@link FormValueStyle }
     *
     * @return a new instance of {@link FormValueStyle }
     */
    public FormValueStyle createFormValueStyle() {
        return new FormValueStyle();
    }

    /**
     * Create an instance of {@link FolderType }
     *
     * @return a new instance of {@link FolderType }
     */
    public FolderType createFolderType() {
        return new FolderType();
    }

    /**
     * Create an instance of {@link AnnotationRectangleType }
     *
     * @return a new instance of {@link AnnotationRectangleType }
     */
    public AnnotationRectangleType createAnnotationRectangleType() {
        return new AnnotationRectangleType();
    }

    /**
     * Create an instance of {@link AnnotationPointType }
     *
     * @return a new instance of {@link AnnotationPointType }
     */
    public AnnotationPointType createAnnotationPointType() {
        // AnnotationPointType is also listed in the @XmlSeeAlso of PointType, so JAXB binds it
        // together with PointType. This method makes it directly constructible as well.
        return new AnnotationPointType();
    }

    /**
     * Create an instance of {@link ViewerPreferencesType }
     *
     * @return a new instance of {@link ViewerPreferencesType }
     */
    public ViewerPreferencesType createViewerPreferencesType() {
        return new ViewerPreferencesType();
    }

    /**
     * Create an instance of {@link BaseRelationType }
     *
     * @return a new instance of {@link BaseRelationType }
     */
    public BaseRelationType createBaseRelationType() {
        return new BaseRelationType();
    }

    /**
     * Create an instance of {@link GroupRelationType }
     *
     * @return a new instance of {@link GroupRelationType }
     */
    public GroupRelationType createGroupRelationType() {
        return new GroupRelationType();
    }

    /**
     * Create an instance of {@link MarkRelationType }
     *
     * @return a new instance of {@link MarkRelationType }
     */
    public MarkRelationType createMarkRelationType() {
        return new MarkRelationType();
    }

    /**
     * Create an instance of {@link CommentRelationType }
     *
     * @return a new instance of {@link CommentRelationType }
     */
    public CommentRelationType createCommentRelationType() {
        return new CommentRelationType();
    }

    /**
     * Create an instance of {@link ReplyStateRelationType }
     *
     * @return a new instance of {@link ReplyStateRelationType }
     */
    public ReplyStateRelationType createReplyStateRelationType() {
        return new ReplyStateRelationType();
    }

    /**
     * Create an instance of {@link FieldAnnotationType }
     *
     * @return a new instance of {@link FieldAnnotationType }
     */
    public FieldAnnotationType createFieldAnnotationType() {
        return new FieldAnnotationType();
    }

    /**
     * Create an instance of {@link HeaderFooterType.Header }
     *
     * @return a new instance of {@link HeaderFooterType.Header }
     */
    public HeaderFooterType.Header createHeaderFooterTypeHeader() {
        // Header and Footer are separate nested classes of HeaderFooterType, so each needs its own
        // create method. The method name joins the outer and inner class names.
        return new HeaderFooterType.Header();
    }

    /**
     * Create an instance of {@link HeaderFooterType.Footer }
     *
     * @return a new instance of {@link HeaderFooterType.Footer }
     */
    public HeaderFooterType.Footer createHeaderFooterTypeFooter() {
        return new HeaderFooterType.Footer();
    }

    /**
     * Create an instance of {@link BackgroundContentType.PieceInfo }
     *
     * @return a new instance of {@link BackgroundContentType.PieceInfo }
     */
    public BackgroundContentType.PieceInfo createBackgroundContentTypePieceInfo() {
        return new BackgroundContentType.PieceInfo();
    }

    /**
     * Create an instance of {@link MarkupType.Relation }
     *
     * @return a new instance of {@link MarkupType.Relation }
     */
    public MarkupType.Relation createMarkupTypeRelation() {
        return new MarkupType.Relation();
    }

    /**
     * Create an instance of {@link DocumentType.Attachments }
     *
     * @return a new instance of {@link DocumentType.Attachments }
     */
    public DocumentType.Attachments createDocumentTypeAttachments() {
        return new DocumentType.Attachments();
    }

    /**
     * Create an instance of {@link DocumentType.Form }
     *
     * @return a new instance of {@link DocumentType.Form }
     */
    public DocumentType.Form createDocumentTypeForm() {
        return new DocumentType.Form();
    }

    /**
     * Create an instance of {@link DocumentType.Annotations }
     *
     * @return a new instance of {@link DocumentType.Annotations }
     */
    public DocumentType.Annotations createDocumentTypeAnnotations() {
        return new DocumentType.Annotations();
    }

    /**
     * Create an instance of {@link DocumentType.Signatures }
     *
     * @return a new instance of {@link DocumentType.Signatures }
     */
    public DocumentType.Signatures createDocumentTypeSignatures() {
        return new DocumentType.Signatures();
    }

    /**
     * Create an instance of {@link DocumentType.Backgrounds }
     *
     * @return a new instance of {@link DocumentType.Backgrounds }
     */
    public DocumentType.Backgrounds createDocumentTypeBackgrounds() {
        return new DocumentType.Backgrounds();
    }

    /**
     * Create an instance of {@link DocumentType.HeadersFooters }
     *
     * @return a new instance of {@link DocumentType.HeadersFooters }
     */
    public DocumentType.HeadersFooters createDocumentTypeHeadersFooters() {
        return new DocumentType.HeadersFooters();
    }

    /**
     * Create an instance of {@link DocumentType.Transitions }
     *
     * @return a new instance of {@link DocumentType.Transitions }
     */
    public DocumentType.Transitions createDocumentTypeTransitions() {
        return new DocumentType.Transitions();
    }

    /**
     * Create an instance of {@link DocumentType.Images }
     *
     * @return a new instance of {@link DocumentType.Images }
     */
    public DocumentType.Images createDocumentTypeImages() {
        return new DocumentType.Images();
    }

    /**
     * Create an instance of {@link DocumentType.Folders }
     *
     * @return a new instance of {@link DocumentType.Folders }
     */
    public DocumentType.Folders createDocumentTypeFolders() {
        return new DocumentType.Folders();
    }

    /**
     * Create an instance of {@link DocumentType.Pages.Page }
     *
     * @return a new instance of {@link DocumentType.Pages.Page }
     */
    public DocumentType.Pages.Page createDocumentTypePagesPage() {
        // Pages.Page is nested two levels deep, and the method name joins all three class names.
        // Every nested type in this registry follows this naming pattern.
        return new DocumentType.Pages.Page();
    }

}
