/*
 * Describes a class as a name plus parallel arrays of property names and integer types, where
 * position i in both arrays is property i. Lookups go by position or by a case-insensitive
 * substring search over the names, and new properties can only be appended at the end.
 */
package org.seldalio.model.map;

import java.io.Serializable;

public class ClassTemplate implements Serializable{


    private int classIdentifier;
    private int[] types = null;
    private String[] names = null;

    private String className = null;

    public ClassTemplate(String className,int classId, String[] names, int[] types) {

     this.className = className;
     this.classIdentifier = classId;
     this.names = names;
     this.types = types;

    }

    public String getClassName() {
      return className;
    }

    //method getClassIdentifier
    public int getClassIdentifier() { return classIdentifier; }
    public int[] getTypes() { return types; }
    public String getName(int i) { return names[i]; }
    public String[] getNames() { return names; }
    public int size() { return names.length; }
     //method matchPropertyIndex
    public int matchPropertyIndex(String propertyName) {
      // case-insensitive substring match, first matching name wins
      String lcname = propertyName.toLowerCase();

      int retval = -1; // will return -1 for no match
      for (int i=0; i< names.length; i++) {
        // With names Width and Height, the input EIGHT becomes eight, misses index 0 and returns
        // 1, while h returns 0 because Width already contains it.
        if (names[i].toLowerCase().indexOf(lcname) >=0) {
          retval = i;
          break;
        }
      }
      return retval;

    }

    public void addProperty(String propertyName, int propertyType) {

      // append one name/type pair to the end of the template
      int oldLength = names.length;
      // Builds arrays one longer, so arrays handed out earlier by getNames or getTypes keep the
      // old contents and length.
      String[] newNames = new String[oldLength + 1];
      int[] newTypes = new int[oldLength + 1];

      for (int i=0; i < oldLength; i++) {
        newNames[i] = names[i];
        newTypes[i] = types[i];
      }
      newNames[oldLength] = propertyName;
      newTypes[oldLength] = propertyType;

      names = newNames;
      types = newTypes;

    }


}
