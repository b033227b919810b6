/*
 * Checks SwaySwitchPanel under the Sway look and feel. topEdge builds and paints a fresh panel on
 * the Swing thread into a 108-pixel image and samples its top row, so the first test can compare
 * the outline under a theme with a black window against one without. The second test walks each
 * panel's component tree for a button carrying an EgSwitch4Logo icon after setSwitchType(1).
 */
package eco2.panels;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import eg.plaf.subway.SwayLookAndFeel;
import eg.plaf.subway.SwayThemeViolet;
import eg.plaf.subway.SwayThemeYellow;
import eg.sway.icons.logo.EgSwitch4Logo;

class SwaySwitchPanelTest {

	/** The red of the switch body's top edge, drawn outside any lamp. */
	private static int topEdge() throws Exception {
		BufferedImage image = new BufferedImage(108, 108, BufferedImage.TYPE_INT_RGB);
		// The panel is built and painted inside invokeAndWait. Construction therefore reads the
		// look and feel installed just before, and the image is complete before it is sampled.
		SwingUtilities.invokeAndWait(() -> {
			SwaySwitchPanel panel = new SwaySwitchPanel();
			panel.setSize(108, 108);
			Graphics2D g = image.createGraphics();
			panel.paintComponent(g);
			g.dispose();
		});
		// Only the red channel is returned: a white outline lifts it, while the no-outline case
		// keeps it dark.
		return new Color(image.getRGB(50, 0)).getRed();
	}

	@Test
	void outlineIsDrawnFromConstructionOnADarkTheme() throws Exception {
		// The theme is set before the look and feel is installed. Each topEdge call builds a new
		// panel, so the outline must come from the constructor alone.
		SwayLookAndFeel.setCurrentTheme(new SwayThemeYellow());
		UIManager.setLookAndFeel(new SwayLookAndFeel());
		assertTrue(topEdge() > 60, "white outline on the black window");

		SwayLookAndFeel.setCurrentTheme(new SwayThemeViolet());
		UIManager.setLookAndFeel(new SwayLookAndFeel());
		assertTrue(topEdge() < 30, "no outline where the window is not black");
	}

	private static boolean showsRgbLogo(Container pContainer) {
		for(Component c : pContainer.getComponents()) {
			// Recurses into every nested container, so a logo button anywhere below the panel
			// counts. Since && binds tighter than ||, the button check and the recursion are
			// separate alternatives.
			if(c instanceof JButton && ((JButton) c).getIcon() instanceof EgSwitch4Logo || c instanceof Container && showsRgbLogo((Container) c)) return true;
		}
		return false;
	}

	@Test
	void eachPanelTakesTheRgbTypeItIsGiven() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Both panels are built before either is given the type, and each must then show the
			// logo on its own.
			SwaySwitchPanel first = new SwaySwitchPanel(), second = new SwaySwitchPanel();
			first.setSwitchType(1);
			second.setSwitchType(1);
			assertTrue(showsRgbLogo(first));
			assertTrue(showsRgbLogo(second));
		});
	}
}
