/*
 * Holds one typed value for the model database, where an integer type code picks the kind of value
 * and every setter checks or converts against it. Codes 0 to 7 hold boxed boolean, char, byte,
 * short, int, long, float and double values, 8 a String, 9 a ClassInstance or StaticSimClass, 10 a
 * RefPair, 11 and 12 Vector tables, and codes from 10000 arrays whose element code is the type
 * modulo 10000. Values arrive through the overloaded setValue methods, with the String overload
 * parsing text. The copy constructor and setValue(MapStore) duplicate reference values through
 * getFixedValue. getValue lazily creates an empty Vector for table types, and the table methods
 * edit that Vector in place.
 */
package org.seldalio.model.map;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.seldalio.model.RefClass;
import org.seldalio.model.RefPair;
import org.seldalio.model.SimConst;
import org.seldalio.model.StaticSimClass;
import org.seldalio.system.ErrorHandler;

/**
   MapStore:the smallest unit in the database for the props and vars;
   One of these per property for model, one per property/index model
 */
public class MapStore implements Serializable, SimConst {
  /**
   * Boxed primitive, String, ClassInstance, RefPair, Vector or array, depending on type; null
   * until set, and for table types replaced by an empty Vector on the first getValue call.
   */
  private Object value;
  /**
   * Type code set at construction; every setter and copy dispatches on it.
   */
  protected int type;

  /**
     Empty constructor.
  */
  public MapStore () {
    // type keeps its default 0, so a store built here behaves as a boolean store with no value.
    value = null;
  }

  /**
     Creates a store of the given type.
     @param type integer - data type (0..12 or an array type from 10000)
  */
  public MapStore (int type) throws IllegalArgumentException {
    // && binds tighter than ||, so this rejects negatives and 13 to 9999; for example 12 and 10004
    // pass while 13 throws.
    if ( (type < 0) || (type > 12) && (type < 10000)) {
      throw new IllegalArgumentException ("MapStore: illegal type in constructor "
                                          + type);
    }
    this.type = type;
  }

