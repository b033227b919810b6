package eg.protocol;

import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Undo and redo of the user's writes to the blocks added, by its two buttons or restore(), a user
 * action at a time (the writes of one action, VmVariable.write, go together); the history starts
 * afresh at each connect and when a whole block is written (a settings file loaded).
 */
public class UndoSettings {
	private final AbstractButton undoButton, redoButton;
	private final ArrayList<Change> history = new ArrayList<Change>();
	/**
	 * The number of changes in effect; the changes from this index on are the ones redo can apply.
	 */
	private int position;

	public UndoSettings(ReadManager pReadManager, AbstractButton pUndoButton, AbstractButton pRedoButton) {
		undoButton = pUndoButton;
		redoButton = pRedoButton;
		pReadManager.addConnectEndListener(e -> clear());
		if(undoButton != null) undoButton.addActionListener(e -> restore(1));
		if(redoButton != null) redoButton.addActionListener(e -> restore(-1));
		updateButtons();
	}

	public void addMemory(VmMemory pMemory) {
		pMemory.addWriteListener((var, old, now, action) -> {
			// A null variable means a whole block was written, which starts the history afresh.
			// Writes with no action come from undo and redo and are not recorded.
			if(var == null) clear();
			else if(action != null) record(var, old, now, action);
		});
	}

	private synchronized void clear() {
		history.clear();
		position = 0;
		updateButtons();
	}

	/**
	 * A new user write drops every change past position, so nothing is left to redo.
	 */
	private synchronized void record(VmVariable pVar, byte[] pOld, byte[] pNew, Object pAction) {
		while(history.size() > position) history.remove(history.size() - 1);
		history.add(new Change(pVar, pOld, pNew, pAction));
		position++;
		updateButtons();
	}

	/**
	 * Undoes pSteps user actions, or with a negative count redoes them, writing the values to the
	 * ECU.
	 */
	public synchronized void restore(int pSteps) {
		for(; pSteps > 0 && position > 0; pSteps--) {
			// One step takes back all adjacent changes of the same action object, compared by
			// identity.
			do history.get(--position).put(false);
			while(position > 0 && history.get(position - 1).action() == history.get(position).action());
		}
		for(; pSteps < 0 && position < history.size(); pSteps++) {
			// Redo applies the same grouping forward, so one redo step repeats one whole user
			// action.
			do history.get(position++).put(true);
			while(position < history.size() && history.get(position).action() == history.get(position - 1).action());
		}
		updateButtons();
	}

	/**
	 * One write: the value the ECU had, the one written and the user action that wrote it.
	 */
	private record Change(VmVariable var, byte[] old, byte[] now, Object action) {
		void put(boolean pNew) {
			// The write is marked as not by the user, so it reaches listeners with no action and
			// is not recorded again.
			var.setData(pNew ? now : old, true);
			var.write(false);
		}
	}

	private synchronized void updateButtons() {
		// The flags are read under the lock, but the buttons change later on the Swing thread.
		final boolean undo = position > 0, redo = position < history.size();
		SwingUtilities.invokeLater(() -> {
			if(undoButton != null) undoButton.setEnabled(undo);
			if(redoButton != null) redoButton.setEnabled(redo);
		});
	}
}
