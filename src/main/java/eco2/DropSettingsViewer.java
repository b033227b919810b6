/*
 * Makes a component a drop target for files. Each dropped file whose name ends with the given
 * extension, in any letter case, is passed as a URL to the settings loader's view method; other
 * files are skipped.
 */
package eco2;

import eco2.binder.LoadSaveFunc;
import eg.common.debug.Debug;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Previews a settings file dropped onto a component through the View job.
 */
public class DropSettingsViewer extends Debug {
	private final LoadSaveFunc loadSave;
	private final String extension;

	public DropSettingsViewer(LoadSaveFunc pLoadSave, String pExtension) {
		loadSave = pLoadSave;
		// pExtension comes without its dot, and the name is lowercased before the test, so "set"
		// matches "A.SET".
		extension = "." + pExtension;
	}

	public void addToComponent(final Component pComponent) {
		if(pComponent == null) return;
		new DropTarget(pComponent, new DropTargetAdapter() {
			@Override
			public void drop(DropTargetDropEvent e) {
				try {
					e.acceptDrop(DnDConstants.ACTION_COPY);
					// A failure while reading the dropped list or viewing a file ends the drop as
					// unsuccessful in the catch; files handled before it stay handled.
					for(Object o : (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
						File file = (File) o;
						if(!file.getName().toLowerCase().endsWith(extension)) continue;
						debug(LEVEL_DEBUG, "drop", "%s", file);
						loadSave.view(file.toURI().toURL());
					}
					e.dropComplete(true);
				}
				catch(Exception ex) {
					e.dropComplete(false);
				}
			}
		});
	}
}
