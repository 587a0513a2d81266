/*
 * Edits a one-dimensional primitive array through one AWT TextField per element, laid out in a
 * single row. setArray builds the fields on its first call and afterwards resyncs them through
 * initialiseFields and adjustSize, which grow or shrink the field list to the array's length.
 * Edits go back into the array element by element through checkAndSetArrayValue, either for one
 * field when Enter fires actionPerformed or for every field when isChanged is called. Each field's
 * component name is its index, which is how actionPerformed finds the element to update.
 */
package org.seldalio.legacy.beans.cped;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.system.ErrorHandler;

public class ArrayPanel1D extends ArrayPanel implements ActionListener, SimConst {
   // class fields
   
   private TextField tf[] = null;
   /**
    * Number of text fields held in tf and added to the panel; kept equal to tf.length.
    */
   private int arrayLength = 0;

   // class methods
   
   public ArrayPanel1D (BeanInterface ce, String name, int fieldNumber, int type) {
      this.bsupport = ce;
      this.fieldName = name;
      this.fieldNumber = fieldNumber;
      this.type = type;
      // Rows 1, columns 0: all fields share one row, one column per element.
      setLayout (new GridLayout (1, 0));
   }
   
   private void adjustSize (int newLength) {
      TextField newtf[] = new TextField[newLength];
      
      // Growing keeps the existing fields and appends new empty ones named by index, and
      // initialiseFields fills their text afterwards; for 2 to 4, fields 0 and 1 are reused and 2
      // and 3 are created.
      if (newLength > arrayLength) {
         for (int i = 0; i < arrayLength; i++) {
            newtf[i] = tf[i];
         }
         
         for (int i = arrayLength; i < newLength; i++) {
            newtf[i] = new TextField();
            newtf[i].setName (String.valueOf (i));
            newtf[i].addActionListener (this);   
            add (newtf[i]);
         }
      } else {
         for (int i = 0; i < newLength; i++) {
            newtf[i] = tf[i];
         }
         
         // Shrinking drops the trailing fields from the panel and detaches this listener so they
         // no longer report edits.
         for (int i = newLength; i < arrayLength; i++) {
            remove (tf[i]);
            tf[i].removeActionListener (this);   
         }
      }
      
      tf = newtf;
      arrayLength = newLength;
   }
   
   private void initialiseFields () {
      int newLength = Array.getLength (array);
      
      if (newLength != arrayLength) {
         adjustSize (newLength);
         // Only a length change alters the component set, so only then is the layout marked for
         // redoing.
         invalidate ();
      }
      
      // Every field is refreshed from the array even when the length is unchanged, because the
      // array object itself may be a new one.
      for (int i = 0; i < arrayLength; i++) {
         tf[i].setText (String.valueOf(Array.get(array, i)));
      }
   }
   
   public void setArray (Object array) {
      this.array = array;
      
      // First call: no fields exist yet, so they are built straight from the array instead of
      // through adjustSize.
      if (tf == null) {
         arrayLength = Array.getLength (array);
         tf = new TextField[arrayLength];
   
         for (int i = 0; i < arrayLength; i++) {
            tf[i] = new TextField (Array.get(array, i).toString());
            tf[i].setName (String.valueOf (i));
            tf[i].addActionListener (this);   
            add (tf[i]);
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
      
      for (int i = 0; i < tf.length; i++) {
         // Don't do it the obvious way since the boolean is pushed down the
         // toilet if the first tests true!!! 
         if (checkAndSetArrayValue (i, tf[i].getText())) {
            retval = true;
         }
      }
      
      return retval;
   }
   
   public void actionPerformed (ActionEvent e) {
      // The field name set at creation is its index, so a name of "3" selects element 3.
      int source = new Integer (((Component)e.getSource()).getName()).intValue();
   
      // Note that i ignore the return here cos i'm not interested in it
      checkAndSetArrayValue (source, tf[source].getText());
   }

   private boolean checkAndSetArrayValue (int index, String rep) {
      // Saved so a failed parse can write the previous value back.
      Object old = Array.get (array, index);
      boolean retval = false;
      
      // parse failures restore the previous value and report the error
      try {
         switch (type) {
         
            case 0: // boolean
               // Boolean parsing yields true only for "true" in any case; any other text becomes
               // false and the field is rewritten, so typing "yes" shows "false".
               boolean bval = (new Boolean (rep)).booleanValue ();
               if (Array.getBoolean (array, index) != bval) {
                  Array.setBoolean (array, index, bval);
                  retval = true;
               }
               if (!bval) tf[index].setText ("false");
               break;
            case 1: // char
               // Only the first character is stored and shown; empty text leaves the element and
               // the field unchanged.
               if (rep.length () >= 1) {
                  if (Array.getChar (array, index) != rep.charAt (0)) {
                     Array.setChar (array, index, rep.charAt (0));
                     retval = true;
                  }
                  tf[index].setText (rep.substring (0,1));
               }
               break;
            case 2: // byte
               // Out-of-range or non-numeric text throws, for example "300" for a byte, and is
               // handled by the catch below.
               byte val = (new Byte (rep)).byteValue ();
               if (Array.getByte (array, index) != val) {
                  Array.setByte (array, index, val);
                  retval = true;
               }
               break;
            case 3: // short
               short sval = (new Short (rep)).shortValue ();
               if (Array.getShort (array, index) != sval) {
                  Array.setShort (array, index, sval);
                  retval = true;
               }
               break;
            case 4: // int
               int ival = (new Integer (rep)).intValue ();
               if (Array.getInt (array, index) != ival) {
                  Array.setInt (array, index, ival);
                  retval = true;
               }
               break;
            case 5: // long
               long lval = (new Long (rep)).longValue ();
               if (Array.getLong (array, index) != lval) {
                  Array.setLong (array, index, lval);
                  retval = true;
               }
               break;
            case 6: // float
               float fval = (new Float (rep)).floatValue ();
               if (Array.getFloat (array, index) != fval) {
                  Array.setFloat (array, index, fval);
                  retval = true;
               }
               break;
            case 7: // double
               double dval = (new Double (rep)).doubleValue ();
               if (Array.getDouble (array, index) != dval) {
                  Array.setDouble (array, index, dval);
                  retval = true;
               }
               break;
            default:
               ErrorHandler.reportMessage ("classEditor: unknown array type " + type);
               break;
         }

      } catch (Exception e) {
         // Also reached when the typed accessors reject the array's component type, for example a
         // boolean type code on an int array.
         Array.set (array, index, old);
         tf[index].setText (String.valueOf(old));
         bsupport.showError ("Error in " + fieldName + "[" + index + "], "
              + " previous value retained " + e);
      }
      
      // True only when a parsed value differed from the stored one; a failure returns false.
      return retval;
   }
}
