package org.seldalio.model.access;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JMenuItem;

/**
 * The tool status used when the deploy-key check is in force: saves the deploy
 * keys and default keys of the model status helper with an interface.
 */
public class ToolStatusHelper implements ToolStatusInterface
{
    private ModelStatusHelper modelHelper = null;

    /**
     * Keep the model status helper whose keys are saved
     */
    public void setModelHelper(Object modelHelper)
    {
        if (modelHelper instanceof ModelStatusHelper) {
            this.modelHelper = (ModelStatusHelper) modelHelper;
        } else {
            this.modelHelper = null;
        }
    }

    /**
     * Write the deploy keys then the default keys, or two nulls without a helper
     */
    public void writeToolStatus(ObjectOutputStream oos) throws IOException
    {
        if (modelHelper == null) {
            oos.writeObject(null);
            oos.writeObject(null);
        } else {
            oos.writeObject(modelHelper.getDeployKeys());
            oos.writeObject(modelHelper.getDefaultKeys());
        }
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
