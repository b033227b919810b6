/*
 * Draws a plot as a polyline that can be dotted, dashed, solid or hidden, and can mark each point
 * with a filled circle. Each call of repainIndexRange adds the circles and the line as children
 * for the clamped index range.
 */
package eg.chartfx;

import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polyline;

public class PlotLine extends PlotType {
    /**
     * NONE hides the line but still draws the markers; LINE, like any other value not listed,
     * draws a solid line.
     */
    public static final int NONE = 0;
    public static final int DOT = 1;
    public static final int DASH = 2;
    public static final int LINE = 3;
    public double width;
    public int type;
    /**
     * Marker diameter; each circle gets a radius of half of it.
     */
    public double pointsSize; // > 0 - widoczne
    ////////////////////////////////////////////////////////////////////////////
    public PlotLine(AxisType pAxisX, AxisType pAxisY, Color pColor, double pWidth, double pPointsSize, int pType) {
        axisX = pAxisX;
        axisY = pAxisY;
        color = pColor;
        width = pWidth;
        pointsSize = pPointsSize;
        type = pType;
    }
    public void repainIndexRange(double x1, double y1, double x2, double y2,
                                     int pIndexBegin, int pIndexEnd) {
        int qty;
        int i;
        int a;
        if (pIndexBegin < 0) pIndexBegin = 0;
        if (pIndexEnd > point.size() - 1) pIndexEnd = point.size() - 1;
        qty = pIndexEnd - pIndexBegin + 1;
        if (qty > 0) {
            double[] p = new double[qty * 2];
            i = 0;
            for (a = pIndexBegin; a <= pIndexEnd; a++) {
                double x;
                double y;
                p[i++] = x = x1 + (x2 - x1) * (point.get(a).x - axisX.getBegin()) / (axisX.getEnd() - axisX.getBegin());
                p[i++] = y = y1 - (y1 - y2) * (point.get(a).y - axisY.getBegin()) / (axisY.getEnd() - axisY.getBegin());
                // The circles are not clipped, so only points whose pixel lies inside the
                // rectangle get one; the polyline below is clipped instead.
                if (pointsSize > 0d && x >= x1 && x <= x2 && y >= y2 && y <= y1) {
                    getChildren().add(new Circle(x, y, pointsSize / 2, color));
                }
            }
            if (type != NONE) {
                Polyline polyline = new Polyline(p);
                polyline.setStroke(color);
                polyline.setStrokeWidth(width);
                // Dash lengths scale with width: at width 2, DOT draws 2 on and 6 off, and DASH
                // draws 6 on and 10 off.
                if (type == DOT) polyline.getStrokeDashArray().addAll(width, width * 3);
                if (type == DASH) polyline.getStrokeDashArray().addAll(width * 3, width * 5);
                polyline.setClip(new javafx.scene.shape.Rectangle(x1, y2, x2 - x1, y1 - y2));
                getChildren().add(polyline);
            }
        }
    }
}
