/*
 * Paints a round plus-sign icon for Swing in three colours taken from SwayLookAndFeel. On the
 * first paintIcon call it draws an outer disk, a slightly smaller disk over it and a plus outline
 * on top into a cached ARGB image, scaled from a 19-unit design. Later calls only copy that image.
 */
package eg.sway.icons.map;

import eg.plaf.subway.SwayLookAndFeel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * <p>
 * This class implements a circular plus icon for the map, drawn with the
 * colors of the look and feel on a 19x19 base.
 * </p>
 */
public class MapPlusIcon implements Icon {
		
	private int width;
	private int height;
	/**
	 * Built on the first paint, and the look-and-feel colours are read only then, so an instance
	 * already painted keeps the colours of that moment.
	 */
	private BufferedImage image;
	
	public MapPlusIcon() {
		this(19, 19);
	}
	
	public MapPlusIcon(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	@Override
	public int getIconHeight() {
		return this.height;
	}
	
	@Override
	public int getIconWidth() {
		return this.width;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		
		if (this.image == null) {
			this.image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			// The smaller ratio keeps the circle round: for 38x19 the factor is min(2.0, 1.0) =
			// 1.0, so the icon stays 19 units wide in the left part and the rest of the new ARGB
			// image stays transparent.
			double coef = Math.min(this.width / 19.0, this.height / 19.0);
			Graphics2D g2d = this.image.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.scale(coef, coef);
			paint(g2d);
			g2d.dispose();
		}
		
		g.drawImage(this.image, x, y, null);	
	}
	
	private static void paint(Graphics2D g) {
		
		Shape shape = new Ellipse2D.Double(0.000000,0.000000,18.579999923706055,18.579999923706055);
		g.setPaint(SwayLookAndFeel.getPrimaryControl());
		g.fill(shape);
		// Inset by 0.66 and 1.32 smaller than the outer disk (0.66 + 17.26 = 18.58 - 0.66), so
		// this fill leaves a 0.66-unit ring of the first colour visible around the edge.
		shape = new Ellipse2D.Double(0.6599998474121094,0.6599998474121094,17.260000228881836,17.260000228881836);
		g.setPaint(SwayLookAndFeel.getPrimaryContainer());
		g.fill(shape);
		// The plus sign is traced as one outline with rounded arm ends and filled last, so it sits
		// on top of both disks.
		GeneralPath path = new GeneralPath();
		path.moveTo(9.2890625,2.7792969);
		path.curveTo(8.906802,2.7792969,8.599609,3.088443,8.599609,3.4707031);
		path.lineTo(8.599609,8.599609);
		path.lineTo(3.4707031,8.599609);
		path.curveTo(3.088443,8.599609,2.7792969,8.906802,2.7792969,9.2890625);
		path.lineTo(2.7792969,9.300781);
		path.curveTo(2.7792969,9.683042,3.088443,9.990234,3.4707031,9.990234);
		path.lineTo(8.599609,9.990234);
		path.lineTo(8.599609,15.109375);
		path.curveTo(8.599609,15.491635,8.906802,15.800781,9.2890625,15.800781);
		path.lineTo(9.300781,15.800781);
		path.curveTo(9.683042,15.800781,9.990234,15.491635,9.990234,15.109375);
		path.lineTo(9.990234,9.990234);
		path.lineTo(15.109375,9.990234);
		path.curveTo(15.491635,9.990234,15.800781,9.683042,15.800781,9.300781);
		path.lineTo(15.800781,9.2890625);
		path.curveTo(15.800781,8.906802,15.491635,8.599609,15.109375,8.599609);
		path.lineTo(9.990234,8.599609);
		path.lineTo(9.990234,3.4707031);
		path.curveTo(9.990234,3.088443,9.683042,2.7792969,9.300781,2.7792969);
		path.lineTo(9.2890625,2.7792969);
		path.closePath();
		g.setPaint(SwayLookAndFeel.getPrimaryWindow());
		g.fill(path);
	}
}
