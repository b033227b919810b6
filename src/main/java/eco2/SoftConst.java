/*
 * Holds one program's settings as public, non-final instance fields, so callers can overwrite
 * them: display names, resource paths, settings folder and file headers, the repository URL,
 * device names, and a list that pairs interface faces with captions.
 */
package eco2;

import java.util.ArrayList;

/**
 * Holds program attributes.
 */
public class SoftConst {
    public int SOFT_NR = 0;

    /**
     * Built once, when the field initialisers run, as SOFT_NR shifted 8 bits left with 3 in the
     * low byte; with SOFT_NR 0 this gives 3. Changing SOFT_NR later does not update it.
     */
    public int[] PRODUCT_IDS = new int[] {
        (SOFT_NR << 8) | 3
    };

    public String SOFT_NAME = "softDefault";

    public String DEFAULT_CONFIG_SETTINGS = "conf/default_config_eg";

    public String ICON_FILE = "/europegas/images/eg_35x35_biale.png";

    public String SPLASHSCREEN_FILE = "/europegas/images/splashscreen_v2.jpg";

    public String PROG_NAME_FULL = "Eco2 Default";

    public String PROG_NAME_SHORT = "Eco2";

    public String SETTINGS_DIR = "eco2_default";

    public String SETTINGS_HEADER = "Settings file for Eco2 default";

    public String OSCILLOSCOPE_HEADER  = "Oscilloscope file for Eco2 default";

    public String REPO_URL = "http://repo.example/pliki/repository/eco2/main/index.php";

    public String LANGPACK_URL = null;

    public String SWITCH_ICON = "/images/wklejka_switcha2_120x120.png";

    public String ABOUTUS_LOGO = null;

    public String ABOUTUS_HTML = null;

    /**
     * Each inner array holds one or more names for the same entry; the fourth entry has two.
     */
    public String[][] DEV_NAMES = {
        {"OzGaz"},
        {"DYNAMIC 55"},
        {"AVANCE 32"},
        {"BASICO 24", "OSCAR"},
        {"AVANCE 48"},
        {"SUPERIOR 48"},
        {"BASICO 32"},
        {"QUICK 48"},
    };

    /**
     * Starts empty and is filled only by code outside this class.
     */
    public ArrayList<FaceDefine> faceList = new ArrayList<FaceDefine>();

    public class FaceDefine {
        public InterfaceFace face;
        public String caption;

        public FaceDefine(InterfaceFace pFace, String pCaption) {
            face = pFace;
            caption = pCaption;
        }
    }
}
