/*
 * Builds the 'New' menu by looking up each configured entry's action in the shared model
 * repository and adding the found actions to the menu. An entry with no repository action is left
 * null in the actions array, logged and reported, and causes the menu resource to be written out
 * again.
 */
package org.seldalio.userif;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.repository.ModelRepository;
import org.seldalio.userif.toolconfig.NewMenuManager;

/**
 * Extends an array of menu items that define the base portion of the MVSR 'new'
 * menu.
 *
 */
public class NewMenu extends BaseMenu
{

    private static final ModelRepository repository =  ModelRepository.getRepository();
    /**
     * Set by createMenuItem when an entry has no action; the constructor reads it after
     * initialiseMenu, so the dialog is shown once however many entries failed.
     */
    private boolean nonRepositoryItems = false;


    /**
     * Creates the particular menu items for a 'New' menu.
     */
    public NewMenu()
    {
        initialiseMenu("resources.newmenu", "new.menu");
        setIcon(EMPTY_ICON);
        UiManager.getUiManager().setNewTitleBase(getResourceString("new.menu.new.title"));
        if (nonRepositoryItems)
        {
           JOptionPane.showMessageDialog(null,"Items from your previous New menu are no longer available and have\n been removed.  If you wish to use them please import the models.");
        }
    } // end of constructor


    @Override
    public Action[] getActions()
    {
        return actions;
    }


    protected void createMenuItem(JMenu parentMenu, int actionIndex, String baseResource)
    {
        actions[actionIndex] = repository.getAction(baseResource);
        // A null lookup leaves this slot of actions null, and getActions returns it that way.
        if (actions[actionIndex] != null)
        {
            parentMenu.add(actions[actionIndex]);
        }
        else
        {
            System.err.println("New menu item could not be detected " + baseResource);
            nonRepositoryItems = true;

            try
            {
                NewMenuManager.instance().writeOutResource();
            }
            catch (CloneNotSupportedException e)
            {
                ErrorHandler.reportException(e,null);
            }
            ErrorHandler.reportMessage("Error creating menu item for " + baseResource);
        }
    }

}
