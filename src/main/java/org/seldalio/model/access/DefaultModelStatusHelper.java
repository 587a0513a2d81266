package org.seldalio.model.access;

import java.io.IOException;
import java.io.ObjectInputStream;

public class DefaultModelStatusHelper implements ModelStatusInterface
{
    private boolean editable = true;

    public DefaultModelStatusHelper()
    {
    }

    /**
     * Set the link to the model access
     */
    public void setModelAccess(ModelAccess modelAccess)
    {
        // This function intentionally left blank
    }

    /**
     * Does it matter if no status message has been generated
     */
    public boolean isStatusOk()
    {
        return editable;
    }

    /**
     * Get the list of default messages
     */
    public String[] getMessages()
    {
        String[] strings = new String[0];
        return strings;
    }

    /**
     * Return the delay for applets. This should be zero for this implementation
     */
    public int getDelay()
    {
        return 0;
    }

    /**
     * Simple placeholder for editing function
     */
    public boolean isEditable()
    {
        return editable;
    }

    /**
     * Simple function for opening files
     */
    public void readFileStatus(ObjectInputStream ois)
    {
        try {
            Object o = ois.readObject();
            if (o != null) {
                editable = false;
            }
        } catch (IOException ioe) {
            editable = false;
        } catch (ClassNotFoundException cnf) {
            editable = false;
        }
    }

    /**
     * Simple function for loading saved state from the model
     */
    public void readSavedStatus(ObjectInputStream ois)
    {
        try {
            Object o = ois.readObject();
            if (o != null) {
                editable = false;
            }
        } catch (IOException ioe) {
            editable = false;
        } catch (ClassNotFoundException cnf) {
            editable = false;
        }
    }
}
