/*
 * Tree node that holds either a model property or a plain label, with a flag that marks the
 * property for reporting.
 */
package org.seldalio.report;

import javax.swing.tree.DefaultMutableTreeNode;

import org.seldalio.model.map.ModelPropertyInterface;

public class ReportTreeNode extends DefaultMutableTreeNode {
  boolean reportingActive=false;
  ModelPropertyInterface mapProperty=null;
    
  public ReportTreeNode(Object userObject) {
    super(userObject);
    if(userObject instanceof ModelPropertyInterface) {
      mapProperty=(ModelPropertyInterface)userObject;
    }
  }
  
  /**
   * Label nodes never count as active, even if the flag was set on them.
   */
  public boolean isReportingActive() {
    return mapProperty!=null?reportingActive:false;
  }
  
  public void setReportingActive(boolean active) {
    reportingActive=active;
  }
  
  public String getToolTipText() {
    // Property nodes show the name and descriptor string; label nodes fall back to the text of
    // their user object.
    return mapProperty!=null?new StringBuffer().append(mapProperty.getName()).append(": ").append(mapProperty.getPropertyDescriptorString()).toString():String.valueOf(userObject);
  }
  
  public String getNodeName() {
    return mapProperty!=null?mapProperty.getName():String.valueOf(userObject);
  }
  
  public ModelPropertyInterface getMapProperty() {
    return mapProperty;
  }
}
