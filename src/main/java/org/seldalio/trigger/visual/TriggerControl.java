package org.seldalio.trigger.visual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerListener;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.trigger.TriggerRoot;

public class TriggerControl extends JPanel implements TriggerListener, TriggerConditionEditorListener 
{
	private TriggerCondition triggerCondition;
	private TriggerRoot triggerRoot;
	protected static String[] overrideOptions = {"Model","True","False"};
	private String triggerName;


	public TriggerControl(TriggerCondition tc) {
		vcInit();

		// Set the appearance of this control
		setPreferredSize(getSize());
		
		setTriggerCondition(tc);
		
		// Configure the event handling scheme
		SymAction lSymAction = new SymAction();
		triggerNameTF.addActionListener(lSymAction);
		editButton.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		overrideCombo.addItemListener(lSymItem);
	}

	/**
	* Sets the triggerCondition of this control, removing the previous one.
	*/
	public void setTriggerCondition(TriggerCondition tc) {
		triggerCondition = tc;
		triggerRoot = tc.getTriggerRoot();
		triggerName = tc.getName();
		triggerNameTF.setText(tc==null?"":tc.getName());
		if (!triggerCondition.isOverrideOn()) {
			overrideCombo.setSelectedIndex(0);
		} else if (triggerCondition.getOverrideState()) {
			overrideCombo.setSelectedIndex(1);
		} else {
			overrideCombo.setSelectedIndex(2);
		}
	}

	/**
	* Configures the visual aspects of the VC control interface
	*/
	public void vcInit() {
		// Set the layout manager for this control
		setLayout(null);

		// Place instantiated objects into this control
		setSize(380,31);
		triggerNameTF.setAlignmentY(0.0F);
		triggerNameTF.setAlignmentX(0.0F);
		triggerNameTF.setEditable(false);
		add(triggerNameTF);
		triggerNameTF.setBounds(12,3,144,24);
		add(overrideCombo);
		overrideCombo.setBounds(168,3,120,24);
		editButton.setText("Edit");
		editButton.setActionCommand("edit");
		add(editButton);
		editButton.setBounds(300,3,72,24);

		// Populate combo box
		for (int i = 0; i < overrideOptions.length; i++)
			overrideCombo.addItem(overrideOptions[i]);
	}

	// Interface methods
	
	// uninteresting
	public void setTriggerState(boolean triggerState) {
	}

	// do nothing
	public void setSelected() {
	}

	// edits a trigger condition
	private void editControl() {
		TriggerConditionEditor.instance().editTriggerCondition(this, TriggerManagementControls.instance().getModelAccess(), triggerCondition);
	}
	
	// puts edited trigger condition in trigger manager
	public void triggerConditionEdited() {
		TriggerManager tm = TriggerManagementControls.instance().getTriggerManager();
		if(!triggerName.equals(triggerCondition.getName())) {
			tm.renameTriggerCondition(triggerName);
			triggerName = triggerCondition.getName();
		}
		if( triggerRoot != triggerCondition.getTriggerRoot() ) {
			tm.updateTriggerCondition(triggerCondition);
		}
	}

	// Components of the Trigger Control
	JTextField triggerNameTF = new JTextField();
	JComboBox overrideCombo = new JComboBox();
	JButton editButton = new JButton();

	// implements event handling
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == triggerNameTF)
				triggerNameTF_actionPerformed(event);
			else if (object == editButton)
				editButton_actionPerformed(event);
		}
	}

	void triggerNameTF_actionPerformed(java.awt.event.ActionEvent event)
	{
	}


	void editButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		editControl();
	}


	// implements event handling
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == overrideCombo)
				overrideCombo_itemStateChanged(event);
		}
	}

	void overrideCombo_itemStateChanged(java.awt.event.ItemEvent event)
	{
		// the option left is also reported (DESELECTED): only the option chosen counts
		if (event.getStateChange() != java.awt.event.ItemEvent.SELECTED)
			return;
		String itemString = (String)event.getItem();
		if (itemString.equals(overrideOptions[0]))
			triggerCondition.clearOverride();
		else if (itemString.equals(overrideOptions[1]))
			triggerCondition.setOverride(true);
		else
			triggerCondition.setOverride(false);
	}
}
