package org.seldalio.model;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import org.seldalio.model.map.ClassTemplate;
import org.seldalio.system.ErrorHandler;

/**
 * The Register for all SimClass objects with public properties. These are grouped by class.
 */
public class ClassRegister implements SimConst {
  private int nextPropertyId = 0;
  private int instanceNo = 0;
  private int classIdentifier = -1;
  private Vector instances = null;
  private Vector dotProperties = null;
  private Vector vecProperties = null;
  private Vector linkedProperties = null;
  private Vector SimClasses = null;
  private Vector inputs = null;
  private Vector outputs = null;
  private Vector allProperties = null;
  private ClassTemplate template = null;
  private Property uniqueProperty = null;
  private String className = null;
  /**
   * Constructs a class register for the passed object
   * @param sc SimClass - the SimClass object for which to create the class register
   */
  public ClassRegister(SimClass sc) {
    className = sc.getClass().getName();
    instances = new Vector(5,5);
    SimClasses = new Vector(5,5);
    inputs = new Vector(5,5);
    outputs = new Vector(5,5);
    allProperties = new Vector(5,5);
    Field[] flds = sc.getClass().getFields();
    String scname;
    for(int i = 0; i < flds.length; i++) {
      scname = SimClassName(flds[i].getType());
      if(scname != null) {
        SimClasses.addElement(scname);
      }
    } // end of scan of all fields
  }
  
  /**
   * Gets new property ID
   * @return int - the new property id. Within the register properties a numbered sequentially
   */
  public int getPropertyId() {
    return nextPropertyId++;
  }
  
  /**
   * Get the SimClass name for checking if a class is a SimClass instance
   * @param c Class - any class
   * @return String - the SimClass <code>Class.getName()</code> string
   */
  private String SimClassName(Class c) {
    Class supc = c.getSuperclass();
    if(supc == null) {
      return null;
    } //end of reached bottom level while being within SimClass
    if(supc.getName().endsWith("SimClass")) {
      return c.getName();
    } // end of found superclass
    return SimClassName(supc);
  }
  
  /**
   * Add a <I>SimClass</I> instance to the register
   * @param sc SimClass - the instance to be registered
   */
  public void addInstance(SimClass sc) {
    sc.setInstance(instanceNo++);
    instances.addElement(sc);
  }
  
  /**
   * Get the <I>SimClass</I> instance from the register from its id
   * @param uniqueIdString String - the unique id string of the <I>SimClass</I> instance
   * @return SimClass - the instance if found, null otherwise
   */
  public SimClass getInstance(String uniqueIdString) {
    SimClass retval = null;
    for(int i = 0; i < instances.size(); i++) {
      if(((SimClass)instances.elementAt(i)).getUniqueIdStr().equals(uniqueIdString)) {
        retval = (SimClass)instances.elementAt(i);
        break;
      }
    }
    return retval;
  }
  
  /**
   * Get the <I>SimClass</I> instance from the register from its id
   * @param instanceId int - the instance id of the <I>SimClass</I> instance
   * @return SimClass - the instance if found, null otherwise
   */
  public SimClass getInstance(int instanceId) {
    SimClass retval = null;
    for(int i = 0; i < instances.size(); i++) {
      if(((SimClass)instances.elementAt(i)).getInstance() == instanceId) {
        retval = (SimClass)instances.elementAt(i);
        break;
      }
    }
    return retval;
  }
  
  /**
   * Remove an instance from the register
   * @param uniqueIdString String - the identifying unique string
   * @return SimClass - the removed instance
   */
  protected SimClass removeInstance(String uniqueIdString) {
    SimClass retval = getInstance(uniqueIdString);
    if(retval != null) {
      instances.removeElement(retval);
    } // end found object
    return retval;
  }

  /**
   * Remove an instance from the register
   * @param instanceId int  - the identifying instance id
   * @return SimClass - the removed instance
   */
  protected SimClass removeInstance(int instanceId) {
    SimClass retval = getInstance(instanceId);
    if(retval != null) {
      instances.removeElement(retval);
    } // end found object
    return retval;
  }

