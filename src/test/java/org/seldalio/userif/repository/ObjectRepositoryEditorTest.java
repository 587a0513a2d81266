package org.seldalio.userif.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.PropertyResourceBundle;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * An object's menu label and deploy list edited in the repository editor and saved:
 * the repository file the builder reads holds the change.
 */
public class ObjectRepositoryEditorTest {

	private static final String CALCULATOR = "org.seldalio.beans.calc.Calculator";

	@Test
	public void editAndSaveAnObjectsEntry() throws Exception {
		Path file = Path.of("repository/org/seldalio/beans/calc/Calculator.properties");
		byte[] before = Files.readAllBytes(file);
		try {
			ObjectRepositoryEditor[] e = new ObjectRepositoryEditor[1];
			SwingUtilities.invokeAndWait(() -> {
				ObjectRepositoryEditor editor = e[0] = new ObjectRepositoryEditor();
				editor.currentObjectCombo.setSelectedItem(CALCULATOR);
				editor.menuPropertyEditor.labelTF.setText("Pocket Calculator");
				editor.deployListEditor.entryTF.setText("org.seldalio.beans.calc.CalcButton");
				editor.deployListEditor.addButton.doClick();
				editor.saveButton.doClick();
			});
			assertFalse(e[0].saveButton.isEnabled());

			// the entry as the builder reads it at start
			ObjectInfoStore saved;
			try (FileInputStream in = new FileInputStream(file.toFile())) {
				saved = ObjectRepository.getRepository().createInfoStore(new PropertyResourceBundle(in));
			}
			assertEquals("Pocket Calculator", saved.getMenuProperties().getLabel());
			assertEquals("systemicons/objects/calculator16.gif", saved.getMenuProperties().getIcon());
			assertArrayEquals(new String[] { "org/seldalio/beans/calc/Calculator", "org/seldalio/beans/calc/CalcButton" },
				saved.getDeployList().getDeployList());
		}
		finally {
			Files.write(file, before);
		}
	}
}
