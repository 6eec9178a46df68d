package net.mimefen.pdf.streams.tokenstream.content.path;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.COSToken;

import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A path of a content stream together with the operators that built and painted it: the first path
 * construction operator, the last one ({@link #getTerminalPathOperator()}) and the painting or
 * clipping operators ({@link #getExecutionOperators()}). The geometry is kept in page space.
 */
public class TokenPath {

    /**
     * Width of the outline used to find stroked paths, which have no interior of their own.
     */
    private static final float MINIMAL_STROKE_WIDTH = 0.0001f;

    /**
     * Holds coordinates already in page space; the matrix is never applied to them here.
     */
    @NotNull
    private final GeneralPath path = new GeneralPath();
    @NotNull
    private Matrix matrix = new Matrix();
    @Nullable
    private COSOperator firstPathOperator;
    @Nullable
    private COSOperator terminalPathOperator;
    @NotNull
    private final List<COSOperator> executionOperators = new ArrayList<>();
    /**
     * When neither flag is set the path counts as stroked only, and intersects tests its outline
     * instead of its interior.
     */
    private boolean clippingPath = false;
    private boolean fillPath = false;

    /**
     * @return The current transformation matrix the path was built in
     */
    @NotNull
    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(@NotNull Matrix matrix) {
        this.matrix = matrix;
    }

    /**
     * @return true once a painting or clipping operator ended the construction of this path
     */
    public boolean isConstructionTerminated() {
        return terminalPathOperator != null;
    }

    @Nullable
    public COSOperator getFirstPathOperator() {
        return firstPathOperator;
    }

    public void setFirstPathOperator(@Nullable COSOperator firstPathOperator) {
        this.firstPathOperator = firstPathOperator;
    }

    /**
     * @return The last path construction operator
     */
    @Nullable
    public COSOperator getTerminalPathOperator() {
        return terminalPathOperator;
    }

    public void setTerminalPathOperator(@Nullable COSOperator terminalPathOperator) {
        this.terminalPathOperator = terminalPathOperator;
    }

    /**
     * @return The painting and clipping operators applied to this path
     */
    @NotNull
    public List<COSOperator> getExecutionOperators() {
        return executionOperators;
    }

    public void addExecutionOperator(@NotNull COSOperator executionOperator) {
        executionOperators.add(executionOperator);
    }

    /**
     * @return true if the path is only used to clip (ended by {@code n})
     */
    public boolean isClippingPath() {
        return clippingPath;
    }

    public void setClippingPath(boolean clippingPath) {
        this.clippingPath = clippingPath;
    }

    /**
     * @return true if the path's interior is filled (or used as clip)
     */
    public boolean isFillPath() {
        return fillPath;
    }

    public void setFillPath(boolean fillPath) {
        this.fillPath = fillPath;
    }

    public int getWindingRule() {
        return path.getWindingRule();
    }

    /**
     * @param windingRule {@link GeneralPath#WIND_NON_ZERO} or {@link GeneralPath#WIND_EVEN_ODD}
     */
    public void setWindingRule(int windingRule) {
        path.setWindingRule(windingRule);
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    /**
     * A line without preceding move starts at its own end point.
     */
    public void lineTo(float x, float y) {
        if (path.getCurrentPoint() == null) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    /**
     * A curve without a current point starts at its end point, as lineTo does; its control points
     * are then dropped.
     */
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        if (path.getCurrentPoint() == null) {
            path.moveTo(x3, y3);
        } else {
            path.curveTo(x1, y1, x2, y2, x3, y3);
        }
    }

    @Nullable
    public Point2D getCurrentPoint() {
        return path.getCurrentPoint();
    }

    public void close() {
        // A close without a current point is ignored, so the path never begins with a close
        // segment.
        if (path.getCurrentPoint() != null) {
            path.closePath();
        }
    }

    /**
     * @return A copy of the path geometry in page space
     */
    @NotNull
    public GeneralPath getPath() {
        // Cloned so changes by the caller never reach the stored path.
        return (GeneralPath) path.clone();
    }

    /**
     * Returns whether the path touches the given page area: the interior of filled and clipping
     * paths, the outline of stroked paths.
     *
     * @param area Area in page space
     * @return true if path and area overlap
     */
    public boolean intersects(@NotNull Area area) {
        // A stroked path has no interior, so a hairline outline with round caps and joins stands
        // for it; the real line width is not taken into account.
        Shape shape = fillPath || clippingPath ? path
                : new BasicStroke(MINIMAL_STROKE_WIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND).createStrokedShape(path);
        // Area closes open subpaths, so a filled path left unclosed counts with its closing edge,
        // and the winding rule decides its interior.
        Area pathArea = new Area(shape);
        pathArea.intersect(area);
        return !pathArea.isEmpty();
    }

    /**
     * @return The tokens from the first operand of the first path operator to the last painting or
     * clipping operator, in stream order; empty while the path is not complete
     */
    @NotNull
    public List<COSToken> getTokens() {
        List<COSToken> tokens = new ArrayList<>();
        // Without a first operator or any painting or clipping operator the range has no ends, so
        // nothing is returned.
        if (firstPathOperator == null || executionOperators.isEmpty()) {
            return tokens;
        }
        // The walk stops at the operator token of the last execution operator, compared by
        // identity.
        COSToken last = executionOperators.get(executionOperators.size() - 1).getOperator();
        COSToken token = firstPathOperator.getFirstToken();
        // If that token is never reached, the walk runs on to the end of the token chain.
        while (token != null) {
            tokens.add(token);
            if (token == last) {
                break;
            }
            token = token.next();
        }
        return tokens;
    }
}
