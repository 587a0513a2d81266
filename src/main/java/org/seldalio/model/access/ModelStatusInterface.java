package org.seldalio.model.access;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Interface for classes that help models define their own usage limitations.
 */
public interface ModelStatusInterface
{

    /**
     * Set the ModelStatusHelper's model access class
     */
    public void setModelAccess(ModelAccess modelAccess);

    /**
     * Does it matter if no status message has been generated
     */
    public boolean isStatusOk();

    /**
     * Get the list of default messages
     */
    public String[] getMessages();

    /**
     * Return the delay wait for applets to start up
     */
    public int getDelay();

    /**
     * Is this model editable
     */
    public boolean isEditable();

    /**
     * Read the details associated with model used when loading files
     */
    public void readFileStatus(ObjectInputStream ois) throws IOException,
            ClassNotFoundException;

    /**
     * Read the status saved with a model state
     */
    public void readSavedStatus(ObjectInputStream ois) throws IOException,
            ClassNotFoundException;

}
