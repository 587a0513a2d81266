/*
 * Swing JMenu subclass that holds a UiManager reference alongside inherited menu behaviour.
 */
package org.seldalio.userif;

import javax.swing.JMenu;

public class ModelMenu extends JMenu {

    private UiManager uiManager;

    public void setModelActions() {}

}
