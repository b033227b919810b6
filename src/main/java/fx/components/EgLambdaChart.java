/*
 * Plots live voltage readings as a 0 to 100 percentage of the span from lean to rich voltage,
 * against milliseconds since the run began. setRunState(true) records the start time and clears
 * the trace, and addValue ignores readings until then. Each reading adds a point, prunes old
 * points and slides the X axis over the newest timeRange milliseconds.
 */
package fx.components;

import eg.chartfx.AxisBasic;
import eg.chartfx.Chart2D;
import eg.chartfx.Orient;
import eg.chartfx.PlotBasic;
import eg.chartfx.Point;

import javafx.scene.paint.Color;

public class EgLambdaChart extends Chart2D {

    private AxisBasic axisX;
    private AxisBasic axisY;
    private PlotBasic plot;
    private int timeRange = 5000;
    private int time;
    private long timeStamp;
    private boolean runState = false;
    private int lean = 0;
    private int rich = 100;

    public EgLambdaChart() {
        setPaddingTop(0);
        setPaddingBottom(0);
        setPaddingLeft(0);
        setPaddingRight(0);
        axisX = new AxisBasic(Orient.BOTTOM, 0, timeRange, 1000);
        axisY = new AxisBasic(Orient.LEFT, 0, 100, 10);
        plot = new PlotBasic(axisX, axisY, Color.BLUE, 1.5);
        addComponent(plot);
    }

    public void addValue(int pVoltage, long pTimeStamp) {
        if (runState) {
            time = (int) (pTimeStamp - timeStamp);
            if (rich > lean) {
                // For example, lean 100, rich 500 and voltage 300 give (200*100)/400 = 50; integer
                // division truncates.
                plot.point.add(new Point(time, ((pVoltage - lean) * 100) / (rich - lean)));
            } else {
                // With rich below lean the scale is inverted, so the rich voltage still maps to
                // 100.
                plot.point.add(new Point(time, ((lean - pVoltage) * 100) / (lean - rich)));
            }
            // The point just added keeps the list non-empty; with timeRange 5000, points older
            // than 10000 ms are dropped.
            while (plot.point.get(0).x < (time - (timeRange * 2))) {
                plot.point.remove(0);
            }
            if (time < timeRange) {
                axisX.setBeginRange(0);
                axisX.setEndRange(timeRange);
            } else {
                axisX.setBeginRange(time - timeRange);
                axisX.setEndRange(time);
            }
            repaint();
        }
    }

    public void setRunState(boolean pState) {
        if (pState && !runState) {
            time = 0;
            timeStamp = System.currentTimeMillis();
            plot.point.clear();
            repaint();
        }
        if (!pState && runState) {
            plot.point.clear();
            repaint();

        }
        runState = pState;
    }

    public boolean getRunState() {
        return runState;
    }

    public void setLean(int pVoltage) {
        lean = pVoltage;
    }

    public int getLean() {
        return lean;
    }

    public void setRich(int pVoltage) {
        rich = pVoltage;
    }

    public int getRich() {
        return rich;
    }
}
