/*
 * Builds the Edit menu: check items for edit mode, grid display and snap-to-grid, then undo/redo,
 * clipboard, grouping and stacking items. The check items are handled by actionPerformed, which
 * forwards their state to UiManager or the EditHelper singleton. The other items run entries of
 * one static Action array shared by every EditMenu, so the enable setters change the same Actions
 * whichever instance calls them. UndoHelper receives the undo and redo Actions at construction.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.seldalio.userif.undo.UndoHelper;

public class EditMenu extends BaseMenu implements ActionListener {

    private EditHelper
        editHelper;
    private JCheckBoxMenuItem
        editEnabled, showGrid, gridSnapEnabled;
    private final static String
        GRID = "show grid";
	
    public EditMenu() {
	// The menu name and item texts come from this bundle, and theActions becomes the base class
	// action array before any item is created.
	rb = ResourceBundle.getBundle("resources.editmenu");
	actions = theActions;
	    
        setText(getResourceString("edit.menu.name"));

        // create the edit interface menu item - this turns edit mode on/off
        add(editEnabled = new JCheckBoxMenuItem("Edit Interface", false));
        editEnabled.addActionListener(this);
        editEnabled.setMnemonic('E');
	editEnabled.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));

        // create the show grid menu item
        add(showGrid = new JCheckBoxMenuItem("Show Grid", false));
        showGrid.addActionListener(this);
        // actionPerformed recognises the grid item by this command string rather than by
        // reference.
        showGrid.setActionCommand(GRID);
        
        // create the snap to grid menu item
        add(gridSnapEnabled = new JCheckBoxMenuItem("Snap To Grid", false));
        gridSnapEnabled.addActionListener(this);
        gridSnapEnabled.setMnemonic('S');

	add(new JSeparator());
	
        createMenuItem(this, UNDO_ACTION, "edit.undo", false);
        createMenuItem(this, REDO_ACTION, "edit.redo", false);

        add(new JSeparator());
        
        createMenuItem(this, CUT_ACTION, "edit.cut", false);
        createMenuItem(this, COPY_ACTION, "edit.copy", false);
        createMenuItem(this, PASTE_ACTION, "edit.paste", false);
	    
        add(new JSeparator());

        createMenuItem(this, GROUP_ACTION, "edit.group", false);
        createMenuItem(this, UNGROUP_ACTION, "edit.ungroup", false);
	    
        add(new JSeparator());

        createMenuItem(this, RAISE_ACTION, "edit.raise", false);
        createMenuItem(this, LOWER_ACTION, "edit.lower", false);

	// UndoHelper now holds the same undo and redo Action objects that the menu items use.
	UndoHelper.getUndoHelper().registerUndoAction(actions[UNDO_ACTION]);
	UndoHelper.getUndoHelper().registerRedoAction(actions[REDO_ACTION]);

    }
    
    public void setUndoEnabled(boolean enable) {
	actions[UNDO_ACTION].setEnabled(enable);
    }
    
    public void setRedoEnabled(boolean enable) {
	actions[REDO_ACTION].setEnabled(enable);
    }
    
    public void setCutEnabled(boolean enable) {
	actions[CUT_ACTION].setEnabled(enable);
    }
    
    public void setCopyEnabled(boolean enable) {
	actions[COPY_ACTION].setEnabled(enable);
    }
    
    public void setPasteEnabled(boolean enable) {
	actions[PASTE_ACTION].setEnabled(enable);
    }
    
    public void setGroupEnabled(boolean enable) {
	actions[GROUP_ACTION].setEnabled(enable);
    }
    
    public void setUngroupEnabled(boolean enable) {
	actions[UNGROUP_ACTION].setEnabled(enable);
    }

    public void setRaiseEnabled(boolean enable) {
	actions[RAISE_ACTION].setEnabled(enable);
    }

    public void setLowerEnabled(boolean enable){
	actions[LOWER_ACTION].setEnabled(enable);
    }

    /**
     * Returns the shared static array itself, so a change made through it reaches every EditMenu.
     */
    public Action[] getActions() {
	return theActions;
    }

    /**
     * Only disabling happens here; passing true leaves every Action as it was. The paste Action is
     * not in this list.
     */
    public void setMenuOptionsEnabled(boolean b) {
        if (!b) {
            actions[UNDO_ACTION].setEnabled(b);
	    actions[REDO_ACTION].setEnabled(b);
            actions[CUT_ACTION].setEnabled(b);
            actions[COPY_ACTION].setEnabled(b);
            actions[GROUP_ACTION].setEnabled(b);
            actions[UNGROUP_ACTION].setEnabled(b);
            actions[RAISE_ACTION].setEnabled(b);
            actions[LOWER_ACTION].setEnabled(b);
        }
    }

    // enable/disable the Edit Interface item in the menu
    protected void enableEditChoice(boolean b) {
        super.setEnabled(b);
        editEnabled.setEnabled(b);      
    }
    
    /**
     * setState fires no ActionEvent, so this syncs the check mark without calling back into
     * UiManager. The grid and snap items are enabled only while edit mode is on.
     */
    public void setEditMode(boolean b) {
        editEnabled.setState(b);
        gridSnapEnabled.setEnabled(b);
        showGrid.setEnabled(b);
    }

    // action handler to toggle edit-mode 
    public void actionPerformed(ActionEvent e) {
        // The grid item is matched by command; the other two check items keep their label as
        // command, such as "Snap To Grid", which never equals GRID.
        Object source = e.getSource();
        
        if (source instanceof JCheckBoxMenuItem) {
            if (source == editEnabled) {
                // toggle edit state of BeanObjects 
                UiManager.getUiManager().setEditEnabled(editEnabled.getState());
            }
            else if (e.getActionCommand().equals(GRID)) {
                EditHelper.getEditHelper().setGridDisplayed(showGrid.getState());
            }
            else if (source == gridSnapEnabled) {
                EditHelper.getEditHelper().setSnapToGrid(
                        gridSnapEnabled.getState());
            }
        }
    }

/**
 * Order must match the index constants below, from undo at 0 to lower at 8. Each Action fetches
 * the EditHelper singleton at the moment it fires.
 */
private static final Action[] theActions = new Action[] {
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().undo();
	    }
	},
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().redo();
	    }
	},
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().cutCurrentObject();
	    }
	},
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().copyCurrentObject();
	    }
	},
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().pasteObject();
	    }
	},
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().groupObjects();
	    }
	},
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().ungroupObjects();
	    }
	},
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().raiseObject();
	    }
	},
	new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		EditHelper.getEditHelper().lowerObject();
	    }
	}
    };
    
    /**
     * Positions within theActions, also used to index the actions array.
     */
    public static int
	UNDO_ACTION = 0,
	REDO_ACTION = 1,
	CUT_ACTION = 2,
	COPY_ACTION = 3,
	PASTE_ACTION = 4,
	GROUP_ACTION = 5,
	UNGROUP_ACTION = 6,
	RAISE_ACTION = 7,
	LOWER_ACTION = 8;

}
