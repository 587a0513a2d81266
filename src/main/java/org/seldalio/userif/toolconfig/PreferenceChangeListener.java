/*
 * Callback implemented by anything that reacts to a PreferenceChangeEvent.
 */
package org.seldalio.userif.toolconfig;

/**
 * <p>Title: PreferenceChangeListener</p>
 */
public interface PreferenceChangeListener {
  public void preferenceChangeOccurred(PreferenceChangeEvent pce);
}
