/*
 * Contract for objects that report the BeanSupport they belong to.
 */
package org.seldalio.beans.support;

public interface InternalBean {
  public BeanSupport getParent();
}
