package org.seldalio.legacy.beans.cped;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * A property editor for string arrays, which creates and tears down
 * a custom Component consisting of an array of Strings
 */

public class NameChoiceArrayEditor extends PropertyEditorSupport {
  public final String clickStr = "Click to edit";
  
  /**
   * Allows custom editor
   * @return boolean - always true
   */
  public boolean supportsCustomEditor() {
    return true;
  }

  /**
   * gets custom editor
   * @return Component - the custom editor component
   */
  public Component getCustomEditor() {
    return new NameChoiceArrayCustomEditor(this, (NameChoiceArray)getValue());
  }

}
