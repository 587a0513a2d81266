package org.seldalio.userif.undo;

import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.seldalio.userif.EditClient;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.UiManager;

/**
 * Keeps the undo history of the interfaces being edited: one UndoManager per
 * edit client (drawing panel, overlay or popup panel), fed with the edits the
 * EditHelper posts while that client is current. It keeps the Edit menu's Undo
 * and Redo actions enabled and named after the edit they would undo or redo
 * ("Undo move").
 */
public class UndoHelper implements UndoableEditListener {

    private static UndoHelper undoHelper = null;

    /** The undo manager of each registered edit client. */
    private Hashtable undoManagers = new Hashtable();

    /** The edit client the edits currently go to. */
    private EditClient editClient = null;

    private Action undoAction = null;
    private Action redoAction = null;

    /** The actions' names as the Edit menu gave them ("Undo", "Redo"). */
    private String undoLabel = null;
    private String redoLabel = null;

    private UndoHelper() {
    }

    /**
     * Returns the undo helper.
     */
    public static UndoHelper getUndoHelper() {
        if (undoHelper == null) {
            undoHelper = new UndoHelper();
        }
        return undoHelper;
    }

    /**
     * Sets the action that undoes the latest edit.
     */
    public void registerUndoAction(Action undoAction) {
        this.undoAction = undoAction;
        undoLabel = (String) undoAction.getValue(Action.NAME);
        // the toolbars know the action by this name while Action.NAME names the edit
        undoAction.putValue(Action.ACTION_COMMAND_KEY, undoLabel);
        updateAction(undoAction, undoLabel, null);
    }

    /**
     * Sets the action that redoes the latest undone edit.
     */
    public void registerRedoAction(Action redoAction) {
        this.redoAction = redoAction;
        redoLabel = (String) redoAction.getValue(Action.NAME);
        // the toolbars know the action by this name while Action.NAME names the edit
        redoAction.putValue(Action.ACTION_COMMAND_KEY, redoLabel);
        updateAction(redoAction, redoLabel, null);
    }

    /**
     * Makes the given edit client current, giving it an undo history if it
     * has none yet. Outside edit mode the Undo and Redo actions stay disabled.
     */
    public void registerEditClient(EditClient editClient) {
        this.editClient = editClient;
        if (undoManagers.get(editClient) == null) {
            undoManagers.put(editClient, new ClientUndoManager());
        }
        InterfaceFrame activeInterface = UiManager.getUiManager().getActiveInterface();
        if (activeInterface != null && activeInterface.isEditEnabled()) {
            updateUndoRedoActions();
        }
        else {
            updateAction(undoAction, undoLabel, null);
            updateAction(redoAction, redoLabel, null);
        }
    }

    /**
     * Drops the undo history of an edit client that has gone.
     */
    public void deregisterEditClient(EditClient editClient) {
        ClientUndoManager undoManager = (ClientUndoManager) undoManagers.remove(editClient);
        if (undoManager != null) {
            undoManager.discardAllEdits();
        }
        if (this.editClient == editClient) {
            this.editClient = null;
            updateUndoRedoActions();
        }
    }

    /**
     * Adds a posted edit to the history of the current edit client.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
        ClientUndoManager undoManager = getUndoManager();
        if (undoManager != null) {
            undoManager.addEdit(e.getEdit());
        }
        else {
            // no history to keep it in
            e.getEdit().die();
        }
        updateUndoRedoActions();
    }

    /**
     * Enables and names the Undo and Redo actions after the history of the
     * current edit client.
     */
    public void updateUndoRedoActions() {
        ClientUndoManager undoManager = getUndoManager();
        updateAction(undoAction, undoLabel,
                (undoManager != null && undoManager.canUndo()) ? undoManager.editToBeUndone() : null);
        updateAction(redoAction, redoLabel,
                (undoManager != null && undoManager.canRedo()) ? undoManager.editToBeRedone() : null);
    }

    /**
     * Undoes the latest edit of the current edit client.
     */
    public void undo() {
        ClientUndoManager undoManager = getUndoManager();
        if (undoManager != null && undoManager.canUndo()) {
            undoManager.undo();
        }
        updateUndoRedoActions();
    }

    /**
     * Redoes the latest undone edit of the current edit client.
     */
    public void redo() {
        ClientUndoManager undoManager = getUndoManager();
        if (undoManager != null && undoManager.canRedo()) {
            undoManager.redo();
        }
        updateUndoRedoActions();
    }

    // Returns the undo manager of the current edit client, or null...
    private ClientUndoManager getUndoManager() {
        return editClient == null ? null : (ClientUndoManager) undoManagers.get(editClient);
    }

    // Enables the action if there is an edit for it, naming it after the edit...
    private void updateAction(Action action, String label, UndoableEdit edit) {
        if (action != null) {
            action.setEnabled(edit != null);
            if (edit == null || edit.getPresentationName().length() == 0) {
                action.putValue(Action.NAME, label);
            }
            else {
                action.putValue(Action.NAME, label + " " + edit.getPresentationName());
            }
        }
    }

    /**
     * An UndoManager that tells which edit an undo or redo would apply to.
     */
    private static class ClientUndoManager extends UndoManager {
        public UndoableEdit editToBeUndone() {
            return super.editToBeUndone();
        }

        public UndoableEdit editToBeRedone() {
            return super.editToBeRedone();
        }
    }
}
