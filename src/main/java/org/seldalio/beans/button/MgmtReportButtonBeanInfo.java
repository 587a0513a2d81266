/*
 * Builds the JavaBeans property list that design tools use to edit a MgmtReportButton. It makes
 * thirteen descriptors, each naming a getter and setter pair on the button class, and all of them
 * are unbound and unconstrained. The three image path properties get a file-browse editor, and the
 * rest keep the default editor. If any named accessor cannot be found, the IntrospectionException
 * is reported and the partly filled array is still returned.
 */
package org.seldalio.beans.button;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.beans.editors.FileBrowseEditor;
import org.seldalio.system.ErrorHandler;

/**
 * JavaBeans support
 */
public class MgmtReportButtonBeanInfo extends SimpleBeanInfo {

  /**
   * A new array is built on each call. Its size of 13 must match the number of entries filled
   * below: a larger size leaves null slots, and a smaller one throws
   * ArrayIndexOutOfBoundsException.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] pds = new PropertyDescriptor[13];

    try {
      // Each constructor looks up the named methods on MgmtReportButton by reflection. A
      // misspelled or missing accessor throws IntrospectionException here and skips every later
      // entry.
      pds[0] = new PropertyDescriptor("reportList", MgmtReportButton.class, "getReportList", "setReportList");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      // A null editor class leaves the choice to the standard PropertyEditorManager lookup by
      // property type.
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("editHelp", MgmtReportButton.class, "getEditHelp", "setEditHelp");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor("imagePath", MgmtReportButton.class, "getImagePath", "setImagePath");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      // The image path properties use FileBrowseEditor instead of the type-based default, as do
      // pds[11] and pds[12].
      pds[2].setPropertyEditorClass(FileBrowseEditor.class);
      pds[3] = new PropertyDescriptor("backgroundColor", MgmtReportButton.class, "getBackgroundColor", "setBackgroundColor");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
      pds[4] = new PropertyDescriptor("borderWidth", MgmtReportButton.class, "getBorderWidth", "setBorderWidth");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new PropertyDescriptor("userHelp", MgmtReportButton.class, "getUserHelp", "setUserHelp");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new PropertyDescriptor("textColor", MgmtReportButton.class, "getTextColor", "setTextColor");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);
      pds[7] = new PropertyDescriptor("title", MgmtReportButton.class, "getTitle", "setTitle");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);
      // This boolean property is read through isTransparent, so the reader name is passed
      // explicitly.
      pds[8] = new PropertyDescriptor("transparent", MgmtReportButton.class, "isTransparent", "setTransparent");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);
      pds[9] = new PropertyDescriptor("font", MgmtReportButton.class, "getFont", "setFont");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);
      pds[10] = new PropertyDescriptor("borderColor", MgmtReportButton.class, "getBorderColor", "setBorderColor");
      pds[10].setConstrained(false);
      pds[10].setBound(false);
      pds[10].setPropertyEditorClass(null);
      pds[11] = new PropertyDescriptor("pressedImagePath", MgmtReportButton.class, "getPressedImagePath", "setPressedImagePath");
      pds[11].setConstrained(false);
      pds[11].setBound(false);
      pds[11].setPropertyEditorClass(FileBrowseEditor.class);
      pds[12] = new PropertyDescriptor("rolloverImagePath", MgmtReportButton.class, "getRolloverImagePath", "setRolloverImagePath");
      pds[12].setConstrained(false);
      pds[12].setBound(false);
      pds[12].setPropertyEditorClass(FileBrowseEditor.class);
    } catch (IntrospectionException ie) {
      // Execution continues to the return after reporting, so a failure at pds[5] returns entries
      // 0 to 4 filled and 5 to 12 null.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }
}
