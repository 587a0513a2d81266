package org.seldalio.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.PropertyUpdateEvent;
import org.seldalio.model.event.PropertyUpdateListener;
import org.seldalio.model.event.RefUpdateEvent;
import org.seldalio.model.event.TableUpdateEvent;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.ClassTemplate;
import org.seldalio.model.map.MapProperty;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.PropertyUpdate;
import org.seldalio.model.map.RefUpdate;
import org.seldalio.system.ErrorHandler;

/**
 * The register of one model. Every SimClass of the model is entered here in
 * the ClassRegister of its class, together with its registered properties and
 * the action and file methods of the main class. The register sends the
 * structure and the property updates of the model to its
 * PropertyUpdateListener (the map layer), applies the updates coming from the
 * interface to the model, and saves and restores the model state.
 * 
 * @see org.seldalio.model.SimClass
 * @see org.seldalio.model.ClassRegister
 * @see org.seldalio.model.map.MapLayer
 */
public class PropertyRegister implements SimConst {

	/** Set once the structure of the model has been sent to the listener. */
	public volatile boolean regInfoSent = false;

	/** The register used while nested SimClasses are being created. */
	private static PropertyRegister loadingRegister = null;
	/** Registers of models created without a main class, by model name. */
	private static Hashtable namedRegisters = new Hashtable();
	private static int modelCount = 0;

	private MainSimClass mainSimClass = null;
	private String modelName = null;
	private int modelIdentifier;
	private PropertyUpdateListener listener = null;

	/** ClassRegisters, the index is the class identifier. */
	private Vector classRegisters = new Vector(5, 5);
	private int nextGid = 0;

	private Vector actionMethods = new Vector(5, 5);
	private Vector actionMenuStrings = new Vector(5, 5);
	private Vector fileMethods = new Vector(2, 2);
	private Vector fileMenuStrings = new Vector(2, 2);
	private Vector customObjectStrings = new Vector(2, 2);

	/** Text printed by the model and not yet cleared. */
	private StringBuffer printBuffer = new StringBuffer();

	private PropertyRegister(MainSimClass mainSimClass, String modelName) {
		this.mainSimClass = mainSimClass;
		this.modelName = modelName;
		modelIdentifier = modelCount++;
	}

	/**
	 * Returns the register of the model of the main class and enters the
	 * SimClass in it. The main class under construction gets a new register.
	 * 
	 * @param mainClass
	 *            the main class of the model.
	 * @param sc
	 *            the SimClass being created.
	 * @return the register of the model.
	 */
	public static PropertyRegister getSimRegister(MainSimClass mainClass,
			SimClass sc) {
		PropertyRegister reg = mainClass.reg;
		if (reg == null) {
			reg = new PropertyRegister(mainClass, null);
		}
		reg.addClassInstance(sc);
		return reg;
	}

	/**
	 * Returns the register of the named model and enters the SimClass in it;
	 * used when the main class of the model is not available.
	 * 
	 * @param modelName
	 *            name of the model, may be null.
	 * @param sc
	 *            the SimClass being created.
	 * @return the register of the model.
	 */
	public static PropertyRegister getSimRegister(String modelName, SimClass sc) {
		String key = (modelName != null) ? modelName : "";
		PropertyRegister reg = (PropertyRegister) namedRegisters.get(key);
		if (reg == null) {
			reg = new PropertyRegister(null, modelName);
			namedRegisters.put(key, reg);
		}
		reg.addClassInstance(sc);
		return reg;
	}

	public static PropertyRegister getLoadingRegister() {
		return loadingRegister;
	}

	public static void setLoadingRegister(PropertyRegister reg) {
		loadingRegister = reg;
	}

	public MainSimClass getMainSimClass() {
		return mainSimClass;
	}

	public void setMainSimClass(MainSimClass mainSimClass) {
		this.mainSimClass = mainSimClass;
	}

	public int getModelIdentifier() {
		return modelIdentifier;
	}

