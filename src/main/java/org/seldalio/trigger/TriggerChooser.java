/*
 * A single shared Swing window that lets the user pick a trigger condition by name from a combo
 * box, shows that condition's expression text and opens the condition editor to add new ones.
 * setTriggerManager must run before the window is shown: it binds a TriggerEditor and the manager
 * from TriggerManagementControls, and then displayPanel lays out the widgets, attaches the
 * listeners once and fills the combo. While shown, the window is registered with the manager, so
 * an added, removed or modified condition rebuilds the combo. Selections pass through the editor's
 * text and are reported to a single TriggerChooserListener. The inControl flag gates showing,
 * hiding, closing and notifications, while the remote methods update the view without it.
 */
package org.seldalio.trigger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.seldalio.beans.editors.TriggerEditor;
import org.seldalio.trigger.event.TriggerChooserListener;
import org.seldalio.trigger.visual.TriggerConditionEditor;
import org.seldalio.trigger.visual.TriggerConditionEditorListener;
import org.seldalio.trigger.visual.TriggerManagementControls;

public class TriggerChooser extends JFrame implements TriggerManagerListener,
		TriggerConditionEditorListener {

	/**
	 * The one shared instance, created lazily by getInstance because the constructor is private.
	 */
	private static TriggerChooser triggerChooser = null;
	TriggerEditor triggerEditor;
	TriggerManager triggerManager;
	private TriggerChooserListener triggerChooserListener;
	private boolean listenersAdded = false;
	/**
	 * When false, setVisible, the Close button and window closing do nothing, and no chooser
	 * listener is notified; remoteClientSetVisible still shows or hides the frame.
	 */
	private boolean inControl = true;
	/**
	 * Set while setCombo refills the combo, so the item events fired by the refill are not written
	 * into the editor; the item handler then falls back to the editor's current text.
	 */
	boolean ignoreChange = false;

	SymWindow aSymWindow = new SymWindow(this);
	SymItem lSymItem = new SymItem();
	SymAction lSymAction = new SymAction();

	/**
	 * Sets only the frame basics; the widgets are laid out later in displayPanel, once
	 * setTriggerManager is called.
	 */
	private TriggerChooser() {
		super();
		ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif");
		setIconImage(mvIcon.getImage());
		setTitle("Select Trigger Condition");
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(325, 227);
	}

	/**
	 * Hides the frame first; through the overridden setVisible this also unregisters from
	 * triggerManager, so the manager must already be set.
	 */
	private void displayPanel() {
		setVisible(false);

		comboBorder = new TitledBorder("Selected Trigger Condition");
		expressionBorder = new TitledBorder("Expression");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("South", buttonPanel);
		addConditionButton.setText("Add trigger condition");
		addConditionButton.setActionCommand("Add trigger condition");
		buttonPanel.add(addConditionButton);
		Close.setText("Close");
		Close.setActionCommand("Close");
		buttonPanel.add(Close);
		triggerPanel.setLayout(new GridBagLayout());
		getContentPane().add("Center", triggerPanel);
		triggerPanel.add(topGap, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		conditionCombo.setBorder(comboBorder);
		conditionCombo.setToolTipText("Select trigger condition");
		triggerPanel.add(conditionCombo, new GridBagConstraints(0, 1, 2, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 15), 0, 0));
		conditionField.setBorder(expressionBorder);
		conditionField.setEditable(false);
		triggerPanel.add(conditionField, new GridBagConstraints(0, 2, 2, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 15), 0, 15));

		triggerPanel.add(bottomGap, new GridBagConstraints(0, 3, 1, 1, 0.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));

		// The guard stops repeated setTriggerManager calls from registering the same listeners
		// twice, which would double every handled event.
		if (!listenersAdded)
			addListeners();

		// Filled last, after the listeners are attached; ignoreChange keeps the refill from
		// overwriting the editor's value, and the final selection is still reported to the chooser
		// listener.
		setCombo();
	}

	public void setInControl(boolean hasControl) {
		inControl = hasControl;
	}

	public void addListeners() {
		addWindowListener(aSymWindow);
		conditionCombo.addActionListener(lSymAction);
		conditionCombo.addItemListener(lSymItem);
		addConditionButton.addActionListener(lSymAction);
		Close.addActionListener(lSymAction);
		listenersAdded = true;
	}

	/**
	 * Passes the flag straight through, so true enables the combo and both buttons and false
	 * disables them.
	 */
	public void disableButtons(boolean enable) {
		conditionCombo.setEnabled(enable);
		addConditionButton.setEnabled(enable);
		Close.setEnabled(enable);
	}

	/**
	 * Used by remoteSetCombo so that refilling the combo runs no handlers; clearing listenersAdded
	 * makes the next displayPanel attach them again.
	 */
	public void removeListeners() {
		removeWindowListener(aSymWindow);
		conditionCombo.removeActionListener(lSymAction);
		conditionCombo.removeItemListener(lSymItem);
		addConditionButton.removeActionListener(lSymAction);
		Close.removeActionListener(lSymAction);
		listenersAdded = false;
	}

	/**
	 * A null editor is replaced by a new one. The manager always comes from
	 * TriggerManagementControls, and the editor gets that manager's model access, which setCombo
	 * uses to list the trigger names.
	 */
	public void setTriggerManager(TriggerEditor te) {
		if (te == null)
			te = new TriggerEditor();
		triggerEditor = te;
		triggerManager = TriggerManagementControls.instance()
				.getTriggerManager();
		triggerEditor.setModelAccess(triggerManager.getModelAccess());
		displayPanel();
	}

	/**
	 * Creates the shared instance on the first call; it still needs setTriggerManager before it
	 * can be shown.
	 */
	public static TriggerChooser getInstance() {
		if (triggerChooser == null) {
			triggerChooser = new TriggerChooser();
		}
		return triggerChooser;
	}

	JPanel buttonPanel = new JPanel();

	JButton addConditionButton = new JButton();

	JButton Close = new JButton();

	JPanel triggerPanel = new JPanel();

	JLabel topGap = new JLabel();

	JComboBox<String> conditionCombo = new JComboBox<>();

	JTextField conditionField = new JTextField();

	JLabel bottomGap = new JLabel();

	TitledBorder comboBorder, expressionBorder;

	/**
	 * The notify calls run before super.setVisible because noteChooserOpened requires the frame to
	 * be still hidden and noteChooserClosed requires it to be still visible. After showing, the
	 * chooser registers with the manager. After hiding, it unregisters and hides the condition
	 * editor if that editor's parent is this chooser.
	 */
	public void setVisible(boolean b) {
		if (inControl) {
			if (b)
				noteChooserOpened();
			else
				noteChooserClosed();
			super.setVisible(b);
			if (b)
				triggerManager.addTriggerManagerListener(this);
			else {
				triggerManager.removeTriggerManagerListener(this);
				if (TriggerConditionEditor.instance().isParent(this)) {
					TriggerConditionEditor.instance().setVisible(false);
				}
			}
		}
	}

	/**
	 * Skips inControl, the notifications and the manager registration.
	 */
	public void remoteClientSetVisible(boolean b) {
		super.setVisible(b);
	}

	private void noteChooserOpened() {
		if (inControl && triggerChooserListener != null && !isVisible())
			triggerChooserListener.triggerChooserOpened((String) conditionCombo
					.getSelectedItem());
	}

	private void noteChooserClosed() {
		if (inControl && triggerChooserListener != null && isVisible())
			triggerChooserListener.triggerChooserClosed();
	}

	private void noteTriggerSelected(String triggerName) {
		if (inControl && triggerChooserListener != null)
			triggerChooserListener.triggerSelected(triggerName);
	}

	/**
	 * If the editor was opened from this chooser, the new condition becomes the editor's value, so
	 * the rebuilt combo selects it.
	 */
	public void triggerConditionAdded(TriggerCondition tc) {
		if (TriggerConditionEditor.instance().isParent(this)) {
			triggerEditor.setValue(tc);
		}
		setCombo();
	}

	public void triggerConditionRemoved(TriggerCondition tc) {
		setCombo();
	}

	public void triggerConditionModified(TriggerCondition tc) {
		setCombo();
	}

	/**
	 * Renames are ignored here.
	 */
	public void triggerConditionRenamed(String oldName, String newName) {
	}

	/**
	 * The combo gets "Not Assigned" first and then each manager name in order, and the selection
	 * is taken from the editor's text. For example, names {"A","B"} with editor text "B" give the
	 * items Not Assigned, A, B, with B selected and triggerSelected("B") sent.
	 */
	private void setCombo() {
		ignoreChange = true;
		conditionCombo.removeAllItems();
		conditionCombo.addItem("Not Assigned");
		String[] triggerNames = triggerEditor.getModelAccess()
				.getTriggerManager().getTriggerNames();
		for (int i = 0; i < triggerNames.length; i++)
			conditionCombo.addItem((triggerNames[i]));
		conditionCombo.setSelectedItem(triggerEditor.getAsText());
		ignoreChange = false;
		noteTriggerSelected((String) conditionCombo.getSelectedItem());
	}

	/**
	 * Remote path: it creates and binds an editor if there is none, strips the listeners so
	 * nothing is notified or written to the editor, and then rebuilds the list and the expression
	 * field. An empty name selects Not Assigned.
	 */
	public void remoteSetCombo(String triggerName) {
		if (triggerEditor == null) {
			triggerEditor = new TriggerEditor();
			setTriggerManager(triggerEditor);
		}
		removeListeners();
		if (conditionCombo != null) {
			if (triggerName.equals(""))
				triggerName = "Not Assigned";
			conditionCombo.removeAllItems();
			conditionCombo.addItem("Not Assigned");
			String[] triggerNames = triggerEditor.getModelAccess()
					.getTriggerManager().getTriggerNames();
			for (int i = 0; i < triggerNames.length; i++)
				conditionCombo.addItem((triggerNames[i]));
			conditionCombo.setSelectedItem(triggerName);
			if (conditionField != null) {
				if (triggerName.equals("Not Assigned")) {
					conditionField.setText("Not Assigned");
				} else {
					// The field shows the text of the condition's root node.
					TriggerCondition tc = triggerEditor.getModelAccess()
							.getTriggerManager().getTriggerCondition(
									triggerName);
					conditionField
							.setText(tc.getTriggerRoot().getNodeText());
				}
			}
		}
		this.repaint();
	}

	/**
	 * A null condition from the editor adds nothing; otherwise the condition is handed to the
	 * manager.
	 */
	public void triggerConditionEdited() {
		TriggerCondition tc = TriggerConditionEditor.instance()
				.getTriggerCondition();
		if (tc != null) {
			triggerManager.addTriggerCondition(tc);
		}
	}

	/**
	 * Static, so it holds the chooser explicitly; it forwards only closing events whose source is
	 * that chooser.
	 */
	static class SymWindow extends WindowAdapter {

		private final TriggerChooser chooser;

		SymWindow(final TriggerChooser chooser) {
			this.chooser = chooser;
		}

		public void windowClosing(WindowEvent event) {
			if (chooser.inControl) {
				Object object = event.getSource();
				if (object == chooser)
					chooser
							.TriggerChooser_windowClosing(event);
			}
		}
	}

	/**
	 * Notifies the chooser listener and hides the condition editor if this chooser is its parent.
	 */
	void TriggerChooser_windowClosing(WindowEvent event) {
		if (inControl) {
			noteChooserClosed();
			if (TriggerConditionEditor.instance().isParent(this))
				TriggerConditionEditor.instance().setVisible(false);
		}
	}

	/**
	 * Routes combo item events to conditionCombo_itemStateChanged.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == conditionCombo)
				conditionCombo_itemStateChanged(event);
		}
	}

	/**
	 * Routes button clicks by source to the add or close handler.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == addConditionButton)
				addConditionButton_actionPerformed(event);
			else if (object == Close)
				Close_actionPerformed(event);
		}
	}

	/**
	 * Runs for both SELECTED and DESELECTED events. Only a user selection writes the picked name
	 * into the editor; a deselect, or any event during a refill, reuses the editor's text.
	 * Switching from A to B fires DESELECTED A, which shows A, and then SELECTED B, which stores
	 * and shows B; each event reports its name.
	 */
	void conditionCombo_itemStateChanged(java.awt.event.ItemEvent event) {
		String itemString;
		if (event.getStateChange() == ItemEvent.SELECTED & !ignoreChange) {
			itemString = (String) event.getItem();
			triggerEditor.setAsText(itemString);
		} else
			itemString = triggerEditor.getAsText();

		if (itemString.equals("Not Assigned")) {
			conditionField.setText("Not Assigned");
		} else {
			TriggerCondition tc = triggerEditor.getModelAccess()
					.getTriggerManager().getTriggerCondition(itemString);
			conditionField.setText(tc.getTriggerRoot().getNodeText());
		}
		noteTriggerSelected(itemString);
	}

	void addConditionButton_actionPerformed(java.awt.event.ActionEvent event) {
		addCondition();
	}

	/**
	 * Opens the editor for a new condition (null), with this chooser as its parent and as the
	 * TriggerConditionEditorListener that triggerConditionEdited serves.
	 */
	protected void addCondition() {
		TriggerConditionEditor.instance().editTriggerCondition(this,
				triggerEditor.getModelAccess(), null);
	}

	void Close_actionPerformed(java.awt.event.ActionEvent event) {
		if (inControl)
			setVisible(false);
	}

	/**
	 * Holds only one listener, so a second call replaces the first.
	 */
	public void addTriggerChooserListener(
			TriggerChooserListener triggerChooserListener) {
		this.triggerChooserListener = triggerChooserListener;
	}

	public TriggerChooserListener getTriggerUserListener() {
		return triggerChooserListener;
	}
}
