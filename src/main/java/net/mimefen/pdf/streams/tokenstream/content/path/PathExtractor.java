/*
 * Groups PDF path-construction operators and the painting or clipping operator that ends them into
 * TokenPath entries, each holding its geometry and a cloned transformation matrix. processOperator
 * decides when a new TokenPath begins and records the first construction operator, the last one,
 * the ending operator and the clip and fill flags. The geometry callbacks (moveTo, lineTo,
 * curveTo, closePath, appendRectangle) write coordinates into whatever TokenPath is current, while
 * clip and the fill callbacks only record its winding rule. Across calls the current token content
 * and current operator come from the base class, and the last construction operator is held in a
 * field.
 */
package net.mimefen.pdf.streams.tokenstream.content.path;

import java.awt.geom.Point2D;
import java.util.List;

import net.mimefen.pdf.streams.tokenstream.COSOperator;
import net.mimefen.pdf.streams.tokenstream.content.AbstractContentExtractionOperator;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extracts sub token path
 */
public class PathExtractor extends AbstractContentExtractionOperator<TokenPath> {

    /**
     * The most recent construction operator seen. Nothing here resets it to null, so after the
     * first construction operator it stays set and keeps the painting branch open.
     */
    private @Nullable
    COSOperator currentPathConstruction;

    @Override
    public boolean processOperator(final @NotNull COSOperator operator, final @NotNull List<COSBase> operands) {

        if ("m".equals(operator.getOperatorName()) ||
                "l".equals(operator.getOperatorName()) ||
                "c".equals(operator.getOperatorName()) ||
                "v".equals(operator.getOperatorName()) ||
                "y".equals(operator.getOperatorName()) ||
                "h".equals(operator.getOperatorName()) ||
                "re".equals(operator.getOperatorName())) {

            // A path whose construction is reported as terminated must not grow further, so
            // clearing the current operator makes this operator start a fresh TokenPath below.
            if ((getCurrentTokenContent() != null) && (getCurrentTokenContent().isConstructionTerminated())) {
                setCurrentOperator(null);
            }

            currentPathConstruction = operator;

            if (!hasCurrentOperator() && getContext() != null) {
                final TokenPath currentTokenPath = new TokenPath();
                // The matrix is cloned so that later changes to the graphics state do not alter
                // the matrix stored with this path.
                currentTokenPath.setMatrix(getContext().getGraphicsState().getCurrentTransformationMatrix().clone());
                setCurrentTokenContent(currentTokenPath);
                if (getCurrentTokenContent() != null) {
                    addTokenContent(currentTokenPath);
                    getCurrentTokenContent().setFirstPathOperator(operator);
                    setCurrentOperator(operator); // First operator as current
                }
            }

        } else if (hasCurrentOperator() &&
                ("S".equals(operator.getOperatorName()) ||
                        "s".equals(operator.getOperatorName()) ||
                        "f".equals(operator.getOperatorName()) ||
                        "F".equals(operator.getOperatorName()) ||
                        "f*".equals(operator.getOperatorName()) ||
                        "B".equals(operator.getOperatorName()) ||
                        "B*".equals(operator.getOperatorName()) ||
                        "b".equals(operator.getOperatorName()) ||
                        "b*".equals(operator.getOperatorName()) ||
                        "n".equals(operator.getOperatorName()) ||
                        "W".equals(operator.getOperatorName()) ||
                        "W*".equals(operator.getOperatorName())
                ) && currentPathConstruction != null) {
            if (getCurrentTokenContent() != null) {
                getCurrentTokenContent().addExecutionOperator(operator);
                // Each ending operator overwrites both flags, so in a "W n" sequence W first sets
                // fill true and clipping false, then n sets clipping true and fill false. S and s
                // leave both flags false.
                getCurrentTokenContent().setClippingPath("n".equals(operator.getOperatorName()));
                getCurrentTokenContent().setFillPath("f".equals(operator.getOperatorName()) ||
                        "F".equals(operator.getOperatorName()) ||
                        "f*".equals(operator.getOperatorName()) ||
                        "B".equals(operator.getOperatorName()) ||
                        "B*".equals(operator.getOperatorName()) ||
                        "b".equals(operator.getOperatorName()) ||
                        "b*".equals(operator.getOperatorName()) ||
                        "W".equals(operator.getOperatorName()) ||
                        "W*".equals(operator.getOperatorName())
                );
                // The last construction operator seen before painting becomes the path's terminal
                // operator.
                getCurrentTokenContent().setTerminalPathOperator(currentPathConstruction);
                // link the first path operator to the last path construction operator
                if (getCurrentOperator() != null) {
                    // The path's first operator is linked to the operator behind the last
                    // construction step, which marks the span the path covers in the token stream.
                    getCurrentOperator().setTerminalOperator(currentPathConstruction.getOperator());
                }
            }
        }
        // Always returns true, whether or not the operator concerned paths.
        return true;
    }

    /**
     * A rectangle becomes one closed subpath through its four corners in the given order: move to
     * p0, lines to p1, p2 and p3, then close.
     */
    @Override
    public void appendRectangle(@NotNull final Point2D p0, final @NotNull Point2D p1, final @NotNull Point2D p2, final @NotNull Point2D p3) {
        moveTo((float)p0.getX(), (float)p0.getY());
        lineTo((float)p1.getX(), (float)p1.getY());
        lineTo((float)p2.getX(), (float)p2.getY());
        lineTo((float)p3.getX(), (float)p3.getY());
        closePath();
    }

    @Override
    public void shadingFill(@NotNull final COSName shadingName) {
        // nop
    }

    /**
     * clip and the fill callbacks all store the winding rule on the current path, so the last of
     * them called for a path decides its rule.
     */
    @Override
    public void clip(final int windingRule) {
        if (getCurrentTokenContent() != null) {
            getCurrentTokenContent().setWindingRule(windingRule);
        }
    }

    @Override
    public void moveTo(final float x, final float y) {
        if (getCurrentTokenContent() != null) {
            getCurrentTokenContent().moveTo(x, y);
        }
    }

    @Override
    public void lineTo(final float x, final float y) {
        if (getCurrentTokenContent() != null) {
            getCurrentTokenContent().lineTo(x, y);
        }
    }

    @Override
    public void curveTo(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3) {
        if (getCurrentTokenContent() != null) {
            getCurrentTokenContent().curveTo(x1, y1, x2, y2, x3, y3);
        }
    }

    @Override
    public @Nullable
    Point2D getCurrentPoint() {
        // Returns null when no path is being built.
        return (getCurrentTokenContent() != null) ? getCurrentTokenContent().getCurrentPoint() : null;
    }

    @Override
    public void closePath() {
        if (getCurrentTokenContent() != null) {
            getCurrentTokenContent().close();
        }
    }

    @Override
    public void endPath() {
        // nop
    }

    @Override
    public void strokePath() {
        // nop
    }

    @Override
    public void fillPath(final int windingRule) {
        if (getCurrentTokenContent() != null) {
            getCurrentTokenContent().setWindingRule(windingRule);
        }
    }

    @Override
    public void fillAndStrokePath(final int windingRule) {
        if (getCurrentTokenContent() != null) {
            getCurrentTokenContent().setWindingRule(windingRule);
        }
    }

}
