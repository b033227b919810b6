package eco2;

import eg.common.debug.Debug;
import eg.protocol.FileMemory;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Previews a settings file dropped onto a component, as the View job does.
 */
public class DropSettingsViewer extends Debug {
	private final FileMemory fileMemory;
	private final String extension;

	public DropSettingsViewer(FileMemory pFileMemory, String pExtension) {
		fileMemory = pFileMemory;
		extension = "." + pExtension;
	}

	public void addToComponent(final Component pComponent) {
		if(pComponent == null) return;
		new DropTarget(pComponent, new DropTargetAdapter() {
			@Override
			public void drop(DropTargetDropEvent e) {
				try {
					e.acceptDrop(DnDConstants.ACTION_COPY);
					for(Object o : (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
						File file = (File) o;
						if(!file.getName().toLowerCase().endsWith(extension)) continue;
						debug(LEVEL_DEBUG, "drop", "%s", file);
						String error = fileMemory.loadFromFileToSoftware(file.toURI().toURL());
						if(error != null) JOptionPane.showMessageDialog(pComponent, error, file.getName(), JOptionPane.ERROR_MESSAGE);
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
