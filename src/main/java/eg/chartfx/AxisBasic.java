package eg.chartfx;

import com.sun.javafx.tk.FontLoader;
import com.sun.javafx.tk.FontMetrics;
import com.sun.javafx.tk.Toolkit;

import java.math.BigDecimal;

import javafx.scene.shape.Line;
import javafx.scene.text.Text;

public class AxisBasic extends AxisType{

  /**
   * <code>units</code> is a character string that
   * displays units after the last value of the axis,
   * if the value visibility is enabled.
   * <br>
   * {@code units} jest napisem wyświetlanym obok ostatniej wartości osi
   * (o ile visibleValues jest ustawione na true).
   */
  public String units;
  //
  /**
   * Specifies whether the scale tick marks are
   * visible.
   * <br>
   * Określa czy znaczniki podziałki mają być widoczne.
   */
  public boolean visibleScale;
  //
  /**
   * Specifies whether the values on the scale are visible.
   * <br>
   * Określa czy wartości podziałki są widoczne.
   */
  public boolean visibleValues;
  //
  /**
   * Specifies whether the character string is to be displayed after
   * the last value on the scale {@code units} (when visibleValues is set
   * to true).
   * <br>
   * Określa czy ma być wyświetlane napis po ostatniej
   * wartości podziałki {@code units} (gdy ustawione jest visibleValues na true).
   */
  public boolean visibleUnits;
  //
  /**
   * <code>syncToBegin</code> specifies whether
   * the indicators are to be aligned to the beginning of the
   * axis. The default is false.
   * <br>
   * SyncToBegin określa czy znaczniki podziałki mają być ustawiane
   * względem początku osi, czy względem wielokrotności kroku.
   * Domyślnie false.
   */
  public boolean syncToBegin;
  //
  /**
   * <code>fractionalAllow</code> determines whether fractional values are
   * allowed to be displayed on the ruler. With <code>fractionalAllow</code> set to <code>false</code>
   * displayed indicators are integer values.
   * The default is true.
   * <br>
   * <code>fractionalAllow</code> określa czy dopuszcza się
   * do wyświetlania na skali wartości ułamkowych. Ustawienie <code>fractionalAllow</code> na <code>false</code>
   * powoduje że wyświetlane znaczniki są wartościami całkowitymi.
   * Domyślnie true.
   */
  public boolean fractionalAllow;
  //
  /**
   * <code>width</code> is the width of the lines indicating the ruler of the axis.
   * <br>
   * <code>width</code> grubość linii podziałki osi.
   */
  public double width;
  
  /**
   * The basic constructor creates an instance of the class.
   * <br>
   * Konstruktor podstawowy tworzący instancję klasy.
   *
   * @param pPosition pozycja osi (Orient.TOP, Orient.BOTTOM, Orient.RIGHT, Orient.LEFT).
   * @param pBegin the value of the initial range of the created axis scale.
   * <br>
   *        wartość początkowa zakresu skali osi.
   * @param pEnd the value of the end of the range of the axis scale.
   * <br>
   *        wartość końcowa zakresu skali osi.
   * @param pStep step of the scale (0 - the end of the range is used).
   * <br>
   *        krok podziałki (0 - używany jest koniec zakresu).
   */
  public AxisBasic(Orient pPosition, double pBegin, double pEnd, double pStep){
    // Order matters: position must be set before the range, and the step fallback below reads
    // getEnd(), which is only valid after both setBeginRange and setEndRange have run
    // recalculate().
    position = pPosition;
    setBeginRange(pBegin);
    setEndRange(pEnd);
    step = Math.abs(pStep);
    // A zero or negative step would make the tick loop in repaint never end, so a negative step
    // counts by its size and a zero step falls back to the size of the range's end (of its begin
    // when the range ends at 0, 1 when both are 0); with begin 0 and end 10 that gives ticks only
    // at 0 and 10.
    if(step==0) step=getEnd()!=0 ? Math.abs(getEnd()) : getBegin()!=0 ? Math.abs(getBegin()) : 1;
    //
    visibleScale = true;
    visibleValues = true;
    visibleUnits = true;
    syncToBegin = false;
    fractionalAllow = true;
    width = 0.8;
  }
  
