/*
 * Fills the SoftConst fields for this product: names, resource paths, settings folder and file
 * headers, update endpoints, and the list of selectable faces, which holds one FaceGen1 entry
 * labelled Standard.
 */
package eco2.face.gen1;

import eco2.SoftConst;

public class Gen1SoftConst extends SoftConst
{
  public Gen1SoftConst()
  {
    SOFT_NR = 1;
    // Puts the soft number in the high byte and 3 in the low byte: 1 << 8 | 3 gives 256 | 3 = 259.
    PRODUCT_IDS = new int[] {SOFT_NR << 8 | 3};
    SOFT_NAME = "softGen1";
    DEFAULT_CONFIG_SETTINGS = "conf/default_config";
    ICON_FILE = "/images/icon_35x35.png";
    SPLASHSCREEN_FILE = "/images/splashscreen.png";
    PROG_NAME_FULL = "GEN1 Revolution Configuration Center";
    PROG_NAME_SHORT = "GEN1 Revolution";
    SETTINGS_DIR = "Gen1_Configuration_Center";
    SETTINGS_HEADER = "Settings file for Eco2";
    OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
    SWITCH_ICON = "/images/switch_120x120.png";
    REPO_URL = "http://updates.example/pliki/repository/eco2/gen1/index.php";
    LANGPACK_URL = "http://updates.example/pliki/repository/eco2/lang/getLatestLangPack.php";
    ABOUTUS_LOGO = "/images/aboutus_logo.png";
    ABOUTUS_HTML = "/info/aboutus_text.html";
    // The label Standard is paired with a fresh FaceGen1, whose windows exist only after its init
    // runs.
    faceList.add(
      new FaceDefine
      (
        new FaceGen1(),
        "Standard"
      )
    );
  }
}
