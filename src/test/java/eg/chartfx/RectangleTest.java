/*
 * Checks a top-to-bottom gradient on Rectangle by taking a snapshot of it on the FX thread.
 */
package eg.chartfx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;

import javafx.application.Platform;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;

class RectangleTest extends FxToolkit {

	@Test
	void gradientRunsOverTheBoxFromTopToBottom() throws Exception {
		Rectangle rect = new Rectangle(new AxisBasic(Orient.BOTTOM, 0, 10, 1), new AxisBasic(Orient.LEFT, 0, 10, 1), Color.BLUE);
		rect.secoundColor = Color.RED;
		rect.gradientStart = Orient.TOP;
		rect.setRectangle(2, 8, 6, 4);
		rect.repaint(0, 100, 100, 0);
		// snapshot has to run on the FX application thread, so it is wrapped in a FutureTask and
		// the test blocks on get until it is done.
		FutureTask<Image> shot = new FutureTask<>(() -> rect.snapshot(null, null));
		Platform.runLater(shot);
		Image image = shot.get();
		// the box is 40 pixels high: blue at its top, red at its bottom
		assertEquals(40, image.getHeight(), 1);
		// Rows 2 and 37 sit near the top and bottom edges, so they should read close to the pure
		// start and end colours.
		assertTrue(image.getPixelReader().getColor(20, 2).getBlue() > 0.8);
		assertTrue(image.getPixelReader().getColor(20, 37).getRed() > 0.8);
	}
}
