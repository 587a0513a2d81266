/*
 * Opens an Ohm's Law interface, sets the assessment scheme to PASS-IT and fills in the PASS-IT
 * tabs through their dialogs. It adds a random map entry named volts on Voltage and a key part
 * made of Current with a number format followed by the text *2, and toggles two configuration
 * checkboxes. It reads the resulting PASSIT properties from the model access, then saves, closes
 * and reopens the interface and checks that the tabs show the same data. A click that opens a
 * modal dialog is posted with invokeLater and the dialog is met by waitFor on the test thread;
 * other edits and closing clicks use invokeAndWait.
 */
package org.seldalio.userif.assess.passit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Path;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.deploy.DeployManager;

/**
 * The PASS-IT tabs of View > Assessment options: a random map made with
 * RandomMapDialog, a key part made with SubmitExprEditor and
 * SubmitPropertyDialog, and the configuration flags go into the model's
 * PASSIT properties, are saved with the interface and are shown again.
 */
public class PassitAssessEditorTest {

	@TempDir
	Path dir;

	@Test
	public void tabsWriteThePassitPropertiesAndReadThemBack() throws Exception {
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		JDialog options = openOptions(ui);
		// PASS-IT is chosen first; the random, submit and configuration panels are looked up in
		// the dialog after this.
		EventQueue.invokeAndWait(() -> find(options, JComboBox.class, null).setSelectedItem("PASS-IT"));

		// Random map: Add ..., name the random value, Select... Voltage, OK
		Container random = find(options, PassitRandomEditor.class, null);
		// invokeLater because Add ... opens the modal mapping dialog.
		EventQueue.invokeLater(find(random, JButton.class, "Add ...")::doClick);
		JDialog map = waitFor("Pass-IT random mapping");
		EventQueue.invokeAndWait(() -> find(map, JTextField.class, null).setText("volts"));
		EventQueue.invokeLater(find(map, JButton.class, "Select...")::doClick);
		// pickProperty answers the property dialog opened by Select...; OK on the mapping dialog
		// then closes it with the entry made.
		pickProperty("Voltage", false);
		EventQueue.invokeAndWait(find(map, JButton.class, "OK")::doClick);

		// Submit expressions: Add ..., property Current with a number format, text "*2", OK
		Container submit = find(options, PassitSubmitEditor.class, null);
		EventQueue.invokeLater(find(submit, JButton.class, "Add ...")::doClick);
		JDialog expr = waitFor("Keypart submission editor");
		EventQueue.invokeLater(find(expr, JButton.class, "Add property...")::doClick);
		// true: this property also goes through the number format dialog, unlike Voltage.
		pickProperty("Current", true);
		EventQueue.invokeLater(find(expr, JButton.class, "Add text...")::doClick);
		JDialog text = waitFor("Add text");
		EventQueue.invokeAndWait(() -> find(text, JTextField.class, null).setText("*2"));
		EventQueue.invokeAndWait(find(text, JButton.class, "OK")::doClick);
		EventQueue.invokeAndWait(find(expr, JButton.class, "OK")::doClick);

		// Configuration: no browser refresh, save on page exit
		Container config = find(options, PassitConfigPanel.class, null);
		EventQueue.invokeAndWait(() -> {
			// Each doClick flips a checkbox; since the properties below end up as refresh false
			// and save true, Refresh was ticked before the click and Save was not.
			find(config, JCheckBox.class, "Refresh browser on submit?").doClick();
			find(config, JCheckBox.class, "Save state on page exit?").doClick();
		});
		EventQueue.invokeAndWait(options::dispose);

		ModelAccess ma = ui.getActiveInterface().getModelAccess();
		// One random-map row: the name typed, then the chosen property as 0:0:Voltage.
		assertArrayEquals(new String[][] {{"volts", "0:0:Voltage"}}, (String[][]) ma.getProperty("PASSIT Random Map").getValue());
		// keyparts[0] is the first key part: [0] holds its pieces, the property as $SPR0:0:Current
		// then *2; [1][0] must be non-empty after the number format step; [2] is a single ":::"
		// entry.
		String[][][] keyparts = (String[][][]) ma.getProperty("PASSIT Keyparts").getValue();
		assertArrayEquals(new String[] {"$SPR0:0:Current", "*2"}, keyparts[0][0]);
		assertTrue(keyparts[0][1][0].length() > 0);
		assertArrayEquals(new String[] {":::"}, keyparts[0][2]);
		// One part type, 0, for the one key part.
		assertArrayEquals(new int[] {0}, (int[]) ma.getProperty("PASSIT Part Types").getValue());
		assertEquals(Boolean.FALSE, ma.getProperty("Browser refresh?").getValue());
		assertEquals(Boolean.TRUE, ma.getProperty("Save on page exit?").getValue());

		// save, close and open the interface, then the dialog again
		String file = new File(dir.toFile(), "passit.jsm").getPath();
		EventQueue.invokeAndWait(() -> {
			DeployManager.getDeployManager().saveToNewFile(file, ui.getActiveInterface());
			ui.getActiveInterface().setWasEdited(false);
			ui.closeCurrentInterface();
			ui.openInterfaceFile(file);
		});
		JDialog again = openOptions(ui);
		// Each panel is looked up again in the reopened dialog; the first entry of the random list
		// is the map name.
		assertEquals("volts", find(find(again, PassitRandomEditor.class, null), JList.class, null).getModel().getElementAt(0));
		Container submitAgain = find(again, PassitSubmitEditor.class, null);
		assertEquals("KeyPart1 Judged mathematical expression", find(submitAgain, JList.class, null).getModel().getElementAt(0));
		// the feedback panel: type label, expression label, type field, expression field
		assertEquals("$SPR0:0:Current*2", ((JTextField) find(submitAgain, JTextField.class, null).getParent().getComponent(3)).getText());
		// Both checkboxes must show the state they were toggled to before saving.
		Container configAgain = find(again, PassitConfigPanel.class, null);
		assertFalse(find(configAgain, JCheckBox.class, "Refresh browser on submit?").isSelected());
		assertTrue(find(configAgain, JCheckBox.class, "Save state on page exit?").isSelected());
	}

