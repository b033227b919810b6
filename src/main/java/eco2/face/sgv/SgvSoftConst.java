/*
 * Fills the inherited constants with this product's values and registers one face, FaceSgv, under
 * the label Standard.
 */
package eco2.face.sgv;

import eco2.SoftConst;

public class SgvSoftConst extends SoftConst {

    public SgvSoftConst() {
        SOFT_NR = 2;
        // The software number sits above the low eight bits of the product id: 2 << 8 is 512, and
        // OR with 3 gives 515.
        PRODUCT_IDS = new int[]{ (SOFT_NR << 8) | 3 };
        SOFT_NAME = "softSgv";
        DEFAULT_CONFIG_SETTINGS = "conf/default_config";
        ICON_FILE = "/images/icon_35x35.png";
        SPLASHSCREEN_FILE = "/images/splashscreen.png";
        PROG_NAME_FULL = "Sgas Configuration Center";
        PROG_NAME_SHORT = "Sgas Configuration";
        SETTINGS_DIR = "Sgas_Configuration_Center";
        SETTINGS_HEADER = "Settings file for Eco2";
        OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
        SWITCH_ICON = "/images/switch_120x120.png";
        REPO_URL = "http://repo.example/pliki/repository/eco2/sgv/index.php";
        LANGPACK_URL = "http://repo.example/pliki/repository/eco2/lang/getLatestLangPack.php";
        ABOUTUS_LOGO = "/images/aboutus_logo.png";
        ABOUTUS_HTML = "/info/aboutus_text.html";

        faceList.add(new FaceDefine(new FaceSgv(), "Standard"));
    }

}
