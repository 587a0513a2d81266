/*
 * Abstract AWT panel base for array editors: it holds the array, its element type code, field
 * number and name, and a BeanInterface for error reports, while subclasses supply loading and
 * change detection.
 */
package org.seldalio.legacy.beans.cped;

import java.awt.Panel;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.SimConst;

abstract public class ArrayPanel extends Panel implements SimConst {

   // class fields

   protected Object array;
   protected int type;
   protected int fieldNumber;
   protected String fieldName;
   protected BeanInterface bsupport = null;
   

   // class methods
   
   abstract public void setArray (Object array);
   
   public Object getArray () {
      return array;
   }
   
   abstract public boolean isChanged ();
}
