/*
 * Attaches a move-and-scale editor to any node: a translucent rectangle of the node's layout size
 * covers it, dragging the rectangle moves the node and dragging the small corner square scales it
 * uniformly. A middle click on the node shows the overlay, and a middle click on the overlay hides
 * it again and prints the node id with its property text. Each layout and scale change is written
 * to both node and overlay so the rectangle stays matched to the node. The node size is measured
 * once in addToNode, so later size changes are not seen. A popup adds visibility and a
 * default-scale reset.
 */
package fx.components;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class EgEditorStd implements EgEditorInterface {
    private EgZoomPane zoomPane;

    private Node node;
    /**
     * Layout-bounds size captured when attaching; the drag formulas use it as the unscaled size.
     */
    private double nodeWidth;
    private double nodeHeight;

    private Group groupEdit;
    private Rectangle positionRect;
    private Rectangle scaleRect;

    /**
     * Press position in the local coordinates of whichever rectangle was pressed; both rectangles
     * write it, so each drag uses the latest press.
     */
    private double startX;
    private double startY;

    private EgPopup popup;
    private ComboBox visibleCombo;
    private Button defaultScaleButton;

    public EgEditorStd(EgZoomPane pZoomPane) {
        zoomPane = pZoomPane;
    }

    /**
     * Same token format as the circle-line editor; applies visibility, layout and scale, ignores
     * unknown names, and throws NumberFormatException for a number it cannot parse.
     */
    public static void setPropertyContent(Node pNode, String pProperty) {
        String[] methods = pProperty.split(" ");

        for (int a = 0; a < methods.length; a++) {
            String[] method = methods[a].split("=");

            if (method != null && method.length == 2) {
                String methodName = method[0];
                String methodValue = method[1].replaceAll("\"", "");

                if (methodName.equals("visible")) pNode.setVisible(methodValue.toLowerCase().equals("true"));
                if (methodName.equals("layoutX")) pNode.setLayoutX(Double.valueOf(methodValue));
                if (methodName.equals("layoutY")) pNode.setLayoutY(Double.valueOf(methodValue));
                if (methodName.equals("scaleX")) pNode.setScaleX(Double.valueOf(methodValue));
                if (methodName.equals("scaleY")) pNode.setScaleY(Double.valueOf(methodValue));
            }
        }
    }

    public String getPropertyContent() {
        String retVal;

        if (visibleCombo.getValue().equals("true"))
            retVal = "visible=\"true\" ";
        else
            retVal = "visible=\"false\" ";

        // Layout gets one decimal and scale two; commas from a locale with a decimal comma become
        // dots, so scaleX 1.5 is written "1.50".
        retVal += String.format("layoutX=\"%.1f\" layoutY=\"%.1f\" scaleX=\"%.2f\" scaleY=\"%.2f\"", node.getLayoutX(), node.getLayoutY(), node.getScaleX(), node.getScaleY())
                 .replaceAll(",", ".");
        return retVal;
    }

    public Node getNode() {
        return node;
    }

    public void addToNode(Node pNode) {
        node = pNode;

        nodeWidth = node.getLayoutBounds().getWidth();
        nodeHeight = node.getLayoutBounds().getHeight();

        positionRect = new Rectangle(nodeWidth, nodeHeight, new Color(0, 0, 0.8, 0.15));
        positionRect.setStroke(Color.BLACK);
        positionRect.setStrokeWidth(0.5);
        positionRect.setCursor(Cursor.MOVE);

        scaleRect = new Rectangle(6, 6, Color.AQUA);
        scaleRect.setCursor(Cursor.SE_RESIZE);
        // The handle sits inside the bottom-right corner, at (94, 44) for a 100 by 50 node.
        scaleRect.setLayoutX(nodeWidth - scaleRect.getWidth());
        scaleRect.setLayoutY(nodeHeight - scaleRect.getHeight());

        groupEdit = new Group();
        groupEdit.setScaleX(node.getScaleX());
        groupEdit.setScaleY(node.getScaleY());

        groupEdit.setLayoutX(node.getLayoutX());
        groupEdit.setLayoutY(node.getLayoutY());

        groupEdit.getChildren().addAll(positionRect, scaleRect);
        groupEdit.setVisible(false);

        zoomPane.getChildren().add(groupEdit);

        node.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
            public void handle(MouseEvent t) {
                if (t.getButton() == MouseButton.MIDDLE)
                    groupEdit.setVisible(true);
            }
        });

        groupEdit.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
            public void handle(MouseEvent t) {
                if (t.getButton() == MouseButton.MIDDLE) {
                    groupEdit.setVisible(false);
                    System.out.println(node.getId() + " - " + getPropertyContent());
                }
            }
        });

        EventHandler pressedListener = new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent t) {
                if ( t.getButton() == MouseButton.SECONDARY) {
                    startX = t.getX();
                    startY = t.getY();
                }
            }
        };

        positionRect.addEventHandler(MouseEvent.MOUSE_PRESSED, pressedListener);
        scaleRect.addEventHandler(MouseEvent.MOUSE_PRESSED, pressedListener);

        positionRect.addEventHandler(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent t) {
                if ( t.getButton() == MouseButton.SECONDARY) {
                    // startX and startY are unscaled offsets in the node; scaled about the node's
                    // centre they give the pointer's offset from the layout position.
                    double x = zoomPane.getMouseX() - (nodeWidth / 2 + (startX - nodeWidth / 2) * node.getScaleX());
                    double y = zoomPane.getMouseY() - (nodeHeight / 2 + (startY - nodeHeight / 2) * node.getScaleY());
                    node.setLayoutX(x);
                    node.setLayoutY(y);
                    groupEdit.setLayoutX(x);
                    groupEdit.setLayoutY(y);
                }
            }
        });

        scaleRect.addEventHandler(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent t) {
                if ( t.getButton() == MouseButton.SECONDARY) {
                    double centerX = node.getLayoutX() + nodeWidth / 2;
                    double centerY = node.getLayoutY() + nodeHeight / 2;

                    // The drag gives half of the new size: the scale that keeps the pressed point
                    // of the handle (startX from its left edge, unscaled) under the pointer. For
                    // example, with nodeWidth 100, the handle pressed at its right edge and the
                    // pointer 75 from the centre, the scale becomes 75 / 50 = 1.5.
                    double widthHalf = (zoomPane.getMouseX() - centerX) / (nodeWidth / 2 - scaleRect.getWidth() + startX) * nodeWidth / 2;
                    double heightHalf = (zoomPane.getMouseY() - centerY) / (nodeHeight / 2 - scaleRect.getHeight() + startY) * nodeHeight / 2;

                    // A pointer above or left of the centre gives a negative half-size; it is
                    // clamped to 1, which, if that axis decides, means scale 0.02 for a 100-wide
                    // node.
                    if (widthHalf < 0) widthHalf = 1;
                    if (heightHalf < 0) heightHalf = 1;

                    double scale;

                    // The larger half-size sets one scale for both axes, so proportions are kept;
                    // halves 75 and 30 on a 100 by 50 node give 75 / 50 = 1.5.
                    if (widthHalf > heightHalf)
                        scale = widthHalf / (nodeWidth / 2);
                    else
                        scale = heightHalf / (nodeHeight / 2);

                    node.setScaleX(scale);
                    node.setScaleY(scale);
                    groupEdit.setScaleX(scale);
                    groupEdit.setScaleY(scale);
                }
            }
        });

        //Popup creating
        popup = new EgPopup(node.getId(), MouseButton.SECONDARY);
        groupEdit.getChildren().add(popup);
        popup.addToNode(groupEdit);

        //Visible checking
        visibleCombo = new ComboBox();
        visibleCombo.setMaxWidth(Double.MAX_VALUE);
        visibleCombo.getItems().addAll("true", "false");
        popup.getContentPane().add(new Label("Visible"), 0, 0);
        popup.getContentPane().add(visibleCombo, 1, 0);
        // As in the circle-line editor, the node stays visible and "false" only dims it; the
        // setValue after this fires the handler too.
        visibleCombo.setOnAction(new EventHandler() {
            @Override public void handle(Event t) {
                node.setVisible(true);

                if (visibleCombo.getValue().equals("true"))
                    node.setOpacity(1);
                else
                    node.setOpacity(0.2);
            }
        });
        if (node.isVisible()) visibleCombo.setValue("true"); else visibleCombo.setValue("false");

        //Default scale
        defaultScaleButton = new Button("Default scale");
        defaultScaleButton.setMaxWidth(Double.MAX_VALUE);
        popup.getContentPane().add(defaultScaleButton, 0, 1, 2, 1);

        // Resets scale only; the layout position is kept.
        defaultScaleButton.setOnAction(new EventHandler() {
            @Override public void handle(Event t) {
                node.setScaleX(1);
                node.setScaleY(1);
                groupEdit.setScaleX(1);
                groupEdit.setScaleY(1);
            }
        });
    }
}//end of class
