/*
 * Fills the inherited SoftConst fields with this program's names, resource paths and server
 * endpoints, then registers the two selectable faces.
 */
package eco2.face.pvr;

import eco2.SoftConst;

public class PvrSoftConst extends SoftConst
{
    public PvrSoftConst()
    {
        SOFT_NR = 1;
        // SOFT_NR is assigned first because this value is derived from it: 1 << 8 is 256, and 256
        // | 3 gives 259 as the only product id.
        PRODUCT_IDS = new int[] {SOFT_NR << 8 | 3};
        SOFT_NAME = "softPvr";
        DEFAULT_CONFIG_SETTINGS = "conf/default_config";
        
        ICON_FILE = "/images/icon_35x35.png";
        SPLASHSCREEN_FILE = "/images/splashscreen.png";
        
        PROG_NAME_FULL = "PVR Configuracion Center";
        PROG_NAME_SHORT = "PVR Configuracion";
        SETTINGS_DIR = "PVR_Configuracion_Center";
        SETTINGS_HEADER = "Settings file for Eco2";
        OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
        
        SWITCH_ICON = "/images/switch_120x120.png";
        
        REPO_URL = "http://repo.example/pliki/repository/eco2/pvr/index.php";
        LANGPACK_URL = "http://repo.example/pliki/repository/eco2/lang/getLatestLangPack.php";
        
        ABOUTUS_LOGO = "/images/aboutus_logo.png";
        ABOUTUS_HTML = "/info/aboutus_text.html";
        
        // Only the face objects are constructed here. FacePvr has no constructor body, so its
        // frame and dialogs are not built until its init is called. The list order puts "Standard"
        // before "Basic".
        faceList.add(new FaceDefine(new FacePvr(), "Standard"));
        faceList.add(new FaceDefine(new FacePvrFx("/fx/scene/eg2/"), "Basic"));
    }
}
