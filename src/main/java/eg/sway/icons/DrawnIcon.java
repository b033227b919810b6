package eg.sway.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * <p>
 * Base of the icons drawn in code. Subclasses draw on a square grid of
 * {@link #BASE} units; the drawing is scaled to the requested size and cached
 * in an image that is rebuilt only when the painting colour changes.
 * </p>
 */
public abstract class DrawnIcon implements Icon {

	/** Side of the square grid that {@link #draw(Graphics2D)} works on. */
	public static final double BASE = 34.0;

	/** Stroke width on the base grid used by icons that do not take one. */
	public static final float DEFAULT_STROKE = 1.6f;

	private final int size;
	private final float stroke;
	/**
	 * This is the cached drawing, valid for imageColor.
	 */
	private BufferedImage image;
	private Color imageColor;

	protected DrawnIcon(int size, float stroke) {
		this.size = size;
		this.stroke = stroke;
	}

	@Override
	public int getIconHeight() {
		return this.size;
	}

	@Override
	public int getIconWidth() {
		return this.size;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {

		Color color = color(c);
		// Size and stroke never change, so only a new colour rebuilds the cache.
		if (this.image == null || !color.equals(this.imageColor)) {
			// A size of zero or less makes BufferedImage throw on first paint.
			this.image = new BufferedImage(this.size, this.size, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = this.image.createGraphics();
			// The pure stroke keeps scaled lines where they are drawn, without snapping to pixels.
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			// The stroke is set on the base grid, so it scales together with the drawing.
			g2d.scale(this.size / BASE, this.size / BASE);
			g2d.setColor(color);
			g2d.setStroke(new BasicStroke(this.stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			draw(g2d);
			g2d.dispose();
			this.imageColor = color;
		}
		// No observer is needed, since a BufferedImage is always complete.
		g.drawImage(this.image, x, y, null);
	}

	/**
	 * Returns the colour to paint with: the foreground of the component, or black when
	 * there is no component or it has no foreground.
	 */
	protected Color color(Component c) {
		// With no component, or none with a foreground, the colour is black.
		Color color = c != null ? c.getForeground() : null;
		return color != null ? color : Color.BLACK;
	}

	/** Returns the stroke width on the base grid. */
	protected float stroke() {
		return this.stroke;
	}

	/** Draws a straight line on the base grid. */
	protected static void line(Graphics2D g, double x1, double y1, double x2, double y2) {
		g.draw(new Line2D.Double(x1, y1, x2, y2));
	}

	/** Fills a disc of radius r centred on (x, y). */
	protected static void dot(Graphics2D g, double x, double y, double r) {
		// A radius of 1.4 at (17, 24.5) fills 15.6 to 18.4 across.
		g.fill(new Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r));
	}

	/** Draws the outline of a circle of radius r centred on (x, y). */
	protected static void circle(Graphics2D g, double x, double y, double r) {
		g.draw(new Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r));
	}

	/**
	 * Draws the icon on the base grid of {@link #BASE} units. Colour, stroke (round caps and
	 * joins) and scaling are already set on the graphics.
	 */
	protected abstract void draw(Graphics2D g);
}
