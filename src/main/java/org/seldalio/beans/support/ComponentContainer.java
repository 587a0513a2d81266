/*
 * Contract for beans holding child components, which the read and write helpers walk recursively.
 */
package org.seldalio.beans.support;

import java.awt.Component;

public interface ComponentContainer {

  public Component[] getComponents();

  public Component add(Component comp);

}
