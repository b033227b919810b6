/*
 * Draws an axis-aligned box given by two data corners, pointA and pointB, as a JavaFX rectangle
 * clipped to the chart area. It can have rounded corners and a two-colour linear gradient. The
 * corners can be set with setRectangle or by editing the public points before a repaint.
 */
package eg.chartfx;

import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Paint;
import javafx.scene.paint.Stop;

public class Rectangle extends ChartComponent {
    private AxisType axisX;
    private AxisType axisY;
    /**
     * pointA gives the left and top edges and pointB the right and bottom, since the width is B.x
     * - A.x and the height is A.y - B.y.
     */
    public Point pointA;    // można edytować po pobraniu obiektu
    public Point pointB;
    public double radius;
    /**
     * Side where color starts, fading to secoundColor at the opposite side; NONE, like any other
     * value, gives a flat fill.
     */
    public Orient gradientStart;
////////////////////////////////////////////////////////////////////////////
    public Rectangle(AxisType pAxisX, AxisType pAxisY)
    {
        // Leaves color at whatever ChartComponent sets.
        axisX = pAxisX;
        axisY = pAxisY;
        this.radius = 0d;
        this.gradientStart = Orient.NONE;
        pointA = new Point();
        pointB = new Point();
    }
    public Rectangle(AxisType pAxisX, AxisType pAxisY, Color pColor)
    {
        axisX = pAxisX;
        axisY = pAxisY;
        this.color = pColor;
        this.radius = 0;
        this.gradientStart = Orient.NONE;
        pointA = new Point();
        pointB = new Point();
    }
    public void setRectangle(double xa, double ya, double xb, double yb)
    {
        pointA.x = xa;
        pointA.y = ya;
        pointB.x = xb;
        pointB.y = yb;
    }
    public void repaint(double x1, double y1, double x2, double y2) {
        double x;
        double y;
        double w;
        double h;
        Paint paint = color;

        // Maps pointA to pixels and scales the spans. With an x axis from 0 to 10 over 100 px, A.x
        // 2 and B.x 5 give x = x1 + 20 and w = 30.
        x = x1 + (x2 - x1) * (pointA.x - axisX.getBegin())
            / (axisX.getEnd() - axisX.getBegin());
        y = y1 - (y1 - y2) * (pointA.y - axisY.getBegin())
            / (axisY.getEnd() - axisY.getBegin());
        w = (x2 - x1) * (pointB.x - pointA.x)
            / (axisX.getEnd() - axisX.getBegin());
        h = (y1 - y2) * (pointA.y - pointB.y)
            / (axisY.getEnd() - axisY.getBegin());

        if (gradientStart == Orient.TOP)
        {
            // Non-proportional coordinates are the shape's own, in which the box starts at x, y,
            // so the gradient runs from there over w or h and spans the box.
            paint = new LinearGradient(
                    x, y, x, y + h, false, CycleMethod.NO_CYCLE,
                    new Stop(0d, color),
                    new Stop(1d, secoundColor));
        }
        // Swapping the stops puts secoundColor at the top, so color starts at the bottom; RIGHT
        // does the same horizontally.
        if (gradientStart == Orient.BOTTOM) {
            paint = new LinearGradient(
                    x, y, x, y + h, false, CycleMethod.NO_CYCLE,
                    new Stop(0d, secoundColor),
                    new Stop(1d, color));
        }
        // Horizontal gradient running over the box's width from its left edge.
        if (gradientStart == Orient.LEFT) {
            paint = new LinearGradient(
                    x, y, x + w, y, false, CycleMethod.NO_CYCLE,
                    new Stop(0d, color),
                    new Stop(1d, secoundColor));
        }
        if (gradientStart == Orient.RIGHT) {
            paint = new LinearGradient(
                    x, y, x + w, y, false, CycleMethod.NO_CYCLE,
                    new Stop(0d, secoundColor),
                    new Stop(1d, color));
        }
        javafx.scene.shape.Rectangle rectangle = new javafx.scene.shape.Rectangle(w, h, paint);

        rectangle.setX(x);
        rectangle.setY(y);
        // radius is used as both the width and the height of the corner arcs.
        rectangle.setArcHeight(radius);
        rectangle.setArcWidth(radius);
        // Clip to the plot rectangle, with top edge y2 and height y1 - y2, so parts beyond the
        // axes are hidden.
        rectangle.setClip(new javafx.scene.shape.Rectangle(x1, y2, x2 - x1, y1 - y2));
        getChildren().add(rectangle);
    }
}
