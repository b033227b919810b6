package eg.chartfx;

/**
 * Abstract class implements the skeleton model of the axis
 * that you need to draw on the chart.
 * <br>
 * Klasa abstrakcyjna implementująca szkielet modelu osi
 * którą należy narysować na bieżącym wykresie.
 */
public abstract class AxisType extends ChartComponent{
  /**
   * The beginning of the range of values displayed
   * on the axis (calculated private variable).
   * <br>
   * Początku zakresu wartości wyświetlanych na osi
   * (zmienna prywatna obliczana).
   */
  private double begin;
  /**
   * The end of the range of values displayed
   * on the axis (calculated private variable).
   * <br>
   * Koniec zakresu wartości wyświetlanych na osi
   * (zmienna prywatna obliczana).
   */
  private double end;
  //
  /**
   * The minimum value of the axis range. 
   * <br>
   * Minimalna wartość zakresu osi.
   */
  private double beginRange;
  /**
   * Maximum axis range value.
   * <br>
   * Maksymalna wartość zakresu osi.
   */
  private double endRange;
  /**
   * The minimum value of the axis range
   * for the axis scale component.
   * <br>
   * Minimalna wartość zakresu osi
   * dla składowej podziałki osi.
   */
  private double beginScale;
  /**
   * Maximum range value for the axis scale component 
   * Maksymalna wartość zakresu osi
   * dla składowej podziałki osi.
   */
  private double endScale;
  /**
   * The scale applied to the axis scale component.
   * It takes values in (0,1>; an incorrect scale value
   * is automatically aligned to the limits.
   * <br>
   * Skala nałożona na składową podziałki osi.
   * Przyjmuje wartości z przedziału (0,1>, w przypadku
   * podania błędnej wartości skali wartość ta zostanie
   * automatycznie dopasowana do granic.
   */
  private double scale;
  /**
   * The scale aligned to the axis scale component.
   * It takes three values: begin, center, end.
   * This variable determines which side
   * range, if reduced, should be vertically
   * fitted. In the case of its absence
   * default setting is the beginning of the range (begin).
   * <br>
   * Skala wyrównana do skłdowej podziałki osi.
   * Przyjmuję trzy wartości: begin, center, end.
   * Ramka ta określa, która strona zakresu, jeżeli
   * zostanie zmniejszona, odpowiednio ma zostać
   * dopasowana. W przypadku jej braku domyślnym
   * ustawieniem jest przyrównanie do początku
   * zakresu (begin).
   */
  private Orient scaleAlign;
  //
  /**
   * Position of the axis relative to the axisOrient:
   * TOP, BOTTOM, RIGHT, LEFT (default is BOTTOM).
   * <br>
   * Pozycja osi względem wykresu.
   * Pozycję osi X można ustawić na: TOP, BOTTOM, RIGHT, LEFT (domyślnie BOTTOM)
   */
  public Orient position = Orient.BOTTOM;
  /**
   * <code>step</code> is the step, the system will operate,
   * e.g. aligning axis scale to it.
   */
  public double step;
  //
  /**
   * The basic constructor creates an instance of the class.
   * <br>
   * Konstruktor podstawowy tworzący instancję klasy.
   */
  public AxisType(){
    // Defaults give a 0..10 range with step 2, full scale 1 and alignment to the beginning, so an
    // axis is drawable before any setter is called.
    super();
    begin = 0; beginRange = 0; beginScale = 0;
    end = 10; endRange = 10; endScale = 10;
    step = 2;
    scale = 1;
    scaleAlign = Orient.BEGIN;
  }
  /**
   * Returns the beginning of the range of values displayed on the axis.
   * This is a calculated value, when scaling is applied,
   * the value will be different from that returned by the <tt>getBeginRange</tt>.
   * <br>
   * Zwraca początek zakresu wartości wyświetlanych na osi.
   * Jest to wartość obliczana, kiedy zostanie nałożona skala,
   * wartość będzie inna niż podana. Zwraca wartość przedzialow wartosci
   * <br>
   * Zwraca zmienną prywatną begin
   */
  public double getBegin(){
    return begin;
  }
  /**
   * Returns the minimum value
   * The range of values for the axis.
   * <br>
   * Zwraca minimalną wartość zakresu wartości osi.
   * <br>
   * Zwraca <code>beginRange</code>
   */
  public double getBeginRange(){
    return beginRange;
  }
  /**
   * Returns the end of the range of values displayed on the axis.
   * <br>
   * Zwraca koniec zakresu wartości wyświetlanych na osi.
   */
  public double getEnd(){
    return end;
  }
  /**
   * Returns the maximum value
   * The range of values for the axis.
   * <br>
   * Zwraca maksymalną wartość zakresu wartości osi.
   */
  public double getEndRange(){
    return endRange;
  }

