package org.seldalio.model.access;

import java.applet.Applet;

import org.seldalio.system.BrowserControl;

/**
 * Class to provide URL access via the system browser. Note this is only
 * designed for use in applications, due to the potential inefficiency
 * of spawning a new browser for each URL.
 */
public class SystemBrowserAccess implements BrowserAccessInterface {
    
    public void showDocument(String URLString, String targetFrame) {
	BrowserControl.displayURL(URLString);
    }
    
    public void showDocument(String URLString) {
	BrowserControl.displayURL(URLString);
    }
    
    public void showRelativeDocument(String URLString, String targetFrame) {
	// note there is a potential problem here with the 
	// HTML base element, if present. This element appears not 
	// to be processed, although the BrowserControl code will need
	// to be checked across a range of platforms to be certain.
	BrowserControl.displayURL(URLString);
    }
    
    public void showRelativeDocument(String URLString) {
	// see above
	BrowserControl.displayURL(URLString);
    }
    
    public Applet getApplet() {
	return null;
    }
}
