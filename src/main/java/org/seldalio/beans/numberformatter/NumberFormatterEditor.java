/*
 * Property editor for NumberFormatter values: it reports that it supports a custom editor and
 * builds one from itself and the current value.
 */
package org.seldalio.beans.numberformatter;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

public class NumberFormatterEditor
  extends PropertyEditorSupport
{
  public final String clickStr = "Click to edit Number Formatter";

  public NumberFormatterEditor()
  {
  }

  public boolean supportsCustomEditor()
  {
    return true;
  }

    public Component getCustomEditor() 
    {
        // A null value passes the cast, while a value of any other type throws ClassCastException.
        return new NumberFormatterCustomEditor( this, (NumberFormatter)getValue() );
    }

}
