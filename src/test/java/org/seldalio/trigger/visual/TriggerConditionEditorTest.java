/*
 * Drives the keypad of the trigger condition editor through its buttons and property tree. After
 * each token, it checks which buttons are enabled. The first test reaches the editor through the
 * builder menus and enters Hours >= 1.5 AND !(Error). It checks that Ok stores this as trigger
 * condition 0 in tag form and hides the editor. The second test opens the editor directly on a
 * model loaded without the builder. It pushes an unknown character onto the parse stack and checks
 * that only Clear is then allowed. Both tests work on the object that
 * TriggerConditionEditor.instance() returns, through its package-visible fields.
 */
package org.seldalio.trigger.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.waitForWindow;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.seldalio.model.access.LocalModelAccess;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.deploy.DeployTask;

/**
 * The keypad of the trigger condition editor, opened by "Add Trigger Condition" of View > Trigger conditions...
 * on a new Triggers and Overlays interface.
 */
public class TriggerConditionEditorTest {

	private static void click(UserIf builder, String menuItem) throws Exception {
		// The click is queued with invokeLater, so the caller can wait on its own thread for the
		// window the item opens.
		SwingUtilities.invokeLater(() -> find(builder.getJMenuBar(), JMenuItem.class, m -> menuItem.equals(m.getText())).doClick());
	}

	// the property tree selection the user makes with the mouse
	private static void selectProperty(TriggerConditionEditor editor, String name) {
		// getRowCount counts only visible rows, so only properties shown in the tree can be
		// matched.
		for (int i = 0; i < editor.triggerPropertyTree.getRowCount(); i++) {
			TreePath path = editor.triggerPropertyTree.getPathForRow(i);
			Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			// Matching name plus "$" means "Hours" selects only the row tagged "Hours$...".
			// Selecting a row is what enters the property into the expression.
			if (o instanceof String && ((String) o).startsWith(name + "$")) {
				editor.triggerPropertyTree.setSelectionPath(path);
				return;
			}
		}
		// Fails the test when no visible row carries the property.
		throw new AssertionError(name + " is not offered");
	}

	@Test
	public void keypadOffersTheNextTokensAndOkStoresTheCondition() throws Exception {
		UserIf[] builder = new UserIf[1];
		SwingUtilities.invokeAndWait(() -> builder[0] = new UserIf(false));
		click(builder[0], "Triggers and Overlays");
		Window meta = waitForWindow("Interface Properties (metadata)");
		SwingUtilities.invokeAndWait(() -> find(meta, JButton.class, b -> "OK".equals(b.getText())).doClick());
		click(builder[0], "Trigger conditions...");
		Window controls = waitForWindow("Trigger Management Controls");
		SwingUtilities.invokeLater(() -> find(controls, JButton.class, b -> "Add Trigger Condition".equals(b.getText())).doClick());
		waitForWindow("Trigger Condition Editor");
		// The instance is fetched only after its window is showing.
		TriggerConditionEditor e = TriggerConditionEditor.instance();

		// All keypad steps run in one event-thread task, in the order a user would press them.
		SwingUtilities.invokeAndWait(() -> {
			// at the start: a term, but no operator and no Ok
			assertTrue(e.notButton.isEnabled() && e.openParen.isEnabled() && e.button1.isEnabled());
			assertFalse(e.geButton.isEnabled() || e.andButton.isEnabled() || e.closeParen.isEnabled() || e.finishedButton.isEnabled());
			// Selecting the row enters [Hours(0)] into the expression.
			selectProperty(e, "Hours");
			// after a number property: arithmetic and comparisons only
			assertTrue(e.geButton.isEnabled() && e.plusButton.isEnabled());
			assertFalse(e.button5.isEnabled() || e.andButton.isEnabled() || e.finishedButton.isEnabled());
			e.geButton.doClick();
			e.button1.doClick();
			e.decimalButton.doClick();
			// After "1." the decimal point is used up, and the number is not complete yet, so Ok
			// stays off.
			assertFalse(e.decimalButton.isEnabled() || e.finishedButton.isEnabled());
			e.button5.doClick();
			// a complete comparison: Ok, or go on with AND/OR
			assertTrue(e.finishedButton.isEnabled() && e.andButton.isEnabled());
			assertFalse(e.decimalButton.isEnabled() || e.openParen.isEnabled() || e.gtButton.isEnabled());
			e.andButton.doClick();
			e.notButton.doClick();
			assertTrue(e.openParen.isEnabled());
			// After NOT, only a parenthesis may follow; a digit may not.
			assertFalse(e.button1.isEnabled());
			e.openParen.doClick();
			selectProperty(e, "Error");
			e.closeParen.doClick();
			// The text field shows the display form, with no spaces.
			assertEquals("[Hours(0)]>=1.5AND!([Error(0)])", e.expressionTF.getText());
			e.finishedButton.doClick();
		});

		TriggerManager tm = UiManager.getUiManager().getActiveInterface().getModelAccess().getTriggerManager();
		// The first new condition gets the default name with counter 0.
		TriggerCondition tc = tm.getTriggerCondition("trigger condition 0");
		// The stored form uses property tags and puts spaces around AND.
		assertEquals("P[\"Hours$0$0$10$\"]>=1.5 AND !(B[\"Error$0$0$9$\"])", tc.getExpression());
		assertEquals("[Hours(0)]>=1.5 AND !([Error(0)])", tc.getTriggerRoot().getNodeText());
		// Hours is 0 and Error false
		assertFalse(tc.getTriggerState());
		// Ok has hidden the editor.
		assertFalse(e.isVisible());
	}

	@Test
	public void characterTheGrammarDoesNotKnowIsAParseError() throws Exception {
		LocalModelAccess ma = new LocalModelAccess();
		ma.loadModel("org.seldalio.training.triggersoverlays.TrainingTriggersOverlaysClass", null, DeployTask.SAVE_VERSION);
		TriggerConditionEditor e = TriggerConditionEditor.instance();
		SwingUtilities.invokeAndWait(() -> {
			// The editor is opened on the model loaded above, with a Runnable that does nothing.
			e.editTriggerCondition(() -> {}, ma, null);
			e.button1.doClick();
			// No button produces "#", so it is pushed straight onto the parse stack. checkString
			// then recomputes which buttons are enabled.
			e.parseStack.addElement("#");
			e.checkString();
			// nothing may follow, but the last entry can be cleared
			assertFalse(e.button1.isEnabled() || e.gtButton.isEnabled() || e.finishedButton.isEnabled());
			assertTrue(e.ClearButton.isEnabled());
			e.ClearButton.doClick();
			// Clear removes "#" and leaves "1", which again accepts operators and digits.
			assertTrue(e.gtButton.isEnabled() && e.button1.isEnabled());
			// Hides the editor so that it is not left showing.
			e.setVisible(false);
		});
	}
}
