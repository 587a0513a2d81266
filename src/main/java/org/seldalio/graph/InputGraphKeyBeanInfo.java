/*
 * Describes the bean properties of InputGraphKey for tools that work through introspection, such
 * as property sheets. getPropertyDescriptors builds ten descriptors. Each one names a property and
 * its getter and setter on InputGraphKey, and says whether the property reports changes and which
 * editor edits it. Three are bound (series, background and inputSeries), and two have their own
 * editor classes (series and inputSeries). A failure while building the descriptors is reported
 * through ErrorHandler and is not thrown to the caller.
 */
package org.seldalio.graph;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class InputGraphKeyBeanInfo extends SimpleBeanInfo {

  /**
   * Returns a description of the properties.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The array holds exactly ten entries, so adding a property means raising this size and
    // filling the new slot. A slot that is never filled stays null.
    PropertyDescriptor pds[] = new PropertyDescriptor[10];
    try {
      // The PropertyDescriptor constructor looks up both named methods on InputGraphKey and throws
      // IntrospectionException if either is missing or has the wrong signature, so each name here
      // must match an accessor exactly.
      pds[0] = new PropertyDescriptor("titleFont",
                                      InputGraphKey.class,
                                      "getTitleFont",
                                      "setTitleFont");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      // A null editor class leaves the choice of editor to the default PropertyEditorManager
      // search by property type.
      pds[0].setPropertyEditorClass(null);
      
      pds[1] = new PropertyDescriptor("keyFont",
                                      InputGraphKey.class,
                                      "getKeyFont",
                                      "setKeyFont");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      
      pds[2] = new PropertyDescriptor("title",
                                      InputGraphKey.class,
                                      "getTitle",
                                      "setTitle");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      
      pds[3] = new PropertyDescriptor("series",
                                      InputGraphKey.class,
                                      "getSeries",
                                      "setSeries");
      pds[3].setConstrained(false);
      // Marking the property bound tells tools that the bean fires a PropertyChangeEvent when
      // series changes, so editors can listen for it.
      pds[3].setBound(true);
      // SeriesEditors is used for this property in place of an editor found by its type.
      pds[3].setPropertyEditorClass(SeriesEditors.class);
      
      pds[4] = new PropertyDescriptor("borderGap",
                                      InputGraphKey.class,
                                      "getBorderGap",
                                      "setBorderGap");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);

      pds[5] = new PropertyDescriptor("background",
                                      InputGraphKey.class,
                                      "getBackground",
                                      "setBackground");
      pds[5].setConstrained(false);
      pds[5].setBound(true);
      pds[5].setPropertyEditorClass(null);


      pds[6] = new PropertyDescriptor("keySpacing",
                                      InputGraphKey.class,
                                      "getKeySpacing",
                                      "setKeySpacing");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);

      pds[7] = new PropertyDescriptor("minimumSymbolWidth",
                                      InputGraphKey.class,
                                      "getMinimumSymbolWidth",
                                      "setMinimumSymbolWidth");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);

      pds[8] = new PropertyDescriptor("titleCentered",
                                      InputGraphKey.class,
                                      "isTitleCentered",
                                      "setTitleCentered");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);

      pds[9] = new PropertyDescriptor("inputSeries",
                                      InputGraphKey.class,
                                      "getInputSeries",
                                      "setInputSeries");
      pds[9].setConstrained(false);
      pds[9].setBound(true);
      pds[9].setPropertyEditorClass(InputSeriesEditor.class);

    } catch (IntrospectionException ie) {
      // A failure skips the remaining descriptors. The error goes to ErrorHandler with this object
      // as its source, and the array is still returned, with null in the failing slot and in every
      // later slot.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }
}

/*----------------------  End of InputGraphKeyBeanInfo.java     ---------------------*/
