/*
 * Menu action that, when fired, passes a fixed parent component and the point (0, 0) to the edit
 * helper's default mouse-click handling.
 */
package org.seldalio.userif;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditHelperClosure extends AbstractAction {

    private final Component parent;
    private final EditHelper editHelper;

    EditHelperClosure (EditHelper editHelper, String name, Component parent) {
	super(name);
	this.editHelper = editHelper;
	this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
	editHelper.defaultMouseClicked(parent, new Point(0, 0));
    }
}
