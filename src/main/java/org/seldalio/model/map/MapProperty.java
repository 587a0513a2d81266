/*
 * Holds one named property of one class instance, keeping its value and type code in a MapStore
 * and notifying ModelUpdateListeners after each assignment. The typed propertySet overloads each
 * write to the store and then fire. propertySet(Object) checks for MapStore and ClassInstance
 * values first, then routes a boxed value to the matching overload by the store's type code. The
 * class, instance and property ids locate the property inside MapLayer, and gid is the unique
 * value MapLayer matches instances by.
 */
package org.seldalio.model.map;

import java.io.Serializable;
import java.util.Vector;

import org.seldalio.model.RefPair;
import org.seldalio.model.SimConst;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.simutil;
import org.seldalio.system.ErrorHandler;

public class MapProperty implements ModelPropertyInterface, Serializable, SimConst {

    public String name = null;

	public int id;
    /**
     * MapLayer compares this against the first property of an instance when deleting or extending
     * it.
     */
    private String gid = null;
	private int instId;
	private int classId;
    private int ioType;

    /**
     * Created in the constructor from the type code; propertySet(MapStore) passes another store to
     * setValue rather than replacing this reference.
     */
    public MapStore ms;

    public MapProperty(String name, int classId, int instId, int id, String gid, int type, int ioType) {

	this.name = name;
	this.classId = classId;
	this.instId = instId;
	this.id = id;
	this.gid = gid;
    this.ioType = ioType;
	ms = new MapStore(type);
    }

    public String getUniqueValue() { return gid; }

   public Object getValue() { return ms.getValue(); }

   protected MapStore getMapStore() { return ms; }

   public int getIOType() { return ioType;  }

   public int getPropertyId() {return id;}

   public int getClassId() {return classId;}

   public int getInstId() {return instId;}

   /**
    * Table edits go straight to the store and fire no model update event, unlike every propertySet
    * overload.
    */
   public void tableAdd(ClassInstance cpi) {
     ms.tableAdd(cpi);
   }

   public void tableDelete(int index) {
     ms.tableDelete(index);
   }

   public void tableInsert(int index,ClassInstance cpi) {
     ms.tableInsert(index, cpi);
   }

   public void tableReplace(int index, ClassInstance cpi) {
     ms.tableReplace(index, cpi);
   }

   public void tableClear() {
     ms.tableClear();
   }

   public boolean isTable() {

     // Type code 11 marks a table store.
     return (ms.getType() == 11);


   }

   public void propertySet(MapStore ms) {
    this.ms.setValue(ms);
    fireModelUpdateEvent();
   }


// mechanism for setting values

    public void propertySet(boolean value) {
        // Booleans are stored in text form, "true" or "false".
        ms.setValue(new Boolean(value).toString());
        fireModelUpdateEvent();
    }

    public void propertySet(char value) {
        ms.setValue(value);
        fireModelUpdateEvent();
    }

	public void propertySet(byte value) {
        ms.setValue(value);
        fireModelUpdateEvent();
    }

    public void propertySet(short value) {
        ms.setValue(value);
        fireModelUpdateEvent();
    }

    public void propertySet(int value) {
        ms.setValue(value);
        fireModelUpdateEvent();
    }

    public void propertySet(long value) {
        ms.setValue(value);
        fireModelUpdateEvent();
    }

    public void propertySet(float value) {
        ms.setValue(value);
        fireModelUpdateEvent();
    }

    public void propertySet(double value) {
        ms.setValue(value);
        fireModelUpdateEvent();
    }

    public void propertySet(String value) {

       ms.setValue(value);
       fireModelUpdateEvent();

    }

    public void propertySet(ClassInstance value) {

        ms.setValue(value);
        fireModelUpdateEvent();
    }

    public void propertySet(RefPair rc) {

       ms.setValue(rc);
       fireModelUpdateEvent();

    }

    public void propertySet(ClassInstance[] value) {

       // Copies the array into a Vector of the same size, so the store holds a Vector rather than
       // the array; a null array throws NullPointerException.
       Vector v = new Vector(value.length);

       for (int i=0; i< value.length; i++) {
           v.addElement(value[i]);
       }

        ms.setValue(v);
        fireModelUpdateEvent();
    }

