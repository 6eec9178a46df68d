/*
 * Shared type for transform parameter wrappers, typed or generic.
 */
package net.mimefen.pdf.signature.reference.transform;

import org.apache.pdfbox.pdmodel.common.COSObjectable;

public interface PDTransformParams extends COSObjectable {
}
