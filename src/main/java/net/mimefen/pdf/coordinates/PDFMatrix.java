/*
 * Holds a 2D transform as six floats for scale, shear and translation, plus a rotation angle and
 * an anchor point, all set through chainable setters. toAffineTransform composes them into an AWT
 * AffineTransform, which toPDMatrix wraps as a PDFBox Matrix. determineTransformedBoundingBox runs
 * a rectangle through that matrix and returns its axis-aligned bounds.
 */
package net.mimefen.pdf.coordinates;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.util.Matrix;

public class PDFMatrix {

    /**
     * Identity values: scale 1, with no shear, translation, rotation or anchor, so isNeutral
     * returns true for it.
     */
    public final static PDFMatrix NEUTRAL = new PDFMatrix(1, 1, 0, 0, 0, 0);

    /**
     * Index layout: 0 is scale x, 1 is shear y, 2 is shear x, 3 is scale y, and 4 and 5 are
     * translation x and y.
     */
    private final float[] matrix = {0f, 0f, 0f, 0f, 0f, 0f};
    private final float[] anchor = {0f, 0f};
    private double rotationAngle = 0;

    public PDFMatrix(float scaleX, float scaleY, float shearX, float shearY, float translateX, float translateY) {
        setScale(scaleX, scaleY);
        setShear(shearX, shearY);
        setTranslation(translateX, translateY);
    }

    public PDFMatrix() {
        // All zeros means scale 0, so with no shear every point collapses onto the translation
        // point.
        this(0, 0, 0, 0, 0, 0);
    }

    public PDFMatrix setScale(float x, float y) {
        matrix[0] = x;
        matrix[3] = y;
        return this;
    }

    private float[] getScale() {
        return new float[]{matrix[0], matrix[3]};
    }

    private void setShear(float x, float y) {
        matrix[2] = x;
        matrix[1] = y;
    }

    private float[] getShear() {
        return new float[]{matrix[2], matrix[1]};
    }

    public PDFMatrix setTranslation(float x, float y) {
        matrix[4] = x;
        matrix[5] = y;
        return this;
    }

    public PDFMatrix addTranslation(float x, float y) {
        matrix[4] += x;
        matrix[5] += y;
        return this;
    }

    private float[] getTranslation() {
        return new float[]{matrix[4], matrix[5]};
    }

    public PDFMatrix setRotationAngle(int degree) {
        rotationAngle = degree;
        return this;
    }

    private double getRotationAngle() {
        return rotationAngle;
    }

    public PDFMatrix setAnchor(float x, float y) {
        anchor[0] = x;
        anchor[1] = y;
        return this;
    }

    private float[] getAnchor() {
        return anchor;
    }

    /**
     * The anchor is relative to the translation, so translation (10,20) and anchor (5,5) rotate
     * about (15,25).
     */
    private float[] getTranslatedAnchor() {
        float[] translation = getTranslation();
        float[] anchorPoint = getAnchor();
        return new float[]{translation[0] + anchorPoint[0], translation[1] + anchorPoint[1]};
    }

    public AffineTransform toAffineTransform() {
        float[] translation = getTranslation();
        float[] shear = getShear();
        float[] scale = getScale();
        double angle = getRotationAngle();
        float[] anchorPoint = getTranslatedAnchor();
        // Each concatenate applies before the earlier ones, so a point is scaled, then sheared,
        // then translated, then rotated. With scale 2, translation (10,0) and angle 0, point (1,1)
        // goes to (2,2) and then to (12,2).
        AffineTransform matrix = AffineTransform.getRotateInstance(Math.toRadians(angle), anchorPoint[0], anchorPoint[1]);
        matrix.concatenate(AffineTransform.getTranslateInstance(translation[0], translation[1]));
        matrix.concatenate(AffineTransform.getShearInstance(shear[0], shear[1]));
        matrix.concatenate(AffineTransform.getScaleInstance(scale[0], scale[1]));
        return matrix;
    }

    public Matrix toPDMatrix() {
        return new Matrix(toAffineTransform());
    }

    /**
     * Computes the bounding box of the given rectangle after applying this transformation.
     *
     * @param bbox The actual bounding box.
     * @return transformed bounding box
     */
    public PDRectangle determineTransformedBoundingBox(PDRectangle bbox) {
        GeneralPath p = bbox.transform(toPDMatrix());
        Rectangle2D r = p.getBounds2D();
        // The bounds come back as doubles and are narrowed to float for PDRectangle.
        return new PDRectangle(Double.valueOf(r.getX()).floatValue(),
                Double.valueOf(r.getY()).floatValue(),
                Double.valueOf(r.getWidth()).floatValue(),
                Double.valueOf(r.getHeight()).floatValue()
        );
    }

    public boolean isNeutral() {
        // Comparisons are exact, so any non-zero anchor makes the matrix non-neutral even when the
        // angle is 0.
        return anchor[0] == 0f && anchor[1] == 0f && rotationAngle == 0 &&
                matrix[0] == 1f && matrix[1] == 0f && matrix[2] == 0f &&
                matrix[3] == 1f && matrix[4] == 0f && matrix[5] == 0f;
    }
}
