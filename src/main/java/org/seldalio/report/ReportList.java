/*
 * Holds the model properties chosen for reporting. Only their names and gids are serialized, and
 * the model access and property vector are transient. After deserialization, setModelAccess must
 * be called to look the properties up again before the selection or the report can be used.
 */
package org.seldalio.report;

import java.io.Serializable;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;

public class ReportList implements Serializable {
  static final long serialVersionUID=-2634440764340276941L;
  private String[] propertyNames;
  private Object[] propertyUIDs;  // for id of properties on serialization
  
  private transient ModelAccess ma=null;
  private transient Vector selectedProperties=null;
  
  public ReportList() {
    propertyNames=new String[0];
    propertyUIDs=new Object[0];
    selectedProperties=new Vector(10,5);
  }

  public Vector getSelectedProperties() {
    return selectedProperties;
  }
  
  /**
   * Keeps the vector itself and records each element's name and gid at the same index in the two
   * arrays, so every element must be a ModelPropertyInterface.
   */
  public void setSelectedProperties(Vector v) {
    selectedProperties=v;
    propertyNames=new String[v.size()];
    propertyUIDs=new Object[propertyNames.length];
    ModelPropertyInterface fmp=null;
    
    for(int i=0;i<propertyNames.length;i++) {
      fmp=(ModelPropertyInterface)v.elementAt(i);
      propertyNames[i]=fmp.getName();
      propertyUIDs[i]=fmp.getGid();
    }
  }
  
  public void setModelAccess(ModelAccessInterface ma) {
    setModelAccess((ModelAccess)ma);
  }
  public void setModelAccess(ModelAccess ma) {
    // rebuild the selected properties from the stored names and ids
    this.ma=ma;
    // After deserialization the transient vector is null, so a new one is made; otherwise it is
    // emptied so entries are not added twice.
    if(this.selectedProperties!=null) selectedProperties.removeAllElements();
    else selectedProperties=new Vector(10,5);
    for(int i=0;i<propertyNames.length;i++) {
      selectedProperties.addElement(ma.getProperty(propertyNames[i],propertyUIDs[i]));
    }
  }
  
  public ModelAccess getModelAccess() {
    return ma;
  }
  
  public void setPropertyNames(String[] names) {
      this.propertyNames=names;
  }
  public String[] getPropertyNames() {
      return propertyNames;
  }
  
  public Object[] getPropertyUIDs() {
    return propertyUIDs;
  }
  public void setPropertyUIDs(String[] UIDs) {
    propertyUIDs=UIDs;
  }
  
  /**
   * Builds one row per stored name, pairing it with its current value looked up by name alone, so
   * setModelAccess must have run first.
   */
  public Object getPropertyReport() {
        Object[][] retval=new Object[propertyNames.length][2];
        for(int i=0;i<propertyNames.length;i++) {
            Object[] tmp={(Object)propertyNames[i],ma.getProperty(propertyNames[i]).getValue()};
            retval[i]=tmp;
        }
    return retval;
  }
}