	/** In the SubmitPropertyDialog: selects the named property, optionally accepts a number format, then OK */
	private static void pickProperty(String name, boolean format) throws Exception {
		JDialog d = waitFor("Assessment property editor");
		EventQueue.invokeAndWait(() -> {
			JTree tree = find(d, JTree.class, null);
			// depthFirstEnumeration visits every node, so if two properties share the name the
			// later one visited ends up selected.
			Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				if (node.getUserObject() instanceof ModelPropertyInterface
						&& name.equals(((ModelPropertyInterface) node.getUserObject()).getName())) {
					tree.setSelectionPath(new TreePath(node.getPath()));
				}
			}
		});
		// The format dialog is modal and opens from inside this one, hence invokeLater, then its
		// OK is clicked and waited on.
		if (format) {
			EventQueue.invokeLater(find(d, JButton.class, "Number format")::doClick);
			EventQueue.invokeAndWait(find(waitFor("Select number format options"), JButton.class, "OK")::doClick);
		}
		// OK comes last, after the selection and any format are set.
		EventQueue.invokeAndWait(find(d, JButton.class, "OK")::doClick);
	}

	/**
	 * invokeLater because the options dialog is modal; the test thread waits for it by title.
	 */
	private static JDialog openOptions(UiManager ui) throws Exception {
		EventQueue.invokeLater(() -> ui.showAssessmentOptions());
		return waitFor("Assessment options");
	}

	/** The first component of the type (with the text, if given) in the container */
	private static <T> T find(Container c, Class<T> type, String text) {
		// Searches depth first, a parent before its children, and returns null when nothing
		// matches; when text is given the match is cast to AbstractButton, so text only suits
		// button types.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
