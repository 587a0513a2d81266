/*
 * Keeps an in-memory model as a per-class table of instances and applies incoming property update
 * events to it. The hierarchy Vector is indexed by class id; each entry is a Vector of instances,
 * and each instance is a MapProperty array whose first element carries the instance's unique value
 * and instance id, which every lookup here relies on. handlePropertyUpdate dispatches on the
 * event's type code to set a value, add or delete an instance, append a property to every
 * instance, replace the class templates or load a whole store. Structural changes are then
 * announced to StructureChangeListeners. Except for the name search, lookups and edits dereference
 * hierarchy, which stays null until initialiseStore runs.
 */
package org.seldalio.model.map;

import java.util.Enumeration;
import java.util.Vector;

import org.seldalio.model.PropertyRegister;
import org.seldalio.model.RefPair;
import org.seldalio.model.RegUpdate;
import org.seldalio.model.SimConst;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.event.PropertyUpdateEvent;
import org.seldalio.model.event.PropertyUpdateListener;
import org.seldalio.model.event.StructureChangeEvent;
import org.seldalio.model.event.StructureChangeListener;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerManager;

  public class MapLayer implements SimConst, PropertyUpdateListener {

  /**
   * Set by either handlePropertyUpdate overload and cleared only by reset, so sentPropertyUpdate
   * reports whether any update arrived since the last reset.
   */
  private boolean PropertyUpdateSent = false;

	/**
	 * Indexed by class id, parallel to hierarchy; replaced wholesale by initialiseStore or by
	 * event type 3.
	 */
	protected ClassTemplate[] classTemps = null;

  protected Vector hierarchy = null;

  protected Vector fileMenuStrings = null;
  protected Vector actionMenuStrings = null;

  protected Vector customObjectStrings = null;

  protected String modelName = null;

  protected TriggerManager triggerManager = null;

  /**
   * The default identifier is the current time in milliseconds truncated to an int;
   * initialiseStore overwrites it with the identifier supplied with the store.
   */
  protected int modelIdentifier =(int) System.currentTimeMillis();

  /**
   * Called back once initialiseStore has filled in every store field.
   */
  ModelLoadCompleteInterface modelLoadCompletion;

  public MapLayer(ModelLoadCompleteInterface modelLoadCompletion) {
      this.modelLoadCompletion = modelLoadCompletion;
  }

  /**
   * Appends one instance to a class and announces it with structure event type 0, naming the new
   * unique value. Only one class slot is created when the id is past the end, so the id may be at
   * most the current class count; for example, with 3 classes, id 3 creates slot 3. newProperties
   * must hold at least one element because its first entry supplies the unique name.
   */
  private void addNewClassInstance(int classIdentifier, MapProperty[] newProperties) {

		//put properties into the hierachy

		if (classIdentifier >= hierarchy.size()) {

			Vector newClassProperties = new Vector();
			hierarchy.addElement(newClassProperties);
     }

		((Vector)hierarchy.elementAt(classIdentifier)).addElement(newProperties);

    //now fire a structure change...saying an object was added
    StructureChangeEvent mve = new StructureChangeEvent(this);
    mve.setType(0);
    String uniqueId = newProperties[0].getUniqueValue();
    mve.setLastCreatedUniqueName(uniqueId);
    fireStructureChangeEvent(mve);

   }

  /**
   * Appends one property to every instance of a class, pairing them by position: newProperties[i]
   * goes to instance i. A missing class or a count mismatch aborts with a message and no change.
   * An instance whose unique value differs is reported and skipped while the rest continue.
   * Example: an instance holding 3 properties is replaced by a 4-element copy with the new
   * property at index 3, which is where getMapProperty finds it for property id 3.
   */
  private void addDynamicProperties(int classId, MapProperty[] newProperties) {

    // appends one new property to each instance of the class
    //check unique values match

    if (classId >= hierarchy.size()) {
      ErrorHandler.printMessage("INTERNAL ERROR ML001: parent class for dynamic property does not exist");
      return;
    }

    Vector instances = (Vector) hierarchy.elementAt(classId);

    if (instances.size() !=  newProperties.length) {
      ErrorHandler.printMessage("INTERNAL ERROR ML002: instance counts did not match during dynamic property addition");
      return;
    }

    for (int i =0; i < newProperties.length; i++) {
      MapProperty[] existingProperties = (MapProperty[]) instances.elementAt(i);
      if (!newProperties[i].getUniqueValue().equals(existingProperties[0].getUniqueValue())) {
        ErrorHandler.printMessage("INTERNAL ERROR ML003: unique instances did not match during dynamic property addition");
      } else {

        // Arrays cannot grow, so a copy one element longer replaces the stored array in the
        // instance Vector.
        MapProperty[] replaceProperties = new MapProperty[existingProperties.length + 1];

        System.arraycopy(existingProperties,0,replaceProperties,0,existingProperties.length);
        replaceProperties[existingProperties.length] = newProperties[i];

        instances.setElementAt(replaceProperties,i);
      }

    }

    // With no properties there is no unique name for the event, so nothing is fired; reaching here
    // with zero also means the class had no instances.
    if (newProperties.length == 0) return;

    //now fire a structure change...saying the objects were updated
    StructureChangeEvent mve = new StructureChangeEvent(this);
    // Type 2 marks existing instances as changed, as opposed to 0 for an added instance and 1 for
    // a removed one.
    mve.setType(2);
    String uniqueId = newProperties[0].getUniqueValue();
    mve.setLastCreatedUniqueName(uniqueId);
    fireStructureChangeEvent(mve);


  }

  /**
   * Loads a complete store from the positional RegUpdate: element 0 is the hierarchy, 1 the class
   * templates, 2 and 3 the file and action menu strings, 4 the model name and 5 the custom object
   * strings. The load-complete callback runs last, so it sees every field already set.
   */
  public synchronized void initialiseStore(RegUpdate encVec,int modelIdentifier) {

        this.modelIdentifier = modelIdentifier;

        hierarchy = (Vector) encVec.elementAt(0);
        classTemps = (ClassTemplate[]) encVec.elementAt(1);

        fileMenuStrings = (Vector) encVec.elementAt(2);
        actionMenuStrings = (Vector) encVec.elementAt(3);

        modelName = (String) encVec.elementAt(4);
        customObjectStrings = (Vector) encVec.elementAt(5);
        modelLoadCompletion.completeModelLoad();
  }

  public Vector getCustomObjectStrings() {
    return customObjectStrings;
  }

  public Vector getFileMenuStrings() {

    return fileMenuStrings;

  }

  /**
   * The index must lie within the file menu Vector, otherwise Vector throws.
   */
  public String getFileMenuString(int strno) {

    return (String) (fileMenuStrings.elementAt(strno));

  }

   public Vector getActionMenuStrings() {

    return actionMenuStrings;

  }

  public String getActionMenuString(int strno) {

    return (String) (actionMenuStrings.elementAt(strno));

  }

  public String getModelName() {

    return modelName;

  }

  public int getModelIdentifier() {
    return modelIdentifier;
  }
  /****************************************************************************************/
/*method deleteClassInstance
                            Removes the instance whose unique id matches from the model
******************************************************************************************/
	private void deleteClassInstance(int classId, String uniqueIdString) {

    	// Removes only the first instance whose unique value matches; if none matches, nothing
    	// changes and no event fires.
    	Vector classInstances = (Vector) hierarchy.elementAt(classId);

		for(int i = 0; i < classInstances.size(); i++)	{

			MapProperty[] properties = (MapProperty[]) classInstances.elementAt(i);
			MapProperty firstProperty = properties[0];

			if (firstProperty.getUniqueValue().equals(uniqueIdString)) {
				classInstances.removeElementAt(i);

        //now fire a structure change...saying an object was removed
        StructureChangeEvent mve = new StructureChangeEvent(this);
        // Type 1 is sent without a last-created name, so listeners learn only that something was
        // removed.
        mve.setType(1);
        fireStructureChangeEvent(mve);
				// Stops at the first match; continuing after removeElementAt would also skip the
				// element that shifted down into position i.
				break;
			}
		}

	}
      /***************************************************************************************/
/*method flushTriggerConditions
                            tells the trigger manager, if any, to flush its trigger conditions
******************************************************************************************/
	private void flushTriggerConditions() {

		// Does nothing until setTriggerManager has supplied a manager.
		if (triggerManager != null) triggerManager.flushTriggerConditions();

	}



      //method handlePropertyUpdate
    public void handlePropertyUpdate(PropertyUpdateEvent e) {

	// The flag is raised before dispatch, so even an unknown event type counts as a sent update.
	PropertyUpdateSent = true;

	// Type 1 has no case and falls through to the default report.
	switch	(e.getEventType())	{

	    case 0:
	    {
		handlePropertyUpdate(e.getClassId(), e.getInstId(), e.getPropertyId(),(PropertyUpdate) e.getValue());

		break;
	    }
	    case 2:
	    {

			addNewClassInstance(e.getClassId(), (MapProperty[]) e.getValue());
			break;

	    }
	    case 3:
	    {
            // Replaces all templates at once; existing instances keep their properties, and only
            // what getTemplate returns changes.
            classTemps = (ClassTemplate[]) e.getValue();

			break;

	    }
	    case 4:
	    {
			 // Swaps in an entirely new hierarchy, so instances held before are no longer
			 // reachable through this layer.
			 initialiseStore((RegUpdate) e.getValue(), e.getModelIdentifier());

			 break;
	    }
	    case 5:
	    {
			deleteClassInstance(e.getClassId(), e.getUniqueIdString());

			break;
	    }
	    case 6:
	    {
			flushTriggerConditions();
			break;
	    }
      case 7:
      {


        addDynamicProperties(e.getClassId(), (MapProperty[]) e.getValue());
        break;
      }



	    default:
	    {
			ErrorHandler.reportMessage("Property event type "+e.getEventType() +" unknown");
			break;
	    }
	}
	}

	/**
	 * Sets one property's value through its propertySet, which notifies that property's listeners.
	 * A missing instance is reported by instIdToIndex and otherwise ignored here.
	 */
	public	void handlePropertyUpdate(int classId,int instId,int propertyId,PropertyUpdate pu) {
	PropertyUpdateSent = true;
	MapProperty property = getMapProperty(classId, instId, propertyId );
	if (property != null) property.propertySet(pu);
	}


    //method reset
    public void reset() { PropertyUpdateSent = false; }

    //method sentPropertyUpdate
    public boolean sentPropertyUpdate() { return PropertyUpdateSent; }

    public boolean isLocal() { return true; }

    public void setReg(PropertyRegister reg) {}

    public void setTriggerManager(TriggerManager triggerManager) {

	this.triggerManager = triggerManager;

    }

    /**
     * Finds an instance by instance id with a linear scan over the class. Returns null when it is
     * absent instead of reporting, unlike getMapProperty.
     */
    private MapProperty[] getClassProperties(int classIdentifier,int instIdentifier) {

		//now get back the class properties to generate the ClassInstance
		MapProperty[] properties= null;
		Vector v = (Vector) hierarchy.elementAt(classIdentifier);

		for (int i=0; i< v.size(); i++) {

		  MapProperty[] imp = (MapProperty[]) v.elementAt(i);
		  if (imp[0].getInstId() == instIdentifier) {
			properties = imp;
			break;
		  }
		}

		return properties;
	}


    public ClassInstance getRefProperty(RefPair rp) {

		int classId = rp.getRefId();
		int instId = rp.getInstId();

		// The ClassInstance holds null properties when no instance has that id.
		return new ClassInstance(classId, instId, getClassProperties(classId, instId), getTemplate(classId));


	}


    /**
     * Builds one ClassInstance per instance of the referenced class, in stored order, all sharing
     * that class's template; an empty class gives an empty Vector.
     */
    public Vector getAssocRefProperties(RefPair rp) {

		Vector v = new Vector();

		int classId = rp.getRefId();
        ClassTemplate template = getTemplate(classId);

		Vector instances = ((Vector)hierarchy.elementAt(classId));

		MapProperty[] imps = null;
		for (int i=0; i < instances.size(); i++) {
			imps = (MapProperty[])instances.elementAt(i);
			v.addElement(new ClassInstance(classId, imps[0].getInstId(),imps,template));
		}
		return (v);

	}


    /****************************************************************************************/
/* method getRefCount
                            get number of instance of a particular object
******************************************************************************************/
	public int getRefCount(RefPair rp) {

		// Counts all instances of the referenced class; the class id must exist in hierarchy.
		return	((Vector)hierarchy.elementAt(rp.getRefId())).size();

	}

    //method getProperties
    public synchronized ModelPropertyInterface[] getProperties() {
	// Flattens in class, then instance, then property order. For example, two instances of three
	// properties each give six entries, with the first instance's properties first.
	Vector v = new Vector();
	//iterate thru all class properties
	for	(int i=0;i<hierarchy.size();i++) {
	    Vector insts = (Vector)hierarchy.elementAt(i);
	    for	(int j=0;j<insts.size();j++) {
		MapProperty[] p = (MapProperty[])insts.elementAt(j);
		for (int k=0;k< p.length;k++) {
		    v.addElement(p[k]);
		}
	    }
	}
	ModelPropertyInterface[] properties = new ModelPropertyInterface[v.size()];
	for (int i=0; i< properties.length; i++) {
	    properties[i] = (ModelPropertyInterface) v.elementAt(i);
	}
	return properties;
    }

      //method getProperty
    public synchronized ModelPropertyInterface getProperty(int classId,int instId,int propertyId) {
	MapProperty	property = getMapProperty(classId, instId, propertyId );
	if (property != null)
	    return property;
	return null;
    }

    //method getMapProperty
    public synchronized MapProperty	getMapProperty(int classId,int instId,int propertyId) {
	// classId must already exist in hierarchy, and propertyId is used directly as the array index,
	// so it must be below that instance's property count.
	Vector listOfInstances = (Vector)hierarchy.elementAt(classId);
	int actualIndex = instIdToIndex(listOfInstances,instId);
	if (actualIndex != -1){
	    return ((MapProperty[])listOfInstances.elementAt(actualIndex))[propertyId];
	}
	return null;
    }

    /**
     * Returns the position of the instance in the Vector, not its id. Positions shift after a
     * deletion, so ids and positions differ once an earlier instance is removed. Returns -1 after
     * reporting when the id is absent.
     */
    private int	instIdToIndex(Vector listOfInstances,int	instId)	{
	for (int i=0;i<listOfInstances.size();i++) {
	    if (((MapProperty[])listOfInstances.elementAt(i))[0].getInstId() == instId)
		return i;
	}
	ErrorHandler.reportError("Attempt to access  non-existent MapProperty ignored.");
	return -1;
    }

    public synchronized ModelPropertyInterface getProperty(ModelPropertyInterface mp) {
	return getProperty(mp.getClassId(),mp.getInstId(),mp.getPropertyId());
    }

    public synchronized ModelPropertyInterface getProperty(String name) {
	return this.getProperty(name,null);
    }

    //method getProperty: gid, when given, must equal the property's unique value
    public synchronized ModelPropertyInterface getProperty(String propName, Object gid) {
        // Unlike the id-based lookups, this search tolerates a store that has not been loaded and
        // returns null.
        if(hierarchy!=null){
            for(Enumeration hierarchyEnum = hierarchy.elements();hierarchyEnum.hasMoreElements();){
                for(Enumeration classEnum = ((Vector)hierarchyEnum.nextElement()).elements(); classEnum.hasMoreElements();){
                    MapProperty props[] = (MapProperty[])classEnum.nextElement();
                    if(props!=null&&props.length>0) {

                        for(int i=0;i<props.length;i++){

                            // Returns the first name match, scanning classes, then instances, then
                            // properties. With gid null that is the first property of that name
                            // anywhere; otherwise it is the first one whose own unique value
                            // equals gid.
                            if(props[i].name.equals(propName)){

                                if (gid==null) {
                                    return props[i];
                                }
                                else if(gid.equals(props[i].getUniqueValue()))
                                    return props[i];
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    //method addModelUpdateListener
    public synchronized void addModelUpdateListener(ModelPropertyInterface mp, ModelUpdateListener l) {
	MapProperty property = getMapProperty(
		    mp.getClassId(),
		    mp.getInstId(),
		    mp.getPropertyId()
		);
	// A missing instance was already reported by instIdToIndex, so registration is skipped without
	// a further message.
	if (property != null) property.addModelUpdateListener(l);
    }

    //method removeModelUpdateListener
    public synchronized void removeModelUpdateListener(ModelPropertyInterface mp, ModelUpdateListener l) {
	MapProperty	property = getMapProperty(
								mp.getClassId(),
								mp.getInstId(),
								mp.getPropertyId()
								);

	if (property != null)
		property.removeModelUpdateListener(l);
	else
		ErrorHandler.reportError("Attempt to remove ModelUpdateListener from non-existent MapProperty ignored.");
    }

    //method getHierarchy
    public synchronized Vector getHierarchy() {
	return hierarchy;
    }

   public synchronized void handleInterfaceUpdate(InterfaceUpdateEvent e) {

  	MapProperty property = getMapProperty(
			    e.getClassId(),
			    e.getInstId(),
			    e.getPropertyId()
		    );
  	// PropertyUpdateSent is left unchanged here, unlike in handlePropertyUpdate, so
  	// sentPropertyUpdate does not reflect interface updates.
  	if (property != null) property.propertySet(e.getValue());


  }
// Structure change listeners
    private transient Vector listeners = null;

    /*****************************************************************************
    METHOD:        addStructureChangeListener
    PURPOSE: 	   add a structurechange listener
    ARGUMENTS:     l: the listener to add
    *****************************************************************************/
    public void addStructureChangeListener(StructureChangeListener l) {
        // Created lazily; the contains check keeps each listener registered once.
        if( listeners == null )
            listeners = new Vector(5);

        if( !listeners.contains(l) )
            listeners.addElement(l);
    }

    /*****************************************************************************
    METHOD:        removeStructureChangeListener
    PURPOSE:       remove a structurechange listener
    ARGUMENTS:     l: the listener to remove
    *****************************************************************************/
    public void removeStructureChangeListener(StructureChangeListener l) {

        if( listeners == null )
            return;

        if( listeners.contains(l) )
            listeners.removeElement(l);
    }

    /*****************************************************************************
    METHOD:        fireStructureChangeEvent
    PURPOSE:       fire structure change event to all listeners
    ARGUMENTS:     mve: the Event to forward to all listeners
    *****************************************************************************/
    private void fireStructureChangeEvent(StructureChangeEvent mve) {

        Vector v;

        // Read outside the lock as a fast exit. The clone taken under the lock is a snapshot, so
        // listeners may add or remove listeners during notification without disturbing this pass,
        // and callbacks run without holding this object's monitor.
        if( listeners == null || listeners.size() <= 0 )
            return;

	synchronized (this) {
	    v = (Vector)listeners.clone();
	}

        for( int i = 0; i < v.size(); i ++ )
            ((StructureChangeListener)v.elementAt(i)).handleStructureChangeEvent(mve);
    }

	/**
	 * Clears the listeners on every property, then empties each class's instance Vector. The class
	 * slots themselves remain, so class ids stay valid, but getRefCount returns 0 for every class
	 * afterwards.
	 */
	public void finalizeSeldalio() {

		for (int i = 0; i < hierarchy.size(); i++)	{
			Vector insts = (Vector)hierarchy.elementAt(i);

			for (int j = 0; j < insts.size(); j++)	{
				MapProperty[] p = (MapProperty[])insts.elementAt(j);

				for (int k = 0; k < p.length; k++)	{
					p[k].finalizeSeldalio();
				}
			}
			insts.removeAllElements();
		}

	}


  /**
   * Null until templates are loaded; classId must lie within the array.
   */
  public ClassTemplate getTemplate(int classId) {
    return classTemps[classId];
  }

}
