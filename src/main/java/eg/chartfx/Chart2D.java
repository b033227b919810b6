/*
 * Draws a chart as a JavaFX group: a background rectangle sized to the preferred width and height,
 * with chart components layered above it. Components registered through addComponent are kept in a
 * list and linked back to this chart; repaint asks each in turn to redraw inside the area left by
 * the four paddings. Size and padding setters do not redraw components, so repaint must follow
 * them.
 */
package eg.chartfx;

import java.util.ArrayList;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class Chart2D extends Group{
  private double paddingTop;
  private double paddingBottom;
  private double paddingLeft;
  private double paddingRight;
  //
  private double width;
  private double height;
  private final ArrayList<ChartComponent> cmpList = new ArrayList<>();
  private Rectangle background;

  private Color backgroundColor;

  /**
   * With the default paddings, components draw from x 30 to 69 and from y 79 up to 20.
   */
  public Chart2D(){
    this(100,100);
  }

  public Chart2D(double pWidth, double pHeight){
    paddingTop=20;paddingBottom=20; paddingLeft=30; paddingRight=30;
    //
    width = pWidth;
    height = pHeight;
    backgroundColor = Color.TRANSPARENT;
    background = new Rectangle(width, height, backgroundColor);
    // Added first so that every component added later is drawn above it.
    getChildren().add(background);
  }

  public void addComponent(ChartComponent pCmp){
    cmpList.add(pCmp);
    getChildren().add(pCmp);
    // Without this link the component's repaint returns without drawing anything.
    pCmp.setChart(this);
  }

  public void setPrefWidth(double pWidth){
    width = pWidth;
    background.setWidth(width);
  }
  public double getPrefWidth(){
    return width;
  }

  public void setPrefHeight(double pHeight){
    height = pHeight;
    background.setHeight(height);
  }
  public double getPrefHeight(){
    return height;
  }
  public void setBackgroundColor(Color pColor){
    backgroundColor = pColor;
    background.setFill(backgroundColor);
  }
  public Color getBackgroundColor(){
    return backgroundColor;
  }
  public void repaint(){
    for(int i=0; i<cmpList.size(); i++){
      cmpList.get(i).repaint();
    }
  }
  public void setPaddingTop(double pPadding){
    paddingTop = pPadding;
  }
  public double getPaddingTop(){
    return paddingTop;
  }
  public void setPaddingBottom(double pPadding){
    paddingBottom = pPadding;
  }
  public double getPaddingBottom(){
    return paddingBottom;
  }
  public void setPaddingLeft(double pPadding){
    paddingLeft = pPadding;
  }
  public double getPaddingLeft(){
    return paddingLeft;
  }
  public void setPaddingRight(double pPadding){
    paddingRight = pPadding;
  }
  public double getPaddingRight(){
    return paddingRight;
  }
}