  public void setBeginRange(double pBegin){
    // Setting a range end resets that side's scale window and the zoom factor to 1, so any earlier
    // setScale or setBeginScale is discarded.
    beginRange = pBegin; beginScale = pBegin; scale = 1;
    recalculate();
  }

  public void setEndRange(double pEnd){
    endRange = pEnd; endScale = pEnd; scale = 1;
    recalculate();
  }
  /**
   * Procedure copies the value of the beginning to the variable beginScale.
   * @param pBegin new value for <code>beginScale</code>.
   */
  public void setBeginScale(double pBegin){
    beginScale = pBegin;
    recalculate();
  }
  /**
   * Procedure copies the value of the end to the variable endScale.
   * @param pEnd new value for <code>endScale</code>. 
   */
  public void setEndScale(double pEnd){
    endScale = pEnd;
    recalculate();
  }
  /**
   * The procedure sets the scale of the axis. All variables
   * do not change, the system with step 5 will also advance so
   * like in the scale of 1.
   * <br>
   * Procedura ustawiająca skalę axis. Wszystkie zmienie
   * nie ulegają zmianie, system co krok 5-ki przesuwać się
   * ciągle będzie tak samo jak w skali 1.
   * @param pScale scale value axis (0;1>
   * <br>
   *               wartość skali osi (0;1>
   * @param pScaleAlign specifies which side is being adjusted for scale in the range
   * ({@code begin, center, end}).
   * <br>
   *              określa które strony są dopasowywne
   * do skali wzgledem zakresu ({@code begin, center, end}).
   * <br>
   * Procedura ustawiająca skalę osi, Zła wartość skali
   * będzie domyślnie dopasowywana do skali ({@code <= 1; < 0.001}).
   */
  public void setScale(double pScale, Orient pScaleAlign){
    // Scale is clamped to [0.001, 1]; 0 or a negative value gives 0.001 and values above 1 give 1,
    // so the visible window never grows past the scale window.
    if(pScale<0.001) pScale = 0.001;
    if(pScale>1) pScale = 1;
    scale = pScale;
    scaleAlign = pScaleAlign;
    recalculate();
  }
  public double getScale(){
    return scale;
  }
  /**
   * Procedure that calculates the optimum step of the range,
   * must be recalculated after the change in the range of values.
   * <br>
   * Procedura wyliczająca krok optymalny do zakresu,
   * musi być ponownie przeliczona w przypadku zmiany
   * zakresu wartości.
   */
  public void calcOptimalStepOfRange(){
    // The range is divided by 10 until it is at most 10, then the step is 1, 2 or 5 times the
    // matching power of ten; for example a range of 350 becomes 3.5 with mul 10, giving step 20. A
    // range of 0 or below gives 0.1. mul starts from the float 0.1f, so steps carry a small binary
    // error.
    double mul=0.1f; double retVal=1; double range=endRange-beginRange;
    while(range>10){ range=range/10; mul=mul*10; }
    if(range>2 && range<=5) retVal = 2;
    if(range>5) retVal = 5;
    step = retVal*mul;
  }
  /**
   * Procedure that calculates the optimum step of the scale,
   * must be recalculated after the change in the scale range.
   * <br>
   * Procedura wyliczająca krok optymalny do zakresu skali,
   * musi być ponownie przeliczona w przypadku zmiany
   * zakresu skali.
   */
  public void calcOptimalStepOfScale(){
    // Same 1-2-5 rule as calcOptimalStepOfRange, applied to the scale window instead of the full
    // range; it overwrites step.
    double mul=0.1f; double retVal=1; double range=endScale-beginScale;
    while(range>10){ range=range/10; mul=mul*10; }
    if(range>2 && range<=5) retVal = 2;
    if(range>5) retVal = 5;
    step = retVal*mul;
  }
  /**
   * The procedure calculates the range of the range component
   * axis scale.
   * <br>
   * Procedura wyliczająca zakres zakresu składowej
   * podziałki osi.
   */
  private void recalculate(){
    // The scale window is clamped into the range, but begin is never checked against end, so an
    // inverted window passes through.
    if(beginScale<beginRange) beginScale = beginRange;
    if(endScale>endRange) endScale = endRange;
    double range = endScale-beginScale;
    //
    if(scaleAlign==Orient.BEGIN){
      // With BEGIN, range 0..10 and scale 0.5 the visible span is 0..5; CENTER gives 2.5..7.5 and
      // END gives 5..10. Any other alignment value leaves begin and end unchanged.
      begin = beginScale; end = beginScale + range*scale;
    }else if(scaleAlign==Orient.CENTER){
      begin = beginScale + (range-range*scale)/2; end = endScale - (range-range*scale)/2;
    }else if(scaleAlign==Orient.END){
      begin = endScale - range*scale; end = endScale;
    }
  }
}
