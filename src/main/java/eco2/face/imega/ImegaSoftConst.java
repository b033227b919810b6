/*
 * Fills the inherited SoftConst fields with Imega's product number, resource paths, names,
 * settings headers and update locations. It then registers two window-set variants in faceList:
 * the Swing "Standard" face first and the JavaFX "Basic" face second.
 */
package eco2.face.imega;

import eco2.SoftConst;

/**
 * Odwołania o parametrów projektu Imega
 */
public class ImegaSoftConst extends SoftConst
{
    public ImegaSoftConst()
    {
        SOFT_NR = 1;
        // Shifts the product number into the upper byte and ORs in 3; with SOFT_NR 1 that gives
        // 256 | 3 = 259, the only entry in the array.
        PRODUCT_IDS = new int[] { (SOFT_NR<<8)|3 };
        SOFT_NAME = "softImega";

        DEFAULT_CONFIG_SETTINGS = "conf/default_config";
        
        ICON_FILE = "/images/icon_35x35.png";
        SPLASHSCREEN_FILE = "/images/splashscreen.png";
        PROG_NAME_FULL = "Imega Configuration Center";
        PROG_NAME_SHORT = "Imega Configuration";

        // pliki ustawień i oscyloskopu
        SETTINGS_DIR = "Imega_Configuration_Center";
        SETTINGS_HEADER = "Settings file for Eco2";
        OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
        
        SWITCH_ICON = "/images/switch_120x120.png";

        // konfiguracje zdalnego odwołania
        REPO_URL = "http://updates.example/pliki/repository/eco2/imega/index.php";
        LANGPACK_URL = "http://updates.example/pliki/repository/eco2/lang/getLatestLangPack.php";

        ABOUTUS_LOGO = "/images/aboutus_logo.png";
        ABOUTUS_HTML = "/info/aboutus_text.html";

        // Both faces are constructed here, but neither builds any window until its init is called,
        // since FaceImega has no constructor and FaceImegaFx's only stores the path.
        faceList.add(new FaceDefine(new FaceImega(), "Standard"));
        faceList.add(new FaceDefine(new FaceImegaFx("/fx/scene/eg2/"), "Basic"));
    }
}
