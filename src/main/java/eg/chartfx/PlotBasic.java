/*
 * Draws a plot as one solid polyline through its points, in the plot's color and width, clipped to
 * the chart rectangle.
 */
package eg.chartfx;

import javafx.scene.paint.Color;
import javafx.scene.shape.Polyline;

public class PlotBasic extends PlotType {
    public double width;
////////////////////////////////////////////////////////////////////////////
    public PlotBasic(AxisType pAxisX, AxisType pAxisY, Color pColor, double pWidth) {
        axisX = pAxisX;
        axisY = pAxisY;
        color = pColor;
        width = pWidth;
    }
    public void repainIndexRange(double x1, double y1, double x2, double y2,
                                     int pIndexBegin, int pIndexEnd) {
        int a;
        int qty;
        int i;
        // Clamps the range to the point list. An empty list, or an end index before the begin
        // index, gives qty <= 0 and nothing is drawn.
        if (pIndexBegin < 0) pIndexBegin = 0;
        if (pIndexEnd > point.size() - 1) pIndexEnd = point.size() - 1;
        qty = pIndexEnd - pIndexBegin + 1;
        if (qty > 0) {
            double[] p = new double[qty * 2];
            i = 0;
            for (a = pIndexBegin; a <= pIndexEnd; a++) {
                // Axis begin maps to x1 or y1 and axis end to x2 or y2; y1 is the lower pixel
                // edge, so y grows upward.
                p[i++] = x1 + (x2 - x1) * (point.get(a).x - axisX.getBegin()) / (axisX.getEnd() - axisX.getBegin());
                p[i++] = y1 - (y1 - y2) * (point.get(a).y - axisY.getBegin()) / (axisY.getEnd() - axisY.getBegin());
            }
            Polyline polyline = new Polyline(p);
            polyline.setStroke(color);
            polyline.setStrokeWidth(width);
            polyline.setClip(new javafx.scene.shape.Rectangle(x1, y2, x2 - x1, y1 - y2));
            getChildren().add(polyline);
        }
    }
}
