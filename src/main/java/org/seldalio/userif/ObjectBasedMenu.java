package org.seldalio.userif;

import javax.swing.Action;
import javax.swing.JMenu;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.repository.ObjectRepository;
import org.seldalio.userif.toolconfig.ObjectMenuManager;

/**
 * Written to collect all the property & listener based menus together...
 * Equivalent to the repository based menus.
 */
public class ObjectBasedMenu extends BaseMenu
{

    public static final ObjectRepository repository =  ObjectRepository.getRepository();
    private boolean nonRepositoryItems = false;


    protected void createMenuItem(JMenu parentMenu, int actionIndex, String baseResource)
    {
        actions[actionIndex] = repository.getAction(baseResource);
        if (actions[actionIndex] != null)
        {
            parentMenu.add(actions[actionIndex]);
        }
        else
        {
            nonRepositoryItems = true;

            try
            {
                ObjectMenuManager.instance().writeOutResource();
            }
            catch (CloneNotSupportedException e)
            {
                ErrorHandler.reportException(e,null);
            }
            ErrorHandler.reportMessage("Error creating menu item for " + baseResource);
        }
    }


    /**
     * Return the list of menu items
     */
    public Action[] getActions()
    {
        return actions;
    }


    /**
     * Returns whether the menu has failed to load properly and tidying up might
     * be needed.
     */
    public boolean isNonRepositoryItems()
    {
        return nonRepositoryItems;
    }

}
