/*
 * Hosts a JavaFX scene inside a Swing JFrame and starts it up in two stages. The constructor
 * creates the JFXPanel and queues an FX-thread task that builds the toolbar, tutorial pane and
 * main pane, loads a pin layout file, collects every reachable node into objectList and applies
 * the stylesheet. bind(), called once the main program exists, registers the frame box for
 * language reloads, handles window closing, swaps layouts when the controller version changes, and
 * queues a second FX task that sets the title, binds each collected FxInterfaceCustomBind object
 * and offers the tutorial. Because Platform.runLater runs tasks in the order they were queued, the
 * constructor's task always finishes before bind's tasks use objectList and mainPanel.
 */
package fx.main;

import eco2.Arguments;
import eco2.Const;
import eco2.InterfaceCustomBind;
import eco2.MainProgram;

import eg.common.ActionDelayListener;
import eg.common.debug.Debug;
import eg.protocol.VmVariable;

import fx.bind.MainPane;
import fx.bind.ToolbarCmp;
import fx.bind.TutorialPane;
import fx.common.FxVmListenerChange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main frame class of FX application. It intializes a containter for fx
 * components.
 */
public class FxMainFrame extends JFrame implements InterfaceCustomBind {

    /**
     * Time stamp when main form was created. Needed to measure time of creating
     * whole main panel.
     */
    private long startTimeStamp = System.currentTimeMillis();

    /**
     * Panel created as a container for FX components in swing frame.
     */
    private JFXPanel fxInSwingContainer;

    /**
     * Frame box created as a main panel for FX in fxInSwingContainter.
     */
    private VBox frameBox;

    /**
     * Program start arguments.
     */
    public Arguments args;

    /**
     * Package where fx form was declared.
     */
    public String fxPackage;

    /**
     * Reference to main program object, created in bind method.
     */
    public MainProgram mp;

    /**
     * List of all FX objects in main frame.
     */
    public ArrayList<Object> objectList;

    /**
     * FX language object. It is a special utility to change language of FX.
     */
    public FxLanguage langFx;

    /**
     * Toolbar at the top of main form.
     */
    public ToolbarCmp toolBar;

    /**
     * Main pane of Fx main frame.
     */
    public MainPane mainPanel;

    /**
     * Panel with "soft tutorial".
     */
    public TutorialPane tutorialPane;

    /**
     * FX scene object containing all components in JFXPanel.
     */
    public Scene scene;

