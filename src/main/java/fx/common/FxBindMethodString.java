/*
 * Keeps a text target in step with a VmVariable: the constructor looks up a String-taking method
 * on the target by name, and one bind call chooses how the variable's value becomes text. Each
 * bind registers a listener on the variable and calls it once straight away, so the target shows
 * the current value before any change arrives. Every listener writes the shared field strValue and
 * then calls display(), which adds prefix and suffix and invokes the method later on the JavaFX
 * application thread. Only the first bind call on an instance has any effect.
 */
package fx.common;

import eg.protocol.VmListenerChange;
import eg.protocol.VmListenerChangeBit;
import eg.protocol.VmVariable;

import java.lang.reflect.Method;

import javafx.application.Platform;

public class FxBindMethodString {

  private VmVariable variable;
  private Object object;
  private Method method;
  /**
   * True when no bind may happen any more: either the method lookup in the constructor failed or a
   * bind call has already registered a listener.
   */
  private boolean isBind;
  /**
   * Last formatted text, written by whichever listener ran most recently and read by display()
   * when its runnable runs.
   */
  private String strValue;
  private String prefix;
  private String suffix;
  
  public FxBindMethodString(String pMethodName, Object pObject, VmVariable pVar, String pPrefix, String pSuffix) {
    object = pObject;
    variable = pVar;
    isBind = true;
    prefix = pPrefix;
    suffix = pSuffix;
    try {
      // getMethod finds only public methods, inherited ones included, whose single parameter is
      // exactly String; if none exists, or pObject is null, the exception is swallowed, isBind
      // stays true and every bind call does nothing.
      method = pObject.getClass().getMethod(pMethodName, String.class);
      isBind = false;
    } catch (Exception ex) { }
  }
  
  public FxBindMethodString(String pMethodName, Object pObject, VmVariable pVar) {
    this(pMethodName, pObject, pVar, null, null);
  }
  
