/*
 * Keeps one object's property values as an array of MapStore slots whose positions match the names
 * and types of a shared ClassTemplate, which answers the name, name list, type list and
 * name-to-index questions. Values are read by slot index, or by a property name that the template
 * turns into an index, and can be overwritten in place from another instance of the same class
 * identifier. Instances are built from a template plus ready stores or properties, or copied from
 * another instance with fresh stores.
 */
package org.seldalio.model.map;

import java.io.Serializable;

import org.seldalio.model.RefPair;
import org.seldalio.model.SimClass;
import org.seldalio.model.SimConst;

// most lookups are delegated to the template
public class ClassInstance implements Serializable, SimConst {

    protected ClassTemplate template = null;

    private int classIdentifier;
    private int instIdentifier;

    private RefPair refInstance = null;

    MapStore[] ms=null;

    public ClassInstance() {}

    public ClassInstance(SimClass sc) {

      this(sc.getCPI());

    }

    /**
     * Shares the template and RefPair with the source but wraps each slot in a new MapStore, so
     * later value changes on the copy reach its own stores and not the source's.
     */
    public ClassInstance(ClassInstance cpi) {

        template = cpi.template;
        classIdentifier = cpi.getClassIdentifier();
        ms = new MapStore[cpi.ms.length];
        for (int i=0; i< ms.length; i++) {
            ms[i] = new MapStore(cpi.ms[i]);
        }
        refInstance = cpi.refInstance;

    }

    /**
     * The array is kept as passed rather than copied, so the caller and this instance work on the
     * same slots.
     */
    public ClassInstance(int classIdentifier,int instIdentifier,MapStore[] ms, ClassTemplate template) {
        this.template = template;
        this.classIdentifier = classIdentifier;
        this.instIdentifier = instIdentifier;
        this.ms = ms;
        refInstance = new RefPair(classIdentifier,instIdentifier);
    }

    public ClassInstance(int classIdentifier,int instIdentifier, MapProperty[] mp, ClassTemplate template) {
        this.template = template;
        this.classIdentifier = classIdentifier;

        this.instIdentifier = instIdentifier;
        refInstance = new RefPair(classIdentifier,instIdentifier);

        ms = new MapStore[mp.length];

        for (int i =0; i < ms.length; i++) {
          // One store per property, in the same order, so slot i lines up with template name i.
          ms[i] = mp[i].getMapStore();
        }



    }
    //method getValues
    public MapStore[] getValues() {
      return ms;
    }
    //method setValues
    protected void setValues(ClassInstance cpi) {

      // Only values move: each existing store of this instance gets the source's value at the same
      // index, so this array must not be longer than the source's.
      if (cpi.getClassIdentifier() != classIdentifier) throw new IllegalArgumentException("CPI setValue different class");

      MapStore[] newValues = cpi.getValues();

      for (int i=0; i < ms.length; i++) {
        ms[i].setValue(newValues[i].getValue());
      }

    }

     //method matchPropertyIndex
    public int matchPropertyIndex(String propertyName) {
      return template.matchPropertyIndex(propertyName);
    }
    //method getValue
     public Object getValue(int i) {
       return ms[i].getValue();
     }
    //method matchPropertyStore
    public MapStore matchPropertyStore(String propertyName) {
      int index = matchPropertyIndex(propertyName);

      // The template reports a miss as -1, which becomes null here.
      if (index >=0 ) return ms[index];

      return null;

    }




    //method getClassIdentifier
     public int getClassIdentifier() { return classIdentifier; }

     public void setRefPair(RefPair rp) {
       refInstance = rp;
     }

     public RefPair getRefPair() {
       return refInstance;
     }

    public String toString() {

        StringBuffer sb = new StringBuffer("Class Property "+ms.length+" ");

        for (int i=0; i< ms.length; i++) {
            sb.append(" ("+ms[i].getValue()+" "+ms[i].getType() + ")");
        }
        return sb.toString();
    }

    public String getName() {
      return template.getClassName();
    }

    public String[] getNames() {
      return template.getNames();
    }

    public int[] getTypes() {
      return template.getTypes();
    }


}