  /**
   * Procedure draws all child components of the current class
   * on the chart.
   * <br>
   * Procedura rysująca wszystkie komponenty potomne bieżącej
   * klasy na bieżącym wykresie.
   */
  @Override
  public void repaint(double x1, double y1, double x2, double y2){    
    double x = 0, y = 0; String x_s="";
    //
    if(visibleScale==false && visibleValues==false) return;
    FontLoader fontLoader = Toolkit.getToolkit().getFontLoader();
    //
    // Sprawdzenie czy rysować wartości zmiennoprzecinkowe
    //
    boolean fractionalOn = false;
    int fractionalScale = 0;
    // Decimal places are only shown when the step itself has a fraction; step 2.0 prints "2", step
    // 0.5 prints one decimal, step 0.25 prints two (0.25*10 = 2.5 is not whole).
    if(fractionalAllow==true && ((int)step)!=step){
      fractionalOn=true;
      fractionalScale=1;
      // sprawdzanie czy mamy dużo miejsc po przecinku
      double xx = step * 10;
      // Never more than two decimals: a step of 0.125 is printed with scale 2, so labels round
      // half up, such as 0.13.
      if((int)xx!=xx) fractionalScale=2;
    }
    //
    if(position==Orient.TOP) y1 = y2;
    if(position==Orient.BOTTOM) y2 = y1;
    if(position==Orient.LEFT) x2 = x1;
    if(position==Orient.RIGHT) x1 = x2;
    //
    if(visibleScale==true){
      // Rounding down and adding 0.5 puts a horizontal line on a pixel centre, so a thin stroke is
      // not smeared across two rows.
      Line line = new Line(x1, (int)y1+0.5, x2, (int)y2+0.5);
      line.setStroke(color);
      line.setStrokeWidth(width);
      getChildren().add(line);
    }
    //
    double k, l;
    //
    // SyncToBegin określa czy znaczniki podziałki mają być ustawiane względem
    // początku osi, czy względem wielokrotności kroku.
    //
    if(syncToBegin==true) k = getBegin();
    else k = ((int)(getBegin()/step))*step;
    //
    // Repeated addition accumulates floating error (0.1 three times is 0.30000000000000004), so
    // begin and end are compared with a millionth of a step to spare.
    while(k<=getEnd()+step/1e6){
      // Candidates before the visible begin are skipped rather than drawn, which happens when the
      // start was rounded below begin.
      if(k<getBegin()-step/1e6) { k=k+step; continue; }
      //
      x = x1 + ((k-getBegin()) * (x2-x1)) / (getEnd()-getBegin());
      y = y1 - ((k-getBegin()) * (y1-y2)) / (getEnd()-getBegin());
      //
      Line line;
      if(visibleScale==true){
        if(position==Orient.TOP) line = new Line(x, y2+3, x, y2);
        else if(position==Orient.BOTTOM) line = new Line(x, y1-3, x, y1);
        else if(position==Orient.LEFT) line = new Line(x1, y, x1+3, y);
        else line = new Line(x2, y, x2-3, y);
        //
        line.setStroke(color);
        line.setStrokeWidth(width);
        getChildren().add(line);
      }
      if(visibleValues==true){
        if(fractionalOn==true){
          // new BigDecimal(double) keeps the exact binary value, so setScale is what turns an
          // accumulated 0.30000000000000004 into "0.3".
          BigDecimal number = new BigDecimal(k);
          number = number.setScale(fractionalScale, BigDecimal.ROUND_HALF_UP);
          x_s = number.toString();
        }else{
          x_s = Integer.toString((int)k);
        }
        //
        Text tekst = new Text(x_s);
        //
        if(font!=null) tekst.setFont(font);
        //
        tekst.setFill(color);
        //
        // Poniższe linie zwracają szerokość do obliczeń
        //
        FontMetrics fontMetrics = fontLoader.getFontMetrics(tekst.getFont());
        // The ascent is used as the text height for vertical placement: bottom labels drop by it,
        // side labels are centred on the tick by half of it.
        l = fontMetrics.getAscent();        
        double szerokosc = tekst.getLayoutBounds().getWidth();        
        //
        // pozycja początku wykresów wartości
        //
        if(position==Orient.TOP) y = y - 3;
        else if(position==Orient.BOTTOM) y = y + l + 1;
        else y = y + (l/2) - 2;
        //
        // pozycja początku wykresów wartości
        //
        if(position==Orient.LEFT) x = x - szerokosc - 2;
        else if(position==Orient.RIGHT) x = x + 2;
        else x = x - (szerokosc/2);
        //
        tekst.setX(x);
        tekst.setY(y);
        getChildren().add(tekst);
      }
      k=k+step;
    }
    //
    if(visibleValues==true && visibleUnits==true && units!=null && units.length()>0){
      Text tekst = new Text(units);
      if(font!=null) tekst.setFont(font);
      tekst.setFill(color);
      //
      // Poniższe linie zwracają szerokość do obliczeń
      //
      FontMetrics fontMetrics = fontLoader.getFontMetrics(tekst.getFont());
      if(position==Orient.TOP || position==Orient.BOTTOM) {
        // On horizontal axes the units follow the last label, one space further to the right.
        Text odstep = new Text(x_s+" ");
        odstep.setFont(tekst.getFont());
        x += odstep.getLayoutBounds().getWidth();
      }
      if(position==Orient.LEFT || position==Orient.RIGHT) {
        y -= fontMetrics.getAscent();
      }
      if(position==Orient.LEFT) {
        // On a left axis the units are right-aligned three pixels left of the axis line, replacing
        // the x taken from the last label.
        x = x1 - tekst.getLayoutBounds().getWidth() - 3;
      }
      tekst.setX(x);
      tekst.setY(y);
      getChildren().add(tekst);
    }
  }
}
