/*
 * Walks one trigger condition through the builder's Trigger Management Controls on a new Triggers
 * and Overlays interface. The test adds a condition on Show, then edits it into an Error condition
 * with a new name. It gives the condition to an ActionButton through the button's property sheet
 * and the chooser. It forces the condition's state with the override combo box while a listener
 * records every state it receives. Finally it deletes the condition, which is refused while the
 * button still refers to it. The controls, the editor and the chooser are reached through their
 * static instance methods.
 */
package org.seldalio.trigger.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.waitForWindow;

import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.seldalio.beans.button.ActionButton;
import org.seldalio.beans.editors.PropertyFrame;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.trigger.TriggerChooser;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerListener;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * View > Trigger conditions... on a new Triggers and Overlays interface: add, edit, override and delete
 * conditions; the Select Trigger Condition window gives one to the trigger property of a button.
 */
public class TriggerManagementControlsTest {

	private static JButton button(Component c, String text) {
		// Finds the first JButton with exactly this text, searching children and menus.
		return find(c, JButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Unlike the editor test's version, this one does not stop at a match. Every matching row is
	 * selected in turn, so the last one stays selected, and nothing happens when no row matches.
	 */
	private static void selectProperty(TriggerConditionEditor editor, String name) {
		for (int i = 0; i < editor.triggerPropertyTree.getRowCount(); i++) {
			TreePath path = editor.triggerPropertyTree.getPathForRow(i);
			Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			if (o instanceof String && ((String) o).startsWith(name + "$"))
				editor.triggerPropertyTree.setSelectionPath(path);
		}
	}

	@Test
	public void listEditOverrideChooseAndDeleteConditions() throws Exception {
		UserIf[] builder = new UserIf[1];
		SwingUtilities.invokeAndWait(() -> builder[0] = new UserIf(false));
		SwingUtilities.invokeLater(() -> find(builder[0].getJMenuBar(), JMenuItem.class, m -> "Triggers and Overlays".equals(m.getText())).doClick());
		Window meta = waitForWindow("Interface Properties (metadata)");
		SwingUtilities.invokeAndWait(() -> button(meta, "OK").doClick());
		SwingUtilities.invokeAndWait(() -> find(builder[0].getJMenuBar(), JMenuItem.class, m -> "Trigger conditions...".equals(m.getText())).doClick());
		// The instance is fetched after the menu click has run on the event thread.
		TriggerManagementControls controls = TriggerManagementControls.instance();
		ModelAccess ma = UiManager.getUiManager().getActiveInterface().getModelAccess();
		TriggerConditionEditor editor = TriggerConditionEditor.instance();
		assertTrue(controls.isShowing());
		// This label is what the window shows while no condition exists.
		assertNotNull(find(controls, JLabel.class, l -> "No Trigger Conditions".equals(l.getText())));

		// add: Show
		SwingUtilities.invokeAndWait(() -> {
			button(controls, "Add Trigger Condition").doClick();
			selectProperty(editor, "Show");
			// Ok with only Show selected stores a condition of one term.
			editor.finishedButton.doClick();
		});
		TriggerCondition tc = ma.getTriggerManager().getTriggerCondition("trigger condition 0");
		// This is the first TriggerControl row; only one condition exists here.
		TriggerControl row = find(controls, TriggerControl.class, r -> true);
		assertEquals("trigger condition 0", row.triggerNameTF.getText());

		// edit: Error instead of Show, under a new name
		SwingUtilities.invokeAndWait(() -> {
			// Edit reopens the editor on this condition. Clear removes Show before Error is
			// selected.
			row.editButton.doClick();
			editor.ClearButton.doClick();
			selectProperty(editor, "Error");
			editor.triggerNameTF.setText("error shown");
			editor.finishedButton.doClick();
		});
		// assertSame shows that the edit renamed the same object rather than replacing it.
		assertSame(tc, ma.getTriggerManager().getTriggerCondition("error shown"));
		assertEquals("[Error(0)]", tc.getTriggerRoot().getNodeText());

		// the trigger property of a button: its property sheet opens the chooser
		ActionButton bean = new ActionButton();
		bean.setModelAccess(ma);
		PropertyFrame[] sheet = new PropertyFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			sheet[0] = new PropertyFrame(bean);
			// The button that opens the chooser is found by the simple name of its class.
			find(sheet[0], JButton.class, b -> "TriggerConditionSelector".equals(b.getClass().getSimpleName())).doClick();
			find(TriggerChooser.getInstance(), JComboBox.class, c -> true).setSelectedItem("error shown");
			button(TriggerChooser.getInstance(), "Close").doClick();
			button(sheet[0], "Ok").doClick();
		});
		// The button now holds the very object that the manager stores.
		assertSame(tc, bean.getTriggerCondition());

		// override: the button follows True and False, then the model again (no error)
		Vector states = new Vector();
		// Records each state the condition reports to its listeners.
		TriggerListener recorder = s -> states.addElement(Boolean.valueOf(s));
		tc.addTriggerListener(recorder);
		// The row is fetched again after the edit.
		TriggerControl row2 = find(controls, TriggerControl.class, r -> true);
		SwingUtilities.invokeAndWait(() -> row2.overrideCombo.setSelectedItem("True"));
		assertTrue(bean.getTriggerState());
		SwingUtilities.invokeAndWait(() -> row2.overrideCombo.setSelectedItem("False"));
		assertFalse(bean.getTriggerState());
		SwingUtilities.invokeAndWait(() -> row2.overrideCombo.setSelectedItem("Model"));
		// True gives true and False gives false. Model then gives false, because Error is false,
		// so three states are recorded.
		assertEquals("[true, false, false]", states.toString());
		// The recorder is removed before the deletion steps.
		tc.removeTriggerListener(recorder);

		// delete: refused while the button uses it
		SwingUtilities.invokeLater(() -> button(controls, "Delete").doClick());
		Window warning = waitForWindow("Deletion warning");
		SwingUtilities.invokeAndWait(() -> button(warning, "OK").doClick());
		// After OK on the warning, the condition is still stored.
		assertSame(tc, ma.getTriggerManager().getTriggerCondition("error shown"));
		SwingUtilities.invokeAndWait(() -> {
			// Clearing the button's condition frees the condition, so the next Delete goes
			// through.
			bean.setTriggerCondition(null);
			button(controls, "Delete").doClick();
		});
		assertNull(ma.getTriggerManager().getTriggerCondition("error shown"));
		assertNotNull(find(controls, JLabel.class, l -> "No Trigger Conditions".equals(l.getText())));
	}
}
