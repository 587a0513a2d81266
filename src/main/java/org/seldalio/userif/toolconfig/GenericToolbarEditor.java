package org.seldalio.userif.toolconfig;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.BaseMenu;
import org.seldalio.userif.Hideable;

/**
 *  User Interface panel for viewing and editing one of the toolbar editors
 */
public abstract class GenericToolbarEditor extends JPanel implements ConfigEditorInterface, LocationEditor, Hideable {
    
    /**
     *  Constant TOOLBAR_EXTN - suffix used for all toolbar preference definitions
     */
    public final static String TOOLBAR_EXTN = "tbar";
    
    /**
     *  Constant COUNT_SUFFIX - suffix used for number of items on tool bar
     */
    public final static String COUNT_SUFFIX = ".count";
    
    /**
     *  Constant LOCN_SUFFIX - suffix used for the position of tool bar
     */
    public final static String LOCN_SUFFIX  = ".location";
    
    /**
     *  Constant VISIBLE_SUFFIX - suffix used for the visible flag
     */
    public final static String VISIBLE_SUFFIX = ".visible";
    
    /**
     *  Constant ITEM_SUFFIX - suffix used for identifying items in the toolbar
     */
    public final static String ITEM_SUFFIX  = ".item.";
    
    
    /*
     *  Structure of the toolbar properties file
     *  prefix.count     # The number of buttons on the toolbar
     *  prefix.visible   # Whether the toolbar is shown
     *  prefix.location  # Where the toolbar is placed
     *  prefix.item.n    # The label of one of the toolbar buttons
     */
    /*
     *  Constant FILE_HDR_LINE1 - header line to identify file as machine created
     */
    protected final static String FILE_HDR_LINE1 = "# This file is created automatically, do not edit";
    
    /*
     *  Constant FILE_HDR_LINE2 - second line in header
     */
    protected final static String FILE_HDR_LINE2 = "# except as advised by Acme Example Co.";
    
    /*
     *  Constant amount of default variables
     */
    protected final static int DEFAULT_ITEMS_ON_PANEL = 8;
    
    /**
     *  Flag has an edit occurred
     */
    protected boolean editOccurred = false;
    
    /**
     *  Current location that this toolbar is stored at
     */
    protected String location = "";
    
    /**
     *  Previous, applied location that this toolbar was stored at
     */
    protected String appliedLocation = "";
    
    /**
     *  Flag for toolbar being hidden/shown
     */
    protected boolean isVisible = true;
    
    /**
     *  Previous, applied visible flag for this toolbar
     */
    protected boolean appliedIsVisible = true;
    
    /**
     *  Reference to the properties held in file in user prefs directory
     */
    protected ResourceBundle rb = null;
    
    /**
     *  The list of menu titles for this menu panel
     */
    private Hashtable menuEntries;
    
    /**
     *  User selected items
     */
    protected Vector userPrefs;
    
    /**
     *  User prefs after last apply action
     */
    protected Vector appliedUserPrefs;
    
