/*
 * Describes one options step of the toolbox list, which changes document-level settings. Opening
 * settings (language, initial page and view, page layout, magnification) are XML attributes, while
 * viewer preferences, page transitions, page boxes, background and header/footer are child
 * elements, each wrapped in a nested class that groups its add, remove or resize requests. Getters
 * of defaulted fields return the documented default when the field is null, but JAXB and Jackson
 * read the fields directly, so an unset value stays absent in output and the isSet methods tell an
 * explicit value from the default. List getters create their list on the first call and hand back
 * the live list.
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
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The options operation element can be used to change the document options: language, initial
 * view, page layout, magnification, viewer preferences, page transitions, page boxes, background
 * and header/footer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionsType", propOrder = {
        "viewerPreferences",
        "pageTransitions",
        "boxes",
        "background",
        "headerFooter"
})
@JsonRootName("options")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxOptions",
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(
                                        name = "extends",
                                        value = "Operation_BaseToolbox"
                                )
                        }
                )
        },
        description = "The options operation element can be used to change the document options: language, initial view, page layout, magnification, viewer preferences, page transitions, page boxes, background and header/footer.")
public class OptionsType extends BaseToolboxType {

    // Child elements are written in XML in the propOrder sequence, viewerPreferences first and
    // headerFooter last; a null element field is left out of both XML and JSON, and the five are
    // independent, so any mix may be given in one options step.
    @XmlElement(name = "viewerPreferences")
    @JsonProperty("viewerPreferences")
    @Schema(name = "viewerPreferences", description = "The viewer preferences of the document.")
    protected ViewerPreferencesType viewerPreferences;

    // Holds two independent lists, add requests and remove requests, so one step can add
    // transitions to some pages and remove them from others.
    @XmlElement(name = "pageTransitions")
    @JsonProperty("pageTransitions")
    @Schema(name = "pageTransitions", description = "Adds or removes page transitions.")
    protected OptionsType.PageTransitions pageTransitions;

    // Groups the resize and remove lists for page boxes; each resize entry carries a
    // BoxesResizeType, and each remove entry carries a page selection plus a box.
    @XmlElement(name = "boxes")
    @JsonProperty("boxes")
    @Schema(name = "boxes", description = "Changes or removes page boxes.")
    protected OptionsType.Boxes boxes;

    // Unlike pageTransitions and boxes, background and headerFooter each hold at most one add
    // object and one remove object rather than lists.
    @XmlElement(name = "background")
    @JsonProperty("background")
    @Schema(name = "background", description = "Adds or removes the background of the document.")
    protected OptionsType.Background background;

    @XmlElement(name = "headerFooter")
    @JsonProperty("headerFooter")
    @Schema(name = "headerFooter", description = "Adds or removes the header and footer of the document.")
    protected OptionsType.HeaderFooter headerFooter;

    // From here on the fields are XML attributes on the options element; propOrder does not list
    // them because it covers only the element fields.
    @XmlAttribute(name = "language")
    @JsonProperty("language")
    @Schema(name = "language", description = "The language of the document as an IETF language tag (e.g., \"de-DE\"). An empty value removes the language.")
    protected String language;

    // Boxed so that an absent attribute can be told apart from an explicit 1; the field stays null
    // when the attribute is missing, and getInitialPage is what supplies the default.
    @XmlAttribute(name = "initialPage")
    @JsonProperty(value = "initialPage", defaultValue = "1")
    @Schema(name = "initialPage", defaultValue = "1", description = "The page shown when the document is opened.")
    protected Integer initialPage;

    // Enum attributes without a fallback: their getters return null when unset, unlike initialPage
    // and magnificationZoom.
    @XmlAttribute(name = "initialView")
    @JsonProperty("initialView")
    @Schema(name = "initialView", description = "The panel shown when the document is opened.")
    protected InitialViewType initialView;

    @XmlAttribute(name = "pageLayout")
    @JsonProperty("pageLayout")
    @Schema(name = "pageLayout", description = "The page layout the document is opened with.")
    protected PageLayoutType pageLayout;

    @XmlAttribute(name = "magnification")
    @JsonProperty("magnification")
    @Schema(name = "magnification", description = "The magnification the document is opened with.")
    protected MagnificationType magnification;

    // A percentage, so 150 opens the document at one and a half times its size; per its
    // description it only applies with the zoom magnification, and it is boxed for the same reason
    // as initialPage.
    @XmlAttribute(name = "magnificationZoom")
    @JsonProperty(value = "magnificationZoom", defaultValue = "100")
    @Schema(name = "magnificationZoom", defaultValue = "100", description = "The zoom factor in percent used by the magnification \"zoom\".")
    protected Integer magnificationZoom;

    /**
     * The viewer preferences of the document.
     */
    public ViewerPreferencesType getViewerPreferences() {
        return viewerPreferences;
    }

    public void setViewerPreferences(ViewerPreferencesType value) {
        // Setters in this class store the reference as given; passing null removes that part from
        // the output.
        this.viewerPreferences = value;
    }

    public boolean isSetViewerPreferences() {
        return (this.viewerPreferences != null);
    }

    /**
     * Adds or removes page transitions.
     */
    public OptionsType.PageTransitions getPageTransitions() {
        return pageTransitions;
    }

    public void setPageTransitions(OptionsType.PageTransitions value) {
        this.pageTransitions = value;
    }

    public boolean isSetPageTransitions() {
        return (this.pageTransitions != null);
    }

    /**
     * Changes or removes page boxes.
     */
    public OptionsType.Boxes getBoxes() {
        return boxes;
    }

    public void setBoxes(OptionsType.Boxes value) {
        this.boxes = value;
    }

    public boolean isSetBoxes() {
        return (this.boxes != null);
    }

    /**
     * Adds or removes the background of the document.
     */
    public OptionsType.Background getBackground() {
        return background;
    }

    public void setBackground(OptionsType.Background value) {
        this.background = value;
    }

    public boolean isSetBackground() {
        return (this.background != null);
    }

    /**
     * Adds or removes the header and footer of the document.
     */
    public OptionsType.HeaderFooter getHeaderFooter() {
        return headerFooter;
    }

    public void setHeaderFooter(OptionsType.HeaderFooter value) {
        this.headerFooter = value;
    }

    public boolean isSetHeaderFooter() {
        return (this.headerFooter != null);
    }

    /**
     * The language of the document as an IETF language tag (e.g., "de-DE"). An empty value removes
     * the language.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    // Only null counts as unset, so an empty string, which the description above treats as a
    // removal request, reports true here and is written out.
    public boolean isSetLanguage() {
        return (this.language != null);
    }

    /**
     * The page shown when the document is opened.
     * Unset reads as 1.
     */
    public int getInitialPage() {
        // An explicit 1 and an unset field both return 1 here; only isSetInitialPage can tell them
        // apart, and only the explicit value is written out.
        if (initialPage == null) {
            return 1;
        } else {
            return initialPage;
        }
    }

    // Takes a primitive int, so it cannot store null; unsetInitialPage clears the field.
    public void setInitialPage(int value) {
        this.initialPage = value;
    }

    public boolean isSetInitialPage() {
        return (this.initialPage != null);
    }

    // After this the attribute is left out of the output again, and getInitialPage falls back to
    // 1.
    public void unsetInitialPage() {
        this.initialPage = null;
    }

    /**
     * The panel shown when the document is opened.
     */
    public InitialViewType getInitialView() {
        return initialView;
    }

    public void setInitialView(InitialViewType value) {
        this.initialView = value;
    }

    public boolean isSetInitialView() {
        return (this.initialView != null);
    }

    /**
     * The page layout the document is opened with.
     */
    public PageLayoutType getPageLayout() {
        return pageLayout;
    }

    public void setPageLayout(PageLayoutType value) {
        this.pageLayout = value;
    }

    public boolean isSetPageLayout() {
        return (this.pageLayout != null);
    }

    /**
     * The magnification the document is opened with.
     */
    public MagnificationType getMagnification() {
        return magnification;
    }

    public void setMagnification(MagnificationType value) {
        this.magnification = value;
    }

    public boolean isSetMagnification() {
        return (this.magnification != null);
    }

    /**
     * The zoom factor in percent used by the magnification "zoom".
     * Unset reads as 100.
     */
    public int getMagnificationZoom() {
        // Example: with nothing set this returns 100; after setMagnificationZoom(250) it returns
        // 250 and isSetMagnificationZoom becomes true; after unsetMagnificationZoom it is 100
        // again.
        if (magnificationZoom == null) {
            return 100;
        } else {
            return magnificationZoom;
        }
    }

    // As with setInitialPage, the argument is a primitive, so null cannot be passed; clearing goes
    // through unsetMagnificationZoom.
    public void setMagnificationZoom(int value) {
        this.magnificationZoom = value;
    }

    public boolean isSetMagnificationZoom() {
        return (this.magnificationZoom != null);
    }

    public void unsetMagnificationZoom() {
        this.magnificationZoom = null;
    }

    /**
     * Adds or removes page transitions.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "add",
            "remove"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_PageTransitionsOptions", description = "Adds or removes page transitions.")
    public static class PageTransitions {

        // In XML each entry is a repeated add element directly inside pageTransitions, and
        // propOrder places all add elements before any remove element; in JSON the entries form an
        // array under the add key, kept in list order.
        @XmlElement(name = "add")
        @JsonProperty("add")
        @Schema(name = "add", description = "Adds a page transition to the selected pages.")
        protected List<OptionsType.PageTransitions.Add> add;

        // Entries are kept as given, including duplicates; nothing in this class merges or checks
        // overlapping page selections.
        @XmlElement(name = "remove")
        @JsonProperty("remove")
        @Schema(name = "remove", description = "Removes the page transitions of the selected pages.")
        protected List<OptionsType.PageTransitions.Remove> remove;

        /**
         * Adds a page transition to the selected pages.
         * The live list is returned and created on first access, so entries are added through it.
         */
        public List<OptionsType.PageTransitions.Add> getAdd() {
            // Even a read-only call leaves an empty list in the field, yet isSetAdd still reports
            // false until an entry is added, because it also checks for emptiness.
            if (add == null) {
                add = new ArrayList<>();
            }
            return this.add;
        }

        public boolean isSetAdd() {
            return ((this.add != null) && (!this.add.isEmpty()));
        }

        // Sets the reference to null rather than clearing the list, so a list fetched earlier
        // keeps its entries but no longer belongs to this object; the next getAdd starts a fresh
        // one.
        public void unsetAdd() {
            this.add = null;
        }

        /**
         * Removes the page transitions of the selected pages.
         * The live list is returned and created on first access, so entries are added through it.
         */
        public List<OptionsType.PageTransitions.Remove> getRemove() {
            if (remove == null) {
                remove = new ArrayList<>();
            }
            return this.remove;
        }

        public boolean isSetRemove() {
            return ((this.remove != null) && (!this.remove.isEmpty()));
        }

        // Behaves like unsetAdd, but for the remove list.
        public void unsetRemove() {
            this.remove = null;
        }

        /**
         * Adds a page transition to the selected pages.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_AddPageTransitionsOptions", description = "Adds a page transition to the selected pages.")
        public static class Add {

            /**
             * Kept as raw text; nothing in this class parses or checks the page syntax, and null
             * stands for all pages.
             */
            @XmlAttribute(name = "pages")
            @JsonProperty(value = "pages", defaultValue = "*")
            @Schema(name = "pages", defaultValue = "*", description = "Selects the pages. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
            protected String pages;

            /**
             * An explicit none and an unset style return the same value from getStyle, but only
             * the explicit one is written to XML or JSON.
             */
            @XmlAttribute(name = "style")
            @JsonProperty(value = "style", defaultValue = "none")
            @Schema(name = "style", defaultValue = "none", description = "The style of the transition animation.")
            protected TransitionStyleType style;

            /**
             * Independent of style; each of the two enum attributes falls back to its own NONE
             * constant when unset.
             */
            @XmlAttribute(name = "direction")
            @JsonProperty(value = "direction", defaultValue = "none")
            @Schema(name = "direction", defaultValue = "none", description = "The direction of the transition animation.")
            protected TransitionDirection direction;

            /**
             * Seconds as a Float, so fractions are allowed: 2.5 means two and a half seconds. It
             * is boxed like initialPage, so an absent value and an explicit 1.0 stay
             * distinguishable.
             */
            @XmlAttribute(name = "duration")
            @JsonProperty(value = "duration", defaultValue = "1")
            @Schema(name = "duration", defaultValue = "1", description = "The duration of the transition animation in seconds.")
            protected Float duration;

            /**
             * Selects the pages. The page number can be an individual page, a page range, or a
             * list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an
             * asterisk ("\*").
             * Unset reads as "*".
             */
            public String getPages() {
                // Any non-null string is returned unchanged, so an empty string stays empty rather
                // than turning into an asterisk.
                if (pages == null) {
                    return "*";
                } else {
                    return pages;
                }
            }

            public void setPages(String value) {
                this.pages = value;
            }

            public boolean isSetPages() {
                return (this.pages != null);
            }

            /**
             * The style of the transition animation.
             * Unset reads as "none".
             */
            public TransitionStyleType getStyle() {
                if (style == null) {
                    return TransitionStyleType.NONE;
                } else {
                    return style;
                }
            }

            public void setStyle(TransitionStyleType value) {
                this.style = value;
            }

            public boolean isSetStyle() {
                return (this.style != null);
            }

            /**
             * The direction of the transition animation.
             * Unset reads as "none".
             */
            public TransitionDirection getDirection() {
                if (direction == null) {
                    return TransitionDirection.NONE;
                } else {
                    return direction;
                }
            }

            public void setDirection(TransitionDirection value) {
                this.direction = value;
            }

            public boolean isSetDirection() {
                return (this.direction != null);
            }

            /**
             * The duration of the transition animation in seconds.
             * Unset reads as 1.
             */
            public float getDuration() {
                if (duration == null) {
                    return 1.0F;
                } else {
                    return duration;
                }
            }

            /**
             * Takes a primitive float and so cannot clear the value; unsetDuration does that,
             * after which getDuration returns 1.0 again.
             */
            public void setDuration(float value) {
                this.duration = value;
            }

            public boolean isSetDuration() {
                return (this.duration != null);
            }

            public void unsetDuration() {
                this.duration = null;
            }
        }

        /**
         * Removes the page transitions of the selected pages.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_RemovePageTransitionsOptions", description = "Removes the page transitions of the selected pages.")
        public static class Remove {

            /**
             * Holds no style, direction or duration, only the pages; an unset value reads as all
             * pages through getPages.
             */
            @XmlAttribute(name = "pages")
            @JsonProperty(value = "pages", defaultValue = "*")
            @Schema(name = "pages", defaultValue = "*", description = "Selects the pages. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
            protected String pages;

            /**
             * Selects the pages. The page number can be an individual page, a page range, or a
             * list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an
             * asterisk ("\*").
             * Unset reads as "*".
             */
            public String getPages() {
                // Same fallback as Add.getPages: null gives an asterisk, and any other string,
                // even an empty one, is returned as is.
                if (pages == null) {
                    return "*";
                } else {
                    return pages;
                }
            }

            public void setPages(String value) {
                this.pages = value;
            }

            public boolean isSetPages() {
                return (this.pages != null);
            }
        }
    }

    /**
     * Changes or removes page boxes.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "resize",
            "remove"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_BoxesOptions", description = "Changes or removes page boxes.")
    public static class Boxes {

        // In XML each entry is a resize element holding one boxesResize child; propOrder places
        // all resize elements before the remove elements.
        @XmlElement(name = "resize")
        @JsonProperty("resize")
        @Schema(name = "resize", description = "Changes a page box of the selected pages.")
        protected List<OptionsType.Boxes.Resize> resize;

        // Each entry names a page selection and one box, so several entries can remove different
        // boxes from different pages in one step.
        @XmlElement(name = "remove")
        @JsonProperty("remove")
        @Schema(name = "remove", description = "Removes a page box from the selected pages.")
        protected List<OptionsType.Boxes.Remove> remove;

        /**
         * Changes a page box of the selected pages.
         * The live list is returned and created on first access, so entries are added through it.
         */
        public List<OptionsType.Boxes.Resize> getResize() {
            // The list is created on the first call; isSetResize stays false until an entry is
            // added, since an empty list does not count as set.
            if (resize == null) {
                resize = new ArrayList<>();
            }
            return this.resize;
        }

        public boolean isSetResize() {
            return ((this.resize != null) && (!this.resize.isEmpty()));
        }

        // Drops the reference only; a list fetched earlier is detached, not emptied.
        public void unsetResize() {
            this.resize = null;
        }

        /**
         * Removes a page box from the selected pages.
         * The live list is returned and created on first access, so entries are added through it.
         */
        public List<OptionsType.Boxes.Remove> getRemove() {
            if (remove == null) {
                remove = new ArrayList<>();
            }
            return this.remove;
        }

        public boolean isSetRemove() {
            return ((this.remove != null) && (!this.remove.isEmpty()));
        }

        public void unsetRemove() {
            this.remove = null;
        }

        /**
         * Changes a page box of the selected pages.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "boxesResize"
        })
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_ResizeBoxesOptions", description = "Changes a page box of the selected pages.")
        public static class Resize {

            // When null, the resize element carries no content, and isSetBoxesResize reports
            // whether the inner part was supplied.
            @XmlElement(name = "boxesResize")
            @JsonProperty("boxesResize")
            @Schema(name = "boxesResize", description = "Used to change the dimensions of a specific box in a specific page range in the document.")
            protected BoxesResizeType boxesResize;

            /**
             * Used to change the dimensions of a specific box in a specific page range in the
             * document.
             */
            public BoxesResizeType getBoxesResize() {
                return boxesResize;
            }

            public void setBoxesResize(BoxesResizeType value) {
                this.boxesResize = value;
            }

            public boolean isSetBoxesResize() {
                return (this.boxesResize != null);
            }
        }

        /**
         * Removes a page box from the selected pages.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_RemoveBoxesOptions", description = "Removes a page box from the selected pages.")
        public static class Remove {

            @XmlAttribute(name = "pages")
            @JsonProperty(value = "pages", defaultValue = "*")
            @Schema(name = "pages", defaultValue = "*", description = "Selects the pages. The page number can be an individual page, a page range, or a list (separated with commas) (e.g., \"1,5-6,9\"). To specify \"all pages,\" use an asterisk (\"\\*\").")
            protected String pages;

            @XmlAttribute(name = "box")
            @JsonProperty(value = "box", defaultValue = "art_box")
            @Schema(name = "box", defaultValue = "art_box", description = "The page box to be removed (the media box cannot be removed).")
            protected PageBoxType box;

            /**
             * Selects the pages. The page number can be an individual page, a page range, or a
             * list (separated with commas) (e.g., "1,5-6,9"). To specify "all pages," use an
             * asterisk ("\*").
             * Unset reads as "*".
             */
            public String getPages() {
                if (pages == null) {
                    return "*";
                } else {
                    return pages;
                }
            }

            public void setPages(String value) {
                this.pages = value;
            }

            public boolean isSetPages() {
                return (this.pages != null);
            }

            /**
             * The page box to be removed (the media box cannot be removed).
             * Unset reads as "art_box".
             */
            public PageBoxType getBox() {
                // Example: an entry with pages set to 2-3 and no box reads back as pages 2-3 with
                // PageBoxType.ART_BOX, while isSetBox stays false and no box attribute is written.
                if (box == null) {
                    return PageBoxType.ART_BOX;
                } else {
                    return box;
                }
            }

            public void setBox(PageBoxType value) {
                this.box = value;
            }

            public boolean isSetBox() {
                return (this.box != null);
            }
        }
    }

    /**
     * Adds or removes the background of the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "add",
            "remove"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_BackgroundOptions", description = "Adds or removes the background of the document.")
    public static class Background {

        // Single optional objects rather than lists: at most one add and one remove can be
        // carried, and calling setAdd again replaces the earlier value.
        @XmlElement(name = "add")
        @JsonProperty("add")
        @Schema(name = "add", description = "Adds a background to the document.")
        protected OptionsType.Background.Add add;

        // Remove has no fields, so the presence of this object is the whole request; isSetRemove
        // reports whether one was given.
        @XmlElement(name = "remove")
        @JsonProperty("remove")
        @Schema(name = "remove", description = "Removes the background of the document.")
        protected OptionsType.Background.Remove remove;

        /**
         * Adds a background to the document.
         */
        public OptionsType.Background.Add getAdd() {
            return add;
        }

        public void setAdd(OptionsType.Background.Add value) {
            this.add = value;
        }

        public boolean isSetAdd() {
            return (this.add != null);
        }

        /**
         * Removes the background of the document.
         */
        public OptionsType.Background.Remove getRemove() {
            return remove;
        }

        public void setRemove(OptionsType.Background.Remove value) {
            this.remove = value;
        }

        public boolean isSetRemove() {
            return (this.remove != null);
        }

        /**
         * Adds a background to the document. If both are given, the colour background is added.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "colorBackground",
                "imageBackground"
        })
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_AddBackgroundOptions", description = "Adds a background to the document. If both are given, the colour background is added.")
        public static class Add {

            // Both fields are optional in this class; an Add with neither set is still present as
            // an add element, just with no content.
            @XmlElement(name = "colorBackground")
            @JsonProperty("colorBackground")
            @Schema(name = "colorBackground", description = "Adds a colour as a background layer to the document.")
            protected ColorBackgroundType colorBackground;

            @XmlElement(name = "imageBackground")
            @JsonProperty("imageBackground")
            @Schema(name = "imageBackground", description = "Adds an image as a background layer to the document.")
            protected ImageBackgroundType imageBackground;

            /**
             * Adds a colour as a background layer to the document.
             */
            public ColorBackgroundType getColorBackground() {
                return colorBackground;
            }

            public void setColorBackground(ColorBackgroundType value) {
                this.colorBackground = value;
            }

            public boolean isSetColorBackground() {
                return (this.colorBackground != null);
            }

            /**
             * Adds an image as a background layer to the document.
             */
            public ImageBackgroundType getImageBackground() {
                return imageBackground;
            }

            public void setImageBackground(ImageBackgroundType value) {
                this.imageBackground = value;
            }

            public boolean isSetImageBackground() {
                return (this.imageBackground != null);
            }
        }

        /**
         * Removes the background of the document.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_RemoveBackgroundOptions", description = "Removes the background of the document.")
        public static class Remove {
        }
    }

    /**
     * Adds or removes the header and footer of the document.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "add",
            "remove"
    })
    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @Schema(name = "Operation_HeaderFooterOptions", description = "Adds or removes the header and footer of the document.")
    public static class HeaderFooter {

        // As in Background, add and remove are single objects, so setAdd replaces any earlier
        // value.
        @XmlElement(name = "add")
        @JsonProperty("add")
        @Schema(name = "add", description = "Adds a header and a footer to the document.")
        protected OptionsType.HeaderFooter.Add add;

        // The nested Remove is empty, so a non-null value here is itself the request to remove the
        // header and footer.
        @XmlElement(name = "remove")
        @JsonProperty("remove")
        @Schema(name = "remove", description = "Removes the header and footer of the document.")
        protected OptionsType.HeaderFooter.Remove remove;

        /**
         * Adds a header and a footer to the document.
         */
        public OptionsType.HeaderFooter.Add getAdd() {
            return add;
        }

        public void setAdd(OptionsType.HeaderFooter.Add value) {
            this.add = value;
        }

        public boolean isSetAdd() {
            return (this.add != null);
        }

        /**
         * Removes the header and footer of the document.
         */
        public OptionsType.HeaderFooter.Remove getRemove() {
            return remove;
        }

        public void setRemove(OptionsType.HeaderFooter.Remove value) {
            this.remove = value;
        }

        public boolean isSetRemove() {
            return (this.remove != null);
        }

        /**
         * Adds a header and a footer to the document.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "headerFooterContent"
        })
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_AddHeaderFooterOptions", description = "Adds a header and a footer to the document.")
        public static class Add {

            // The required flag belongs to the XML mapping; in this class a missing value is
            // simply null until getHeaderFooterContent creates one.
            @XmlElement(name = "headerFooterContent", required = true)
            @JsonProperty("headerFooterContent")
            @Schema(name = "headerFooterContent", description = "The content and layout of the header and footer.")
            protected HeaderFooterType headerFooterContent;

            /**
             * The content and layout of the header and footer.
             * Created on first access when absent, so callers can use it without a null check.
             */
            public HeaderFooterType getHeaderFooterContent() {
                // Side effect: after one call the field is no longer null, so
                // isSetHeaderFooterContent returns true and the new, empty content is written in
                // any later output, even if the caller only read it.
                if (headerFooterContent == null) {
                    headerFooterContent = new HeaderFooterType();
                }
                return headerFooterContent;
            }

            public void setHeaderFooterContent(HeaderFooterType value) {
                this.headerFooterContent = value;
            }

            public boolean isSetHeaderFooterContent() {
                return (this.headerFooterContent != null);
            }
        }

        /**
         * Removes the header and footer of the document.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
        @JsonInclude(JsonInclude.Include.NON_DEFAULT)
        @Schema(name = "Operation_RemoveHeaderFooterOptions", description = "Removes the header and footer of the document.")
        public static class Remove {
        }
    }
}
