package org.seldalio.userif.containers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.BeanPropertyHelper;
import org.seldalio.beans.support.BeanReadHelper;
import org.seldalio.beans.support.BeanWriteHelper;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.ShowError;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.Triggerable;

/**
 * Base container class for use within SeldaLio.
 * It contains the common functionality for each container, including
 * saving and restoring the model and trigger properties when the
 * model access changes.
 */
public class BeanContainer extends Panel implements BeanInterface,
ShowError, JSExternalizableBean
{
    static final long serialVersionUID = 7272470562938607825L;
    protected int localId = -1;
    protected int globalId = -1;
    protected ModelAccessInterface ma = null;
    
    protected String [] fmpSaveNames = null;
    protected BeanPropertyHelper [] savedModelProperties = null;
    protected String [] triggerSaveNames = null;
    protected BeanPropertyHelper [] savedTriggerConditions=null;
    protected String [] normalSaveNames = null;
    
    protected int version = 1;

    public BeanContainer() {
      super();  
      setLayout(null);
    }

    public void setModelAccess(ModelAccessInterface ma) {
        if (this.ma == ma) return;
        if (this.ma != null) {
            
            BeanWriteHelper  writer = BeanWriteHelper.getWriteHelper();
            if (fmpSaveNames != null) {
                savedModelProperties = writer.getModelProperties(this, this.ma );
            }
            if (this instanceof Triggerable) {
                savedTriggerConditions = writer.getTriggerProperties(this, this.ma);
            }
        }
        this.ma = ma;
        BeanReadHelper.getReadHelper();
        
        if (savedModelProperties != null) {
            BeanReadHelper.restoreModelProperties(this, savedModelProperties, ma);
            savedModelProperties = null;
        }
        if (this instanceof Triggerable) {
            if (savedTriggerConditions != null) {
                BeanReadHelper.restoreTriggerConditions(this, savedTriggerConditions, ma);
                savedTriggerConditions = null;
            }
        }


    }

    public void setVersion(int ver) {
        version = ver;
    }
    public int getVersion() {
        return version;
    }

    public void setUserHelp(String help) {

    }
    public String getUserHelp() {
        return null;
    }
    
    public void setEditHelp(String help) {

    }
    public String getEditHelp() {
        return null;
    }

    public void setLocalId(int id) {
        this.localId = id;
    }
    public int getLocalId() {
        return localId;
    }
    
    public void setGlobalId(int id) {
        globalId = id;
    }

    public int getGlobalId() {
        return globalId;
    }

    public void setTitle(String title) {
        
    }
    public String getTitle() {
        return null;
    }

    public void setResizable(boolean b) {

    }
    public boolean isResizable() {
        return false;
    }

    public void finalizeSeldalio() {

        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof BeanInterface) {
                ((BeanInterface)components[i]).finalizeSeldalio();
            }
        }
    }

    public ModelAccessInterface getModelAccess() {
        return ma;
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

   public Object[] getCustomData() {
        return null;
    }
    public void setCustomData(Object [] data) {

    }

    public String [] getNormalSaveNames() {
        return normalSaveNames;
    }

    public String [] getFmpSaveNames() {
        return fmpSaveNames;
    }


    public String [] getTriggerSaveNames() {
        return triggerSaveNames;
    }

    public void setSavedModelProperties(BeanPropertyHelper [] savedModelProperties) {
        this.savedModelProperties = savedModelProperties;
    }

    public BeanPropertyHelper [] getSavedModelProperties() {
        return savedModelProperties;
    }

    public void setSavedTriggers(BeanPropertyHelper[] savedTriggerConditions) {
        this.savedTriggerConditions = savedTriggerConditions;
    }

    public void paint(Graphics g) {
        if (Beans.isDesignTime()) {
            g.setColor(Color.black);
            g.drawRect(0,0,getSize().width-1,getSize().height-1);
        }
        super.paint(g);
    }
    
    public void showError(String errorStr) {
    	Component c = getParent();
    	if (c != null && c instanceof ShowError) {
    		((ShowError)c).showError(errorStr);
    	} else {
     		ErrorHandler.reportMessage(errorStr);
    	}
    }

}
