package org.seldalio.beans.editors;

import org.seldalio.beans.support.ModelAccessInterface;

/**
 * interface that must be implemented by other ModelProperty related editors to allow us to do the 
 * right thing in ObjectEditor
 * E.g. to set the Model Access interface
 */

public interface ModelEditorInterface {
    public void setModelAccess(ModelAccessInterface ma);
}
