/*
 * Holds shared COSName constants for PDF dictionary keys, type values and content-stream operator
 * names that other code uses when it reads or builds PDF objects. Each constant is created once,
 * through COSName.getPDFName, when the class loads, so callers reuse one instance instead of
 * rebuilding the name from a string each time. The class has no state or behaviour beyond these
 * static fields and cannot be instantiated.
 */
package net.mimefen.pdf.cos;

import org.apache.pdfbox.cos.COSName;

/**
 * Similar to {@link COSName}, this provides further predefined types for convenience.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ExtendedCOSName {

    // These names begin with a digit, which a Java identifier cannot, so the constants spell the
    // prefix out as THREE_D while the string keeps the exact PDF spelling.
    public static final COSName THREE_D_A = COSName.getPDFName("3DA");

    public static final COSName THREE_D_B = COSName.getPDFName("3DB");

    public static final COSName THREE_D_D = COSName.getPDFName("3DD");

    public static final COSName THREE_D_I = COSName.getPDFName("3DI");

    public static final COSName THREE_D_V = COSName.getPDFName("3DV");

    public static final COSName ADOBE_COMPOUND_TYPE = COSName.getPDFName("ADBE_CompoundType");

    public static final COSName ALTERNATE_PRESENTATIONS = COSName.getPDFName("AlternatePresentations");

    public static final COSName AN = COSName.getPDFName("AN");

    // Unlike most entries, this string is not a fixed key from the PDF format but a resource name;
    // the constant is named for how it is used, so look at the string, not the field name, to see
    // what is written.
    public static final COSName BACKGROUND_IMAGE_NAME = COSName.getPDFName("Im0");

    public static final COSName BATES_NUMBER = COSName.getPDFName("BatesN");

    // This and the BMC, BT, EMC, ET, Do and gs constants are content-stream operator names rather
    // than dictionary keys, so they are useful where operators are compared or emitted as names.
    public static final COSName BEGIN_QUALIFIED_MARKED_CONTENT = COSName.getPDFName("BDC");

    public static final COSName BEGIN_MARKED_CONTENT = COSName.getPDFName("BMC");

    public static final COSName BEGIN_TEXT_CONTENT = COSName.getPDFName("BT");

    public static final COSName CATEGORY = COSName.getPDFName("Category");

    public static final COSName CHILD = COSName.getPDFName("Child");

    // The Collection entries here, together with Folder, Folders, Schema and Sort further down,
    // are names from the PDF portable-collection structures.
    public static final COSName COLLECTION = COSName.getPDFName("Collection");

    public static final COSName COLLECTION_FIELD = COSName.getPDFName("CollectionField");

    public static final COSName COLLECTION_SCHEMA = COSName.getPDFName("CollectionSchema");

    public static final COSName COLLECTION_SORT = COSName.getPDFName("CollectionSort");

    public static final COSName D = COSName.getPDFName("D");

    public static final COSName DO = COSName.getPDFName("Do");

    public static final COSName DOC_SETTINGS = COSName.getPDFName("DocSettings");

    public static final COSName EVENT = COSName.getPDFName("Event");

    public static final COSName END_MARKED_CONTENT = COSName.getPDFName("EMC");

    public static final COSName END_TEXT_CONTENT = COSName.getPDFName("ET");

    public static final COSName EXPORT = COSName.getPDFName("Export");

    public static final COSName EXPORT_STATE = COSName.getPDFName("ExportState");

    public static final COSName FOLDER = COSName.getPDFName("Folder");

    public static final COSName FOLDERS = COSName.getPDFName("Folders");

    public static final COSName FREE = COSName.getPDFName("Free");

    public static final COSName GRAPHICS_STATE = COSName.getPDFName("gs");

    public static final COSName HEADER = COSName.getPDFName("Header");

    public static final COSName FOOTER = COSName.getPDFName("Footer");

    // The slash belongs to the name itself and is not a separator; PDF syntax requires delimiter
    // characters inside a name to be written as #-escapes when the name is serialized.
    public static final COSName HEADERS_FOOTERS = COSName.getPDFName("Headers/Footers");

    public static final COSName HF = COSName.getPDFName("HF");

    public static final COSName HI = COSName.getPDFName("HI");

    public static final COSName ID = COSName.getPDFName("ID");

    public static final COSName IDS = COSName.getPDFName("IDS");

    public static final COSName IN = COSName.getPDFName("IN");

    public static final COSName IRT = COSName.getPDFName("IRT");

    public static final COSName LI = COSName.getPDFName("LI");

    // MCR, OBJR, StructElem, Stm and StmOwn are names from the logical structure tree, used for
    // marked-content and object references from structure elements.
    public static final COSName MARKED_CONTENT_REFERENCE = COSName.getPDFName("MCR");

    public static final COSName MH = COSName.getPDFName("MH");

    public static final COSName MOD_DATE = COSName.getPDFName("ModDate");

    public static final COSName MR = COSName.getPDFName("MR");

    public static final COSName NAME = COSName.getPDFName("Name");

    public static final COSName NEXT = COSName.getPDFName("Next");

    // NumCopies, PickTrayByPDFSize and PrintPageRange are viewer-preference keys that affect
    // printing.
    public static final COSName NUM_COPIES = COSName.getPDFName("NumCopies");

    // OCMD and the Usage, Print/PrintState, View/ViewState and Export/ExportState constants belong
    // to optional-content dictionaries, where each state key is read together with the matching
    // category key.
    public static final COSName OCMD = COSName.getPDFName("OCMD");

    public static final COSName OVERLAY_TEXT = COSName.getPDFName("OverlayText");

    public static final COSName OBJECT_REFERENCE = COSName.getPDFName("OBJR");

    public static final COSName ON_INSTANTIATE = COSName.getPDFName("OnInstantiate");

    public static final COSName PARENT = COSName.getPDFName("Parent");

    public static final COSName PAGE_ELEMENT = COSName.getPDFName("PageElement");

    public static final COSName PAGINATION = COSName.getPDFName("Pagination");

    public static final COSName PICK_TRAY_BY_PDF_SIZE = COSName.getPDFName("PickTrayByPDFSize");

    public static final COSName PIECE_INFO = COSName.getPDFName("PieceInfo");

    public static final COSName PRESERVE_RB = COSName.getPDFName("PreserveRB");

    public static final COSName PRINT = COSName.getPDFName("Print");

    public static final COSName PRINT_STATE = COSName.getPDFName("PrintState");

    public static final COSName PRINT_PAGE_RANGE = COSName.getPDFName("PrintPageRange");

    public static final COSName PRIVATE = COSName.getPDFName("Private");

    public static final COSName REFERENCE = COSName.getPDFName("Reference");

    public static final COSName RENDITIONS = COSName.getPDFName("Renditions");

    public static final COSName RO = COSName.getPDFName("RO");

    public static final COSName RT = COSName.getPDFName("RT");

    public static final COSName SCHEMA = COSName.getPDFName("Schema");

    // The field name is longer than the PDF string it holds, so match on the value "Sect" when
    // looking for this name in a file.
    public static final COSName SECTION_ELEMENT = COSName.getPDFName("Sect");

    public static final COSName SIG_REF = COSName.getPDFName("SigRef");

    public static final COSName SORT = COSName.getPDFName("Sort");

    public static final COSName SR = COSName.getPDFName("SR");

    public static final COSName STRUCT_ELEMENT = COSName.getPDFName("StructElem");

    public static final COSName STREAM_REFERENCE = COSName.getPDFName("Stm");

    public static final COSName STREAM_OWNER_REFERENCE = COSName.getPDFName("StmOwn");

    public static final COSName TA = COSName.getPDFName("TA");

    public static final COSName TOGGLE = COSName.getPDFName("Toggle");

    public static final COSName TRANSFORM_METHOD = COSName.getPDFName("TransformMethod");

    public static final COSName TRANSFORM_PARAMS = COSName.getPDFName("TransformParams");

    public static final COSName URLS = COSName.getPDFName("URLS");

    public static final COSName USAGE = COSName.getPDFName("Usage");

    public static final COSName VA = COSName.getPDFName("VA");

    public static final COSName VIEW = COSName.getPDFName("View");

    public static final COSName VIEW_STATE = COSName.getPDFName("ViewState");

    public static final COSName XN = COSName.getPDFName("XN");

    public static final COSName Z = COSName.getPDFName("Z");

    // Private constructor to prevent instantiation
    private ExtendedCOSName() {
    }
}