	/**
	 * Returns true once the structure of the model has been sent.
	 */
	public boolean isMapInfoSent() {
		return regInfoSent;
	}

	/*
	 * Finds or creates the ClassRegister of the class of the instance and
	 * enters the instance; instances of a known class do not register their
	 * properties again.
	 */
	private void addClassInstance(SimClass sc) {
		ClassRegister rc = getClassRegister(sc.getClass().getName());
		if (rc == null) {
			rc = new ClassRegister(sc);
			rc.setClassIdentifier(classRegisters.size());
			classRegisters.addElement(rc);
		} else {
			sc.setAlreadyRegistered(true);
		}
		rc.addInstance(sc);
		sc.setRegisteredClass(rc);
		sc.setUniqueIdStr();
	}

	private ClassRegister getClassRegister(String className) {
		for (int i = 0; i < classRegisters.size(); i++) {
			ClassRegister rc = (ClassRegister) classRegisters.elementAt(i);
			if (rc.getClassName().equals(className)) {
				return rc;
			}
		}
		return null;
	}

	private SimClass getClassInstance(int classId, int instId) {
		return ((ClassRegister) classRegisters.elementAt(classId))
				.getInstance(instId);
	}

	/*
	 * Creates a property of the class of sc: a VectorProperty for Vector
	 * fields, otherwise a DotProperty. A method name of the form
	 * "name(parameter)" gives a method taking the String parameter.
	 */
	private Property createProperty(SimClass sc, String propertyName,
			String fieldName, int ioType, String methodName) {
		ClassRegister rc = sc.getRegisteredClass();
		PropertyAccessor pa = new PropertyAccessor(fieldName);
		int simType = pa.getSimType(sc);
		Property p = null;

		if (simType == 11 || simType == 12) {
			p = new VectorProperty(sc, propertyName, fieldName, pa, rc
					.getPropertyId(), nextGid++);
		} else {
			Method m = null;
			String methodParam = null;
			if (methodName != null) {
				int bracket = methodName.indexOf('(');
				try {
					if (bracket > 0) {
						methodParam = methodName.substring(bracket + 1,
								methodName.lastIndexOf(')'));
						methodName = methodName.substring(0, bracket);
						m = sc.getClass().getMethod(methodName,
								new Class[] { String.class });
					} else {
						m = sc.getClass().getMethod(methodName);
					}
				} catch (NoSuchMethodException nsme) {
					ErrorHandler.reportError("simReg: no method " + methodName
							+ " for property " + propertyName, this);
				}
			}
			p = new DotProperty(sc, propertyName, fieldName, pa, rc
					.getPropertyId(), nextGid++, m, methodParam);
		}
		p.setIOType(ioType);
		rc.addProperty(p);
		return p;
	}

	/**
	 * Registers a property of the class of sc.
	 * 
	 * @param sc
	 *            the instance registering the property.
	 * @param propertyName
	 *            the name of the property in the edit system.
	 * @param fieldName
	 *            the field (expression) holding the value.
	 * @param ioType
	 *            0 input, 1 output, 2 input/output, 4 system.
	 * @param methodName
	 *            method called when the property is set, may be null.
	 */
	public void registerProperty(SimClass sc, String propertyName,
			String fieldName, int ioType, String methodName) {
		createProperty(sc, propertyName, fieldName, ioType, methodName);
	}

	/**
	 * Registers the field which identifies the instances of the class of sc.
	 */
	public void registerUniqueField(SimClass sc, String fieldName) {
		Property p = createProperty(sc, SaveState.UNIQUE_PID, fieldName, 4,
				null);
		sc.getRegisteredClass().setUniqueProperty(p);
		sc.setUniqueIdStr();
	}

