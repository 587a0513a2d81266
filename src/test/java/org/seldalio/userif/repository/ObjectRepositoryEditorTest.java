package org.seldalio.userif.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.answer;
import static org.seldalio.userif.BuilderUser.answerDialogs;
import static org.seldalio.userif.BuilderUser.button;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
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
		Path text = Path.of("repository/org/seldalio/beans/text/TextString.properties");
		byte[] before = Files.readAllBytes(file);
		byte[] beforeText = Files.readAllBytes(text);
		try {
			ObjectRepositoryEditor[] e = new ObjectRepositoryEditor[1];
			SwingUtilities.invokeAndWait(() -> {
				ObjectRepositoryEditor editor = e[0] = new ObjectRepositoryEditor();
				editor.currentObjectCombo.setSelectedItem(CALCULATOR);
				editor.menuPropertyEditor.labelTF.setText("Pocket Calculator");
				editor.deployListEditor.entryTF.setText("org.seldalio.beans.calc.CalcButton");
				editor.deployListEditor.addButton.doClick();
				editor.saveButton.doClick();
				// the largest dimension a text string's property takes
				editor.currentObjectCombo.setSelectedItem("org.seldalio.beans.text.TextString");
				editor.ModelPropertyInterfaceEditor.maxTF.setText("2");
				editor.saveButton.doClick();
			});
			assertFalse(e[0].saveButton.isEnabled());
			try (FileInputStream in = new FileInputStream(text.toFile())) {
				assertEquals(2, ObjectRepository.getRepository().createInfoStore(new PropertyResourceBundle(in))
					.getModelProperties()[0].getMaxDimensions());
			}

			// the entry as the builder reads it at start
			ObjectInfoStore saved;
			try (FileInputStream in = new FileInputStream(file.toFile())) {
				saved = ObjectRepository.getRepository().createInfoStore(new PropertyResourceBundle(in));
			}
			assertEquals("Pocket Calculator", saved.getMenuProperties().getLabel());
			assertEquals("systemicons/objects/calculator16.gif", saved.getMenuProperties().getIcon());
			assertArrayEquals(new String[] { "org/seldalio/beans/calc/Calculator", "org/seldalio/beans/calc/CalcButton" },
				saved.getDeployList().getDeployList());

			// a negative minimum dimension is told and taken as its absolute value
			SwingUtilities.invokeLater(() -> e[0].ModelPropertyInterfaceEditor.minTF.setText("-1"));
			JDialog told = waitFor("Message");
			SwingUtilities.invokeAndWait(() -> button(told, "OK").doClick());
			for (int i = 0; i < 50 && !"1".equals(e[0].ModelPropertyInterfaceEditor.minTF.getText()); i++)
				Thread.sleep(100);
			assertEquals("1", e[0].ModelPropertyInterfaceEditor.minTF.getText());
		}
		finally {
			Files.write(file, before);
			Files.write(text, beforeText);
		}
	}

	@Test
	public void deleteAnObjectThenAddItAgain() throws Exception {
		Path file = Path.of("repository/org/seldalio/beans/calc/Calculator.properties");
		// Delete selects the object listed before, which Save then writes as well
		Path previous = Path.of("repository/org/seldalio/beans/button/MgmtReportButton.properties");
		// Save writes every entry edited in the session, such as the text string's of the test before
		Path text = Path.of("repository/org/seldalio/beans/text/TextString.properties");
		byte[] before = Files.readAllBytes(file);
		byte[] beforePrevious = Files.readAllBytes(previous);
		byte[] beforeText = Files.readAllBytes(text);
		LinkedList<Object> answers = new LinkedList<>();
		List<String> asked = new ArrayList<>();
		answerDialogs(c -> answer(c, answers, asked));
		try {
			ObjectRepositoryEditor[] e = new ObjectRepositoryEditor[1];
			// Delete with no object selected (the last one was): nothing is asked or deleted
			SwingUtilities.invokeAndWait(() -> {
				ObjectRepositoryEditor editor = e[0] = new ObjectRepositoryEditor();
				editor.currentObjectCombo.setSelectedItem(CALCULATOR);
				editor.currentObjectCombo.setSelectedIndex(0);
				editor.deleteButton.doClick();
			});
			assertEquals(List.of(), asked);
			assertFalse(e[0].applyButton.isEnabled());
			// the Calculator deleted and applied, then added again and saved
			answers.addAll(List.of(JOptionPane.YES_OPTION, JOptionPane.YES_OPTION,
				(Consumer<JOptionPane>) p -> { p.setInputValue(CALCULATOR); p.setValue(JOptionPane.OK_OPTION); }));
			SwingUtilities.invokeAndWait(() -> {
				ObjectRepositoryEditor editor = e[0];
				editor.currentObjectCombo.setSelectedItem(CALCULATOR);
				editor.deleteButton.doClick();
				editor.applyButton.doClick();
				editor.newButton.doClick();
				editor.menuPropertyEditor.labelTF.setText("Calculator");
				editor.saveButton.doClick();
			});
			assertEquals(3, asked.size());
			assertTrue(Files.exists(file), "the property file of the object added again");
		}
		finally {
			Files.write(file, before);
			Files.write(previous, beforePrevious);
			Files.write(text, beforeText);
		}
	}
}
