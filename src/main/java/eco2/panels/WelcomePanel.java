/*
 * Shows a 5 by 2 grid of ten large icon buttons with Polish labels and turns a click on any of
 * them into a numbered choice. The constructor builds and places the buttons in initComponents,
 * fills buttonsMap with each button's index, then attaches one shared listener to all ten. A click
 * stores that index in selectedIndex and hides the panel, so code reacting to the panel becoming
 * invisible can then read getSelectedIndex. setControls separately exports the buttons to the
 * shared Controls object and puts two of them under expert-mode visibility.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.controls.Controls;

import eg.sway.controls.IconButton;
import eg.sway.icons.welcome.CalibrationIcon;
import eg.sway.icons.welcome.ScanIcon;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

public class WelcomePanel extends javax.swing.JPanel implements InterfaceControls
{
    /**
     * Keys are the button objects themselves; e.getSource() in the handler returns the instance
     * that was clicked, so the lookup finds it. Values are the indices reported to callers, not
     * grid positions.
     */
    private final Map<Object, Integer> buttonsMap;
    /**
     * Holds the index of the last button clicked. It starts at 0, which is also petrol's index, so
     * reading it before any click gives the same answer as a petrol click.
     */
    private int                        selectedIndex;
    /**
     * Passed to the constructor of every welcome icon; it is read when initComponents runs.
     */
    private static  int                ICON_SIZE = 82;

    // Constructor
    public WelcomePanel() 
    {
        // Must come first: the button fields are assigned in initComponents and are null before
        // it, so the map below would otherwise get null keys.
        initComponents();
        // Maps each welcome button to the index reported by getSelectedIndex. By column, row 0 of
        // the grid holds 0, 2, 4, 6, 8 and row 1 holds 1, 3, 7, 5, 9.
        buttonsMap = new HashMap<>();
        buttonsMap.put(petrolButton, 0);
        buttonsMap.put(gasButton, 1);
        buttonsMap.put(changeoverButton, 2);
        buttonsMap.put(calibrationButton, 3);
        buttonsMap.put(mapButton, 4);
        buttonsMap.put(advancedButton, 5);
        buttonsMap.put(obdButton, 6);
        buttonsMap.put(osciloscopeButton, 7);
        buttonsMap.put(scanButton, 8);
        buttonsMap.put(loadTestButton, 9);
        // Every button in the map gets the same listener, once each; HashMap iteration order does
        // not matter because every registration is identical.
        for (Object key : buttonsMap.keySet())
        {
            // The map is typed with Object keys, so each key is cast back; every key put above is
            // an IconButton.
            IconButton button = (IconButton)key;
            button.addActionListener(buttonSelectedHandler);
        }
    }
    
    @Override
    public void setControls(Controls c)
    {
        // Exports all ten buttons to the shared Controls object; it reads fields set in the
        // constructor, so it is meant for a constructed panel.
        c.button.welcCalib = calibrationButton;
        c.button.welcMap = mapButton;
        c.button.welcAdv = advancedButton;
        c.button.welcObd = obdButton;
        c.button.welcScan= scanButton;
        c.button.welcOsc = osciloscopeButton;
        c.button.welcPetrol = petrolButton;
        c.button.welcGas = gasButton;
        c.button.welcChangeover = changeoverButton;
        c.button.welcLoadTest = loadTestButton;
        // Only scan and load test are registered with visibleExpertMode, so their visibility is
        // decided there while the other eight keep what they have.
        c.visibleExpertMode.addCmp(scanButton, true);
        c.visibleExpertMode.addCmp(loadTestButton, true);
    }

    /**
     * As an instance field initializer this listener is created before the constructor body runs,
     * so it is already non-null when the constructor loop adds it to each button.
     */
    private ActionListener buttonSelectedHandler = new ActionListener() 
    {
        @Override
        public void actionPerformed(ActionEvent e) 
        {
            // Looks up the clicked button: a click on the oscilloscope button, at column 2 row 1,
            // sets selectedIndex to 7. The Integer is unboxed, so a source missing from the map
            // would throw NullPointerException; only map keys carry this listener.
            selectedIndex = buttonsMap.get(e.getSource());
            // Resolves to the enclosing WelcomePanel's setVisible, since ActionListener has no
            // such method, so any click hides the whole welcome screen.
            setVisible(false);
        }
        
    };
    
    // Getters
    public int getSelectedIndex()
    {
        // Returns the index stored by the most recent click, or 0 if no button has been clicked
        // yet.
        return selectedIndex;
    }

    // Welcome panel GUI elements initialization
    private void initComponents() 
    {
        calibrationButton = new IconButton();
        mapButton = new IconButton();
        advancedButton = new IconButton();
        obdButton = new IconButton();
        scanButton = new IconButton();
        osciloscopeButton = new IconButton();
        petrolButton = new IconButton();
        gasButton = new IconButton();
        changeoverButton = new IconButton();
        loadTestButton = new IconButton();
        // With setOpaque(false) two lines below, Swing does not fill this background colour, so
        // whatever is behind the panel shows through.
        setBackground(javax.swing.UIManager.getColor("window"));
        // 770 by 581 leaves room for the grid: five columns of 141 plus 10 pixels of insets give
        // 755 in width, and two rows give 302 in height.
        setMinimumSize(new Dimension(770, 581));
        setOpaque(false);
        setPreferredSize(new Dimension(770, 581));
        setLayout(new java.awt.GridBagLayout());
        // Every button gets the same setup: an icon of ICON_SIZE, a 16 point font derived from its
        // current one, zero margin, 141 square minimum and preferred sizes, an 800 maximum, no
        // opaque fill and a name; only icon, text, name and grid cell differ.
        calibrationButton.setIcon(new CalibrationIcon(ICON_SIZE));
        calibrationButton.setText("Kalibracja");
        calibrationButton.setFont(calibrationButton.getFont().deriveFont(16.0F));
        calibrationButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        calibrationButton.setMaximumSize(new Dimension(800, 800));
        // Minimum and preferred sizes are equal, so GridBagLayout keeps each button 141 square
        // whether or not space is tight; it does not read the maximum size.
        calibrationButton.setMinimumSize(new java.awt.Dimension(141, 141));
        calibrationButton.setName("welcCalibrationPanel");
        calibrationButton.setOpaque(false);
        calibrationButton.setPreferredSize(new java.awt.Dimension(141, 141));
        // Calibration goes to column 1, row 1, under changeover; the cells of all ten buttons
        // together fill the 5 by 2 grid with no gaps.
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Insets of 5 on every side put 10 pixels between neighbouring buttons.
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(calibrationButton, gridBagConstraints);
        
        mapButton.setIcon(new eg.sway.icons.welcome.MapIcon(ICON_SIZE));
        mapButton.setText("Mapa");
        mapButton.setFont(mapButton.getFont().deriveFont(16.0F));
        mapButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        mapButton.setMaximumSize(new Dimension(800, 800));
        mapButton.setMinimumSize(new java.awt.Dimension(141, 141));
        mapButton.setName("welcMapTable");
        mapButton.setOpaque(false);
        mapButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(mapButton, gridBagConstraints);

        advancedButton.setIcon(new eg.sway.icons.welcome.AdvancedIcon(ICON_SIZE));
        advancedButton.setText("Zaawansowane");
        advancedButton.setFont(advancedButton.getFont().deriveFont(16.0F));
        advancedButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        advancedButton.setMaximumSize(new Dimension(800, 800));
        advancedButton.setMinimumSize(new java.awt.Dimension(141, 141));
        advancedButton.setName("welcAdvancedPanel");
        advancedButton.setOpaque(false);
        advancedButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(advancedButton, gridBagConstraints);

        obdButton.setIcon(new eg.sway.icons.welcome.ObdIcon(ICON_SIZE));
        obdButton.setText("OBD");
        obdButton.setFont(obdButton.getFont().deriveFont(16.0F));
        obdButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        obdButton.setMaximumSize(new Dimension(800, 800));
        obdButton.setMinimumSize(new java.awt.Dimension(141, 141));
        obdButton.setName("welcObdPanel");
        obdButton.setOpaque(false);
        obdButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(obdButton, gridBagConstraints);

        scanButton.setIcon(new ScanIcon(ICON_SIZE));
        scanButton.setText("Skan");
        scanButton.setFont(scanButton.getFont().deriveFont(16.0F));
        scanButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        scanButton.setMaximumSize(new Dimension(800, 800));
        scanButton.setMinimumSize(new java.awt.Dimension(141, 141));
        // This name differs from the button's label and field, so any lookup by getName must use
        // this exact string.
        scanButton.setName("welcInjectionOscPanel");
        scanButton.setOpaque(false);
        scanButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(scanButton, gridBagConstraints);

        osciloscopeButton.setIcon(new eg.sway.icons.welcome.OsciloIcon(ICON_SIZE));
        osciloscopeButton.setText("Oscyloskop");
        osciloscopeButton.setFont(osciloscopeButton.getFont().deriveFont(16.0F));
        osciloscopeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        osciloscopeButton.setMaximumSize(new Dimension(800, 800));
        osciloscopeButton.setMinimumSize(new java.awt.Dimension(141, 141));
        osciloscopeButton.setName("welcOscilloscopePanel");
        osciloscopeButton.setOpaque(false);
        osciloscopeButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(osciloscopeButton, gridBagConstraints);

        petrolButton.setIcon(new eg.sway.icons.welcome.PetrolIcon(ICON_SIZE));
        petrolButton.setText("Benzyna");
        petrolButton.setFont(petrolButton.getFont().deriveFont(16.0F));
        petrolButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        petrolButton.setMaximumSize(new Dimension(800, 800));
        petrolButton.setMinimumSize(new java.awt.Dimension(141, 141));
        petrolButton.setName("welcPetrolPanel");
        petrolButton.setOpaque(false);
        petrolButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Petrol at column 0, row 0 is the top-left button; it is added seventh, but GridBagLayout
        // places it by gridx and gridy alone.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(petrolButton, gridBagConstraints);

        gasButton.setIcon(new eg.sway.icons.welcome.GasIcon(ICON_SIZE));
        gasButton.setText("Gaz");
        gasButton.setFont(gasButton.getFont().deriveFont(16.0F));
        gasButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gasButton.setMaximumSize(new Dimension(800, 800));
        gasButton.setMinimumSize(new java.awt.Dimension(141, 141));
        gasButton.setName("welcGasPanel");
        gasButton.setOpaque(false);
        gasButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(gasButton, gridBagConstraints);

        changeoverButton.setIcon(new eg.sway.icons.welcome.ChanovrIcon(ICON_SIZE));
        changeoverButton.setText("Przełączanie");
        changeoverButton.setFont(changeoverButton.getFont().deriveFont(16.0F));
        changeoverButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        changeoverButton.setMaximumSize(new Dimension(800, 800));
        changeoverButton.setMinimumSize(new java.awt.Dimension(141, 141));
        changeoverButton.setName("welcSwitchPanel");
        changeoverButton.setOpaque(false);
        changeoverButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(changeoverButton, gridBagConstraints);

        loadTestButton.setIcon(new eg.sway.icons.welcome.LoadTestIcon(ICON_SIZE));
        loadTestButton.setText("Test obciążenia");
        loadTestButton.setFont(loadTestButton.getFont().deriveFont(16.0F));
        loadTestButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        loadTestButton.setMaximumSize(new Dimension(800, 800));
        loadTestButton.setMinimumSize(new java.awt.Dimension(141, 141));
        loadTestButton.setName("welcLoadTestPanel");
        loadTestButton.setOpaque(false);
        loadTestButton.setPreferredSize(new java.awt.Dimension(141, 141));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(loadTestButton, gridBagConstraints);
    }

    // Buttons
    private IconButton advancedButton;
    /**
     * Assigned in initComponents and used both as grid components and as keys of buttonsMap;
     * setControls hands the same references to Controls.
     */
    private IconButton calibrationButton;
    private IconButton changeoverButton;
    private IconButton gasButton;
    private IconButton loadTestButton;
    private IconButton mapButton;
    private IconButton obdButton;
    private IconButton osciloscopeButton;
    private IconButton petrolButton;
    private IconButton scanButton;
}