  /**
   * create a listener for changes of VmVariable. The int value of the variable is
   * displayed without decimal places.
   */
  public void bindInt() {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerIntMode changeListener = new ChangeListenerIntMode(0, 1000, 0);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    } 
  }
  
  /**
   * pDotPos puts a decimal point that many digits from the right of the raw int, e.g. 1234 with
   * pDotPos 2 shows 12.34.
   */
  public void bindInt(int pDotPos) {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerIntMode changeListener = new ChangeListenerIntMode(pDotPos, 1000, 0);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }
  }
  
  /**
   * pScale is in thousandths: the shown number is raw*pScale/1000, e.g. raw 200 with pScale 500
   * shows 100.
   */
  public void bindInt(int pDotPos, int pScale) {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerIntMode changeListener = new ChangeListenerIntMode(pDotPos, pScale, 0);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }
  }
  
  /**
   * pOffset is added before the division by 1000, so it is also in thousandths of the shown unit.
   */
  public void bindInt(int pDotPos, int pScale, int pOffset) {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerIntMode changeListener = new ChangeListenerIntMode(pDotPos, pScale, pOffset);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }
  }
  
  /**
   * Unlike bindInt, scale and offset are plain float factors here, with no division by 1000.
   */
  public void bindFloat(int pDotPos, float pScale, float pOffset) {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerFloatMode changeListener = new ChangeListenerFloatMode(pDotPos, pScale, pOffset);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }
  }
  
  public void bindHexLsb() {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerHexMode changeListener = new ChangeListenerHexMode(false, 0);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }
  }
  
  /**
   * A positive pDashPos inserts a dash after pDashPos*2 hex characters, but only while it is below
   * the variable's size.
   */
  public void bindHexLsb(int pDashPos) {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerHexMode changeListener = new ChangeListenerHexMode(false, pDashPos);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }
  }
  
  public void bindHexMsb() {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerHexMode changeListener = new ChangeListenerHexMode(true, 0);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }    
  }
  
  public void bindHexMsb(int pDashPos) {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerHexMode changeListener = new ChangeListenerHexMode(true, pDashPos);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }    
  }
  
  public void bindString() {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerStringMode changeListener = new ChangeListenerStringMode();
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }    
  }
  
  public void bindBoolean(int pMask, int pValue, String pTrueText, String pFalseText) {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerBooleanMode changeListener = new ChangeListenerBooleanMode(pMask, pValue, pTrueText, pFalseText);
      variable.addChangeListener(changeListener);
      changeListener.changeListener(variable);
    }      
  }
  
  public void bindBit(int pBitNr, String pTrueText, String pFalseText) {
    if (!isBind && object != null) {
      isBind = true;
      ChangeListenerBitMode changeListener = new ChangeListenerBitMode(pTrueText, pFalseText);
      variable.addChangeBitListener(pBitNr, changeListener);
      changeListener.changeBitListener(variable, pBitNr);
    }      
  }
  
  /**
   * The runnable reads strValue when it runs, not when display() is called, so if several changes
   * arrive first, each invocation shows the newest text; exceptions from the invoked method are
   * swallowed.
   */
  private void display() {
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        String value = "";
        if (prefix != null) value = prefix;
        value += strValue;
        if (suffix != null) value += suffix;
        try {
          method.invoke(object, value);
        } catch (Exception ex) { }
      }
    });
  }
  
  
  private class ChangeListenerIntMode implements VmListenerChange {
    private int dotPos;
    private int scale;
    private int offset;
    private ChangeListenerIntMode(int pDotPos, int pScale, int pOffset) {
      dotPos = pDotPos;
      scale = pScale;
      offset = pOffset;
    }
    public void changeListener(VmVariable pVar) {
      // The product is taken in long so raw*scale cannot overflow int before the division, which
      // truncates toward zero; e.g. raw 1234, scale 1000, offset 0 gives 1234.
      int val = (int)(((long)pVar.getInt()*scale+offset)/1000);
      strValue = String.valueOf(val);
      // Zero-padding to dotPos+1 digits keeps one digit before the point, e.g. 5 with dotPos 2
      // becomes "005" and then "0.05".
      if (dotPos > 0) {
        if (val >= 0) {
          while (strValue.length() < dotPos+1) strValue = "0" + strValue;
        } else {
          // For negatives the minus sign is taken off before padding and put back after it, so -5
          // with dotPos 2 goes "5", "005", "-005", "-0.05".
          strValue = strValue.substring(1, strValue.length());
          while (strValue.length() < dotPos+1) strValue = "0" + strValue;
          strValue = "-" + strValue;
        }
        strValue = strValue.substring(0, strValue.length()-dotPos) + "." +
            strValue.substring(strValue.length()-dotPos, strValue.length());
      }
      display();
    }
  }
  
  private class ChangeListenerFloatMode implements VmListenerChange {
    private int dotPos;
    private float scale;
    private float offset;
    private ChangeListenerFloatMode(int pDotPos, float pScale, float pOffset) {
      dotPos = pDotPos;
      scale = pScale;
      offset = pOffset;
    }
    public void changeListener(VmVariable pVar) {
      float fval = pVar.getInt()*scale+offset;
      // Shifting dotPos places left and casting to int keeps dotPos decimals, truncated toward
      // zero; e.g. raw 7, scale 0.5, offset 0, dotPos 1 gives 3.5, then 35, then "3.5".
      for (int i=0; i<dotPos; i++) fval*=10;
      int val = (int)fval;
      strValue = String.valueOf(val);
      if (dotPos > 0) {
        if (val >= 0) {
          while (strValue.length() < dotPos+1) strValue = "0" + strValue;
        } else {
          strValue = strValue.substring(1, strValue.length());
          while (strValue.length() < dotPos+1) strValue = "0" + strValue;
          strValue = "-" + strValue;
        }
        strValue = strValue.substring(0, strValue.length()-dotPos) + "." +
            strValue.substring(strValue.length()-dotPos, strValue.length());
      }
      display();
    }
  }

  private class ChangeListenerHexMode implements VmListenerChange {
    private boolean msbMode;
    private int dashPos;
    private ChangeListenerHexMode(boolean pMsbMode, int pDashPos) {
      msbMode = pMsbMode;
      dashPos = pDashPos;
    }
    @Override
    public void changeListener(VmVariable pVar) {
      String val;
      if (msbMode) val = pVar.getHexMsb();
      else val = pVar.getHexLsb();
      // E.g. "A1B2C3D4" with dashPos 1 and a size above 1 becomes "A1-B2C3D4"; with dashPos 0, or
      // not below getSize(), the text is kept as is.
      if (dashPos > 0 && dashPos < pVar.getSize()) {
        strValue = val.substring(0, dashPos*2) + "-" + val.substring(dashPos*2, val.length());
      } else {
        strValue = val;
      }
      display();
    }
  }
  
  private class ChangeListenerStringMode implements VmListenerChange {
    @Override
    public void changeListener(VmVariable pVar) {
      strValue = pVar.getString();
      display();
    }
  }
  
  private class ChangeListenerBooleanMode implements VmListenerChange {
    private int mask;
    private int value;
    private String trueText;
    private String falseText;
    private ChangeListenerBooleanMode(int pMask, int pValue, String pTrueText, String pFalseText) {
      mask = pMask;
      value = pValue;
      trueText = pTrueText;
      falseText = pFalseText;
    }
    public void changeListener(VmVariable pVar) {
      // E.g. mask 0x0C, value 0x04 and raw 0x05 give 0x04, so trueText is shown; raw 0x0C gives
      // falseText.
      if ((pVar.getInt()&mask) == value) strValue = trueText;
      else strValue = falseText;
      display();
    }
  }
  
  private class ChangeListenerBitMode implements VmListenerChangeBit {
    private String trueText;
    private String falseText;
    private ChangeListenerBitMode(String pTrueText, String pFalseText) {
      trueText = pTrueText;
      falseText = pFalseText;
    }
    public void changeBitListener(VmVariable pVar, int pBitNr) {
      if (pVar.getBit(pBitNr)) strValue = trueText;
			else strValue = falseText;
      display();
    }
  }
  
}