	/**
	 * Registers a property whose value follows the index property.
	 */
	public void registerLinkedProperty(SimClass sc, String propertyName,
			String fieldName, String indexProperty) {
		ClassRegister rc = sc.getRegisteredClass();
		LinkedProperty lp = new LinkedProperty(sc, propertyName, fieldName,
				indexProperty, rc.getPropertyId(), nextGid++);
		lp.setIOType(1);
		rc.addProperty(lp);
		rc.getProperty(indexProperty).addDependant(lp);
	}

	/**
	 * Registers a property after the structure of the model was sent; the
	 * listener is given the new property of every instance of the class.
	 */
	public void registerDynamicProperty(SimClass sc, String propertyName,
			String fieldName, int ioType, String methodName) {
		ClassRegister rc = sc.getRegisteredClass();
		Property p = createProperty(sc, propertyName, fieldName, ioType,
				methodName);
		rc.extendTemplateAndStorage(p);

		Vector instances = rc.getAllInstances();
		MapProperty[] mps = new MapProperty[instances.size()];
		for (int i = 0; i < mps.length; i++) {
			mps[i] = p.getMapProperty((SimClass) instances.elementAt(i));
		}
		if (listener != null) {
			listener.handlePropertyUpdate(new PropertyUpdateEvent(
					PropertyUpdateEvent.DYNAMIC_PROPERTY, rc
							.getClassIdentifier(), mps));
		}
	}

	/**
	 * Called when the registration of an instance is complete. Initialises its
	 * property storage and, once the structure was sent, sends the new
	 * instance.
	 */
	public void checkStructureUpdate(SimClass sc) {
		sc.initialisePropertyStorage();
		if (regInfoSent && listener != null) {
			ClassRegister rc = sc.getRegisteredClass();
			if (!rc.templateExists()) {
				rc.getClassTemplate();
				listener.handlePropertyUpdate(new PropertyUpdateEvent(
						PropertyUpdateEvent.STRUCTURE_TEMPLATES,
						getClassTemplates()));
			}
			listener.handlePropertyUpdate(new PropertyUpdateEvent(
					PropertyUpdateEvent.STRUCTURE_CHANGE, rc
							.getClassIdentifier(), sc.getMapProperties()));
		}
	}

	/*
	 * Action and file methods of the main class
	 */

	public void registerActionMethod(String methodName, String menuString) {
		actionMethods.addElement(methodName);
		actionMenuStrings.addElement(menuString);
	}

	public void registerActionMethod(String methodName, String submenuName,
			String menuString) {
		registerActionMethod(methodName, submenuName + ":" + menuString);
	}

	public void registerFileMethod(String methodName, String menuString) {
		fileMethods.addElement(methodName);
		fileMenuStrings.addElement(menuString);
	}

	public void registerCustomObject(String customObject) {
		customObjectStrings.addElement(customObject);
	}

	public void invokeActionMethod(int actionNumber) {
		invokeMainMethod((String) actionMethods.elementAt(actionNumber), null);
	}

	public void invokeFileSpecial(int fileNumber, String fileName) {
		invokeMainMethod((String) fileMethods.elementAt(fileNumber), fileName);
	}

	/*
	 * Invokes the named method of the main class, with the file name as
	 * parameter if there is one, then sends the changed outputs.
	 */
	private void invokeMainMethod(String methodName, String fileName) {
		try {
			if (fileName == null) {
				mainSimClass.getClass().getMethod(methodName).invoke(
						mainSimClass);
			} else {
				mainSimClass.getClass().getMethod(methodName,
						new Class[] { String.class }).invoke(mainSimClass,
						fileName);
			}
		} catch (NoSuchMethodException nsme) {
			ErrorHandler.reportError("simReg: no method " + methodName, this);
		} catch (IllegalAccessException iae) {
			ErrorHandler.reportExceptionExtra(iae, "Access error for method "
					+ methodName, this);
		} catch (InvocationTargetException ite) {
			ErrorHandler.reportExceptionExtra(ite.getTargetException(),
					"Error in method " + methodName, this);
		}
		outputUpdate();
	}

