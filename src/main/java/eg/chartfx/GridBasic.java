/*
 * Draws the grid lines for one axis as JavaFX Line children, one line for each step of axis value
 * that falls inside the axis range. A horizontal axis (TOP or BOTTOM) gives vertical lines running
 * from y1 to y2. A vertical axis (LEFT or RIGHT) gives horizontal lines running from x1 to x2.
 */
package eg.chartfx;

import javafx.scene.paint.Color;
import javafx.scene.shape.Line;

public class GridBasic extends ChartComponent {
    private AxisType axis;
    /**
     * When true, repaint copies axis.step into step first, so a changed axis step takes effect.
     * The constructor that is given a step sets this false, so that step is kept.
     */
    private boolean stepFromAxis;
    /**
     * Values for type. DOT and DASH get dash arrays; LINE, like any other value, is drawn solid.
     */
    public static final int DOT = 0;
    public static final int DASH = 1;
    public static final int LINE = 2;
    public double step;
    public int type;
    /**
     * True puts the first line exactly at the axis begin; false puts lines on whole multiples of
     * step.
     */
    public boolean syncToBegin;
    public double width;
    ////////////////////////////////////////////////////////////////////////////
    public GridBasic(AxisType pAxis, int pType) {
        axis = pAxis;
        type = pType;
        syncToBegin = false;
        step = axis.step;
        stepFromAxis = true;
        color = Color.LIGHTGRAY;
        width = 0.5;
    }
    public GridBasic(AxisType pAxis, int pType, float pStep) {
        axis = pAxis;
        type = pType;
        syncToBegin = false;
        step = pStep;
        stepFromAxis = false;
        color = Color.LIGHTGRAY;
        width = 0.5;
    }
    public void repaint(double x1, double y1, double x2, double y2) {
        double startX = x1;
        double startY = y1;
        double endX = x1;
        double endY = y1;
        double value;
        if (stepFromAxis) step = axis.step;
        // Without sync, begin/step is truncated toward zero and multiplied back: begin 7.5 and
        // step 2 give 6, which the check below skips; begin -7.5 gives -6, the first multiple
        // inside the range.
        if (syncToBegin) value = axis.getBegin();
        else value = (int) (axis.getBegin() / step) * step;
        // A step of zero or below never advances value, so this loop would not end. Begin and end
        // are compared with a millionth of a step to spare for the error repeated addition gathers.
        while (value <= axis.getEnd() + step / 1e6) {
            // Skips values that still lie before begin by more than the tolerance.
            if (!(value < axis.getBegin() - step / 1e6)) {
                if (axis.position == Orient.TOP || axis.position == Orient.BOTTOM) {
                    // Linear map from value to pixel: begin lands on x1 and end on x2. In the
                    // vertical case begin lands on y1, the lower edge, and end on y2.
                    startX = endX = x1 + (value - axis.getBegin())
                            * (x2 - x1) / (axis.getEnd() - axis.getBegin());
                    startY = y1;
                    endY = y2;
                }
                if (axis.position == Orient.LEFT || axis.position == Orient.RIGHT) {
                    startY = endY = y1 - (value - axis.getBegin())
                            * (y1 - y2) / (axis.getEnd() - axis.getBegin());
                    startX = x1;
                    endX = x2;
                }
                Line line = new Line(
                        startX,
                        startY,
                        endX,
                        endY);
                line.setStroke(color);
                line.setStrokeWidth(width);
                // DOT draws 0.5 px on and 3 px off; DASH draws 3 px on and 5 px off.
                if (type == DOT) line.getStrokeDashArray().addAll(0.5, 3.0);
                if (type == DASH) line.getStrokeDashArray().addAll(3.0, 5.0);
                getChildren().add(line);
            }
            value += step;
        }
    }
}