  /**
     Copies the type and value of another store.
  */
  public MapStore (MapStore ms) {
    // The source type is taken without the range check of the int constructor.
    type = ms.type;
    switch (ms.type) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        value = ( (MapStore) ms).getValue();
        break;
      case 9:
        // getFixedValue builds a new ClassInstance rather than sharing the source's.
        value = ( (MapStore) ms).getFixedValue();
        break;
      case 10:
        // Copied so the two stores do not share one RefPair.
        value = new RefPair ( (RefPair) ( (MapStore) ms).getValue());
        break;
      case 11:
      case 12:
        // For type 11 getFixedValue builds a new Vector with ClassInstance elements copied; for
        // type 12 it returns the source's own Vector, so both stores hold the same one.
        value = ( (MapStore) ms).getFixedValue();
        break;
      default:
        // Array codes with element code 10, such as 10010, get a copied RefPair array; other
        // arrays, such as 10004, are shared by reference. Codes matching no case leave value null.
        if (ms.type >= 10000) {
          if (ms.type % 10000 == 10) {
            value = ( (MapStore) ms).getFixedValue();
          }
          else {
            value = ( (MapStore) ms).getValue();
          }
        }
    }
  }

  /**
     Copies the value of a store of the same type.
     @param cpi store to get value from
  */

  public void setValue (MapStore cpi) throws IllegalArgumentException {
    // Types must match exactly; 4 against 10004 throws.
    if (type != cpi.type) {
      throw new IllegalArgumentException (
          "MapStore: Incompatible update types " + type + " " + cpi.type);
    }

    switch (cpi.type) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        value = ( (MapStore) cpi).getValue();
        break;
      case 9:
        value = ( (MapStore) cpi).getFixedValue();
        break;
      case 10:
        value = new RefPair ( (RefPair) ( (MapStore) cpi).getValue());
        break;
      case 12:
        // After reporting, control falls through to case 11, so the value is still copied.
        ErrorHandler.reportMessage("MapStore:setValue(MapStore) type UNKNOWN"
                                   + ( (MapStore) cpi).getValue());
      case 11:
        value = ( (MapStore) cpi).getFixedValue();
        break;
      default:
        if (cpi.type >= 10000) {
          if (cpi.type % 10000 == 10) {
            value = ( (MapStore) cpi).getFixedValue();
          }
          else {
            value = ( (MapStore) cpi).getValue();
          }
        }
    }
  }

  /**
   * Each primitive overload accepts only its own type code and boxes the value; setValue(5) on a
   * long store (type 5) resolves to the int overload and throws.
   */
  public void setValue (boolean val) throws IllegalArgumentException {
    if (type != 0) {
      throw new IllegalArgumentException ("MapStore: Non boolean value");
    }
    value = new Boolean (val);
  }

  public void setValue (char val) throws IllegalArgumentException {
    if (type != 1) {
      throw new IllegalArgumentException ("MapStore: Non char value");
    }
    value = new Character (val);
  }

  public void setValue (byte val) throws IllegalArgumentException {
    if (type != 2) {
      throw new IllegalArgumentException ("MapStore: Non byte value");
    }
    value = new Byte (val);
  }

  public void setValue (short val) throws IllegalArgumentException {
    if (type != 3) {
      throw new IllegalArgumentException ("MapStore: Non short value");
    }
    value = new Short (val);
  }

  public void setValue (int val) throws IllegalArgumentException {
    if (type != 4) {
      throw new IllegalArgumentException ("MapStore: Non int value");
    }
    value = new Integer (val);
  }

  public void setValue (long val) throws IllegalArgumentException {
    if (type != 5) {
      throw new IllegalArgumentException ("MapStore: Non long value");
    }
    value = new Long (val);
  }

  public void setValue (float val) throws IllegalArgumentException {
    if (type != 6) {
      throw new IllegalArgumentException ("MapStore: Non float value");
    }
    value = new Float (val);
  }

  public void setValue (double val) throws IllegalArgumentException {
    if (type != 7) {
      throw new IllegalArgumentException ("MapStore: Non double value");
    }
    value = new Double (val);
  }

  /**
   * Only type 9 accepts this; the instance is stored as given, not copied.
   */
  public void setValue (ClassInstance o) throws IllegalArgumentException {
    if (type == 9) {
      value = (ClassInstance) o;
    }
    else {
      throw new IllegalArgumentException (
          "MapStore: invalid attempt to store class property");
    }
  }

  /**
   * Stores the StaticSimClass itself, whereas setValue(Object) stores its getCPI() result instead.
   */
  public void setValue (StaticSimClass o) throws IllegalArgumentException {
    if (type == 9) {
      value = o;
    }
    else {
      throw new IllegalArgumentException (
          "MapStore: invalid attempt to store class property");
    }
  }

  /**
     Stores an object value according to the store's type.

     @param o data for storage
  */
  public void setValue (Object o) throws IllegalArgumentException {
    // Unlike the typed overloads, this one mostly skips runtime class checks: types 1 to 8 and
    // array types take o as is, and unmatched objects for types 0 and 10 leave value unchanged
    // without an error.
    switch (type) {
      case 0:
        if (o instanceof Boolean) {
          value = o;
        }
        else if (o instanceof String) {
          // Text goes through the parsing overload, which throws for anything but "true" or
          // "false".
          setValue ( (String) o);
        }
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        value = o;
        break;
      case 9:
        if (o instanceof StaticSimClass) {
          value = ( (StaticSimClass) o).getCPI();
        }
        else {
          value = o;
        }
        break;
      case 10: //store a refPair
        if (o instanceof RefPair) {
          value = o;
        }
        else if (o instanceof RefClass) {
          // A RefClass is reduced to its RefPair so that a RefPair is what gets stored.
          value = ( (RefClass) o).getRefPair();
        }
        break;
      case 12:
        ErrorHandler.reportMessage(
            "SIMUKNOWN should not occur in MapStore.setValue " + o);
      // Type 12 reports and then falls through to the type 11 handling. A null o leaves the value
      // as it was.
      case 11:
        if (o != null) {
          // Hashtable is detected by class name suffix; only its values are kept, in enumeration
          // order, and the keys are dropped. The new Vector starts at capacity 5 and grows by 5.
          if (o.getClass().getName().endsWith("Hashtable")) {
            Vector vector = new Vector (5, 5);
            Enumeration elems = ( (Hashtable) o).elements();
            while (elems.hasMoreElements()) {
              vector.addElement (elems.nextElement());
            }
            value = vector;
          }
          else { //assume in appropriate form
            value = o;
          }
        }
        break;
      default: //array types stored directly
        if (type >= 10000) {
          value = o;
        }
    }
  }

  /**
     setValue - allowed for the table types 11 and 12 only.
  */
  public void setValue (Vector o) {
    // An argument declared as Vector selects this overload instead of setValue(Object); the Vector
    // is stored without copying.
    if ( (type != 12) && (type != 11)) {
      throw new IllegalArgumentException (
          "MapStore: table required " + o);
    }
    else {
      value = o;
    }
  }

  public void setValue (RefPair pair) throws IllegalArgumentException {
    if (type == 10) {
      value = pair;
    }
    else {
      throw new IllegalArgumentException (
          "MapStore: Attempt to store non-ref value " + type);
    }
  }

  /**
     not for use with refpairs or non-primitive MapStores
  */
  public void setValue (String rep) throws IllegalArgumentException {
    // Text is parsed by the wrapper constructors, which throw NumberFormatException, a subclass of
    // IllegalArgumentException, on bad or out of range text: "300" on type 2 throws, while "-5"
    // stores -5.
    switch (type) {
      case 0:
        // Match is exact and case sensitive, so "True" is rejected.
        if (rep.equals ("true")) {
          value = new Boolean (true);
          break;
        }
        if (rep.equals ("false")) {
          value = new Boolean (false);
          break;
        }
        throw new IllegalArgumentException ("MapStore: invalid boolean string");

      case 2:
        setValue ( (new Byte (rep)).byteValue());
        break;
      case 3:
        setValue ( (new Short (rep)).shortValue());
        break;
      case 5:
        setValue ( (new Long (rep)).longValue());
        break;
      case 6:
        setValue ( (new Float (rep)).floatValue());
        break;
      case 7:
        setValue ( (new Double (rep)).doubleValue());
        break;
      case 1:
        // Exactly one character: "a" stores 'a', while "" and "ab" throw.
        if (rep.length() == 1) {
          setValue (rep.charAt (0));
        }
        else {
          throw new IllegalArgumentException ("MapStore: only on char allowed");
        }
        break;
      case 4:
        setValue ( (new Integer (rep)).intValue());
        break;
      case 8:
        value = rep;
        break;
      default:
        // Types 9 to 12 and every array code have no text form.
        throw new IllegalArgumentException (
            "MapStore: string set not available for type " + type);
    }
  }

  private void readObject (ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    try {
      // Restores both fields by default serialization; NotActiveException, which that call throws
      // when not invoked during deserialization, is swallowed.
      in.defaultReadObject();

    }
    catch (NotActiveException nae) {
      //ignore
    }
  }

  public Object getValue() {
    Object retval = value;
    // Table types get an empty Vector that is written back into value, so later calls and the
    // table methods work on the same object.
    if (retval == null && (type == 11 || type == 12)) {
      retval = new Vector (2);
      value = retval;
    }
    return retval;
  }

  /**
     valid for table type 11 only
  */
  public void tableAdd (ClassInstance cpi) {
    if (type != 11) {
      throw new IllegalArgumentException (
          "MapStore: does not represent table " + type);
    }
    // getValue supplies a Vector even for a store never set, so adding to a fresh table works.
    Vector vector = ( (Vector) getValue());
    vector.addElement (cpi);
  }

  public void tableDelete (int index) {
    if (type != 11) {
      throw new IllegalArgumentException (
          "MapStore: does not represent table" + type);
    }
    Vector vector = ( (Vector) getValue());
    // Vector throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
    vector.removeElementAt (index);
  }

  /**
     valid for table type 11 only
  */
  public void tableInsert (int index, ClassInstance cpi) {
    if (type != 11) {
      throw new IllegalArgumentException (
          "MapStore: does not represent table");
    }
    Vector vector = ( (Vector) getValue());
    // An index equal to size appends: with 3 elements, index 3 adds at the end while 4 is rejected
    // here.
    if (index <= vector.size()) {
      vector.insertElementAt (cpi, index);
    }
    else {
      throw new IllegalArgumentException (
          "MapStore: index too high " + index);
    }

  }

  public void tableReplace (int index, ClassInstance cpi) {
    if (type != 11) {
      throw new IllegalArgumentException (
          "MapStore: does not represent table " + type);
    }
    Vector vector = ( (Vector) getValue());
    if (index <= vector.size()) {
      vector.setElementAt (cpi, index);
    }
    else {
      throw new IllegalArgumentException (
          "MapStore: index too high " + index);
    }
  }

  public void tableClear() {
    if (type != 11) {
      throw new IllegalArgumentException (
          "MapStore: does not represent table");
    }
    Vector vector = ( (Vector) getValue());
    // Empties the Vector in place, so any caller already holding it from getValue sees it cleared.
    vector.removeAllElements();
  }

  /**
     Returns the value, copying reference values, ref tables and ref pair arrays.
  */

  public Object getFixedValue() {
    // Types 0 to 8 return the stored object itself, since boxed primitives and Strings are
    // immutable.
    Object retval = getValue();
    switch (type) {
      case 0: //primitives
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        break;
      case 9: //single object
        retval = new ClassInstance ( (ClassInstance) retval);
        break;
      case 10:
        retval = new RefPair ( (RefPair) retval);
        break;
      case 11:
        // Only ClassInstance elements are copied; other elements are shared with the original
        // Vector.
        Vector old = (Vector) retval;
        Vector newv = new Vector (old.size());
        for (int i = 0; i < old.size(); i++) {
          Object elt = old.elementAt (i);
          if (elt instanceof ClassInstance) {
            newv.addElement (new ClassInstance ( (ClassInstance) elt));
          }
          else {
            newv.addElement (elt);
          }
        }
        retval = newv;
        break;
      default:
        // Only arrays with element code 10 are copied element by element; 10010 yields a new
        // RefPair array, while 10004 and type 12 return the stored object itself.
        if ( (type >= 10000) && (type % 10000 == 10)) {
          RefPair[] newpairs = new RefPair[Array.getLength (retval)];
          for (int i = 0; i < newpairs.length; i++) {
            newpairs[i] = new RefPair ( (RefPair) (Array.get (retval, i)));
          }
          retval = newpairs;
        }
    }
    return retval;
  }

  public int getType() {
    return type;
  }
}
