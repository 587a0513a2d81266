/*
 * Describes DrawingPanel to JavaBeans tools with an explicit list of three bound, unconstrained
 * properties: foreground, background and reportList.
 */
package org.seldalio.userif;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.report.ReportListEditor;
import org.seldalio.system.ErrorHandler;

/**
* Bean info for DrawingPanel
* 
 */
public class DrawingPanelBeanInfo extends SimpleBeanInfo {
  
  
 public PropertyDescriptor[] getPropertyDescriptors() {

	// If a descriptor cannot be built, the exception goes to ErrorHandler and the array is still
	// returned, with that slot and all later slots left null.
	PropertyDescriptor[] pds = new PropertyDescriptor[3];
    try {

      pds[0] = new PropertyDescriptor("foreground", DrawingPanel.class, "getForeground", "setForeground");
      pds[0].setConstrained(false);  
      pds[0].setBound(true);
      // A null editor class leaves the tool to pick an editor by the property's type.
      pds[0].setPropertyEditorClass(null);

      pds[1] = new PropertyDescriptor("background", DrawingPanel.class, "getBackground", "setBackground");
      pds[1].setConstrained(false);
      pds[1].setBound(true);
      pds[1].setPropertyEditorClass(null);
     
      pds[2] = new PropertyDescriptor("reportList", DrawingPanel.class, "getReportList", "setReportList");
	  pds[2].setConstrained(false);
      pds[2].setBound(true);
      // reportList uses ReportListEditor instead of the type-based default.
      pds[2].setPropertyEditorClass(ReportListEditor.class);

    } catch (IntrospectionException ie) { ErrorHandler.reportException(ie, this); }
	return(pds); 
 }
  
}