    public void propertySet(Object o) {

        // MapStore is tested first, then ClassInstance, so those values bypass the type-code
        // switch.
        if (o instanceof MapStore) {

            propertySet((MapStore)o);

        }
        else if (o instanceof ClassInstance) {

            propertySet((ClassInstance)o);

        }
        else
        {
            // dispatch on the stored type code
            switch(ms.getType()) {
                case 0:
                    // The boxed type must match the type code. For example, code 4 expects an
                    // Integer, and a Long would throw ClassCastException.
                    propertySet(((Boolean)o).booleanValue());
                    break;
                case 1:
                    propertySet(((Character)o).charValue());
                    break;
                case 2:
                    propertySet(((Byte)o).byteValue());
                    break;
				case 3:
                    propertySet(((Short)o).shortValue());
                    break;
                case 4:
                    propertySet(((Integer)o).intValue());
                    break;
                case 5:
                    propertySet(((Long)o).longValue());
                    break;
                 case 6:
                    propertySet(((Float)o).floatValue());
                    break;
                case 7:
                    propertySet(((Double)o).doubleValue());
                    break;
                case 8:
                    propertySet((String)o);
                    break;
                 case 10:
                    propertySet((RefPair)o);
                    break;
                // Codes without a case, such as 9 or 11, only produce the warning and leave the
                // value unchanged. Codes of 10000 or more store the object directly and, unlike
                // the other paths, fire no model update event.
                default:
                    // type codes from 10000 up hold wrapped objects stored as-is
                    if (ms.getType() < 10000) {
                        ErrorHandler.reportMessage("WARNING WRAPPED CLASS INCORRECTLY HANDLED "+o.getClass().getName()+" "+ms.getType());
                    }

                    if (ms.getType() >= 10000) {
                        ms.setValue(o);
                    }
                    break;
            }

        }


    }

    /**
     * Joins name, id, type code and value with spaces. For example, a property named speed with id
     * 2, type 4 and value 10 gives "speed 2 4 10".
     */
    public String toString() { return name+" "+id+" "+ms.getType()+" "+ms.getValue(); }

    private transient Vector listeners = null;

    /*****************************************************************************
    METHOD:        addModelUpdateListener
    PURPOSE: 	   add a model update listener
    ARGUMENTS:     l: the listener to add
    *****************************************************************************/
    public void addModelUpdateListener(ModelUpdateListener l) {
        // Created lazily; the contains check keeps each listener registered once.
        if( listeners == null )
            listeners = new Vector(5);

        if( !listeners.contains(l) )
            listeners.addElement(l);
    }

    /*****************************************************************************
    METHOD:        removeModelUpdateListener
    PURPOSE:       remove a model update listener
    ARGUMENTS:     l: the listener to remove
    *****************************************************************************/
    public void removeModelUpdateListener(ModelUpdateListener l) {

        if( listeners == null )
            return;

        if( listeners.contains(l) )
            listeners.removeElement(l);
    }

    /*****************************************************************************
    METHOD:        fireModelUpdateEvent
    PURPOSE:       fire a model update event to all the listeners
    ARGUMENTS:
    *****************************************************************************/
    public void fireModelUpdateEvent() {
        Vector v;

        if( listeners == null || listeners.size() <= 0 )
            return;

	    // The clone is taken under the lock, so listeners added or removed during callbacks affect
	    // only later events.
	    synchronized (this) {
		v = (Vector)listeners.clone();
	    }

        for( int i = 0; i < v.size(); i ++ )
            ((ModelUpdateListener)v.elementAt(i)).handleModelUpdate((ModelPropertyInterface)this);
    }

	public void finalizeSeldalio() {

		// Drops every listener so this property stops notifying; the stored value is left in
		// place.
		if (listeners != null) {

			listeners.removeAllElements();
			listeners = null;
		}
	}


  public String getGid() {
    return  gid;
  }

  public String getName() {
    return name;
  }

  public String getPropertyDescriptorString() {

    // Combines the io type with the store's current type code.
    return simutil.getPropertyDescriptorString(ioType, ms.getType());

  }

  public int getType() { return ms.getType(); }

  public boolean sameMapStore(ModelPropertyInterface  mp) {

      // Compares store references, not values; mp must be a MapProperty, otherwise the cast throws
      // ClassCastException.
      return (mp==null)?false:((MapProperty) mp).ms == ms;

  }

  public boolean matches(ModelPropertyInterface mp) {

    // Matches by unique value and name only, treating two nulls as equal; class, instance and
    // property ids are ignored.
    return (gid == null ? mp.getGid() == null : gid.equals(mp.getGid()))
        && (name == null ? mp.getName() == null : name.equals(mp.getName()));

  }

}
