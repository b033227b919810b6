package eg.chartfx;

import com.sun.javafx.tk.FontLoader;
import com.sun.javafx.tk.FontMetrics;
import com.sun.javafx.tk.Toolkit;

import java.math.BigDecimal;
import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;

/**
 * Klasa umożliwiająca edycję wskazaków lub wykresu linowego
 * w komponencie oś y.
 */
  public class EditPlotY extends ChartComponent{
  //
  private int editIndex;
  private Circle editCircle;
  private Text editText;
  private boolean editPressed;
  //
  /**
   * Aktualne wartości na osiach zakresu rysowania. Przechowywane
   * wykorzystywane aby uniknąć wielokrotnego przeliczana
   * redukującego czytelnośc kodu.
   */
  private double eX1, eY1, eX2, eY2;
  //
  /**
   * Lista przechowująca kółka wyznaczające wartości wykresu.
   */
  private ArrayList<Circle> circleList;
  /**
   * Dodatkowe obsługi zdarzenia naciśnięcia klawisza.
   */
  private ArrayList<EventHandler<KeyEvent>> keyListener;
  /**
   * Wartość jaka ma zostać ustawiona po naciśnieciu przycisku
   * backspace.
   */
  private double backspaceValue;
  /**
   * Aktywowanie klawisza backspace.
   */
  private boolean backspaceEnable;
  
  /**
   * Powiązany wykres, którego punkty są edytowane.
   */
  public PlotType plot;

  /**
   * Rozmiar kółek edycyjnych w pikselach.
   */
  public double size;
  /**
   * Krok dodatni i ujemny w zmianie wartości Y w edycji klawiaturą.
   */
  public double stepY;
  /**
   * Czy rysować wartości punktów.
   */
  public boolean valueVisible;
  /**
   * Ilość cyfr po przecinku.
   */
  public int valueRoundY;
  /**
   * Położenie wyświetlanych wartości.
   */
  public Orient valuePosition;
  /**
   * Wyrównanie wyświetlanej wartości.
   */
  public Orient valueAlign;

  /**
   * Maksymalna ilość punktów.
   */
  public int maxPointQty;

  /**
   * Określa czy na powiąznaym komponencie bieżącego wykresu
   * ma być aktywowana możliwość edycji poprzez myszkę. True
   * oznacza ożywienie komponentu. False wygaszenie komponentu.
   */
  public boolean mouseEditEnabled;

  /**
   * Konstruktor tworzący instancję na bazie dostępnych parametrów.
   *
   * @param pPlot komponent na bazie którego edytujemy
   * wykres lub wskaźnik.
   * @param pSize rozmiar okna do edycji wartości (kółka)
   */
  public EditPlotY(PlotType pPlot, double pSize){
    super();
    circleList = new ArrayList<Circle>();
    keyListener = new ArrayList<EventHandler<KeyEvent>>();
    //
    plot=pPlot; size=pSize;
    color = Color.RED;
    //
    stepY=0.1; editIndex=0;
    valueVisible=true;
    valueRoundY=1;
    valuePosition=Orient.CENTER; valueAlign=Orient.RIGHT;
    maxPointQty=30;
    mouseEditEnabled=true;
    backspaceEnable=false;
  }
  //
  /**
   * Odrysowywanie obiektu.
   */
  public void repaint(double x1, double y1, double x2, double y2){
    // The drawing box is kept for recalculate() and the drag handler, which run later outside
    // repaint.
    eX1=x1; eY1=y1; eX2=x2; eY2=y2;
    //
    if(plot.point.isEmpty()==true) return;
    // The list may have been replaced by a shorter one since the point was chosen.
    if(editIndex>plot.point.size()-1) editIndex=plot.point.size()-1;
    circleList.clear();
    //
    for(int i=0; i<plot.point.size(); i++){
      // Obsługa klikniecia lewy prawy przycisk myszy na wskaznikach
      Circle circle = new Circle(size/2, plot.color);
      circle.setStroke(Color.TRANSPARENT);
      // A transparent, thick stroke enlarges the clickable area to about three times the visible
      // radius.
      circle.setStrokeWidth(size*2);
      circle.setOnMousePressed(new EditMousePressedListener(i));
      circle.setOnMouseReleased(new EventHandler<MouseEvent>(){
        @Override
        public void handle(MouseEvent t){
          if(visible==false || enabled==false) return; 
          if(mouseEditEnabled==false) return;
          if(t.getButton()==MouseButton.PRIMARY){
            editPressed=false;
          }
        }
      });
      circleList.add(circle);
      getChildren().add(circle);
    }
    //
    editCircle=new Circle(size/2, color);
    editCircle.setStroke(Color.TRANSPARENT);
    editCircle.setStrokeWidth(size*2);
    getChildren().add(editCircle);
    // Kółko edycyjne przejmuje fokus, aby odbierać zdarzenia klawiatury.
    editCircle.requestFocus();
    //
    editText=new Text();
    if(font!=null) editText.setFont(font);
    editText.setFill(color);
    getChildren().add(editText);
    recalculate();
    //
    // Obsługa myszy
    //
    getChart().setOnMouseDragged(new EventHandler<MouseEvent>(){
      @Override
      public void handle(MouseEvent t){
        if(visible==false || enabled==false) return; 
        if(mouseEditEnabled==false) return;
        if(t.getButton()==MouseButton.PRIMARY && editPressed==true){
          // Inverse of the axis mapping: mouse y in pixels to a value, with y1 the bottom edge;
          // for a 0..10 axis between y1=180 and y2=20, a mouse at y=100 gives 5. The value is then
          // clamped into begin..end.
          double k = plot.axisY.getBegin() + ((eY1-t.getY())*(plot.axisY.getEnd()-plot.axisY.getBegin()) / (eY1-eY2));
          if(k>plot.axisY.getEnd()) k=plot.axisY.getEnd();
          if(k<plot.axisY.getBegin()) k=plot.axisY.getBegin();
          //
          plot.point.get(editIndex).y=k;
          recalculate(); plot.repaint();
        }
      }
    });
    // W momencie kliku ustawiamy flagę na true.
    editCircle.setOnMousePressed(new EventHandler<MouseEvent>(){
      @Override
      public void handle(MouseEvent t){
        if(visible==false || enabled==false) return; 
        if(mouseEditEnabled==false) return;
        if(t.getButton()==MouseButton.PRIMARY){
          editPressed=true;
        }
      }
    });
    // W momencie puszczenia przycisku myszy flaga
    // ustawiana jest na false.
    editCircle.setOnMouseReleased(new EventHandler<MouseEvent>(){
      @Override
      public void handle(MouseEvent t){
        if(visible==false || enabled==false) return; 
        if(mouseEditEnabled==false) return;
        if(t.getButton()==MouseButton.PRIMARY){
          editPressed=false;
        }
      }
    });
    //
    getChart().setOnMouseReleased(new EventHandler<MouseEvent>(){
      @Override
      public void handle(MouseEvent t){
        // Releasing anywhere on the chart gives focus back to the marker, so arrow keys keep
        // working after a click elsewhere.
        editCircle.requestFocus();
      }
    });
    //
    // Eventy klawiatury
    //
    editCircle.setOnKeyPressed(new EventHandler<KeyEvent>(){
      @Override
      public void handle(KeyEvent t){
        if(visible==false || enabled==false) return; 
        boolean rp=false; double drift=0;
        //
        if(backspaceEnable==true && t.getCode()==KeyCode.BACK_SPACE){
          rp=true;
          for(int i=0; i<plot.point.size(); i++){
            plot.point.get(i).y=backspaceValue;
            if(plot.point.get(i).y>plot.axisY.getEnd()) plot.point.get(i).y=plot.axisY.getEnd(); 
            if(plot.point.get(i).y<plot.axisY.getBegin()) plot.point.get(i).y=plot.axisY.getBegin();
          }
        }
        // Naciśnięcie prawego przycisku
        if(t.getCode()==KeyCode.RIGHT){
          rp=true;
          // LEFT and RIGHT move the selection only within the list and stop at either end without
          // wrapping.
          if(editIndex<plot.point.size()-1) editIndex++;
        }
        // Naciśnięcie lewego przycisku
        if(t.getCode()==KeyCode.LEFT){
          rp=true;
          if(editIndex>0) editIndex--;
        }
        // Zmiana rzędnej edytowanego punktu
        if(t.getCode()==KeyCode.UP || t.getCode()==KeyCode.DOWN || t.getCode()==KeyCode.HOME || t.getCode()==KeyCode.END){
          rp=true;
          if(t.getCode()==KeyCode.UP){drift=stepY;}
          if(t.getCode()==KeyCode.DOWN){drift=-stepY;}
          // HOME and END move the value ten steps at a time; every change is clamped to the
          // visible axis range, not the full range.
          if(t.getCode()==KeyCode.HOME){drift=10*stepY;}
          if(t.getCode()==KeyCode.END){drift=-10*stepY;}
          //
          plot.point.get(editIndex).y+=drift;
          //
          if(plot.point.get(editIndex).y>plot.axisY.getEnd()) plot.point.get(editIndex).y=plot.axisY.getEnd(); 
          if(plot.point.get(editIndex).y<plot.axisY.getBegin()) plot.point.get(editIndex).y=plot.axisY.getBegin();
        }
        // Rzędna dla wszystkich
        if(t.getCode()==KeyCode.PAGE_DOWN || t.getCode()==KeyCode.PAGE_UP){
          rp=true;
          if(t.getCode()==KeyCode.PAGE_UP){drift=10*stepY;}
          if(t.getCode()==KeyCode.PAGE_DOWN){drift=-10*stepY;}
          //
          for(int i=0; i<plot.point.size(); i++){
            plot.point.get(i).y+=drift;
            if(plot.point.get(i).y>plot.axisY.getEnd()) plot.point.get(i).y=plot.axisY.getEnd(); 
            if(plot.point.get(i).y<plot.axisY.getBegin()) plot.point.get(i).y=plot.axisY.getBegin();
          }
        }
        //
        for(int i=0; i<keyListener.size(); i++){
          // Extra listeners run for every key, including keys handled above, and before the
          // repaint.
          keyListener.get(i).handle(t);
        }
        //
        if(rp==true){
          plot.repaint();
          // plot.repaint() runs first, then the circles are repositioned from the updated values.
          recalculate();
        }
      }
    });
  }
  //
  /**
   * Dodatkowa obsluga eventu KeyPressed
   */
  public void addKeyPressedListener(EventHandler<KeyEvent> pListener){
    keyListener.add(pListener);
  }
  //
  /**
   * Przeliczenie położenia kółek na aktualny wykres
   * w razie zmian w skali i parametrach istnieniowych
   * wykresu Y
   */
  public void recalculate(){
    // circleList must hold at least as many entries as plot.point; points added after the last
    // repaint() would fail here until repaint rebuilds the circles.
    for(int i=0; i<plot.point.size(); i++){
      // Przeliczamy aktualne położenie kółka
      circleList.get(i).setLayoutX(eX1 + ((eX2-eX1) * (plot.point.get(i).x-plot.axisX.getBegin())) / (plot.axisX.getEnd()-plot.axisX.getBegin()));
      circleList.get(i).setLayoutY(eY1 - ((eY1-eY2) * (plot.point.get(i).y-plot.axisY.getBegin())) / (plot.axisY.getEnd()-plot.axisY.getBegin()));

    }
    double k,l;
    // Przeliczamy aktualne położenie kółka
    k = eX1 + ((eX2-eX1) * (plot.point.get(editIndex).x-plot.axisX.getBegin())) / (plot.axisX.getEnd()-plot.axisX.getBegin());
    l = eY1 - ((eY1-eY2) * (plot.point.get(editIndex).y-plot.axisY.getBegin())) / (plot.axisY.getEnd()-plot.axisY.getBegin());
    //
    editCircle.setLayoutX(k);
    editCircle.setLayoutY(l);
    // Wyświetlanie wartości edytowanego punktu
    if(valueVisible==true){
      String x_s = "("+new BigDecimal(plot.point.get(editIndex).y).setScale(valueRoundY, BigDecimal.ROUND_HALF_UP).toString()+")";
      editText.setText(x_s);
      //
      FontLoader fontLoader = Toolkit.getToolkit().getFontLoader();
      FontMetrics fontMetrics = fontLoader.getFontMetrics(editText.getFont());
      //
      k=k+2+size/2; l=l-2;                   // CENTER_OUT_RIGHT
      if(valuePosition==Orient.TOP) l=eY2-3;  // CENTER_OUT_TOP
      if(valuePosition==Orient.BOTTOM) l=eY1+fontMetrics.getAscent()-1;  // CENTER_OUT_BOTTOM
      //
      if(valuePosition!=Orient.CENTER){
        if(valueAlign==Orient.LEFT) k=eX1+3;
        if(valueAlign==Orient.RIGHT) k=eX2-editText.getLayoutBounds().getWidth()-3;
      }
      editText.setX(k);
      editText.setY(l);
      editText.setVisible(true);
    }else{
      editText.setVisible(false);
    }
  }
  /**
   * Ustawia wartość nadawaną wszystkim punktom po naciśnięciu
   * klawisza backspace i włącza tę obsługę.
   */
  public void setBackspaceValue(double pValue){
    backspaceValue=pValue;
    // Backspace handling stays off until a value is set here, and there is no way to switch it off
    // again.
    backspaceEnable=true;
  }
  //
  private class EditMousePressedListener implements EventHandler<MouseEvent>{
    int indexPoint;
    //
    EditMousePressedListener(int pIndexPoint){
      indexPoint=pIndexPoint;
    }
    @Override
    public void handle(MouseEvent t){
      if(visible==false || enabled==false) return; 
      if(mouseEditEnabled==false) return;
      if(t.getButton()==MouseButton.PRIMARY){
        // A press selects the point and starts a drag of it straight away.
        editIndex=indexPoint;
        editPressed=true;
        recalculate();
      }
    }
  };
}
