package net.mimefen.pdf.trailer;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDTrailer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is a delegate of {@link PDTrailer} to work role of file trailer but use this class to work with
 * cross-reference streams
 */
public class PDFXRefStreamSection {
    /**
     * A view over the same trailer dictionary, exposing only cross-reference stream keys; it holds
     * no state of its own.
     */
    private final @NotNull PDTrailer trailer;

    /**
     * Constructor for XRef stream section
     *
     * @param trailer {@link PDTrailer} to work with
     */
    public PDFXRefStreamSection(@NotNull final PDTrailer trailer) {
        this.trailer = trailer;
    }

    /**
     * This will get the Types from the PDF cross reference stream dictionary.
     * This value must be "XRef".
     *
     * @return The Type from the trailer dictionary.
     */
    public COSName getType() {
        // May be null, or a name other than XRef, when the document uses a classic xref table.
        return trailer.getType();
    }

    /**
     * This will get the Index from the PDF cross reference stream dictionary.
     *
     * @return The Index from the trailer dictionary.
     */
    public @Nullable COSArray getIndex() {
        return trailer.getIndex();
    }

    /**
     * This will get the W from the PDF cross reference stream dictionary.
     *
     * @return The W from the trailer dictionary.
     */
    public @Nullable COSArray getW() {
        return trailer.getW();
    }

    /**
     * This will get the Length from the PDF cross reference stream dictionary.
     *
     * @return The Length from the trailer dictionary.
     */
    public int getLength() {
        // Stream entries such as Length, Filter and DL are present only for cross-reference
        // streams; for a classic table they read as absent.
        return trailer.getLength();
    }

    /**
     * This will get the Filter from the PDF cross reference stream dictionary.
     *
     * @return The Filter from the trailer dictionary.
     */
    public COSBase getFilter() {
        return trailer.getFilter();
    }

    /**
     * This will get the DecodeParms from the PDF cross reference stream dictionary.
     *
     * @return The DecodeParms from the trailer dictionary.
     */
    public COSBase getDecodeParms() {
        return trailer.getDecodeParms();
    }

    /**
     * This will get the F from the PDF cross reference stream dictionary.
     *
     * @return The F from the trailer dictionary.
     */
    public COSBase getF() {
        return trailer.getF();
    }

    /**
     * This will get the FFilter from the PDF cross reference stream dictionary.
     *
     * @return The FFilter from the cross reference stream dictionary.
     */
    public COSBase getFFilter() {
        return trailer.getFFilter();
    }

    /**
     * This will get the FDecodeParms from the PDF cross reference stream dictionary.
     *
     * @return The FDecodeParms from the cross reference stream dictionary.
     */
    public COSBase getFDecodeParms() {
        return trailer.getFDecodeParms();
    }

    /**
     * This will get the DL from the PDF cross reference stream dictionary.
     *
     * @return The DL from the cross reference stream dictionary.
     */
    public int getDL() {
        return trailer.getDL();
    }
}
