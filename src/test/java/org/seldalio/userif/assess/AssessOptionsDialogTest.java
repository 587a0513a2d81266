/*
 * Builds the builder window directly, opens an Ohm's Law interface and drives the scheme combo of
 * the Assessment options dialog. After each choice it checks which model properties exist: PASS-IT
 * sets the helper name and adds PASSIT Keyparts, None empties the name and removes them, and
 * IU-SCORM adds Save periodically?. The interface is then saved, closed and reopened, and the
 * helper name, its property and the combo's selection must come back.
 */
package org.seldalio.userif.assess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.deploy.DeployManager;

/**
 * View > Assessment options: the scheme chosen in the dialog names the
 * model's assessment helper, which the model then creates; the choice is
 * saved with the interface.
 */
public class AssessOptionsDialogTest {

	@TempDir
	Path dir;

	@Test
	public void schemeSetsTheModelsHelperAndIsSaved() throws Exception {
		// Constructed on the event thread, as Swing components expect.
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		// File > New > Models > Ohm's Law, then dismiss the metadata dialog
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		ModelAccess ma = ui.getActiveInterface().getModelAccess();

		JComboBox scheme = openDialog(ui);
		// Each setSelectedItem runs on the event thread and the call waits, so the model
		// properties are updated before the assertions read them.
		EventQueue.invokeAndWait(() -> scheme.setSelectedItem("PASS-IT"));
		assertEquals("org.seldalio.model.assess.PassitHelper", ma.getProperty("Assessment helper name").getValue());
		assertNotNull(ma.getProperty("PASSIT Keyparts"));

		EventQueue.invokeAndWait(() -> scheme.setSelectedItem("None"));
		assertEquals("", ma.getProperty("Assessment helper name").getValue());
		assertNull(ma.getProperty("PASSIT Keyparts"));

		EventQueue.invokeAndWait(() -> scheme.setSelectedItem("IU-SCORM"));
		assertNotNull(ma.getProperty("Save periodically?"));
		// The dialog was opened with invokeLater and stays open across the three choices; it is
		// closed here before saving.
		EventQueue.invokeAndWait(waitFor("Assessment options")::dispose);

		// save, close and open the interface again
		String file = new File(dir.toFile(), "assess.jsm").getPath();
		// Save, unedited mark, close and open run as one event-thread task; ma is fetched again
		// below because the active interface is now the reopened one.
		EventQueue.invokeAndWait(() -> {
			DeployManager.getDeployManager().saveToNewFile(file, ui.getActiveInterface());
			ui.getActiveInterface().setWasEdited(false);
			ui.closeCurrentInterface();
			ui.openInterfaceFile(file);
		});
		ma = ui.getActiveInterface().getModelAccess();
		assertEquals("org.seldalio.model.interop.iu.IuScormHelper", ma.getProperty("Assessment helper name").getValue());
		assertNotNull(ma.getProperty("Save periodically?"));
		assertEquals("IU-SCORM", openDialog(ui).getSelectedItem());
	}

	/** Opens View > Assessment options (modal) and returns its scheme combo */
	private static JComboBox openDialog(UiManager ui) throws Exception {
		// invokeLater because the modal dialog would keep a waiting call from returning until it
		// closed.
		EventQueue.invokeLater(() -> ui.showAssessmentOptions());
		JDialog d = (JDialog) waitFor("Assessment options");
		return (JComboBox) d.getContentPane().getComponent(0);
	}
}
