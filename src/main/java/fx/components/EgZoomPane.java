/*
 * Turns this AnchorPane into a zoomable, draggable canvas by wrapping itself in a Group that
 * becomes the content of a ScrollPane, which callers put in their scene through getMainPane. Wheel
 * events and the animated ScaleTimer change the shared scale and apply it as the pane's
 * scaleX/scaleY. They then recompute the scroll bar values so that a chosen point stays at the
 * same place in the viewport. Primary-button drags pan by moving the scroll values, unless the
 * drag starts over a node registered with addNoDragNode. In edit mode, editors are attached to
 * child nodes that have ids, and their positions are read from and written to an XML properties
 * file.
 */
package fx.components;

import fx.common.FxDoubleClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javafx.animation.AnimationTimer;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.AnchorPane;

public class EgZoomPane extends AnchorPane {
	private boolean editMode = false;
	
	private boolean drag = false;
	/**
	 * Current zoom factor, kept equal to this pane's scaleX and scaleY by setScale.
	 */
	private double scale = 1.0;
	/**
	 * Factor applied per wheel event: multiplied in when deltaY is positive, divided out when it
	 * is negative.
	 */
	private double scrolling = 1.2;
	private double scaleMax = 10.0;
	/**
	 * Holds this pane so the ScrollPane sizes its content from the scaled bounds rather than the
	 * unscaled layout size.
	 */
	private Group group;
	private ScrollPane scroll;
	/**
	 * Scene position and scroll values captured when a drag starts; every drag frame is measured
	 * against them.
	 */
	private double initX;
	private double initY;
	private double initHvalue;
	private double initVvalue;
	/**
	 * Last mouse position in the pane's unscaled coordinates, as computed by calcMousePosition.
	 */
	private double mouseX;
	private double mouseY;
	/**
	 * Number of no-drag nodes the pointer is currently inside; a drag only starts when it is zero.
	 */
	private int noDragCounter;
	private String fileName;
	private Properties positionProperty;
	
	
	public EgZoomPane() {
		group = new Group(this);
		
		scroll = new ScrollPane();
		scroll.setPrefHeight(2000.0);
		scroll.setFitToHeight(true);
		scroll.setFitToWidth(true);
		scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
		scroll.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
		scroll.setContent(group);
		
		ChangeListener<Number> resizeListener = new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> pObservable, Number pOldValue, Number pNewValue) {
				// Re-applying the same scale re-evaluates the minimum scale against the new
				// viewport size.
				setScale(scale);
			}
		};
		
		scroll.widthProperty().addListener(resizeListener);
		scroll.heightProperty().addListener(resizeListener);
		
		group.setOnScroll(new EventHandler<ScrollEvent>() {
			@Override
			public void handle(ScrollEvent pEvent) {
				// Fraction of the viewport, from 0 to 1, at which the mouse sits. The visible
				// width in pane units is scroll width / scale, and its left edge is (width - that)
				// * hvalue. For example, width 1000, viewport 500, scale 1 and hvalue 0.5 give a
				// left edge of 250, so mouseX 400 yields 0.3.
				double positionX = (mouseX - (getWidth() - scroll.getWidth() / scale) * scroll.getHvalue()) / (scroll.getWidth() / scale);
				double positionY = (mouseY - (getHeight() - scroll.getHeight() / scale) * scroll.getVvalue()) / (scroll.getHeight() / scale);
				if (pEvent.getDeltaY() > 0)  setScale(scale * scrolling);
				if (pEvent.getDeltaY() < 0)  setScale(scale / scrolling);
				// Keeps the point under the mouse at the same viewport fraction after the scale
				// changes.
				shiftTo(mouseX, mouseY, positionX, positionY);
			}
		});
		
		group.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent pEvent) {
				// In edit mode, print the mouse position as "x,y" with dot decimals
				if (editMode) System.out.println(String.format("%.2f;%.2f", mouseX, mouseY).replace(',', '.').replace(';', ','));
			}
		});
		
		group.setOnDragDetected(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent pEvent) {
				if (noDragCounter == 0 && pEvent.getButton() == MouseButton.PRIMARY) {
					initX = pEvent.getSceneX();
					initY = pEvent.getSceneY();
					initHvalue = scroll.getHvalue();
					initVvalue = scroll.getVvalue();
					setCursor(Cursor.MOVE);
					drag = true;
				}
			}
		});
		
		group.setOnMouseMoved(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent pEvent) {
				calcMousePosition(pEvent);
			}
		});
		
		group.setOnMouseDragged(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent pEvent) {
				if (drag) {
					// The horizontal distance dragged is divided by the scrollable range in
					// content pixels, (width * scale - viewport). With width 1000, scale 2 and
					// viewport 500 the range is 1500, so dragging 150 px to the right lowers
					// hvalue by 0.1.
					double h = initHvalue - (pEvent.getSceneX() - initX) / (getWidth() * scale - scroll.getWidth());
					double v = initVvalue - (pEvent.getSceneY() - initY) / (getHeight() * scale - scroll.getHeight());
					if (h > 1) {
						h = 1;
					}
					if (h < 0) {
						h = 0;
					}
					scroll.setHvalue(h);
					
					if (v > 1) {
						v = 1;
					}
					if (v < 0) {
						v = 0;
					}
					scroll.setVvalue(v);
				}
				calcMousePosition(pEvent);
			}
		});
		
		group.setOnMouseReleased(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent pEvent) {
				// Only a drag that actually started changed the cursor, so only then is it reset.
				if (drag) setCursor(Cursor.DEFAULT);
				drag = false;
			}
		});
	}
	
	
	/**
	 * Makes drags that start over pNode leave the view still. Entering and exiting are counted, so
	 * nested or overlapping registered nodes work, and the count is floored at zero if exits
	 * outnumber entries.
	 */
	public void addNoDragNode(Node pNode) {
		pNode.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent pEvent) {
				noDragCounter++;
			}
		});
		
		pNode.addEventHandler(MouseEvent.MOUSE_EXITED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent pEvent) {
				noDragCounter--;
				if (noDragCounter < 0) noDragCounter = 0;
			}
		});
	}
	
	
	private void shiftTo(double pRefX, double pRefY, double pPositionX, double pPositionY) {
		if (pPositionX < 0) pPositionX = 0;
		if (pPositionX > 1) pPositionX = 1;
		if (pPositionY < 0) pPositionY = 0;
		if (pPositionY > 1) pPositionY = 1;
		// Solves for the hvalue that puts pane coordinate pRefX at fraction pPositionX of the
		// viewport. With width 1000, scale 1.2 (visible width 416.67), ref 400 and fraction 0.3, h
		// = (400 - 125) / 583.33 ≈ 0.471.
		double h = (pRefX - (scroll.getWidth() / scale) * pPositionX) / (getWidth() - scroll.getWidth() / scale);
		double v = (pRefY - (scroll.getHeight() / scale) * pPositionY) / (getHeight() - scroll.getHeight() / scale);
		
		if (h > 1) {
			h = 1;
		}
		if (h < 0) {
			h = 0;
		}
		scroll.setHvalue(h);
		
		if (v > 1) {
			v = 1;
		}
		if (v < 0) {
			v = 0;
		}
		scroll.setVvalue(v);
	}
	
	
	private void calcMousePosition(MouseEvent pMouseEvent) {
		// Event coordinates are local to the group, where the scaled pane extends (width * scale -
		// width) / 2 beyond its unscaled box on each side, because the scale pivots on its centre.
		// Adding that offset and dividing by scale gives the pane's own coordinates; with width
		// 1000 and scale 2, x = -500 maps to 0.
		mouseX = ((pMouseEvent.getX() + ((getWidth() * scale - getWidth()) / 2))) / scale;
		mouseY = ((pMouseEvent.getY() + ((getHeight() * scale - getHeight()) / 2))) / scale;
	}
	
	
	public double getMouseX() {
		return mouseX;
	}
	
	
	public double getMouseY() {
		return mouseY;
	}
	
	
	public void setScrolling(double pValue) {
		scrolling = pValue;
	}
	
	
	public double getScrolling() {
		return scrolling;
	}
	
	
	public void zooming(double pZoom) {
		// Centre of the visible area in pane coordinates, which the animation keeps at the middle
		// (0.5) of the viewport.
		double centerX = ((getWidth() - scroll.getWidth() / scale) * scroll.getHvalue() + scroll.getWidth() / scale / 2);
		double centerY = ((getHeight() - scroll.getHeight() / scale) * scroll.getVvalue() + scroll.getHeight() / scale / 2);
		(new ScaleTimer(scale * pZoom, centerX, centerY, 0.5, 0.5)).start(300);
	}
	
	
	public void setAdjustScaleToGroup(Group pGroup) {
		double width = pGroup.prefWidth(0);
		double height = pGroup.prefHeight(0);
		// Fits the group's preferred size times its own scale into the viewport less a 25 px
		// margin on each axis, and the smaller axis ratio wins. For example, a 1025×625 viewport
		// and a 500×300 group give 2 on both axes.
		double toScale = (scroll.getWidth() - 25) / (width * pGroup.getScaleX());
		double scaleHeight = (scroll.getHeight() - 25) / (height * pGroup.getScaleY());
		if (scaleHeight < toScale) toScale = scaleHeight;
		if (toScale > scaleMax) toScale = scaleMax;
		// If the view is already within 0.01 of the fitted scale, it zooms out to 0.1 instead,
		// which setScale raises to the pane's minimum when that is larger; repeated double clicks
		// therefore toggle between the two.
		if (toScale < getScale() + 0.01 && toScale > getScale() - 0.01) toScale = 0.1;
		ScaleTimer scaleTimer = new ScaleTimer(toScale, pGroup.getLayoutX() + width / 2, pGroup.getLayoutY() + height / 2, 0.5, 0.5);
		scaleTimer.start(300);
	}
	
	
	public void addAdjustDoubleClickToGroup(Group pGroup) {
		FxDoubleClick doubleClick = new FxDoubleClick(MouseButton.PRIMARY, 350) {
			@Override
			public void onClick(MouseEvent pEvent) {
			}
			
			@Override
			public void onDoubleClick(MouseEvent pEvent) {
				// Single clicks are ignored; only a double click fits the view to the group it was
				// registered on.
				setAdjustScaleToGroup((Group) getNode());
			}
		};
		doubleClick.setNode(pGroup);
	}
	
	
	private void setScale(double pScale) {
		scale = pScale;
		if (scale > scaleMax) scale = scaleMax;
		if (getWidth() > 0 && getHeight() > 0) {
			// Minimum scale that fits the whole pane plus 25 px into the viewport, using the
			// tighter axis. With an 800×600 viewport and a 1575×1175 pane it is 0.5.
			double scaleMin = scroll.getWidth() / (getWidth() + 25);
			double scaleHeight = scroll.getHeight() / (getHeight() + 25);
			if (scaleHeight < scaleMin) scaleMin  = scaleHeight;
			if (scaleMin >= scale) {
				scale = scaleMin;
				// Recentring is queued with runLater, so it runs after the current handler rather
				// than inside it.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						scroll.setHvalue(0.5);
						scroll.setVvalue(0.5);
					}
				});
			}
		}
		setScaleX(scale);
		setScaleY(scale);
	}
	
	
	public double getScale() {
		return scale;
	}
	
	
	public Control getMainPane() {
		return scroll;
	}
	
	
	private final ArrayList<EgEditorInterface> editorList = new ArrayList<>();
	
	
	/**
	 * Each key is a node id looked up under this pane. Ids with no matching node are skipped, but
	 * they stay in the properties and are written back by savePositionFile. The file name is kept
	 * for saving.
	 */
	public void loadPositionFile(String pFileName, InputStream pInputStream) throws Exception {
		fileName = pFileName;
		positionProperty = new Properties();
		positionProperty.loadFromXML(pInputStream);
		Enumeration<?> keys = positionProperty.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = positionProperty.getProperty(key);
			Node node = lookup("#" + key);
			if (node == null) {
				continue;
			}
			if (node instanceof EgCircleLine) {
				EgEditorCircleLine.setPropertyContent((EgCircleLine) node, value);
			} else {
				EgEditorStd.setPropertyContent(node, value);
			}
		}
	}
	
	
	public void savePositionFile() {
		try {
			// Reusing the loaded properties keeps entries that no editor covers, and each editor's
			// value overwrites the entry for its node id.
			if (positionProperty == null) positionProperty = new Properties();
			for (int i = 0; i < editorList.size(); i++) {
				positionProperty.setProperty(editorList.get(i).getNode().getId(), editorList.get(i).getPropertyContent());
			}
			try (FileOutputStream outputStream = new FileOutputStream(new File(fileName))) {
				positionProperty.storeToXML(outputStream, null);
			}
		} catch (Exception e) {
			// Failures are printed rather than thrown, so callers get no signal that saving
			// failed.
			e.printStackTrace();
		}
	}


	public boolean isEditMode() {
		return editMode;
	}


	public void turnOnEditMode() {
		editMode = true;
		addEditorToChildren(this);
	}
	
	
	private void addEditorToChildren(Parent pParent) {
		ObservableList<Node> children = null;
		// Only AnchorPane and Group children are walked; any other parent leaves children null and
		// the loop does nothing.
		if (pParent instanceof AnchorPane) children = ((AnchorPane)pParent).getChildren();
		if (pParent instanceof Group) children = ((Group)pParent).getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			EgEditorInterface editor = null;
			Node node = children.get(i);
			if (node instanceof Group) {
				// Groups are searched recursively first, and then may get an editor themselves if
				// their id and type match.
				addEditorToChildren((Group)node);
			}
			if (node.getId() != null && !node.getId().isEmpty()) {
				if (
					node instanceof AbstractCmpTool ||
					node instanceof EgGroupDeploy
				) editor = new EgEditorStd(this);
				else if (node instanceof EgCircleLine) {
					editor = new EgEditorCircleLine(this);
				}
				if (editor != null) {
					editor.addToNode(node);
					editorList.add(editor);
				}
			}
		}
	}


	private class ScaleTimer extends AnimationTimer {

		boolean firstFrame;
		long startTime;
		long endTime;
		long duration;
		double deltaScale;
		
		double startScale;
		double endScale;
		
		double refX;
		double refY;
		double posX;
		double posY;
		
		
		ScaleTimer(double pScale, double pRefX, double pRefY, double pPositionX, double pPositionY) {
			endScale = pScale;
			refX = pRefX;
			refY = pRefY;
			posX = pPositionX;
			posY = pPositionY;
			firstFrame = false;
		}
		
		
		@Override
		public void handle(long now) {
			// The first frame after start(int) fixes the time window and takes the scale in effect
			// at that moment as the start point.
			if (firstFrame) {
				startTime = now;
				endTime = now + duration;
				startScale = scale;
			}
			firstFrame = false;
			
			// Linear interpolation over the duration. For example, going from scale 1 to 2 over
			// 300 ms gives 1.5 at 150 ms, and any overshoot on the last frame is clamped to
			// endScale.
			double s = startScale + (((double) (now - startTime)) / (endTime - startTime)) * (endScale - startScale);
			if (endScale > startScale && s > endScale || endScale < startScale && s < endScale) s = endScale;
			setScale(s);
			
			// Every frame re-anchors the reference point, so it stays put while the scale changes.
			shiftTo(refX, refY, posX, posY);
			
			if (now > endTime) stop();
		}
		
		
		public void start(int pDurationMs) {
			// AnimationTimer timestamps are in nanoseconds, so the milliseconds are multiplied by
			// 1,000,000.
			duration = ((long) pDurationMs) * 1000000;
			firstFrame = true;
			start();
		}
		
	}
	
}
