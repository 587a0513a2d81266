package org.seldalio.beans.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Component for editing color types in sim bean 
 */

public class ColorCustomEditor extends JPanel {
  /**
   * Create the color custom editor
   * @param pe the spawning property editor
   * @param currentColor the current color of the property
   */
  public ColorCustomEditor(PropertyEditor pe, Color currentColor) {
    super();
    this.pe = pe;
    colorChooser = new JColorChooser(currentColor);
    colorChooser.getSelectionModel().addChangeListener(new
        ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          firePropertyChange();
        }
      });
    add(colorChooser, BorderLayout.CENTER);
    setVisible(true);
  }
  


/**
 * Set the spawning property editor
 * @param pe the spawning property editor 
 */
  protected void setPropertyEditor(PropertyEditor pe) {
    this.pe = pe;
    setCurrentColor( (Color) pe.getValue());
  }
  /**
   * Set the current color in the colorChooser
   * @param color
   */
  protected void setCurrentColor(Color color) {
    colorChooser.setColor(color);
  }
  /**
   * Fire a property change up to the colorEditor
   */

  private void firePropertyChange() {
    pe.setValue(colorChooser.getColor());
    ((PropertyEditorSupport) pe).firePropertyChange();
  }

  private JColorChooser colorChooser;
  private PropertyEditor pe = null;
}
