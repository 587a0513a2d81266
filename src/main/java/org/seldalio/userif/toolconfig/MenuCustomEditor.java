package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.seldalio.system.ErrorHandler;

/**
 * MenuCustomEditor is the entry point for a menu based user interface
 * This will provide the menu selection, and pass control to whichever
 * menu manager has been selected.
 *
 */
public class MenuCustomEditor extends JPanel implements ConfigEditorInterface, ActionListener {
    
    private final static String EDITOR_NAME = "Menu";
    private final static String EDITOR_DESC = "Menu Preferences";
    
    /**
     * These labels are both shown in the combo box and compared against the selection in
     * actionPerformed, so renaming one changes both.
     */
    private static String NEW_MENU = "New Menu";
    private static String OB_MENU  = "Object Menu";
    /**
     * Selection menu for which of the items can be requested
     */
    private JComboBox selectMenu;
    
    /**
     * Flag for whether a particular menu manager is being shown
     */
    private boolean menuShown = false;
    
    /**
     * Reference to the current manager so it can be removed without searching
     * through the whole container
     */
    private MenuManager thisManager;
    
    
    /**
     * Change listeners for changes to the menu preferences
     */
    protected Vector listeners;
    
    
    /**
     * Constructor to create the object
     * This will place the references to objects in class variables
     * so that we can call them
     *
     */
    public MenuCustomEditor() {
        
        setLayout(new BorderLayout());
        listeners = new Vector();
        setBorder(new TitledBorder(EDITOR_DESC));
        
        // At the top of the panel put the menu selector
        JPanel menuSelector = new JPanel(new BorderLayout());
        Vector obnew = new Vector();
        // This label must match the literal in resetCombo, which selects it to show no menu.
        obnew.addElement("Please select a menu");
        obnew.addElement(NEW_MENU);
        obnew.addElement(OB_MENU);
        selectMenu = new JComboBox(obnew);
        selectMenu.addActionListener(this);
        // Prepare all the trees for use
        initialiseTrees();
        
        menuSelector.add(selectMenu,BorderLayout.WEST);
        add(menuSelector,BorderLayout.NORTH);
    }
    
    
    private void initialiseTrees() {
        // Get all the trees ready
        ObjectMenuManager.instance();
        NewMenuManager.instance();
    }
    
    
    /**
     *  Action listener for action events
     *
     * @param  e The action event object
     */
    public void actionPerformed(ActionEvent e) {
        
        Component source = (Component)e.getSource();
        
        if (source == selectMenu) {
            String theKey = (String)selectMenu.getSelectedItem();
            selectMenu.setSelectedItem((String)selectMenu.getSelectedItem());
            if (menuShown) {
                // BorderLayout keeps an old CENTER component in the container when a new one is
                // added, so the shown manager is removed first.
                remove(thisManager);
                // Force this manager to be disposed
                thisManager = null;
            }
            // Need to decide which menu the user wants to edit
            if (theKey.equals(NEW_MENU)) {
                // The manager comes from instance() rather than being created, so switching back
                // to a menu shows the same manager again.
                thisManager = (MenuManager)NewMenuManager.instance();
                add(thisManager,BorderLayout.CENTER);
                menuShown = true;
            } else {
                if (theKey.equals(OB_MENU)) {
                    thisManager = (MenuManager)ObjectMenuManager.instance();
                    add(thisManager,BorderLayout.CENTER);
                    menuShown = true;
                } else {
                    // Must select a menu to display
                    menuShown = false;
                    thisManager = null;
                }
            }
            repaint();
            // The container must be validated after add or remove so the new manager is laid out.
            validate();
        }
    }
    
    
    /* ************************************************************************************* *
     * Methods for implementation of ConfigEditorInterface
     * ************************************************************************************* */
    
    
    /**
     * Apply the changes
     */
    public void applyChanges() {
        // Both menus are written, whichever one is shown. Listeners are notified only after both
        // writes succeed.
        try {
            NewMenuManager.instance().writeOutResource();
            ObjectMenuManager.instance().writeOutResource();
            repaint();
            validate();
            notifyChangeListeners();
        } catch (CloneNotSupportedException e) {
            // On failure the error is reported and listeners are not told of any change.
            ErrorHandler.reportException(e, null);
        }
    }
    
    
    /**
     *  Undo all the edits made to the menus since the last apply
     */
    public void cancelChanges() {
        try {
            // Retrieve the applied settings from the instance
            NewMenuManager.instance().replaceTree();
            // Retrieve the applied settings from the instance
            ObjectMenuManager.instance().replaceTree();
            // Set the dropdown menu back to null
            resetCombo();
        } catch (CloneNotSupportedException e) {
            ErrorHandler.reportException(e, null);
        }
    }
    
    
    /**
     * Adds a PreferenceChangeListener to this object
     *
     */
    public void addPreferenceChangeListener(PreferenceChangeListener item) {
        // A listener added twice is notified twice.
        listeners.add(item);
    }
    
    
    /**
     * Removes PreferenceChangeListener from this object
     *
     * @param item The feature to be removed
     *
     */
    public void removePreferenceChangeListener(PreferenceChangeListener item) {
        try {
            listeners.removeElement(item);
        } catch (Exception e) {
            ErrorHandler.reportError("Failed to remove preferences Listener", this);
        }
    }
    
    
    /**
     * A set of preference change listeners have been notified
     * so that the relevant menus can begin the modification
     * to the user preferences
     */
    protected void notifyChangeListeners() {
        Enumeration nextListener = listeners.elements();
        while (nextListener.hasMoreElements()) {
            Object o = nextListener.nextElement();
            // Each listener receives two events, the New Menu one first, then the Object Menu one.
            if (o instanceof PreferenceChangeListener) {
                // both menus have been written out
                ((PreferenceChangeListener)o).preferenceChangeOccurred(new PreferenceChangeEvent(this, NewMenuManager.instance().getChangeEventId()));
                ((PreferenceChangeListener)o).preferenceChangeOccurred(new PreferenceChangeEvent(this, ObjectMenuManager.instance().getChangeEventId()));
            }
        }
    }
    
    
    /**
     * Selecting the placeholder also fires actionPerformed, which may already have removed the
     * manager, so the null check below guards the second removal.
     */
    private void resetCombo() {
        // Select the default entry in combo box
        selectMenu.setSelectedItem("Please select a menu");
        // Remove the previously selected item
        if (thisManager != null) {
            remove(thisManager);
            thisManager = null;
        }
        menuShown = false;
        repaint();
        validate();
    }
    
    
    /**
     *  Return the name of the editor
     *
     * @return EDITOR_NAME;
     */
    public String getEditorName() {
        return EDITOR_NAME;
    }
    
    
    /**
     *  Return the current MenuManager
     *
     *@return    The manager value
     */
    public MenuManager getManager() {
        // Null when no menu is selected.
        return thisManager;
    }
    
}
