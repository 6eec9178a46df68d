/*
 * Stand-in (own code, written from its callers PDFDocument and CompressOperation) for a class that no
 * released PDFBox 2.0 has: the settings of a save that packs objects into object streams.
 * The save itself is done by CompressedSave beside it.
 */
package org.apache.pdfbox.pdfwriter.compress;

/**
 * Settings of a compressed save: how many objects one object stream holds at most.
 */
public class CompressParameters {

    /**
     * Objects per object stream unless set otherwise.
     */
    public static final int DEFAULT_OBJECT_STREAM_SIZE = 100;

    private int objectStreamSize = DEFAULT_OBJECT_STREAM_SIZE;

    /**
     * Settings with the default object stream size.
     */
    public CompressParameters() {
    }

    /**
     * @param objectStreamSize the largest number of objects one object stream holds; below 1 means 1
     */
    public void setObjectStreamSize(int objectStreamSize) {
        this.objectStreamSize = Math.max(1, objectStreamSize);
    }

    /**
     * @return the largest number of objects one object stream holds
     */
    public int getObjectStreamSize() {
        return objectStreamSize;
    }
}
