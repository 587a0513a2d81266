/*
 * Builds a legacy installation under target/legacy, steps the migration wizard through its pages
 * on the event thread, and checks the repository files and the seldalio.ini it writes. The
 * wizard's Finish ends with System.exit. So just before Finish the test installs a security
 * manager that turns exit into an exception, and it then polls from the test thread for the
 * completion dialog. The finally block puts back the security manager, removes the migrated files
 * and their folders, and restores or deletes seldalio.ini. The working tree is thus left as it was
 * even when an assertion fails.
 */
package org.seldalio.userif.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.seldalio.userif.BuilderUser.find;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.List;
import java.util.PropertyResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A legacy installation (resources/modelrep.properties, resources/repository.properties and
 * seldalio.ini under target/) migrated with the wizard: its new model and object become
 * repository files, its class path less its own folder goes into seldalio.ini.
 */
public class MigrateLegacyRepositoriesTest {

	/**
	 * The button whose text matches is clicked on the event thread, and the call returns only
	 * after the click's handlers have run.
	 */
	private static void click(Container c, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(c, AbstractButton.class, b -> text.equals(b.getText())).doClick());
	}

	/**
	 * Loads a properties file into the repository's info store, as the checks below need; the
	 * stream is closed before the store is used.
	 */
	private static ObjectInfoStore read(Repository repository, String file) throws Exception {
		try (FileInputStream in = new FileInputStream(file)) {
			return repository.createInfoStore(new PropertyResourceBundle(in));
		}
	}

	@Test
	public void migrateALegacyInstallation() throws Exception {
		File legacy = new File("target/legacy").getAbsoluteFile();
		new File(legacy, "resources").mkdirs();
		// Two model entries: a new model with a deploy pattern, and Ohm's Law, which the current
		// repository already holds under modelrep.
		Files.write(new File(legacy, "resources/modelrep.properties").toPath(), List.of(
			"version.number = 3", "number.objects = 2",
			"classname.1=org.seldalio.legacytest.OldModel",
			"org.seldalio.legacytest.OldModel.label=Old model",
			"org.seldalio.legacytest.OldModel.icon=systemicons/Empty16.gif",
			"org.seldalio.legacytest.OldModel.deploy.count=1",
			"org.seldalio.legacytest.OldModel.deploy.item.1=org/seldalio/legacytest/*",
			"classname.2=org.seldalio.models.electricity.ohmslaw.OhmsLaw",
			"org.seldalio.models.electricity.ohmslaw.OhmsLaw.label=Old Ohm's Law"));
		// One object entry declaring one model property, with type 252 and input output only;
		// after migration these read back as type flags 252 and IO status 1.
		Files.write(new File(legacy, "resources/repository.properties").toPath(), List.of(
			"version.number = 3", "number.objects = 1",
			"classname.1=org.seldalio.legacytest.OldDial",
			"org.seldalio.legacytest.OldDial.label=Old dial",
			"org.seldalio.legacytest.OldDial.icon=systemicons/Empty16.gif",
			"org.seldalio.legacytest.OldDial.model.property.count=1",
			"org.seldalio.legacytest.OldDial.model.property.name.1=modelProperty",
			"org.seldalio.legacytest.OldDial.modelProperty.type=252",
			"org.seldalio.legacytest.OldDial.modelProperty.input=output only"));
		// A class path of two entries separated by a semicolon: the legacy installation's own lib
		// folder, which is expected to be dropped, and an outside folder, which is expected to be
		// kept.
		Files.write(new File(legacy, "seldalio.ini").toPath(), List.of("[classpath]", legacy + "/lib;/home/user/oldmodels"));

		Path ohmsLaw = Path.of("modelrep/org/seldalio/models/electricity/ohmslaw/OhmsLaw.properties");
		// A snapshot of the existing Ohm's Law file, compared afterwards to prove that migration
		// left it untouched.
		byte[] ohmsLawBefore = Files.readAllBytes(ohmsLaw);
		Path ini = Path.of("seldalio.ini");
		// null records that no seldalio.ini existed, so finally deletes the file instead of
		// rewriting it.
		byte[] iniBefore = Files.exists(ini) ? Files.readAllBytes(ini) : null;
		SecurityManager securityManager = System.getSecurityManager();
		try {
			// A one-element array lets the event-thread lambda hand the wizard back to the test
			// thread.
			MigrateLegacyRepositories[] m = new MigrateLegacyRepositories[1];
			SwingUtilities.invokeAndWait(() -> m[0] = new MigrateLegacyRepositories());
			click(m[0], "Next >");
			// After the first Next, the first text field found takes the legacy folder's path;
			// three more Next clicks reach the page that holds Finish.
			SwingUtilities.invokeAndWait(() -> find(m[0], JTextField.class, t -> true).setText(legacy.getPath()));
			click(m[0], "Next >");
			click(m[0], "Next >");
			click(m[0], "Next >");
			// Finish ends the program: its System.exit is turned into an exception here
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission perm) {
				}

				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
			// invokeLater leaves the test thread free to find and close the completion dialog
			// while the Finish click is still being handled.
			SwingUtilities.invokeLater(() -> find(m[0], AbstractButton.class, b -> "Finish".equals(b.getText())).doClick());
			Dialog done = null;
			// Polls every 50 ms, up to 200 times (about 10 seconds), for a showing dialog titled
			// Migration complete; if none appears, done stays null when it is passed to click.
			for (int n = 0; n < 200 && done == null; n++, Thread.sleep(50))
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof Dialog && "Migration complete".equals(((Dialog) w).getTitle()))
						done = (Dialog) w;
			click(done, "OK");

			ObjectInfoStore model = read(ModelRepository.getRepository(), "modelrep/org/seldalio/legacytest/OldModel.properties");
			assertEquals("Old model", model.getMenuProperties().getLabel());
			assertArrayEquals(new String[] { "org/seldalio/legacytest/*" }, model.getDeployList().getDeployList());
			ObjectInfoStore dial = read(ObjectRepository.getRepository(), "repository/org/seldalio/legacytest/OldDial.properties");
			assertEquals("Old dial", dial.getMenuProperties().getLabel());
			assertEquals(252, dial.getNamedProperty("modelProperty").getTypeFlags());
			assertEquals(1, dial.getNamedProperty("modelProperty").getIOStatus());
			// a model the current repository holds already is left as it is
			assertArrayEquals(ohmsLawBefore, Files.readAllBytes(ohmsLaw));
			// the old installation's own folder is not carried over (seldalio.ini keeps Windows separators)
			assertEquals("\\home\\user\\oldmodels", Files.readAllLines(ini).get(1));
		}
		finally {
			// Each folder is deleted after its file, because deleteIfExists throws on a folder
			// that is not empty.
			System.setSecurityManager(securityManager);
			Files.deleteIfExists(Path.of("modelrep/org/seldalio/legacytest/OldModel.properties"));
			Files.deleteIfExists(Path.of("modelrep/org/seldalio/legacytest"));
			Files.deleteIfExists(Path.of("repository/org/seldalio/legacytest/OldDial.properties"));
			Files.deleteIfExists(Path.of("repository/org/seldalio/legacytest"));
			if (iniBefore != null)
				Files.write(ini, iniBefore);
			else
				Files.deleteIfExists(ini);
		}
	}
}
