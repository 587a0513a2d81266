package org.seldalio.userif.undo;

/**
 * An edit that finds its object again before it is undone or redone.
 */
public interface UndoObjectContainer {
    public void restoreUndoObject();
}
