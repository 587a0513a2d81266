/*
 * Captures a bean's state into a JSClassHelper so that BeanReadHelper can rebuild it later.
 * initialiseClassHelper stores the ids, version and bounds, then three property lists gathered by
 * calling the getters named in the bean's fmp, trigger and normal save-name arrays. It also stores
 * custom data and, recursively, one helper per contained JSExternalizableBean. Model properties
 * are saved as FmpHelper name and gid pairs, and triggers as condition names, so they can be
 * looked up again on restore. getByName tries getX before isX and wraps Color and Font values in
 * helper objects that setByName unwraps.
 */
package org.seldalio.beans.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Method;
import java.util.Vector;

import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.Triggerable;

public class BeanWriteHelper {

  /**
   * Created lazily by getWriteHelper; the private constructor means this field holds the only
   * instance that is handed out.
   */
  private static BeanWriteHelper writeHelper = null;

	private BeanWriteHelper() {

  }
  
  public static BeanWriteHelper getWriteHelper() {
    return writeHelper == null ? (writeHelper = new BeanWriteHelper()) : writeHelper;
  }

  /**
   * Fields are filled with the same data restoreBean reads back; the trigger list is left null for
   * beans that are not Triggerable.
   */
  public synchronized void initialiseClassHelper(JSClassHelper classHelper, JSExternalizableBean bean) {
    classHelper.setLocalId(bean.getLocalId());
    classHelper.setGlobalId(bean.getGlobalId());
    classHelper.setVersion(bean.getVersion());
    classHelper.setBounds(new JSRectangle(bean.getBounds()));
    classHelper.setModelProperties(getModelProperties(bean));
    if (bean instanceof Triggerable)
      classHelper.setTriggerProperties(getTriggerProperties(bean));

    classHelper.setGeneralProperties(getGeneralProperties(bean));

    classHelper.setCustomData(bean.getCustomData());

    if (bean instanceof ComponentContainer) {
      Component[] components = ((ComponentContainer)bean).getComponents();
      // With no components, the contained list stays null; otherwise it holds only the
      // JSExternalizableBean children, in component order, and may be empty.
      if (components.length > 0) {
        Vector v = new Vector(10);
        JSClassHelper ch;
        for (int i=0;i<components.length;i++) {
          if (components[i] instanceof JSExternalizableBean) {
            // Each child helper records the child's class name so that newInstance can recreate
            // the child on restore.
            ch = new JSClassHelper(components[i]);
            initialiseClassHelper(ch,(JSExternalizableBean)components[i]);
            v.addElement(ch);
          }
        }

        classHelper.setContainedComponents((JSClassHelper[])v.toArray(new JSClassHelper[0]));
      }
    }
  }

  /**
   * Passing null means capturing does not detach the bean from its model properties.
   */
  private BeanPropertyHelper[] getModelProperties(JSExternalizableBean bean) {
  	return getModelProperties(bean, null);
  } 
  
  /**
   * Getters returning null are skipped. When modelAccess is given, the bean, which must then be a
   * ModelUpdateListener, is also removed as a listener from each saved property, so this overload
   * both records and detaches. Returns null when the bean lists no names, otherwise an array that
   * may be empty.
   */
  public BeanPropertyHelper[] getModelProperties(JSExternalizableBean bean, ModelAccessInterface modelAccess) {
    String[] fmpSaveNames = bean.getFmpSaveNames();

    if (fmpSaveNames == null)
      return null;

    ModelPropertyInterface mp;
    Vector properties = new Vector(5);

    for (int i=0;i<fmpSaveNames.length;i++) {
      mp = (ModelPropertyInterface)getByName(fmpSaveNames[i], bean);
      if (mp != null) {
        properties.addElement(new BeanPropertyHelper(fmpSaveNames[i],
                                                     new FmpHelper(mp)));
        if (modelAccess != null)
        	modelAccess.removeModelUpdateListener(mp,(ModelUpdateListener)bean);
      }
    }

    return (BeanPropertyHelper[])properties.toArray(new BeanPropertyHelper[0]);
  }

  private BeanPropertyHelper[] getTriggerProperties(JSExternalizableBean bean) {
    return getTriggerProperties(bean, null);
  }                  
  
  /**
   * Each non-null condition is stored by name only, and restoreTriggerConditions resolves that
   * name through the current TriggerManager; returns null when the bean lists no trigger save
   * names.
   */
  public BeanPropertyHelper[] getTriggerProperties(JSExternalizableBean bean, ModelAccessInterface modelAccess) {

    String[] triggerSaveNames = bean.getTriggerSaveNames();

    if (triggerSaveNames == null)
			return null;
		
		TriggerCondition tc;
		Vector properties = new Vector(5);
			
		for (int i=0;i<triggerSaveNames.length;i++) {
			tc = (TriggerCondition)getByName(triggerSaveNames[i], bean);
			if (tc != null) {
				properties.addElement(new BeanPropertyHelper(triggerSaveNames[i], tc.getName()));
			}
		}
		
    return (BeanPropertyHelper[])properties.toArray(new BeanPropertyHelper[0]);
  }

  /**
   * Values are stored as getByName returns them, so Color and Font arrive wrapped; null values are
   * dropped, which means restore never calls a setter with null.
   */
  private BeanPropertyHelper[] getGeneralProperties(JSExternalizableBean bean) {
    String[] normalSaveNames = bean.getNormalSaveNames();

    if (normalSaveNames == null)
      return null;

    Vector properties = new Vector(10);
    Object o = null;

    for (int i=0;i<normalSaveNames.length;i++) {
      o = getByName(normalSaveNames[i], bean);
      if (o != null)
        properties.addElement(new BeanPropertyHelper(normalSaveNames[i],o));
    }

    return (BeanPropertyHelper[])properties.toArray(new BeanPropertyHelper[0]);
  }

  /**
   * Example: name "visible" tries getVisible() and, on any failure, falls back to isVisible(). The
   * name must be non-empty, since its first character is upper-cased.
   */
  public Object getByName(String name, JSExternalizableBean bean) {
    if (name == null)
       return null;

    StringBuffer methodName = new StringBuffer(name);

    methodName.setCharAt(0,Character.toUpperCase(methodName.charAt(0)));
    methodName.insert(0,"get");

    Method m = null;
    Object retval = null;

    try {
      m = bean.getClass().getMethod(methodName.toString(), new Class[0]);
      retval = m.invoke(bean, new Object[0]);
    } catch (Exception e) {
      // try it as a boolean
      retval = getByNameBoolean(name, bean);
    }

    // Color and Font are replaced by helper objects; setByName recognises these and unwraps them
    // before calling the setter.
    if (retval instanceof Color)
      retval = new JSColorHelper((Color)retval);
    else if (retval instanceof Font)
      retval = new JSFontHelper((Font)retval);

    return retval;
  }

  /**
   * Used only as the fallback for getByName; a failure here is reported and gives null, which
   * callers treat as an absent property.
   */
  private Object getByNameBoolean(String name, JSExternalizableBean bean) {

    StringBuffer methodName = new StringBuffer(name);

    methodName.setCharAt(0,Character.toUpperCase(methodName.charAt(0)));
    methodName.insert(0,"is");

    Method m = null;
    Object retval = null;

    try {
      m = bean.getClass().getMethod(methodName.toString(), new Class[0]);
      retval = m.invoke(bean, new Object[0]);
    } catch (Exception e) {
      ErrorHandler.reportExceptionExtra(e,"Could not get object value for ",bean);
    }

    return retval;
  }
}