    /**
     * All FX fields (frameBox, toolBar, mainPanel, objectList, scene) stay null until the queued
     * FX task runs, so nothing may read them straight after construction.
     */
    public FxMainFrame(Arguments pArgs, String pFxPackage) {
        args = pArgs;
        fxPackage = pFxPackage;
        // - korzystaj z systemowego wyglądu
        try {
            // If the system look and feel can't be set, the exception is swallowed and Swing's
            // default look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        //---------------------------------
        fxInSwingContainer = new JFXPanel();
        // JavaFX's node classes are set up here first: set up at once by pack() below and by the
        // FX thread building the frame, they wait on each other for ever
        new VBox();
        // pack() below runs before the scene exists, so this preferred size alone gives the frame
        // its first size.
        fxInSwingContainer.setPreferredSize(new Dimension(900, 600));
        add(fxInSwingContainer, BorderLayout.CENTER);
        // JavaFX nodes must be built on the FX application thread, which the JFXPanel created
        // above has already started.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                //ladowanie fontow ubuntu
                Font.loadFont("./fonts/UBUNTU-R.TTF", 10);
                Font.loadFont("./fonts/UBUNTU-RI.TTF", 10);
                Font.loadFont("./fonts/UBUNTU-B.TTF", 10);
                Font.loadFont("./fonts/UBUNTU-BI.TTF", 10);
                //-----------------------------------------
                frameBox = new VBox();
                //Top panel
                toolBar = new ToolbarCmp(this.getClass().getResource("/fxml/toolbarCmp.fxml"));
                //Tutorial panel
                tutorialPane = new TutorialPane(FxMainFrame.this);
                // The tutorial starts off; it is only turned on when the user accepts the question
                // shown from bind().
                tutorialPane.setRunning(false);
                URL mainPanelUrl = getClass().getResource("/fxml/mainPane.fxml");
                // A layout given by args.fxmlFile replaces the packaged one; a malformed path is
                // ignored and the packaged URL is kept.
                try
                {
                    if(args.fxmlFile != null)
                        mainPanelUrl = new File(args.fxmlFile).toURI().toURL();
                }catch(Exception e){}
                mainPanel = new MainPane(mainPanelUrl);
                try {
                    // getName strips the directory, so fileName becomes "pin24.xml", the same name
                    // the version listener in bind() uses.
                    String fileName = new File("/layouts/pin24.xml").getName();
                    InputStream inputStream = getClass().getResourceAsStream("/layouts/pin24.xml");
                    // The packaged stream is closed before it is swapped for the file given in
                    // args.xmlFile; if that file can't be opened, the exception reaches the catch
                    // below.
                    if(args.xmlFile != null)
                    {
                        inputStream.close();
                        inputStream = new FileInputStream(new File(args.xmlFile));
                        fileName = new File(args.xmlFile).getName();
                    }
                    mainPanel.loadPositionFile(fileName, inputStream);
                } catch (Exception e) {
                    // Any failure to load the position file is only printed, and start-up carries
                    // on.
                    e.printStackTrace();
                }
                // Children of the VBox stack top to bottom in this order: toolbar, tutorial pane,
                // then the main pane.
                frameBox.getChildren().add(toolBar);
                frameBox.getChildren().add(tutorialPane);
                //Center panel
                frameBox.getChildren().add(mainPanel.getMainPane());
                //Lista obiektów FX
                objectList = new ArrayList<Object>();
                // The list is built only once, here, so nodes added to the scene later are never
                // bound by bind().
                addObjectsToList(objectList, frameBox);
                //---------------
                scene = new Scene(frameBox);
                // - CSS
                String cssFileName = getClass().getResource("/styles/stylesheet.css").toString();
                try
                {
                    // A custom stylesheet only replaces the packaged one when debug mode is on and
                    // a CSS file was given; a bad path keeps the packaged sheet.
                    if(args.debugMode && args.cssFile != null)
                    {
                        cssFileName = new File(args.cssFile).toURI().toURL().toString();
                    }
                } catch(Exception e){}
                scene.getStylesheets().add(cssFileName);
                //------
                fxInSwingContainer.setScene(scene);
            }
        });
        // pack() runs on the calling thread while the FX task may still be building the scene.
        pack();
    }

    /**
     * The method is called after initialization of the mainProgram object and
     * intiatiation of components in the form.
     * Method initialize main form object. There is called many Fx methods.
     * @param pMp Reference to the mainProgram object.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public void bind(MainProgram pMp) {
        //Zapisz referencje do mainProgram:
        mp = pMp;
        //Czekaj z zamykaniem programu:
        mp.startEndCounter++;
        //--------------------------
        //inicjalizacja obiektów fx
        langFx = new FxLanguage(mp.lang);
        // frameBox is created in a task queued in the constructor; registering it from a task
        // queued after that one finds it built.
        Platform.runLater(() -> langFx.addComponent(frameBox));
        mp.uuStat.addReportVisibleTime(38, mp.ctrl.dialog.main, this);
        // Closing the window goes through the exit menu button when one exists; otherwise it
        // closes statistics, disconnects if connected, disposes the main dialog and shuts down
        // both JavaFX and the JVM.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (mp.ctrl.button.menuExit != null) {
                    mp.ctrl.button.menuExit.doClick();
                } else {
                    mp.uuStat.onClose();
                    if (mp.connectManager.getConnectState()) {
                        mp.connectManager.disconnect();
                    }
                    mp.ctrl.dialog.main.dispose();
                    Platform.exit();
                    System.exit(0);
                }
            }
        });
        //Ustaw układ panelu głównego wg wersji sterownika
        if (args.xmlFile == null) {
            // The version listener is only registered when no layout file was given on the command
            // line, so an explicit layout is never replaced.
            mp.mem.config.ecuVersion.addChangeListener(new FxVmListenerChange() {
                @Override
                public void fxChangeListener(VmVariable pVar) {
                    String fileName = "pin24.xml";
                    // Only the top four bits of the 16-bit value pick the layout, e.g. 0x3004 &
                    // 0xf000 = 0x3000 gives pin24.xml; 0x0000 and 0x2000 both map to pin32.xml,
                    // 0x1000 and 0x5000 to pin48dynamic.xml, and 0x7000 to 0xF000 keep the default
                    // pin24.xml.
                    int val = pVar.getInt() & 0xf000;
                    if (val == 0x2000) {
                        fileName = "pin32.xml";
                    } else if (val == 0x0000) {
                        fileName = "pin32.xml";
                    } else if (val == 0x1000) {
                        fileName = "pin48dynamic.xml";
                    } else if (val == 0x3000) {
                        fileName = "pin24.xml";
                    } else if (val == 0x6000) {
                        fileName = "pin32basico.xml";
                    } else if (val == 0x4000) {
                        fileName = "pin48.xml";
                    } else if (val == 0x5000) {
                        fileName = "pin48dynamic.xml";
                    }
                    try {
                        // If the chosen layout fails to load, pin24.xml is tried instead; a
                        // failure of that second attempt is ignored.
                        mainPanel.loadPositionFile(fileName, getClass().getResourceAsStream("/layouts/" + fileName));
                    } catch (Exception e) {
                        try {
                            fileName = "pin24.xml";
                            mainPanel.loadPositionFile(fileName, getClass().getResourceAsStream("/layouts/" + fileName));
                        } catch (Exception e1) {
                        }
                    }
                }
            });
        }
        //--------
        mp.endFaceListeners.add(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Setting the version to 0x3004 gives the top bits 0x3000, which the listener
                // above maps to pin24.xml.
                mp.mem.config.ecuVersion.setInt(0x3004, true);
            }
        });
        //-------
        Platform.runLater(new Runnable() {
            // Queued after the constructor's task, so objectList, mainPanel and tutorialPane
            // already exist here; the startEndCounter taken at the start of bind() is released at
            // the end of this task.
            @Override
            public void run() {
                //Ustawienie ikony i tytułu okna:
                setIconImage((new ImageIcon(getClass().getResource(mp.softConst.ICON_FILE))).getImage());
                String title = mp.softConst.PROG_NAME_FULL + " ver " + Const.PROG_VER;
                if (mp.args.developMode) {
                    title += " Software under construction. Do not distribute!";
                }
                setTitle(title);
                //Activate resize            
                mainPanel.zooming(0.000001);
                //Call on FX object bind method
                for (int index = 0; index < objectList.size(); index++) {
                    Object item = objectList.get(index);
                    if(FxInterfaceCustomBind.class.isInstance(item))
                    {
                        ((FxInterfaceCustomBind)item).bind(FxMainFrame.this);
                    }
                }
                //
                // - onScreenTutorial
                SwingUtilities.invokeLater(new Runnable() {
                    // The confirmation dialog is Swing UI, so it is handed to the Swing event
                    // thread, not shown from the FX thread.
                    @Override
                    public void run() {
                        // The tutorial question is offered only while the "fxDontShowTutorial"
                        // setting is "0".
                        if (mp.configSettings.getValue("fxDontShowTutorial").equals("0")) {
                            //Odpal ekran startowy tutorial
                            new ActionDelayListener(2000, new ActionListener() {
                                private JCheckBox dontShowAgain = new JCheckBox(mp.lang.getValue("startDontShowAgainCheckBox.text", "Don't show again."));

                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    dontShowAgain.addActionListener(new ActionListener() {
                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            // Each toggle of the checkbox saves the setting at
                                            // once: "1" when ticked, "0" when cleared.
                                            if (dontShowAgain.isSelected()) {
                                                mp.configSettings.setValue("fxDontShowTutorial", "1");
                                            } else {
                                                mp.configSettings.setValue("fxDontShowTutorial", "0");
                                            }
                                            mp.configSettings.save();
                                        }
                                    });
                                    Object[] msgContent = {mp.lang.getValue("fx.tutorialTurnOnQuestion.text", "Do you want to activate the program tutorial?"), mp.lang.getValue("fx.tutorial5min.text", "It takes only 5 minutes to learn how to use it."), dontShowAgain};
                                    // The question is skipped if the tutorial is already running;
                                    // accepting it switches the pane on back on the FX thread
                                    // because tutorialPane is an FX node.
                                    if (!tutorialPane.isRunning()) {
                                        if (JOptionPane.showConfirmDialog(mp.ctrl.dialog.main, msgContent, mp.softConst.PROG_NAME_SHORT, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                                            Platform.runLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tutorialPane.setRunning(true);
                                                }
                                            });

                                        }
                                    }
                                }
                            }).performLater();
                        }
                    }
                });
                //Debug:
                long startTime = System.currentTimeMillis() - startTimeStamp;
                // The elapsed milliseconds are split into seconds and a zero-padded remainder,
                // e.g. 12345 ms prints as "12,345s".
                mp.debug(Debug.LEVEL_DEBUG, "FxMainFrame.bind", "Czas startu wizualizacji FX = %d,%03ds", startTime / 1000, startTime % 1000);
                //Zwolnij blokadę zamykania programu:
                mp.startEndCounter--;
            }
        });
    }

    /**
     * Collects pObject and everything reachable below it, depth-first with each parent before its
     * children. It tries getChildren, getContent, getItems and getMenus by reflection; an object
     * lacking one of them throws NoSuchMethodException, which is swallowed, so that path simply
     * ends. A null object, such as empty content, ends that branch.
     */
    private void addObjectsToList(ArrayList<Object> pList, Object pObject) {
        if (pObject == null) {
            return;
        }
        // Adding before recursing keeps parents ahead of their descendants in the list.
        pList.add(pObject);
        Object list;
        try {
            Method method = pObject.getClass().getMethod("getChildren");
            list = method.invoke(pObject);
            // A result that isn't a List, such as a null return, is skipped without recursing.
            if (List.class.isInstance(list)) {
                for (int index = 0; index < ((List) list).size(); index++) {
                    addObjectsToList(pList, ((List) list).get(index));
                }
            }
        } catch (Exception e) {
        }
        try {
            Method method = pObject.getClass().getMethod("getContent");
            addObjectsToList(pList, method.invoke(pObject));
        } catch (Exception e) {
        }
        try {
            Method method = pObject.getClass().getMethod("getItems");
            list = method.invoke(pObject);
            if (List.class.isInstance(list)) {
                for (int index = 0; index < ((List) list).size(); index++) {
                    addObjectsToList(pList, ((List) list).get(index));
                }
            }
        } catch (Exception e) {
        }
        try {
            // Menus are walked here, so menu bars and their menus also reach the bind loop in
            // bind().
            Method method = pObject.getClass().getMethod("getMenus");
            list = method.invoke(pObject);
            if (List.class.isInstance(list)) {
                for (int index = 0; index < ((List) list).size(); index++) {
                    addObjectsToList(pList, ((List) list).get(index));
                }
            }
        } catch (Exception e) {
        }
    }

}
