/*
 * Event whose source is a model property; the getters cast it back and read its gid and value on
 * each call.
 */
package org.seldalio.model.event;

import org.seldalio.model.map.ModelPropertyInterface;

public class ModelUpdateEvent extends SeldalioEvent {

  public ModelUpdateEvent(ModelPropertyInterface fmp) {

    super(fmp);

  }
  public Object getGid() {

    return ( (ModelPropertyInterface) source).getGid();

  }

  public Object getValue() {

    return ( (ModelPropertyInterface) source).getValue();

  }

}
