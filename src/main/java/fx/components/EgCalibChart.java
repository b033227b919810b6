/*
 * Builds a calibration chart on the Chart2D base with a time axis at the bottom, a multiplier axis
 * on the left and a pressure axis on the right, and puts each plot, band, grid and marker on one
 * pair of these axes. The multiplier plot and the two reference plots start as 20 points at x 1 to
 * 20 with y 1, and edit is bound to the multiplier plot. After construction, setTurboMode switches
 * the pressure axis between two scale and step pairs, and setIdleTime resizes the grey rectangle
 * on the time and multiplier axes.
 */
package fx.components;

import eg.chartfx.AxisBasic;
import eg.chartfx.Chart2D;
import eg.chartfx.EditPlotY;
import eg.chartfx.GridBasic;
import eg.chartfx.Orient;
import eg.chartfx.PlotArea;
import eg.chartfx.PlotBasic;
import eg.chartfx.PlotLine;
import eg.chartfx.Point;
import eg.chartfx.Pointer;
import eg.chartfx.Rectangle;

import javafx.scene.paint.Color;

public class EgCalibChart extends Chart2D {
  //#region ======================= AXIS, OBLICZENIA ====================
  private AxisBasic axisTime, axisMultiplier, axisPressure;
  // siatka
  private GridBasic gridHorizontal, gridVertical;
  // liniowka
  public Pointer pointer;

  // czas bezczynności: szary pionowy prostokąt
  private Rectangle rectIdle;
  /**
   * Kept alongside rectIdle so getIdleTime can return it; it starts at 0, but rectIdle is not
   * sized until setIdleTime is first called.
   */
  private double idleTime;

  /**
   * Starts false to match the constructor, which gives the pressure axis the same 0.432 scale and
   * step 10 that rescale sets for the non-turbo case.
   */
  private boolean turboMode=false;
  /** Ustawia skale doboru, <BR>false=zwykly, true=turbo */
  public void setTurboMode(boolean pTurbo){
    turboMode = pTurbo;
    rescale();
  }

  /**
   * Touches only axisPressure, so the constructor must have run first; turbo gives scale 100 and
   * step 20, normal gives scale 0.432 and step 10.
   */
  private void rescale(){
    if (turboMode){
      // wykres TURBO
      axisPressure.setScale(100, Orient.BEGIN);
      axisPressure.step = 20;
    } else{
      // zwykly
      axisPressure.setScale(0.432, Orient.BEGIN);
      axisPressure.step = 10;
    }
  }

  /**
   * Ustawia czas bezczynności
   * @param pTime Czas bezczynności
   */
  public void setIdleTime(double pTime){
    idleTime = pTime;
    // Only the idleTime argument varies; the rectangle was built on the time and multiplier axes,
    // so idleTime is read in time-axis units.
    rectIdle.setRectangle(0, 2, idleTime, 0);
    rectIdle.repaint();
  }
  public double getIdleTime(){
    return idleTime;
  }
  //#endregion ==================== AXIS, OBLICZENIA ===================

  //#region ======================= MAPA ===========================
  public PlotBasic multiplier;
  /**
   * These two line plots use the pressure axis, unlike multiplier, which uses the multiplier axis.
   */
  public PlotLine internalPetrolMap, internalGasMap; // ciśnienie wewnątrznie ... liniowe: benzyna + gaz

  // górna i dolna granica referencji
  public PlotBasic refPlus, refMinus;
  /**
   * Filled between refPlus and refMinus but hidden at start; both bounds begin equal to the
   * multiplier points.
   */
  public PlotArea refArea;
  // poziom i ilość gazu
  public PlotBasic gasLevelPlus, gasLevelMinus;
  public PlotArea gasLevelArea;
  // poziom i ilość benzyny
  public PlotBasic petrolLevelPlus, petrolLevelMinus;
  public PlotArea petrolLevelArea;
  /**
   * Works on multiplier in 0.01 steps and shows values rounded to 2 places, matching that step.
   */
  public EditPlotY edit;
  //#endregion ===================== MAPA===========================

