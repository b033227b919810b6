/*
 * Attaches an interactive editor to a circle-line element: small draggable handles mirror entries
 * of its point list, and a popup offers visibility, start orientation, radius and adding or
 * removing points. addToNode must run first, since it sets the line, builds the overlay group on
 * the zoom pane and creates the controls that getPropertyContent reads. Each change of list length
 * or orientation goes through initEditPoints, which rebuilds the handles. A handle drag writes two
 * list entries and then repositions all handles, because handles share entries. The static
 * setPropertyContent reads the same space-separated name="value" text that getPropertyContent
 * writes.
 */
package fx.components;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

public class EgEditorCircleLine implements EgEditorInterface {
    private EgZoomPane zoomPane;

    private EgCircleLine circleLine;
    /**
     * Overlay shown while editing; it copies the line's scale and layout once at attach time and
     * holds the handle group and the popup.
     */
    private Group groupEdit;
    private Group groupPoint;

    /**
     * Handles for the current point list, rebuilt from scratch by initEditPoints.
     */
    private final ArrayList<EditPoint> editPointList = new ArrayList<>();

    private EgPopup popup;
    private ComboBox visibleCombo;
    private ComboBox orientCombo;
    private TextField radiusField;

    public EgEditorCircleLine(EgZoomPane pZoomPane) {
        zoomPane = pZoomPane;
    }

    /**
     * Static, so it can run without an editor; unknown names are ignored and a token that does not
     * split into exactly two parts around '=' is skipped, so a value holding a space or '=' is
     * lost or cut. A radius that is not a number throws NumberFormatException, and an orientation
     * other than horizontal or vertical, in any case, leaves the orientation unchanged.
     */
    public static void setPropertyContent(EgCircleLine pLine, String pProperty) {
        String[] methods = pProperty.split(" ");

        for (int a = 0; a < methods.length; a++) {
            String[] method = methods[a].split("=");

            if (method != null && method.length == 2) {
                String methodName = method[0];
                String methodValue = method[1].replaceAll("\"", "");

                if (methodName.equals("visible")) pLine.setVisible(methodValue.toLowerCase().equals("true"));
                if (methodName.equals("radius")) pLine.setRadius(Double.valueOf(methodValue));
                if (methodName.equals("startOrientation")) {
                    if (methodValue.toLowerCase().equals("horizontal")) pLine.setStartOrientation(Orientation.HORIZONTAL);
                    if (methodValue.toLowerCase().equals("vertical")) pLine.setStartOrientation(Orientation.VERTICAL);
                }
                if (methodName.equals("content")) pLine.setContent(methodValue);
            }
        }
    }

    /**
     * Needs addToNode first. Visibility comes from the combo rather than the line, because the
     * combo only dims the line and keeps it visible.
     */
    public String getPropertyContent() {
        String retVal;

        if (visibleCombo.getValue().equals("true"))
            retVal = "visible=\"true\" ";
        else
            retVal = "visible=\"false\" ";

        if (circleLine.getStartOrientation() == Orientation.HORIZONTAL)
            retVal += "startOrientation=\"HORIZONTAL\" ";
        else
            retVal += "startOrientation=\"VERTICAL\" ";

        // String.format uses the default locale, which may write a decimal comma; the replace
        // turns 12.34, formatted as "12,3", into "12.3" so Double.valueOf can read it back.
        retVal += "radius=\"" + String.format("%.1f", circleLine.getRadius()).replace(',', '.') + "\" ";
        retVal += "content=\"" + circleLine.getContent() + "\"";
        return retVal;
    }

    public Node getNode() {
        return circleLine;
    }

