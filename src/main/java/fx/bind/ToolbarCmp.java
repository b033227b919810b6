/*
 * Provides a JavaFX toolbar that loads its own FXML layout with itself as root and controller,
 * then wires its buttons in bind. bind must follow construction because it reads the fields
 * injected during loading. Each button that is present gets a tooltip registered with the frame's
 * language component and an action handler. Actions that reach Swing dialogs or the load/save
 * listeners are posted to the Swing event thread, while undo, redo and zoom run directly. The FPS
 * counter, ECU id selector and edit-mode buttons are wired only in debug mode with all four
 * present; otherwise they are removed from the toolbar.
 */
package fx.bind;

import com.sun.javafx.perf.PerformanceTracker;

import fx.components.EgTool;
import fx.main.FxInterfaceCustomBind;
import fx.main.FxMainFrame;

import java.net.URL;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.ToolBar;
import javafx.util.Duration;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ToolbarCmp extends ToolBar implements FxInterfaceCustomBind {

  /**
   * Set by bind and read by every handler when its event fires, not when the handler is created.
   */
  private FxMainFrame mainFrame;

  @FXML
  public Button fx_toolbarTutorialButton;
  @FXML
  public Button fx_toolbarSaveButton;
  @FXML
  public Button fx_toolbarLoadButton;
  @FXML
  public Button fx_toolbarViewButton;
  @FXML
  public Button fx_toolbarDefaultButton;
  @FXML
  public Button fx_toolbarUpdateButton;
  @FXML
  public Button fx_toolbarUndoButton;
  @FXML
  public Button fx_toolbarRedoButton;
  @FXML
  public Button fx_toolbarZoomInButton;
  @FXML
  public Button fx_toolbarZoomDefaultButton;
  @FXML
  public Button fx_toolbarZoomOutButton;
  @FXML
  public Button fx_toolbarLanguageButton;
  @FXML
  public Button fx_toolbarOptionsButton;
  @FXML
  public Button fx_toolbarDocumentationButton;

  /**
   * Debug-only controls; the end of bind either wires them or takes them off the toolbar.
   */
  @FXML
  public Button editModeButton;
  @FXML
  public Button editSaveButton;

  @FXML
  private Label fpsLabel;
  @FXML
  private ComboBox ecuIdCombo;

  /**
   * A load failure is only printed, which leaves the injected fields null; bind copes with this
   * because every block checks its control for null before using it.
   */
  public ToolbarCmp(URL pUrl) {
    getStyleClass().add("toolbarCmp");

    FXMLLoader fl = new FXMLLoader(pUrl);
    fl.setRoot(this);
    fl.setController(this);
    try {
      fl.load();
    } catch (Exception e) {
      e.printStackTrace();
    } // try
  } // constructor

  /**
   * FxInterfaceCustomBind.bind() method implementation
   *
   * @param pFx   Main Fx frame
   */

  @Override
  public void bind(FxMainFrame pFx) {
    mainFrame = pFx;

    // Tutorial
    if (fx_toolbarTutorialButton != null) {
      // Every button block repeats this pattern: wrap the button in an EgTool, register it with
      // mainFrame.langFx, set a header label, then add an ACTION handler.
      EgTool tooltip = new EgTool(fx_toolbarTutorialButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarTutorialTooltip").text("Open tutorial").build());
      fx_toolbarTutorialButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          mainFrame.tutorialPane.setRunning(true);
        }
      });
    }

    // Save
    if (fx_toolbarSaveButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarSaveButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarSaveTooltip").text("Save settings to file").build());
      fx_toolbarSaveButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          // The handler runs on the JavaFX thread, while the load/save listeners are Swing
          // ActionListeners, so the call is posted to the Swing event thread with a null event.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              mainFrame.mp.loadSave.saveListener.actionPerformed(null);
            } // run()
          });
        }
      });
    }

    // Load
    if (fx_toolbarLoadButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarLoadButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarLoadTooltip").text("Load settings to controller").build());
      fx_toolbarLoadButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              mainFrame.mp.loadSave.loadListener.actionPerformed(null);
            } // run()
          });
        }
      });
    }

    // View
    if (fx_toolbarViewButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarViewButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarViewTooltip").text("View settings").build());
      fx_toolbarViewButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              mainFrame.mp.loadSave.viewListener.actionPerformed(null);
            } // run()
          });
        }
      });
    }

    // Update
    if (fx_toolbarUpdateButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarUpdateButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarUpdateTooltip").text("Update firmware").build());
      fx_toolbarUpdateButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              mainFrame.mp.loadSave.updateListener.actionPerformed(null);
            } // run()
          });
        }
      });
    }

    // Default
    if (fx_toolbarDefaultButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarDefaultButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarDefaultTooltip").text("Restore to default settings").build());
      fx_toolbarDefaultButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              mainFrame.mp.loadSave.restoreListener.actionPerformed(null);
            } // run()
          });
        }
      });
    }

    // Undo
    if (fx_toolbarUndoButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarUndoButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarUndoTooltip").text("Undo").build());
      fx_toolbarUndoButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          // Undo passes 1 and redo passes -1 to the same restore method.
          mainFrame.mp.undoSettings.restore(1);
        }
      });
    }

    // Redo
    if (fx_toolbarRedoButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarRedoButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarRedoTooltip").text("Redo").build());
      fx_toolbarRedoButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          mainFrame.mp.undoSettings.restore(-1);
        }
      });
    }

    // Zoom In
    if (fx_toolbarZoomInButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarZoomInButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarZoomInTooltip").text("Zoom in").build());
      fx_toolbarZoomInButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          // Zoom in passes a factor of 1.2 and zoom out 0.8; each click applies one step.
          mainFrame.mainPanel.zooming(1.2);
        }
      });
    }

    // Zoom Out
    if (fx_toolbarZoomOutButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarZoomOutButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarZoomOutTooltip").text("Zoom out").build());
      fx_toolbarZoomOutButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          mainFrame.mainPanel.zooming(0.8);
        }
      });
    }

    // Default zoom
    if (fx_toolbarZoomDefaultButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarZoomDefaultButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarZoomDefaultTooltip").text("Fit to window").build());
      fx_toolbarZoomDefaultButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          mainFrame.mainPanel.zooming(0.000001);
        }
      });
    }

    // Without a languages dialog the button gets neither a tooltip nor a handler.
    if (fx_toolbarLanguageButton != null && mainFrame.mp.ctrl.dialog.languages != null) {
      EgTool tooltip = new EgTool(fx_toolbarLanguageButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarLanguageTooltip").text("Language").build());
      fx_toolbarLanguageButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              // Centres the dialog on the main window before showing it, both on the Swing thread.
              mainFrame.mp.ctrl.dialog.languages.setLocationRelativeTo(mainFrame.mp.ctrl.dialog.main);
              mainFrame.mp.ctrl.dialog.languages.setVisible(true);
            } // run()
          });
        }
      });
    }

    if (fx_toolbarOptionsButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarOptionsButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarOptionsTooltip").text("Preferences").build());
      fx_toolbarOptionsButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              mainFrame.mp.ctrl.dialog.preferences.setLocationRelativeTo(mainFrame.mp.ctrl.dialog.main);
              mainFrame.mp.ctrl.dialog.preferences.setVisible(true);
            } // run()
          });
        }
      });
    }

    if (fx_toolbarDocumentationButton != null) {
      EgTool tooltip = new EgTool(fx_toolbarDocumentationButton);
      mainFrame.langFx.addComponent(tooltip);
      tooltip.setTooltipsHeader(LabelBuilder.create().id("fx.toolbarDocumentationTooltip").text("Documentation").build());
      fx_toolbarDocumentationButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          try {
            // Only an OS name of exactly "Linux" selects nautilus; any other name takes the
            // explorer branch, and both open the docs folder relative to the working directory.
            if (System.getProperty("os.name").equals("Linux")) {
              Runtime.getRuntime().exec("nautilus ./docs");
            } else {
              Runtime.getRuntime().exec("explorer .\\docs");
            } // if
          } catch (final Exception e) {
            // An exec failure, such as a program that cannot be started, is shown in a Swing error
            // dialog with the exception message and the short program name as title.
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                JOptionPane.showMessageDialog(mainFrame.mp.ctrl.dialog.main, e.getMessage(), mainFrame.mp.softConst.PROG_NAME_SHORT, JOptionPane.ERROR_MESSAGE);
              } // run()
            });
          } // try
        }
      });
    }

    // All four debug controls must be present together with debug mode; if any one is missing, the
    // else branch removes all of them.
    if (mainFrame.mp.args.debugMode && fpsLabel != null && ecuIdCombo != null && editModeButton != null && editSaveButton != null) {
      // fps counter
      Timeline timer = new Timeline(new KeyFrame(Duration.millis(1000), new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          // Refreshes once per second with one decimal, for example "FPS: 59.8".
          fpsLabel.setText(String.format("FPS: %.1f", PerformanceTracker.getSceneTracker(mainFrame.scene).getInstantFPS()));
        }
      }));
      // The timeline repeats indefinitely.
      timer.setCycleCount(Timeline.INDEFINITE);
      timer.play();
      // ecu id
      ecuIdCombo.setOnAction(new EventHandler() {
        @Override
        public void handle(Event t) {
          // The selected text is read as hexadecimal, so "1A" becomes 26 before it is stored in
          // ecuVersion; text that is not hex makes parseInt throw instead.
          mainFrame.mp.mem.config.ecuVersion.setInt(Integer.parseInt((String) ecuIdCombo.getValue(), 16), true);
        }
      });
      // edit mode
      editModeButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          mainFrame.mainPanel.turnOnEditMode();
          // The save button starts hidden and appears only after edit mode is turned on.
          editSaveButton.setVisible(true);
        }
      });
      // edit save
      editSaveButton.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent t) {
          mainFrame.mainPanel.savePositionFile();
        }
      });
      editSaveButton.setVisible(false);
    } else {
      getItems().remove(fpsLabel);
      getItems().remove(ecuIdCombo);
      getItems().remove(editModeButton);
      getItems().remove(editSaveButton);
    } // if fps counter

  } // bind()

} // ToolbarCmp
