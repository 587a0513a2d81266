package org.seldalio.model;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.seldalio.model.event.PropertyUpdateListener;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.ClassTemplate;
import org.seldalio.model.map.MapProperty;
import org.seldalio.model.map.MapStore;
import org.seldalio.system.ErrorHandler;

/**
 * Base class for all simulation components which interact with, and form part
 * of, the model. Extending classes register their properties with the
 * PropertyRegister through the registerProperty(...) methods so that they can
 * be stored, restored and edited.
 * <p>
 * Model classes normally call the super() constructor with a reference to the
 * MainSimClass instance as the only parameter. Saved state is captured with
 * getSaveStateForAllObjs() and restored with setSaveState(SaveState).
 * 
 * @see org.seldalio.model.PropertyRegister
 * @see org.seldalio.model.MainSimClass
 * @see org.seldalio.model.map.ClassInstance
 * @see org.seldalio.model.SaveState
 * @see org.seldalio.model.SimConst
 * 
 */
public class SimClass implements SimConst {

	protected PropertyRegister reg = null;
	protected Method method = null;
	private int instanceNo;
	public String uniqueIdStr;
	private boolean alreadyRegistered = false;
	private ClassRegister rc = null;
	/**
	 * Null until initialisePropertyStorage runs. The update and change methods use it as a ready
	 * flag.
	 */
	private Object[] previousValues;
	private Object[] savedValues = null;
	private boolean saveOutputs = false;
	protected MainSimClass mainClass = null;
	protected boolean alreadySaved = false;

    static Class simClassType;
    static Class mainSimClassType;

	/**
	 * Registers this instance with the main class if it is one, otherwise with
	 * the register currently loading classes. If neither is available the
	 * model name is derived from the package of the class.
	 * 
	 */
	public SimClass() {
		// A MainSimClass is its own main class and registers itself.
		if (this instanceof MainSimClass) {
			reg = PropertyRegister.getSimRegister((MainSimClass) this, this);
			mainClass = (MainSimClass) this;
		} else if ((reg = PropertyRegister.getLoadingRegister()) != null) {
			mainClass = reg.getMainSimClass();
			reg = PropertyRegister.getSimRegister(mainClass, this);
		} else {
			ErrorHandler.printMessage("Warning: Simulation class created "
					+ "without main reference " + getClass().getName());
			String name = getClass().getName();
			String modelName = null;
			// The model name is the package segment just above the class. For
			// "MultiVerse.traffic.Car" the last segment is cut to give "MultiVerse.traffic", and
			// the part after the last dot gives "traffic". For any other name modelName stays
			// null.
			if (name.startsWith("MultiVerse")) {
				modelName = name.substring(0, name.lastIndexOf('.'));
				modelName = modelName
						.substring(modelName.lastIndexOf('.') + 1);
			} else {
				ErrorHandler
						.printMessage("Please ensure that the model resides "
								+ "under the MultiVerse directory");
			}
			reg = PropertyRegister.getSimRegister(modelName, this);
		}
		// alreadyRegistered is always false at this point, so the unique field is always
		// registered.
		registerUniqueField("uniqueIdStr");

	}

	/**
	 * Used when the MainSimClass for the model is not available.
	 * 
	 * @param modelName
	 * name of the model
	 */
	public SimClass(String modelName) {
		ErrorHandler.printMessage("Warning: Simulation class created "
				+ "without main reference " + getClass().getName());
		reg = PropertyRegister.getSimRegister(modelName, this);
		registerUniqueField("uniqueIdStr");
	}

	/**
	 * SimClass constructor called with a reference to the root
	 * MainSimClass, which will be the existing model object.
	 * 
	 * @param modelInstance
	 *            the simulation instance.
	 */
	public SimClass(MainSimClass modelInstance) {
		reg = PropertyRegister.getSimRegister(modelInstance, this);
		mainClass = modelInstance;
		registerUniqueField("uniqueIdStr");
	}

	/**
	 * Sets a reference to the ClassRegister used for this class.
	 * 
	 * @param rc
	 *            ClassRegister used by this class.
	 */
	protected void setRegisteredClass(ClassRegister rc) {
		this.rc = rc;
	}

	/**
	 * Returns the ClassRegister referenced by this class.
	 * 
	 * @return rc ClassRegister used by this class.
	 */
	protected ClassRegister getRegisteredClass() {
		return rc;
	}

	/**
	 * Returns the integer ID of the class registered in the PropertyRegister.
	 * 
	 * @return numeric value associated with the class, or -1 if no class
	 *         register is set.
	 */
	protected int getClassIdentifier() {
		// -1 means no class register has been set yet.
		return (rc != null ? rc.getClassIdentifier() : -1);
	}

