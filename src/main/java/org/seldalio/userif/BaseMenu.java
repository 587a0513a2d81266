package org.seldalio.userif;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.seldalio.system.Directories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.toolconfig.PrefsResourceHelper;

/**
 * This base class helps generate menus from resource information.
 * Each menu item is backed by an Action.
 */
public abstract class BaseMenu extends JMenu {
    // Ivars
    /** Icon for any menu item that isn't explicitly given one */
    public static ImageIcon EMPTY_ICON = new ImageIcon(
            "systemicons/Empty16.gif");
    /** Used to append to a label to get the id for a count of sub items */
    public static final String COUNT_SUFFIX = ".count";
    /** Used to append to an id to get the label */
    public static final String LABEL_SUFFIX = ".label";
    /** Index of the next action to be assigned to a menu item */
    private int nextActionIndex = 0;
    /** The resource bundle associated with the menu and its contents */
    protected ResourceBundle rb;
    /** The actions associated with the menu items, by default initially none */
    protected Action[] actions;

    // Methods

    /**
     * Retrieve the string associated with an id from the resource bundle
     * 
     * @param resourceString
     *            the id of the menu to retrieve the resource string for
     * @return The resource string, or null if it is missing
     */
    protected String getResourceString(String resourceString) {
        String retval;
        try {
            retval = rb.getString(resourceString);
        } catch (MissingResourceException e) {
            retval = null;
        }
        return retval;
    }

    /**
     * Create a JMenuItem and associated actions using the resource bundle
     * 
     * @param parentMenu
     *            menu item is added to
     * @param actionIndex
     *            position within actions
     * @param baseResource
     *            name of resource for menu item in property file
     * @param enabled
     *            control enabling of the entry
     */
    protected void createMenuItem(JMenu parentMenu, int actionIndex,
            String baseResource, boolean enabled) {
        Action action = actions[actionIndex];

        String mnemonic = getResourceString(baseResource + ".mnemonic");
        String accelerator_key = getResourceString(baseResource
                + ".accelerator.key");
        String accelerator_modifier = getResourceString(baseResource
                + ".accelerator.modifier");

        action.putValue(Action.NAME, getResourceString(baseResource + LABEL_SUFFIX));
        if (getResourceString(baseResource + ".icon") != null
                && getResourceString(baseResource + ".icon").length() > 0) { 
            action.putValue(Action.SMALL_ICON, new ImageIcon(
                    getResourceString(baseResource + ".icon")));
        }
        else { // a bit messy but doesn't worry ImageIcon
        	action.putValue(Action.SMALL_ICON, EMPTY_ICON);
        } 
        action.putValue(Action.SHORT_DESCRIPTION, getResourceString(baseResource
                + ".tooltip"));
        action.setEnabled(enabled);
        JMenuItem jmi = parentMenu.add(action);
        if (mnemonic != null)
            jmi.setMnemonic(mnemonic.charAt(0));

        if (accelerator_key != null && accelerator_modifier != null) {
            if (accelerator_modifier.equals("CTRL"))
                jmi.setAccelerator(KeyStroke.getKeyStroke(accelerator_key
                        .charAt(0), ActionEvent.CTRL_MASK));
            else if (accelerator_modifier.equals("ALT"))
                jmi.setAccelerator(KeyStroke.getKeyStroke(accelerator_key
                        .charAt(0), ActionEvent.ALT_MASK));
            else
                jmi.setAccelerator(KeyStroke.getKeyStroke(accelerator_key
                        .charAt(0)));
        }
    }

    /**
     * Create a JMenuItem and associated actions for an enabled entry using the
     * resource bundle
     * 
     * @param parentMenu
     *            menu item is added to
     * @param actionIndex
     *            position within actions
     * @param baseResource
     *            name of resource for menu item in property file
     */
    protected void createMenuItem(JMenu parentMenu, int actionIndex,
            String baseResource) {
        createMenuItem(parentMenu, actionIndex, baseResource, true);
    }

