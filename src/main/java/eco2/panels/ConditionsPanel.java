/*
 * Shows device condition flags as a vertical list of labels, one label per bit of four 16-bit
 * memory variables. The constructor builds every label, and bind must run after it: bind groups
 * the label fields into one bit-indexed array per variable, attaches a ConditionsListener to each
 * variable, and fires each listener once so the list matches the values already in memory. On
 * every change a listener shows each label whose bit is set and hides the others. The label for
 * bit 10 of the third variable is also gated by enableFastAdaptationCondition. That method and the
 * listener share the fastAdaptationCondition field, so whichever runs last gives the same result.
 */
package eco2.panels;

import eco2.InterfaceControls;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;
import eco2.controls.Controls;

import eg.plaf.subway.SwayLookAndFeel;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.sway.border.SwayBorders;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Conditions panel - displays current preds of device
 */
public class ConditionsPanel extends JPanel implements InterfaceCustomBind, InterfaceControls {

    /**
     * Main program reference stored by bind and used there to reach mp.mem.readings; it stays null
     * until bind is called.
     */
    private MainProgram mp;
    /**
     * Each array maps bit i of its variable to entry i, so conditions1Label[3] follows bit 3 of
     * conditions1. The arrays are built in bind and are null before it; a null entry means that
     * bit has no label.
     */
    private JLabel[] conditions1Label;
    private JLabel[] conditions2Label;
    private JLabel[] conditions3Label;
    private JLabel[] conditions4Label;
    /**
     * Last raw value of bit 10 of conditions3, saved before the enabled-flag gating so that
     * enableFastAdaptationCondition can recompute visibility without waiting for the next memory
     * change. It is false until the conditions3 listener first runs.
     */
    private boolean fastAdaptationCondition=false;

    /**
     * After this constructor every label is visible, because JLabel defaults to visible; the
     * labels only reflect the real flags once bind has fired the listeners.
     */
    public ConditionsPanel() {
        initComponents();
        // The viewport is a separate component inside the scroll pane, so it must also be made
        // non-opaque for the list to sit over the container's background. This can only happen
        // after initComponents has created scrollPane.
        scrollPane.getViewport().setOpaque(false);
    }

    /**
     * Bind with main program
     *
     * @param mp main program
     */
    @Override
    public void bind(MainProgram mp) {
        // store reference
        this.mp = mp;

        // arrays of condition labels
        conditions1Label = new JLabel[]{
                condition1Label0, condition1Label1, condition1Label2, condition1Label3, condition1Label4, condition1Label5, condition1Label6, condition1Label7,
                condition1Label8, condition1Label9, condition1Label10, condition1Label11, condition1Label12, condition1Label13, condition1Label14, condition1Label15};
        // Same mapping for conditions2: the position in the array, not the number in the field
        // name, decides which bit a label follows.
        conditions2Label = new JLabel[]{
                condition2Label0, condition2Label1, condition2Label2, condition2Label3, condition2Label4, condition2Label5, condition2Label6, condition2Label7,
                condition2Label8, condition2Label9, condition2Label10, condition2Label11, condition2Label12, condition2Label13, condition2Label14, condition2Label15};
        // Index 10 holds condition3Label10, which the listener recognises by identity to apply the
        // fast adaptation gating.
        conditions3Label = new JLabel[]{
                condition3Label0, condition3Label1, condition3Label2, condition3Label3, condition3Label4, condition3Label5, condition3Label6, condition3Label7,
                condition3Label8, condition3Label9, condition3Label10, condition3Label11, condition3Label12, condition3Label13, condition3Label14, condition3Label15};
        // This array has only 15 entries, so the listener's loop tests bits 0 to 14 of conditions4
        // and bit 15 never drives a label. Index 10 is null, so bit 10 is skipped by the
        // listener's null check.
        conditions4Label = new JLabel[]{
                condition4Label0, condition4Label1, condition4Label2, condition4Label3, condition4Label4, condition4Label5, condition4Label6, condition4Label7,
                condition4Label8, condition4Label9, null, condition4Label11, condition4Label12, condition4Label13, condition4Label14};

        // register listeners
        mp.mem.readings.conditions1.addChangeListener(new ConditionsListener(conditions1Label));
        // Each variable gets its own listener instance holding its own array. A change to one
        // variable therefore updates only that variable's labels, plus the shared
        // fastAdaptationCondition field in the case of conditions3.
        mp.mem.readings.conditions2.addChangeListener(new ConditionsListener(conditions2Label));
        // Only this listener's array contains condition3Label10, so only this listener ever writes
        // fastAdaptationCondition.
        mp.mem.readings.conditions3.addChangeListener(new ConditionsListener(conditions3Label));
        mp.mem.readings.conditions4.addChangeListener(new ConditionsListener(conditions4Label));

        // launch listeners for first time
        mp.mem.readings.conditions1.runChangeListeners(-1);
        // Each listener is fired once, with the argument -1, right after registration. This makes
        // the labels match the values already in memory instead of all staying visible until the
        // first change arrives.
        mp.mem.readings.conditions2.runChangeListeners(-1);
        mp.mem.readings.conditions3.runChangeListeners(-1);
        mp.mem.readings.conditions4.runChangeListeners(-1);
    }

