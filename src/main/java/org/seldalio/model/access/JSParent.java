/*
 * Declares callbacks for toggling editing, for getting and setting a document name and help text,
 * and for adding custom objects, file specials and action methods passed as Vectors.
 */
package org.seldalio.model.access;

import java.util.Vector;

public interface JSParent
{
    public void toggleEdit(boolean editOn);

    public void setDocumentName(String name);

    public String getDocumentName();

    public void setHelpText(String name);

    public String getHelpText();

    public void clearHelpText();

    public void addCustomObjects(Vector cus);

    public void addFileSpecials(Vector spec);

    public void addActionMethods(Vector methods);
}
