/*
 * Supplies JavaBeans introspection metadata for ModelImage as sixteen property descriptors, each
 * naming its getter and setter explicitly. Some descriptors also name a custom editor:
 * FileBrowseEditor for the image path and ModelPropertyEditor for the four model-bound properties.
 * The Class objects for the bean and these editors are loaded by name on first use and cached in
 * static fields. The cached values are shared by every descriptor and by every later call.
 */
package org.seldalio.beans.image;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/** BeanInfo class for ModelImage
 */

public class ModelImageBeanInfo extends SimpleBeanInfo {

/**
 * Starts null and is filled on first use by loadClass, then reused by each descriptor in this and
 * later calls.
 */
static Class modelImageClass = null;
/**
 * Lazily loaded editor class, used only for the imagePath descriptor.
 */
static Class fileBrowseEditorClass = null;
/**
 * Lazily loaded editor class, shared by the modelAnimationDelay, modelScale,
 * modelAnimationSuspended and modelProperty descriptors.
 */
static Class modelPropertyEditorClass = null;

  /**
   * Builds a fresh array on every call, filling slots 0 to 15 in order. Each slot gets a
   * descriptor that is neither constrained nor bound, plus an editor class or null.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The size must match the highest index used plus one. A new property needs both a larger size
    // and a new slot.
    PropertyDescriptor[] pds = new PropertyDescriptor[16];
    try {
      // Explicit method names let the property name differ from the accessor names. A missing or
      // mismatched method raises IntrospectionException here.
      pds[0] = new PropertyDescriptor("imagePath", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getImagePath", "setImagePath");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      pds[0].setPropertyEditorClass(fileBrowseEditorClass == null ? fileBrowseEditorClass = loadClass("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass);

      pds[1] = new PropertyDescriptor("backgroundColor", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getBackgroundColor", "setBackgroundColor");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      // A null editor class leaves editor lookup to the default search by property type.
      pds[1].setPropertyEditorClass(null);

      pds[2] = new PropertyDescriptor("font", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getFont", "setFont");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);

      // The model-bound variant uses the MP accessors and ModelPropertyEditor. The plain
      // userAnimationDelay in slot 11 uses getAnimationDelay with the default editor.
      pds[3] = new PropertyDescriptor("modelAnimationDelay", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getAnimationDelayMP", "setAnimationDelayMP");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);

      pds[4] = new PropertyDescriptor("textColor", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getTextColor", "setTextColor");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);

      pds[5] = new PropertyDescriptor("timeout", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getTimeout", "setTimeout");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);

      pds[6] = new PropertyDescriptor("editHelp", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getEditHelp", "setEditHelp");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);

      pds[7] = new PropertyDescriptor("title", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getTitle", "setTitle");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);

      pds[8] = new PropertyDescriptor("userHelp", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getUserHelp", "setUserHelp");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);

      // The boolean getter uses the "is" prefix, which is passed by name like the others.
      pds[9] = new PropertyDescriptor("transparent", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "isTransparent", "setTransparent");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);

      pds[10] = new PropertyDescriptor("modelScale", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getModelScale", "setModelScale");
      pds[10].setConstrained(false);
      pds[10].setBound(false);
      pds[10].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);

      pds[11] = new PropertyDescriptor("userAnimationDelay", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getAnimationDelay", "setAnimationDelay");
      pds[11].setConstrained(false);
      pds[11].setBound(false);
      pds[11].setPropertyEditorClass(null);
      
      pds[12] = new PropertyDescriptor("modelAnimationSuspended", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getAnimationSuspendedMP", "setAnimationSuspendedMP");
      pds[12].setConstrained(false);
      pds[12].setBound(false);
      pds[12].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
      
      pds[13] = new PropertyDescriptor("userAnimationSuspended", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "isAnimationSuspended", "setAnimationSuspended");
      pds[13].setConstrained(false);
      pds[13].setBound(false);
      pds[13].setPropertyEditorClass(null);
      
      pds[14] = new PropertyDescriptor("scale", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getScale", "setScale");
      pds[14].setConstrained(false);
      pds[14].setBound(false);
      pds[14].setPropertyEditorClass(null);

      pds[15] = new PropertyDescriptor("modelProperty", modelImageClass == null ? modelImageClass = loadClass("org.seldalio.beans.image.ModelImage") : modelImageClass, "getModelProperty", "setModelProperty");
      pds[15].setConstrained(false);
      pds[15].setBound(false);
      pds[15].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
      

    } catch (IntrospectionException ie) {
      // The exception is reported with this BeanInfo as its source and is not rethrown. Slots
      // filled before the failure keep their descriptors, and later slots stay null in the
      // returned array.
      ErrorHandler.reportException(ie, this);
    }

    return pds;
  }

/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError. Because this is an Error,
 * the IntrospectionException handler does not catch it, so it propagates out of
 * getPropertyDescriptors.
 */
static Class loadClass(String className) {
  try {
    // Uses the class loader that loaded ModelImageBeanInfo, and initializes the named class if it
    // is not already initialized.
    return Class.forName(className);
  }
  catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
}

}