	/*
	 * Creates the previous and saved value stores and fills the previous
	 * values with the current value of every registered property.
	 */
	protected void initialisePropertyStorage() {
		Property[] allProperties = rc.getProperties();

		// rc must be set before this call. savedValues starts with every slot null.
		previousValues = new Object[allProperties.length];
		savedValues = new Object[allProperties.length];
		for (int i = 0; i < allProperties.length; i++) {
			// Slots are filled by each property's in-class id, not by its position in the array,
			// so the ids must be distinct and lie in 0 to length-1. A repeated id leaves another
			// slot null, and an id at or past the length throws.
			previousValues[allProperties[i].getInClassId()] = allProperties[i]
					.getValue(this);
		}
	}

	/*
	 * Grows the previous and saved value stores by one slot for a newly
	 * registered property, storing its current value as the previous value.
	 */
	protected void extendPropertyStorage(Property newProperty) {
		int oldLength = previousValues.length;
		Object[] newPrevious = new Object[oldLength + 1];
		Object[] newSaved = new Object[oldLength + 1];
		for (int i = 0; i < oldLength; i++) {
			newPrevious[i] = previousValues[i];
			newSaved[i] = savedValues[i];
		}
		// The new property takes the last slot, which assumes its in-class id equals the old
		// length. Its saved slot stays null. initialisePropertyStorage must have run first, since
		// previousValues is read here.
		newPrevious[oldLength] = newProperty.getValue(this);

		previousValues = newPrevious;
		savedValues = newSaved;
	}

	/**
	 * Returns an array of MapProperty objects, one for each registered
	 * property of this instance.
	 * 
	 * @return MapProperty[] mps array of the map properties for this instance.
	 */
	protected MapProperty[] getMapProperties() {
		Property[] allProperties = rc.getProperties();
		MapProperty[] mps = new MapProperty[allProperties.length];
		for (int i = 0; i < mps.length; i++) {
			mps[i] = allProperties[i].getMapProperty(this);
		}
		return mps;
	}

	/**
	 * Indicates whether the properties for this class have been registered
	 * previously. While set, the registration methods do nothing.
	 * 
	 * @param b
	 *            true if the properties have been registered, otherwise false.
	 */
	protected void setAlreadyRegistered(boolean b) {
		alreadyRegistered = b;
	}

	/**
	 * Indicates whether the class properties have been registered before.
	 * 
	 * @return true if the properties have already been registered.
	 */
	protected boolean isAlreadyRegistered() {
		return alreadyRegistered;
	}

	/**
	 * Returns the instance number of this object.
	 * 
	 * @return the instance number within this class.
	 */
	public int getInstance() {
		return instanceNo;
	}

	/**
	 * Sets the instance number of this object.
	 * 
	 * @param inst
	 *            the integer reference to the unique instance of this class
	 *            within the simulation run.
	 */
	public void setInstance(int inst) {
		instanceNo = inst;
	}

	/**
	 * Reports an error message through the PropertyRegister.
	 * 
	 * @see org.seldalio.model.PropertyRegister#setMVError
	 * 
	 * @param errorString
	 *            the error message.
	 */
	public void setMVError(String errorString) {
		reg.setMVError(errorString);
	}

	/**
	 * Sends text to the model output through the PropertyRegister. Use
	 * mvPrintln for text that ends a line.
	 * 
	 * @see org.seldalio.model.PropertyRegister#mvPrint
	 * 
	 * @param str
	 *            a String to be output.
	 */

	public void mvPrint(String str) {
		reg.mvPrint(str);
	}

	/**
	 * Sends a line of text to the model output through the PropertyRegister.
	 * 
	 * @param str
	 *            a String to be output.
	 */
	public void mvPrintln(String str) {

		reg.mvPrintln(str);
	}

	/**
	 * Flushes the print output held by the PropertyRegister.
	 */
	public void mvFlushPrint() {
		reg.mvFlushPrint();
	}

	/**
	 * Flushes the data held for trigger conditions.
	 */
	public void flushTriggerConditions() {
		reg.flushTriggerConditions();
	}

	/**
	 * Removes any print output currently held for later output.
	 */
	public void mvClearPrint() {
		reg.mvClearPrint();
	}

	/**
	 * Registers a simulation property for later access during runs and edits.
	 * Does nothing if the properties are already registered.
	 * 
	 * @param propertyName
	 *            the name of the property in the edit system.
	 * @param fieldName
	 *            the name of the field where it is stored.
	 * @param type
	 *            type of property to be stored.
	 */

	public void registerProperty(String propertyName, String fieldName, int type) {

		registerProperty(propertyName, fieldName, type, null);
	}

	/**
	 * Registers a simulation property for later access during runs and edits.
	 * Does nothing if the properties are already registered.
	 * 
	 * @param propertyName
	 *            the name of the property in the edit system.
	 * @param fieldName
	 *            the name of the field where it is stored.
	 * @param type
	 *            type of property to be stored.
	 * @param methodName
	 *            method associated with the property, may be null.
	 */
	public void registerProperty(String propertyName, String fieldName, int type,
			String methodName) {

		if (!alreadyRegistered)
			reg.registerProperty(this, propertyName, fieldName, type, methodName);
	}