    /**
     * Set controls
     *
     * @param ctrl main controls
     */
    @Override
    public void setControls(Controls ctrl) {
        // store reference
        ctrl.misc.conditionsPanel = this;
    }

    /**
     * Conditions listener
     */
    private class ConditionsListener implements VmListenerChange {

        /**
         * The same array object the panel built in bind, held by reference rather than copied. Its
         * length sets how many low bits are examined.
         */
        private JLabel[] labels;

        /**
         * This class works only with 16-bit variables
         *
         * @param labels labels, one per bit (null entries are skipped)
         */
        ConditionsListener(JLabel[] labels) {
            // The loop in changeListener runs to labels.length, so it examines 16 bits for the
            // first three variables and 15 for conditions4. Shift binds tighter than &, so the
            // test is value & (1 << condition). For example, value 0x0012 has bits 1 and 4 set, so
            // labels[1] and labels[4] become visible and every other non-null label is hidden.
            this.labels = labels;
        }

        /**
         * Distributes the bits of the value into the label controls (0/1)
         *
         * @param vb VB
         */
        @Override
        public void changeListener(VmVariable vb) {
            // get value from mem
            int value = vb.getInt();

            // set visibility of every condition label on each change
            for (int condition = 0; condition < labels.length; condition++)
                if (labels[condition] != null) {
                    // set condition visible label
                    boolean visible = (value & 1 << condition) != 0;
                    // gather fast adaptation condition
                    if (condition == 10 && labels[condition] == condition3Label10) {
                        // Inside this branch the raw bit is stored before any gating, so a later
                        // call to enableFastAdaptationCondition(true) can reveal a bit that
                        // arrived while the label was disabled.
                        fastAdaptationCondition=visible;
                        // The label's enabled flag acts as a second switch. It is false from
                        // initComponents and set by enableFastAdaptationCondition. With the bit
                        // set but the label disabled, the label stays hidden; with the bit clear,
                        // it is hidden regardless of the flag.
                        visible=labels[condition].isEnabled() && visible;
                    }

                    // set visibility
                    labels[condition].setVisible(visible);
                }
        }
    }

    /**
     * Enable fast adaptation condition
     * @param enable enabled?
     */
    public void enableFastAdaptationCondition(boolean enable) {
        // set enabled
        condition3Label10.setEnabled(enable);
        // update final visible
        boolean visible=enable && fastAdaptationCondition;
        // This mirrors the gating in changeListener using the stored bit, so both paths agree
        // whichever comes last. For example, if the bit is set while the label is disabled, the
        // label is hidden; a later enable true shows it with no new memory change, and enable
        // false hides it again.
        condition3Label10.setVisible(visible);
    }

