package org.seldalio.userif.toolconfig;

/**
 * Interface for editor that allows control of where the object
 * has been placed
 *
 */
public interface LocationEditor {
    
    public void setLocn(String locn);
    
    public String getLocn();
    
}
