package eg.components;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Panel filled with a top to bottom gradient from the begin color to the end color, in a
 * rectangle whose corners are rounded by the given radius. It is not opaque unless set so.
 */
public class GradientPanel extends JPanel {

	private Color beginColor;
	private Color endColor;
	private int radius;
	/**
	 * On by default.
	 */
	private boolean enabledGradient = true;

	public GradientPanel() {
		// Not opaque, so nothing is painted outside the rounded shape; callers wanting the
		// background behind it call setOpaque(true).
		setOpaque(false);
	}

	public void setBeginColor(Color pColor) {
		beginColor = pColor;
		repaint();
	}

	/** Without an end (or begin) color the gradient ends (or begins) in the panel background. */
	public void setEndColor(Color pColor) {
		endColor = pColor;
		repaint();
	}

	/** Corner radius in pixels; 0 gives square corners. */
	public void setRadius(int pRadius) {
		radius = pRadius;
		repaint();
	}

	/** When disabled the panel paints like a plain JPanel. */
	public void setEnabledGradient(boolean pEnabled) {
		enabledGradient = pEnabled;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Fills the background only when opaque.
		super.paintComponent(g);

		// Disabled, only the plain JPanel painting above is done; when not opaque, that fills
		// nothing.
		if (!enabledGradient) return;

		// The whole panel is used, not the area inside the border: some borders set on these
		// panels return null insets.
		int width = getWidth();
		int height = getHeight();
		// Paints on a copy, so the paint and hint do not reach the border and children painted
		// with g. The copy is disposed below.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, beginColor != null ? beginColor : getBackground(), 0, height, endColor != null ? endColor : getBackground()));

		// Square corners need no antialiasing.
		if (radius == 0) {
			g2.fillRect(0, 0, width, height);
		}
		else {
			// Smooths the arc edges. E.g. radius 8 gives arcs of 16.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The arc size is the corner diameter; it is cut to the panel size, so a radius larger
			// than half the panel gives a circle or an oval.
			g2.fill(new RoundRectangle2D.Float(0, 0, width, height, 2 * radius, 2 * radius));
		}
		g2.dispose();
	}
}
