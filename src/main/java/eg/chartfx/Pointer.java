/*
 * Draws a marker at one data position: optional crosshair lines through it, a plain dot or a ring
 * with a centre dot, and a "(x; y)" label of the rounded coordinates. The position is set directly
 * with the setters or, for a pointer built from a plot, from x alone, with y interpolated between
 * the plot's points. repaint maps the position to pixels and clamps it to the chart rectangle. It
 * then places the label beside the marker, moving it to whichever side keeps it inside.
 */
package eg.chartfx;

import com.sun.javafx.tk.FontLoader;
import com.sun.javafx.tk.FontMetrics;
import com.sun.javafx.tk.Toolkit;

import java.math.BigDecimal;

import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.text.Text;

public class Pointer extends ChartComponent {
    private PlotType plot;
    private AxisType axisX;
    private AxisType axisY;
    private double pointX;
    private double pointY;
    public static final int NONE = 0;
    public static final int DOT = 1;
    public static final int DASH = 2;
    public static final int LINE = 3;
    /**
     * Value of size that selects a 12 px ring with a centre dot instead of a plain dot.
     */
    public static final double DOUBLE_POINT = -1d;
    public int lineType;
    public double lineWidth;
    public double size;
    public boolean valueVisible;
    public int valueRoundX;
    public int valueRoundY;
////////////////////////////////////////////////////////////////////////////
    public Pointer(PlotType pPlot, double pSize, int pLineType)
    {
        // Axes come from the plot. secoundColor takes the current color, so the dot matches the
        // lines until one of them is changed.
        this(pPlot.axisX, pPlot.axisY, pSize, pLineType);
        this.plot = pPlot;
        secoundColor = color;
    }
    public Pointer(AxisType pAxisX, AxisType pAxisY, double pSize, int pLineType) {
        axisX = pAxisX;
        axisY = pAxisY;
        size = pSize;
        lineType = pLineType;
        lineWidth = 0.5;
        valueVisible = true;
        // Number of decimal places shown for each coordinate in the label.
        valueRoundX = 1;
        valueRoundY = 1;
        pointX = 0d;
        pointY = 0d;
    }
    public void repaint(double x1, double y1, double x2, double y2) {
        double x;
        double y;
        double si = 0d;
        // The pixel offset is truncated to a whole pixel, then clamped, so a position outside the
        // axis range is drawn on the edge.
        x = x1 + (int) ((pointX - axisX.getBegin()) *
                (x2 - x1) / (axisX.getEnd() - axisX.getBegin())
            );
        if (x > x2) x = x2;
        if (x < x1) x = x1;
        // Pixel y grows downward: axis begin sits at y1, the bottom, and axis end at y2.
        y = y1 - (int) ((pointY - axisY.getBegin()) *
                (y1 - y2) / ( axisY.getEnd() - axisY.getBegin() )
            );
        if (y > y1) y = y1;
        if (y < y2) y = y2;
        if (lineType != NONE)
        {
            Line lineX = new Line(x, y1, x, y2);
            Line lineY = new Line(x1, y, x2, y);
            lineX.setStroke(color);
            lineY.setStroke(color);
            lineX.setStrokeWidth(lineWidth);
            lineY.setStrokeWidth(lineWidth);
            if (lineType == DOT) {
                lineX.getStrokeDashArray().addAll(0.5, 3.0);
                lineY.getStrokeDashArray().addAll(0.5, 3.0);
            }
            if (lineType == DASH) {
                lineX.getStrokeDashArray().addAll(3.0, 5.0);
                lineY.getStrokeDashArray().addAll(3.0, 5.0);
            }
            getChildren().add(lineX);
            getChildren().add(lineY);
        }
        // A positive size draws a plain dot, DOUBLE_POINT draws the ring, and zero or any other
        // negative value draws none. si keeps the marker width for placing the label.
        if (size > 0d) {
            si = size;
            getChildren().add(new Circle(x, y, size / 2,
                    secoundColor));
        }
        if (size == DOUBLE_POINT) {
            si = 12d;
            Circle circle = new Circle(x, y, si / 2);
            circle.setStroke(secoundColor);
            circle.setStrokeWidth(2.5);
            circle.setFill(Color.TRANSPARENT);
            getChildren().add(circle);
            getChildren().add(new Circle(x, y, 2.5,
                    secoundColor));
        }
        if (valueVisible)
        {
            // Rounded with HALF_UP: pointX 2.25 at scale 1 becomes "2.3", and pointY 1.0 becomes
            // "1.0", giving "(2.3; 1.0)".
            String s = "("
                    + new BigDecimal(pointX).setScale(valueRoundX, BigDecimal.ROUND_HALF_UP).toString()
                    + "; "
                    + new BigDecimal(pointY).setScale(valueRoundY, BigDecimal.ROUND_HALF_UP).toString()
                    + ")";
            Text text = new Text(s);
            if (font != null) text.setFont(font);
            text.setFill(color);
            double w, h;
            // Ascent from the toolkit's font metrics gives the label's height above its baseline,
            // and the layout bounds give its width.
            FontLoader fontLoader = Toolkit.getToolkit().getFontLoader();
            FontMetrics fontMetrics = fontLoader.getFontMetrics(text.getFont());
            h = fontMetrics.getAscent();
            w = text.getLayoutBounds().getWidth();
            // opis 2 pix. nad punktem - jeśli wychodzi poza wykres, pod punktem
            if (y - h < y2) y += h;
            else y -= 2d;
            // The label starts 2 px plus half the marker to the right; if that passes x2, it goes
            // the same distance to the left.
            if (x + 2d + si / 2d + w > x2) x = x - 2d - si / 2d - w;
            else x = x + 2d + si / 2d;
            text.setX(x);
            text.setY(y);
            getChildren().add(text);
        }
    }
    public void setPointerXY(double pX, double pY) {
        this.pointX = pX;
        this.pointY = pY;
    }
    /**
     * Works only for a pointer built from a plot; without one, nothing changes. iMin becomes the
     * last index with x <= pX and iMax the first index with x > pX, then the two are forced apart,
     * so a pX outside the data extends the end segment, as in PlotType.getY.
     */
    public void setPointerXY(double pX) {
        int a;
        int iMin = 0;
        int iMax = plot != null ? plot.point.size() -1 : 0;
        double yRange;
        double xRatio;
        double xRange;
        if (plot != null) {
            pointX = pX;
            for (a = 0; a < plot.point.size(); a++) {
                if (pointX >= plot.point.get(a).x)  iMin = a;
                if (pointX < plot.point.get(plot.point.size()-1-a).x) iMax = plot.point.size()-1-a;
            }
            if (iMax == 0) iMax = 1;
            if (iMin == plot.point.size()-1)  iMin = plot.point.size()-2;
            yRange = plot.point.get(iMax).y - plot.point.get(iMin).y;
            xRange = plot.point.get(iMax).x - plot.point.get(iMin).x;
            xRatio = (pointX - plot.point.get(iMin).x) / xRange;
            pointY = plot.point.get(iMin).y + xRatio * yRange;
        }
    }
    public void setPointerX(double pX) {
        this.pointX = pX;
    }
    public void setPointerY(double pY) {
        this.pointY = pY;
    }
}
