package eg.chartfx;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * Abstract class all classes, based on which to create components
 * and controls on the charts.
 * <br>
 * Klasa abstrakcyjna wymagana wszystkim klasom, na podstawie
 * której tworzy się komponenty i kontrolki na wykresach.
 */
public abstract class ChartComponent extends Group{
  //
  private Chart2D chart;
  /**
   * Logic variable determines whether the graph comp.
   * is to be visible on the chart.
   * <br>
   * Zmienna logiczna określającą czy komponent wykresu
   * ma być widoczny na wykresie.
   */
  public boolean visible;
  //
  /**
   * Logic variable determines whether the graph comp.
   * is to be enabled on the chart (echo input from the keyboard
   * or mouse).
   * <br>
   * Zmienna logiczna określa czy komponent wykresu jest włączony
   * na wykresie (reaguje na input z klawiatury, myszy).
   */
  public boolean enabled;
  //
  /**
   * The color of the graph comp.
   * <br>
   * Kolor komponentu wykresu.
   */
  public Color color;

  /**
   * Transparency kolor wykresu, przyjmuje wartości <0,1>
   * (<b>0</b> oznacza przeźroczyste, <b>1</b> kolor
   * max. nasycony).
   * Transparent color chart.
   */
  public double colorTransparent;
  //
  /**
   * Drugi kolor komponentu wykresu.
   * <br>
   * Secound chart color.
   */
  public Color secoundColor;
  
  /**
   * Przeźroczystość drugiego koloru wykresu, przyjmuje wartości <0,1>
   * (<b>0</b> oznacza przeźroczyste, <b>1</b> kolor
   * max. nasycony).
   * Transparent secound chart color.
   */
  public double secoundColorTransparent;
  //
  /**
   * Transparency color of the graph when the {@code enabled} is
   * set to false, przyjmuje wartości <0,1>
   * (<b>0</b> oznacza przeźroczyste, <b>1</b> kolor
   * max. nasycony).
   * <br>
   * Przeźroczystość koloru wykresu gdy {@code enabled} jest
   * ustawione na false.
   */
  public double disabledColorTransparent;
  /**
   * The font used on the graph.
   * <br>
   * Czcionka używana na wykresie.
   */
  public Font font;
  //
  /**
   * The basic constructor creates an instance of the class.<br>
   * Konstruktor podstawowy tworzący instancję klasy.
   */
  public ChartComponent(){
    super();
    visible = true;
    enabled = true;
    color = Color.BLACK;
    colorTransparent = 1;
    secoundColor = Color.RED;
    secoundColorTransparent = 1;
    disabledColorTransparent = 0.2;
    font = new Font(8);
  }
  //
  void setChart(Chart2D pChart){
    chart = pChart;
  }
  //
  Chart2D getChart(){
    return chart;
  }
  //
  /**
   * Procedura odpowiedzialna za wyczyszczenie zawartości komponentu
   * komponentu, obsluge transparentnosci oraz obsluge widoczności komponentu.
   */
  public void repaint(){
    // Wstępne kontrole parametrów poprawne, i obiekt gotowy do rysowania.
    if(chart==null) return;
    //
    // Obsluga transparentnosci kolorów
    //
    if(enabled==true){
      // Alpha is reapplied from the transparency fields on every repaint, so switching enabled
      // back and forth does not compound, because the RGB is kept.
      color = new Color(color.getRed(), color.getGreen(), color.getBlue(), colorTransparent);
      secoundColor = new Color(secoundColor.getRed(), secoundColor.getGreen(), secoundColor.getBlue(), secoundColorTransparent);
    }else{
      color = new Color(color.getRed(), color.getGreen(), color.getBlue(), disabledColorTransparent);
      secoundColor = new Color(secoundColor.getRed(), secoundColor.getGreen(), secoundColor.getBlue(), disabledColorTransparent);
    }
    //
    // Wyczyść wszystkie objekty
    //
    getChildren().clear();
    //
    if(visible==true){
      double x1 = chart.getPaddingLeft();
      // The -1 keeps the right and bottom edges inside the chart's pixel size. y1 is the bottom
      // and y2 the top, so y1 is larger in screen coordinates.
      double x2 = chart.getPrefWidth()-chart.getPaddingRight()-1;
      double y1 = chart.getPrefHeight()-chart.getPaddingBottom()-1;
      double y2 = chart.getPaddingTop();
      repaint(x1, y1, x2, y2); 
    }
  }
  //
  public abstract void repaint(double x1, double y1, double x2, double y2);
}
