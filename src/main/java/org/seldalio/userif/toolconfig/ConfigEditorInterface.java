/*
 * Declares what a preference editor offers: applying or cancelling pending edits, reporting its
 * name, and adding or removing preference change listeners.
 */
package org.seldalio.userif.toolconfig;

/*
 *  Interface implemented by all user preference editors
 */

public interface ConfigEditorInterface {
    
    void cancelChanges();
    
    void applyChanges();
    
    public String getEditorName();
    
    public void addPreferenceChangeListener(PreferenceChangeListener m);
    
    public void removePreferenceChangeListener(PreferenceChangeListener m);
    
}
