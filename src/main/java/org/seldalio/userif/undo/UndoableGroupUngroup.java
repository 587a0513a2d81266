/*
 * Base for undo edits that move a set of components into or out of a compound container. The
 * constructor snapshots the container's children and the current edit client. The undo and redo
 * hooks reinstate that client. The group and ungroup methods move the snapshotted bean children
 * between the container and the edit client, translating their coordinates.
 */
package org.seldalio.userif.undo;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.undo.CannotUndoException;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.userif.EditClient;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.containers.compound.CompoundObject;

abstract class UndoableGroupUngroup extends SeldalioUndoableEdit {
    protected CompoundObject co;

    protected Component[] components;

    protected EditClient editClient;

    public UndoableGroupUngroup(CompoundObject co) {
        editClient = EditHelper.getEditHelper().getEditClient();
        this.co = co;
        // The array is copied so the list outlives co.removeAll() in ungroup.
        this.components = (Component[]) co.getComponents().clone();
    }

    protected void performUndoAction() throws CannotUndoException {
        EditHelper.getEditHelper().setEditClient(editClient);
    }

    protected void ungroup() {
        Point gloc = co.getLocation();
        for(int i = components.length - 1; i >= 0; i--) {
            if (components[i] instanceof BeanInterface) {
                Rectangle bounds = components[i].getBounds();
                // Child locations are relative to the group, so adding the group's location gives
                // client coordinates; e.g. (5,5) inside a group at (100,40) becomes (105,45).
                components[i].setLocation(bounds.x + gloc.x, bounds.y + gloc.y);
                EditHelper.getEditHelper().getEditClient().add(components[i], 0);
            }
        }
        co.removeAll();
        EditHelper.getEditHelper().removeObject(co, false);
        EditHelper.getEditHelper().repaint();
    }

    protected void performRedoAction() {
        EditHelper.getEditHelper().setEditClient(editClient);
    }

    protected void group() {
        Rectangle gloc = co.getBounds();
        for(int i = components.length - 1; i >= 0; i--) {
            if (components[i] instanceof BeanInterface) {
                Rectangle bounds = components[i].getBounds();
                // This reverses ungroup: subtracting the group's origin makes each location
                // relative to the group again, so (105,45) with the group at (100,40) returns to
                // (5,5).
                components[i].setLocation(bounds.x - gloc.x, bounds.y - gloc.y);
                EditHelper.getEditHelper().removeObject(components[i], false);
                co.add(components[i]);
            }
        }
        EditHelper.getEditHelper().addBean(co);
        EditHelper.getEditHelper().setEditComponent(co);
        EditHelper.getEditHelper().repaint();
    }

}