	/**
	 * Registers the field which uniquely identifies this object among other
	 * objects in the model instance.
	 * 
	 * @param fieldName
	 *            the field which is the unique ID.
	 */
	public void registerUniqueField(String fieldName) {
		if (!alreadyRegistered) {
			reg.registerUniqueField(this, fieldName);
		}
	}

	/**
	 * Registers a property whose value is found through another, index
	 * property.
	 * 
	 * @param propertyName
	 *            the name of the property in the edit system.
	 * @param fieldName
	 *            the field expression where the value is stored.
	 * @param indexProperty
	 *            the name of the property used as the index.
	 */
	public void registerLinkedProperty(String propertyName, String fieldName,
			String indexProperty) {

		if (!alreadyRegistered) {
			reg.registerLinkedProperty(this, propertyName, fieldName, indexProperty);
		}
	}

	/**
	 * Registers a menu: a "Selected" property, a "Menu" property and a linked
	 * property giving the selected menu entry.
	 * 
	 * @param menuName
	 *            the name of the menu property in the edit system.
	 * @param baseName
	 *            the base name of the Selected and Menu fields.
	 * @param methodName
	 *            method associated with the selection.
	 */
	public void registerMenuProperty(String menuName, String baseName,
			String methodName) {

		if (!alreadyRegistered) {
			String selected = baseName + "Selected";
			String menu = baseName + "Menu";
			// For menuName "Colour" and baseName "colour" this registers "ColourSelected" on field
			// colourSelected with the selection method, "ColourMenu" on colourMenu, and "Colour"
			// on the expression colourMenu[colourSelected], indexed by the ColourSelected
			// property.
			registerProperty(menuName + "Selected", selected, 4, methodName);
			registerProperty(menuName + "Menu", menu, 4);
			registerLinkedProperty(menuName, menu + "[" + selected + "]",
					menuName + "Selected");

		}
	}

	/**
	 * Called when all model variables have been registered so the register
	 * can check the structure for updates.
	 * 
	 */
	public void registrationComplete() {
		if (!alreadyRegistered) {
			reg.checkStructureUpdate(this);
		}
	}

	/**
	 * Sets the named property to the given value.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, char val) {
		reg.setProperty(this, propertyName, val);
	}

	/**
	 * Sets the named property to the given value.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, byte val) {
		reg.setProperty(this, propertyName, val);
	}

	/**
	 * Sets the named property to the given value.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, short val) {
		reg.setProperty(this, propertyName, val);
	}

	/**
	 * Sets the named property to the given value.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, int val) {
		reg.setProperty(this, propertyName, val);
	}

	/**
	 * Sets the named property to the given value.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, long val) {
		reg.setProperty(this, propertyName, val);
	}

	/**
	 * Sets the named property to the given value.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, float val) {
		reg.setProperty(this, propertyName, val);
	}

	/**
	 * Sets the named property to the given value.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, double val) {
		reg.setProperty(this, propertyName, val);
	}

	/**
	 * Sets the named property to the given value, passed on in its string
	 * form.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, boolean val) {
		// The boolean is passed on as the text "true" or "false".
		reg.setProperty(this, propertyName, new Boolean(val).toString());
	}

	/**
	 * Sets the named property to the given value.
	 * 
	 * @param propertyName
	 *            property to set.
	 * @param val
	 *            the value to be set for the property.
	 */
	public void setProperty(String propertyName, Object val) {
		reg.setProperty(this, propertyName, val);
	}

	/**
	 * Restores the named property through the PropertyRegister.
	 * @param name String identifier for the property being restored.
	 */
	public void restoreProperty(String name) {
		reg.restoreProperty(this, name);
	}

	/**
	 * Sends an update for the named property once property storage has been
	 * initialised.
	 * 
	 */
	public void sendUpdate(String propertyName) {
		// previousValues stays null until initialisePropertyStorage runs, so updates sent before
		// then are dropped.
		if (previousValues != null) {
			reg.sendUpdate(this, propertyName);
		}
	}

	/**
	 * Sends all updates once property storage has been initialised.
	 * 
	 */
	public void sendAllUpdates() {
		if (previousValues != null)	reg.sendAllUpdates();
	}

	/**
	 * Sends an output update once property storage has been initialised.
	 * 
	 */
	public void outputUpdate() {

		if (previousValues != null) {
			reg.outputUpdate();
		}
	}
	/*
	 * Checks every output property for a change and reports it to the
	 * listener.
	 */

