package fx.components;

import fx.main.InterfaceTooltips;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * AbstractCmp jest klasĄ bazową do wszystkich klas kontrolek
 */
public class AbstractCmpTool extends EgGroupShake implements InterfaceTooltips {
  //#region ======================== STYLECLASS ========================
  private String styleClassName; // nazwa klasy CSS
  /**
   * Ustawia nazwę klasy CSS odpowiedzialną za styl grafiki komponentu
   * @param pClassName Nazwa klasy
   */
  public void setStyleClassName(String pClassName){
    // The style class is only added, never removed, so a name set earlier stays applied; repeating
    // the current name is skipped to avoid a duplicate entry.
    if (styleClassName==null||!styleClassName.equals(pClassName)){
      styleClassName = pClassName;
      getStyleClass().add(styleClassName);
    }
  }
  /** Daje nazwę klasy CSS odpowiedzialną za styl grafiki komponentu */
  public String getStyleClassName(){return styleClassName;}
  //#endregion --------------------- STYLECLASS ----------------------


  //#region ============================= POPUP ======================
  private EgPopup popup = null;

  /**
   * Ustawia okno Popup
   * @param pPopup Okno Popup
   */
  public void setPopup(EgPopup pPopup){
    // The previous popup is taken out of the children and off the outline node before the new one
    // goes in, so only one popup is ever attached.
    if (popup!=null){
      getChildren().remove(popup);
      popup.removeFromNode();
    }
    popup = pPopup;
    getChildren().add(popup);
    configCursor(outlineNode);

    // The popup is attached to the outline node, not to this group, so it follows a later
    // setOutlineNode.
    popup.addToNode(outlineNode);
    // A null argument fails on this path, since the popup is used without a check.
    tool.setDisablePopup(popup);
  }

  /** Danie okno Popup */
  public EgPopup getPopup(){return popup;}
  //#endregion -------------------------- POPUP --------------------------

  //#region ========================= TOOLTIPEFEKTY ====================
  private EgTool tool;
  /**
   * Construction order matters: outlineNode is already this, so the default tool hooks onto the
   * whole component.
   */
  public AbstractCmpTool(){
    super();
    getStyleClass().add("abstractCmp");

    // domyślny nacjśnik do całego komponentu
    tool = new EgTool();
    tool.addToNode(outlineNode);
  }

  public final EgTool getTool(){return tool;}

  @Override
  public final ObservableList<Node> getTooltips(){
    return tool.getTooltips();
  }

  @Override
  public void setTooltipsHeader(Label pValue){
    tool.setTooltipsHeader(pValue);
  }

  @Override
  public Label getTooltipsHeader(){
    return tool.getTooltipsHeader();
  }

  @Override
  public void setTooltipsRef(InterfaceTooltips pValue){
    tool.setTooltipsRef(pValue);
  }

  @Override
  public InterfaceTooltips getTooltipsRef(){
    return tool.getTooltipsRef();
  }

//#endregion ---------------- TOOLTIPEFEKTY ----------------

//#region ========================= KONDYCJE =========================
  public final ArrayList<EgConditionLabel> getCondition(){return tool.getCondition();}
//#endregion -------------------- KONDYCJE --------------------------

//#region ========================= CURSOR "RĘKA" ========================
  private Node outlineNode = this;
  public final void setOutlineNode(Node pNode){
    // Cursor handlers come off the old node first; otherwise the old node keeps reacting to
    // presses and releases.
    deconfigCursor(outlineNode);

    outlineNode = pNode;
    // The tool is null while the superclass constructor runs, so this call may come before the
    // tool exists.
    if (tool!=null){
      tool.removeFromNode();
      tool.addToNode(outlineNode);
    }

    // The hand cursor is set up again only when a popup exists, because only then is the node
    // clickable.
    if (popup!=null){
      popup.removeFromNode();
      popup.addToNode(outlineNode);
      configCursor(outlineNode);
    }
  }
  public final Node getOutlineNode(){return outlineNode;}

  /**
   * Only the primary button switches between the move cursor on press and the hand cursor on
   * release.
   */
  private EventHandler mousePressedEvent = new EventHandler<MouseEvent>(){
    @Override
    public void handle(MouseEvent t){
      if (t.getButton()==MouseButton.PRIMARY){
        outlineNode.setCursor(Cursor.MOVE);
      }
    }
  };
  private EventHandler mouseReleasedEvent = new EventHandler<MouseEvent>(){
    @Override
    public void handle(MouseEvent t){
      if (t.getButton()==MouseButton.PRIMARY){
        outlineNode.setCursor(Cursor.HAND);
      }
    }
  };

  /**
   * The same handler instances are used here and in deconfigCursor, so removeEventHandler can find
   * them.
   */
  private void configCursor(Node pNode){
    pNode.setCursor(Cursor.HAND);
    pNode.addEventHandler(MouseEvent.MOUSE_PRESSED, mousePressedEvent);
    pNode.addEventHandler(MouseEvent.MOUSE_RELEASED, mouseReleasedEvent);
  }

  private void deconfigCursor(Node pNode){
    pNode.setCursor(Cursor.DEFAULT);
    pNode.removeEventHandler(MouseEvent.MOUSE_PRESSED, mousePressedEvent);
    pNode.removeEventHandler(MouseEvent.MOUSE_RELEASED, mouseReleasedEvent);
  }
//#endregion -------------------- CURSOR "RĘKA" --------------------------

}
