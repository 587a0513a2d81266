package org.seldalio.userif.undo;

import java.awt.Component;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.seldalio.beans.support.BeanReadHelper;
import org.seldalio.beans.support.BeanWriteHelper;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.userif.containers.compound.CompoundObject;

/**
 * The base of every Seldalio edit posted to the undo manager. A subclass says
 * in performUndoAction/performRedoAction what undoing and redoing it does, and
 * in die() what it releases when the undo manager drops it.
 */
public abstract class SeldalioUndoableEdit extends AbstractUndoableEdit {

    /** The name shown after "Undo"/"Redo" in the Edit menu. */
    private String presentationName = "";

    /** True while the edit is in effect: it was done or redone, and not undone since. */
    private boolean done = true;

    protected SeldalioUndoableEdit() {
        super();
    }

    /**
     * Sets the name of the edit, e.g. "move".
     */
    public void setPresentationName(String presentationName) {
        this.presentationName = presentationName;
    }

    public String getPresentationName() {
        return presentationName;
    }

    /**
     * Returns whether the edit is in effect (done or redone, not undone).
     */
    public boolean isDone() {
        return done;
    }

    /** Undoes the edit. */
    public void undo() throws CannotUndoException {
        super.undo();
        done = false;
        performUndoAction();
    }

    /** Redoes the edit; it counts as done once the redo is complete. */
    public void redo() throws CannotRedoException {
        super.redo();
        performRedoAction();
        done = true;
    }

    /** Contains the actions to occur on the undo of the edit. */
    abstract protected void performUndoAction();

    /** Contains the actions to occur on the redo of the edit. */
    abstract protected void performRedoAction();

    /** Releases what the edit holds when the undo manager drops it. */
    public abstract void die();

    /**
     * Hooks a bean put back on the interface, and the beans of a group, up to
     * their model properties again: taking the bean off finalised it, which
     * stopped its model updates.
     */
    protected void relinkModelProperties(Component component) {
        if (component instanceof JSExternalizableBean) {
            JSExternalizableBean bean = (JSExternalizableBean) component;
            BeanReadHelper.restoreModelProperties(bean,
                    BeanWriteHelper.getWriteHelper().getModelProperties(bean, null), bean.getModelAccess());
        }
        if (component instanceof CompoundObject) {
            Component[] components = ((CompoundObject) component).getComponents();
            for (int i = 0; i < components.length; i++) {
                relinkModelProperties(components[i]);
            }
        }
    }
}
