package eco2.face.main;

import eco2.InterfaceControls;
import eco2.controls.Controls;
import eco2.panels.AdvBasicoInjectorsPanel;
import eco2.panels.AdvBasicoMiscPanel;
import eco2.panels.ConditionsPanel;
import eco2.panels.SwaySwitchPanel;
import eco2.panels.SwayToolBarPanel;
import eco2.panels.WelcomePanel;

import eg.components.GradientPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * Main window of the Swing faces: the toolbar at the top, then the welcome panel, which gives
 * way to the tab pages (with the live conditions beside them) once the user picks one of its
 * buttons. Menu items carry no actions here; the binders add them through the shared controls.
 */
public class MainJFrame extends JFrame implements InterfaceControls
{
	/** Card names of the centre area. */
	private static final String CARD_WELCOME = "welcome";
	/**
	 * Card names must match between centerPanel.add and CardLayout.show; show with an unknown name
	 * changes nothing.
	 */
	private static final String CARD_TABS = "tabs";

	/** The content pane. */
	public GradientPanel mainPanel;
	/** The panel behind the toolbar, at the top of mainPanel. */
	public GradientPanel rootPaneAdapter;
	public SwayToolBarPanel toolBarPanel1;

	// Tab pages, in tab order, and the pages of the advanced tab
	public GradientPanel tPetrolPanel;
	public GradientPanel tGasPanel;
	public GradientPanel tSwitchPanel;
	public GradientPanel tCalibrationPanel;
	public GradientPanel tOscilloscopePanel;
	public GradientPanel tInjectionOscPanel;
	public GradientPanel tLoadTestPanel;
	public GradientPanel tAdvancedPanel;
	public GradientPanel tAdvInjectorsPanel;
	public GradientPanel tAdvCorrectionPanel;
	public GradientPanel tAdvAdvancement;
	public GradientPanel tAdvMiscPanel;
	public JTabbedPane tabbPanel;

	// Content of the tab pages
	public Container injectorsActive2Panel1;
	public Component mapTableResizable1;
	public Component calibrationDiagram;

	// Menus; every item's name is its field name (a language key)
	public JMenuItem saveSettingsMenuItem;
	public JMenuItem loadSettingsMenuItem;
	public JMenuItem viewSettingsMenuItem;
	public JMenuItem restoreSettingsMenuItem;
	public JMenuItem updateMenuItem;
	public JMenuItem updateTapMenuItem;
	public JMenuItem exitMenuItem;
	public JMenuItem undoMenuItem;
	public JMenuItem redoMenuItem;
	public JMenuItem wizardMenuItem;
	public JMenuItem correctionsMenuItem;
	public JMenuItem tapMenuItem;
	public JMenuItem preferencesMenuItem;
	public JMenuItem passwordMenuItem;
	/** Filled by the program with the ports. */
	public JMenu portMenu;
	/** Filled by the program with the languages. */
	public JMenu languageMenu;

	/** The File and Tools menus, protected so a face's window can take items out. */
	protected JMenu fileMenu;
	protected JMenu toolsMenu;

	private JMenu editMenu;
	private JTabbedPane advTabbPanel;
	private JPanel centerPanel;
	private JPanel tabsCardPanel;
	private WelcomePanel welcomePanel;
	private ConditionsPanel conditionsPanel;
	private SwaySwitchPanel swaySwitchPanel;
	private AdvBasicoInjectorsPanel advBasicoInjectorsPanel;
	private AdvBasicoMiscPanel advBasicoMiscPanel;

	public MainJFrame()
	{
		// Both run in the constructor, so a subclass constructor finds the toolbar and the menus
		// already built after super().
		initComponents();
		initMenu();
	}

	/**
	 * Publishes the menu items, the tabs, the welcome panel and the menus the program fills. The
	 * panels inside the window publish their own controls.
	 */
	@Override
	public void setControls(Controls ctrl)
	{
		// An item a subclass has set to null is published as null here.
		ctrl.button.menuExit = exitMenuItem;
		ctrl.button.menuUndo = undoMenuItem;
		ctrl.button.menuRendo = redoMenuItem;
		ctrl.button.menuSave = saveSettingsMenuItem;
		ctrl.button.menuLoad = loadSettingsMenuItem;
		ctrl.button.menuView = viewSettingsMenuItem;
		ctrl.button.menuRestore = restoreSettingsMenuItem;
		ctrl.button.menuUpdate = updateMenuItem;
		ctrl.button.menuWizard = wizardMenuItem;
		ctrl.button.menuCorrections = correctionsMenuItem;
		ctrl.button.menuPreferences = preferencesMenuItem;
		ctrl.button.menuPassword = passwordMenuItem;
		ctrl.button.menuTap = tapMenuItem;
		ctrl.button.menuUpdateTap = updateTapMenuItem;

		ctrl.misc.portMenu = portMenu;
		ctrl.misc.languageMenu = languageMenu;
		ctrl.misc.calibrationDiagram = calibrationDiagram;
		ctrl.misc.tabbPanel = tabbPanel;
		ctrl.misc.welcomePanel = welcomePanel;
	}

