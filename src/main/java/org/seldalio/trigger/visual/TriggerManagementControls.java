/*
 * Singleton window that lists the trigger conditions of the current model access as a sorted grid
 * of TriggerControl rows, each with its own Delete button. setModelAccess moves this frame's
 * manager listener, and the optional collaboration listener, from the old trigger manager to the
 * new one and rebuilds the grid. The manager's added, removed and modified events also rebuild it.
 * Adding goes through the shared TriggerConditionEditor opened with a null condition, whose edited
 * callback then registers the result with the manager. Hiding the frame also hides the editor when
 * it reports this frame as its parent.
 */
package org.seldalio.trigger.visual;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.trigger.TriggerManagerListener;
import org.seldalio.userif.InterfaceFrame;

public class TriggerManagementControls extends JFrame implements TriggerConditionEditorListener, TriggerManagerListener {

	/**
	 * Created lazily by instance(); because the constructor is private, this is the only instance.
	 */
	private static TriggerManagementControls triggerManagementControls;
	private TriggerConditionEditor conditionEditor;
	private ModelAccessInterface ma;
	/**
	 * Moved along with this frame whenever the model access changes; it is attached only when a
	 * model access is set after it.
	 */
	private TriggerManagerListener collabTriggerManagerListener;

	private TriggerManagementControls() {

		setSize(200,200);
		ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif");
		setIconImage(mvIcon.getImage());
		setTitle("Trigger Management Controls");
		getContentPane().setLayout(new BorderLayout(0,0));
		setSize(468,305);
		setVisible(false);
		centrePanel.setAutoscrolls(true);
		centrePanel.setLayout(new BorderLayout(0,0));
		getContentPane().add("Center",centrePanel);
		controlScrollPane.setOpaque(true);
		centrePanel.add("Center",controlScrollPane);
		controlPanel.setLayout(new GridBagLayout());
		controlScrollPane.getViewport().add(controlPanel);
		controlPanel.setBounds(0,0,465,267);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		getContentPane().add("South",buttonPanel);
		addConditionButton.setText("Add Trigger Condition");
		addConditionButton.setActionCommand("Add Trigger Condition");
		buttonPanel.add(addConditionButton);
		closeButton.setText("Close");
		closeButton.setActionCommand("Close");
		buttonPanel.add(closeButton);
		SymAction lSymAction = new SymAction();
		closeButton.addActionListener(lSymAction);
		addConditionButton.addActionListener(lSymAction);
	}

	/**
	 * A condition that still has listeners is kept and a warning is shown. Otherwise it is removed
	 * from the manager by name, finalized, and the grid is rebuilt.
	 */
	protected void deleteTriggerCondition(TriggerCondition tc) {
		if (tc.numberOfListeners() == 0) {
			ma.getTriggerManager().removeTriggerCondition(tc.getName());
			tc.finalizeSeldalio();
			updateControlPanel();
		} else
			JOptionPane.showMessageDialog(this,"Trigger condition cannot be deleted \nas it is currently being used by an object", "Deletion warning", JOptionPane.WARNING_MESSAGE);
	}

	protected void addTriggerCondition() {
		// A null condition asks the shared editor for a new one; this frame is the editor
		// listener, so triggerConditionEdited receives the result.
		TriggerConditionEditor.instance().editTriggerCondition(this, ma, null);
	}

	/**
	 * Not synchronized; the first call builds the frame hidden.
	 */
	public static TriggerManagementControls instance() {
		if (triggerManagementControls == null) {
			triggerManagementControls = new TriggerManagementControls();
		}
		return triggerManagementControls;
	}

	public void setInterfaceFrame(InterfaceFrame currentInterface) {
		setTitle("Trigger Management Controls : " + currentInterface.getFileName());
		setModelAccess(currentInterface.getModelAccess());
	}

	public void setModelAccess(ModelAccessInterface ma) {
		ModelAccessInterface oldMa = this.ma;
		this.ma = ma;
		// Setting the same access again does nothing, so listeners are not registered twice and
		// the grid is not rebuilt.
		if (oldMa != ma) {
			if (oldMa != null) {
				oldMa.getTriggerManager().removeTriggerManagerListener(this);
				if (collabTriggerManagerListener != null) {
					oldMa.getTriggerManager().removeTriggerManagerListener(collabTriggerManagerListener);
				}
			}
			if (ma != null) {
				ma.getTriggerManager().addTriggerManagerListener(this);
				if (collabTriggerManagerListener != null) {
					ma.getTriggerManager().addTriggerManagerListener(collabTriggerManagerListener);
				}
			}
			updateControlPanel();
		}
	}

	public ModelAccessInterface getModelAccess() {
		return ma;
	}

