/*
 * Drives a delayed tooltip for one node: moving the pointer over the node restarts a 200 ms show
 * timer, and when it fires the tooltip opens near the last pointer position and a 60 s hide timer
 * starts. Leaving or pressing on the node stops both timers and hides it. The body holds an
 * optional header, a content list and a pane of condition labels chosen by bits of conditionState,
 * and the bottom region is attached only while that pane has children. Nodes from addHideOnNode,
 * or a showing disablePopup, suppress the tooltip.
 */
package fx.components;

import fx.main.InterfaceTooltips;

import java.util.ArrayList;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

public class EgTool implements InterfaceTooltips {

    private static final int SHOW_DELAY = 200;
    private static final int HIDE_DELAY = 60000;
    private Tooltip tooltip;
    private BorderPane bodyPane;
    private Label headerLabel;
    private VBox contentPane;
    private VBox conditionPane;
    /**
     * Bit mask; bit n set shows every label in conditionList whose getBitNr() returns n.
     */
    private int conditionState;
    private final ArrayList<EgConditionLabel> conditionList = new ArrayList<>();
    private Timeline timerHide;
    private Timeline timerShow;
    /**
     * Screen position from the last qualifying mouse move, offset by 10 pixels; it is used when
     * the show timer fires.
     */
    private double showX;
    private double showY;
    private Node node;
    private InterfaceTooltips tooltipRef;
    /**
     * Count of hide nodes the pointer is inside; while it is non-zero, mouse moves do not start
     * the show timer.
     */
    private int hideCounter = 0;
    private EgPopup disablePopup;
    private EventHandler<MouseEvent> eventOnMouseMoved;
    private EventHandler<MouseEvent> eventOnMouseExited;

    public EgTool(Node pNode) {
        // The no-argument constructor must run first, because it creates the handlers that
        // addToNode registers.
        this();
        addToNode(pNode);
    }

