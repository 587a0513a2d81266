/*
 * Opens a builder window, creates a Test Class interface and opens the expression editor dialog.
 * It then adds, edits, previews and deletes one expression helper with the dialog's buttons,
 * checking the model's "Expr helpers" vector and parameter properties after each step. Components
 * are found by button text or field tooltip. Clicks run on the event thread with invokeAndWait,
 * except those that open a modal dialog, which use invokeLater and then waitFor on the dialog's
 * title.
 */
package org.seldalio.expr.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.Dialog;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * View > Expression helpers... on a new Test Class interface: add, edit (Update),
 * preview and delete an expression of the interface's model.
 */
public class ExpressionHelperDialogTest {

	private static JButton button(Component c, String text) {
		return find(c, JButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Only editable fields match, so a read-only field with the same tooltip is passed over.
	 */
	private static JTextField field(Component c, String toolTip) {
		return find(c, JTextField.class, t -> t.isEditable() && toolTip.equals(t.getToolTipText()));
	}

	@Test
	public void addEditPreviewAndDeleteAnExpression() throws Exception {
		// One-element array so the lambda run on the event thread can hand the frame back.
		UserIf[] builder = new UserIf[1];
		SwingUtilities.invokeAndWait(() -> builder[0] = new UserIf(false));
		// File > New > Developer > Test Class, OK on the metadata dialog, View > Expression helpers...
		SwingUtilities.invokeLater(() -> find(builder[0].getJMenuBar(), JMenuItem.class, m -> "Test Class".equals(m.getText())).doClick());
		Dialog meta = waitFor("Interface Properties (metadata)");
		SwingUtilities.invokeAndWait(() -> button(meta, "OK").doClick());
		SwingUtilities.invokeLater(() -> find(builder[0].getJMenuBar(), JMenuItem.class, m -> "Expression helpers...".equals(m.getText())).doClick());
		Dialog d = waitFor("Expression editor");
		ModelAccess ma = UiManager.getUiManager().getActiveInterface().getModelAccess();
		// The first combo box in the dialog, which lists the expression names.
		JComboBox combo = find(d, JComboBox.class, c -> true);

		SwingUtilities.invokeAndWait(() -> button(d, "Add").doClick());
		// Add appends exactly one helper instance to the model's vector.
		assertEquals(1, ((Vector) ma.getProperty("Expr helpers").getValue()).size());

		SwingUtilities.invokeAndWait(() -> {
			field(d, "A name that will help you identify the expression").setText("Parabola");
			field(d, "The expression that will be evaluated, use x as the evaluation variable").setText("a*x^2+b*x+c");
			button(d, "Update").doClick();
		});
		assertEquals("Parabola", combo.getSelectedItem());
		assertNotNull(ma.getProperty("Parabola:a"));
		assertNotNull(ma.getProperty("Parabola:c"));

		SwingUtilities.invokeAndWait(() -> {
			field(d, "Enter the minimum range value here").setText("0");
			field(d, "Enter the maximum value for the range here").setText("2");
			field(d, "Enter the step size for the range here").setText("1");
			button(d, "Show Range").doClick();
			// The one editable field without a tooltip holds the x for a single-point calculation.
			find(d, JTextField.class, t -> t.isEditable() && t.getToolTipText() == null).setText("2");
			button(d, "Calculate").doClick();
		});
		// With a, b and c at 1 and range 0 to 2 step 1: x=0 gives 1, x=1 gives 1+1+1=3, x=2 gives
		// 4+2+1=7.
		assertArrayEquals(new double[][] { { 0, 1 }, { 1, 3 }, { 2, 7 } }, find(d, GraphCanvas.class, g -> true).getPlotArray());
		// The read-only field shows the value at the x of 2 entered above: 4+2+1 = 7.0.
		assertEquals("7.0", find(d, JTextField.class, t -> !t.isEditable()).getText());

		SwingUtilities.invokeAndWait(() -> button(d, "Delete").doClick());
		assertEquals(0, ((Vector) ma.getProperty("Expr helpers").getValue()).size());
		// Once the only helper is deleted the combo falls back to "None".
		assertEquals("None", combo.getSelectedItem());
		SwingUtilities.invokeAndWait(() -> d.setVisible(false));
	}
}
