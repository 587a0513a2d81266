package org.seldalio.userif.helpers;

import org.seldalio.model.access.LocalModelAccess;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.userif.PropertyTree;

/**
 * This class concerns settings that would change when using a different UI toolkit
 */
public class UiManager extends org.seldalio.userif.UiManager {

    public static org.seldalio.userif.UiManager getUiManager() {
        if (theInstance == null)
            theInstance = new UiManager();
        return theInstance;
    }

    protected UiManager() {
        editHelper = createSingletonEditHelper();
        propertyTree = new PropertyTree(this, editHelper);
    }

    // Simple instantiation needs
    protected ModelAccess getNewModelAccess(){return new LocalModelAccess();}
    protected org.seldalio.userif.EditHelper createSingletonEditHelper(){return EditHelper.getEditHelper();}
}
