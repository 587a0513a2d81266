package org.seldalio.userif.containers.popup;

import java.awt.Component;

/** 
 Title:				PopupButtonInterface.java
 Description:  Supplies the AWT components shown in a popup panel.
*/

public interface PopupButtonInterface
{
  public Component[] getPanelComponents();

}
