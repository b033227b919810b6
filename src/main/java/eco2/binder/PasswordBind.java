package eco2.binder;

import eco2.MainProgram;
import eg.misc.ConfigSettings;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;

import javafx.application.Platform;
import javafx.scene.Node;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Password protection and preview mode of what the faces register.
 * <ul>
 * <li>Locked (a password is set and not entered): the containers (with all they hold), the single
 * components and the JavaFX nodes are disabled until unlock() gets the password; the password's
 * hash is kept in the preferences under "password".</li>
 * <li>Preview (a settings file viewed without the ECU): the preview components, which would write
 * to the ECU, are disabled and the preview tab is shown; at its end (a connect) they are enabled
 * again and the preview dialogs closed.</li>
 * </ul>
 */
public class PasswordBind {
	private final ArrayList<Container> containers = new ArrayList<Container>();
	private final ArrayList<Component> components = new ArrayList<Component>();
	private final ArrayList<Component> previewComponents = new ArrayList<Component>();
	private final ArrayList<JDialog> previewCloseDialogs = new ArrayList<JDialog>();
	private final ArrayList<Node> fxComponents = new ArrayList<Node>();
	private JTabbedPane previewTabbedPanel;
	private int previewTab;
	private ConfigSettings configSettings;
	private boolean locked, preview;

	public void addContainer(Container pContainer) {
		// Nulls are ignored here and in the other add methods below, except addFxComponent.
		if(pContainer != null) containers.add(pContainer);
	}

	public void addComponent(Component pComponent) {
		if(pComponent != null) components.add(pComponent);
	}

	public void addPreviewComponent(Component pComponent) {
		if(pComponent != null) previewComponents.add(pComponent);
	}

	public void setPreviewTabbedPanel(JTabbedPane pTabbedPanel, int pTab) {
		previewTabbedPanel = pTabbedPanel;
		// The index is not checked here; setPreview selects it only when it is below the tab
		// count.
		previewTab = pTab;
	}

	public void addPreviewCloseDialog(JDialog pDialog) {
		if(pDialog != null) previewCloseDialogs.add(pDialog);
	}

	public void addFxComponent(Node pNode) {
		fxComponents.add(pNode);
		// A node added while locked is disabled at once, on the JavaFX thread.
		if(locked) Platform.runLater(() -> pNode.setDisable(true));
	}

	/**
	 * Locks when a password is set; a connect ends the preview.
	 */
	public void bind(MainProgram mp) {
		configSettings = mp.configSettings;
		// Any connect ends the preview.
		mp.connectManager.addConnectListener(e -> setPreview(false));
		String hash = configSettings.getValue("password");
		// A missing or empty stored hash means no password, so the program starts unlocked.
		if(hash != null && !hash.isEmpty()) setLocked(true);
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Unlocks when the password is right.
	 */
	public boolean unlock(String pPassword) {
		// Compares the SHA-256 of the UTF-8 bytes, as 64 lower-case hex digits, with the stored
		// value.
		if(!hash(pPassword).equals(configSettings.getValue("password"))) return false;
		setLocked(false);
		return true;
	}

	/**
	 * Locks with a new password, kept for the next start too.
	 */
	public void lock(String pPassword) {
		// Only the hash is kept, and it is saved at once.
		configSettings.setValue("password", hash(pPassword));
		configSettings.save();
		setLocked(true);
	}

	private static String hash(String pPassword) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(pPassword.getBytes(StandardCharsets.UTF_8)));
		}
		catch(Exception e) {
			// Every Java platform must provide SHA-256, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
	}

	private void setLocked(final boolean pLocked) {
		// The flag changes at once; the components follow later on their UI threads.
		locked = pLocked;
		SwingUtilities.invokeLater(() -> {
			for(Container c : containers) setEnabledAll(c, !pLocked);
			for(Component c : components) c.setEnabled(!pLocked);
		});
		// Skipped when no node is registered, so a Swing-only face never calls into JavaFX.
		if(!fxComponents.isEmpty()) Platform.runLater(() -> {
			for(Node n : fxComponents) n.setDisable(pLocked);
		});
	}

	private static void setEnabledAll(Component pComponent, boolean pEnabled) {
		pComponent.setEnabled(pEnabled);
		if(pComponent instanceof Container) {
			// Recurses, so everything a container holds is switched with it.
			for(Component c : ((Container) pComponent).getComponents()) setEnabledAll(c, pEnabled);
		}
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(final boolean pPreview) {
		// A repeated value does nothing, so a connect outside preview closes no dialogs.
		if(preview == pPreview) return;
		preview = pPreview;
		SwingUtilities.invokeLater(() -> {
			for(Component c : previewComponents) c.setEnabled(!pPreview);
			if(pPreview && previewTabbedPanel != null && previewTab < previewTabbedPanel.getTabCount()) previewTabbedPanel.setSelectedIndex(previewTab);
			// The dialogs are only hidden, not disposed.
			if(!pPreview) for(JDialog d : previewCloseDialogs) d.setVisible(false);
		});
	}
}
