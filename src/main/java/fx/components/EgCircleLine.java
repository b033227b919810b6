/*
 * Draws a JavaFX Path of alternating horizontal and vertical segments with rounded corners from a
 * flat list of numbers. The first two numbers are the start x and y, shifted by translateStartX
 * and translateStartY; each later number is the next x or y, alternating and beginning with
 * startOrientation. Every setter and every change to the point list calls recalc, which clears and
 * rebuilds all path elements, while recalcEnabled holds rebuilds off during bulk filling. Tooltip
 * calls go to an EgTool made with this path.
 */
package fx.components;

import com.sun.javafx.collections.TrackableObservableList;

import fx.main.InterfaceTooltips;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.shape.ArcTo;
import javafx.scene.shape.HLineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.VLineTo;

public class EgCircleLine extends Path implements InterfaceTooltips {
  //=========================================================================
  //#region ======================= TOOLTIP =======================
  private final EgTool tool = new EgTool(this);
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
  //#endregion --------------------- TOOLTIP -------------------------


  private boolean recalcEnabled = true;

  private Orientation startOrientation = Orientation.HORIZONTAL;
  public void setStartOrientation(Orientation pOrientation) {
    startOrientation = pOrientation;
    recalc();
  }
  public Orientation getStartOrientation() {
    return startOrientation;
  }

  /**
   * Corner radius: each inner corner pulls the lines back by this much and an arc joins them.
   */
  private double radius=0;
  public void setRadius(double pRadius) {
    radius = pRadius;
    recalc();
  }
  public double getRadius() {
    return radius;
  }

  // lista punktów
  private final ObservableList<Double> pointList = new TrackableObservableList<Double>() {
    @Override
    protected void onChanged(ListChangeListener.Change<Double> c) {
      // Fires on every list change; bulk loaders clear recalcEnabled first so the path is built
      // once.
      recalc();
    }
  };
  public final ObservableList<Double> getPoints(){
    return pointList;
  }

  // przesunięcie startu
  private double translateStartX=0, translateStartY=0;
  /**
   * Shifts only the start point; later values are used as given, not shifted.
   */
  public void setTranslateStartX(double pTranslate){
    translateStartX = pTranslate;
    recalc();
  }
  public double getTranslateStartX(){
    return translateStartX;
  }
  public void setTranslateStartY(double pTranslate){
    translateStartY = pTranslate;
    recalc();
  }
  public double getTranslateStartY(){
    return translateStartY;
  }

  public EgCircleLine(){
    super();
  }
  /**
   * Points are added with recalcEnabled off, then one recalc builds the path.
   */
  public EgCircleLine(Orientation pOrient, double... pPoints){
    super();
    startOrientation = pOrient;
    recalcEnabled = false;
    for (double p:pPoints){
      pointList.add(p);
    }
    recalcEnabled = true;
    recalc();
  }
  public EgCircleLine(Orientation pOrient, String pContent){
    this();
    // Set directly without recalc because setContent rebuilds the path right after.
    startOrientation = pOrient;
    setContent(pContent);
  }

  /**
   * Ustawia zawartość ścieżki wg stringa
   * Przykład "50.0,20,30,40.1"<br>
   * dwie pierwsze wartości to punkt startowy (x, y), kolejne to naprzemiennie współrzędne x/y<br>
   * W pliku xml jest to Content
   */
  public final void setContent(String pContent){
    recalcEnabled = false;
    // The clear fires onChanged, but recalc returns at once while the flag is off.
    pointList.clear();

    // wypełnienie listy wg zawartości pContent
    String[] data = pContent.replace(" ", "").split(",");
    // Spaces are removed before splitting, so "50.0, 20, 30, 40.1" with a HORIZONTAL start begins
    // at (50, 20), goes to x 30 and then to y 40.1.
    for (int i=0; i<data.length; i++){
      pointList.add(Double.valueOf(data[i]));
    }

    recalcEnabled = true;
    recalc();
  }

  /**
   * Daje zawartość ścieżki wg stringa
   * Przykład "0,20,30,40.1"<br>
   * W pliku xml jest to Content
   */
  public final String getContent(){
    StringBuilder sb = new StringBuilder("");
    for (int i=0;i<pointList.size();i++){
      if (i>0){
        sb.append(',');
      }
      // Each value is written with one decimal and any locale comma turned into a dot, so the
      // string parses back with setContent; 30 becomes "30.0".
      sb.append(String.format("%.1f", pointList.get(i)).replace(',', '.'));
    }
    return sb.toString();
  }

  private void recalc(){
    if (!recalcEnabled){return;}

    // czyszczenie!
    getElements().clear();
    // The elements are cleared first, so with fewer than three values the path ends up empty.
    if (pointList.size()<3){return;}
    Orientation orientation = startOrientation;

    double x = pointList.get(0)+translateStartX;
    double lastX=x;
    double y = pointList.get(1)+translateStartY;
    double lastY=y;

    getElements().add(new MoveTo(x, y)); // punkt startowy

    for (int i=2; i<pointList.size(); i++){
      if (orientation == Orientation.HORIZONTAL){
        // start w lewo/prawo
        lastX = x;
        // Example with radius 5, HORIZONTAL start and values 0,0,100,50,0: i=2 gives HLineTo(95);
        // i=3 arcs to (100,5), then VLineTo(45); i=4 arcs to (95,50), then the last value gets
        // HLineTo(0) with no shortening.
        x = pointList.get(i);
        if (i>2){
          double p;
          boolean direction;
          // The arc ends one radius past the previous x in the new travel direction; the sweep
          // flag comes from comparing the previous vertical move with the new horizontal
          // direction.
          if (x>lastX){
            p = lastX+radius;
            direction = (lastY>y);
          } else{
            p = lastX-radius;
            direction = (lastY<y);
          }
          getElements().add(new ArcTo(radius, radius, 0, p, y, false, direction));
        }
        // Only the last value is reached exactly; any other line stops one radius short, leaving
        // room for the next arc.
        if (i<pointList.size()-1){
          double p;
          if (lastX<x){
            p = x-radius;
          } else{
            p = x+radius;
          }
          getElements().add(new HLineTo(p));
        } else{
          getElements().add(new HLineTo(x));
        }
        orientation = Orientation.VERTICAL;
      } else{
        // start w góra/dół
        lastY = y;
        y = pointList.get(i);
        if (i>2){
          double p;
          boolean direction;
          // Mirror of the horizontal case with x and y swapped.
          if (y>lastY){
            p = lastY+radius;
            direction = (lastX<x);
          } else{
            p = lastY-radius;
            direction = (lastX>x);
          }
          getElements().add(new ArcTo(radius, radius, 0, x, p, false, direction));
        }
        if (i<pointList.size()-1){
          double p;
          if (lastY<y){
            p = y-radius;
          } else{
            p = y+radius;
          }
          getElements().add(new VLineTo(p));
        } else{
          getElements().add(new VLineTo(y));
        }
        orientation = Orientation.HORIZONTAL;
      }
    }
  }
}
