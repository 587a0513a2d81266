/*
 * Starts the builder and opens two interfaces, then checks that the Window menu lists them in
 * opening order with the newer one ticked. Clicking the first entry must make it the active,
 * selected interface and move the edit helper, property tree and Action menu over to it. The File
 * and Object menus must keep the item counts they had with only the first interface open.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Window menu lists the open interfaces and brings the chosen one to
 * the front, with its property tree and Action menu.
 */
public class WindowMenuTest {

	@TempDir
	Path home;

	@Test
	public void windowMenuSwitchesInterfaces() throws Exception {
		System.setProperty("user.home", home.toString());
		UserIf.main(new String[0]);
		UiManager ui = UiManager.getUiManager();
		JMenuBar bar = ui.getManagedInterface().getJMenuBar();
		InterfaceFrame ohm = open(ui, "org.seldalio.models.electricity.ohmslaw.OhmsLaw");
		// Counts taken with only Ohm's Law open, to compare once the test switches back to it from
		// Waves.
		int fileItems = bar.getMenu(0).getMenuComponentCount();
		// Indexes follow the full menu order File, Edit, View, Insert, Action, Object, Window,
		// Help: 4 is Action, 5 Object and 6 Window.
		int objectItems = bar.getMenu(5).getMenuComponentCount();
		InterfaceFrame waves = open(ui, "org.seldalio.models.interference.waves.Waves");
		JMenu window = bar.getMenu(6);
		assertEquals(Arrays.asList(ohm.getFileName(), waves.getFileName()), labels(window));
		// Item 1 is Waves, opened last and so the ticked one.
		assertTrue(((JCheckBoxMenuItem) window.getMenuComponent(1)).isSelected());

		EventQueue.invokeAndWait(((JMenuItem) window.getMenuComponent(0))::doClick);
		assertSame(ohm, ui.getActiveInterface());
		assertTrue(ohm.isSelected());
		assertTrue(((JCheckBoxMenuItem) window.getMenuComponent(0)).isSelected());
		assertSame(ohm.getEditClient(), ui.getEditHelper().getEditClient());
		assertTrue(ui.getPropertyTree().getCurrentTree().getModel().getRoot().toString().startsWith("OhmsLaw"));
		// The Action menu now holds the Ohm's Law entries in place of those for Waves.
		assertEquals(Arrays.asList("Low Resistance", "High Resistance"), labels(bar.getMenu(4)));
		// the File and Object menus take the new interface's extra items, none here, in place of the old
		assertEquals(fileItems, bar.getMenu(0).getMenuComponentCount());
		assertEquals(objectItems, bar.getMenu(5).getMenuComponentCount());
	}

	/**
	 * The metadata dialog is modal, so creation is posted with invokeLater and the dialog disposed
	 * from the test thread; only then is the active interface read as the new frame.
	 */
	private static InterfaceFrame open(UiManager ui, String model) throws Exception {
		EventQueue.invokeLater(() -> ui.createNewInterface(model));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		return ui.getActiveInterface();
	}

	/**
	 * Casts every menu component to JMenuItem, so the menu must hold items only.
	 */
	private static List<String> labels(JMenu menu) {
		List<String> labels = new ArrayList<>();
		for (Component c : menu.getMenuComponents()) {
			labels.add(((JMenuItem) c).getText());
		}
		return labels;
	}
}
