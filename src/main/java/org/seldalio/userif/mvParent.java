/*
 * Contract for a host window: toggling edit mode, a document name, help text, and receiving
 * Vectors of custom objects, file specials and action methods.
 */
package org.seldalio.userif;

import java.util.Vector;

public interface mvParent{
   public void toggleEdit(boolean yesno);
   public void setDocumentName(String fileName);
   public String getDocumentName();
   public void setHelpText(String text);
   public String getHelpText();
   public void clearHelpText();
   public void addCustomObjects(Vector vec);
   public void addFileSpecials(Vector vec);
   public void addActionMethods(Vector vec);
}
