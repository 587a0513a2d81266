package org.seldalio.beans.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

/**
 * The button used to toggle the tree
 */
class ModelPropertySelector extends JButton implements ActionListener, PropertyChangeListener {
  /**
   * Construct a ModelPropertySelector for the property editor.
   * @param propEditor The ModelPropertyEditor which is linked to this button
   */
  public ModelPropertySelector(ModelPropertyEditor propEditor) {
    super(ModelPropertyEditor.extractName(propEditor.getAsText()));
    setHorizontalTextPosition(JButton.LEFT);
    setHorizontalAlignment(JButton.LEFT);

    fmpEd = propEditor;
    fmpEd.addPropertyChangeListener(this);
    addActionListener(this);
  }

  /**
   * The user pressed the button - show the property selector tree, creating it if necessary
   * @param e
   */
  public void actionPerformed(ActionEvent e) {
  	if (selectorTree == null)
  		selectorTree = new PropertySelectorTree(fmpEd);
  		
    selectorTree.setVisible(true);
  }

  /**
   * Property of the property editor has changed, set the button to its
   * new value
   * @param evt
   */
  public void propertyChange(PropertyChangeEvent evt) {
    setText(ModelPropertyEditor.extractName(fmpEd.getAsText()));
    setHorizontalTextPosition(JButton.LEFT);
    setHorizontalAlignment(JButton.LEFT);
  }
  
  // hide the selector tree if it is showing
  public void clearTree() {
	if (selectorTree != null && selectorTree.isVisible())
		selectorTree.setVisible(false);
  }

  private ModelPropertyEditor fmpEd;
  private PropertySelectorTree selectorTree;
}
