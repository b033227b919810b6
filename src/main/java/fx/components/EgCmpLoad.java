/*
 * Loads its FXML via AbstractLoad, then copies this component's CSS classes onto the injected
 * backgroundPath, if present.
 */
package fx.components;

import javafx.fxml.FXML;
import javafx.scene.shape.SVGPath;

/**
 * EgCmpLoad przykładowa klasa z ładowaniem fxml
 */
public class EgCmpLoad extends AbstractLoad {
  @FXML private SVGPath backgroundPath;

  @Override
  public void afterLoad() {
    if (backgroundPath!=null){
      backgroundPath.getStyleClass().addAll(this.getStyleClass());
    }
  }

}
