/*
 * A fixed 108 by 108 Swing panel draws a switch: a center button, invisible on/off hit buttons,
 * and seven lamps named petrol, gas, reserve and level1 to level4. setSwitchState decodes one
 * packed int into a mode for each of petrol, gas and level. A repeating 250 ms Swing Timer moves
 * those modes forward and blinks them, and it recolors a lamp only when its current state differs
 * from the last state it painted. setSwitchType moves every part between a normal layout and an
 * RGB layout. The RGB layout uses borders that fill fixed shapes in the component's foreground
 * color.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.InterfaceSwitch;
import eco2.InterfaceSwitchColor;
import eco2.controls.Controls;

import eg.plaf.subway.SwayLookAndFeel;
import eg.sway.icons.logo.EgSwitch4Logo;
import eg.sway.icons.logo.EgSwitchLogo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class SwaySwitchPanel extends javax.swing.JPanel implements InterfaceControls, InterfaceSwitch, InterfaceSwitchColor {

	/**
	 * Values of currentSwitchtype. setSwitchType switches layout only for these two, and the paint
	 * code treats any value other than SWITCH_TYPE_NORMAL like the RGB type.
	 */
	private static final int SWITCH_TYPE_NORMAL = 0;
	private static final int SWITCH_TYPE_RGB = 1;
	/**
	 * The switch type of this panel; its RoundedBorder paints the shape of this type.
	 */
	private int currentSwitchtype = SWITCH_TYPE_NORMAL;
	/**
	 * Blink mode read by the timer. 2 toggles on every fourth tick (once per second), 3 toggles on
	 * every tick, 4 alternates between levels 1 and 5, and 5 sweeps up and down. With 0 or 1 the
	 * timer leaves levelStateNow as setSwitchState set it.
	 */
	private int levelMode;
	/**
	 * Level target, taken from the low three bits of the switch state plus one, so 1 to 8. In mode
	 * 5 it is instead the sweep phase from 0 to 9.
	 */
	private int levelStateSet;
	/**
	 * Level shown now. 0 leaves all level lamps dark, 1 lights only the reserve lamp red, and each
	 * step from 2 up lights one more level lamp green.
	 */
	private int levelStateNow;
	/**
	 * Level the timer last painted. Any value other than levelStateNow makes the next tick repaint
	 * all level lamps. That is why updateUI and setSwitchColor store values no level takes.
	 */
	private int levelStateLast;
	/**
	 * Same mode codes 0 to 3 as levelMode, applied to the gas lamp.
	 */
	private int gasMode;
	private boolean gasStateNow;
	private boolean gasStateLast;
	/**
	 * Same mode codes 0 to 3 as levelMode, applied to the petrol lamp.
	 */
	private int petrolMode;
	private boolean petrolStateNow;
	private boolean petrolStateLast;
	/**
	 * Tick counter that cycles 1, 2, 3, 0. The slow modes act only when it wraps to 0.
	 */
	private int counter = 0;
	/**
	 * Packed state. Bits 0 to 2 give the level, and bits 3 to 7 give the pattern code that
	 * setSwitchState switches on.
	 */
	private int switchState;
	/**
	 * Set by updateUI when the window color is opaque black, so that the black switch body gets an
	 * outline.
	 */
	private boolean paintOutlineNeeded;
	private final static Color switchBackground = Color.BLACK;
	private final Color yellowContorlColor = SwayLookAndFeel.getControlYellow();
	private final Color greenControlColor = SwayLookAndFeel.getControlGreen();
	private final Color redControlColor = SwayLookAndFeel.getControlRed();
	/**
	 * Not final because updateUI reloads it when the look and feel changes.
	 */
	private Color grayControlColor = SwayLookAndFeel.getControlGray();
	private Color outlineColor;
	/**
	 * Color for lit gas and level borders, set by setSwitchColor. In the RGB type it is the color
	 * those shapes are filled with.
	 */
	private Color customRgbColor = Color.WHITE;

	/**
	 * Builds the static parts in initComponents, then adds the buttons to the layered pane, then
	 * starts the timer that drives all lamp colors. The layered pane has no layout manager, so
	 * every child needs explicit bounds.
	 */
	public SwaySwitchPanel() {

		initComponents();

		// This button paints only through its border. RoundedBorder fills the switch shape and
		// then draws the icon at the origin, so the normal button content painting is skipped.
		switchCenterButton = new JButton() {
			@Override
			protected void paintComponent(Graphics g) {
				getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
			}
		};
		switchCenterButton.setUI(new BasicButtonUI());
		switchCenterButton.setIcon(new EgSwitchLogo());
		switchCenterButton.setText("AUTO");
		switchCenterButton.setBorder(new RoundedBorder());
		switchCenterButton.setContentAreaFilled(false);
		switchCenterButton.setFocusable(false);
		switchCenterButton.setMinimumSize(new java.awt.Dimension(62, 62));
		switchCenterButton.setName("pressSwitchButton");
		switchCenterButton.setOpaque(false);
		switchCenterButton.setPreferredSize(new java.awt.Dimension(62, 62));
		switchCenterButton.setForeground(Color.WHITE);
		jLayeredPane1.add(switchCenterButton);
		switchCenterButton.setBounds(17, 26, 62, 62);

		// Transparent hit area with no border. In the normal layout it has the same bounds as
		// gasPanel, and in the RGB layout it has the same bounds as reservePanel.
		onCenterButton = new javax.swing.JButton();
		onCenterButton.setUI(new BasicButtonUI());
		onCenterButton.setBorderPainted(false);
		onCenterButton.setContentAreaFilled(false);
		onCenterButton.setFocusable(false);
		onCenterButton.setMinimumSize(new java.awt.Dimension(90, 29));
		onCenterButton.setName("onSwitchButton");
		onCenterButton.setPreferredSize(new java.awt.Dimension(90, 29));
		jLayeredPane1.add(onCenterButton);
		onCenterButton.setBounds(87, 90, 11, 11);
		onCenterButton.setBorder(new EmptyBorder(0, 0, 0, 0));

		// The four extra hit areas stay hidden until the RGB type. Their bounds match level1Panel
		// to level4Panel in the RGB layout, so the level shapes also act as the on button.
		onCenterButton_rgb1 = new javax.swing.JButton();
		onCenterButton_rgb1.setBorderPainted(false);
		onCenterButton_rgb1.setVisible(false);
		onCenterButton_rgb1.setName("onSwitchButton"); // NOI18N
		jLayeredPane1.add(onCenterButton_rgb1);
		onCenterButton_rgb1.setBounds(86, 65, 12, 16);

		onCenterButton_rgb2 = new javax.swing.JButton();
		onCenterButton_rgb2.setBorderPainted(false);
		onCenterButton_rgb2.setVisible(false);
		onCenterButton_rgb2.setName("onSwitchButton"); // NOI18N
		jLayeredPane1.add(onCenterButton_rgb2);
		onCenterButton_rgb2.setBounds(92, 46, 8, 18);

		onCenterButton_rgb3 = new javax.swing.JButton();
		onCenterButton_rgb3.setBorderPainted(false);
		onCenterButton_rgb3.setVisible(false);
		onCenterButton_rgb3.setName("onSwitchButton"); // NOI18N
		jLayeredPane1.add(onCenterButton_rgb3);
		onCenterButton_rgb3.setBounds(85, 26, 42, 18);

		onCenterButton_rgb4 = new javax.swing.JButton();
		onCenterButton_rgb4.setBorderPainted(false);
		onCenterButton_rgb4.setVisible(false);
		onCenterButton_rgb4.setName("onSwitchButton"); // NOI18N
		jLayeredPane1.add(onCenterButton_rgb4);
		onCenterButton_rgb4.setBounds(69, 9, 22, 21);

		// Forwards a click to onCenterButton.doClick, so every listener registered on the on
		// button also fires for these four areas.
		ActionListener OnCenterButtonsListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onCenterButton.doClick();
			}
		};
		onCenterButton_rgb1.addActionListener(OnCenterButtonsListener);
		onCenterButton_rgb2.addActionListener(OnCenterButtonsListener);
		onCenterButton_rgb3.addActionListener(OnCenterButtonsListener);
		onCenterButton_rgb4.addActionListener(OnCenterButtonsListener);

		// Off hit area. In each layout it has the same bounds as petrolPanel.
		offCenterButton = new javax.swing.JButton();
		offCenterButton.setUI(new BasicButtonUI());
		offCenterButton.setBorderPainted(false);
		offCenterButton.setContentAreaFilled(false);
		offCenterButton.setFocusable(false);
		offCenterButton.setMinimumSize(new java.awt.Dimension(90, 29));
		offCenterButton.setName("offSwitchButton");
		offCenterButton.setPreferredSize(new java.awt.Dimension(90, 29));
		// A fully transparent foreground, so no text from this button shows over the petrol lamp.
		offCenterButton.setForeground(new Color(0, 0, 0, 0));
		jLayeredPane1.add(offCenterButton);
		offCenterButton.setBounds(9, 90, 11, 11);

		// Starting at 0 matches the default pattern, so a first setSwitchState(0) changes nothing
		// and all modes stay 0.
		switchState = 0x00000000;

		// Runs on the Swing event thread every 250 ms. It first advances the blink states from the
		// modes, then compares each state with its Last copy and pushes colors only on a change.
		// Colors set by setSwitchState therefore appear up to one tick later.
		javax.swing.Timer timer = new Timer(250, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				counter++;
				if (counter == 4) {
					counter = 0;
				}
				// Mode 2 toggles once every four ticks (once per second), and mode 3 toggles on
				// every tick.
				if ((petrolMode == 2 && counter == 0) || petrolMode == 3) {
					petrolStateNow = !petrolStateNow;
				}
				if ((gasMode == 2 && counter == 0) || gasMode == 3) {
					gasStateNow = !gasStateNow;
				}
				// Level blinking switches between dark (0) and the target level. For example, with
				// target 4 the display goes 4, 0, 4.
				if ((levelMode == 2 && counter == 0) || levelMode == 3) {
					if (levelStateNow == 0) {
						levelStateNow = levelStateSet;
					} else {
						levelStateNow = 0;
					}
				}
				// Mode 4 alternates on every tick between the reserve lamp alone (1) and all four
				// level lamps (5).
				if (levelMode == 4) {
					if (levelStateNow == 1) {
						levelStateNow = 5;
					} else {
						levelStateNow = 1;
					}
				}
				// Mode 5 steps every second tick (500 ms). levelStateSet runs 0 to 9, and values
				// above 5 mirror down as 10 minus the value. For example, 7 shows 3, so the lamps
				// rise 1 to 5 and fall back to 0 over five seconds.
				if (levelMode == 5 && counter % 2 == 0) {
					levelStateSet++;
					levelStateSet %= 10;
					if (levelStateSet <= 5) {
						levelStateNow = levelStateSet;
					} else {
						levelStateNow = 10 - levelStateSet;
					}
				}
				if (petrolStateNow != petrolStateLast) {
					petrolStateLast = petrolStateNow;
					// Lit petrol is a green fill with a yellow foreground. The foreground is what
					// RgbPetrolBorder fills in the RGB type.
					if (petrolStateNow) {
						petrolPanel.setBeginColor(greenControlColor);
						petrolPanel.setEndColor(greenControlColor);
						petrolPanel.setForeground(yellowContorlColor);	// Border color for petrol
					} else {
						petrolPanel.setBeginColor(grayControlColor);
						petrolPanel.setEndColor(grayControlColor);
						petrolPanel.setForeground(grayControlColor);	// Border color for petrol
					}
				}
				if (gasStateNow != gasStateLast) {
					gasStateLast = gasStateNow;
					// The gas state also sets the center button's foreground, which RoundedBorder
					// uses to fill the RGB shape. This is how gas is shown once gasPanel is
					// hidden.
					if (gasStateNow) {
						gasPanel.setBeginColor(yellowContorlColor);
						gasPanel.setEndColor(yellowContorlColor);
						switchCenterButton.setForeground(customRgbColor); // Border color for gas
					} else {
						gasPanel.setBeginColor(grayControlColor);
						gasPanel.setEndColor(grayControlColor);
						switchCenterButton.setForeground(grayControlColor); // Border color for gas
					}
				}
				// The level lamps light as a cumulative ladder. For example, level 3 gives the
				// reserve lamp a gray fill with a custom foreground, makes level1 and level2
				// green, and leaves level3 and level4 gray.
				if (levelStateNow != levelStateLast) {
					levelStateLast = levelStateNow;
					if (levelStateNow == 1) {
						reservePanel.setBeginColor(redControlColor);
						reservePanel.setEndColor(redControlColor);
						reservePanel.setForeground(redControlColor); // Border color for reserve
					} else {
						reservePanel.setBeginColor(grayControlColor);
						reservePanel.setEndColor(grayControlColor);
						reservePanel.setForeground(grayControlColor); // Border color for reserve
					}
					if (levelStateNow >= 2) {
						level1Panel.setBeginColor(greenControlColor);
						level1Panel.setEndColor(greenControlColor);
						// Runs after the reserve block and overrides the gray foreground set
						// there. At level 2 and above, the reserve shape takes the custom color
						// even though its fill stays gray.
						reservePanel.setForeground(customRgbColor); // Border color for reserve
						level1Panel.setForeground(customRgbColor); // Border color for level1
					} else {
						level1Panel.setBeginColor(grayControlColor);
						level1Panel.setEndColor(grayControlColor);
						level1Panel.setForeground(grayControlColor); // Border color for level1
					}
					if (levelStateNow >= 3) {
						level2Panel.setBeginColor(greenControlColor);
						level2Panel.setEndColor(greenControlColor);
						level2Panel.setForeground(customRgbColor); // Border color for level2
					} else {
						level2Panel.setBeginColor(grayControlColor);
						level2Panel.setEndColor(grayControlColor);
						level2Panel.setForeground(grayControlColor); // Border color for level2
					}
					if (levelStateNow >= 4) {
						level3Panel.setBeginColor(greenControlColor);
						level3Panel.setEndColor(greenControlColor);
						level3Panel.setForeground(customRgbColor); // Border color for level3
					} else {
						level3Panel.setBeginColor(grayControlColor);
						level3Panel.setEndColor(grayControlColor);
						level3Panel.setForeground(grayControlColor); // Border color for level3
					}
					if (levelStateNow >= 5) {
						level4Panel.setBeginColor(greenControlColor);
						level4Panel.setEndColor(greenControlColor);
						level4Panel.setForeground(customRgbColor); // Border color for level4
					} else {
						level4Panel.setBeginColor(grayControlColor);
						level4Panel.setEndColor(grayControlColor);
						level4Panel.setForeground(grayControlColor); // Border color for level4
					}
				}
			}
		});
		timer.setRepeats(true);
		timer.start();

	}

	/**
	 * The JPanel constructor calls this before this class's own fields are set up, and it is
	 * called again on every look and feel change. It reloads the theme colors and makes every Last
	 * field differ from its Now value, so the next tick repaints all the lamps.
	 */
	@Override
	public void updateUI() {
		paintOutlineNeeded = SwayLookAndFeel.getPrimaryWindow().getRGB() == 0xFF000000;
		grayControlColor = new Color(SwayLookAndFeel.getControlGray().getRGB());
		outlineColor = SwayLookAndFeel.getPrimaryText();
		// No level equals this value. It also survives construction, because levelStateLast has no
		// field initializer, so the first tick paints the level lamps.
		levelStateLast = 0x80000000;
		super.updateUI();
		// Null during the call from the superclass constructor, because the buttons are created
		// later, in this class's constructor.
		if (switchCenterButton != null) {
			if (currentSwitchtype == SWITCH_TYPE_NORMAL) {
				switchCenterButton.setIcon(new EgSwitchLogo(switchBackground));
			} else {
				switchCenterButton.setIcon(new EgSwitch4Logo());
				switchCenterButton.setForeground(gasStateNow ? customRgbColor : grayControlColor);	// Border color for gas
			}
		}
		// Negating makes the states differ from what was last painted, so the next tick reapplies
		// the petrol and gas colors with the reloaded gray.
		petrolStateLast = !petrolStateNow;
		gasStateLast = !gasStateNow;
	}

	@Override
	protected void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Shape shape;
		if (currentSwitchtype == SWITCH_TYPE_NORMAL) {
			shape = new RoundRectangle2D.Double(0, 0, width - 1, height - 1, 10, 10);
			g2d.setPaint(switchBackground);
			g2d.fill(shape);
			// Clear connector
			g2d.setPaint(Color.WHITE);
			// Paints a white vertical strip 16 pixels wide, starting at x 85, over the black body.
			// This happens before the outline is drawn.
			g2d.fillRect(85, 0, 16, height - 1);
		} else {
			shape = new Ellipse2D.Double(0, 0, width - 1, height - 1);
			g2d.setPaint(switchBackground);
			g2d.fill(shape);
		}
		if (paintOutlineNeeded) {
			g2d.setPaint(outlineColor);
			g2d.draw(shape);
		}
	}
	/**
	 * Chooses which Controls slots setControls fills: 0 fills the first switch's slots and 1 fills
	 * the second switch's slots. Any other value registers nothing, so call setControlsNr before
	 * setControls.
	 */
	private int nr = 0;
	private eg.components.GradientPanel gasPanel;
	private javax.swing.JLayeredPane jLayeredPane1;
	private eg.components.GradientPanel level1Panel;
	private eg.components.GradientPanel level2Panel;
	private eg.components.GradientPanel level3Panel;
	private eg.components.GradientPanel level4Panel;
	private javax.swing.JLabel logoSwitchLabel;
	private eg.components.GradientPanel petrolPanel;
	private eg.components.GradientPanel reservePanel;
	private javax.swing.JButton switchCenterButton;
	private javax.swing.JButton onCenterButton;
	private javax.swing.JButton onCenterButton_rgb1;
	private javax.swing.JButton onCenterButton_rgb2;
	private javax.swing.JButton onCenterButton_rgb3;
	private javax.swing.JButton onCenterButton_rgb4;
	private javax.swing.JButton offCenterButton;

	public void setControlsNr(int pNr) {
		nr = pNr;
	}

	public int getControlsNr() {
		return nr;
	}

	@Override
	public void setControls(Controls ctrl) {
		if (nr == 0) {
			// Only panel 0 also registers itself as the RGB color control. Panel 1 fills only the
			// switch2 slots.
			ctrl.iface.switchStateControls = this;
			ctrl.iface.switchRGBControl = this;
			ctrl.button.switchOn = onCenterButton;
			ctrl.button.switchOff = offCenterButton;
			ctrl.button.switchButton = switchCenterButton;
		}
		if (nr == 1) {
			ctrl.iface.switch2StateControls = this;
			ctrl.button.switch2On = onCenterButton;
			ctrl.button.switch2Off = offCenterButton;
			ctrl.button.switch2Button = switchCenterButton;
		}
	}

	@Override
	public void setSwitchState(int pState) {
		if (switchState != pState) {
			switchState = pState;
			// The low three bits plus one give a target of 1 to 8, so a steady level always shows
			// at least the reserve lamp.
			levelStateSet = (switchState & 7) + 1;

			// Shift binds tighter than &, so this reads as (switchState >> 3) & 31, a pattern code
			// of 0 to 31. Codes without a case, such as 7 or 20, fall to default and turn
			// everything off.
			switch (switchState >> 3 & 31) {
				case 1:
					petrolMode = 1;
					petrolStateNow = true;
					gasMode = 3;
					gasStateNow = true;
					levelMode = 1;
					levelStateNow = levelStateSet;
					break;
				case 2:
					petrolMode = 0;
					petrolStateNow = false;
					gasMode = 1;
					gasStateNow = true;
					levelMode = 1;
					levelStateNow = levelStateSet;
					break;
				case 3:
					petrolMode = 1;
					petrolStateNow = true;
					gasMode = 0;
					gasStateNow = false;
					levelMode = 0;
					levelStateNow = 0;
					break;
				case 4:
					petrolMode = 1;
					petrolStateNow = true;
					gasMode = 1;
					gasStateNow = true;
					levelMode = 1;
					levelStateNow = levelStateSet;
					break;
				case 5:
					petrolMode = 1;
					petrolStateNow = true;
					gasMode = 2;
					gasStateNow = true;
					levelMode = 1;
					levelStateNow = levelStateSet;
					break;
				case 6:
					petrolMode = 1;
					petrolStateNow = true;
					gasMode = 2;
					gasStateNow = true;
					levelMode = 0;
					levelStateNow = 0;
					break;
				case 8:
					petrolMode = 1;
					petrolStateNow = true;
					gasMode = 0;
					gasStateNow = false;
					levelMode = 4;
					levelStateNow = 1;
					break;
				case 12:
					petrolMode = 1;
					petrolStateNow = true;
					gasMode = 0;
					gasStateNow = false;
					levelMode = 1;
					levelStateNow = levelStateSet;
					break;
				case 15:
					petrolMode = 3;
					petrolStateNow = true;
					gasMode = 2;
					gasStateNow = true;
					levelMode = 5;
					// The sweep starts at phase 0, replacing the target taken from the low bits,
					// so the level bits do not matter in this pattern.
					levelStateSet = 0;
					levelStateNow = 0;
					break;
				case 16:
					petrolMode = 0;
					petrolStateNow = false;
					gasMode = 3;
					gasStateNow = true;
					levelMode = 0;
					levelStateNow = 0;
					break;
				case 17:
					petrolMode = 3;
					// Petrol starts dark but blinks on every tick. Gas starts lit and also blinks
					// on every tick, so the two alternate.
					petrolStateNow = false;
					gasMode = 3;
					gasStateNow = true;
					levelMode = 0;
					levelStateNow = 0;
					break;
				case 0:
				default:
					petrolMode = 0;
					petrolStateNow = false;
					gasMode = 0;
					gasStateNow = false;
					levelMode = 0;
					levelStateNow = 0;
					break;
			}
		}
	}

	@Override
	public int getSwitchState() {
		return switchState;
	}

	/**
	 * Every lamp starts as an 11 by 11 gray GradientPanel with no layout. The layered pane is
	 * placed in one GridBag cell, and its internal padding of 108 gives it the panel's full fixed
	 * size.
	 */
	private void initComponents() {
		jLayeredPane1 = new javax.swing.JLayeredPane();
		logoSwitchLabel = new javax.swing.JLabel();
		petrolPanel = new eg.components.GradientPanel();
		gasPanel = new eg.components.GradientPanel();
		level4Panel = new eg.components.GradientPanel();
		level3Panel = new eg.components.GradientPanel();
		level2Panel = new eg.components.GradientPanel();
		level1Panel = new eg.components.GradientPanel();
		reservePanel = new eg.components.GradientPanel();
		GridBagConstraints gridBagConstraints;

		setMaximumSize(new java.awt.Dimension(108, 108));
		setMinimumSize(new java.awt.Dimension(108, 108));
		setPreferredSize(new java.awt.Dimension(108, 108));
		setLayout(new GridBagLayout());

		logoSwitchLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLayeredPane1.add(logoSwitchLabel);
		logoSwitchLabel.setBounds(0, 0, 0, 0);

		petrolPanel.setBeginColor(grayControlColor);
		petrolPanel.setEndColor(grayControlColor);
		petrolPanel.setRadius(30);
		petrolPanel.setLayout(null);

		jLayeredPane1.add(petrolPanel);
		petrolPanel.setBounds(9, 90, 11, 11);

		gasPanel.setBeginColor(grayControlColor);
		gasPanel.setEndColor(grayControlColor);
		gasPanel.setRadius(30);
		gasPanel.setLayout(null);

		jLayeredPane1.add(gasPanel);
		gasPanel.setBounds(87, 90, 11, 11);

		level4Panel.setBeginColor(grayControlColor);
		level4Panel.setEndColor(grayControlColor);
		level4Panel.setRadius(30);
		level4Panel.setLayout(null);

		jLayeredPane1.add(level4Panel);
		level4Panel.setBounds(87, 3, 11, 11);

		level3Panel.setBeginColor(grayControlColor);
		level3Panel.setEndColor(grayControlColor);
		level3Panel.setRadius(30);
		level3Panel.setLayout(null);

		jLayeredPane1.add(level3Panel);
		level3Panel.setBounds(68, 3, 11, 11);

		level2Panel.setBeginColor(grayControlColor);
		level2Panel.setEndColor(grayControlColor);
		level2Panel.setRadius(30);
		level2Panel.setLayout(null);
		jLayeredPane1.add(level2Panel);
		level2Panel.setBounds(48, 3, 11, 11);

		level1Panel.setBeginColor(grayControlColor);
		level1Panel.setEndColor(grayControlColor);
		level1Panel.setRadius(30);
		level1Panel.setLayout(null);
		jLayeredPane1.add(level1Panel);
		level1Panel.setBounds(28, 3, 11, 11);

		reservePanel.setBeginColor(grayControlColor);
		reservePanel.setEndColor(grayControlColor);
		reservePanel.setRadius(30);
		reservePanel.setLayout(null);

		jLayeredPane1.add(reservePanel);
		reservePanel.setBounds(9, 3, 11, 11);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 108;
		gridBagConstraints.ipady = 108;
		add(jLayeredPane1, gridBagConstraints);
	}

	@Override
	public void setSwitchType(int type) {
		if (type != currentSwitchtype) {
			currentSwitchtype = type;
			switch (type) {
				case SWITCH_TYPE_NORMAL:
					switchCenterButton.setBounds(17, 26, 62, 62);
					switchCenterButton.setIcon(new EgSwitchLogo());
					petrolPanel.setBounds(9, 90, 11, 11);
					// The normal type shows lamps as gradient fills with no border, so the shape
					// borders set for the RGB type are removed here.
					petrolPanel.setBorder(null);
					petrolPanel.setEnabledGradient(true);
					reservePanel.setBounds(9, 3, 11, 11);
					reservePanel.setBorder(null);
					reservePanel.setEnabledGradient(true);
					level1Panel.setBounds(28, 3, 11, 11);
					level1Panel.setBorder(null);
					level1Panel.setEnabledGradient(true);
					level2Panel.setBounds(48, 3, 11, 11);
					level2Panel.setBorder(null);
					level2Panel.setEnabledGradient(true);
					level3Panel.setBounds(68, 3, 11, 11);
					level3Panel.setBorder(null);
					level3Panel.setEnabledGradient(true);
					level4Panel.setBounds(87, 3, 11, 11);
					level4Panel.setBorder(null);
					level4Panel.setEnabledGradient(true);
					offCenterButton.setBounds(9, 90, 11, 11);
					onCenterButton.setBounds(87, 90, 11, 11);
					gasPanel.setVisible(true);
					break;
				case SWITCH_TYPE_RGB:
					switchCenterButton.setBounds(35, 35, 39, 39);
					switchCenterButton.setIcon(new EgSwitch4Logo());
					petrolPanel.setBounds(8, 46, 15, 18);
					// The RGB type turns off each lamp's gradient and draws a fixed shape border
					// filled in its foreground color. gasPanel is hidden because the center button
					// shows the gas state.
					petrolPanel.setEnabledGradient(false);
					petrolPanel.setBorder(RGB_PETROL_BORDER);
					reservePanel.setBounds(72, 81, 15, 12);
					reservePanel.setBorder(RGB_LEVEL0_BORDER);
					reservePanel.setEnabledGradient(false);
					level1Panel.setBounds(86, 65, 12, 16);
					level1Panel.setBorder(RGB_LEVEL1_BORDER);
					level1Panel.setEnabledGradient(false);
					level2Panel.setBounds(92, 46, 8, 18);
					level2Panel.setBorder(RGB_LEVEL2_BORDER);
					level2Panel.setEnabledGradient(false);
					level3Panel.setBounds(85, 26, 42, 18);
					level3Panel.setBorder(RGB_LEVEL3_BORDER);
					level3Panel.setEnabledGradient(false);
					level4Panel.setBounds(69, 9, 22, 21);
					level4Panel.setBorder(RGB_LEVEL4_BORDER);
					level4Panel.setEnabledGradient(false);
					offCenterButton.setBounds(9, 46, 15, 18);
					onCenterButton.setBounds(72, 81, 15, 12);
					gasPanel.setVisible(false);
					break;
				default:
					break;
			}
			// The extra on areas are visible only in the RGB layout, where they cover the level
			// shapes.
			onCenterButton_rgb1.setVisible(type == SWITCH_TYPE_RGB);
			onCenterButton_rgb2.setVisible(type == SWITCH_TYPE_RGB);
			onCenterButton_rgb3.setVisible(type == SWITCH_TYPE_RGB);
			onCenterButton_rgb4.setVisible(type == SWITCH_TYPE_RGB);
			repaint();
		}
	}

	@Override
	public void setSwitchColor(int rgb) {
		customRgbColor = new Color(rgb);
		gasStateLast = !gasStateNow;
		levelStateLast = 0x7FFFFFFF;
		switchCenterButton.setForeground(gasStateNow ? customRgbColor : grayControlColor); // Border color for gas
		repaint();
	}

	/** Rounded Border class
	 */
	private class RoundedBorder implements Border {

		/**
		 * Used only for the insets, which come to 11 on top, 11 on the left, 12 on the bottom and
		 * 10 on the right.
		 */
		private final int radius = 10;
		/**
		 * Both paths use absolute coordinates that are not scaled to the component size. shape
		 * stays inside the 62 by 62 normal button, and rgbShape stays inside the 39 by 39 RGB
		 * button.
		 */
		private final Shape shape;
		private final Shape rgbShape;

		public RoundedBorder() {
			shape = new GeneralPath();
			((GeneralPath)shape).moveTo(60.175f, 27.175f);
			((GeneralPath)shape).lineTo(34.675f, 1.575f);
			((GeneralPath)shape).curveTo(32.575f, -0.525f, 29.175f, -0.525f, 27.075f, 1.575f);
			((GeneralPath)shape).lineTo(1.575f, 27.075f);
			((GeneralPath)shape).curveTo(-0.525f, 29.175f, -0.525f, 32.575f, 1.575f, 34.675f);
			((GeneralPath)shape).lineTo(27.075f, 60.175f);
			((GeneralPath)shape).curveTo(29.175f, 62.275f, 32.575f, 62.275f, 34.675f, 60.175f);
			((GeneralPath)shape).lineTo(60.175f, 34.675f);
			((GeneralPath)shape).curveTo(62.275f, 32.675f, 62.275f, 29.275f, 60.175f, 27.175f);
			((GeneralPath)shape).closePath();
			rgbShape = new GeneralPath();
			((GeneralPath)rgbShape).moveTo(19.4f, 38.88f);
			((GeneralPath)rgbShape).curveTo(17.819239f, 38.862488f, 16.310905f, 38.214516f, 15.209999f, 37.08f);
			((GeneralPath)rgbShape).lineTo(1.702f, 23.58f);
			((GeneralPath)rgbShape).curveTo(-0.56759715f, 21.278791f, -0.56759715f, 17.581207f, 1.702f, 15.28f);
			((GeneralPath)rgbShape).lineTo(15.21f, 1.725f);
			((GeneralPath)rgbShape).curveTo(17.526192f, -0.5745017f, 21.26381f, -0.5745017f, 23.58f, 1.725f);
			((GeneralPath)rgbShape).lineTo(37.11f, 15.28f);
			((GeneralPath)rgbShape).curveTo(39.379597f, 17.581207f, 39.379597f, 21.278791f, 37.11f, 23.58f);
			((GeneralPath)rgbShape).lineTo(23.61f, 37.08f);
			((GeneralPath)rgbShape).curveTo(22.505535f, 38.221313f, 20.988188f, 38.87006f, 19.400002f, 38.88f);
			((GeneralPath)rgbShape).closePath();
		}

		/**
		 * Reads the enclosing panel's type. The normal type fills the path in white. The RGB type
		 * fills it in the button's foreground, which the timer sets to the custom color or gray
		 * depending on the gas state. The icon is drawn last so it lies on top.
		 */
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2d = (Graphics2D) g;
			if(currentSwitchtype == SWITCH_TYPE_NORMAL ) {
				g2d.setColor(Color.WHITE);
				g2d.fill(shape);
			} else {
				g2d.setColor(c.getForeground());
				g2d.fill(rgbShape);
			}
			JButton b = (JButton)c;
			b.getIcon().paintIcon(c, g, x, y);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return new Insets(this.radius + 1, this.radius + 1,
				this.radius + 2, this.radius);
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}

	/** RgbPetrolBorder class
	 */
	private static class RgbPetrolBorder implements Border {

		private final Shape shape;

		/**
		 * The path fits inside the 15 by 18 bounds that setSwitchType gives petrolPanel in the RGB
		 * layout, and it has a second subpath.
		 */
		public RgbPetrolBorder() {
			//defining path for Shape Petrol Border
			shape = new GeneralPath();
			((GeneralPath)shape).moveTo(14.11f, 4.9f);
			((GeneralPath)shape).lineTo(12.62f, 3.4f);
			((GeneralPath)shape).lineTo(12.24f, 3.8000002f);
			((GeneralPath)shape).lineTo(13.38f, 5.6000004f);
			((GeneralPath)shape).curveTo(13.540516f, 5.759181f, 13.633617f, 5.974029f, 13.64f, 6.2000003f);
			((GeneralPath)shape).lineTo(13.64f, 13.8f);
			((GeneralPath)shape).curveTo(13.639746f, 14.291353f, 13.241354f, 14.68954f, 12.750001f, 14.68954f);
			((GeneralPath)shape).curveTo(12.258647f, 14.68954f, 11.860255f, 14.291353f, 11.860001f, 13.8f);
			((GeneralPath)shape).lineTo(11.860001f, 9.5f);
			((GeneralPath)shape).curveTo(11.881741f, 8.978802f, 11.690474f, 8.471192f, 11.330195f, 8.093938f);
			((GeneralPath)shape).curveTo(10.969918f, 7.716684f, 10.471646f, 7.5022635f, 9.95f, 7.5f);
			((GeneralPath)shape).lineTo(9.84f, 7.5f);
			((GeneralPath)shape).lineTo(9.84f, 0.0f);
			((GeneralPath)shape).lineTo(1.19f, 0.0f);
			((GeneralPath)shape).lineTo(1.19f, 15.7f);
			((GeneralPath)shape).curveTo(0.5185583f, 15.837441f, 0.027474988f, 16.415188f, 0.0f, 17.1f);
			((GeneralPath)shape).lineTo(0.0f, 17.7f);
			((GeneralPath)shape).lineTo(11.0f, 17.7f);
			((GeneralPath)shape).lineTo(11.0f, 17.1f);
			((GeneralPath)shape).curveTo(10.972525f, 16.415188f, 10.4814415f, 15.837441f, 9.81f, 15.7f);
			((GeneralPath)shape).lineTo(9.81f, 8.6f);
			((GeneralPath)shape).lineTo(9.92f, 8.6f);
			((GeneralPath)shape).curveTo(10.157785f, 8.599985f, 10.38569f, 8.695125f, 10.552887f, 8.864201f);
			((GeneralPath)shape).curveTo(10.720085f, 9.033277f, 10.812672f, 9.26223f, 10.81f, 9.5f);
			((GeneralPath)shape).lineTo(10.81f, 13.8f);
			((GeneralPath)shape).curveTo(10.75814f, 14.517196f, 11.111373f, 15.203252f, 11.725273f, 15.577664f);
			((GeneralPath)shape).curveTo(12.339174f, 15.952077f, 13.1108265f, 15.952077f, 13.724728f, 15.577664f);
			((GeneralPath)shape).curveTo(14.338628f, 15.203252f, 14.691861f, 14.517196f, 14.64f, 13.8f);
			((GeneralPath)shape).lineTo(14.64f, 6.2f);
			((GeneralPath)shape).curveTo(14.627741f, 5.7107134f, 14.427139f, 5.2450304f, 14.08f, 4.9f);
			((GeneralPath)shape).moveTo(7.8f, 5.0f);
			((GeneralPath)shape).curveTo(7.8081675f, 5.154579f, 7.7531147f, 5.3058324f, 7.6474953f, 5.418996f);
			((GeneralPath)shape).curveTo(7.5418763f, 5.5321593f, 7.3947744f, 5.5975f, 7.24f, 5.6f);
			((GeneralPath)shape).lineTo(3.77f, 5.6f);
			((GeneralPath)shape).curveTo(3.6142814f, 5.6003976f, 3.4654286f, 5.535939f, 3.3591785f, 5.4221f);
			((GeneralPath)shape).curveTo(3.2529285f, 5.3082604f, 3.1988769f, 5.1553216f, 3.21f, 5.0f);
			((GeneralPath)shape).lineTo(3.21f, 2.4f);
			((GeneralPath)shape).curveTo(3.2407765f, 2.1143618f, 3.482713f, 1.8983468f, 3.77f, 1.9f);
			((GeneralPath)shape).lineTo(7.27f, 1.9f);
			((GeneralPath)shape).curveTo(7.5555634f, 1.9028503f, 7.7949433f, 2.1165822f, 7.83f, 2.4f);
			((GeneralPath)shape).closePath();
		}

		/**
		 * Fills in the lamp's foreground, which the timer sets to yellow when lit and gray when
		 * dark. With the gradient disabled, this shape is the lamp's only visible color.
		 */
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(c.getForeground());
			g2.fill(shape);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return null;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}

	/** RgbLevel0Border class
	 */
	private static class RgbLevel0Border implements Border {

		private final Shape shape;

		/**
		 * Fits the 15 by 12 reserve bounds of the RGB layout. The fill comes from the reserve
		 * foreground: red at level 1, the custom color from level 2 up, and gray at level 0.
		 */
		public RgbLevel0Border() {
			//defining path for Shape Level 0 Border
			shape = new GeneralPath();
			((GeneralPath)shape).moveTo(12.0f, 0.0f);
			((GeneralPath)shape).curveTo(10.798595f, 1.4571766f, 9.495324f, 2.8272827f, 8.1f, 4.1f);
			((GeneralPath)shape).curveTo(5.638793f, 6.3185053f, 2.9191842f, 8.232305f, 7.1054274E-15f, 9.8f);
			((GeneralPath)shape).lineTo(0.7f, 11.5f);
			((GeneralPath)shape).curveTo(3.9662938f, 10.188095f, 7.056692f, 8.474939f, 9.9f, 6.4f);
			((GeneralPath)shape).curveTo(11.597849f, 5.1886706f, 13.202358f, 3.8515794f, 14.7f, 2.4f);
			((GeneralPath)shape).closePath();
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(c.getForeground());
			g2.fill(shape);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return null;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}

	/** RgbLevel1Border class
	 */
	private static class RgbLevel1Border implements Border {

		private final Shape shape;

		/**
		 * Fits the 12 by 16 level1 bounds. The foreground is the custom color from level 2 up and
		 * gray below.
		 */
		public RgbLevel1Border() {
			//defining path for Shape Level 1 Border
			shape = new GeneralPath();
			((GeneralPath)shape).moveTo(6.3f, 0.0f);
			((GeneralPath)shape).lineTo(6.3f, -1.0658141E-14f);
			((GeneralPath)shape).curveTo(5.0689087f, 4.8873997f, 2.9319572f, 9.500502f, 2.842171E-14f, 13.6f);
			((GeneralPath)shape).lineTo(2.9f, 16.1f);
			((GeneralPath)shape).curveTo(6.7101293f, 11.799083f, 9.663108f, 6.8095675f, 11.6f, 1.4f);
			((GeneralPath)shape).closePath();
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(c.getForeground());
			g2.fill(shape);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return null;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}

	/** RgbLevel2Border class
	 */
	private static class RgbLevel2Border implements Border {

		private final Shape shape;

		/**
		 * Fits the 8 by 18 level2 bounds. The foreground is the custom color from level 3 up.
		 */
		public RgbLevel2Border() {
			//defining path for Shape Level 2 Border
			shape = new GeneralPath();
			((GeneralPath)shape).moveTo(0.4f, 15.4f);
			((GeneralPath)shape).curveTo(0.4f, 15.599999f, 0.3f, 15.799999f, 0.3f, 16.0f);
			((GeneralPath)shape).lineTo(5.9f, 17.5f);
			((GeneralPath)shape).curveTo(6.0f, 17.2f, 6.1f, 16.9f, 6.2f, 16.6f);
			((GeneralPath)shape).curveTo(7.647326f, 11.192538f, 8.054541f, 5.5594044f, 7.4f, 8.881784E-15f);
			((GeneralPath)shape).lineTo(0.0f, 1.4f);
			((GeneralPath)shape).lineTo(7.1054274E-15f, 1.4f);
			((GeneralPath)shape).curveTo(1.0087396f, 6.0004573f, 1.1444252f, 10.749452f, 0.4f, 15.4f);
			((GeneralPath)shape).closePath();
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(c.getForeground());
			g2.fill(shape);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return null;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}

	/** RgbLevel3Border class
	 */
	private static class RgbLevel3Border implements Border {

		private final Shape shape;

		/**
		 * Fills a shape up to about 14 by 18 within the 42 by 18 level3 bounds. The foreground is
		 * the custom color from level 4 up.
		 */
		public RgbLevel3Border() {
			//defining path for Shape Level 3 Border
			shape = new GeneralPath();
			((GeneralPath)shape).moveTo(2.9f, 9.84f);
			((GeneralPath)shape).curveTo(4.4377737f, 12.518094f, 5.6465235f, 15.372087f, 6.5f, 18.34f);
			((GeneralPath)shape).lineTo(14.2f, 16.84f);
			((GeneralPath)shape).curveTo(13.495434f, 13.029156f, 12.319748f, 9.320705f, 10.7f, 5.8f);
			((GeneralPath)shape).curveTo(9.810351f, 3.7932353f, 8.7742195f, 1.8546662f, 7.6f, 2.4868996E-14f);
			((GeneralPath)shape).lineTo(0.0f, 5.7f);
			((GeneralPath)shape).curveTo(1.0633776f, 7.009666f, 2.032478f, 8.393141f, 2.9f, 9.84f);
			((GeneralPath)shape).closePath();
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(c.getForeground());
			g2.fill(shape);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return null;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}

	/** RgbLevel4Border class
	 */
	private static class RgbLevel4Border implements Border {

		private final Shape shape;

		/**
		 * Fits the 22 by 21 level4 bounds. The foreground is the custom color only at level 5 and
		 * above.
		 */
		public RgbLevel4Border() {
			//defining path for Shape Level 4 Border
			shape = new GeneralPath();
			((GeneralPath)shape).moveTo(14.2f, 20.45f);
			((GeneralPath)shape).lineTo(22.0f, 14.56f);
			((GeneralPath)shape).curveTo(17.492683f, 8.420433f, 11.599492f, 3.4317787f, 4.8f, 0.0f);
			((GeneralPath)shape).lineTo(0.0f, 10.81f);
			((GeneralPath)shape).lineTo(5.3290705E-15f, 10.81f);
			((GeneralPath)shape).curveTo(5.4152536f, 12.881734f, 10.276019f, 16.181578f, 14.2f, 20.45f);
			((GeneralPath)shape).closePath();
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(c.getForeground());
			g2.fill(shape);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return null;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}

	// Border instances storage
	private final static RgbPetrolBorder RGB_PETROL_BORDER = new RgbPetrolBorder();
	/**
	 * Each border holds only its fixed path, so one static instance is shared by every panel and
	 * by every switch between types.
	 */
	private final static RgbLevel0Border RGB_LEVEL0_BORDER = new RgbLevel0Border();
	private final static RgbLevel1Border RGB_LEVEL1_BORDER = new RgbLevel1Border();
	private final static RgbLevel2Border RGB_LEVEL2_BORDER = new RgbLevel2Border();
	private final static RgbLevel3Border RGB_LEVEL3_BORDER = new RgbLevel3Border();
	private final static RgbLevel4Border RGB_LEVEL4_BORDER = new RgbLevel4Border();

}