	/**
	 * Builds the window from the top down: toolbar, tab pages with their content, then the card
	 * area holding the welcome panel and the tabs.
	 */
	private void initComponents()
	{
		// The program turns a close into a click on the exit item, so closing does nothing here.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setName("mainFrame");
		// The window cannot be resized below 800 × 600.
		setMinimumSize(new Dimension(800, 600));

		mainPanel = new GradientPanel();
		mainPanel.setName("mainPanel");
		// mainPanel paints the background; most panels placed on it are made non-opaque so it
		// shows through them.
		mainPanel.setOpaque(true);
		mainPanel.setLayout(new BorderLayout());
		setContentPane(mainPanel);

		// Toolbar
		rootPaneAdapter = new GradientPanel();
		rootPaneAdapter.setName("rootPaneAdapter");
		// Leading alignment and zero gaps keep the toolbar at the top-left edge with no margin
		// around it.
		rootPaneAdapter.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		toolBarPanel1 = new SwayToolBarPanel();
		// Non-opaque, so the gradient of rootPaneAdapter shows behind the toolbar.
		toolBarPanel1.setOpaque(false);
		rootPaneAdapter.add(toolBarPanel1);
		mainPanel.add(rootPaneAdapter, BorderLayout.NORTH);

		// Tab pages
		tPetrolPanel = newPage("tPetrolPanel");
		tGasPanel = newPage("tGasPanel");
		tSwitchPanel = newPage("tSwitchPanel");
		tCalibrationPanel = newPage("tCalibrationPanel");
		tOscilloscopePanel = newPage("tOscilloscopePanel");
		tInjectionOscPanel = newPage("tInjectionOscPanel");
		tLoadTestPanel = newPage("tLoadTestPanel");
		tAdvancedPanel = newPage("tAdvancedPanel");
		tAdvInjectorsPanel = newPage("tAdvInjectorsPanel");
		tAdvCorrectionPanel = newPage("tAdvCorrectionPanel");
		tAdvAdvancement = newPage("tAdvAdvancement");
		tAdvMiscPanel = newPage("tAdvMiscPanel");

		// Gas: the active injectors
		JPanel injectorsPanel = new JPanel();
		injectorsPanel.setName("injectorsActive2Panel1");
		injectorsPanel.setOpaque(false);
		injectorsActive2Panel1 = injectorsPanel;
		// NORTH keeps the injectors panel at its preferred height at the top of the page.
		tGasPanel.add(injectorsPanel, BorderLayout.NORTH);

		// Switch: the switch emulator, at its fixed size in the middle of the page
		tSwitchPanel.setLayout(new GridBagLayout());
		swaySwitchPanel = new SwaySwitchPanel();
		// Added with default constraints to the page's GridBagLayout, so it keeps its preferred
		// size and stays centred.
		tSwitchPanel.add(swaySwitchPanel);

		// Calibration: the map table on the left, the diagram (also a settings drop target) filling
		// the rest
		JPanel mapTablePanel = new JPanel();
		mapTablePanel.setName("mapTableResizable1");
		mapTablePanel.setOpaque(false);
		// In WEST only the preferred width counts: the table is 300 wide and as tall as the page.
		mapTablePanel.setPreferredSize(new Dimension(300, 300));
		mapTableResizable1 = mapTablePanel;
		tCalibrationPanel.add(mapTablePanel, BorderLayout.WEST);
		JPanel diagramPanel = new JPanel();
		diagramPanel.setName("calibrationDiagram");
		diagramPanel.setOpaque(false);
		calibrationDiagram = diagramPanel;
		tCalibrationPanel.add(diagramPanel, BorderLayout.CENTER);

		// Advanced: its own tabs
		advBasicoInjectorsPanel = new AdvBasicoInjectorsPanel();
		advBasicoInjectorsPanel.setOpaque(false);
		tAdvInjectorsPanel.add(advBasicoInjectorsPanel, BorderLayout.NORTH);
		advBasicoMiscPanel = new AdvBasicoMiscPanel();
		advBasicoMiscPanel.setOpaque(false);
		tAdvMiscPanel.add(advBasicoMiscPanel, BorderLayout.NORTH);

		advTabbPanel = new JTabbedPane();
		advTabbPanel.setName("advTabbPanel");
		advTabbPanel.addTab("Injectors", tAdvInjectorsPanel);
		advTabbPanel.addTab("Corrections", tAdvCorrectionPanel);
		advTabbPanel.addTab("Advancement", tAdvAdvancement);
		advTabbPanel.addTab("Misc", tAdvMiscPanel);
		// In CENTER the second tab pane fills the whole advanced page.
		tAdvancedPanel.add(advTabbPanel, BorderLayout.CENTER);

		// The tab order is fixed: the password binding keeps tab 7 (Advanced) as the preview tab.
		tabbPanel = new JTabbedPane();
		tabbPanel.setName("tabbPanel");
		tabbPanel.addTab("Petrol", tPetrolPanel);
		tabbPanel.addTab("Gas", tGasPanel);
		tabbPanel.addTab("Switch", tSwitchPanel);
		tabbPanel.addTab("Calibration", tCalibrationPanel);
		tabbPanel.addTab("Oscilloscope", tOscilloscopePanel);
		tabbPanel.addTab("Injection oscilloscope", tInjectionOscPanel);
		tabbPanel.addTab("Load test", tLoadTestPanel);
		tabbPanel.addTab("Advanced", tAdvancedPanel);

		// The tabs with the live conditions beside them
		conditionsPanel = new ConditionsPanel();
		conditionsPanel.setName("conditionsPanel");
		// In EAST only the width counts: the conditions take 220 pixels beside the tabs.
		conditionsPanel.setPreferredSize(new Dimension(220, 400));
		tabsCardPanel = new JPanel(new BorderLayout());
		tabsCardPanel.setOpaque(false);
		// In CENTER the tabs take all the space the conditions panel leaves.
		tabsCardPanel.add(tabbPanel, BorderLayout.CENTER);
		tabsCardPanel.add(conditionsPanel, BorderLayout.EAST);

		// The welcome panel is shown first, in place of the tabs. It hides itself once the user
		// picks a button, and the tabs are shown then; choosing the tab is left to the binders.
		welcomePanel = new WelcomePanel();
		welcomePanel.setName("welcomePanel");
		// Fires when welcomePanel itself is set invisible; only the hide is handled, so nothing
		// switches back to the welcome card.
		welcomePanel.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentHidden(ComponentEvent e)
			{
				((CardLayout)centerPanel.getLayout()).show(centerPanel, CARD_TABS);
			}
		});
		// GridBagLayout centres the welcome panel at its preferred size within the card.
		JPanel welcomeCardPanel = new JPanel(new GridBagLayout());
		welcomeCardPanel.setOpaque(false);
		welcomeCardPanel.add(welcomePanel);

		// CardLayout shows the first card added, so the welcome card is the one visible at start.
		centerPanel = new JPanel(new CardLayout());
		centerPanel.setOpaque(false);
		centerPanel.add(welcomeCardPanel, CARD_WELCOME);
		centerPanel.add(tabsCardPanel, CARD_TABS);
		// The card area fills everything below the toolbar.
		mainPanel.add(centerPanel, BorderLayout.CENTER);
	}

	private void initMenu()
	{
		JMenuBar menuBar = new JMenuBar();
		menuBar.setName("mainMenuBar");

		fileMenu = newMenu("File", "fileMenu");
		saveSettingsMenuItem = newItem(fileMenu, "Save settings...", "saveSettingsMenuItem");
		loadSettingsMenuItem = newItem(fileMenu, "Load settings...", "loadSettingsMenuItem");
		viewSettingsMenuItem = newItem(fileMenu, "View settings...", "viewSettingsMenuItem");
		restoreSettingsMenuItem = newItem(fileMenu, "Restore default settings", "restoreSettingsMenuItem");
		updateMenuItem = newItem(fileMenu, "Update firmware...", "updateMenuItem");
		updateTapMenuItem = newItem(fileMenu, "Update TAP firmware...", "updateTapMenuItem");
		fileMenu.addSeparator();
		exitMenuItem = newItem(fileMenu, "Exit", "exitMenuItem");
		menuBar.add(fileMenu);

		editMenu = newMenu("Edit", "editMenu");
		undoMenuItem = newItem(editMenu, "Undo", "undoMenuItem");
		redoMenuItem = newItem(editMenu, "Redo", "redoMenuItem");
		menuBar.add(editMenu);

		toolsMenu = newMenu("Tools", "toolsMenu");
		wizardMenuItem = newItem(toolsMenu, "Wizard", "wizardMenuItem");
		correctionsMenuItem = newItem(toolsMenu, "Corrections", "correctionsMenuItem");
		tapMenuItem = newItem(toolsMenu, "TAP", "tapMenuItem");
		preferencesMenuItem = newItem(toolsMenu, "Preferences", "preferencesMenuItem");
		passwordMenuItem = newItem(toolsMenu, "Password", "passwordMenuItem");
		menuBar.add(toolsMenu);

		portMenu = newMenu("Port", "portMenu");
		menuBar.add(portMenu);

		languageMenu = newMenu("Language", "languageMenu");
		menuBar.add(languageMenu);

		setJMenuBar(menuBar);
	}

	/** A tab page: a gradient panel with a border layout. */
	private static GradientPanel newPage(String pName)
	{
		GradientPanel page = new GradientPanel();
		page.setName(pName);
		// Every page gets a BorderLayout, which the NORTH, WEST and CENTER placements in
		// initComponents rely on.
		page.setLayout(new BorderLayout());
		return page;
	}

	private static JMenu newMenu(String pText, String pName)
	{
		JMenu menu = new JMenu(pText);
		menu.setName(pName);
		return menu;
	}

	/** An item added to pMenu. */
	private static JMenuItem newItem(JMenu pMenu, String pText, String pName)
	{
		JMenuItem item = new JMenuItem(pText);
		item.setName(pName);
		// Items are appended in call order, so the calls in initMenu fix the order of each menu.
		pMenu.add(item);
		return item;
	}
}
