package eco2.dialogs;

import eg.components.UpdateSoftwareDialog;
import eg.misc.ConfigSettings;

import java.awt.Frame;

/**
 * The update check as MainProgram creates it; all its work is UpdateSoftwareDialog's.
 */
public class UpdateSoftwareDialogDecorator extends UpdateSoftwareDialog {

	public UpdateSoftwareDialogDecorator(Frame pOwner, String pRepoUrl, String pProgVer, ConfigSettings pConfigSettings, String pCheckKey, String pLastCheckKey) {
		// Every argument goes to UpdateSoftwareDialog unchanged and in the same order; nothing is
		// added here.
		super(pOwner, pRepoUrl, pProgVer, pConfigSettings, pCheckKey, pLastCheckKey);
	}
}
