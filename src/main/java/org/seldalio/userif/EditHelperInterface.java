/*
 * Declares the edit helper operations an EditClient relies on: drawing the grid and overlays,
 * creating named or unnamed interface objects for a model property, initialising beans and bean
 * editors, reporting the current object, and registering or deregistering clients.
 */
package org.seldalio.userif;

import java.awt.Component;
import java.awt.Graphics;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.model.map.ModelPropertyInterface;

public interface EditHelperInterface {

    void clearEditComponent();
    void setEditClient(EditClient currentObject);

    void drawGrid(Graphics g);
    void paint(Graphics g);

    BeanInterface addIfObject(String name, ModelPropertyInterface modelProperty);

    void addBean(BeanInterface component);

    Component getCurrentObject();

    void initialiseBean(BeanInterface component);

    BeanInterface addNamedIfObject(String name, ModelPropertyInterface modelProperty);

    void initialiseBeanObjects();

    void completeModelLoad();

    void checkPopupMenuVisibility();

    void deregisterEditClient(EditClient component1);

    void initialiseBeanEditor(Object object);
}