	public void checkChanges(PropertyUpdateListener l) {
		if (previousValues != null) {
			// Only output properties are compared against their previous values.
			Vector pvec = rc.getOutputProperties();

			int length = pvec.size();
			for (int i = 0; i < length; i++) {
				((Property) pvec.elementAt(i)).checkChange(this, l);
			}
		}
	}

	protected void sendAllPropertyValues(PropertyUpdateListener l) {

		Property[] allProps = rc.getProperties();
		for (int i = 0; i < allProps.length; i++) {
			allProps[i].update(this, l);
		}
	}

	protected Object getPreviousValue(int index) {
		if (previousValues == null) {
			ErrorHandler.printMessage(
					"SimClass.getPreviousValue: previousValues was null!", this);
			return null;
		} else if (index >= previousValues.length) {
			ErrorHandler.printMessage(
					"SimClass.getPreviousValue: out of bounds index " + index
							+ ",length " + previousValues.length, this);
			return null;
		}

		// A null slot means no value has been captured yet, so the current value is taken now. It
		// is written to the slot of the property's in-class id but slot index is returned, so the
		// two agree only when the property at position index has in-class id index.
		if (previousValues[index] == null) {
			Property[] allProperties = rc.getProperties();

			// No previous value yet, so take the current one.
			previousValues[allProperties[index].getInClassId()] = allProperties[index]
					.getValue(this);
		}
		return previousValues[index];
	}

	protected void setPreviousValue(int index, Object value) {
		previousValues[index] = value;
	}

	protected Object getSavedValue(int index) {
		return savedValues[index];
	}

	protected void setSavedValue(int index, Object value) {
		savedValues[index] = value;
	}

	/**
	 * Returns the ClassTemplate of the registered class for this class type.
	 * 
	 * @return the template of all properties for this class type.
	 */
	protected ClassTemplate getTemplate() {
		return rc.getClassTemplate();
	}

	/**
	 * Sets the property values of this instance from an array of MapStore
	 * values.
	 * 
	 * @param ms
	 *            array of MapStore values holding the value of each property
	 *            for this instance of the simulation class.
	 */
	protected void setPropertyValues(MapStore[] ms) {
		Object[] objs = new Object[ms.length];
		for (int i = 0; i < objs.length; i++) {
			objs[i] = ms[i].getValue();
		}
		setPropertyValues(objs);
	}

	/**
	 * Sets the property values of this instance, converting reference pairs
	 * back to objects, and then invokes the update method if one is set.
	 * 
	 * @param values
	 *            array of Objects specifying the value of each property for this
	 *            instance of the simulation class.
	 */
	protected void setPropertyValues(Object[] values) {

		int[] types = rc.getClassTemplate().getTypes();
		for (int i = 0; i < values.length; i++) {

			// Types are read by position, so values must be in template order and no longer than
			// the template. Type 10 turns a reference pair back into its object and type 11 a
			// vector of pairs into objects. The converted objects are written back into the
			// caller's array.
			if (types[i] == 10)
				values[i] = reg.getRefClass((RefPair) values[i]);
			else if (types[i] == 11) {
				values[i] = reg.convertRefPairs((Vector) values[i]);
			}

			rc.setPropertyValue(this, i, values[i]);

		}
		// The update method runs once, after every value is set, so it sees the complete new
		// state. Its failures are reported and not rethrown, and the values stay set.
		if (method != null) {
			try {
				method.invoke(this);
			} catch (IllegalAccessException iae) {
				ErrorHandler.reportError("Illegal access to class update method"
						+ method, this);
				ErrorHandler.reportException(iae, this);

			} catch (InvocationTargetException ite) {
				ErrorHandler.reportError("Invocation target exception on class update"
						+ method, this);
				// The exception thrown inside the update method is reported, not its reflection
				// wrapper.
				ErrorHandler.reportException(ite.getTargetException(), this);
			}
		}
	}

