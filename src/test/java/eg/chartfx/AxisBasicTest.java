/*
 * Checks where AxisBasic places its Text labels and which values it labels. labels pulls the Text
 * children after a repaint, and texts repaints a bottom axis with fixed bounds and returns the
 * label strings. width measures a string in a font the way layout bounds do, so expected positions
 * are computed rather than fixed.
 */
package eg.chartfx;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

class AxisBasicTest extends FxToolkit {

	private static List<Text> labels(AxisBasic axis) {
		return axis.getChildren().stream().filter(n -> n instanceof Text).map(n -> (Text) n).collect(Collectors.toList());
	}

	private static List<String> texts(AxisBasic axis) {
		// The bounds are the same for every axis built through this helper, so only range and step
		// vary between cases.
		axis.repaint(0, 100, 400, 0);
		return labels(axis).stream().map(Text::getText).collect(Collectors.toList());
	}

	private static double width(String s, Font font) {
		Text t = new Text(s);
		t.setFont(font);
		return t.getLayoutBounds().getWidth();
	}

	@Test
	void leftAxisLabelsEndBesideTheAxis() {
		AxisBasic axis = new AxisBasic(Orient.LEFT, 0, 1000, 250);
		axis.font = new Font(12);
		axis.units = "rpm";
		// Five ticks (0 to 1000 by 250) plus one units label give the six Text children, with the
		// values first and the units label last.
		axis.repaint(100, 300, 200, 0);

		List<Text> texts = labels(axis);
		assertEquals(6, texts.size());
		for (Text label : texts.subList(0, 5)) {
			// values are right-aligned two pixels left of the axis line
			assertTrue(label.getLayoutBounds().getWidth() > 5);
			// With the axis line at x 100, each value's right edge must land at 98 whatever its
			// width.
			assertEquals(98, label.getX() + label.getLayoutBounds().getWidth(), 0.01, label.getText());
		}
		Text units = texts.get(5);
		assertEquals("rpm", units.getText());
		// The units label ends one pixel further left than the values, at 97, measured in the
		// axis's font.
		assertEquals(97, units.getX() + width("rpm", axis.font), 0.01);
	}

	@Test
	void bottomAxisCentresLabelsAndPutsUnitsAfterTheLast() {
		AxisBasic axis = new AxisBasic(Orient.BOTTOM, 0, 10, 5);
		axis.font = new Font(12);
		axis.units = "ms";
		axis.repaint(0, 100, 400, 0);

		List<Text> texts = labels(axis);
		assertEquals(List.of("0", "5", "10", "ms"), texts.stream().map(Text::getText).collect(Collectors.toList()));
		Text five = texts.get(1);
		// The tick for 5 is halfway across 0..400, so the label centred on it has its midpoint at
		// 200.
		assertEquals(200, five.getX() + width("5", axis.font) / 2, 0.01);
		Text ten = texts.get(2);
		// The units label starts where "10 " would end, that is, the last label plus the width of
		// one space.
		assertEquals(ten.getX() + width("10 ", axis.font), texts.get(3).getX(), 0.01);
	}

	@Test
	void zeroOrNegativeStepStillEndsTheTicks() {
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			// The timeout turns an endless tick loop into a failure. A zero step yields just the
			// two ends, and a step of -5 gives the same ticks as 5.
			assertEquals(List.of("-10", "0"), texts(new AxisBasic(Orient.BOTTOM, -10, 0, 0)));
			assertEquals(List.of("0", "5", "10"), texts(new AxisBasic(Orient.BOTTOM, 0, 10, -5)));
		});
	}

	@Test
	void fractionalStepsLabelEveryTickWithTheStepsDecimals() {
		// Labels take as many decimals as the step: 0.1 gives one and 2.25 gives two. The end
		// value 0.3 is still labelled even though adding 0.1 three times is not exactly 0.3 in
		// floating point.
		assertEquals(List.of("0.0", "0.1", "0.2", "0.3"), texts(new AxisBasic(Orient.BOTTOM, 0, 0.3, 0.1)));
		assertEquals(List.of("0.9", "1.2", "1.5"), texts(new AxisBasic(Orient.BOTTOM, 0.9, 1.5, 0.3)));
		assertEquals(List.of("0.00", "2.25", "4.50"), texts(new AxisBasic(Orient.BOTTOM, 0, 4.5, 2.25)));
	}
}