	/*
	 * Structure
	 */

	/**
	 * Sets the listener of the register; it is given the register.
	 */
	public void setPropertyListener(PropertyUpdateListener l) {
		listener = l;
		if (l != null) {
			l.setReg(this);
		}
	}

	private ClassTemplate[] getClassTemplates() {
		ClassTemplate[] templates = new ClassTemplate[classRegisters.size()];
		for (int i = 0; i < templates.length; i++) {
			templates[i] = ((ClassRegister) classRegisters.elementAt(i))
					.getClassTemplate();
		}
		return templates;
	}

	/*
	 * Initialises the property storage of every instance with its current
	 * values.
	 */
	private void initialisePropertyStorage() {
		for (int i = 0; i < classRegisters.size(); i++) {
			Vector instances = ((ClassRegister) classRegisters.elementAt(i))
					.getAllInstances();
			for (int j = 0; j < instances.size(); j++) {
				((SimClass) instances.elementAt(j)).initialisePropertyStorage();
			}
		}
	}

	/**
	 * Returns the structure of the model: [0] a Vector per class of the
	 * MapProperty[] of each instance, [1] the ClassTemplate[], [2] the file
	 * menu strings, [3] the action menu strings, [4] the model name, [5] the
	 * custom object strings. The property storage of every instance is
	 * initialised with its current values.
	 */
	public RegUpdate getEncodeVector() {
		initialisePropertyStorage();
		Vector hierarchy = new Vector(classRegisters.size());
		for (int i = 0; i < classRegisters.size(); i++) {
			hierarchy.addElement(((ClassRegister) classRegisters.elementAt(i))
					.getInstanceMapProperties());
		}

		RegUpdate encVec = new RegUpdate();
		encVec.addElement(hierarchy);
		encVec.addElement(getClassTemplates());
		encVec.addElement(fileMenuStrings);
		encVec.addElement(actionMenuStrings);
		encVec.addElement(mainSimClass != null ? mainSimClass.getClass()
				.getName() : modelName);
		encVec.addElement(customObjectStrings);
		return encVec;
	}

	/**
	 * Sends the structure of the model to the listener.
	 */
	public void encodeRegInfo() {
		RegUpdate encVec = getEncodeVector();
		if (listener != null) {
			listener.handlePropertyUpdate(new PropertyUpdateEvent(
					PropertyUpdateEvent.STRUCTURE_INITIALISATION, encVec,
					modelIdentifier));
		}
		regInfoSent = true;
	}

	/*
	 * Updates to the listener
	 */

	/*
	 * Sends the value of one property; a table goes as the Vector of the
	 * ClassInstances of its elements.
	 */
	private void sendProperty(SimClass sc, Property p) {
		if (p instanceof VectorProperty) {
			sc.setPreviousValue(p.getInClassId(), p.getValue(sc));
			PropertyUpdate pu = new PropertyUpdate(p.getSimType(), null);
			Vector cpis = ((VectorProperty) p).getCPIVector(sc);
			pu.setValue(cpis);
			listener.handlePropertyUpdate(sc.getClassIdentifier(), sc
					.getInstance(), p.getInClassId(), pu);
		} else {
			p.update(sc, listener);
		}
	}

	/**
	 * Sends the output properties that changed in any instance.
	 */
	public void outputUpdate() {
		if (listener != null) {
			for (int i = 0; i < classRegisters.size(); i++) {
				Vector instances = ((ClassRegister) classRegisters.elementAt(i))
						.getAllInstances();
				for (int j = 0; j < instances.size(); j++) {
					((SimClass) instances.elementAt(j)).checkChanges(listener);
				}
			}
			// the trigger conditions that these changes set off now act
			flushTriggerConditions();
		}
	}

