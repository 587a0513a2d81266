/*
 * Builds the "Action" menu from a list of names and calls uiManager.invokeActionMethod with the
 * position of the chosen name in that list. A name of the form "Group:Item" goes into a submenu
 * called Group, and each submenu is created once and reused. Names starting with "SYSTEM:" get no
 * menu item, but they still count toward positions. clearActionMenuExtras empties the menu and
 * disables it before a new list is added.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ActionMenu extends JMenu {
    public UiManager uiManager;

    /**
     * Slot i holds the item built from strings[i]; slots for "SYSTEM:" names stay null.
     */
    protected JMenuItem[] actionExtraItems = null;

    /**
     * ActionSubMenu objects in creation order, so their count is also the insert position of the
     * next one.
     */
    private Vector submenus = new Vector();

    public ActionMenu(UiManager uiManager) {
        super("Action");
        this.uiManager = uiManager;
    }

    /**
     * Linear search by exact name. For "Tools:Run" followed by "Tools:Stop", the second call finds
     * the Tools submenu the first call created.
     */
    private JMenu getSubMenu(String menuName) {
        for (int i = 0; i < submenus.size(); i++)
            if (((ActionSubMenu) submenus.elementAt(i)).getMenuName().equals(
                    menuName))
                return ((ActionSubMenu) submenus.elementAt(i));
        ActionSubMenu submenu = new ActionSubMenu(menuName);
        insert(submenu, submenus.size()); // submenus are kept ahead of the plain items
        submenus.addElement(submenu);
        return submenu;
    }

    private JMenuItem insertMenuItem(JMenu menu, String menuName) {
        return menu.add(new AbstractAction(menuName) {

            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                int srcno;
                // find the action's index
                for (srcno = 0; srcno < actionExtraItems.length
                        && source != actionExtraItems[srcno]; srcno++)
                    ;
                // The search ends at length when the source is not in the array, and then nothing
                // is invoked. For {"SYSTEM:x", "Run"}, clicking Run matches slot 1, so
                // invokeActionMethod(1) is called.
                if (srcno < actionExtraItems.length)
                    uiManager.invokeActionMethod(srcno);
            }
        });
    }

    public void addActionMenuExtras(String[] strings) {
        int i = 0, numItems = 0, submenuIndex = -1;
        if (strings != null) {
            actionExtraItems = new JMenuItem[strings.length];
            for (i = 0; i < strings.length; i++) {
                if (!strings[i].startsWith("SYSTEM:")) {
                    submenuIndex = strings[i].indexOf(":");
                    // Index must be above 0: a leading colon, as in ":Run", gives a plain item
                    // named ":Run".
                    if (submenuIndex > 0) { // strings[i] is in the form
                                            // "Submenu Name:Method name"
                        actionExtraItems[i] = insertMenuItem(getSubMenu(strings[i].substring(0, submenuIndex)), strings[i]
                                .substring(submenuIndex + 1));
                    } else          // just a menu name
                        actionExtraItems[i] = insertMenuItem(this, strings[i]);
                }
            }
        }
    }

    public void clearActionMenuExtras() {
        JMenu menu;
        // Each submenu is closed and emptied first, then the list is reset so getSubMenu builds
        // fresh ones.
        for (int i = 0; i < submenus.size(); i++) {
            menu = (JMenu) submenus.elementAt(i);
            menu.setSelected(false);
            menu.setPopupMenuVisible(false);
            menu.removeAll();
        }
        submenus.removeAllElements();
        setSelected(false);
        setPopupMenuVisible(false);
        setEnabled(false);
        // Also drops the submenus themselves, since they are children of this menu.
        removeAll();
    }
}
