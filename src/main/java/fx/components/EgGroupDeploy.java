/*
 * Group that places each child, when it is added, at gapX and gapY times its list index, so with
 * the default gaps the third child lands at (100, 0). Positions are set only on adding, so
 * removing a child or changing a gap does not move children already placed.
 */
package fx.components;

import javafx.collections.ListChangeListener;
import javafx.scene.Group;
import javafx.scene.Node;

public class EgGroupDeploy extends Group {
    private double gapX = 50;
    public final void setGapX(double pValue) { gapX = pValue; }
    public final double getGapX() { return gapX; }

    private double gapY = 0;
    public final void setGapY(double pValue) { gapY = pValue; }
    public final double getGapY() { return gapY; }

    public EgGroupDeploy() {
        getChildren().addListener(new ListChangeListener<Node>() {
            @Override public void onChanged(Change<? extends Node> change) {
            while (change.next()) {
                if (change.wasAdded()) {
                    for (Node node : change.getAddedSubList()) {
                        int i = getChildren().indexOf(node);
                        if (i>=0) {
                            node.setLayoutX(gapX * i);
                            node.setLayoutY(gapY * i);
                        }
                    }
                }
            }//end while
            }//end onChanged
        });//end listener
    }
}//end of class
