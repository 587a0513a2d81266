/*
 * Declares what a bean exposes so its state can be saved and restored: saved model and trigger
 * property helpers, save-name lists, a version number, custom data and bounds.
 */
package org.seldalio.beans.support;

import java.awt.Rectangle;

public interface JSExternalizableBean extends BeanInterface {
    String[] getFmpSaveNames();
    void setSavedModelProperties(BeanPropertyHelper[] props);
    BeanPropertyHelper[] getSavedModelProperties();
    void setVersion(int version);
    int getVersion();

    String[] getNormalSaveNames();
    String[] getTriggerSaveNames();
    void setSavedTriggers(BeanPropertyHelper[] props);

    void setCustomData(Object[] data);
    Object[] getCustomData();

    void setBounds(Rectangle r);
    Rectangle getBounds();
        
}