    public EgTool() {
        bodyPane = new BorderPane();

        contentPane = new VBox();
        contentPane.getStyleClass().add("tooltip-content");
        bodyPane.setCenter(contentPane);

        tooltip = new Tooltip();
        tooltip.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        tooltip.setGraphic(bodyPane);

        conditionPane = new VBox();
        conditionPane.getStyleClass().add("tooltip-conditions");
        conditionPane.getChildren().addListener(new ListChangeListener<Node>() {

            @Override
            public void onChanged(Change<? extends Node> change) {
                // Keeps the bottom region in step with the pane: removed when the pane empties,
                // attached with a 3 pixel top gap when it gains a child, so an empty pane adds no
                // space.
                if (conditionPane.getChildren().isEmpty() && bodyPane.getBottom() != null) {
                    bodyPane.setBottom(null);
                }
                if (!conditionPane.getChildren().isEmpty() && bodyPane.getBottom() == null) {
                    bodyPane.setBottom(conditionPane);
                    BorderPane.setMargin(conditionPane, new Insets(3, 0, 0, 0));
                }
            }
        });

        timerShow = new Timeline(new KeyFrame(Duration.millis(SHOW_DELAY),
                new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent t) {
                        // Uses the node set by addToNode; timerHide is assigned below but exists
                        // before any timer can fire.
                        tooltip.show(node, showX, showY);
                        timerHide.play();
                    }
                }));
        timerShow.setCycleCount(1);
        timerHide = new Timeline(new KeyFrame(Duration.millis(HIDE_DELAY),
                new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent t) {
                        tooltip.hide();
                    }
                }));
        timerHide.setCycleCount(1);
        eventOnMouseMoved = new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Shows only if there is a header, content or a condition label, the tooltip is
                // not already open, and disablePopup is absent or closed. Restarting the timer on
                // every move means the tooltip appears only after the pointer rests for 200 ms.
                if ((headerLabel != null || !contentPane.getChildren().isEmpty() || !conditionList.isEmpty()) && !tooltip.isShowing() && (disablePopup == null || !disablePopup.isShowing())) {
                    showX = t.getScreenX() + 10;
                    showY = t.getScreenY() + 10;
                    if (hideCounter == 0) {
                        timerShow.stop();
                        timerShow.play();
                    }
                }
            }
        };
        eventOnMouseExited = new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                timerShow.stop();
                timerHide.stop();
                tooltip.hide();
            }
        };
    }

    @Override
    public ObservableList<Node> getTooltips() {
        return contentPane.getChildren();
    }

    @Override
    public void setTooltipsHeader(Label pLabel) {
        headerLabel = pLabel;
        // The label must be non-null; it is stretched to full width and replaces any earlier
        // header.
        headerLabel.setMaxWidth(Double.MAX_VALUE);
        headerLabel.getStyleClass().add("tooltip-header");
        bodyPane.setTop(headerLabel);
    }

    @Override
    public Label getTooltipsHeader() {
        return headerLabel;
    }

    @Override
    public void setTooltipsRef(InterfaceTooltips pValue) {
        Label l;
        tooltipRef = pValue;
        if (tooltipRef != null) {
            // The referenced object must have a header. Its text and id are copied into new
            // labels, existing content is cleared, and only Label children of its content are
            // copied while other nodes are skipped.
            l = new Label(pValue.getTooltipsHeader().getText());
            l.setId(pValue.getTooltipsHeader().getId());
            setTooltipsHeader(l);
            contentPane.getChildren().clear();
            for (Node n : tooltipRef.getTooltips()) {
                if (Label.class.isInstance(n)) {
                    l = new Label(((Label) n).getText());
                    l.setId(((Label) n).getId());
                    contentPane.getChildren().add(l);
                }
            }
        }
    }

    @Override
    public InterfaceTooltips getTooltipsRef() {
        return tooltipRef;
    }

    public void hideTooltip() {
        // The exit handler ignores its event, so null is passed.
        eventOnMouseExited.handle(null);
    }

    public void setDisablePopup(EgPopup pPopup) {
        disablePopup = pPopup;
    }

    public EgPopup getDisablePopup() {
        return disablePopup;
    }

    public void addToNode(Node pNode) {
        node = pNode;
        node.addEventHandler(MouseEvent.MOUSE_MOVED, eventOnMouseMoved);
        node.addEventHandler(MouseEvent.MOUSE_EXITED, eventOnMouseExited);
        // A press hides the tooltip the same way leaving does.
        node.addEventHandler(MouseEvent.MOUSE_PRESSED, eventOnMouseExited);
    }

    public void removeFromNode() {
        if (node != null) {
            node.removeEventHandler(MouseEvent.MOUSE_MOVED, eventOnMouseMoved);
            node.removeEventHandler(MouseEvent.MOUSE_EXITED, eventOnMouseExited);
            node.removeEventHandler(MouseEvent.MOUSE_PRESSED, eventOnMouseExited);
        }
    }

    public void addHideOnNode(Node pNode) {
        pNode.addEventHandler(MouseEvent.MOUSE_ENTERED,
                new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent t) {
                        // Entering a hide node closes any open tooltip and cancels a pending show,
                        // then counts the entry.
                        if (tooltip.isShowing()) {
                            tooltip.hide();
                        }
                        timerShow.stop();
                        hideCounter++;
                    }
                });
        pNode.addEventHandler(MouseEvent.MOUSE_EXITED,
                new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent t) {
                        hideCounter--;
                        // Clamped so an unmatched exit cannot make the count negative.
                        if (hideCounter < 0) {
                            hideCounter = 0;
                        }
                    }
                });
    }

    public final ArrayList<EgConditionLabel> getCondition() {
        return conditionList;
    }

    public void setConditionState(int pState) {
        conditionState = pState;
        conditionPane.getChildren().clear();
        for (int a = 0; a < conditionList.size(); a++) {
            // For example, state 0b0101 shows the labels with bit numbers 0 and 2, re-added in
            // list order on each call.
            if ((conditionState & (1 << conditionList.get(a).getBitNr())) != 0) {
                conditionPane.getChildren().add(conditionList.get(a));
            }
        }
    }

    public int getConditionState() {
        return conditionState;
    }

    public void setConditionBit(int pBitNr, boolean pState) {
        if (pState) {
            // For example, state 0b0001 with bit 2 set becomes 0b0101, and clearing it returns
            // 0b0001; either way the pane is rebuilt.
            setConditionState(conditionState | 1 << pBitNr);
        } else {
            setConditionState(conditionState & ~(1 << pBitNr));
        }
    }

    public boolean isConditionBit(int pBitNr) {
        return (conditionState & (1 << pBitNr)) != 0;
    }

    public ObservableList<Node> getConditionPaneChildren() {
        return conditionPane.getChildren();
    }

    public VBox getConditionPane() {
        return conditionPane;
    }
}