	/**
	 * Sends the named property of the instance.
	 */
	public void sendUpdate(SimClass sc, String propertyName) {
		if (listener != null) {
			Property p = sc.getRegisteredClass().getProperty(propertyName);
			if (p != null) {
				sendProperty(sc, p);
			} else {
				ErrorHandler.reportMessage("simReg: no property "
						+ propertyName + " to update in "
						+ sc.getUniqueIdStr(), this);
			}
		}
	}

	/**
	 * Sends every property of every instance.
	 */
	public void sendAllUpdates() {
		if (listener != null) {
			for (int i = 0; i < classRegisters.size(); i++) {
				ClassRegister rc = (ClassRegister) classRegisters.elementAt(i);
				Property[] properties = rc.getProperties();
				Vector instances = rc.getAllInstances();
				for (int j = 0; j < instances.size(); j++) {
					for (int k = 0; k < properties.length; k++) {
						sendProperty((SimClass) instances.elementAt(j),
								properties[k]);
					}
				}
			}
		}
	}

	/*
	 * Updates from the interface
	 */

	/**
	 * Sets the property of the event in its instance (invoking the method of
	 * the property), then sends the changed outputs.
	 */
	public void handleInterfaceUpdate(InterfaceUpdateEvent e) {
		if (e instanceof TableUpdateEvent) {
			handleTableUpdate((TableUpdateEvent) e);
			return;
		}
		ClassRegister rc = (ClassRegister) classRegisters.elementAt(e
				.getClassId());
		SimClass sc = rc.getInstance(e.getInstId());
		Property p = rc.getProperty(e.getPropertyId());
		Object value = e.getValue();
		if (value instanceof MapStore) {
			p.setValue(sc, (MapStore) value);
		} else {
			p.setValue(sc, new PropertyUpdate(p.getSimType(), value));
		}
		outputUpdate();
	}

	/**
	 * Changes a table of an instance: the element is created from the
	 * ClassInstance of the event.
	 */
	public void handleTableUpdate(TableUpdateEvent e) {
		ClassRegister rc = (ClassRegister) classRegisters.elementAt(e
				.getClassId());
		SimClass sc = rc.getInstance(e.getInstId());
		VectorProperty vp = (VectorProperty) rc.getProperty(e.getPropertyId());
		Object element = null;
		if (e.getValue() instanceof ClassInstance) {
			ClassInstance cpi = (ClassInstance) e.getValue();
			element = SimClass.newInstance(this, cpi.getName(),
					getValues(cpi));
		}

		switch (e.getCommand()) {
			case TableUpdateEvent.TABLE_REPLACE:
				vp.replace(sc, e.getIndex(), element);
				break;
			case TableUpdateEvent.TABLE_INSERT:
				vp.insert(sc, e.getIndex(), element);
				break;
			case TableUpdateEvent.TABLE_DELETE:
				vp.delete(sc, e.getIndex());
				break;
			case TableUpdateEvent.TABLE_ADD:
				vp.add(sc, element);
				break;
			case TableUpdateEvent.TABLE_CLEAR:
				vp.clear(sc);
				break;
		}
		sendUpdate(sc, vp.getName());
		outputUpdate();
	}

	/**
	 * Sets the values of the referenced instance from the ClassInstance of the
	 * event; a ClassInstance without a reference creates a new instance, which
	 * is set into (or added to) the main class property named by the update.
	 */
	public void handleRefUpdate(RefUpdateEvent e) {
		RefUpdate ru = (RefUpdate) e.getSource();
		RefPair rp = ru.getRefPair();
		if (rp != null) {
			getClassInstance(rp.getRefId(), rp.getInstId()).setPropertyValues(
					ru.getValues());
		} else {
			SimClass inst = (SimClass) SimClass.newInstance(this,
					ru.getName(), getValues(ru));
			String pname = ru.getUpdateProperty();
			if (inst != null && pname != null) {
				Property p = mainSimClass.getRegisteredClass().getProperty(pname);
				if (p instanceof VectorProperty) {
					((VectorProperty) p).add(mainSimClass, inst);
				} else {
					p.setValue(mainSimClass, inst);
				}
				sendUpdate(mainSimClass, pname);
			}
		}
		outputUpdate();
	}

