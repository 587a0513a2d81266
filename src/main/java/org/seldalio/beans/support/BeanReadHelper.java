/*
 * Rebuilds beans from JSClassHelper snapshots produced by BeanWriteHelper. restoreBean copies the
 * ids, version, saved model and trigger references, and custom data onto the bean. It then replays
 * each general property through setByName, recreates nested children recursively, and sets the
 * bounds last. setByName turns a property name into a setter name and calls that setter
 * reflectively, choosing the parameter type from the value: primitives for boxed numbers and
 * booleans, ModelPropertyInterface for model properties, and the unwrapped Color or Font for
 * helper wrappers. restoreModelProperties and restoreTriggerConditions are separate static steps
 * that look saved references up again through a ModelAccessInterface.
 */
package org.seldalio.beans.support;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.trigger.Triggerable;

public class BeanReadHelper {
	
  /**
   * Created lazily by getReadHelper; the private constructor means this field holds the only
   * instance that is handed out.
   */
  private static BeanReadHelper readHelper = null;

  /**
   * Class objects cached on first use by setByName and getPrimitiveType; each is filled through
   * loadClass while it is still null.
   */
  static Class modelPropertyInterfaceClass;
  static Class booleanClass;
  static Class byteClass;
  static Class characterClass;
  static Class shortClass;
  static Class integerClass;
  static Class longClass;
  static Class floatClass;
  static Class doubleClass;

	private BeanReadHelper() {

  }

  public static BeanReadHelper getReadHelper() {
    return readHelper == null ? (readHelper = new BeanReadHelper()) : readHelper;
  }

  /**
   * Recursion for children goes back through this synchronized method on the same instance, which
   * is allowed because Java monitors are reentrant.
   */
  public synchronized void restoreBean(JSClassHelper classHelper, JSExternalizableBean bean) {
    bean.setLocalId(classHelper.getLocalId());
    bean.setGlobalId(classHelper.getGlobalId());
    bean.setVersion(classHelper.getVersion());
    bean.setSavedModelProperties(classHelper.getModelProperties());
    // Trigger names are only handed over for Triggerable beans, matching BeanWriteHelper, which
    // only records them for such beans.
    if (bean instanceof Triggerable)
      bean.setSavedTriggers(classHelper.getTriggerProperties());
    	
    setGeneralProperties(classHelper.getGeneralProperties(), bean);

    bean.setCustomData(classHelper.getCustomData());

    if (bean instanceof ComponentContainer) {
      // The contained list is null when the container had no components, and it is empty when none
      // of them were JSExternalizableBean; both cases skip this block.
      JSClassHelper[] helpers = classHelper.getContainedComponents();
      if (helpers != null && helpers.length > 0) {
        Object o = null;
        for (int i=0;i<helpers.length;i++) {
          o = helpers[i].newInstance();
          // newInstance returns null on failure, and null fails this check, so such children are
          // skipped; each kept child must also be a Component for the add call.
          if (o instanceof JSExternalizableBean) {
            restoreBean(helpers[i],(JSExternalizableBean)o);
            ((ComponentContainer)bean).add((Component)o);
          }
        }
      }
    }
    // Bounds are applied after all properties and children; getBounds must be non-null, and
    // initialiseClassHelper always sets it.
    bean.setBounds(classHelper.getBounds().getRectangle());
  }

  /**
   * A null array, stored when the bean lists no normal save names, leaves the bean unchanged;
   * otherwise each saved value goes to setByName as stored.
   */
  private void setGeneralProperties(BeanPropertyHelper[] properties, JSExternalizableBean bean) {
    if (properties != null) {
      for (int i=0;i<properties.length;i++)
        setByName(properties[i].getPropertyName(),properties[i].getPropertyValue(), bean);
    }
  }

  /** This method will re-link the bean to the current model */
  public static void restoreModelProperties(BeanInterface bean, BeanPropertyHelper[] helpers, ModelAccessInterface ma) {
    if (helpers != null && ma != null) {
      for (int i=0;i<helpers.length;i++) {
        // Each saved value is an FmpHelper holding a property name and gid, as written by
        // BeanWriteHelper.getModelProperties; the pair is looked up in the current model, and the
        // result is set under the saved bean property name, with a null result ignored by
        // setByName.
        FmpHelper fmph = (FmpHelper) helpers[i].getPropertyValue();
        setByName(helpers[i].getPropertyName(), ma.getProperty(fmph.getPropertyName(),fmph.getValue()),bean);
      }
    }
  }

