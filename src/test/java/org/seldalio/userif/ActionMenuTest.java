/*
 * Starts the full builder once, with a temporary user home. It then opens new interfaces on two
 * models and reads the fifth menu of the managed interface's menu bar. Clicking the menu's items
 * runs model methods. The helper until then polls the changed property until it reaches the
 * expected value or the attempts run out.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.model.access.ModelAccess;

/**
 * The Action menu lists the action methods the model registers ("Sub:Name"
 * in a sub menu) and runs the one chosen.
 */
public class ActionMenuTest {

	@TempDir
	static Path home;

	static UiManager ui;

	@BeforeAll
	static void start() throws Exception {
		// Set before main runs, so anything the builder keeps under the user's home goes into the
		// temporary directory.
		System.setProperty("user.home", home.toString());
		UserIf.main(new String[0]);
		ui = UiManager.getUiManager();
	}

	@Test
	public void actionMenuRunsTheModelsMethods() throws Exception {
		ModelAccess ma = open("org.seldalio.models.electricity.ohmslaw.OhmsLaw");
		// Index 4 is the fifth menu of the bar.
		JMenu action = ui.getManagedInterface().getJMenuBar().getMenu(4);
		assertEquals(Arrays.asList("Low Resistance", "High Resistance"), labels(action));
		EventQueue.invokeAndWait(((JMenuItem) action.getMenuComponent(1))::doClick);
		// Item 1, High Resistance, sets Resistance to 100.0; item 0 then sets it back to 1.0.
		until(ma, "Resistance", 100.0);
		EventQueue.invokeAndWait(((JMenuItem) action.getMenuComponent(0))::doClick);
		until(ma, "Resistance", 1.0);
	}

	@Test
	public void subMenusComeFirstAndItemsKeepTheirMethods() throws Exception {
		ModelAccess ma = open("org.seldalio.test.TestClass");
		JMenu action = ui.getManagedInterface().getJMenuBar().getMenu(4);
		List<String> items = labels(action);
		assertEquals("Debug", items.get(0));
		// The Debug submenu comes at index 0, before the plain items.
		assertEquals(Arrays.asList("dump expression classes", "dump expression plots"), labels((JMenu) action.getMenuComponent(0)));
		// The item's index is taken from the label list, since submenus come first.
		JMenuItem toggle = (JMenuItem) action.getMenuComponent(items.indexOf("toggleTrigger"));
		EventQueue.invokeAndWait(toggle::doClick);
		until(ma, "Trigger me!", Boolean.TRUE);
	}

	private static ModelAccess open(String model) throws Exception {
		EventQueue.invokeLater(() -> ui.createNewInterface(model));
		// Disposing the metadata dialog keeps its default values.
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		return ui.getActiveInterface().getModelAccess();
	}

	private static List<String> labels(JMenu menu) {
		List<String> labels = new ArrayList<>();
		for (Component c : menu.getMenuComponents()) {
			labels.add(((JMenuItem) c).getText());
		}
		return labels;
	}

	private static void until(ModelAccess ma, String property, Object value) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 seconds in all. The assertion that follows
		// reports the last value if the expected one never arrived.
		for (int i = 0; i < 100 && !value.equals(ma.getProperty(property).getValue()); i++) {
			Thread.sleep(50);
		}
		assertEquals(value, ma.getProperty(property).getValue());
	}
}