  /**
   * Checks the SimClass instances loaded from a model save for incompatibility
   *  with the current register assigned instance identifiers. Said identifiers
   *  may be reused!
   * After successful checking, the instance no is set as the max identifier found
   *  plus one (origin at zero)
   */
  protected void checkRestoredInstanceNumbers() {
    int maxId = -1;
    String uniqueId;
    String justNum;
    SimClass instance;
    int recoveredId = -1;
    String baseName;
    if(instances != null && instances.size() > 0) {
      baseName = ((SimClass)instances.elementAt(0)).getUniqueNameBase();
      for(int i = 0; i < instances.size(); i++) {
	instance = (SimClass)instances.elementAt(i);
	uniqueId = instance.getUniqueIdStr();
	instanceNo = instance.getInstance();
	justNum = uniqueId.substring(baseName.length());
	try {
	  recoveredId = Integer.parseInt(justNum);
	}
	catch(NumberFormatException nfe) {
	  recoveredId = -1;
	}
	if(maxId < recoveredId) maxId = recoveredId;
      } // end of for all instance loop
    } // end of there are instances
    if(maxId >= instanceNo) instanceNo = maxId + 1;
  }
  
  /**
   * Return all the registered instances from the register
   * @return Vector - object instances defined as <I>SimClass</I>
   */
  protected Vector getAllInstances() {
    return (Vector)instances.clone();
  }

  /**
   * Get map properties of all instances for mapping
   * @return Vector
   */
  protected Vector getInstanceMapProperties() {
    Vector v = new Vector(5);
    SimClass base;
    if(template == null) getClassTemplate();
    for(int i = 0; i < instances.size(); i++) {
      base = (SimClass)instances.elementAt(i);
      v.addElement(base.getMapProperties());
    }
    return v;
  }
  
  /**
   * Correctly add the property to the correct input and output vectors
   * @param property Property - the property to add
   */
  private void addIOLists(Property property) {
    // do proper registration of dot property depending on io type
    if(property.getIOType() == 0) // input only
      inputs.addElement(property);
    else { // input and/or output
      outputs.addElement(property);
      if(property.getIOType() == 2)
	inputs.addElement(property);
      else if(property.getIOType() == 4)
	inputs.addElement(property);
    }
  }


  /**
   * Add a registered property for the class being registered
   * @param p Property - the property to add
   */
  public void addProperty(Property p) {
    if(p instanceof DotProperty) {
      if(dotProperties == null) 
	dotProperties = new Vector(2,2);
      dotProperties.addElement(p);
      addIOLists(p);
    }
    else if(p instanceof VectorProperty) {
      if(vecProperties == null) 
	vecProperties = new Vector(2,2);
      vecProperties.addElement(p);
      addIOLists(p);
    }
    else if(p instanceof LinkedProperty) {
      if(linkedProperties == null) 
	linkedProperties = new Vector(2,2);
      linkedProperties.addElement(p);
    }
    allProperties.addElement(p);
  }

  /**
   * Get the names of classes that Seldalio has encountered during its analysis of the super class
   * @return String[]
   */
  public String[] getStoredClasses() {
    Enumeration e = SimClasses.elements();
    String[] strs = new String[SimClasses.size()];
    int i = 0;
    while(e.hasMoreElements()) {
      strs[i] = (String)e.nextElement();
      i++;
    }
    return strs;
  }


  /**
   * Gets all the properties registered for this class
   * @return Property[] - array of the properties
   */
  public Property[] getProperties() {
    Property[] props = new Property[allProperties.size()];
    allProperties.copyInto(props);
    return props;
  }
  
  /**
   * Gets a property by its id
   * @param propertyId int - the id of the required property
   * @return Property - the property if found, null otherwise
   */
  public Property getProperty(int propertyId) {
    return propertyId < allProperties.size() ? 
      (Property)allProperties.elementAt(propertyId) : null;
  }

  protected Vector getOutputProperties() {
    return outputs;
  }
  
  protected Vector getInputProperties() {
    return inputs;
  }
  
  /**
   * Sets the class identifier
   * @param id int - integer class identifier
   */
  public void setClassIdentifier(int id) {
    classIdentifier = id;
  }
  
  /**
   * Get the class identifier
   * @return int - the class identifier
   */
  public int getClassIdentifier() {
    return classIdentifier;
  }
  
  /**
   * Gets the class template object for this class
   * @return ClassTemplate - the template describing this class
   */
  public ClassTemplate getClassTemplate() {
    if(template == null) {
      if(instances.size() > 0){
	SimClass base = (SimClass)instances.elementAt(0);
	String[] names = new String[allProperties.size()];
	int[] types = new int[names.length];
	Property p = null;
	for(int i = 0; i < names.length; i++) {
	  p = (Property)allProperties.elementAt(i);
	  names[i] = p.getName();
	  types[i] = p.getSimType();
	}
	template = new ClassTemplate(base.getClass().getName(),
	  classIdentifier, names, types);
      }
      else 
	ErrorHandler.reportMessage("Error creating class template, no instances");
    }
    return template;
  }

