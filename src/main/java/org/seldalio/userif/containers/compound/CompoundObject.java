package org.seldalio.userif.containers.compound;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.BeanPropertyHelper;
import org.seldalio.beans.support.ComponentContainer;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.ShowError;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.RubberBand;

/**
 * A group of Seldalio objects that are edited, moved and saved as one.<br>
 * <br>
 * Created by Edit &gt; Group from the objects inside a rubber band; the grouped
 * components are held at positions relative to the group's top left corner.
 * The group itself has no properties of its own: its children are saved with it
 * through the <code>ComponentContainer</code> interface.
 */
public class CompoundObject extends Container
    implements JSExternalizableBean, ComponentContainer, ShowError {

    static final long serialVersionUID = 4021675398472610253L;

    private int version = 1;

    protected int localId = -1;
    protected int globalId = -1;
    protected ModelAccessInterface ma = null;

    public CompoundObject() {
        setLayout(null);
    }

    /**
     * Creates a group with the bounds of the rubber band, moving the
     * given components into it.
     * @param band the rubber band around the components
     * @param comps the components to group
     */
    public CompoundObject(RubberBand band, Vector comps) {
        this();
        Rectangle bandBounds = band.getBounds();
        setBounds(bandBounds);
        Component c;
        Rectangle bounds;
        for (int i = 0; i < comps.size(); i++) {
            c = (Component)comps.elementAt(i);
            bounds = c.getBounds();
            c.setLocation(bounds.x - bandBounds.x, bounds.y - bandBounds.y);
            add(c);
        }
    }

    public void setUserHelp(String help) { }
    public String getUserHelp() { return null; }
    public void setEditHelp(String help) { }
    public String getEditHelp() { return null; }

    public void setLocalId(int id) { localId = id; }
    public int getLocalId() { return localId; }

    public void setGlobalId(int id) { globalId = id; }
    public int getGlobalId() { return globalId; }

    /**
     * Passes the model access on to the grouped beans.
     */
    public void setModelAccess(ModelAccessInterface ma) {
        this.ma = ma;
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof BeanInterface)
                ((BeanInterface)components[i]).setModelAccess(ma);
        }
    }

    public ModelAccessInterface getModelAccess() { return ma; }

    public void setResizable(boolean b) { }
    public boolean isResizable() { return false; }

    public void finalizeSeldalio() {
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof BeanInterface)
                ((BeanInterface)components[i]).finalizeSeldalio();
        }
    }

    /**
     * Reports any errors to the containing component,
     * or to the ErrorHandler
     */
    public void showError(String errorStr) {
        Component c = getParent();
        if (c != null && c instanceof ShowError) {
            ((ShowError)c).showError(errorStr);
        } else {
            ErrorHandler.reportMessage(errorStr);
        }
    }

    // the edit helper listens to the grouped components as well as to the group
    public void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            components[i].removeMouseListener(l);
            components[i].addMouseListener(l);
        }
    }

    public void removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            components[i].removeMouseListener(l);
        }
    }

    public void addMouseMotionListener(MouseMotionListener l) {
        super.addMouseMotionListener(l);
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            components[i].removeMouseMotionListener(l);
            components[i].addMouseMotionListener(l);
        }
    }

    public void removeMouseMotionListener(MouseMotionListener l) {
        super.removeMouseMotionListener(l);
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            components[i].removeMouseMotionListener(l);
        }
    }

    public String[] getFmpSaveNames() { return null; }
    public String[] getNormalSaveNames() { return null; }
    public String[] getTriggerSaveNames() { return null; }

    public void setVersion(int version) { this.version = version; }
    public int getVersion() { return version; }

    public void setCustomData(Object[] data) { }
    public Object[] getCustomData() { return null; }

    public void setSavedModelProperties(BeanPropertyHelper[] props) { }
    public BeanPropertyHelper[] getSavedModelProperties() { return null; }

    public void setSavedTriggers(BeanPropertyHelper[] props) { }
}
