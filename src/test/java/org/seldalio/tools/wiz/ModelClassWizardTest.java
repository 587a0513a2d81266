/*
 * Fills in the model class wizard card by card on the event thread: package, folder and class
 * name, save options, two properties, an action method and a file method, thread options and one
 * custom object. It then presses Finish and answers No in the Information dialog. The written
 * Pendulum source must compile and contain the file-method registration, its handler and runCalc,
 * and a repository entry, deploy list and last New menu item must exist for the class. Files
 * written outside target, namely newmenu.properties, its versioned backup, seldalio.ini and the
 * modelrep package folder, are restored or removed in finally whatever the outcome.
 */
package org.seldalio.tools.wiz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.button;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.seldalio.userif.repository.ModelRepository;

/**
 * The wizard's cards filled in for a MainSimClass with properties, action and file methods,
 * thread support and a custom object; Finish writes a source that compiles, a repository
 * entry and a New menu item. The files written into the install directory are restored.
 */
public class ModelClassWizardTest {

	/**
	 * postActionEvent fires the field's action listeners as Enter would, so the panel takes the
	 * value even without a focus change.
	 */
	private static void enter(JTextField field, String text) {
		field.setText(text);
		field.postActionEvent();
	}

	@Test
	public void finishWritesACompilingModelItsRepositoryEntryAndItsNewMenuItem() throws Exception {
		Path menu = Path.of("resources/newmenu.properties");
		// Kept byte for byte and written back in finally.
		byte[] menuBefore = Files.readAllBytes(menu);
		Properties menuProperties = new Properties();
		try (FileInputStream in = new FileInputStream(menu.toFile())) {
			menuProperties.load(in);
		}
		// The backup name is "newmenu.v" plus the trimmed version.number; it is worked out before
		// the wizard runs so finally can delete it.
		Path menuBackup = Path.of("resources/newmenu.v" + menuProperties.getProperty("version.number").trim());
		Path ini = Path.of("seldalio.ini");
		// null records that the ini did not exist, so finally deletes it instead of restoring it.
		byte[] iniBefore = Files.exists(ini) ? Files.readAllBytes(ini) : null;
		File dest = new File("target/wizard").getAbsoluteFile();
		try {
			// One-element array so the wizard built on the event thread can be reached after the
			// lambda.
			ModelClassWizard[] w = new ModelClassWizard[1];
			SwingUtilities.invokeAndWait(() -> {
				ModelClassWizard wizard = w[0] = new ModelClassWizard();
				// The first Next leaves card 0; each later Next moves on to the card whose index
				// is read next.
				wizard.nextBtn.doClick();
				ClassPanelOne one = (ClassPanelOne) wizard.wizardCards[1];
				enter(one.packageNameTF, "org.seldalio.wiztest");
				enter(one.destinationDirTF, dest.getPath());
				enter(one.simulationClassNameTF, "Pendulum");
				wizard.nextBtn.doClick();
				ClassPanelTwo two = (ClassPanelTwo) wizard.wizardCards[2];
				two.savePropertyValuesCB.doClick();
				two.customSaveDataCB.doClick();
				wizard.nextBtn.doClick();
				PropertiesPanel properties = (PropertiesPanel) wizard.wizardCards[3];
				enter(properties.propertyNameTF, "Length");
				properties.propertyTypeRB[0].doClick();
				enter(properties.fieldNameTF, "length");
				enter(properties.updateMethodTF, "changeLength");
				properties.addPropertyBtn.doClick();
				enter(properties.propertyNameTF, "Angle");
				properties.propertyTypeRB[1].doClick();
				enter(properties.fieldNameTF, "angle");
				// Angle is added with an empty update method.
				enter(properties.updateMethodTF, "");
				properties.dimensionRB[1].doClick();
				properties.addPropertyBtn.doClick();
				wizard.nextBtn.doClick();
				MethodPanel methods = (MethodPanel) wizard.wizardCards[4];
				enter(methods.actionNameTF, "Reset");
				enter(methods.methodNameTF, "reset");
				methods.addMethodBtn.doClick();
				// The file-method box is ticked only after Reset is added, so only Load data is
				// registered as a file method, as the source check below expects.
				methods.fileMethodCB.doClick();
				enter(methods.actionNameTF, "Load data");
				enter(methods.methodNameTF, "loadData");
				methods.addMethodBtn.doClick();
				wizard.nextBtn.doClick();
				ThreadSupportPanel thread = (ThreadSupportPanel) wizard.wizardCards[5];
				thread.initialiseCB.doClick();
				thread.checkCB.doClick();
				thread.calculateCB.doClick();
				wizard.nextBtn.doClick();
				CustomObjectPanel objects = (CustomObjectPanel) wizard.wizardCards[6];
				enter(objects.menuStringTF, "Pendulum gauge");
				enter(objects.classNameTF, "org.seldalio.beans.gauge.Gauge");
				objects.addObjectBtn.doClick();
				wizard.nextBtn.doClick();
			});
			// Finish, then "No" to leaving the wizard
			SwingUtilities.invokeLater(() -> w[0].finishBtn.doClick());
			// waitFor blocks until the Information dialog appears; the click on No then runs on
			// the event thread.
			AbstractButton no = button(waitFor("Information"), "No");
			SwingUtilities.invokeAndWait(() -> no.doClick());

			File source = new File(dest, "org/seldalio/wiztest/Pendulum.java");
			File classes = new File("target/wizard-classes");
			classes.mkdirs();
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), source.getPath()));
			String code = Files.readString(source.toPath());
			assertTrue(code.contains("registerFileMethod(\"loadData\",\"Load data\");"));
			assertTrue(code.contains("public void loadData(String fileName){"));
			assertTrue(code.contains("public void runCalc(){"));

			Properties entry = new Properties();
			try (FileInputStream in = new FileInputStream("modelrep/org/seldalio/wiztest/Pendulum.properties")) {
				entry.load(in);
			}
			assertEquals("Pendulum", entry.getProperty("menu.label"));
			// The deploy list for the class covers its whole package folder.
			assertArrayEquals(new String[] { "org/seldalio/wiztest/*" }, ModelRepository.getRepository().getDeployList("org.seldalio.wiztest.Pendulum"));
			Properties newMenu = new Properties();
			try (FileInputStream in = new FileInputStream(menu.toFile())) {
				newMenu.load(in);
			}
			// new.menu.count is the index of the last New menu item, which must be the new class.
			assertEquals("org.seldalio.wiztest.Pendulum", newMenu.getProperty("new.menu.item." + newMenu.getProperty("new.menu.count")));
			assertEquals("Models", newMenu.getProperty("new.models.label"));
		}
		finally {
			// Runs even after a failed assertion, so the install files are put back in every case.
			Files.write(menu, menuBefore);
			Files.deleteIfExists(menuBackup);
			if (iniBefore != null)
				Files.write(ini, iniBefore);
			else
				Files.deleteIfExists(ini);
			Path added = Path.of("modelrep/org/seldalio/wiztest");
			if (Files.exists(added))
				try (Stream<Path> files = Files.walk(added)) {
					// Reverse order deletes files before their folders, since a folder must be
					// empty to be deleted.
					files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
		}
	}
}
