/*
 * Declares a contract for beans that store and return one model property.
 */
package org.seldalio.beans.support;

import org.seldalio.model.map.ModelPropertyInterface;

public interface SimpleBeanInterface {
    public void setModelProperty(ModelPropertyInterface fmp);
    public ModelPropertyInterface getModelProperty();
}
