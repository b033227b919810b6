/*
 * Fills the region between one plot and the value zero, or the band between two plots, as a single
 * clipped JavaFX polygon. The index range of each plot comes from its axis searches, so the fill
 * also covers the points just outside the x axis. With two plots, both ranges are trimmed to the
 * x-span they share. The outline follows plot A from left to right, then returns either along the
 * zero line or along plot B from right to left.
 */
package eg.chartfx;

import javafx.scene.shape.Polygon;

public class PlotArea extends ChartComponent {
    private PlotType plotA;
    private PlotType plotB;
    ////////////////////////////////////////////////////////////////////////////
    public PlotArea(PlotType pPlotA, PlotType pPlotB) {
        // both plots must share the same axes
        if (pPlotA.axisX == pPlotB.axisX && pPlotA.axisY == pPlotB.axisY) {
            // When the axes differ, both fields stay null and repaint draws nothing.
            plotA = pPlotA;
            plotB = pPlotB;
        }
    }

    public PlotArea(PlotType pPlot) {
        plotA = pPlot;
    }

    public void repaint(double x1, double y1, double x2, double y2) {
        // Drawing needs plot A with points and, if plot B is given, points in B as well.
        if (plotA != null && !plotA.point.isEmpty() && (plotB == null || !plotB.point.isEmpty())) {
            int a;
            int beginA;
            int endA;
            int beginB = 0;
            int endB = 0;
            int i;
            int qty;
            int qA;
            int qB;
            double zero;
            double x;
            beginA = plotA.findBeforBeginAxisX(0);
            endA = plotA.findAfterEndAxisX(plotA.point.size() - 1);
            // With one plot, each point gives two vertices, one on the curve and one on the zero
            // line: 3 points give 6.
            qty = (endA - beginA + 1) * 2;
            if (plotB != null) {
                beginB = plotB.findBeforBeginAxisX(0);
                endB = plotB.findAfterEndAxisX(plotB.point.size() - 1);
                // The plot that starts further left moves to its point nearest the other plot's
                // first x; the end indexes are trimmed the same way below, so both outlines cover
                // about the same x-span.
                if (plotA.point.get(beginA).x > plotB.point.get(beginB).x) beginB = plotB.findNearPointX(
                        plotA.point.get(beginA).x);
                else beginA = plotA.findNearPointX(plotB.point.get(beginB).x);
                if (plotA.point.get(endA).x > plotB.point.get(endB).x) endA = plotA.findNearPointX(
                        plotB.point.get(endB).x);
                else endB = plotB.findNearPointX(plotA.point.get(endA).x);
                qA = endA - beginA + 1;
                qB = endB - beginB + 1;
                // If trimming leaves either range empty or reversed, qty is 0 and nothing is
                // drawn.
                if (qA > 0 && qB > 0) qty = qA + qB;
                else qty = 0;
            }
            if (qty > 0) {
                double[] p = new double[qty * 2];
                // Pixel row of value 0 on the y axis, which is the lower edge of a single-plot
                // fill. It may lie outside the area, where the clip hides it.
                zero = y1 - (y1 - y2) * (0 - plotA.axisY.getBegin()) / (plotA.axisY.getEnd() - plotA.axisY.getBegin());
                i = 0;
                for (a = beginA; a <= endA; a++) {
                    p[i++] = x = x1 + (x2 - x1) * (plotA.point.get(a).x - plotA.axisX.getBegin()) / (plotA.axisX.getEnd() - plotA.axisX.getBegin());
                    p[i++] = y1 - (y1 - y2) * (plotA.point.get(a).y - plotA.axisY.getBegin()) / (plotA.axisY.getEnd() - plotA.axisY.getBegin());
                    if (plotB == null) {
                        // Each point's base vertex is written counting from the array's end. With
                        // 3 points (length 12), the curve fills slots 0 to 5 and the base fills
                        // slots 6 to 11 in reverse, so the outline closes without crossing.
                        p[p.length - i] = x;
                        p[p.length - i + 1] = zero;
                    }
                }
                if (plotB != null) {
                    // Plot B is walked backward so that the polygon returns from right to left.
                    for (a = endB; a >= beginB; a--) {
                        p[i++] = x1 + (x2 - x1) * (plotB.point.get(a).x - plotB.axisX.getBegin()) / (plotB.axisX.getEnd() - plotB.axisX.getBegin());
                        p[i++] = y1 - (y1 - y2) * (plotB.point.get(a).y - plotB.axisY.getBegin()) / (plotB.axisY.getEnd() - plotB.axisY.getBegin());
                    }
                }
                Polygon polygon = new Polygon(p);
                polygon.setFill(color);
                // Clips to the plot rectangle: y2 is the top edge and y1 the bottom, so the height
                // is y1 - y2.
                polygon.setClip(new javafx.scene.shape.Rectangle(x1, y2, x2 - x1, y1 - y2));
                getChildren().add(polygon);
            }
        }
    }
}
