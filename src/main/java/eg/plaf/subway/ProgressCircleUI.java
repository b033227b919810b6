package eg.plaf.subway;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Progress bar drawn as a ring: a determinate bar fills the ring clockwise from the top and shows
 * the percentage in the middle, an indeterminate bar turns a quarter of the ring around.
 */
public class ProgressCircleUI extends BasicProgressBarUI {

	public static ComponentUI createUI(JComponent c) {
		return new ProgressCircleUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Only the ring is painted, without the square background and border of a bar.
		LookAndFeel.installProperty(progressBar, "opaque", Boolean.FALSE);
		progressBar.setBorder(null);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Fixed at 60 by 60, whatever the text.
		return new Dimension(60, 60);
	}

	@Override
	protected void paintDeterminate(Graphics g, JComponent c) {
		Graphics2D g2 = paintRing(g);
		// Negative extents go clockwise.
		g2.drawArc(ringX(), ringY(), ringSize(), ringSize(), 90, (int) Math.round(-360 * progressBar.getPercentComplete()));

		// With no string set, this is the percentage.
		String text = progressBar.getString();
		g2.setFont(progressBar.getFont());
		FontMetrics metrics = g2.getFontMetrics();
		// Centered: the top of the line box sits half the spare height down, and the baseline is
		// one ascent below it.
		g2.drawString(text, (progressBar.getWidth() - metrics.stringWidth(text)) / 2,
				(progressBar.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
		// Disposes the copy; the caller's g keeps its settings.
		g2.dispose();
	}

	@Override
	protected void paintIndeterminate(Graphics g, JComponent c) {
		Graphics2D g2 = paintRing(g);
		// Two turns in each animation cycle.
		int angle = 720 * getAnimationIndex() / getFrameCount();
		// A falling start angle turns the arc clockwise; an extent of -90 is a quarter ring.
		g2.drawArc(ringX(), ringY(), ringSize(), ringSize(), 90 - angle, -90);
		g2.dispose();
	}

	/**
	 * Without a box the animation repaints the whole bar at each step, not only the box of the
	 * plain bar.
	 */
	@Override
	protected Rectangle getBox(Rectangle r) {
		return null;
	}

	/**
	 * Draws the full ring in the background color and returns a copy of g ready to draw the arc.
	 */
	private Graphics2D paintRing(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(ringWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g2.setColor(progressBar.getBackground());
		g2.drawOval(ringX(), ringY(), ringSize(), ringSize());
		// The ring lies on the window, not on a bar filled with the foreground color, so the arc
		// and the text take the color meant for text over the bar background.
		g2.setColor(getSelectionBackground());
		return g2;
	}

	private int ringWidth() {
		// For example, 60 by 60 gives a stroke of 6. Small bars get at least 2.
		return Math.max(2, Math.min(progressBar.getWidth(), progressBar.getHeight()) / 10);
	}

	/** Diameter of the ring's middle line, so the stroke stays inside the bar. */
	private int ringSize() {
		// For example, 60 - 6 - 1 = 53, leaving half a stroke plus a pixel of margin.
		return Math.min(progressBar.getWidth(), progressBar.getHeight()) - ringWidth() - 1;
	}

	private int ringX() {
		// For example, (60 - 53) / 2 = 3, enough for the outer half of a 6-wide stroke.
		return (progressBar.getWidth() - ringSize()) / 2;
	}

	private int ringY() {
		return (progressBar.getHeight() - ringSize()) / 2;
	}
}