    /**
     * Change listeners for changes to this toolbar's properties
     */
    protected Vector listeners;
    
    
    /**
     * Constructor to set up a toolbar edit panel
     */
    protected GenericToolbarEditor() {
        super();
        editOccurred = false;
        menuEntries = new Hashtable(5);
        this.userPrefs = new Vector(5);
        listeners = new Vector();
        readMenuActions();
        readUserPrefs();
        appliedLocation = location.toString();
        appliedIsVisible = isVisible;
        appliedUserPrefs = (Vector)userPrefs.clone();
        applyUserPrefs();
        addSelectionObjects();
    }
    
    
    /**
     *  Add the list of menu actions onto this panel
     */
    protected void addSelectionObjects() {
        int count = GenericToolbarEditor.DEFAULT_ITEMS_ON_PANEL;
        if (menuEntries.size() > count) {
            count = menuEntries.size();
            if (count % 2 != 0) {
                count++;
            }
        }
        // Two columns of buttons
        setLayout(new GridLayout((int)(count / 2), 2));
        
        Enumeration e = menuEntries.keys();
        while (e.hasMoreElements()) {
            // Add the existing menu titles as items on the panel
            add((JCheckBox)menuEntries.get((String)e.nextElement()));
        }
    }
    
    
    /**
     *  Get the action list which will be used to populate the menu structure
     *
     * @return   The menuActions value
     */
    protected abstract Action[] getMenuActions();
    
    
    /**
     *  Get the resource bundle name for the class
     *
     * @return   The resourceBundleName value
     */
    protected abstract String getResourceBundleName();
    
    
    /**
     *  Mask out the name of the location property parameter
     *
     * @return   The toolbarPropertyName value
     */
    protected abstract String getToolbarPropertyName();
    
    
    /**
     *  Mask out which event should be fired when user prefs change
     *
     * @return   The eventId value
     */
    protected abstract int getChangeEventId();
    
    
    /**
     *  Implementation of LocationEditor interface, get current location
     *
     * @return   the locn value
     * @see    org.seldalio.userif.toolconfig.LocationEditor
     */
    public String getLocn() {
        return this.location;
    }
    
    
    /**
     *  Set current location
     *
     * @param  locn  the location to set it to
     * @see    org.seldalio.userif.toolconfig.LocationEditor
     */
    public void setLocn(String locn) {
        this.location = locn;
        editOccurred = true;
    }
    
    
    /**
     *  Get flag visible/hidden implementation of Hideable interface
     *
     * @return   The visible value
     * @see    org.seldalio.userif.Hideable
     */
    public boolean getIsVisible() {
        return isVisible;
    }
    
    
    /**
     *  Set the flag whether this object is being shown or hidden
     *
     * @param  vis  The new visible value
     * @see    org.seldalio.userif.Hideable
     */
    public void setIsVisible(boolean vis) {
        isVisible = vis;
        editOccurred = true;
    }
    
    
    /**
     * Adds a PreferenceChangeListener to this object
     *
     */
    public void addPreferenceChangeListener(PreferenceChangeListener item) {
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
     *  Read the menu actions of the appropriate menu, e.g. filemenu or editmenu
     *  and add the short names into a checkbox list
     *  Set all selected, user patters will change this
     *
     */
    protected void readMenuActions() {
        Action[] actions;
        JCheckBox cb = null;
        String actionName = null;
        
        if ((actions = getMenuActions()) != null) {
            SelectionChangeListener changeListener = new SelectionChangeListener();
            for (int i = 0; i < actions.length; i++) {
                // Only check against actions with valid icons
                Icon icon;
                if (actions[i] instanceof AbstractAction) {
                    if ((icon = (Icon)(actions[i].getValue(Action.SMALL_ICON))) != null) {
                        // Check that this icon is not the default icon used by baseMenu
                        if (icon != BaseMenu.EMPTY_ICON && icon.getIconHeight() > 0) {
                            // Add the short code as the name
                            actionName = (String)((AbstractAction)actions[i]).getValue(Action.NAME);
                            menuEntries.put(actionName, cb = new JCheckBox(actionName, true));
                            // Listen for setting changes
                            cb.addItemListener(changeListener);
                        }
                    }
                }
            }
        }
    }
    
    
    /**
     *  Selection change listener, marks the editor as changed when a checkbox is toggled
     */
    protected class SelectionChangeListener implements ItemListener {
        public synchronized void itemStateChanged(ItemEvent ie) {
            // Turn on the flag that this editor has changed
            editOccurred = true;
        }
    }
    
    
    /**
     *  Get a resource string from the resource bundle
     *
     * @param  r        The resource bundle being queried
     * @param  resName  Resource key string name
     * @return          The required string or null if not found
     */
    protected String getResourceString(ResourceBundle r, String resName) {
        String retval;
        try {
            retval = r.getString(resName);
        } catch (MissingResourceException e) {
            retval = null;
        }
        return retval;
    }
    
    
    /**
     *  Reads the user preferences from the persistant file
     */
    protected void readUserPrefs() {
        String itemStr;
        int items = 0;
        
        rb = PrefsResourceHelper.getUserResourceBundle(this.getResourceBundleName());
        if (rb != null) {
            // Read the number of userPrefs items
            itemStr = getResourceString(rb, getToolbarPropertyName() + COUNT_SUFFIX);
            if (itemStr != null)
                items = Integer.parseInt(itemStr);
            
            String visibleStr;
            try {
                visibleStr = getResourceString(rb, getToolbarPropertyName() + VISIBLE_SUFFIX);
            } catch (Exception e) {
                visibleStr = "true";
            }
            if (visibleStr != null) {
                this.setIsVisible((new Boolean(visibleStr)).booleanValue());
            }
            
            String locnStr = getResourceString(rb, getToolbarPropertyName() + LOCN_SUFFIX);
            if (locnStr != null) {
                this.location = locnStr.toString();
            }
            
            for (int i = 1; i <= items; i++) {
                itemStr = getResourceString(rb, getToolbarPropertyName() + ITEM_SUFFIX + i);
                if (itemStr != null) {
                    userPrefs.add(itemStr);
                }
            }
        } else {
            this.location = "North";
        }
    }
    
    
    /**
     *  Apply the user preferences to the menu currently configured
     */
    protected void applyUserPrefs() {
        if (rb != null || !userPrefs.isEmpty()) {
            // Mark the required entries
            Enumeration e = menuEntries.keys();
            String keyName;
            while (e.hasMoreElements()) {
                keyName = (String)e.nextElement();
                if (userPrefs.contains(keyName)) {
                    if (!((JCheckBox)menuEntries.get(keyName)).isSelected()) {
                        ((JCheckBox)menuEntries.get(keyName)).setSelected(true);
                    }
                } else {
                    ((JCheckBox)menuEntries.get(keyName)).setSelected(false);
                }
            }
        } else {
            // No preferences yet: the toolbar shows all its buttons
            Enumeration e = menuEntries.elements();
            while (e.hasMoreElements()) {
                ((JCheckBox)e.nextElement()).setSelected(true);
            }
        }
    }
    
    
    /**
     *  Private method to dump out file in human readable format
     *
     * @param  pw  Printwriter being held open to write to file
     */
    private void printResource(PrintWriter pw) {
        pw.println(FILE_HDR_LINE1);
        pw.println(FILE_HDR_LINE2);
        pw.println();
        pw.println(getToolbarPropertyName() + COUNT_SUFFIX + " = " + userPrefs.size());
        pw.println(getToolbarPropertyName() + VISIBLE_SUFFIX + " = " + isVisible);
        pw.println(getToolbarPropertyName() + LOCN_SUFFIX + " = " + location);
        int i = 1;
        Enumeration e = userPrefs.elements();
        while (e.hasMoreElements()) {
            pw.println(getToolbarPropertyName() + ITEM_SUFFIX + (i++) + " = " + ((String)e.nextElement()));
        }
    }
    
    
    /**
     *  Write out the user preferences to file.
     *
     */
    protected void saveUserPrefs() {
        PrintWriter pw = PrefsResourceHelper.getUserResourcePrintWriter(this.getResourceBundleName());
        if (pw != null) {
            printResource(pw);
            // Send this generickey to the file and close it
            pw.flush();
            pw.close();
        } else {
            ErrorHandler.reportMessage("Unable to create new toolbar prefs");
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
            if (o instanceof PreferenceChangeListener) {
                ((PreferenceChangeListener)o).preferenceChangeOccurred(new PreferenceChangeEvent(this, this.getChangeEventId()));
            }
        }
    }
    
    
    /**
     * Apply the changes
     */
    public void applyChanges() {
        if (editOccurred) {
            // Clear the userPrefs
            userPrefs.removeAllElements();
            // Add all the selected entries
            Enumeration e = menuEntries.elements();
            JCheckBox cb;
            while (e.hasMoreElements()) {
                if ((cb = (JCheckBox)e.nextElement()).isSelected()) {
                    userPrefs.add(cb.getText());
                }
            }
            // Now save these items
            saveUserPrefs();
            appliedUserPrefs = (Vector)userPrefs.clone();
            // Tell all listeners that changes have been made.
            appliedLocation = location.toString();
            appliedIsVisible = isVisible;
            notifyChangeListeners();
        }
        editOccurred = false;
    }
    
    
    
    /**
     * Returns the user tool bar preferences in a flat array
     *
     * @return The userPrefs value
     *
     */
    public String[] getUserPrefs() {
        String[] prefs = new String[userPrefs.size()];
        Enumeration e = userPrefs.elements();
        int i = 0;
        while (e.hasMoreElements()) {
            prefs[i] = (String)e.nextElement();
            i++;
        }
        return prefs;
    }
    
    
    /**
     *  Undo all the edits made to this toolbar since the last apply
     */
    public void cancelChanges() {
        editOccurred = false;
        location = appliedLocation.toString();
        isVisible = appliedIsVisible;
        // Revert to the last applied set of prefs
        userPrefs = (Vector)appliedUserPrefs.clone();
        this.applyUserPrefs();
    }
    
    
    /**
     *  Return the name of the editor
     *
     * @return EDITOR_NAME;
     */
    public abstract String getEditorName();
    
}
