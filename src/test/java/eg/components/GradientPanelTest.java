/*
 * Checks that GradientPanel fills a rounded shape with a vertical gradient from its begin to its
 * end colour, and paints nothing once the gradient is off. paint sizes the panel to 100 pixels and
 * renders it into a transparent ARGB image, so untouched pixels keep alpha 0.
 */
package eg.components;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class GradientPanelTest {

	private static BufferedImage paint(GradientPanel panel) {
		panel.setSize(100, 100);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		g.dispose();
		return image;
	}

	@Test
	void paintsBeginToEndInsideTheRoundedShape() {
		GradientPanel panel = new GradientPanel();
		panel.setBeginColor(Color.RED);
		panel.setEndColor(Color.BLUE);
		panel.setRadius(20);
		BufferedImage image = paint(panel);
		// Rows 1 and 98, near the top and bottom, should read almost pure red and almost pure
		// blue.
		Color top = new Color(image.getRGB(50, 1), true), bottom = new Color(image.getRGB(50, 98), true);
		assertTrue(top.getRed() > 240 && top.getBlue() < 15, top.toString());
		assertTrue(bottom.getBlue() > 240 && bottom.getRed() < 15, bottom.toString());
		// With radius 20 the corner pixel at (0,0) falls outside the rounded shape, so its alpha
		// stays 0.
		assertEquals(0, image.getRGB(0, 0) >>> 24, "corner outside the rounded shape stays clear");

		panel.setEnabledGradient(false);
		// With the gradient disabled, even the centre pixel stays fully transparent.
		assertEquals(0, paint(panel).getRGB(50, 50) >>> 24);
	}
}
