/*
 * Holds the "Builder" menu, whose items come from Action objects passed in. setActions replaces
 * the items, addActions appends to them, and clearMenuItems empties and disables the menu.
 */
package org.seldalio.userif;

import javax.swing.Action;
import javax.swing.JMenu;

import org.seldalio.builder.ModelResourceManager;

public class BuilderMenu extends JMenu {

    private ModelResourceManager modelResourceManager = null;

    public BuilderMenu() {
        super("Builder");
        setMnemonic('B');
    }

    public void setActions(Action[] actions) {
        removeAll();
        addActions(actions);
    }

    public void addActions(Action[] actions) {
        for (int i = 0; i < actions.length; i++) {
            add(actions[i]);
        }
    }

    /**
     * Menu stays disabled until a caller enables it again.
     */
    public void clearMenuItems() {
        removeAll();
        setEnabled(false);
    }
}