    /**
     * Creates every label and adds them to conditionListPanel in display order. That order is
     * grouped by style (bold red, orange, blue, bold default color, plain, green), not by variable
     * or bit. Text, color and font are fixed here; afterwards only visibility, plus the enabled
     * flag of condition3Label10, changes.
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        conditionListPanel = new JPanel();
        condition4Label11 = new JLabel();
        condition1Label12 = new JLabel();
        condition3Label11 = new JLabel();
        condition4Label9 = new JLabel();
        condition4Label0 = new JLabel();
        condition1Label13 = new JLabel();
        condition1Label11 = new JLabel();
        condition1Label3 = new JLabel();
        condition3Label7 = new JLabel();
        condition3Label8 = new JLabel();
        condition3Label13 = new JLabel();
        condition1Label1 = new JLabel();
        condition1Label4 = new JLabel();
        condition1Label5 = new JLabel();
        condition1Label6 = new JLabel();
        condition1Label7 = new JLabel();
        condition1Label8 = new JLabel();
        condition4Label12 = new JLabel();
        condition1Label9 = new JLabel();
        condition1Label10 = new JLabel();
        condition2Label0 = new JLabel();
        condition2Label1 = new JLabel();
        condition2Label9 = new JLabel();
        condition2Label13 = new JLabel();
        condition2Label14 = new JLabel();
        condition2Label15 = new JLabel();
        condition3Label0 = new JLabel();
        condition3Label1 = new JLabel();
        condition4Label1 = new JLabel();
        condition4Label2 = new JLabel();
        condition4Label3 = new JLabel();
        condition4Label4 = new JLabel();
        condition4Label5 = new JLabel();
        condition4Label6 = new JLabel();
        condition4Label7 = new JLabel();
        condition3Label9 = new JLabel();
        condition1Label0 = new JLabel();
        condition1Label2 = new JLabel();
        condition2Label5 = new JLabel();
        condition4Label14 = new JLabel();
        condition3Label4 = new JLabel();
        condition3Label15 = new JLabel();
        condition1Label14 = new JLabel();
        condition2Label10 = new JLabel();
        condition1Label15 = new JLabel();
        condition2Label11 = new JLabel();
        condition3Label14 = new JLabel();
        condition2Label2 = new JLabel();
        condition2Label3 = new JLabel();
        condition2Label4 = new JLabel();
        condition2Label6 = new JLabel();
        condition3Label2 = new JLabel();
        condition3Label3 = new JLabel();
        condition3Label12 = new JLabel();
        condition4Label8 = new JLabel();
        condition4Label13 = new JLabel();
        condition2Label7 = new JLabel();
        condition2Label8 = new JLabel();
        condition2Label12 = new JLabel();
        condition3Label5 = new JLabel();
        condition3Label6 = new JLabel();
        condition3Label10 = new JLabel();

        // The panel is non-opaque, so its own background is not painted and the container behind
        // it shows through around the bordered list.
        setBorder(SwayBorders.getTruncatedBorder());
        setOpaque(false);
        // BorderLayout with the scroll pane added at CENTER makes the scroll pane take the whole
        // panel area inside the border.
        setLayout(new java.awt.BorderLayout());

        // Because the scroll pane is then set non-opaque, this background color is not painted by
        // the scroll pane itself.
        scrollPane.setBackground(SwayLookAndFeel.getPrimaryContainer());
        scrollPane.setOpaque(false);

        // The inner list panel is also non-opaque, so the panel, the viewport and the scroll pane
        // are all transparent down to the container.
        conditionListPanel.setOpaque(false);
        // PAGE_AXIS stacks the labels top to bottom in add order. BoxLayout gives hidden
        // components no space, so only the active conditions appear, and they close up without
        // gaps.
        conditionListPanel.setLayout(new javax.swing.BoxLayout(conditionListPanel, javax.swing.BoxLayout.PAGE_AXIS));

        // OR-ing BOLD into the current style keeps any existing style bits and adds bold. The same
        // pattern is used for every bold label below.
        condition4Label11.setFont(condition4Label11.getFont().deriveFont(condition4Label11.getFont().getStyle() | java.awt.Font.BOLD));
        condition4Label11.setText("BETA firmware");
        condition4Label11.setName("condition4Label11"); // NOI18N
        conditionListPanel.add(condition4Label11);

        // The bold red labels occupy the top of the list, ahead of every other group.
        condition1Label12.setFont(condition1Label12.getFont().deriveFont(condition1Label12.getFont().getStyle() | java.awt.Font.BOLD));
        condition1Label12.setForeground(new java.awt.Color(255, 0, 0));
        condition1Label12.setText("ECU IS LOCK !!!");
        condition1Label12.setName("condition1Label12"); // NOI18N
        conditionListPanel.add(condition1Label12);

        condition3Label11.setFont(condition3Label11.getFont().deriveFont(condition3Label11.getFont().getStyle() | java.awt.Font.BOLD));
        condition3Label11.setForeground(new java.awt.Color(255, 0, 0));
        condition3Label11.setText("LOCKED - develop firmware");
        condition3Label11.setName("condition3Label11"); // NOI18N
        conditionListPanel.add(condition3Label11);

        condition4Label9.setFont(condition4Label9.getFont().deriveFont(condition4Label9.getFont().getStyle() | java.awt.Font.BOLD));
        condition4Label9.setForeground(new java.awt.Color(255, 0, 0));
        condition4Label9.setText("Memory checksum error");
        condition4Label9.setName("condition4Label9"); // NOI18N
        conditionListPanel.add(condition4Label9);

        condition4Label0.setFont(condition4Label0.getFont().deriveFont(condition4Label0.getFont().getStyle() | java.awt.Font.BOLD));
        condition4Label0.setForeground(new java.awt.Color(255, 0, 0));
        condition4Label0.setText("Errors memory full");
        condition4Label0.setName("condition4Label0"); // NOI18N
        conditionListPanel.add(condition4Label0);

        condition1Label13.setFont(condition1Label13.getFont().deriveFont(condition1Label13.getFont().getStyle() | java.awt.Font.BOLD));
        condition1Label13.setForeground(new java.awt.Color(255, 0, 0));
        condition1Label13.setText("Sotored errors exist");
        condition1Label13.setName("condition1Label13"); // NOI18N
        conditionListPanel.add(condition1Label13);

        condition1Label11.setFont(condition1Label11.getFont().deriveFont(condition1Label11.getFont().getStyle() | java.awt.Font.BOLD));
        condition1Label11.setForeground(new java.awt.Color(255, 0, 0));
        condition1Label11.setText("Permanent gas mode");
        condition1Label11.setName("condition1Label11"); // NOI18N
        conditionListPanel.add(condition1Label11);

        condition1Label3.setFont(condition1Label3.getFont().deriveFont(condition1Label3.getFont().getStyle() | java.awt.Font.BOLD));
        condition1Label3.setForeground(new java.awt.Color(255, 0, 0));
        condition1Label3.setText("Reducer temperature too high");
        condition1Label3.setName("condition1Label3"); // NOI18N
        conditionListPanel.add(condition1Label3);

        condition3Label7.setFont(condition3Label7.getFont().deriveFont(condition3Label7.getFont().getStyle() | java.awt.Font.BOLD));
        condition3Label7.setForeground(new java.awt.Color(255, 0, 0));
        condition3Label7.setText("Supply voltage too low");
        condition3Label7.setName("condition3Label7"); // NOI18N
        conditionListPanel.add(condition3Label7);

        condition3Label8.setFont(condition3Label8.getFont().deriveFont(condition3Label8.getFont().getStyle() | java.awt.Font.BOLD));
        condition3Label8.setForeground(new java.awt.Color(255, 0, 0));
        condition3Label8.setText("Supply volateg too high");
        condition3Label8.setName("condition3Label8"); // NOI18N
        conditionListPanel.add(condition3Label8);

        condition3Label13.setFont(condition3Label13.getFont().deriveFont(condition3Label13.getFont().getStyle() | java.awt.Font.BOLD));
        condition3Label13.setForeground(new java.awt.Color(255, 0, 0));
        condition3Label13.setText("Service required");
        condition3Label13.setName("condition3Label13"); // NOI18N
        conditionListPanel.add(condition3Label13);

        // Labels in the non-bold orange-toned color (216, 125, 28) follow the bold red group.
        condition1Label1.setForeground(new java.awt.Color(216, 125, 28));
        condition1Label1.setText("Gas temperature too high");
        condition1Label1.setName("condition1Label1"); // NOI18N
        conditionListPanel.add(condition1Label1);

        condition1Label4.setForeground(new java.awt.Color(216, 125, 28));
        condition1Label4.setText("RPM level below minimum");
        condition1Label4.setName("condition1Label4"); // NOI18N
        conditionListPanel.add(condition1Label4);

        condition1Label5.setForeground(new java.awt.Color(216, 125, 28));
        condition1Label5.setText("RPM level above maximum");
        condition1Label5.setName("condition1Label5"); // NOI18N
        conditionListPanel.add(condition1Label5);

        condition1Label6.setForeground(new java.awt.Color(216, 125, 28));
        condition1Label6.setText("No signal RPM");
        condition1Label6.setName("condition1Label6"); // NOI18N
        conditionListPanel.add(condition1Label6);

        condition1Label7.setForeground(new java.awt.Color(216, 125, 28));
        condition1Label7.setText("Petrol injection time too low");
        condition1Label7.setName("condition1Label7"); // NOI18N
        conditionListPanel.add(condition1Label7);

        condition1Label8.setForeground(new java.awt.Color(216, 125, 28));
        condition1Label8.setText("Petrol injection time too high");
        condition1Label8.setName("condition1Label8"); // NOI18N
        conditionListPanel.add(condition1Label8);

        // A conditions4 label sits among conditions1 labels here, because a label's display
        // position is independent of which variable and bit drive it.
        condition4Label12.setForeground(new java.awt.Color(216, 125, 28));
        condition4Label12.setText("Engine load too high");
        condition4Label12.setName("condition4Label12"); // NOI18N
        conditionListPanel.add(condition4Label12);

        condition1Label9.setForeground(new java.awt.Color(216, 125, 28));
        condition1Label9.setText("Gas pressure too low");
        condition1Label9.setName("condition1Label9"); // NOI18N
        conditionListPanel.add(condition1Label9);

        condition1Label10.setForeground(new java.awt.Color(216, 125, 28));
        condition1Label10.setText("Gas pressure too high");
        condition1Label10.setName("condition1Label10"); // NOI18N
        conditionListPanel.add(condition1Label10);

        condition2Label0.setForeground(new java.awt.Color(216, 125, 28));
        condition2Label0.setText("Short petrol pulses");
        condition2Label0.setName("condition2Label0"); // NOI18N
        conditionListPanel.add(condition2Label0);

        condition2Label1.setForeground(new java.awt.Color(216, 125, 28));
        condition2Label1.setText("Petrol full opening");
        condition2Label1.setName("condition2Label1"); // NOI18N
        conditionListPanel.add(condition2Label1);

        condition2Label9.setForeground(new java.awt.Color(216, 125, 28));
        condition2Label9.setText("Gas pressure is above cut-off pressure");
        condition2Label9.setName("condition2Label9"); // NOI18N
        conditionListPanel.add(condition2Label9);

        condition2Label13.setForeground(new java.awt.Color(216, 125, 28));
        condition2Label13.setText("Low temperature to autocalibration");
        condition2Label13.setName("condition2Label13"); // NOI18N
        conditionListPanel.add(condition2Label13);

        condition2Label14.setForeground(new java.awt.Color(216, 125, 28));
        condition2Label14.setText("Low temperature to autodetection");
        condition2Label14.setName("condition2Label14"); // NOI18N
        conditionListPanel.add(condition2Label14);

        condition2Label15.setForeground(new java.awt.Color(216, 125, 28));
        condition2Label15.setText("Low temperature to collect map");
        condition2Label15.setName("condition2Label15"); // NOI18N
        conditionListPanel.add(condition2Label15);

        condition3Label0.setForeground(new java.awt.Color(216, 125, 28));
        condition3Label0.setText("Low temperature Hot engine");
        condition3Label0.setName("condition3Label0"); // NOI18N
        conditionListPanel.add(condition3Label0);

        condition3Label1.setForeground(new java.awt.Color(216, 125, 28));
        condition3Label1.setText("Cut off");
        condition3Label1.setName("condition3Label1"); // NOI18N
        conditionListPanel.add(condition3Label1);

        condition4Label1.setForeground(new java.awt.Color(216, 125, 28));
        condition4Label1.setText("Reducer temperature sensor problem");
        condition4Label1.setName("condition4Label1"); // NOI18N
        conditionListPanel.add(condition4Label1);

        condition4Label2.setForeground(new java.awt.Color(216, 125, 28));
        condition4Label2.setText("Gas temperature sensor problem");
        condition4Label2.setName("condition4Label2"); // NOI18N
        conditionListPanel.add(condition4Label2);

        condition4Label3.setForeground(new java.awt.Color(216, 125, 28));
        condition4Label3.setText("Gas pressure sensor problem");
        condition4Label3.setName("condition4Label3"); // NOI18N
        conditionListPanel.add(condition4Label3);

        condition4Label4.setForeground(new java.awt.Color(216, 125, 28));
        condition4Label4.setText("Map pressure sensor problem");
        condition4Label4.setName("condition4Label4"); // NOI18N
        conditionListPanel.add(condition4Label4);

        condition4Label5.setForeground(new java.awt.Color(216, 125, 28));
        condition4Label5.setText("Supply voltage problem");
        condition4Label5.setName("condition4Label5"); // NOI18N
        conditionListPanel.add(condition4Label5);

        condition4Label6.setForeground(new java.awt.Color(216, 125, 28));
        condition4Label6.setText("Injectors problem");
        condition4Label6.setName("condition4Label6"); // NOI18N
        conditionListPanel.add(condition4Label6);

        condition4Label7.setForeground(new java.awt.Color(216, 125, 28));
        condition4Label7.setText("TAP communication problem");
        condition4Label7.setName("condition4Label7"); // NOI18N
        conditionListPanel.add(condition4Label7);

        condition3Label9.setForeground(new java.awt.Color(216, 125, 28));
        condition3Label9.setText("RPM out of range to collect map");
        condition3Label9.setName("condition3Label9"); // NOI18N
        conditionListPanel.add(condition3Label9);

        // Blue labels (0, 0, 255) in the default font form the next group.
        condition1Label0.setForeground(new java.awt.Color(0, 0, 255));
        condition1Label0.setText("Gas temperature too low");
        condition1Label0.setName("condition1Label0"); // NOI18N
        conditionListPanel.add(condition1Label0);

        condition1Label2.setForeground(new java.awt.Color(0, 0, 255));
        condition1Label2.setText("Reducer temperature too low");
        condition1Label2.setName("condition1Label2"); // NOI18N
        conditionListPanel.add(condition1Label2);

        condition2Label5.setForeground(new java.awt.Color(0, 0, 255));
        condition2Label5.setText("Waiting for rpm");
        condition2Label5.setName("condition2Label5"); // NOI18N
        conditionListPanel.add(condition2Label5);

        condition4Label14.setForeground(new java.awt.Color(0, 0, 255));
        condition4Label14.setText("Completing petrol map");
        condition4Label14.setName("condition4Label14"); // NOI18N
        conditionListPanel.add(condition4Label14);

        // These bold labels set no foreground, so they use the look-and-feel's default label
        // color.
        condition3Label4.setFont(condition3Label4.getFont().deriveFont(condition3Label4.getFont().getStyle() | java.awt.Font.BOLD));
        condition3Label4.setText("DEMO MODE");
        condition3Label4.setName("condition3Label4"); // NOI18N
        conditionListPanel.add(condition3Label4);

        condition3Label15.setFont(condition3Label15.getFont().deriveFont(condition3Label15.getFont().getStyle() | java.awt.Font.BOLD));
        condition3Label15.setText("Pending errors exist");
        condition3Label15.setName("condition3Label15"); // NOI18N
        conditionListPanel.add(condition3Label15);

        // Plain labels with the default font and color, whose visibility still follows their bits
        // like all others.
        condition1Label14.setText("Petrol map is empty");
        condition1Label14.setName("condition1Label14"); // NOI18N
        conditionListPanel.add(condition1Label14);

        condition2Label10.setText("Petrol map not full");
        condition2Label10.setName("condition2Label10"); // NOI18N
        conditionListPanel.add(condition2Label10);

        condition1Label15.setText("Gas map is empty");
        condition1Label15.setName("condition1Label15"); // NOI18N
        conditionListPanel.add(condition1Label15);

        condition2Label11.setText("Gas map not full");
        condition2Label11.setName("condition2Label11"); // NOI18N
        conditionListPanel.add(condition2Label11);

        condition3Label14.setText("Enrchiment / Leaning");
        condition3Label14.setName("condition3Label14"); // NOI18N
        conditionListPanel.add(condition3Label14);

        condition2Label2.setText("Mazda mode");
        condition2Label2.setName("condition2Label2"); // NOI18N
        conditionListPanel.add(condition2Label2);

        condition2Label3.setText("First enrichment");
        condition2Label3.setName("condition2Label3"); // NOI18N
        conditionListPanel.add(condition2Label3);

        condition2Label4.setText("Emergency leaning");
        condition2Label4.setName("condition2Label4"); // NOI18N
        conditionListPanel.add(condition2Label4);

        condition2Label6.setText("Injectors warming up");
        condition2Label6.setName("condition2Label6"); // NOI18N
        conditionListPanel.add(condition2Label6);

        condition3Label2.setText("Cut off leaning");
        condition3Label2.setName("condition3Label2"); // NOI18N
        conditionListPanel.add(condition3Label2);

        condition3Label3.setText("Hot start leaning");
        condition3Label3.setName("condition3Label3"); // NOI18N
        conditionListPanel.add(condition3Label3);

        condition3Label12.setText("Low temperature warming");
        condition3Label12.setName("condition3Label12"); // NOI18N
        conditionListPanel.add(condition3Label12);

        condition4Label8.setText("Petrol extra injection");
        condition4Label8.setName("condition4Label8"); // NOI18N
        conditionListPanel.add(condition4Label8);

        condition4Label13.setText("Solenoid valves open");
        condition4Label13.setName("condition4Label13"); // NOI18N
        conditionListPanel.add(condition4Label13);

        // The green group (56, 148, 16) closes the list.
        condition2Label7.setForeground(new java.awt.Color(56, 148, 16));
        condition2Label7.setText("Autocalibration");
        condition2Label7.setName("condition2Label7"); // NOI18N
        conditionListPanel.add(condition2Label7);

        condition2Label8.setForeground(new java.awt.Color(56, 148, 16));
        condition2Label8.setText("Autodetection");
        condition2Label8.setName("condition2Label8"); // NOI18N
        conditionListPanel.add(condition2Label8);

        condition2Label12.setForeground(new java.awt.Color(56, 148, 16));
        condition2Label12.setText("Scanning");
        condition2Label12.setName("condition2Label12"); // NOI18N
        conditionListPanel.add(condition2Label12);

        condition3Label5.setForeground(new java.awt.Color(56, 148, 16));
        condition3Label5.setText("Multiplier calculation");
        condition3Label5.setName("condition3Label5"); // NOI18N
        conditionListPanel.add(condition3Label5);

        condition3Label6.setForeground(new java.awt.Color(56, 148, 16));
        condition3Label6.setText("Buzzer");
        condition3Label6.setName("condition3Label6"); // NOI18N
        conditionListPanel.add(condition3Label6);

        // The fast adaptation label is added last and is the only label whose visibility depends
        // on both its bit and its enabled flag.
        condition3Label10.setForeground(new java.awt.Color(56, 148, 16));
        condition3Label10.setText("Fast adaptation");
        // It starts disabled, so changeListener keeps it hidden even when bit 10 of conditions3 is
        // set, until enableFastAdaptationCondition(true) is called.
        condition3Label10.setEnabled(false);
        condition3Label10.setName("condition3Label10"); // NOI18N
        conditionListPanel.add(condition3Label10);

        // The inner panel becomes the scroll pane's view, so a long list of visible conditions
        // scrolls instead of being clipped.
        scrollPane.setViewportView(conditionListPanel);

        add(scrollPane, java.awt.BorderLayout.CENTER);
    }

    /**
     * These component fields are assigned in initComponents. The arrays built in bind hold these
     * same label objects, so a label assigned to a field afterwards would not be driven by the
     * listeners.
     */
    public JScrollPane scrollPane;
    /**
     * Holds every condition label in display order and is the scroll pane's view.
     */
    public JPanel conditionListPanel;
    /**
     * Its display position is first in the list, but it follows bit 11 of conditions4 through
     * index 11 of conditions4Label.
     */
    public JLabel condition4Label11;
    public JLabel condition1Label12;
    public JLabel condition3Label11;
    public JLabel condition4Label9;
    public JLabel condition4Label0;
    public JLabel condition1Label13;
    public JLabel condition1Label11;
    public JLabel condition1Label3;
    public JLabel condition3Label7;
    public JLabel condition3Label8;
    public JLabel condition3Label13;
    public JLabel condition1Label1;
    public JLabel condition1Label4;
    public JLabel condition1Label5;
    public JLabel condition1Label6;
    public JLabel condition1Label7;
    public JLabel condition1Label8;
    public JLabel condition4Label12;
    public JLabel condition1Label9;
    public JLabel condition1Label10;
    public JLabel condition2Label0;
    public JLabel condition2Label1;
    public JLabel condition2Label9;
    public JLabel condition2Label13;
    public JLabel condition2Label14;
    public JLabel condition2Label15;
    public JLabel condition3Label0;
    public JLabel condition3Label1;
    public JLabel condition4Label1;
    public JLabel condition4Label2;
    public JLabel condition4Label3;
    public JLabel condition4Label4;
    public JLabel condition4Label5;
    public JLabel condition4Label6;
    public JLabel condition4Label7;
    public JLabel condition3Label9;
    public JLabel condition1Label0;
    public JLabel condition1Label2;
    public JLabel condition2Label5;
    public JLabel condition4Label14;
    public JLabel condition3Label4;
    public JLabel condition3Label15;
    public JLabel condition1Label14;
    public JLabel condition2Label10;
    public JLabel condition1Label15;
    public JLabel condition2Label11;
    public JLabel condition3Label14;
    public JLabel condition2Label2;
    public JLabel condition2Label3;
    public JLabel condition2Label4;
    public JLabel condition2Label6;
    public JLabel condition3Label2;
    public JLabel condition3Label3;
    public JLabel condition3Label12;
    public JLabel condition4Label8;
    public JLabel condition4Label13;
    public JLabel condition2Label7;
    public JLabel condition2Label8;
    public JLabel condition2Label12;
    public JLabel condition3Label5;
    public JLabel condition3Label6;
    /**
     * Referenced three ways: by position in conditions3Label, by identity in the listener's fast
     * adaptation check, and directly by enableFastAdaptationCondition.
     */
    public JLabel condition3Label10;

}
