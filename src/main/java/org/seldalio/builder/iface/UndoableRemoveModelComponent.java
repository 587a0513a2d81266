/*
 * Undo record for removing a bean from the model; every constructor and override hands straight to
 * UndoableRemoveObject, adding no behaviour of its own.
 */
package org.seldalio.builder.iface;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.userif.undo.UndoableRemoveObject;

/**
 * Specialised <code>UndoableRemoveObject</code> to support the removal of
 * <code>ModelComponent</code> objects.
 */
public class UndoableRemoveModelComponent extends UndoableRemoveObject {

	/**
	 * Uses "cut" as the presentation name when the caller supplies none.
	 */
	public UndoableRemoveModelComponent(BeanInterface objectRemoved) {
		this(objectRemoved,"cut");
	}
	public UndoableRemoveModelComponent(BeanInterface objectRemoved,String presentationName) {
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
