package eco2.face.sorachat;

import eco2.SoftConst;
import eco2.face.main.FaceMain;
import eco2.face.main.FaceMainFx;

/**
 * Constants for the OzGaz brand ("ozgaz"), with the same faces as the main variant.
 */
public class OzgazSoftConst extends SoftConst
{
	public OzgazSoftConst()
	{
		SOFT_NR = 1;
		// SOFT_NR in the high byte and 3 in the low byte: 0x0103. It has to stay below the SOFT_NR
		// assignment.
		PRODUCT_IDS = new int[]{(SOFT_NR << 8) | 3};

		SOFT_NAME = "softOzgaz";
		DEFAULT_CONFIG_SETTINGS = "conf/default_config";
		ICON_FILE = "/images/icon_35x35.png";
		SPLASHSCREEN_FILE = "/images/splashscreen.png";
		PROG_NAME_FULL = "OzGaz Configuration Center";
		PROG_NAME_SHORT = "OzGaz Configuration";
		SETTINGS_DIR = "OzGaz_Configuration_Center";
		SETTINGS_HEADER = "Settings file for Eco2";
		OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
		SWITCH_ICON = "/images/switch_120x120.png";
		REPO_URL = "http://repo.example/pliki/repository/eco2/ozgaz/index.php";
		LANGPACK_URL = "http://repo.example/pliki/repository/eco2/lang/getLatestLangPack.php";
		ABOUTUS_LOGO = "/images/aboutus_logo.png";
		ABOUTUS_HTML = "/info/aboutus_text.html";

		// The Swing face first, then the fx face with its scene package path.
		faceList.add(new FaceDefine(new FaceMain(), "Standard"));
		// Index 1: the list index is the face number saved as "faceNumber", so swapping these
		// entries changes which face a saved number starts.
		faceList.add(new FaceDefine(new FaceMainFx("/fx/scene/eg2/"), "Basic"));
	}
}