    /**
     * Count the number of identified menu items associated with the base name
     * in the menu
     * 
     * @param baseName
     *            name of resource for menu in property file
     */
    protected int countActionedMenus(String baseName) {
        int count = 0;
        if (baseName != null) {
            if (!baseName.equals("-")) {
                String cstring = getResourceString(baseName + COUNT_SUFFIX);
                if (cstring != null) {
                    int items = Integer.parseInt(cstring);
                    for (int i = 1; i <= items; i++) {
                        count += countActionedMenus(getResourceString(baseName
                                + ".item." + i));
                    }
                }
                else {
                    count = 1;
                }
            }
        }
        return count;
    }

    /**
     * Initialise the menu recursively
     * 
     * @param parent
     *            JMenu into which the new menu is to be added
     * @param baseName
     *            name of resource for menu item in property file
     */
    private void initialiseMenu(JMenu parent, String baseName) {
        int numberMenuItems = 0;
        String newBase;
        if (baseName.equals("-")) {
            parent.add(new JSeparator()); // insert separator here
        }
        else {
            String cstring = getResourceString(baseName + COUNT_SUFFIX);
            if (cstring != null) {
                numberMenuItems = Integer.parseInt(cstring);}
            for (int i = 1; i <= numberMenuItems; i++) {
                newBase = getResourceString(baseName + ".item." + i);
                if (newBase == null) {
                    ErrorHandler.reportMessage(baseName
                            + ": missing menu item " + newBase);
                } else if (newBase.equals("-")) {
                    parent.add(new JSeparator()); // insert separator here
                } else if (getResourceString(newBase + COUNT_SUFFIX) != null) { 
                    // Add a sub menu
                    JMenu subMenu = new JMenu(getResourceString(newBase
                            + LABEL_SUFFIX));
                    initialiseMenu(subMenu, newBase);
                    subMenu.setIcon(EMPTY_ICON);
                    parent.add(subMenu);
                } else {
                    createMenuItem(parent, nextActionIndex++,
                            newBase);
                }
            }
        }
    }

    /**
     * Initialise the menu from resource information in the resource file and
     * menu name
     * 
     * @param resourceFile
     *            file containing the resources for this menu, is an initial
     *            resource. A user resource .properties file, if present, is
     *            looked for in the mvuserhome directory under this name with
     *            everything up to the first '.' removed and .properties
     *            appended
     * @param baseName
     *            name of the resource in the file
     */
    protected void initialiseMenu(String resourceFile, String baseName) {
        // A user resource .properties file is looked for in the mvuserhome
        // directory, named after the part of resourceFile following the
        // first '.', with .properties appended
        String file = resourceFile.substring(resourceFile.indexOf(".") + 1)
                + ".properties";
        rb = PrefsResourceHelper.getUserResourceBundle(file, Directories.getMvUserHome());
        // if there wasn't a user file, use the INITIAL one
        if (rb == null)
            rb = ResourceBundle.getBundle(resourceFile);
        // Initialise the menu and it's items
        setText(getResourceString(baseName + LABEL_SUFFIX));
        setMnemonic(getResourceString(baseName + ".mnemonic").charAt(0));
        actions = new Action[countActionedMenus(baseName)];
        initialiseMenu(this, baseName);
    }

    /**
     * 
     * Given a JMenu containing a set of JMenuItems set this menu to be the
     * contents of the other menu.
     * 
     * Note: menu is not copied
     * 
     * @param menu
     */
    protected void setMenu(JMenu menu) {
        Component[] menuItems = menu.getMenuComponents();

        if (menuItems != null) {
            removeAll();
            for (int i = 0; i < menuItems.length; i++) {
                if (menuItems[i] instanceof JSeparator) {
                    add(menuItems[i]);
                } else {
                    insert((JMenuItem) menuItems[i], i);
                }
            }
        }
    }

    /**
     * Finds the actions associated with this menu.
     * 
     * @return An array of actions or null if none are available.
     */
    protected abstract Action[] getActions();
}
