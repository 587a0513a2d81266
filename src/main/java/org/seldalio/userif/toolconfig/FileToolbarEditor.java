package org.seldalio.userif.toolconfig;

import javax.swing.Action;

import org.seldalio.userif.FileMenu;

/**
 *  User preference editor for file tool bar
 */

public class FileToolbarEditor extends GenericToolbarEditor {
    
    private FileMenu fm;
    
    private final static String MENU_NAME = "file";
    private final static String EDITOR_NAME = "File";
    
    /**
     *  Resource Bundle Name - without the locale extension
     */
    protected final static String RESOURCE_NAME = "filetbar.properties";
    
    /**
     *  Tool Bar property prefix name
     */
    public final static String PROP_NAME = MENU_NAME + "." + TOOLBAR_EXTN;
    
    /*
     *  Keep track of the single instance permitted for this class
     */
    private static FileToolbarEditor inst = null;
    
    
    /**
     *  Private constructor, creates the core structures
     */
    private FileToolbarEditor() {
        if (fm == null) {
            fm = new FileMenu(false);
        }
    }
    
    
    /**
     *  Get the action list which will be used to populate the menu structure
     *
     * @return   The menuActions value
     * @see    org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected Action[] getMenuActions() {
        if (fm == null) {
            fm = new FileMenu(false);
        }
        return fm.getActions();
    }
    
    
    /**
     *  Get the resource bundle name for the class
     *
     * @return   The resourceBundleName value
     * @see    org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected String getResourceBundleName() {
        return RESOURCE_NAME;
    }
    
    
    /**
     *  Mask out the name of the location property parameter
     *
     * @return   The toolbarPropertyName value
     * @see    org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected String getToolbarPropertyName() {
        return PROP_NAME;
    }
    
    
    /**
     *  Mask out which event should be fired when user prefs change
     *
     * @return   The eventId value
     * @see    org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected int getChangeEventId() {
        return 20;
    }
    
    
    /**
     *  Return the single permitted instance of this class
     *
     * @return   The instance value
     */
    public static FileToolbarEditor instance() {
        if (inst == null) {
            inst = new FileToolbarEditor();
        }
        return inst;
    }
    
    
    /**
     *  Returns the name associated with this editor
     *
     * @return   The editorName value
     * @see    org.seldalio.userif.toolconfig.ConfigEditorInterface
     */
    public String getEditorName() {
        return EDITOR_NAME;
    }
    
}
