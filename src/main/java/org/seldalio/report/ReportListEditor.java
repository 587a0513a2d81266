/*
 * Property editor for ReportList values that builds a new tree-based custom editor panel each time
 * one is requested.
 */
package org.seldalio.report;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

public class ReportListEditor extends PropertyEditorSupport {
  public final String clickStr="Click to report properties";
  private ReportListCustomEditor customEditor;
  
  public boolean supportsCustomEditor() {
    return true;
  }
  
  public Component getCustomEditor() {
    return customEditor=new ReportListCustomEditor(this);
  }
}
