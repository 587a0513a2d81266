/*
 * Declares a parent that adds a bean linked to a model property, given a name or an existing bean,
 * and removes components.
 */
package org.seldalio.beans.support;

import java.awt.Component;

import org.seldalio.model.map.ModelPropertyInterface;

public interface LinkedComponentParent {
    BeanInterface addLinkedComponent(String name, ModelPropertyInterface fmp);
    BeanInterface addLinkedComponent(BeanInterface bi, ModelPropertyInterface fmp);
    void remove(Component comp);
}