	/**
	 * Returns the ClassInstance which this SimClass represents. Referenced
	 * objects are stored as reference pairs, nested SimClass objects as their
	 * own ClassInstance.
	 * 
	 * @return a container for the specified properties.
	 */
	public ClassInstance getCPI() {
		ClassTemplate template = rc.getClassTemplate();
		int[] types = template.getTypes();
		MapStore[] ms = new MapStore[template.size()];

		for (int i = 0; i < ms.length; i++) {
			ms[i] = new MapStore(types[i]);
			// Types above 10000 are stored as their raw value. This test comes first, so such
			// codes are never taken for the special types below.
			if (types[i] > 10000) {
				ms[i].setValue(rc.getPropertyValue(this, i));

			} else if (types[i] == 12) {
				// This type gets no value.
			} else if (types[i] == 10) {
				ms[i].setValue(((RefClass) rc.getPropertyValue(this, i))
						.getRefPair());

			} else if (types[i] == 9) {
				// A nested SimClass value is stored as its own ClassInstance, built recursively.
				ms[i].setValue(((SimClass) rc.getPropertyValue(this, i))
						.getCPI());

			} else if (types[i] == 11) {
				// Vectors of RefClass are stored as Vectors of reference pairs.
				Vector table = (Vector) rc.getPropertyValue(this, i);
				Vector v = new Vector(table.size());
				if (table.size() > 0) {
					// Only the first element is checked, but every element is then cast to
					// RefClass, so a vector that mixes types throws. An empty vector leaves its
					// MapStore without a value, while a vector of other types stores an empty one.
					if (table.elementAt(0) instanceof RefClass) {
						for (int j = 0; j < table.size(); j++) {
							v
									.addElement(((RefClass) table.elementAt(j))
											.getRefPair());
						}
					} else {
						ErrorHandler.printMessage("Can only register Vectors"
								+ " of RefClass in class property: property="
								+ i);
					}
					ms[i].setValue(v);
				}
			} else {
				ms[i].setValue(rc.getPropertyValue(this, i));
			}
		}
		return new ClassInstance(getClassIdentifier(), getInstance(), ms, rc
				.getClassTemplate());

	}

	/**
	 * Creates a new instance of the named class while the given register is
	 * the loading register, and sets its property values if any are given.
	 * 
	 * @param reg
	 *            the register to load the instance with.
	 * @param className
	 *            fully qualified name of the class.
	 * @param values
	 *            the values to be set in the Object returned, may be null.
	 * @return the new instance, or null if it could not be created.
	 */
	public static Object newInstance(PropertyRegister reg, String className,
			Object[] values) {

		// The loading register must be set before any construction, because the no-argument
		// SimClass() constructor reads it to find the main class and its register. It is cleared
		// again before returning.
		PropertyRegister.setLoadingRegister(reg);
		Class propertyClass = null;
		SimClass inst = null;
		// The main class gets the first try. Only if it yields null is the class loaded by name
		// and built through its no-argument constructor.
		inst = reg.getMainSimClass().createSimClass(className);
		
		if (inst == null) {
			try {
				propertyClass = Class.forName(className);
			} catch (ClassNotFoundException cnfe) {
				ErrorHandler.printMessage("simReg: unable to duplicate "
						+ className + " find error");
			}
			if (propertyClass != null) {
				try {
					inst = (SimClass) propertyClass.newInstance();
				} catch (InstantiationException ie) {

					ErrorHandler.printMessage("simReg: Unable to instantiate duplicate"
							+ " instance of " + className);
				} catch (IllegalAccessException iae) {
					ErrorHandler.printMessage("simReg: " + className
							+ " duplicate inaccessible ");
				}
			}
		}
		
		if (values != null && inst != null)
			inst.setPropertyValues(values);

		PropertyRegister.setLoadingRegister(null);
		return inst;

	}
	
	/**
	 * Override in any class where custom save data is required. The returned
	 * object is stored with the save state of this object.
	 * 
	 * @see #setCustomSaveData(Object)
	 * 
	 * @return the custom save data, null by default.
	 */
	public Object getCustomSaveData() {
		return null;
	}
	
	/**
	 * Override in any class where custom save data is required. Called from
	 * setSaveState() with the custom data stored in the save state.
	 * 
	 * @see #getCustomSaveData()
	 * 
	 * 
	 * @param v Object containing the custom save data.
	 */
	public void setCustomSaveData(Object v) {
	}

	/**
	 * Indicates whether output properties are saved in addition to the input
	 * properties.
	 * 
	 * 
	 * @return true if this object also saves its output values.
	 */
	public boolean isSaveOutputs() {
		return saveOutputs;
	}

	/**
	 * Sets whether output properties are saved in addition to the input
	 * properties.
	 * 
	 * @param v true if the output values of this object should also be saved.
	 */
	public void setSaveOutputs(boolean v) {
		saveOutputs = v;
	}

	/**
	 * Returns a SaveState holding the class name, the names and values of the
	 * input properties, optionally the output properties, and the custom save
	 * data. Nested SimClass values are saved recursively.
	 * 
	 * 
	 * @return the save state of this object.
	 */
	protected SaveState getSaveStateForAllObjs() {
		// Save the name of the class and the values in a SaveState object.
		SaveState saver = new SaveState(getClass().getName());
		
		// First get the names and values for all the input properties.
		Object[] nameValues = getNameValues(rc.getInputProperties());  
		
		saver.setInputNames((String[]) nameValues[0]);
		saver.setInputValues((Object[]) nameValues[1]);
		
		// Only output properties whose IO type is 1 are saved, so other outputs are not restored.
		if (saveOutputs) {
			Vector outputs = rc.getOutputProperties();
			
			Vector v = new Vector(outputs.size());
			for (int i = 0; i < outputs.size(); i++) {
				if (((Property) outputs.elementAt(i)).getIOType() == 1) {
					v.addElement(outputs.elementAt(i));
				}
			}

			nameValues = getNameValues(v);
			saver.setOutputNames((String[]) nameValues[0]);
			saver.setOutputValues((Object[]) nameValues[1]);					

		}

		saver.setCustomData((getCustomSaveData()));

		alreadySaved = true;
		return saver;
	}

