/*
 * Declares one no-argument method, fireInterfaceChange, with no return value, for implementers to
 * define.
 */
package org.seldalio.beans.realinput;

public interface InterfaceChangeSource 
{
  void fireInterfaceChange();
}
