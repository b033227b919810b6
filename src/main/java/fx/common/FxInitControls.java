package fx.common;

import java.math.BigDecimal;

import javafx.scene.control.ComboBox;

public class FxInitControls {

  /**
   * initialize a ComboBox with a range of int numbers shown with pDot decimal places.
   * @param pBegin initial number, e.g. -50 with pDot 1 is displayed as -5.0
   * @param pEnd final number, e.g. 50 with pDot 1 is displayed as 5.0
   * @param pStep value step between two entries
   * @param pDot decimal places, e.g. 1 with pDot 1 is displayed as 0.1
   */
  public static void comboBox(
      ComboBox pCombo, 
      int pBegin, 
      int pEnd,
      int pStep,
      int pDot) {
    // divider is 10 to the power pDot. For example, pDot 2 gives 100, so i = 125 is shown as
    // "1.25".
    float divider = 1;
    for (int i=0; i<pDot; i++) divider *= 10;
    // pStep must be positive, or the loop never ends. When pBegin is greater than pEnd, no items
    // are added.
    for (int i=pBegin; i<=pEnd; i+=pStep) {
      float value = i/divider;
      // The float is rounded to pDot places, which hides binary error; for example, 0.1f would
      // otherwise expand to many digits.
      pCombo.getItems().add(new BigDecimal(value)
          .setScale(pDot, BigDecimal.ROUND_HALF_UP).toString());
    }
    
  }
}
