/*
 * Checks that GridBasic still draws the closing grid line when a fractional step, 0.1 up to 0.3,
 * does not add up exactly.
 */
package eg.chartfx;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GridBasicTest {

	@Test
	void fractionalStepDrawsTheLineAtTheEnd() {
		GridBasic grid = new GridBasic(new AxisBasic(Orient.LEFT, 0, 0.3, 0.1), GridBasic.LINE);
		grid.repaint(0, 100, 100, 0);
		// lines at 0, 0.1, 0.2 and 0.3
		assertEquals(4, grid.getChildren().size());
	}
}
