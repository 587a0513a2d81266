package org.seldalio.userif.toolconfig;

import javax.swing.Action;

import org.seldalio.userif.InsertMenu;

/**
 *  User preference editor for drawing tool bar
 */

public class DrawingToolbarEditor extends GenericToolbarEditor {

    private InsertMenu im;
    private final static String MENU_NAME   = "insert";
    private final static String EDITOR_NAME = "Drawing";
    
    
    /**
     *  Resource Bundle Name - without the locale extension
     */
    protected final static String RESOURCE_NAME = "inserttbar.properties";
    
    /**
     *  Tool Bar property prefix name
     */
    public final static String PROP_NAME = MENU_NAME + "." + TOOLBAR_EXTN;
    
    /*
     *  Keep track of the single instance permitted for this class
     */
    private static DrawingToolbarEditor inst = null;
    
    /**
     *  Private constructor, creates the core structures
     */
    private DrawingToolbarEditor() {
        if (im == null) {
            im = new InsertMenu();
        }
    }
    
    
    /**
     *  Get the action list which will be used to populate the menu structure
     *
     *@return    The menuActions value
     *@see       org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected Action[] getMenuActions() {
        if (im == null) {
            im = new InsertMenu();
        }
        return im.getActions();
    }
    
    
    /**
     *  Get the resource bundle name for the class
     *
     *@return    The resourceBundleName value
     *@see       org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected String getResourceBundleName() {
        return RESOURCE_NAME;
    }
    
    
    /**
     *  Mask out the name of the location property parameter
     *
     *@return    The toolbarPropertyName value
     *@see       org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected String getToolbarPropertyName() {
        return PROP_NAME;
    }
    
    
    /**
     *  Mask out which event should be fired when user prefs change
     *
     *@return    The eventId value
     *@see       org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected int getChangeEventId() {
        return 22;
    }
    
    
    /**
     *  Return the single permitted instance of this class
     *
     *@return    The instance value
     */
    public static DrawingToolbarEditor instance() {
        if (inst == null) {
            inst = new DrawingToolbarEditor();
        }
        return inst;
    }
    
    
    /**
     *  Returns the name associated with this editor
     *
     *@return    The editorName value
     *@see       org.seldalio.userif.toolconfig.ConfigEditorInterface
     */
    public String getEditorName() {
        return EDITOR_NAME;
    }
    
    
    /**
     *  Reads the user preferences from the persistant file override the default in superclass
     *  as the drawing toolbar is located on the west by default
     */
    protected void readUserPrefs() {
        super.readUserPrefs();
        if (rb == null) {
            location = "West";
        }
    }
    
}
