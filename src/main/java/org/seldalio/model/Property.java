package org.seldalio.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import org.seldalio.model.event.PropertyUpdateListener;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.MapProperty;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.PropertyUpdate;
import org.seldalio.system.ErrorHandler;

/**
 * The Property class links models, objects and simtable definitions. Property values will be updated to the
 * register as specified by the <code>getClassIdentifier()</code> value.
 *
 */
public abstract class Property implements SimConst {

	public String name;
	public String fieldName; // Field name used by the property accessor
	protected int id;	// Id of this property within its class
	public int gid;
	public boolean isPrimitive;
	private int classIdentifier = -1;
	public int simType = -1;
	private int ioType;

	protected PropertyAccessor pa = null;
	protected Method method = null;
	protected String methodParam = null;

	/** Linked properties, dependant on this property's value. */
	private Vector dependants = null;

	protected PropertyUpdate updateObject = null;

	/**
	 * Builds a property with no associated method, so setValue saves nothing and restoreValue only
	 * reports an error.
	 */
	Property(SimClass sc, String propertyName, String fieldName, PropertyAccessor pa,
		int id, int gid) {
		this(sc,propertyName,fieldName,pa,id,gid,null,null);
	}
	Property(SimClass sc, String propertyName, String fieldName, PropertyAccessor pa,
		int id, int gid, Method propertyMethod, String methodParam) {
		this.name = propertyName;
		this.fieldName = fieldName;
		this.pa = pa;
		this.id = id;
		this.gid = gid;
		this.method = propertyMethod;
		this.methodParam = methodParam;
		this.simType = pa.getSimType(sc);
		this.classIdentifier = sc.getClassIdentifier();
	}

