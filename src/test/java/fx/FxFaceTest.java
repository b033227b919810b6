/*
 * Starts the whole program with the JavaFX face against an EcuStandIn server and drives it as a
 * user would, through its nodes, a robot click and toolbar buttons. State lives in static fields
 * set once in start, and the OrderAnnotation order matters: the early tests use the live
 * connection, and the tutorial test ends disconnected. Work on nodes runs on the FX thread through
 * fx, and checks that depend on the ECU or on live readings poll with until.
 */
package fx;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import eco2.MainProgram;
import fx.bind.MainPane;
import fx.bind.Mapsensor;
import fx.components.EgEditorStd;
import fx.components.EgZoomPane;
import fx.main.FxMainFrame;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;
import standin.EcuStandIn;

/**
 * The JavaFX face ("Basic") started as a user starts it, auto-connected to the ECU stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FxFaceTest {
	static EcuStandIn ecu;
	static MainProgram mp;
	static FxMainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		// A fresh home directory means the preferences written below are the only ones the program
		// finds.
		Path home = Files.createTempDirectory("eco2fx");
		System.setProperty("user.home", home.toString());
		System.setProperty("jdk.gtk.version", "3");
		ecu = new EcuStandIn(0, 0x0103, 39);
		ecu.start();
		Path data = Files.createDirectories(home.resolve("Eg_Configuration_Center/data"));
		// Face 1, no tutorial or update check, and auto-connect over Wifi to this server's port.
		Files.writeString(data.resolve("preferences.cfg"), "checkOnStartV2=0\nfaceNumber=1\nfxDontShowTutorial=1\ncheckForUpdates=0\nautoconnect=1\nwifiEnabled=1\nsocketIpPort=127.0.0.1:" + ecu.getPort() + "\n");
		mp = MainProgram.getMainProgram(new String[0]);
		mp.prepareProgram();
		frame = (FxMainFrame) mp.ctrl.dialog.main;
		// minFirstRPM reaches 1200, EcuStandIn's value, only after the first settings read, so the
		// tests start with ECU data in memory.
		until(() -> mp.connectManager.getConnectState() && mp.mem.settings.minFirstRPM.getInt() == 1200);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void until(Condition pCondition) throws Exception {
		// Polls every 50 ms and fails once 8 s have passed.
		long end = System.currentTimeMillis() + 8000;
		while(!pCondition.holds()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
	}

	/**
	 * Runs the task on the FX thread and waits up to 5 s. An exception from the task comes back
	 * wrapped in an ExecutionException, and a timeout as a TimeoutException.
	 */
	static <T> T fx(Callable<T> pTask) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Platform.runLater(() -> {
			try {
				result.complete(pTask.call());
			} catch(Exception e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(5, TimeUnit.SECONDS);
	}

	/** The node with this id under the root, depth first. */
	static Node byId(Node pRoot, String pId) {
		// The root is checked before its children, and the children in their order, so the first
		// match on a depth-first walk wins.
		if(pId.equals(pRoot.getId())) return pRoot;
		if(pRoot instanceof Parent) {
			for(Node child : ((Parent) pRoot).getChildrenUnmodifiable()) {
				Node found = byId(child, pId);
				if(found != null) return found;
			}
		}
		return null;
	}

	static String text(String pElement, String pLabel) throws Exception {
		// Finds the element by id under the main panel, then the labelled node by id inside that
		// element.
		return fx(() -> ((Labeled) byId(byId(frame.mainPanel, pElement), pLabel)).getText());
	}

	@Test
	@Order(1)
	void elementsShowTheEcuAndFollowItsChanges() throws Exception {
		until(() -> text("gasEcu", "serialNumberLabel").equals("SN: 1234-45845"));
		until(() -> text("gasEcu", "verLabel").equals("ver. 2.05"));
		until(() -> text("gasEcu", "ecuTypeLabel").equals("BASICO 24"));
		// The reading and the label both move every 100 ms, so the check repeats until they agree
		// at one moment.
		until(() -> text("rpm", "valueLabel").equals(String.valueOf(mp.mem.readings.rpm.getInt())));
		assertTrue(fx(() -> byId(frame.mainPanel, "mainPane-active") != null || frame.mainPanel.getMainPane().getId().equals("mainPane-active")));

		// Changing the version in the ECU and rereading the config block must update the type
		// label without a reconnect.
		ecu.put(mp.mem.config.ecuVersion, 0x4008);
		mp.mem.config.memory.read();
		until(() -> text("gasEcu", "ecuTypeLabel").equals("AVANCE 48-8"));
	}

	@Test
	@Order(2)
	void popupSettingWritesTheEcu() throws Exception {
		Mapsensor mapsensor = fx(() -> (Mapsensor) byId(frame.mainPanel, "mapsensor"));
		// Waits for the settings read to fill the element's value before clicking.
		until(() -> fx(() -> "100".equals(mapsensor.workGasPress.getValue())));
		// the user clicks the element, its popup opens, and the choice is made there
		javafx.geometry.Bounds at = fx(() -> mapsensor.localToScreen(mapsensor.getBoundsInLocal()));
		java.awt.Robot robot = new java.awt.Robot();
		robot.mouseMove((int) at.getCenterX(), (int) at.getCenterY());
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		// The value node sits in the popup, which must be showing before its value is set.
		until(() -> fx(() -> mapsensor.workGasPress.getScene() != null && mapsensor.workGasPress.getScene().getWindow().isShowing()));
		fx(() -> {
			mapsensor.workGasPress.setValue("120");
			return null;
		});
		until(() -> ecu.get(mp.mem.settings.workGasPress) == 120);
	}

	@Test
	@Order(3)
	void layoutFileAppliesItsPositions() throws Exception {
		Properties pin32 = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/layouts/pin32.xml")) {
			pin32.loadFromXML(in);
		}
		fx(() -> {
			frame.mainPanel.loadPositionFile("pin32.xml", getClass().getResourceAsStream("/layouts/pin32.xml"));
			return null;
		});
		String tank = pin32.getProperty("tank");
		// Pulls the number out of the layoutX attribute held in the tank property's text.
		double x = Double.parseDouble(tank.replaceAll(".*layoutX=\"([0-9.]+)\".*", "$1"));
		assertEquals(x, fx(() -> byId(frame.mainPanel, "tank").getLayoutX()), 0.01);
		// The layout file leaves gasInj7 hidden.
		assertFalse(fx(() -> byId(frame.mainPanel, "gasInj7").isVisible()));
	}

	@Test
	@Order(3)
	void oneMultiplierEditIsUndoneByOneUndo() throws Exception {
		fx.components.EgCalibChart chart = fx(() -> (fx.components.EgCalibChart) byId(frame.mainPanel, "calibChart"));
		// the user drags the first multiplier point to 1.2; the diagram writes it once the drag stops
		fx(() -> chart.multiplier.point.get(0).y = 1.2);
		// The point value 1.2 is stored as byte 120, in both multiplier and multiplierRef, against
		// the 100 they started with.
		until(() -> (ecu.get(mp.mem.settings.multiplier) & 0xFF) == 120 && (ecu.get(mp.mem.settings.multiplierRef) & 0xFF) == 120);
		// Waits for the protocol's queued work to run, so the undo comes after the edit's writes
		// have finished.
		mp.connectManager.getProtocol().queueAndWait(() -> {});
		fx(() -> {
			((Button) byId(frame.toolBar, "fx_toolbarUndoButton")).fire();
			return null;
		});
		// A single undo puts both back to 100.
		until(() -> (ecu.get(mp.mem.settings.multiplier) & 0xFF) == 100 && (ecu.get(mp.mem.settings.multiplierRef) & 0xFF) == 100);
	}

	@Test
	@Order(4)
	void tutorialStepsThroughAndLoadsItsSettings() throws Exception {
		fx(() -> {
			frame.tutorialPane.setRunning(true);
			return null;
		});
		Button next = fx(() -> (Button) byId(frame.tutorialPane, "fx.tutorialNextButton"));
		int steps = 0;
		// Presses next until it is disabled, with a limit of 100 presses.
		while(!fx(next::isDisabled)) {
			fx(() -> {
				next.fire();
				return null;
			});
			assertTrue(++steps < 100);
		}
		// One press per lesson after the first.
		assertEquals(frame.tutorialPane.getLessonList().size() - 1, steps);
		// At the end the program has disconnected, and memory holds the tutorial's settings, with
		// petrolPoints at 45.
		until(() -> !mp.connectManager.getConnectState() && mp.mem.maps.petrolPoints.getInt() == 45);
	}

	@Test
	@Order(5)
	void aMainPaneThatFailsToLoadIsReported() throws Exception {
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream stderr = System.err;
		// stderr is captured because the failure is reported there rather than thrown.
		System.setErr(new java.io.PrintStream(err, true));
		try {
			fx(() -> new MainPane(new java.io.File("missing.fxml").toURI().toURL()));
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains("missing.fxml"));
	}

	/** A secondary-button mouse event at pane point (x, y) fired on the node. */
	static void mouse(Node pOn, EventType<MouseEvent> pType, double pX, double pY) {
		// Screen coordinates get the same values as the scene ones, no modifier keys are down, and
		// no pick result is passed.
		Event.fireEvent(pOn, new MouseEvent(pType, pX, pY, pX, pY, MouseButton.SECONDARY, 1, false, false, false, false, false, false, true, false, false, false, null));
	}

	/** Layout editor handles: a 100 x 60 node at (200, 100), pressed at (x, y) on the move (0) or scale (1) handle and dragged without moving. */
	static Rectangle pressAndDrag(double pScale, int pHandle, double pX, double pY) throws Exception {
		return fx(() -> {
			// Everything is built and fired on the FX thread.
			EgZoomPane pane = new EgZoomPane();
			Rectangle node = new Rectangle(100, 60);
			node.relocate(200, 100);
			node.setScaleX(pScale);
			node.setScaleY(pScale);
			pane.getChildren().add(node);
			new EgEditorStd(pane).addToNode(node);
			// The editor adds its handles as a Group at child index 1, after the node; pHandle
			// picks among that group's children.
			Node handle = ((Group) pane.getChildren().get(1)).getChildren().get(pHandle);
			// The pointer first moves over the point, then presses and drags without moving, a
			// drag of zero length.
			mouse(pane, MouseEvent.MOUSE_MOVED, pX, pY);
			mouse(handle, MouseEvent.MOUSE_PRESSED, pX, pY);
			mouse(handle, MouseEvent.MOUSE_DRAGGED, pX, pY);
			return node;
		});
	}

	@Test
	@Order(5)
	void layoutEditorHandlesStayUnderThePointer() throws Exception {
		// the scale handle of an unscaled node keeps its scale
		assertEquals(1.0, pressAndDrag(1, 1, 298, 158).getScaleX(), 0.001);
		// a node scaled to 2, moved from a point away from its centre, stays where it is
		Rectangle moved = pressAndDrag(2, 0, 170, 80);
		// The layout values are unchanged because a drag of zero distance moves the node nowhere.
		assertEquals(200, moved.getLayoutX(), 0.001);
		assertEquals(100, moved.getLayoutY(), 0.001);
	}
}