	private Object[] getValues(ClassInstance cpi) {
		MapStore[] ms = cpi.getValues();
		Object[] values = new Object[ms.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = ms[i].getValue();
		}
		return values;
	}

	/**
	 * Returns the RefClass instance the pair refers to.
	 */
	public RefClass getRefClass(RefPair rp) {
		return (RefClass) getClassInstance(rp.getRefId(), rp.getInstId());
	}

	/**
	 * Converts a Vector of RefPairs into the Vector of their RefClass
	 * instances.
	 */
	public Vector convertRefPairs(Vector refPairs) {
		Vector v = new Vector(refPairs.size());
		for (int i = 0; i < refPairs.size(); i++) {
			v.addElement(getRefClass((RefPair) refPairs.elementAt(i)));
		}
		return v;
	}

	/*
	 * Setting properties by name
	 */

	/**
	 * Sets the named property of the instance (without invoking the method of
	 * the property) and sends it. An unknown name gives a NullPointerException.
	 */
	public void setProperty(SimClass sc, String propertyName, Object val) {
		Property p = sc.getRegisteredClass().getProperty(propertyName);
		p.setValue(sc, val);
		sc.sendUpdate(propertyName);
	}

	public void setProperty(SimClass sc, String propertyName, char val) {
		setProperty(sc, propertyName, new Character(val));
	}

	public void setProperty(SimClass sc, String propertyName, byte val) {
		setProperty(sc, propertyName, new Byte(val));
	}

	public void setProperty(SimClass sc, String propertyName, short val) {
		setProperty(sc, propertyName, new Short(val));
	}

	public void setProperty(SimClass sc, String propertyName, int val) {
		setProperty(sc, propertyName, new Integer(val));
	}

	public void setProperty(SimClass sc, String propertyName, long val) {
		setProperty(sc, propertyName, new Long(val));
	}

	public void setProperty(SimClass sc, String propertyName, float val) {
		setProperty(sc, propertyName, new Float(val));
	}

	public void setProperty(SimClass sc, String propertyName, double val) {
		setProperty(sc, propertyName, new Double(val));
	}

	/**
	 * Sets the named property of the instance given by class and instance
	 * identifiers.
	 */
	public void setProperty(int classId, int instId, String propertyName,
			Object val) {
		setProperty(getClassInstance(classId, instId), propertyName, val);
	}

	public Object getPropertyValue(int classId, int instId, String propertyName) {
		SimClass sc = getClassInstance(classId, instId);
		return sc.getRegisteredClass().getProperty(propertyName).getValue(sc);
	}

	/**
	 * Returns the sim type of the property, array types from 10000.
	 */
	public int getPropertyType(int classId, int instId, String propertyName) {
		SimClass sc = getClassInstance(classId, instId);
		return sc.getRegisteredClass().getProperty(propertyName).getSimType();
	}

	/**
	 * Restores the value saved before the method of the property was called.
	 */
	public void restoreProperty(SimClass sc, String propertyName) {
		sc.getRegisteredClass().getProperty(propertyName).restoreValue(sc,
				listener);
	}

	/*
	 * Save and restore
	 */

	/**
	 * Returns the model state: a Vector of SaveStates, the main class first,
	 * then every instance not saved within another.
	 */
	public Object getSaveState() {
		Vector states = new Vector(10, 10);
		for (int i = 0; i < classRegisters.size(); i++) {
			((ClassRegister) classRegisters.elementAt(i)).initialiseSave();
		}
		states.addElement(mainSimClass.getSaveStateForAllObjs());
		for (int i = 0; i < classRegisters.size(); i++) {
			Vector instances = ((ClassRegister) classRegisters.elementAt(i))
					.getAllInstances();
			for (int j = 0; j < instances.size(); j++) {
				SimClass sc = (SimClass) instances.elementAt(j);
				if (!sc.isAlreadySaved()) {
					states.addElement(sc.getSaveStateForAllObjs());
				}
			}
		}
		return states;
	}

