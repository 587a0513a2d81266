package org.seldalio.builder.iface;

import org.seldalio.userif.undo.UndoableAddObject;

/** Undo Redo action for the adding of an object to a Model.
 */
public class UndoableAddModelComponent extends UndoableAddObject {

	/** Constructor method for no presentation name.
	 * @param objectId of the object
	 */
	public UndoableAddModelComponent(int objectId) {
		this(objectId, "add");
	}

	/** Constructor method for a specific presentation name.
	 * @param objectId of the object
	 * @param presentationName of the action to use
	 */
	public UndoableAddModelComponent(int objectId, String presentationName) {
		super(objectId, presentationName);
	}

	/** Contains the actions to occur on the undo of the add. */
	protected void performUndoAction() {
		super.performUndoAction();
	}

	/** Contains the actions to occur on the redo of the add. */
	protected void performRedoAction() {
		super.performRedoAction();
	}

	/** Implement the die method of the undoable event. */
	public void die() {
		super.die();
	}
}
