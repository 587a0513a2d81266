/*
 * Declares a two-method contract that exposes a loaded flag and a load message string to callers.
 */
package org.seldalio.applet;

// *****************************************************************************
// This interface is implemented by JSApplet.
// *****************************************************************************

public interface LoadingInformer
{
  public boolean isLoaded();
  public String getLoadMessage();
}
