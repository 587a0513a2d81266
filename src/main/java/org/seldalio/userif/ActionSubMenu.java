/*
 * Submenu that keeps its construction name so ActionMenu can look it up later.
 */
package org.seldalio.userif;

import javax.swing.JMenu;

public class ActionSubMenu extends JMenu {
    String menuName = null;

    public ActionSubMenu(String name) {
        super(name);
        menuName = name;
    }

    public String getMenuName() {
        return menuName;
    }
}
