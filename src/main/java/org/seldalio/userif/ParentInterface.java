/*
 * Declares the callbacks a hosting window offers: switching edit mode, setting and reading the
 * document name and help text, and receiving Vectors of custom objects, file specials and action
 * methods.
 */
package org.seldalio.userif;

import java.util.Vector;

public interface ParentInterface
{
    public abstract void toggleEdit(boolean editEnabled);

    public abstract void setDocumentName(String title);

    public abstract String getDocumentName();

    public abstract void setHelpText(String helpText);

    public abstract String getHelpText();

    /**
     * Separate from setHelpText so callers can empty the help area without choosing a replacement
     * string.
     */
    public abstract void clearHelpText();

    public abstract void addCustomObjects(Vector customObjects);

    public abstract void addFileSpecials(Vector fileSpecials);

    public abstract void addActionMethods(Vector actionMethods);
}
