package org.seldalio.userif.toolconfig;

import javax.swing.Action;

import org.seldalio.userif.EditMenu;

/**
 *  User preference editor for edit tool bar
 */

public class EditToolbarEditor extends GenericToolbarEditor {
    
    private EditMenu em;
    
    private final static String MENU_NAME = "edit";
    private final static String EDITOR_NAME = "Edit";
    
    /**
     *  Resource Bundle Name - without the locale extension
     */
    protected final static String RESOURCE_NAME = "edittbar.properties";
    
    /**
     *  Tool Bar property prefix name
     */
    public final static String PROP_NAME = MENU_NAME + "." + TOOLBAR_EXTN;
    
    /*
     *  Keep track of the single instance permitted for this class
     */
    private static EditToolbarEditor inst = null;
    
    
    /**
     *  Private constructor, creates the core structures
     */
    private EditToolbarEditor() {
        if (em == null) {
            em = new EditMenu();
        }
    }
    
    
    /**
     *  Get the action list which will be used to populate the menu structure
     *
     * @return   The menuActions value
     * @see    org.seldalio.userif.toolconfig.GenericToolbarEditor
     */
    protected Action[] getMenuActions() {
        if (em == null) {
            em = new EditMenu();
        }
        return em.getActions();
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
        return 21;
    }
    
    
    /**
     *  Return the single permitted instance of this class
     *
     * @return   The instance value
     */
    public static EditToolbarEditor instance() {
        if (inst == null) {
            inst = new EditToolbarEditor();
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
