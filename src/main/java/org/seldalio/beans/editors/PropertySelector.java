/*
 * Shows a property editor's tags in a combo box and writes the user's choice back to the editor as
 * text; the constructor fills and preselects the box, and later selections reach the editor
 * through actionPerformed.
 */
package org.seldalio.beans.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PropertySelector extends JPanel implements ActionListener {
    private PropertyEditor pe;
    private String lastValue;
    JComboBox choice;
    
    public PropertySelector(PropertyEditor pe) {
	super();
	
	this.pe = pe;
	choice = new JComboBox(pe.getTags());
	
	JPanel innerPanel = new JPanel(new GridBagLayout());
	GridBagConstraints c =
	    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				   GridBagConstraints.WEST,
				   GridBagConstraints.NONE,
				   new Insets(0, 0, 0, 0), 0, 0);
	innerPanel.add(choice, c);
	// Column 1 holds an empty label that takes all extra width, so the combo box keeps its
	// preferred size at the left.
	c.gridx   = 1;
	c.fill    = GridBagConstraints.HORIZONTAL;
	c.anchor  = GridBagConstraints.CENTER;
	c.weightx = 1.0;
	c.weighty = 0.0;
	
	JLabel spaceFillerLabel = new JLabel();
	innerPanel.add(spaceFillerLabel, c);
	
	choice.setSelectedItem(pe.getAsText());
 	// Registered after preselecting, so setting the initial value does not call setAsText.
 	choice.addActionListener(this);
	
	// Make look like a text field
	setBackground(Color.lightGray);
	setLayout(new BorderLayout());
	add(innerPanel);
    }
    
    public void actionPerformed(ActionEvent e) {
	// Nothing is written back when there is no selection, as with an empty tag list.
	if (choice.getSelectedItem() != null) {
	    pe.setAsText((String)(choice.getSelectedItem()));
	}
    }
    
}
