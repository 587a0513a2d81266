package org.seldalio.model.access;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JMenuItem;

/**
 * Interface to provide information on the status of tools
 * (such as internal editors) for inclusion in logs, analysis
 * etc.
 */
public interface ToolStatusInterface {
    
    /**
     * get status information on individual tools to be 
     * saved to log
     */
    public void writeToolStatus(ObjectOutputStream dout) throws IOException;
    
    /**
     * set the current model helper for this tool
     */
    public void setModelHelper(Object modelHelper);
    
    /**
     * Get additional menu items for this set of tools.
     */
    public JMenuItem[] getStatusMenus();
}