  /**
   * Gets the number of registered instances of this class
   * @return int - number of instances
   */
  public int getInstanceCount() {
    int count = 0;
    if(instances != null) count = instances.size();
    return count;
  }

  /**
   * Set a property value
   * @param base SimClass - base object to which a dot to this property is appended
   * @param index int - the index of the property in the register (based on id)
   * @param value Object - the value to which the property is set
   */
  protected void setPropertyValue(SimClass base, int index, Object value) {
    ((Property)allProperties.elementAt(index)).setValue(base, value);
  }
  
  /**
   * Get the property value
   * @param base SimClass - base object to which a dot to this property is appended
   * @param index int - the index of the property in the register (based on id)
   * @return Object - the property value
   */
  protected Object getPropertyValue(SimClass base, int index) {
    return ((Property)allProperties.elementAt(index)).getValue(base);
  }

  /**
   * Check if a named property exists and if so retrieve it
   * @param name String - the object name of the property
   * @return Property - either the found property, or null
   */
  protected Property getProperty(String name) {
    Property retval = null;
    for(int i = 0; i < allProperties.size(); i++) {
      if(((Property)allProperties.elementAt(i)).getName().equals(name)) {
	retval = (Property)allProperties.elementAt(i);
	break;
      }
    } // end of for all properties loop
    return retval;
  }

  /**
   * Sets the property to be unique/indexable within a class
   * @param p Property - the property to be unique/indexable
   */
  protected void setUniqueProperty(Property p) {
    if(uniqueProperty != null) {
      ErrorHandler.reportMessage(
        "simReg: More than one unique property for "+className);
    }
    uniqueProperty = p;
  }
  
  /**
   * Gets the unique/indexable property
   * @return Property
   */
  protected Property getUniqueProperty() {
    return uniqueProperty;
  }
  
  /**
   * Gets the instance of the indexable property matching the uniqueValue
   * @param uniqueValue Object - the unique value of the field that should identify an instance
   * @return SimClass - the instance found if any (null otherwise)
   */
  protected SimClass getUniqueInstance(Object uniqueValue) {
    SimClass retval = null;
    if(uniqueProperty != null) {
      for(int i = 0; i < instances.size(); i++) {
	if(uniqueProperty.getValue((SimClass)instances.elementAt(i)).equals(uniqueValue)) {
	  retval = ((SimClass)instances.elementAt(i));
	  break;
	}
      }
    }
    return retval;
  }

  /**
   * Cleanup for finalisation stage
   */
  public void finalizeSeldalio() {
    if(dotProperties != null) {
      dotProperties.removeAllElements();
      dotProperties = null;
    }
    if(vecProperties != null) {
      vecProperties.removeAllElements();
      vecProperties = null;
    }
    if(linkedProperties != null) {
      linkedProperties.removeAllElements();
      linkedProperties = null;
    }
    SimClasses = null;
    inputs.removeAllElements();
    inputs = null;
    outputs.removeAllElements();
    outputs = null;
    allProperties.removeAllElements();
    allProperties = null;
    ClassTemplate template = null;
    for(int i = 0; i < instances.size(); i++) {
      ((SimClass)instances.elementAt(i)).setRegisteredClass(null);
    }
    instances.removeAllElements();
    instances = null;
  }
  
  /**
   * Returns the class name for this register
   * @return String - the class name
   */
  public String getClassName() {
    return className;
  }
  
  /**
   * Loops over instances to clear save state
   */
  public void initialiseSave() {
    for(int i = 0; i < instances.size(); i++) {
      ((SimClass)instances.elementAt(i)).setAlreadySaved(false);
    }
  }
  
  /**
   * Checks if the class register has a class template
   * @return boolean - true if template present
   */
  public boolean templateExists() {
    return (template != null);
  }
  
  /**
   * Adds a new property to the class template after checking and creation are complete.
   * Passed to class loop to create new fields. Note that these are not persistent.
   * @param p Property - to be added
   */
  public void extendTemplateAndStorage(Property p) {
    for(int i = 0; i < instances.size(); i++) {
      ((SimClass)instances.elementAt(i)).extendPropertyStorage(p);
    }
    template.addProperty(p.getName(), p.getSimType());
  }

}
