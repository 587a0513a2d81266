/*
 * Abstract base for container beans bound to one model property. setModelProperty stores the
 * property, takes the title from its name, moves the update-listener registration from the old
 * property to the new one, lets the subclass show the value and then repaints. finalizeSeldalio
 * drops the registration at the end of the bean's life.
 */
package org.seldalio.beans.support;

import java.io.Serializable;

import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;

public abstract class SimpleBeanContainerSupport extends BeanContainerSupport implements SimpleBeanInterface, ModelUpdateListener, Serializable {

    protected String fmpName;
    /**
     * This field is transient, so it is null after deserialization while fmpName keeps the name.
     */
    protected transient ModelPropertyInterface fmp = null;
    
    public void setModelProperty(ModelPropertyInterface fmp) {
        ModelPropertyInterface oldfmp = this.fmp;
        
        this.fmp = fmp;
        // Unlike the simple-bean variant, the title here always follows the property, and it
        // becomes null when the property is cleared.
        if(fmp!=null) {
            setTitle(fmp.getName());
            fmpName = fmp.getName();
        } else {
            setTitle(null);
            fmpName = null;
        }
        // When ma is null, no listener is added or removed, and the property still changes.
        if(ma!=null) {
            if(oldfmp!=null) {
                ma.removeModelUpdateListener(oldfmp,this);
            }
            
            if(fmp!=null)   ma.addModelUpdateListener(fmp,this);
        }
        try {
            // setValue receives null as well when the property is cleared.
            setValue(fmp);
        } catch (Exception e) {
            // errors while showing the value are ignored
        }
        repaint();
    }

    public ModelPropertyInterface getModelProperty() {
        return fmp;
    }

    public abstract void setValue(ModelPropertyInterface mpi);
    

    public void finalizeSeldalio() {
        if(fmp!=null && ma!=null) ma.removeModelUpdateListener(fmp,this);
    }
    
    public abstract void handleModelUpdate(ModelPropertyInterface fmp);

}
