/*
 * Contract for objects that return an inner object for a given x and y pair.
 */
package org.seldalio.beans.support;

public interface HasInternalBeans {

  public Object getBean(int x, int y);

}