    public void addToNode(Node pNode) {
        // Any other node type returns here and leaves the editor without a line.
        if (!EgCircleLine.class.isInstance(pNode)) return;

        circleLine = (EgCircleLine)pNode;

        groupPoint = new Group();

        groupEdit = new Group();
        groupEdit.setScaleX(circleLine.getScaleX());
        groupEdit.setScaleY(circleLine.getScaleY());
        groupEdit.setLayoutX(circleLine.getLayoutX());
        groupEdit.setLayoutY(circleLine.getLayoutY());

        groupEdit.getChildren().add(groupPoint);
        initEditPoints();

        groupEdit.setVisible(false);
        zoomPane.getChildren().add(groupEdit);

        // A middle click toggles the overlay; closing it prints the line id and its property text
        // to standard output.
        circleLine.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
            public void handle(MouseEvent t) {
                if (t.getButton() == MouseButton.MIDDLE) {
                    groupEdit.setVisible(!groupEdit.isVisible());

                    //Output
                    if (!groupEdit.isVisible()) {
                        System.out.println(circleLine.getId() + " - " + getPropertyContent());
                    }
                }
            }
        });

        //Popup creating
        popup = new EgPopup(circleLine.getId(), MouseButton.SECONDARY);
        groupEdit.getChildren().add(popup);
        popup.addToNode(groupEdit);

        //Visible checking
        visibleCombo = new ComboBox();
        visibleCombo.setMaxWidth(Double.MAX_VALUE);
        visibleCombo.getItems().addAll("true", "false");
        popup.getContentPane().add(new Label("Visible"), 0, 0);
        popup.getContentPane().add(visibleCombo, 1, 0);
        // The line itself stays visible so it can still be clicked; "false" only dims it to 0.2
        // opacity and is recorded through the combo value.
        visibleCombo.setOnAction(new EventHandler() {
            @Override public void handle(Event t) {
                circleLine.setVisible(true);

                if (visibleCombo.getValue().equals("true"))
                    circleLine.setOpacity(1);
                else
                    circleLine.setOpacity(0.2);
            }
        });
        // The handler is already registered, so setting the value fires it and a line loaded as
        // invisible is at once shown dimmed.
        if (circleLine.isVisible()) visibleCombo.setValue("true"); else visibleCombo.setValue("false");

        //Orientation choosing
        orientCombo = new ComboBox();
        orientCombo.setMaxWidth(Double.MAX_VALUE);
        orientCombo.getItems().addAll("HORIZONTAL", "VERTICAL");

        if (circleLine.getStartOrientation() == Orientation.HORIZONTAL)
            orientCombo.setValue("HORIZONTAL");
        else
            orientCombo.setValue("VERTICAL");

        popup.getContentPane().add(new Label("Orientation"), 0, 1);
        popup.getContentPane().add(orientCombo, 1, 1);
        orientCombo.setOnAction(new EventHandler() {
            @Override public void handle(Event t) {
                Orientation orient;
                if (orientCombo.getValue().equals("HORIZONTAL"))
                    orient = Orientation.HORIZONTAL;
                else
                    orient = Orientation.VERTICAL;

                // Rebuilt only on a real change, since orientation decides which list entries each
                // handle reads as x and as y.
                if (orient != circleLine.getStartOrientation()) {
                    circleLine.setStartOrientation(orient);
                    initEditPoints();
                }
            }
        });

        //Radius field inits
        radiusField = new TextField(String.valueOf(circleLine.getRadius()));
        radiusField.setMaxWidth(Double.MAX_VALUE);
        popup.getContentPane().add(new Label("Radius"), 0, 2);
        popup.getContentPane().add(radiusField, 1, 2);
        // Runs on Enter in the field; text that is not a number throws NumberFormatException here
        // and the radius stays as it was.
        radiusField.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent t) {
                circleLine.setRadius(Double.parseDouble(radiusField.getText()));
            }
        });

        //Remove point button
        Button delPointButton = new Button("Remove point");
        delPointButton.setMaxWidth(Double.MAX_VALUE);
        popup.getContentPane().add(delPointButton, 0, 3, 2, 1);

        delPointButton.setOnAction(new EventHandler() {
            @Override public void handle(Event t) {
                // This button never takes the list below three entries and only removes the last
                // one.
                if (circleLine.getPoints().size() > 3) {
                    circleLine.getPoints().remove(circleLine.getPoints().size() - 1);
                    initEditPoints();
                }
            }
        });

        //Add point button
        Button addPointButton = new Button("Add point");
        addPointButton.setMaxWidth(Double.MAX_VALUE);
        popup.getContentPane().add(addPointButton, 0, 4, 2, 1);

        addPointButton.setOnAction(new EventHandler() {
            @Override public void handle(Event t) {
                // The new entry is offset by 10 from entry 0 (an x) or entry 1 (a y), matching the
                // role its index will take. With HORIZONTAL and 3 entries, new index 3 is a y and
                // gets entry 1 plus 10; with 4 entries, index 4 is an x and gets entry 0 plus 10;
                // VERTICAL swaps the parity.
                double point = circleLine.getPoints().get(0) + 10;

                if (
                    (circleLine.getStartOrientation() == Orientation.HORIZONTAL && circleLine.getPoints().size() % 2 != 0) ||
                    (circleLine.getStartOrientation() == Orientation.VERTICAL && circleLine.getPoints().size() % 2 == 0)
                ) point = circleLine.getPoints().get(1) + 10;

                circleLine.getPoints().add(point);
                initEditPoints();
            }
        });
    }

    /**
     * Pairs list indices into (x, y) handles: the first pair is (0, 1), after it HORIZONTAL uses
     * (a, a+1) and VERTICAL (a+1, a), and an odd trailing entry gets a handle reusing a neighbour.
     * Worked: 5 entries give (0,1),(2,3),(4,3) for HORIZONTAL and (0,1),(3,2),(3,4) for VERTICAL.
     */
    private void initEditPoints() {
        editPointList.clear();

        //Checking for TL-BR orientation
        for (int a = 0; a < circleLine.getPoints().size() - 1; a += 2) {
            //Not top or bottom side
            if (a == 0 || circleLine.getStartOrientation() == Orientation.HORIZONTAL)
                editPointList.add(new EditPoint(a, a + 1));
            else
                editPointList.add(new EditPoint(a + 1, a));
        }

        //Checking for last point
        if (circleLine.getPoints().size() % 2 != 0) {
            //Adding last point
            if (circleLine.getStartOrientation() == Orientation.HORIZONTAL) {
                editPointList.add(new EditPoint(circleLine.getPoints().size() - 1, circleLine.getPoints().size() - 2));
            }
            else {
                // With only the first pair, entry 2 acts as a y paired with entry 0 as x, giving
                // (0,2).
                if (editPointList.size() == 1)
                    editPointList.add(new EditPoint(0, 2));
                else if (editPointList.size() > 1)
                    editPointList.add(new EditPoint(circleLine.getPoints().size() - 2, circleLine.getPoints().size() - 1));
            }
        }

        groupPoint.getChildren().clear();

        for (int a = 0; a < editPointList.size(); a++)
            groupPoint.getChildren().add(editPointList.get(a));
    }

    /**
     * Needed after each drag because a handle's entries are shared with other handles, as the
     * pairings in initEditPoints show.
     */
    private void recalcAllPositions() {
        for (int a = 0; a < editPointList.size(); a++)
            editPointList.get(a).repositioning();
    }

    /**
     * Circle handle bound to two point-list indices, one read as its x and one as its y; the
     * handle on (0, 1) is orange and all others red.
     */
    private class EditPoint extends Circle {
        private int xIndex;
        private int yIndex;
        /**
         * Pointer position inside the handle at the press, subtracted while dragging so the handle
         * keeps the grab offset instead of jumping its centre to the pointer.
         */
        private double startX;
        private double startY;

        EditPoint(int pXindex, int pYindex) {
            super(2);

            setCursor(Cursor.CROSSHAIR);
            xIndex = pXindex;
            yIndex = pYindex;

            if (xIndex == 0 && yIndex == 1)
                setFill(Color.ORANGE);
            else
                setFill(Color.RED);

            repositioning();

            addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent t) {
                    if ( t.getButton() == MouseButton.SECONDARY) {
                        startX = t.getX();
                        startY = t.getY();
                    }
                }
            });

            addEventHandler(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent t) {
                    // Only secondary-button drags edit the points.
                    if ( t.getButton() == MouseButton.SECONDARY) {
                        circleLine.getPoints().set(xIndex, zoomPane.getMouseX() - startX);
                        circleLine.getPoints().set(yIndex, zoomPane.getMouseY() - startY);
                        recalcAllPositions();
                    }
                }
            });
        }

        void repositioning() {
            setLayoutX(circleLine.getPoints().get(xIndex));
            setLayoutY(circleLine.getPoints().get(yIndex));
        }
    }
}//end of class
