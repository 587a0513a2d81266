package org.seldalio.userif.undo;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.userif.EditHelper;

/**
 * Edit serializable presentation of an undoable that applies to an item instead of its object
 * wrapper.  The object will be retrieved using the id parameter.
 *
 */
public abstract class UndoableIdEdit extends SeldalioUndoableEdit implements UndoObjectContainer {

    /** The identifier for the bean that was changed. */
    protected int objectId = -1;

    /**
     * The undoable object, that will be retored through an archive save/open.
     * The object stored here is a client component which must implements the
     * <code>BeanInterface</code> interface.
     */
    protected BeanInterface undoObject;

    /**
     * Creates a new edit record that can refer to an object
     * after a file save/open.
     */
    public UndoableIdEdit(int objectId) {
        this.objectId = objectId;
    }

    /**
     * Returns the id of the object this edit applies to.
     */
    public int getObjectId() {
        return objectId;
    }

    /**
     * Restores the undoObject after a file save/open.
     */
    public void restoreUndoObject() {
        if (objectId != -1 ) {
            undoObject = (BeanInterface) EditHelper.getEditHelper().getObject(objectId);
        }
    }
}
