/*
 * Checks the polygon PlotArea builds from PlotBasic points. The plot helper reads its varargs as
 * x,y pairs on 0..10 axes.
 */
package eg.chartfx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;

class PlotAreaTest {

	private static PlotBasic plot(double... xy) {
		PlotBasic plot = new PlotBasic(new AxisBasic(Orient.BOTTOM, 0, 10, 1), new AxisBasic(Orient.LEFT, 0, 10, 1), Color.BLUE, 1);
		for (int i = 0; i < xy.length; i += 2) plot.point.add(new Point(xy[i], xy[i + 1]));
		return plot;
	}

	@Test
	void singlePlotFillsDownToTheZeroLine() {
		PlotArea area = new PlotArea(plot(1, 2, 3, 4));
		area.repaint(0, 100, 100, 0);
		// On 0..10 axes over 100 pixels, (1,2) maps to (10,80) and (3,4) to (30,60). The polygon
		// then drops to y 100, the zero line, under each end in reverse order.
		assertEquals(List.of(10.0, 80.0, 30.0, 60.0, 30.0, 100.0, 10.0, 100.0), ((Polygon) area.getChildren().get(0)).getPoints());
	}

	@Test
	void bandWithAnEmptySecondPlotDrawsNothing() {
		PlotBasic a = plot(1, 2, 3, 4);
		PlotBasic b = plot();
		// The empty plot shares the first plot's axes, so the only difference between them is that
		// it has no points.
		b.axisX = a.axisX;
		b.axisY = a.axisY;
		PlotArea area = new PlotArea(a, b);
		area.repaint(0, 100, 100, 0);
		assertTrue(area.getChildren().isEmpty());
	}
}
