/*
 * Child-side link state: an id, a linked flag and a linked count, plus registering link components
 * by number.
 */
package org.seldalio.beans.support;

import java.awt.Component;

public interface IfLinkChildInterface {

  /** Register a link component by its Id */
  public void setLinkComponent(int componentNumber, Component component);

  public int getLinkId();
  public void setLinkId(int id);

  public boolean isLinked();
  public void setLinked(boolean b);

  public int getNumberLinked();
  public void setNumberLinked(int nolinked);
}
