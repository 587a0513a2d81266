/*
 * Gives JavaBeans introspection an explicit list of sixteen ScrollTable properties, each tied to a
 * named getter and setter. Each descriptor resolves the ScrollTable class through classForName and
 * keeps it in a static field after the first lookup. Only modelProperty gets a custom editor
 * class, which is resolved and cached the same way. Every descriptor is marked neither bound nor
 * constrained. An IntrospectionException is reported rather than thrown, so the caller can receive
 * an array with null slots.
 */
package org.seldalio.beans.table.scrollable;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class ScrollTableBeanInfo extends SimpleBeanInfo
{
/**
 * Cached ScrollTable class, null until the first descriptor is built; it is static, so later calls
 * and instances reuse it.
 */
static Class scrollTableClass;
  /**
   * Cached editor class for modelProperty, the only descriptor that uses it.
   */
  static Class modelPropertyEditorClass;
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // The size must equal the number of descriptors filled below; any slot that is never assigned
    // stays null.
    PropertyDescriptor[] pds = new PropertyDescriptor[16];
    try{
          // The conditional assigns the cache on first use, so the class lookup by name runs only
          // while the field is null. The constructor looks up getFieldWidth and setFieldWidth on
          // that class and throws IntrospectionException if either is missing.
          pds[0] = new PropertyDescriptor("fieldWidth",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getFieldWidth",
            "setFieldWidth");
          // Not constrained and not bound, so tools expect neither vetoable nor property change
          // events for this property.
          pds[0].setConstrained(false);
          pds[0].setBound(false);
          // A null editor class leaves the choice of editor to the standard lookup for the
          // property's type.
          pds[0].setPropertyEditorClass(null);
          pds[1] = new PropertyDescriptor("hgap",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getHgap",
            "setHgap");
          pds[1].setConstrained(false);
          pds[1].setBound(false);
          pds[1].setPropertyEditorClass(null);
          pds[2] = new PropertyDescriptor("background",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getBackground",
            "setBackground");
          pds[2].setConstrained(false);
          pds[2].setBound(false);
          pds[2].setPropertyEditorClass(null);
          pds[3] = new PropertyDescriptor("fieldFont",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getFieldFont",
            "setFieldFont");
          pds[3].setConstrained(false);
          pds[3].setBound(false);
          pds[3].setPropertyEditorClass(null);
          pds[4] = new PropertyDescriptor("fieldBackground",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getFieldBackground",
            "setFieldBackground");
          pds[4].setConstrained(false);
          pds[4].setBound(false);
          pds[4].setPropertyEditorClass(null);
          // Boolean properties here use an is-prefixed getter, which must be named explicitly in
          // this constructor form.
          pds[5] = new PropertyDescriptor("inputTable",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "isInputTable",
            "setInputTable");
          pds[5].setConstrained(false);
          pds[5].setBound(false);
          pds[5].setPropertyEditorClass(null);
          pds[6] = new PropertyDescriptor("modelProperty",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getModelProperty",
            "setModelProperty");
          pds[6].setConstrained(false);
          pds[6].setBound(false);
          // The editor class is loaded by name like the bean class, so a missing class surfaces as
          // NoClassDefFoundError from classForName, not as an IntrospectionException.
          pds[6].setPropertyEditorClass(
            modelPropertyEditorClass == null ?
              modelPropertyEditorClass =
                classForName("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
          pds[7] = new PropertyDescriptor("vgap",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getVgap",
            "setVgap");
          pds[7].setConstrained(false);
          pds[7].setBound(false);
          pds[7].setPropertyEditorClass(null);
          pds[8] = new PropertyDescriptor("swapRowsAndCols",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "isSwapRowsAndCols",
            "setSwapRowsAndCols");
          pds[8].setConstrained(false);
          pds[8].setBound(false);
          pds[8].setPropertyEditorClass(null);
          pds[9] = new PropertyDescriptor("fieldForeground",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getFieldForeground",
            "setFieldForeground");
          pds[9].setConstrained(false);
          pds[9].setBound(false);
          pds[9].setPropertyEditorClass(null);
          pds[10] = new PropertyDescriptor("resizable",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "isResizable",
            "setResizable");
          pds[10].setConstrained(false);
          pds[10].setBound(false);
          pds[10].setPropertyEditorClass(null);
          pds[11] = new PropertyDescriptor("editHelp",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getEditHelp",
            "setEditHelp");
          pds[11].setConstrained(false);
          pds[11].setBound(false);
          pds[11].setPropertyEditorClass(null);
          pds[12] = new PropertyDescriptor("userHelp",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getUserHelp",
            "setUserHelp");
          pds[12].setConstrained(false);
          pds[12].setBound(false);
          pds[12].setPropertyEditorClass(null);
          // This property's accessors are declared by ScrollTable itself; setUseScrollBars
          // rebuilds the scroll pane when tools set it.
          pds[13] = new PropertyDescriptor("useScrollBars",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "isUseScrollBars",
            "setUseScrollBars");
          pds[13].setConstrained(false);
          pds[13].setBound(false);
          pds[13].setPropertyEditorClass(null);
          pds[14] = new PropertyDescriptor("truePrompt",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getTruePrompt",
            "setTruePrompt");
          pds[14].setConstrained(false);
          pds[14].setBound(false);
          pds[14].setPropertyEditorClass(null);
          // Index 15 fills the last of the sixteen slots.
          pds[15] = new PropertyDescriptor("falsePrompt",
            scrollTableClass == null ?
              scrollTableClass =
                classForName("org.seldalio.beans.table.scrollable.ScrollTable") : scrollTableClass,

            "getFalsePrompt",
            "setFalsePrompt");
          pds[15].setConstrained(false);
          pds[15].setBound(false);
          pds[15].setPropertyEditorClass(null);
    }
    catch(IntrospectionException ie)
    {
      // Any failure stops the remaining assignments; for example, a failure while building pds[5]
      // leaves pds[5] through pds[15] null in the returned array.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }

/**
 * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit inside
 * the conditional expressions above. Because the catch above handles only IntrospectionException,
 * this error propagates out of getPropertyDescriptors.
 */
static Class classForName(String className)
{

try
{
return Class.forName(className);
}
catch(ClassNotFoundException e)
{
throw new NoClassDefFoundError(e.getMessage());
}
}
}
