/*
 * Parent-side link state with the same id, linked flag and linked count as the child side.
 */
package org.seldalio.beans.support;

public interface IfLinkParentInterface {

  public int getLinkId();
  public void setLinkId(int id);

  public boolean isLinked();
  public void setLinked(boolean b);

  public int getNumberLinked();
  public void setNumberLinked(int nolinked);
}
