/*
 * Undo record for removing a connector bean; both constructors and the undo, redo and die
 * overrides delegate unchanged to UndoableRemoveObject.
 */
package org.seldalio.builder.iface;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.userif.undo.UndoableRemoveObject;

/**
 * Specialised <code>UndoableRemoveObject</code> to support removal of
 * <code>ModelConnector</code> objects.
 */
public class UndoableRemoveModelConnector extends UndoableRemoveObject {

	/**
	 * Chains to the two-argument form with "cut" as the default presentation name.
	 */
	public UndoableRemoveModelConnector(BeanInterface objectRemoved) {
		this(objectRemoved,"cut");
	}
	public UndoableRemoveModelConnector(BeanInterface objectRemoved,String presentationName) {
		super(objectRemoved,presentationName);
	}
	public void performUndoAction() {
		super.performUndoAction();
	}
	protected void performRedoAction() {
		super.performRedoAction();
	}
	public void die() {
		super.die();
	}
}
