/*
 * Draws a single-colour vector logo as a square Swing icon whose side is set at construction. On
 * the first paintIcon call, the path, defined in a 39-unit design space, is rendered into an
 * off-screen ARGB image scaled to the requested side. That image is kept in a field, and every
 * later call only copies it to the target graphics, so the path is built once per instance.
 */
package eg.sway.icons.logo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * <p>
 * This class implements an icon for the EG-Switch. The logo is drawn on a
 * 39x39 base and scaled to the requested size.
 * </p>
 */
public class EgSwitch4Logo implements Icon {
		
	/**
	 * Side length in pixels, used as both width and height; a value of zero or less makes the
	 * BufferedImage constructor throw on the first paint.
	 */
	private int size;
	private Color color;
	/**
	 * Cache filled on the first paint; size and colour are only assigned in the constructors, so
	 * the cached pixels always match them.
	 */
	private BufferedImage image;
	
	/**
	 * Default variant draws at the 39-pixel design size, where the scale factor below is exactly
	 * 1.0.
	 */
	public EgSwitch4Logo() {
		this(39, Color.BLACK);
	}
	
	public EgSwitch4Logo(int size, Color color) {
		this.size = size;
		this.color = color;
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
		
		if (this.image == null) {
			this.image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			// Maps the 39-unit design space onto the image: size 78 gives 2.0, so design point
			// 19.5 lands at pixel 39; dividing by 39.0 keeps the fraction, so size 20 gives about
			// 0.513.
			double coef = this.size / 39.0;
			Graphics2D g2d = this.image.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The scale must be applied before paint so the fixed coordinates below are stretched
			// to fill the image rather than drawn at design size.
			g2d.scale(coef, coef);
			paint(g2d, color);
			g2d.dispose();
		}
		
		g.drawImage(this.image, x, y, null);	
	}
	
	private static void paint(Graphics2D g, Color color) {
		
		// Three closed subpaths, each started by moveTo, are collected into one path and filled in
		// a single call with the one colour passed in.
		GeneralPath shape = new GeneralPath();
		shape.moveTo(19.501953,1.9140625);
		shape.curveTo(18.449368,1.9231571,17.44235,2.343916,16.697266,3.0859375);
		shape.lineTo(3.0703125,16.636719);
		shape.curveTo(1.4724251,18.207964,1.4724251,20.780317,3.0703125,22.351562);
		shape.lineTo(16.697266,35.890625);
		shape.curveTo(18.26872,37.466812,20.825027,37.466812,22.396484,35.890625);
		shape.lineTo(35.98242,22.351562);
		shape.curveTo(37.58031,20.780317,37.58031,18.207964,35.98242,16.636719);
		shape.lineTo(22.345703,3.0859375);
		shape.curveTo(21.591017,2.3344328,20.568087,1.9128957,19.501953,1.9140625);
		shape.closePath();
		shape.moveTo(18.552734,12.558594);
		shape.curveTo(20.191319,12.499088,21.798275,13.019291,23.089844,14.027344);
		shape.curveTo(26.708332,11.224359,32.006798,12.617519,33.771484,16.835938);
		shape.lineTo(31.460938,16.835938);
		shape.curveTo(30.559984,15.471814,29.03747,14.645014,27.40039,14.630859);
		shape.curveTo(26.36052,14.614046,25.342628,14.930298,24.496094,15.533203);
		shape.curveTo(24.213345,15.734369,23.95681,15.969907,23.732422,16.234375);
		shape.lineTo(23.40039,16.636719);
		shape.curveTo(23.30226,16.797478,23.21483,16.964506,23.138672,17.136719);
		shape.curveTo(22.717245,17.869608,22.49569,18.699938,22.496094,19.544922);
		shape.curveTo(22.496277,20.387953,22.714228,21.216702,23.128906,21.951172);
		shape.curveTo(23.487013,22.542076,23.962206,23.053822,24.52539,23.455078);
		shape.curveTo(25.357672,24.090298,26.372269,24.442188,27.419922,24.458984);
		shape.curveTo(29.855017,24.439865,31.912006,22.650782,32.26367,20.246094);
		shape.lineTo(27.419922,20.246094);
		shape.lineTo(28.847656,18.841797);
		shape.lineTo(34.273438,18.841797);
		shape.curveTo(34.288475,19.075932,34.288475,19.310787,34.273438,19.544922);
		shape.curveTo(34.212048,25.263279,27.628231,28.450554,23.089844,24.958984);
		shape.curveTo(19.36978,27.864704,13.8914585,26.302647,12.271188,21.874279);
		shape.curveTo(10.650918,17.445913,13.831728,12.728636,18.552734,12.558594);
		shape.closePath();
		shape.moveTo(18.648438,14.59375);
		shape.curveTo(16.253105,14.678338,14.266729,16.471766,13.943359,18.841797);
		shape.lineTo(18.81836,18.841797);
		shape.lineTo(17.421875,20.246094);
		shape.lineTo(13.955078,20.246094);
		shape.curveTo(14.525445,23.879244,18.745901,25.622822,21.722656,23.455078);
		shape.curveTo(20.061161,21.074734,20.061161,17.913548,21.722656,15.533203);
		shape.curveTo(20.832106,14.885622,19.749641,14.554831,18.648438,14.59375);
		shape.closePath();
		
		g.setPaint(color);
		g.fill(shape);
	}
}
