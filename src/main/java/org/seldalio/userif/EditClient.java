/*
 * Declares what an editable container must offer its edit helper: an edited flag, adding and
 * removing beans and components by z order, repainting, help text, cursor, size, current object
 * and a local id.
 */
package org.seldalio.userif;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import org.seldalio.beans.support.BeanInterface;

public interface EditClient {

    void setWasEdited(boolean b);
    boolean isWasEdited();
    void addBean(BeanInterface component);
    Component add(Component comp, int z);
    void remove(Component comp);
    Component [] getComponents();
    void repaint();
    void showHelp(String name);
    void clearHelp();
    void setCursor(Cursor cursor);
    Dimension getSize();
    Component getCurrentObject();

    void setEditHelper(EditHelperInterface editHelper);

    void initialiseBeanObjects();

    int getLocalId();
}
