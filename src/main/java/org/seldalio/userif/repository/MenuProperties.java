/*
 * Holds the text settings of one menu entry (class name, label, mnemonic, icon path, tooltip and a
 * compatibility string) and keeps a subclass-built Swing action in step with them. Values are read
 * from a ResourceBundle, either under keys prefixed by the object name or under fixed "menu."
 * keys, and getMenuProperties writes them back out as properties text. The label, icon and tooltip
 * setters push each new value into the action when one exists. getMenuItem turns the action into a
 * menu item and applies the mnemonic.
 */
package org.seldalio.userif.repository;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public abstract class MenuProperties implements MenuStringDefs {

    /**
     * JMenu.add(Action) builds a JMenuItem bound to the action, so this shared menu is used by
     * getMenuItem to obtain items.
     */
    protected static JMenu DUMMY_MENU = new JMenu();

    protected String className,
                     label,
                     mnemonic,
                     icon,
                     tooltip;

    protected AbstractAction action;
    /**
     * Default compatibility value, kept when the old key style is used or when "menu.compat" is
     * absent.
     */
    protected String compatible = "1.1";

    /** An empty MenuProperty; no action is created.
     */
    public MenuProperties() {
    }

    /**
    * A MenuProperty to hold an executable. Creates an action with properties
    * (Name, SmallIcon, and ShortDescription) set to those specified.
    */
    public MenuProperties(ResourceBundle repository, String object, boolean old) {
        className = object;
        // With old set, keys carry the object name, so object "Open" reads "Open.label". Otherwise
        // the fixed "menu.*" keys are read. Any missing key leaves its field null.
        if (old) {
            label = getResourceString(repository, object+".label");
            mnemonic = getResourceString(repository, object+".mnemonic");
            icon = getResourceString(repository, object+".icon");
            tooltip = getResourceString(repository, object+".tooltip");
        }
        else {
            label = getResourceString(repository, "menu.label");
            mnemonic = getResourceString(repository, "menu.mnemonic");
            icon = getResourceString(repository, "menu.icon");
            tooltip = getResourceString(repository, "menu.tooltip");
            compatible = getResourceString(repository, "menu.compat");
            if (compatible == null) compatible = "1.1";
        }
        // The action is built last so that initialiseAction can read the fields filled above.
        action = initialiseAction();
    }

    /**
    * A MenuProperty to hold an executable. The label, mnemonic, icon and
    * tooltip start out empty.
    */
    public MenuProperties(String className){
        this.className = className;
        // Empty strings rather than null, so getMenuProperties writes "menu.label=" instead of
        // "menu.label=null".
        this.label     = "";
        this.mnemonic  = "";
        this.icon      = "";
        this.tooltip   = "";
        action = initialiseAction();
    }

    /**
     * Called from the constructors, so a subclass override runs before that subclass's own field
     * initialisers.
     */
    protected abstract AbstractAction initialiseAction();

    //===================================================================
    // MethodName: update
    //
    // Description: Applies the properties from the specified
    //              MenuProperty to the current MenuProperty object
    //
    // Affects: None
    //
    // Parameters: MenuProperties mp - the properties to copy
    //
    // Returns: None
    //
    //===================================================================
    protected void update(MenuProperties mp){
	    className = mp.className;
	    label     = mp.label;
	    mnemonic  = mp.mnemonic;
	    icon      = mp.icon;
        tooltip   = mp.tooltip;
        // The copied values are pushed into this object's own action, which is then enabled. The
        // compatible field keeps its current value.
        action.putValue(Action.NAME, label);
        action.putValue(Action.SMALL_ICON, new ImageIcon(icon));
        action.putValue(Action.SHORT_DESCRIPTION, tooltip);
        action.setEnabled(true);
    }

    //===================================================================
    // MethodName: getClassName
    //
    // Description: Returns the className of the MenuProperty
    //
    // Affects: None
    //
    // Parameters: None
    // 
    // Returns: String className 
    //
    //===================================================================
    public String getClassName(){
	    return className;
    }

    //===================================================================
    // MethodName: setClassName
    //
    // Description: Sets the className of the MenuProperty object
    //
    // Affects: None
    //
    // Parameters: Specifies a className String
    //
    // Returns: None
    //
    //===================================================================
    public void setClassName(String v){
	    this.className = v;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String v) {
        this.icon = v;
        if (action != null) {
            action.putValue(Action.SMALL_ICON, new ImageIcon(icon));
        }
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String v) {
        this.tooltip = v;
        if (action != null) {
            action.putValue(Action.SHORT_DESCRIPTION, tooltip);
        }
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic( String s ) {
        // The mnemonic is not stored in the action. It takes effect only when getMenuItem builds
        // an item.
        mnemonic = s;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String v) {
        this.label = v;
        if (action != null) {
            action.putValue(Action.NAME, label);
       }
    }

    public String getMenuProperties() {
        // For className "Open", the output starts with a comment header and then holds lines such
        // as "menu.class=Open", one key per line, in the same key format the new-style constructor
        // reads.
        StringBuffer sb = new StringBuffer("# Properties for " + className + LINESEP + LINESEP);

        sb.append("menu.class=");
        sb.append(className);
        sb.append(LINESEP);
        sb.append("menu.label=");
        sb.append(label);
        sb.append(LINESEP);
        sb.append("menu.mnemonic=");
        sb.append(mnemonic);
        sb.append(LINESEP);
        sb.append("menu.icon=");
        sb.append(icon);
        sb.append(LINESEP);
        sb.append("menu.tooltip=");
        sb.append(tooltip);
        sb.append(LINESEP);
        sb.append("menu.compat=");
        sb.append(compatible);
        sb.append(LINESEP);
        return sb.toString();
    }

    public Action getAction(){
	    return action;
    }

    public JMenuItem getMenuItem() {
        JMenuItem menuItem = DUMMY_MENU.add(action);
        // Only the first character is used, so "File" gives 'F'. A null or empty mnemonic leaves
        // the item without one.
        if ((mnemonic != null) && (mnemonic.length() > 0)) {
            menuItem.setMnemonic(mnemonic.charAt(0));
        }
        return menuItem;
    }

    protected String getResourceString(ResourceBundle repository, String key) {
        String result;
        try {
            // A missing key yields null instead of an exception, so callers treat null as "not
            // set".
            result = repository.getString(key);
        }
        catch (MissingResourceException e) {
            result = null;
        }
        return result;
    }

   /**
    * A public method thats clones itself
    */
    public abstract Object clone();

    public String getCompatible() {
        return compatible;
    }

    public void setCompatible(String compatible) {
        this.compatible = compatible;
    }


}