	public void setVisible(boolean b) {
		super.setVisible(b);

		// Closing this frame also hides the shared editor if isParent reports this frame as its
		// parent.
		if (!b && TriggerConditionEditor.instance().isParent(this))
			TriggerConditionEditor.instance().setVisible(false);
	}

	public TriggerManager getTriggerManager() {
		// Null until a model access is set.
		return ma == null ? null : ma.getTriggerManager();
	}

	/**
	 * Rebuilds every row from scratch. Names are sorted so rows appear in alphabetical order, and
	 * conditions start at grid row 1. For example, three names fill rows 1 to 3, and a blank label
	 * at row 4 with both weights at 1 takes the spare space, keeping the rows packed at the top.
	 * With no access or no names, a single label is shown instead.
	 */
	private void updateControlPanel() {
		controlPanel.removeAll();
		// A fresh layout drops the constraints held for the removed components.
		controlPanel.setLayout(new GridBagLayout());
		String names[] = new String[0];
		if (ma != null) {
			names = ma.getTriggerManager().getTriggerNames();
			Arrays.sort(names);
		}
		if (names.length == 0) {
			addtogrid(controlPanel, new JLabel("No Trigger Conditions"),0,0,1,1,0,0);
		} else {
			for (int i = 0; i < names.length; i++) {
				TriggerCondition tc = ma.getTriggerManager().getTriggerCondition(names[i]);
				TriggerControl control = new TriggerControl(tc);
				addtogrid(controlPanel, control, 0, i+1, 1, 1, 0, 0);
				JButton deleteBtn = new JButton("Delete");
				deleteBtn.addActionListener(new DeleteTriggerAction(tc));
				addtogrid(controlPanel, deleteBtn, 1, i+1, 1, 1, 0, 0);
			}
			addtogrid(controlPanel, new JLabel(""), 0, names.length+1, 1, 1, 1, 1);
		}
		validate();
		repaint();
	}

	protected void addtogrid(Container cont, Object obj, int x, int y, int w, int h, double weightx, double weighty) {
		// Defaults to horizontal fill, so controls stretch across their column.
		addtogrid(cont, obj, x, y, w, h, weightx, weighty, GridBagConstraints.HORIZONTAL);
	}

	protected void addtogrid(Container cont, Object obj, int x, int y, int w, int h, double weightx, double weighty, int fill) {
		// The container must already use a GridBagLayout, or this cast throws ClassCastException.
		GridBagLayout gbl = (GridBagLayout) cont.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.gridx = x; c.gridy = y; c.gridwidth = w; c.gridheight = h; c.weightx = weightx; c.weighty = weighty;
		Component comp = (Component) obj;
		// Constraints are stored per component, so setting them right after add still applies at
		// the next layout.
		cont.add(comp); gbl.setConstraints(comp, c);
	}

	// TriggerManagerListener methods

	public void triggerConditionAdded(TriggerCondition tc) {
		updateControlPanel();
	}

	public void triggerConditionRemoved(TriggerCondition tc) {
		updateControlPanel();
	}

	public void triggerConditionModified(TriggerCondition tc) {
		updateControlPanel();
	}
	
	/**
	 * Renames trigger no rebuild here; only added, removed or modified events redraw the grid.
	 */
	public void triggerConditionRenamed(String oldName, String newName) {
	}

	// TriggerConditionEditorListener methods

	public void triggerConditionEdited() {
		TriggerCondition tc = TriggerConditionEditor.instance().getTriggerCondition();
		// A null condition from the editor leaves the manager and the grid untouched.
		if (tc != null) {
			ma.getTriggerManager().addTriggerCondition(tc);
			updateControlPanel();
		}
	}

	// implements event handling
	class DeleteTriggerAction implements ActionListener {
		/**
		 * Each Delete button gets its own action that holds the condition of its row.
		 */
		TriggerCondition triggerCondition;
		public DeleteTriggerAction(TriggerCondition tc) {
			triggerCondition = tc;
		}
		public void actionPerformed(java.awt.event.ActionEvent event) {
			deleteTriggerCondition(triggerCondition);
		}
	}

	JPanel centrePanel = new JPanel();
	JScrollPane controlScrollPane = new JScrollPane();
	JPanel controlPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JButton addConditionButton = new JButton();
	JButton closeButton = new JButton();

	// implements event handling
	class SymAction implements ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == closeButton)
				closeButton_actionPerformed(event);
			else if (object == addConditionButton)
				addConditionButton_actionPerformed(event);
		}
	}

	void closeButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Goes through the overridden setVisible, so the editor is hidden too.
		setVisible(false);
	}

	void addConditionButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		addTriggerCondition();
    }

	/**
	 * Only stores the listener; it is attached to a trigger manager at the next change of model
	 * access.
	 */
	public void setCollabTriggerManagerListener(TriggerManagerListener collabTriggerManagerListener) {
		this.collabTriggerManagerListener = collabTriggerManagerListener;
	}
}
