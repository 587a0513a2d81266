package org.seldalio.userif;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Implements the 'Object' menu - a specific type of a menu.  This one also
 * has some menu items also added into it by functions.
 *
 */
public class ObjectMenu extends ObjectBasedMenu
{

    private UiManager uiManager;
    protected JMenuItem[] objectExtraItems = null;
    protected Vector objVec = null;
    protected EditHelper editHelper = EditHelper.getEditHelper();
    private int menuExtraCount = 0;


    /**
     * Creates the particular menu for an MVSR Object menu.
     */
    public ObjectMenu()
    {
        uiManager = UiManager.getUiManager();

        initialiseMenu("resources.objectmenu", "object.menu");
        if (isNonRepositoryItems()) JOptionPane.showMessageDialog(null,"Items from your previous Object menu are no longer available and have\n been removed.  If you wish to use them please import the objects.");
    } // end of constructor


    /**
     * Menu items can now be enabled or disabled
     */
    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        for (int i = 0; i < actions.length; i++)
        {
            if (actions[i] != null) actions[i].setEnabled(b);
        }
    }


    /**
     * Replaces the menu with the given one and redraws it.
     */
    protected void updateObjectMenu(JMenu menuItem)
    {
        setMenu(menuItem);
        invalidate();
        repaint();
    }


    /**
     * Creates the menu items for the user defined objects which are
     * loaded into the object menu as its last menu option.
     */
    protected void addObjectMenuExtras(String[] strs)
    {
        clearObjectMenuExtras();

        if (strs != null && strs.length > 0)
        {
            int i = 0;
            int numItems = 0;
            menuExtraCount = strs.length;
            addSeparator();
            for (i = 0; i < strs.length; i++)
            {
                AbstractAction extraAction = new AbstractAction(strs[i])
                {
                    public void actionPerformed(ActionEvent ev)
                    {
                        Component source = (Component) ev.getSource();
                        EditHelper.getEditHelper().addIfObject(source.getName(), null);
                    }
                };
                JMenuItem jmi = add(extraAction);
                jmi.setName(strs[i]);
                jmi.setIcon(EMPTY_ICON);
            }
        }
    } // end of addObjectMenuExtras


    /**
     * Gets rid of all the parameterised menu items that have been added to
     * the menu but which are no longer needed.
     */
    public void clearObjectMenuExtras()
    {
        setSelected(false);
        setPopupMenuVisible(false);
        setEnabled(false);

        if (menuExtraCount > 0)
        {
            int removeIndex = getMenuComponentCount() - menuExtraCount - 1;
            for (int i = 0; i < menuExtraCount + 1; i++)
            {
                remove(removeIndex);
            }
        }
        menuExtraCount = 0;
    }

}
