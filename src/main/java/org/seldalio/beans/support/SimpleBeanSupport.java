/*
 * Abstract base for simple beans bound to one model property. It follows the same bind, listen,
 * show and repaint flow as the container variant, but it replaces an existing title only under
 * narrower conditions and also exposes ma through getModelAccess.
 */
package org.seldalio.beans.support;

import java.io.Serializable;

import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;

public abstract class SimpleBeanSupport extends BeanSupport implements SimpleBeanInterface, ModelUpdateListener, Serializable {

    protected String fmpName;
    protected transient ModelPropertyInterface fmp = null;
    
    public void setModelProperty(ModelPropertyInterface fmp) {
        // This placeholder title is used when the new property is null, and it marks a title that
        // a later binding may overwrite.
        String newTitle = "nullProperty";
        ModelPropertyInterface oldfmp = this.fmp;
        
        this.fmp = fmp;
        if(fmp!=null) {
            newTitle = fmp.getName();
            fmpName = newTitle;
        }
        // With a previous property, the title changes only if sameMapStore is false and the new
        // name differs from the current title. With no previous property, the title is set only
        // while it is null or still the placeholder; for example, a title of "Speed" stays
        // "Speed".
        if(oldfmp!=null) {
            if(!oldfmp.sameMapStore(fmp)) {
                if(!newTitle.equals(title))
                    setTitle(newTitle);
            }
        } else if(title==null || "nullProperty".equals(title)) {
            setTitle(newTitle);
        }
        
        // Removing the registration on the old property before adding one on the new property
        // keeps the bean from also receiving the old property's updates.
        if(ma!=null) {
            if(oldfmp!=null) {
                ma.removeModelUpdateListener(oldfmp,this);
            }
            
            if(fmp!=null)   ma.addModelUpdateListener(fmp,this);
        }
        // Any exception from setValue is swallowed, so repaint still runs and the binding stays in
        // place.
        try {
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
    

    public ModelAccessInterface getModelAccess() {
        return ma;
    }

    /**
     * finalizeSeldalio leaves fmp set, so calling it a second time asks ma to remove the same
     * pairing again.
     */
    public void finalizeSeldalio() {
        if(fmp!=null && ma!=null)
            ma.removeModelUpdateListener(fmp,this);
    }
    
    public abstract void handleModelUpdate(ModelPropertyInterface fmp);

}
