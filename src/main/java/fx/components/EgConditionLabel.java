package fx.components;

import javafx.scene.control.Label;

/**
 * EgConditionLabel jest kontrolką odpowiedzialną za gospodarkę kondycji
 */
public class EgConditionLabel extends Label {
  private int bitNr;
  private String type;

  //#region ============================ KONSTRUKTOR ======================
  /** Domyślny konstruktor */
  public EgConditionLabel(){
    super();
    bitNr = 0;
    // New labels start with the type "plain", which gives the style class condition-plain.
    setType("plain"); // typ wyglądu to poprostu normalny/zwykły
  }

  /**
   * Konstruktor z tekstem
   * @param pText Tekst ustawiany w Label
   */
  public EgConditionLabel(String pText){
    super(pText);
    bitNr = 0;
    setType("plain"); // typ wyglądu to poprostu normalny/zwykły
  }

  /**
   * Konstruktor kontrolki
   * @param pNr Numer bitNr
   * @param pType Typ wyglądu
   * @param pText Tekst ustawiany w Label
   */
  public EgConditionLabel(int pNr, String pType, String pText){
    super(pText);
    bitNr = pNr;
    setType(pType);
  }

  /**
   * Konstruktor kontrolki
   * @param pNr Numer bitNr
   * @param pType Typ wyglądu
   * @param pId Numer id
   * @param pText Tekst ustawiany w Label
   */
  public EgConditionLabel(int pNr, String pType, String pId, String pText){
    super(pText);
    bitNr = pNr;
    setId(pId);
    setType(pType);
  }

  /**
   * Ustawia numer ID
   * @param pId Nr ID
   */
  public EgConditionLabel setCmpId(String pId){
    // Returns this, so calls can be chained after construction.
    setId(pId);

    return this;
  }
  //#endregion --------------------- KONSTRUKTOR ----------------------------


  public final void setBitNr(int pValue){ bitNr = pValue; }
  /** Daje numer bitNr */
  public final int getBitNr(){ return bitNr; }

  /**
   * Ustawia typ wyglądu (kolor)
   * @param pType Typ
   */
  public final void setType(String pType){
    // The class of the earlier type is removed, so only the new type's class stays.
    getStyleClass().remove("condition-"+type);
    type=pType;
    getStyleClass().add("condition-"+type); // ustawia cssclass
  }
  /** Daje typ wyglądu (kolor) */
  public final String getType(){ return type; }
}
