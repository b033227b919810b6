package fx.components;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

/**
 * AbstractLoad to abstrakcyjna klasa do ładowania z plików fxml
 */
public abstract class AbstractLoad extends AbstractCmpTool {
  private String fxmlResource;

  /**
   * Ustawia nazwę pliku fxml do wczytania
   * @param pFxmlResource Nazwa/ścieżka do pliku fxml
   */
  public void setFxmlResource(String pFxmlResource){
    // The resource is resolved relative to this class, and this object is the controller, so @FXML
    // fields of the subclass are injected.
    fxmlResource = pFxmlResource;
    try{
      // ładowanie pliku fxml
      FXMLLoader loader = new FXMLLoader(this.getClass().getResource(fxmlResource));
      loader.setController(this); // kontroler to ta klasa
      Parent parent = loader.load();
      getChildren().add(parent);
      afterLoad();
    }  catch (Exception e){
      e.printStackTrace();
    }
  }

  /** Daje nazwę pliku fxml do wczytania */
  public String getFxmlResource(){return fxmlResource;}

  /**
   * Metoda wywoływana po zakończeniu ładowania
   */
  public abstract void afterLoad();
}