	/**
	 * Leaves pa null with simType and classIdentifier at -1; getValue, setValue and update
	 * dereference pa, so properties built this way need them overridden.
	 */
	Property(SimClass sc, String propertyName, String fieldName) {
		this.name = propertyName;
		this.fieldName = fieldName;
		this.pa = null;		// Has no associated PA
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the SIM type of this property. See the Vector subclass in particular.
	 */
	public int getSimType() {
		return simType;
	}

	public void setIOType(int type) {
		ioType = type;
	}

	public int getIOType() {
		return ioType;
	}

	/**
	 * Identifier of Property's position in the registration list. Not the same as the simclass
	 * classIdentifier or the class identifier field.
	 */
	protected int getInClassId() {
		return id;
	}

	/**
	 * The class identifier of the SimClass this property was created against.
	 */
	protected int getClassIdentifier() {
		return classIdentifier;
	}

	/**
	 * Check for a changed property value in the given class instance. If the
	 * property value is different to its saved value then notify change to the
	 * listener.
	 */
	public abstract void checkChange(SimClass baseInstance, PropertyUpdateListener plistnr);

	/**
	 * Returns the class type of this property, whether primitive or otherwise.
	 * @param baseInstance The SimClass instance containing the property.
	 */
	public abstract Class getType(SimClass baseInstance);

	/**
	 * Gets the value of the property in the given base model.
	 * @param baseInstance The SimClass instance containing the property.
	 */
	public Object getValue(final SimClass baseInstance) {
		return pa.getValue(baseInstance);
	}

	/**
	 * Sets a numeric value of this property for the selected model instance.
	 */
	public void setValue(SimClass baseInstance, double dval) {
		pa.setValue(baseInstance,dval);
	}

	/**
	 * Sets the value of this property for the selected model instance.
	 * @param baseInstance The SimClass instance containing the property.
	 * @param pup The MapStore instance holding the value for setting.
	 */
	public void setValue(SimClass baseInstance, MapStore pup) {
		// If a property with associated method, save current value.
		if (method != null) {
			// The current value is saved before assignment so restoreValue can put it back; only
			// properties with a method keep one.
			baseInstance.setSavedValue(id,pa.getValue(baseInstance));

	        // For class values, save the class instance data rather than the model itself
	        if (pup.getType() == 9 && baseInstance.getSavedValue(id) != null) {
	        	baseInstance.setSavedValue(id, ((StaticSimClass) baseInstance.getSavedValue(id)).getCPI());
	        }
		}

		// Assign the new property value
		pa.setValue(baseInstance, pup);


		// If a property with associated method, call it, passing the method parameter if any.
		if (method != null) {
			// The method runs after the new value is assigned; its exceptions are reported, not
			// rethrown, so the assignment stands.
			try {
				// A null methodParam invokes the no-argument form; otherwise the single String
				// parameter is passed.
				if (methodParam == null) {
					method.invoke(baseInstance);
				} else {
					method.invoke(baseInstance,methodParam);
				}
			} catch (IllegalAccessException iae) {
				ErrorHandler.reportExceptionExtra(iae,"Access error for method "+
						method.getName()+" Property "+name, this);
			} catch (InvocationTargetException ite) {
				ErrorHandler.reportError("Error in method " + method.getName()+" in property "+name,this);
				ErrorHandler.reportExceptionExtra(ite.getTargetException(),
				 "Method target except for Property " + name,this);
			}
		}
	}

	public void setValue(SimClass baseInstance, Object val) {
		pa.setValue(baseInstance, val);
	}

	/**
	 * Restore the saved value back into the property and send an update.
	 * If the Property does not have an associated method, this method will log an error.
	 * @param baseInstance The model to restore property to.
	 */
	public void restoreValue(SimClass baseInstance, PropertyUpdateListener plistnr) {
		Object saved;

		if (method != null) {
			saved = baseInstance.getSavedValue(id);
			// With nothing saved, no value is set and no update is sent.
			if (saved != null) {
				pa.setValue(baseInstance, saved);
				update(baseInstance,plistnr);
			}
		} else {
			ErrorHandler.reportMessage("Cannot call Property.restoreValue() if there is no associated method",this);
		}
	}

	/**
	 * Returns a MapProperty instance representing the value of this property.
	 * @param baseInstance The model that contains this property.
	 */
	public MapProperty getMapProperty(SimClass baseInstance) {
		Object paValue = null;
		MapProperty mp = new MapProperty(name, baseInstance.getClassIdentifier(), baseInstance.getInstance(), id,
			baseInstance.getUniqueValue(), simType, ioType);

		// Types 0-8 and arrays (10000 and above) report the value recorded by the last update(),
		// not the live field. Types 9 and 10 read the live value and leave the value unset when it
		// is null. Any other type, including -1, leaves it unset.
		if (simType == 11 || simType == 12) {
			paValue = ((VectorProperty)this).getCPIS(baseInstance);
			mp.propertySet((ClassInstance[])paValue);
		} else if (simType >= 10000) {		// Array types
			mp.propertySet(baseInstance.getPreviousValue(id));
		} else if (simType == 9) {
			paValue = pa.getValue(baseInstance);
			if (paValue != null) {
				mp.propertySet(((StaticSimClass)paValue).getCPI());
			}
		} else if (simType == 10) {
			paValue = pa.getValue(baseInstance);
			if (paValue != null) {
				mp.propertySet(((RefClass)pa.getValue(baseInstance)).getRefPair());
			}
		} else if (simType >= 0 && simType <= 8) {
			mp.propertySet(baseInstance.getPreviousValue(id));
		}

		return mp;
	}
	private MapStore getMapStore(SimClass baseInstance) {
		Object paValue = null;
		MapStore ms = new MapStore(simType);

		// Same mapping as getMapProperty, except vector types store the CPI vector.
		if (simType >= 0 && simType <= 8) {
			ms.setValue(baseInstance.getPreviousValue(id));
		} else if (simType == 11 || simType == 12) {
			paValue = ((VectorProperty)this).getCPIS(baseInstance);
			ms.setValue(((VectorProperty)this).getCPIVector(baseInstance));
		} else if (simType >= 10000) {	// Array types
			ms.setValue(baseInstance.getPreviousValue(id));
		} else if (simType == 9) {
			paValue = pa.getValue(baseInstance);
			if (paValue != null) {
				ms.setValue(((StaticSimClass)paValue).getCPI());
			}
		} else if (simType == 10) {
			paValue = pa.getValue(baseInstance);
			if (paValue != null) {
				ms.setValue(((RefClass)pa.getValue(baseInstance)).getRefPair());
			}
		}

		return ms;
	}


	/**
	 * Update all dependant properties if there are any, as specified using <code>addDependant()</code>
	 * @param baseInstance The model that contains this property.
	 * @param plistnr A PropertyUpdateListener to receive any updates dependant properties.
	 */
	protected void updateDependants(SimClass baseInstance, PropertyUpdateListener plistnr) {
		if (dependants != null) {		// Update fields dependant on this value
			Enumeration e = dependants.elements();
			while(e.hasMoreElements()) {
				((LinkedProperty)e.nextElement()).update(baseInstance, plistnr);
			}
		}
	}

	/**
	 * Adds a dependant property to this property. When this property is updated,
	 * all its dependant properties are also updated.
	 */
	public void addDependant(LinkedProperty dependant) {
		if (dependants == null) {
			// Created on first use; null means no dependants, which update() checks before walking
			// the list.
			dependants = new Vector(2,2);
		}
		dependants.addElement(dependant);
	}

	/** Force update of property and its dependants for model 'base' on listener 'plistnr'. */
	public void update(SimClass base, PropertyUpdateListener plistnr) {
		Object value = pa.getValue(base);

		// Recorded before notifying so getMapProperty and getMapStore report the value last sent.
		base.setPreviousValue(id, value);

		// One PropertyUpdate is kept per property and its value replaced on each call, so the
		// listener receives the same object every time.
		if (updateObject == null) {
			updateObject = new PropertyUpdate(simType, value);
		} else {
			updateObject.setValue(value);
		}
		// The listener gets this property's update before any dependant's.
		plistnr.handlePropertyUpdate(base.getClassIdentifier(), base.getInstance(), id, updateObject);

		// Optimisation: only call if there are any dependants
		if (dependants != null) {
			updateDependants(base,plistnr);
		}
	}
}
