/*
 * Reports internal-frame activation to the UiManager as its new active interface.
 */
package org.seldalio.userif;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/*package*/
class UiManagerClosure extends InternalFrameAdapter{
// Constructors.

UiManagerClosure(final UiManager uiManager){
	super();

	this.uiManager = uiManager;
}

// Public methods.

public void internalFrameActivated(InternalFrameEvent e){
	// The cast throws ClassCastException if this listener is attached to a frame that is not an
	// InterfaceFrame.
	uiManager.setActiveInterface((InterfaceFrame)e.getSource());
}

// Data members.
private final UiManager uiManager;
}
