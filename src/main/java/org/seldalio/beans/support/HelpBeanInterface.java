/*
 * Contract for beans that supply separate help texts for editing and for use.
 */
package org.seldalio.beans.support;

public interface HelpBeanInterface {
  public String getEditHelp();
  public String getUserHelp();
}
