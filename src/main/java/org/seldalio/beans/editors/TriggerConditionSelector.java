package org.seldalio.beans.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

import org.seldalio.trigger.TriggerChooser;

/*******************************************************************************
*  SELDALIO Java Visual Simulator
*  File: TriggerConditionSelector.java
*
*  Purpose: This is a helper class allow the selection of a trigger condition.
**         It takes the TriggerEditor and adds a button that brings up the
**         TriggerChooser to allow the Trigger to be modified, it then updates
**         the TriggerEditor and the button label with the result of the
**         editing.
*
*******************************************************************************/

class TriggerConditionSelector extends JButton 
      implements ActionListener, PropertyChangeListener {
	
	private TriggerEditor triggerEditor;

	private TriggerChooser triggerChooser;

	public TriggerConditionSelector(TriggerEditor triggerEditor) {
		super(triggerEditor.getAsText());
		setHorizontalTextPosition(LEFT);
		setHorizontalAlignment(LEFT);
		this.triggerEditor = triggerEditor;
		this.triggerEditor.addPropertyChangeListener(this);
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		triggerChooser = TriggerChooser.getInstance();
		triggerChooser.setTriggerManager(triggerEditor);
		triggerChooser.setVisible(true);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		setText(triggerEditor.getAsText());
		setHorizontalTextPosition(LEFT);
        setHorizontalAlignment(LEFT);
	}

	public void clearTriggerChooser(){
		if ((triggerChooser != null) && triggerChooser.isVisible())
			triggerChooser.setVisible(false);
	}
}
