/*
 * Fills the inherited constants with this product's name, resource paths, headers and update
 * addresses, and lists the two faces the user can choose.
 */
package eco2.face.main;

import eco2.SoftConst;

public class MainSoftConst extends SoftConst
{
	public MainSoftConst()
	{
		SOFT_NR = 1;
		// With SOFT_NR of 1, the first id is (1 << 8) | 3, which is 0x0103 or 259.
		PRODUCT_IDS = new int[]{(SOFT_NR << 8) | 3, 0x0303};

		SOFT_NAME = "softEg";
		DEFAULT_CONFIG_SETTINGS = "conf/default_config";
		ICON_FILE = "/images/icon_35x35.png";
		SPLASHSCREEN_FILE = "/images/splashscreen.png";
		PROG_NAME_FULL = "EG Configuration Center";
		PROG_NAME_SHORT = "EG Configuration";
		SETTINGS_DIR = "Eg_Configuration_Center";
		SETTINGS_HEADER = "Settings file for Eco2";
		OSCILLOSCOPE_HEADER = "Oscilloscope file for Eco2";
		SWITCH_ICON = "/images/switch_120x120.png";
		REPO_URL = "http://repo.example/pliki/repository/eco2/main/index.php";
		LANGPACK_URL = "http://repo.example/pliki/repository/eco2/lang/getLatestLangPack.php";
		ABOUTUS_LOGO = "/images/aboutus_logo.png";
		ABOUTUS_HTML = "/info/aboutus_text.html";

		// The Standard Swing face is added before the Basic FX face, so it comes first in the face
		// list.
		faceList.add(new FaceDefine(new FaceMain(), "Standard"));
		faceList.add(new FaceDefine(new FaceMainFx("/fx/scene/eg2/"), "Basic"));
	}
}
