/*
 * Checks that EditPlotY copes with its plot's point list being replaced by a shorter one. The edit
 * is moved to the fifth point with key presses, the list is cut to two points, and after a repaint
 * its label must show the last remaining point.
 */
package eg.chartfx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

class EditPlotYTest extends FxToolkit {

	@Test
	void repaintAfterTheListShrankEditsItsLastPoint() {
		Chart2D chart = new Chart2D(200, 100);
		PlotBasic plot = new PlotBasic(new AxisBasic(Orient.BOTTOM, 0, 10, 1), new AxisBasic(Orient.LEFT, 0, 10, 1), Color.BLUE, 1);
		for (int i = 1; i <= 5; i++) plot.point.add(new Point(i, i));
		EditPlotY edit = new EditPlotY(plot, 4);
		chart.addComponent(plot);
		chart.addComponent(edit);
		chart.repaint();
		// the edit circle follows the point list's circles; RIGHT moves it to the last point
		for (int i = 0; i < 4; i++)
			Event.fireEvent(edit.getChildren().get(5), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.RIGHT, false, false, false, false));

		// The list object itself is replaced, so the edit's former index now lies past the end.
		plot.point = new ArrayList<>(plot.point.subList(0, 2));
		chart.repaint();
		// Child 3 holds the edit's value text; point (2,2) shows its y as (2.0).
		assertEquals("(2.0)", ((Text) edit.getChildren().get(3)).getText());
	}
}
