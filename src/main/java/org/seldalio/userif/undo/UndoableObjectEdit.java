package org.seldalio.userif.undo;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.userif.EditHelper;

/**
 * Edit serializable presentation of an undoable that applies to an object or the object's parent.
 */
public abstract class UndoableObjectEdit extends SeldalioUndoableEdit implements UndoObjectContainer {

    /**
     * The undoable object, that will be retored through an archive save/open.  The object stored here is a client
     * component which must implements the <code>BeanInterface</code> interface.
     */
    protected BeanInterface undoObject;

    /**
     * Creates a new edit record that can refer to an object
     * after a file save/open.
     */
    public UndoableObjectEdit(BeanInterface object) {
        undoObject = object;
    }

    /**
     * Returns undoObject.
     */
    public BeanInterface getObject() {
        return undoObject;
    }

    /**
     * Restores the undoObject after a file save/open.
     */
    public void restoreUndoObject() {
        if (undoObject != null) {
            undoObject = (BeanInterface) EditHelper.getEditHelper().getObject(undoObject.getLocalId());
        }
    }

}