  public EgCalibChart(){
    // jakie w ogóle odstępy, ile pikseli od poszczegolnych krawedzi wykresu?
    setPaddingTop(5);
    setPaddingBottom(13);
    setPaddingLeft(18);
    setPaddingRight(25);

    // Values 0.2 and 20.8 bracket the x positions 1 to 20 that the loop below gives the 20 points.
    axisTime = new AxisBasic(Orient.BOTTOM, 0.2, 20.8, 1.0);
    axisTime.units = "[ms]";

    axisMultiplier = new AxisBasic(Orient.LEFT, 0.51, 1.5, 0.1);
    axisMultiplier.units = "[x]";

    axisPressure = new AxisBasic(Orient.RIGHT, 11.0, 239.0, 10.0);
    axisPressure.units = "[kPa]";
    axisPressure.setScale(0.432, Orient.BEGIN);

    /* siatka */
    gridHorizontal = new GridBasic(axisMultiplier, 1);
    // The horizontal grid follows the multiplier axis and the vertical grid follows the time axis.
    gridVertical = new GridBasic(axisTime, 1);

    /* linia ciśnienia/cylindra */
    pointer = new Pointer(axisTime, axisPressure, -1, 2);
    pointer.valueVisible = true;
    pointer.valueRoundY = 0;
    pointer.secoundColor=new Color(0.04,0.75,0,1);

    rectIdle = new Rectangle(axisTime, axisMultiplier);
    rectIdle.color = new Color(0.85,0.85,0.85,1);
    idleTime = 0;

    /* Mapa */
    multiplier = new PlotBasic(axisTime, axisMultiplier, new Color(0, 0, 0.4, 1), 2);
    internalPetrolMap = new PlotLine(axisTime, axisPressure, new Color(1,0,0,1), 2,0,3);
    internalGasMap = new PlotLine(axisTime, axisPressure, new Color(0.2,0.2,1,1), 2,0,3);

    refPlus = new PlotBasic(axisTime, axisMultiplier, Color.GREEN, 1);
    refMinus = new PlotBasic(axisTime, axisMultiplier, Color.GREEN, 1);
    refArea = new PlotArea(refPlus, refMinus);
    refArea.color = new Color(0.78, 0.78, 0, 1);
    refArea.colorTransparent = 0.4;
    refArea.visible = false;

    gasLevelPlus = new PlotBasic(axisTime, axisPressure, Color.GREEN, 1);
    gasLevelMinus = new PlotBasic(axisTime, axisPressure, Color.GREEN, 1);
    gasLevelArea = new PlotArea(gasLevelPlus, gasLevelMinus);
    gasLevelArea.color = new Color(0, 0, 1, 1);
    gasLevelArea.colorTransparent = 0.3;

    petrolLevelPlus = new PlotBasic(axisTime, axisPressure, Color.GREEN, 1);
    petrolLevelMinus = new PlotBasic(axisTime, axisPressure, Color.GREEN, 1);
    petrolLevelArea = new PlotArea(petrolLevelPlus, petrolLevelMinus);
    petrolLevelArea.color = new Color(1, 0, 0, 1);
    petrolLevelArea.colorTransparent = 0.3;

    edit = new EditPlotY(multiplier, 4);
    edit.color = new Color(0, 0.62, 0, 1);
    edit.valueVisible = true;
    edit.valueRoundY = 2;
    edit.stepY = 0.01;

    for (int i=0;i<20;i++){
      multiplier.point.add(new Point(i+1, 1));
      refPlus.point.add(new Point(i + 1, 1));
      refMinus.point.add(new Point(i + 1, 1));
    }
    // Called once, after all 20 points are in multiplier; refPlus and refMinus get no such call.
    multiplier.isChange();

    // porządkowanie
    addComponent(rectIdle);
    // rectIdle goes in first and pointer last; the level and reference bounds are not added
    // themselves, only the areas built from them.
    addComponent(gridVertical);
    addComponent(gridHorizontal);
    addComponent(axisTime);
    addComponent(axisMultiplier);
    addComponent(axisPressure);
    addComponent(refArea);
    addComponent(petrolLevelArea);
    addComponent(gasLevelArea);
    addComponent(internalPetrolMap);
    addComponent(internalGasMap);
    addComponent(multiplier);
    addComponent(edit);
    addComponent(pointer);
  }
}