	/**
	 * @return Object[] where [0] is the array of names, [1] the values.
	 */
	// Get the name value pairs for the argument vector of Properties. Enclose
	// in an object for convenient return as a pair of arrays.
	private Object[] getNameValues(Vector properties) {
	
		
		String[] names = new String[properties.size()];
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			Property p = (Property) properties.elementAt(i);
			names[i] = p.getName();
			values[i] = p.getValue(this);
			// A nested SimClass value is saved as its own SaveState, recursively.
			if (values[i] instanceof SimClass) {

				values[i] = ((SimClass) values[i]).getSaveStateForAllObjs();

			} else if (values[i] instanceof Vector) {
				// Any Vector value is treated as a vector of SimClass. Each element is cast, so a
				// vector holding anything else throws ClassCastException.
				values[i] = getVectorSaveState((Vector) values[i]);
			}

		}
		return new Object[] { names, values };
	}

	private Vector getVectorSaveState(Vector classInstances) {
		Vector retval = new Vector(classInstances.size());
		for (int i = 0; i < classInstances.size(); i++) {
			retval.addElement(((SimClass) classInstances.elementAt(i))
					.getSaveStateForAllObjs());
		}
		return retval;
	}

	/**
	 * Restores this object from a SaveState. The class name in the state
	 * must match this class. Input and output values are set, then the custom
	 * data, then initialiseAfterSave() is called and finally properties that
	 * could not be set are retried.
	 * 
	 * @param sst
	 *            the saved state of this object.
	 */
	public void setSaveState(SaveState sst) {

		Vector dynamicPropertyCandidates = new Vector(5);

		// The name must match exactly. A state saved from a subclass or a superclass is rejected
		// and nothing is changed.
		if (!sst.getClassName().equals(getClass().getName())) {
			ErrorHandler.printMessage("SimClass: set state name clash "
					+ sst.getClassName() + " " + getClass().getName());
			return;
		}

		if (sst.getInputNames() != null) {
			String[] names = sst.getInputNames();
			Object[] values = sst.getInputValues();

			setNameValues(names, values, dynamicPropertyCandidates);

		}
		if (sst.getOutputNames() != null) {
			String[] names = sst.getOutputNames();
			Object[] values = sst.getOutputValues();

			setNameValues(names, values, dynamicPropertyCandidates);
		}

		// Custom data is set before initialiseAfterSave so an override can use it. Deferred
		// properties are retried last, so they get a second try once initialisation has run.
		setCustomSaveData(sst.getCustomData());
		initialiseAfterSave();
		retryPropertyRestore(dynamicPropertyCandidates);
	}

	private void retryPropertyRestore(Vector nameValuePairs) {
		String[] names = new String[nameValuePairs.size()];
		Object[] values = new Object[names.length];

		Vector failedProperties = new Vector();
		for (int i = 0; i < names.length; i++) {
			Object[] nvp = (Object[]) nameValuePairs.elementAt(i);
			names[i] = (String) nvp[0];
			values[i] = nvp[1];
		}
		// This is the last attempt, and anything that fails again is only reported.
		setNameValues(names, values, failedProperties);

		for (int i = 0; i < failedProperties.size(); i++) {

			ErrorHandler.printMessage("Could not restore "
					+ ((Object[]) failedProperties.elementAt(i))[0]
					+ " no longer registered?", this);
		}
	}

	/**
	 * Any NullPointerException while setting a value, including one thrown deep inside a nested
	 * restore, is taken to mean the property cannot be set yet. The name and value are appended to
	 * dynamicPairs and the loop goes on.
	 */
	private void setNameValues(String[] names, Object[] values, Vector dynamicPairs) {

		for (int i = 0; i < names.length; i++) {
			try {

				// Properties that cannot be set now are collected so they
				// can be retried at the end of initialisation.
				if (values[i] instanceof SaveState) {
					restoreClassInstance(names[i], (SaveState) values[i]);

				} else if (values[i] instanceof Vector) {

					restoreVectorProperty(names[i], (Vector) values[i]);

				} else {
					setProperty(names[i], values[i]);
				}
				
			} catch (NullPointerException e) {
				// This is generated if the property cannot be set.
				dynamicPairs.addElement(new Object[] { names[i], values[i] });
			}
		}
		
	}

	/**
	 * Restore the class instance referenced by this property. Nothing is done
	 * if the property is not registered.
	 * 
	 * @param propertyName name of the property being restored for this class instance. 
	 * @param sst the state of the object to be restored.
	 */
	public void restoreClassInstance(String propertyName, SaveState sst) {
		
		Property p = rc.getProperty(propertyName);
		if (p != null) {
			// An instance matching the saved state is taken from the register first, then the
			// object already in the field, and only then is a new instance created. Each is
			// brought to the saved state before being stored back.
			SimClass restoreClass = reg.getUniqueInstance(sst);
			if (restoreClass == null) {
				restoreClass = (SimClass) p.getValue(this);
				if (restoreClass != null) {
					restoreClass.setSaveState(sst);
				} else {					
					restoreClass = (SimClass) newInstance(reg, sst.getClassName(),
							null);
					if (restoreClass != null) {
						restoreClass.setSaveState(sst);
					}
				}
			} else {
				restoreClass.setSaveState(sst);
			}
			if (restoreClass != null)
				p.setValue(this, restoreClass);
			else {
				ErrorHandler.printMessage("simReg: could not create object for "
						+ propertyName + " in " + sst);
			}
		}
	}

	private void restoreVectorProperty(String name, Vector stateVec) {

		Property p = rc.getProperty(name);
		Vector currentVec = (Vector) p.getValue(this);
		// The existing vector is emptied and refilled in place, so other holders of it see the
		// restored elements. A missing property or a null vector throws NullPointerException here,
		// which setNameValues turns into a deferred retry. An instance that could not be created
		// is added as a null element.
		currentVec.setSize(0);
		for (int i = 0; i < stateVec.size(); i++) {

			currentVec.addElement(getRestoredClassInstance((SaveState) stateVec
					.elementAt(i)));
		}

	}

	private SimClass getRestoredClassInstance(SaveState sst) {
		
		// Same lookup order as restoreClassInstance, without the current field value. Null is
		// returned when the class cannot be created.
		SimClass restoreClass = reg.getUniqueInstance(sst);
		if (restoreClass == null) {
			restoreClass = (SimClass) newInstance(reg, sst.getClassName(), null);
			if (restoreClass != null) {
				restoreClass.setSaveState(sst);
			}
		} else {
			restoreClass.setSaveState(sst);
		}

		return restoreClass;
	}

	private Property getUniqueProperty() {
		return rc.getUniqueProperty();
	}

	protected String getUniqueValue() {
		Property p = getUniqueProperty();
		if (p != null) {
			// The unique property must hold a String, or this cast throws.
			return (String) p.getValue(this);
		}
		return null;
	}
	
	/**
	 * Returns the identifier for the model this object is associated with.
	 * 
	 * @return integer identifier of model class in PropertyRegister for this
	 *         instance.
	 */
	public int getModelIdentifier() {
		return reg.getModelIdentifier();
	}

	private Object getUniqueInstance(Object uniqueValue) {
		return rc.getUniqueInstance(uniqueValue);
	}
	
	/**
	 * Called by setSaveState() after the saved values and custom data have
	 * been set. Does nothing by default.
	 */
	public void initialiseAfterSave() {

	}

	/**
	 * Removes this instance from the PropertyRegister.
	 * 
	 */
	public void finalizeSeldalio() {
		reg.removeClassInstance(this);
	}

	public boolean isAlreadySaved() {
		return alreadySaved;

	}

	public void setAlreadySaved(boolean alreadySavedFlag) {
		this.alreadySaved = alreadySavedFlag;
	}

	/**
	 * Returns the unique identifier string of this instance.
	 * 
	 * @return unique identifier string.
	 */
	public String getUniqueIdStr() {
		return this.uniqueIdStr;
	}

	public void setUniqueIdStr() {
		// The instance number must be set first. For class Car with instance 3 the id is "Car3".
		this.uniqueIdStr = getUniqueNameBase() + getInstance();
	}

	/**
	 * Returns the base of the unique name of this instance, the simple name
	 * of its class.
	 * 
	 * @return the class name without its package.
	 */
	public String getUniqueNameBase() {
		String className = getClass().getName();
		// With no package, lastIndexOf gives -1 and the whole name is kept.
		return className.substring(className.lastIndexOf('.') + 1);
	}
	
	/**
	 * Loads the named class and creates an instance of it, preferring a
	 * constructor taking a MainSimClass.
	 * @param className -
	 *            class definition to be loaded into this component in the model
	 *         
	 * @return SimClassInst - the new SimClass, or null if it could not be
	 *         created.
	 */
	public SimClass createSimClass(String className) {
		SimClass SimClassInst = null;
		Constructor SimConstructor = null;
		Class newSimClass = getClassObject(className);
		if (simClassType == null) simClassType = classForName("org.seldalio.model.SimClass");
		
		// A class that is not a SimClass subtype gets no constructor and ends in the failure
		// message below.
		if (newSimClass != null && simClassType.isAssignableFrom(newSimClass)) {
	        if (mainSimClassType == null) mainSimClassType = classForName("org.seldalio.model.MainSimClass");

			SimConstructor = getDynamicClassConstructor(newSimClass,
					new Class[] { mainSimClassType });
		}

		if (SimConstructor == null) {
			ErrorHandler.printMessage("Failed to load SimClass " + className);
		} else {
			SimClassInst = (SimClass) createClassInstance(SimConstructor);
			// The new instance is checked for structure updates right after construction.
			reg.checkStructureUpdate(SimClassInst);			
		}
		return SimClassInst;
	}
	
	/**
	 * Returns the Class object for the desired class name.
	 * @param className -
	 *            string representing class name - must be the fully qualified
	 *            name.
	 * @return Class object for the class, or null if it was not found.
	 */
	private Class getClassObject(String className) {
		Class loadedClass = null;
		try {
			loadedClass = Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			ErrorHandler.printMessage("MainSimClass: unable to create "
					+ className + " find error");
		}
		return loadedClass;
	}
	
	/**
	 * Finds the constructor of the class with the given parameter types,
	 * falling back to the parameterless constructor.
	 * 
	 * @param newComponentClass -
	 *            the class for the SimClass we want to create
	 * @param constructorParamTypes -
	 *            the types of parameters associated with the class constructor
	 *            we wish to create.
	 * @return Constructor.
	 */
	private Constructor getDynamicClassConstructor(Class newComponentClass,
			Class[] constructorParamTypes) {
		Constructor componentConstructor = null;

		// We check for a constructor for a class
		// that take a parent component 
		componentConstructor = getClassConstructor(newComponentClass,
				constructorParamTypes);

		// If the class doesnt have one of these we still create it...
		if (componentConstructor == null) {
			// So basically ignore the parent.
			componentConstructor = getClassConstructor(newComponentClass);
			// The failed lookup with parameters has already printed its own message.
			ErrorHandler.printMessage("MainSimClass:"
					+ " Parameterless constructor used for ModelComponent");
		}

		return componentConstructor;
	}
	
	/**
	 * This creates a constructor class object for the passed class and
	 * parameter types.
	 * 
	 * @param newClass -
	 *            the class object for the desired constructor.
	 * @param paramTypes -
	 *            the type of parameters passed to the constructor.
	 * @return Constructor - constructor with the desired parameters, or null.
	 */
	private Constructor getClassConstructor(Class newClass, Class[] paramTypes) {
		Constructor createdConstr = null;
		try {
			// Only public constructors are found.
			createdConstr = newClass.getConstructor(paramTypes);
		} catch (NoSuchMethodException nsme) {
			ErrorHandler.printMessage("MainSimClass: unable to get contructor "
					+ newClass.getName() + " Find error");
		} catch (SecurityException se) {
			ErrorHandler.printMessage("MainSimClass: unable to get contructor "
					+ newClass.getName() + " Security error");
		}
		return createdConstr;
	}
	
	/**
	 * This method returns a constructor with no arguments.
	 * 
	 * @param newClass -
	 *            the class object to get the constructor from.
	 * @return Constructor with no arguments.
	 */
	private Constructor getClassConstructor(Class newClass) {
		return getClassConstructor(newClass, new Class[] {});
	}
	
	/**
	 * Uses the given constructor to create an object instance, passing this
	 * object as the argument when the constructor takes one.
	 * 
	 * @param constructor -
	 *            the constructor to be used to create a new instance.
	 * @return the new object, or null if creation failed.
	 */
	private Object createClassInstance(Constructor constructor) {
		Object instance = null;
		try {
			// A one-argument constructor is given this object, so this must be a MainSimClass for
			// the call to work. Otherwise IllegalArgumentException is printed and null is
			// returned.
			instance = constructor.newInstance(constructor.getParameterTypes().length == 0
					? new Object[] {} : new Object[] { this });
		} catch (IllegalAccessException iacce) {
			iacce.printStackTrace();
		} catch (IllegalArgumentException iarge) {
			iarge.printStackTrace();
		} catch (InstantiationException ie) {
			ie.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
		} catch (ExceptionInInitializerError eiie) {
			eiie.printStackTrace();
		}
		return instance;
	}

	/**
	 * Looks up the public no-argument method with the given name; it is
	 * invoked after property values have been set by setPropertyValues.
	 * 
	 * @param methodName string name of the update method for this class instance.
	 */
	protected void setUpdateMethod(String methodName) {
			try {
				// Only public methods with no parameters are found. On failure the previously set
				// method is kept.
				method = this.getClass().getMethod(methodName);
			} catch (NoSuchMethodException nsm) {
				ErrorHandler.reportError("Could not recover update method "
						+ methodName, this);
				ErrorHandler.reportException(nsm, this);
			}
	}

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception becomes an error, so a missing core class stops the caller.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