	/**
	 * Restores the model state: each SaveState goes to the instance with the
	 * same class and unique value, or to a new instance. Before the structure
	 * is sent the property storage is initialised first.
	 */
	public void setSaveState(Vector states) {
		if (!regInfoSent) {
			initialisePropertyStorage();
		}
		for (int i = 0; i < states.size(); i++) {
			SaveState sst = (SaveState) states.elementAt(i);
			SimClass sc = getUniqueInstance(sst);
			if (sc == null) {
				sc = (SimClass) SimClass.newInstance(this, sst.getClassName(),
						null);
			}
			if (sc != null) {
				sc.setSaveState(sst);
			} else {
				ErrorHandler.printMessage("simReg: could not restore "
						+ sst.getClassName());
			}
		}
		for (int i = 0; i < classRegisters.size(); i++) {
			((ClassRegister) classRegisters.elementAt(i))
					.checkRestoredInstanceNumbers();
		}
	}

	/**
	 * Returns the instance of the class of the saved state with the saved
	 * unique value, or null.
	 */
	public SimClass getUniqueInstance(SaveState sst) {
		ClassRegister rc = getClassRegister(sst.getClassName());
		if (rc == null) {
			return null;
		}
		return rc.getUniqueInstance(sst.getUniqueValue(rc.getUniqueProperty()
				.getName()));
	}

	/*
	 * Removal
	 */

	/**
	 * Removes the instance with the unique id from the register and tells the
	 * listener.
	 */
	public void deleteClassInstance(String className, String uniqueIdStr) {
		ClassRegister rc = getClassRegister(className);
		if (rc != null && rc.removeInstance(uniqueIdStr) != null) {
			if (listener != null) {
				listener.handlePropertyUpdate(new PropertyUpdateEvent(
						PropertyUpdateEvent.STRUCTURE_DELETE, rc
								.getClassIdentifier(), uniqueIdStr));
			}
		}
	}

	public void removeClassInstance(SimClass sc) {
		deleteClassInstance(sc.getClass().getName(), sc.getUniqueIdStr());
	}

	/**
	 * Clears the register when the model is closed.
	 */
	public void finalizeSeldalio() {
		for (int i = 0; i < classRegisters.size(); i++) {
			((ClassRegister) classRegisters.elementAt(i)).finalizeSeldalio();
		}
		classRegisters.removeAllElements();
		listener = null;
		if (loadingRegister == this) {
			loadingRegister = null;
		}
	}

	/*
	 * Model output
	 */

	/**
	 * Sets the MVError property of the main class and sends it.
	 */
	public void setMVError(String errorString) {
		mainSimClass.MVError = errorString;
		mainSimClass.sendUpdate("MVError");
	}

	/**
	 * Adds text to the print output held for the MVText property.
	 */
	public void mvPrint(String str) {
		printBuffer.append(str);
	}

	/**
	 * Adds a line to the print output and flushes it.
	 */
	public void mvPrintln(String str) {
		printBuffer.append(str).append(MainSimClass.lineSep);
		mvFlushPrint();
	}

	/**
	 * Writes the held print output to the MVText property and sends it.
	 */
	public void mvFlushPrint() {
		mainSimClass.MVText = printBuffer.toString();
		mainSimClass.sendUpdate("MVText");
	}

	/**
	 * Removes the held print output.
	 */
	public void mvClearPrint() {
		printBuffer.setLength(0);
	}

	/**
	 * Tells the listener to flush the data held for trigger conditions.
	 */
	public void flushTriggerConditions() {
		if (listener != null) {
			listener.handlePropertyUpdate(new PropertyUpdateEvent(
					PropertyUpdateEvent.TRIGGER_FLUSH));
		}
	}
}
