/*
 * Edits a two-dimensional primitive array as a column of ArrayPanel1D rows, one per outer element,
 * each bound to that element's inner array. setArray builds the rows on its first call and
 * afterwards resyncs them through initialiseFields and adjustSize, mirroring the one-dimensional
 * panel. isChanged asks every row to write its fields back and reports whether any value changed.
 */
package org.seldalio.legacy.beans.cped;

import java.awt.GridLayout;
import java.lang.reflect.Array;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.SimConst;

public class ArrayPanel2D extends ArrayPanel implements SimConst {
   // class fields
   
   private ArrayPanel1D[] rows = null;
   private int arrayLength = 0;
   
   // class methods
   
   public ArrayPanel2D (BeanInterface ce, String name, int fieldNumber, int type) {
      this.bsupport = ce;
      this.fieldName = name;
      this.fieldNumber = fieldNumber;
      this.type = type;
      // Columns 1, rows 0: the rows stack vertically.
      setLayout (new GridLayout (0, 1));
   }
   
   private void adjustSize (int newLength) {
      ArrayPanel1D newrows[] = new ArrayPanel1D[newLength];
      
      if (newLength > arrayLength) {
         for (int i = 0; i < arrayLength; i++) {
            newrows[i] = rows[i];
         }
         
         for (int i = arrayLength; i < newLength; i++) {
            // Each row is named fieldName[i] so its error messages point at the row, for example
            // "grid[2][5]".
            newrows[i] = new ArrayPanel1D (bsupport, fieldName + "[" + i + "]",
                                          fieldNumber, type);   
            newrows[i].setArray (Array.get (array, i));
            add (newrows[i]);
         }
      } else {
         for (int i = 0; i < newLength; i++) {
            newrows[i] = rows[i];
         }
         
         for (int i = newLength; i < arrayLength; i++) {
            // Shrinking removes the trailing row panels from this column.
            remove (rows[i]);  
         }
      }
      
      rows = newrows;
      arrayLength = newLength;
   }
   
   private void initialiseFields () {
      int newLength = Array.getLength (array);

      if (newLength != arrayLength) {
         adjustSize (newLength);
         invalidate ();
      }
      
      for (int i = 0; i < arrayLength; i++) {
         // Every row is re-pointed at the current inner array, since the outer array may hold new
         // inner arrays at the same length; rows whose inner length changed resize themselves.
         rows[i].setArray (Array.get (array, i));
      }
   }
   
   public void setArray (Object array) {
      this.array = array;
      
      if (rows == null) {
         arrayLength = Array.getLength (array);
         rows = new ArrayPanel1D[arrayLength];
   
         for (int i = 0; i < arrayLength; i++) {
            rows[i] = new ArrayPanel1D (bsupport, fieldName + "[" + i + "]",
                                          fieldNumber, type);   
            rows[i].setArray (Array.get (array, i));
            add (rows[i]);
         }
      } else {
         initialiseFields ();
      }
   }
   
   public Object getArray () {
      return array;
   }
   
   public boolean isChanged () {
      boolean retval = false;
      
      for (int i = 0; i < rows.length; i++) {
         // Don't do it the obvious way since the boolean is pushed down the
         // toilet if the first tests true!!! 
         if (rows[i].isChanged ()) {
            retval = true;
         }
      }
      
      return retval;
   }
}
