package org.seldalio.model.access;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JMenuItem;

/**
 * A default function set used to allow the view and buildtool to run without a
 * model.
 */
public class DefaultToolStatusHelper implements ToolStatusInterface
{
    /**
     * Set the model access handler
     */
    public void setModelHelper(Object modelHelper)
    {
        // This function intentionally left blank
    }

    /**
     * Write the tool status as two null entries
     */
    public void writeToolStatus(ObjectOutputStream oos) throws IOException
    {
        oos.writeObject(null);
        oos.writeObject(null);
    }

    /**
     * Return an empty menu set
     */
    public JMenuItem[] getStatusMenus()
    {
        JMenuItem[] mitems = new JMenuItem[0];
        return mitems;
    }
}
