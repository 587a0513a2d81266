/*
 * Serializable snapshot of one bean: its class name, ids, version, bounds, three property lists,
 * custom data, and nested snapshots of contained beans, which together form a tree.
 * BeanWriteHelper fills it through the protected setters, and BeanReadHelper reads it back, first
 * creating the bean itself through newInstance from the stored class name.
 */
package org.seldalio.beans.support;

import java.io.Serializable;

import org.seldalio.system.ErrorHandler;

public class JSClassHelper implements Serializable {

  /**
   * Fully qualified name used by newInstance; it is fixed at construction and has no setter.
   */
  private String className = null;
  private int localId;
  private int globalId;
  private int version;
  private JSRectangle bounds;
  private BeanPropertyHelper[] modelProperties;
  private BeanPropertyHelper[] triggerProperties;
  private BeanPropertyHelper[] generalProperties;
  private Object[] customData;
  /**
   * Nested snapshots of contained JSExternalizableBean children; null when the container had no
   * components.
   */
  private JSClassHelper[] containedComponents;

  /**
   * Only the class name is taken from obj; every other field is filled later by
   * initialiseClassHelper.
   */
  public JSClassHelper(Object obj) {
    className = obj.getClass().getName();
  }

  protected void setLocalId(int localId) {
    this.localId = localId;
  }

  protected int getLocalId() {
    return localId;
  }

  protected void setGlobalId(int globalId) {
    this.globalId = globalId;
  }

  protected int getGlobalId() {
    return globalId;
  }

  protected void setVersion(int version) {
    this.version = version;
  }

  protected int getVersion() {
    return version;
  }

  protected void setBounds(JSRectangle bounds) {
    this.bounds = bounds;
  }

  protected JSRectangle getBounds() {
    return bounds;
  }

  protected void setModelProperties(BeanPropertyHelper[] modelProperties) {
    this.modelProperties = modelProperties;
  }

  protected BeanPropertyHelper[] getModelProperties() {
    return modelProperties;
  }

  protected void setTriggerProperties(BeanPropertyHelper[] triggerProperties) {
    this.triggerProperties = triggerProperties;
  }

  protected BeanPropertyHelper[] getTriggerProperties() {
    return triggerProperties;
  }

  protected void setGeneralProperties(BeanPropertyHelper[] generalProperties) {
    this.generalProperties = generalProperties;
  }

  protected BeanPropertyHelper[] getGeneralProperties() {
    return generalProperties;
  }

  protected void setCustomData(Object[] customData) {
    this.customData = customData;
  }

  protected Object[] getCustomData() {
    return customData;
  }

  protected void setContainedComponents(JSClassHelper[] containedComponents) {
    this.containedComponents = containedComponents;
  }

  protected JSClassHelper[] getContainedComponents() {
    return containedComponents;
  }

  /**
   * Uses the class's public no-argument constructor through Class.newInstance. A missing class, a
   * failed instantiation, an inaccessible constructor or a runtime exception is reported or
   * printed and gives null, which restoreBean skips.
   */
  public Object newInstance() {
    Object retval = null;
    try {

      retval = Class.forName(className).newInstance();

    } catch (ClassNotFoundException cnfe) {
      ErrorHandler.reportExceptionExtra(cnfe,"Could not find the class " + className, this);
    } catch (InstantiationException ie) {
      ErrorHandler.reportExceptionExtra(ie,"Error instatiating an instance of " + className, this);
    } catch (IllegalAccessException iae) {
      ErrorHandler.reportExceptionExtra(iae,className + " cannot be instantiated", this);
    } catch (RuntimeException e) {
      System.err.println(className+" Class create throwable was "+e);
      e.printStackTrace();
    } 
    return retval;
  }

}
