/*
 * A text field that shows a property editor's text and sends edited text back to the editor when
 * the user presses Enter.
 */
package org.seldalio.beans.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JTextField;

class PropertyField extends JTextField implements ActionListener { 
  private PropertyEditor pe;
  private String lastValue = null;
  
  public PropertyField(PropertyEditor pe) {
    super(pe.getAsText());
    lastValue = getText();
    this.pe = pe;
    addActionListener(this);
    setSize(40, 20);
  }
  
  public void actionPerformed(ActionEvent e) {
    String s = getText();
    // The editor is only called when the text has changed since the last accepted value. If the
    // editor rejects the text, the field reverts to that value.
    if (!s.equals(lastValue)) { 
      try {
        pe.setAsText(getText());
      }
      catch (IllegalArgumentException iae) { 
        setText(lastValue);
      } 
      // This runs on both paths, so after a rejection lastValue is set to the reverted text.
      lastValue = getText();
    }
  }
}
