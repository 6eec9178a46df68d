/*
 * Registry JAXB consults to create the schema's types and to map element names inside mixed
 * content to Java types. The no-argument create methods just call constructors, so every object
 * comes back with all fields unset and its getters reporting fallbacks. The @XmlElementDecl
 * methods pair an element name with a content type and a scope class. Each wraps a value in a
 * JAXBElement that carries the element name, so a Page element can be told from a Date element in
 * the same mixed-content list.
 */
package net.mimefen.parameter.schema.adobe;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * JAXB registry for the piece info settings Acrobat stores with headers/footers and backgrounds.
 * The element declarations give the mixed content of {@link HFDateType}, {@link HFPageType} and
 * {@link HFMixedContentType} its Month/Day/Year, PageIndex/PageTotalNum and Page/Date/Bates
 * elements. HeaderFooterSettingsFactory and BackgroundSettingsFactory extend this class to create
 * the objects with their defaults filled in.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _HFDateTypeMonth_QNAME = new QName("", "Month");
    private static final QName _HFDateTypeDay_QNAME = new QName("", "Day");
    private static final QName _HFDateTypeYear_QNAME = new QName("", "Year");
    private static final QName _HFPageTypePageIndex_QNAME = new QName("", "PageIndex");
    private static final QName _HFPageTypePageTotalNum_QNAME = new QName("", "PageTotalNum");
    private static final QName _HFMixedContentTypePage_QNAME = new QName("", "Page");
    private static final QName _HFMixedContentTypeDate_QNAME = new QName("", "Date");
    private static final QName _HFMixedContentTypeBates_QNAME = new QName("", "Bates");

    /**
     * A public no-argument constructor lets JAXB and subclasses instantiate the registry.
     */
    public ObjectFactory() {
    }

    /**
     * Plain constructors: the returned objects have no fields set, so their defaults come only
     * from their getters.
     */
    public HeaderFooterSettings createHeaderFooterSettings() {
        return new HeaderFooterSettings();
    }

    public BackgroundSettings createBackgroundSettings() {
        return new BackgroundSettings();
    }

    /**
     * Nested types such as BackgroundSettings.Location get their own factory methods so JAXB can
     * build them while reading XML.
     */
    public BackgroundSettings.Location createBackgroundSettingsLocation() {
        return new BackgroundSettings.Location();
    }

    public BackgroundSettings.Opacity createBackgroundSettingsOpacity() {
        return new BackgroundSettings.Opacity();
    }

    public BackgroundSettings.Rotation createBackgroundSettingsRotation() {
        return new BackgroundSettings.Rotation();
    }

    public BackgroundSettings.Scale createBackgroundSettingsScale() {
        return new BackgroundSettings.Scale();
    }

    public BackgroundSettings.SourceFile createBackgroundSettingsSourceFile() {
        return new BackgroundSettings.SourceFile();
    }

    public BGAlignmentType createBGAlignmentType() {
        return new BGAlignmentType();
    }

    public BGAppearanceType createBGAppearanceType() {
        return new BGAppearanceType();
    }

    public Color createColor() {
        return new Color();
    }

    public PageRangeType createPageRangeType() {
        return new PageRangeType();
    }

    public HFFontType createHFFontType() {
        return new HFFontType();
    }

    public HFMarginType createHFMarginType() {
        return new HFMarginType();
    }

    public HFAppearanceType createHFAppearanceType() {
        return new HFAppearanceType();
    }

    public HFElementType createHFElementType() {
        return new HFElementType();
    }

    public HFMixedContentType createHFMixedContentType() {
        return new HFMixedContentType();
    }

    public HFPageType createHFPageType() {
        return new HFPageType();
    }

    public HFPageType.PageIndex createHFPageTypePageIndex() {
        return new HFPageType.PageIndex();
    }

    public HFPageType.PageTotalNum createHFPageTypePageTotalNum() {
        return new HFPageType.PageTotalNum();
    }

    public HFDateType createHFDateType() {
        return new HFDateType();
    }

    /**
     * This no-argument overload builds a bare Month; the one-argument createHFDateTypeMonth below
     * wraps an existing Month as an element.
     */
    public HFDateType.Month createHFDateTypeMonth() {
        return new HFDateType.Month();
    }

    public HFDateType.Day createHFDateTypeDay() {
        return new HFDateType.Day();
    }

    public HFDateType.Year createHFDateTypeYear() {
        return new HFDateType.Year();
    }

    public HFBatesNumberType createHFBatesNumberType() {
        return new HFBatesNumberType();
    }

    /**
     * scope = HFDateType.class means the name Month resolves to HFDateType.Month only inside
     * HFDateType content.
     */
    @XmlElementDecl(namespace = "", name = "Month", scope = HFDateType.class)
    public JAXBElement<HFDateType.Month> createHFDateTypeMonth(HFDateType.Month value) {
        // The arguments are element name, declared type, scope and value; wrapping a Month m
        // yields an element named Month in no namespace whose declared type is HFDateType.Month.
        return new JAXBElement<>(_HFDateTypeMonth_QNAME, HFDateType.Month.class, HFDateType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Day", scope = HFDateType.class)
    public JAXBElement<HFDateType.Day> createHFDateTypeDay(HFDateType.Day value) {
        return new JAXBElement<>(_HFDateTypeDay_QNAME, HFDateType.Day.class, HFDateType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Year", scope = HFDateType.class)
    public JAXBElement<HFDateType.Year> createHFDateTypeYear(HFDateType.Year value) {
        return new JAXBElement<>(_HFDateTypeYear_QNAME, HFDateType.Year.class, HFDateType.class, value);
    }

    /**
     * PageIndex and PageTotalNum are scoped to HFPageType, so they resolve only inside a Page
     * element's content.
     */
    @XmlElementDecl(namespace = "", name = "PageIndex", scope = HFPageType.class)
    public JAXBElement<HFPageType.PageIndex> createHFPageTypePageIndex(HFPageType.PageIndex value) {
        return new JAXBElement<>(_HFPageTypePageIndex_QNAME, HFPageType.PageIndex.class, HFPageType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PageTotalNum", scope = HFPageType.class)
    public JAXBElement<HFPageType.PageTotalNum> createHFPageTypePageTotalNum(HFPageType.PageTotalNum value) {
        return new JAXBElement<>(_HFPageTypePageTotalNum_QNAME, HFPageType.PageTotalNum.class, HFPageType.class,
                value);
    }

    /**
     * Page, Date and Bates are scoped to HFMixedContentType, and each value is a whole HFPageType,
     * HFDateType or HFBatesNumberType; a Bates element, for example, takes its attributes from an
     * HFBatesNumberType.
     */
    @XmlElementDecl(namespace = "", name = "Page", scope = HFMixedContentType.class)
    public JAXBElement<HFPageType> createHFMixedContentTypePage(HFPageType value) {
        return new JAXBElement<>(_HFMixedContentTypePage_QNAME, HFPageType.class, HFMixedContentType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Date", scope = HFMixedContentType.class)
    public JAXBElement<HFDateType> createHFMixedContentTypeDate(HFDateType value) {
        return new JAXBElement<>(_HFMixedContentTypeDate_QNAME, HFDateType.class, HFMixedContentType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Bates", scope = HFMixedContentType.class)
    public JAXBElement<HFBatesNumberType> createHFMixedContentTypeBates(HFBatesNumberType value) {
        return new JAXBElement<>(_HFMixedContentTypeBates_QNAME, HFBatesNumberType.class, HFMixedContentType.class,
                value);
    }

}
