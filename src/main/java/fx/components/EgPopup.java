/*
 * A label-like control that opens a popup with a header, a close button and grid content when the
 * configured mouse button clicks the node given to addToNode. Clicks arrive through an
 * FxDoubleClick, and only its single-click callback does anything. Nodes given to addHideOnNode
 * block the popup while the pointer is over any of them, tracked by hideCounter.
 */
package fx.components;

import fx.common.FxDoubleClick;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Polygon;
import javafx.stage.Popup;

public class EgPopup extends Label {

	private Popup popup;
	private BorderPane headPane;
	private Label headLabel;
	private BorderPane bodyPane;
	private GridPane contentPane;
	private Node node;
	/**
	 * Number of hide nodes the pointer is currently inside; the popup may open only while this is
	 * 0.
	 */
	private int hideCounter = 0;
	private MouseButton showMouseButton;
	private Button exitButton;
	private FxDoubleClick doubleClick;

	public EgPopup(String pHeader) {
		this(null, pHeader, MouseButton.PRIMARY);
	}

	public EgPopup(String pId, String pHeader) {
		this(pId, pHeader, MouseButton.PRIMARY);
	}

	public EgPopup(String pHeader, MouseButton pShowMouseButton) {
		this(null, pHeader, pShowMouseButton);
	}

	public EgPopup(String pId, String pHeader, MouseButton pShowMouseButton) {
		VBox allBox = new VBox();
		allBox.setAlignment(Pos.CENTER);
		allBox.setFillWidth(true);
		allBox.getStyleClass().add("popup");

		// Small triangle with its point at (-21, 30), drawn left of the content box; it shares the
		// "popup" style class with the box.
		Polygon polygon = new Polygon(0, 15, 0, 45, -21, 30);
		polygon.getStyleClass().add("popup");
		
		popup = new Popup();
		// Auto-hide closes the popup when it loses focus, and auto-fix keeps it within the screen
		// bounds.
		popup.setAutoHide(true);
        popup.setAutoFix(true);
		popup.getContent().add(polygon);
		popup.getContent().add(allBox);

		headPane = new BorderPane();
		headPane.getStyleClass().add("popup-header");
		headLabel = new Label(pHeader);
		// A null id leaves the header label without an id.
		if (pId != null) {
			headLabel.setId(pId);
		}
		headLabel.getStyleClass().add("popup-headerText");
		headPane.setCenter(headLabel);
		exitButton = new Button("X");
		exitButton.getStyleClass().add("popup-exit");
		exitButton.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent t) {
				if (popup.isShowing()) {
					popup.hide();
				}
			}
		});
		headPane.setRight(exitButton);
		allBox.getChildren().add(headPane);

		contentPane = new GridPane();
		contentPane.setHgap(3);
		contentPane.setVgap(3);
		contentPane.getStyleClass().add("popup-content");
		bodyPane = new BorderPane();
		bodyPane.getStyleClass().add("popup-body");
		bodyPane.setCenter(contentPane);

		allBox.getChildren().add(bodyPane);

		doubleClick = new FxDoubleClick(pShowMouseButton, 350) {
			@Override
			public void onClick(MouseEvent t) {
				// A click while the popup is open does nothing; otherwise the popup opens just
				// right of the pointer and 31 pixels above it.
				if (!popup.isShowing() && hideCounter == 0) {
					popup.show(EgPopup.this, t.getScreenX() + 2,
							t.getScreenY() - 31);
				}
			}

			@Override
			public void onDoubleClick(MouseEvent t) {
			}
		};
	}

	public void addToNode(Node pNode) {
		node = pNode;
		doubleClick.setNode(node);
	}

	public void removeFromNode() {
		doubleClick.removeFromNode();
	}

	public void addHideOnNode(Node pNode) {
		pNode.addEventHandler(MouseEvent.MOUSE_ENTERED,
				new EventHandler<MouseEvent>() {

					@Override
					public void handle(MouseEvent t) {
						hideCounter++;
					}
				});
		pNode.addEventHandler(MouseEvent.MOUSE_EXITED,
				new EventHandler<MouseEvent>() {

					@Override
					public void handle(MouseEvent t) {
						hideCounter--;
						// Clamped so an exit without a matching enter, such as when the pointer
						// was already inside at registration, cannot leave the count negative.
						if (hideCounter < 0) {
							hideCounter = 0;
						}
					}
				});
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public Label getHeaderLabel() {
		return headLabel;
	}

	public GridPane getContentPane() {
		return contentPane;
	}
}