  /** This method will re-link the trigger to the current trigger manager */
  public static void restoreTriggerConditions(BeanInterface bean, BeanPropertyHelper[] helpers, ModelAccessInterface ma) {
    if (helpers != null && ma != null) {
      TriggerManager manager = ma.getTriggerManager();
      // Saved values are trigger condition names; each is resolved through the current
      // TriggerManager, and a null result is ignored by setByName.
      for (int i=0;i<helpers.length;i++)
        setByName(helpers[i].getPropertyName(), manager.getTriggerCondition((String)helpers[i].getPropertyValue()),bean);
    }
  }

  /**
   * Example: name "width" with Integer 5 calls setWidth(int); name "background" with a
   * JSColorHelper calls setBackground with the unwrapped Color's runtime class. Null values are
   * ignored entirely. getMethod matches parameter types exactly, so a setter declared with a wider
   * type than the value's runtime class is not found. Lookup or invocation failures are reported
   * rather than thrown, and when the setter itself threw, its cause is reported too.
   */
  public static void setByName(String name, Object value, Object bean) {

    if (value != null) {

      StringBuffer methodName = new StringBuffer(name);

      Class parameterClass = value.getClass();
      Class[] paramType = new Class[1];

      // Boxed values are mapped to their primitive type so that setters taking int, boolean and so
      // on are matched.
      if (value instanceof Number || value instanceof Boolean) {
        paramType[0] = getPrimitiveType(parameterClass);
      } else if (value instanceof ModelPropertyInterface) {
        // Model properties match on the interface rather than the concrete class, so setters
        // declared with ModelPropertyInterface are found.
        paramType[0] = modelPropertyInterfaceClass == null ? (modelPropertyInterfaceClass =
     				   loadClass("org.seldalio.model.map.ModelPropertyInterface")) : modelPropertyInterfaceClass;
      } else if (value instanceof JSColorHelper) {
    	value = ((JSColorHelper)value).getColor();
		paramType[0] = value.getClass();
      } else if (value instanceof JSFontHelper) {
      	value = ((JSFontHelper)value).getFont();
        paramType[0] = value.getClass();
      } else {
        paramType[0] = parameterClass;
      }

      Object[] parameter = {value};

      // name must be non-empty, because its first character is upper-cased here, before the try
      // block.
      methodName.setCharAt(0,Character.toUpperCase(methodName.charAt(0)));
      methodName.insert(0,"set");

      Method m = null;

      try {
        m = bean.getClass().getMethod(methodName.toString(), paramType);

        m.invoke(bean, parameter);
      } catch (Exception e) {
        ErrorHandler.reportMessage("Could not set object value for "+methodName+" "+paramType[0].getName()+" "+bean.getClass().getName()+e);
        if (e instanceof InvocationTargetException)
          ErrorHandler.reportException(((InvocationTargetException)e).getTargetException(),bean);
      }
    }
  }

  /**
   * Returns the primitive type for the wrapper class that c is assignable from, checked in the
   * order shown, so Integer gives int; it returns null when none match.
   */
  private static Class getPrimitiveType(Class c) {
    Class ret = null;

    if (c.isAssignableFrom(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass))
      ret = Boolean.TYPE;
    else if (c.isAssignableFrom(byteClass == null ? (byteClass =loadClass("java.lang.Byte")) : byteClass))
      ret = Byte.TYPE;
    else if (c.isAssignableFrom(characterClass == null ? (characterClass =loadClass("java.lang.Character")) : characterClass))
      ret = Character.TYPE;
    else if (c.isAssignableFrom(shortClass == null ? (shortClass =loadClass("java.lang.Short")) : shortClass))
      ret = Short.TYPE;
    else if (c.isAssignableFrom(integerClass == null ? (integerClass =loadClass("java.lang.Integer")) : integerClass))
      ret = Integer.TYPE;
    else if (c.isAssignableFrom(longClass == null ? (longClass =loadClass("java.lang.Long")) : longClass))
      ret = Long.TYPE;
    else if (c.isAssignableFrom(floatClass == null ? (floatClass =loadClass("java.lang.Float")) : floatClass))
      ret = Float.TYPE;
    else if (c.isAssignableFrom(doubleClass == null ? (doubleClass =loadClass("java.lang.Double")) : doubleClass))
      ret = Double.TYPE;

    return ret;
  }
  
  /**
   * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers need no
   * try block.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
    	throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
