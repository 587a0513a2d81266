package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.find;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.console.ConsolePanel;

/**
 * The builder's start, UserIf.main: the main window with every menu, the
 * toolbars, the property tree and the console; -v shows debug output.
 */
public class UserIfTest {

	@TempDir
	static Path home;

	@Test
	public void startShowsTheMainWindow() throws Exception {
		System.setProperty("user.home", home.toString());
		ErrorHandler.setDebugMode(false);
		UserIf.main(new String[] { "-v" });
		EventQueue.invokeAndWait(() -> {}); // the menu bar drops the hidden menus
		UserIf main = UiManager.getUiManager().getManagedInterface();
		assertTrue(main.isShowing());
		assertEquals("SeldaLio Builder", main.getTitle());

		// the menus, in order; the Builder menu waits for a builder model
		JMenuBar bar = main.getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			menus.add(bar.getMenu(i).getText());
		}
		assertEquals(Arrays.asList("File", "Edit", "View", "Insert", "Action", "Object", "Window", "Help"), menus);

		// File and Edit toolbars at the top, Drawing on the left, Object at the bottom
		List<String> toolbars = new ArrayList<>();
		for (Component c : find(main.getContentPane(), Component.class)) {
			if (c instanceof MvToolbar && c.isShowing()) {
				toolbars.add(((MvToolbar) c).getBaseName() + " " + ((MvToolbar) c).getAnchor());
			}
		}
		toolbars.sort(null);
		assertEquals(Arrays.asList("Edit North", "File North", "Insert West", "Object South"), toolbars);

		// the property tree and the console are shown; the console shows
		// what the program writes, -v the debug messages
		assertTrue(UiManager.getUiManager().getPropertyTree().isShowing());
		ConsolePanel console = null;
		for (Component c : find(main.getContentPane(), Component.class)) {
			if (c instanceof ConsolePanel) {
				console = (ConsolePanel) c;
			}
		}
		assertTrue(console.isShowing());
		ErrorHandler.reportMessage("debug output on");
		JTextPane text = (JTextPane) find(console, Component.class).stream().filter(c -> c instanceof JTextPane).findFirst().get();
		// the console takes the line on the event thread
		String[] shown = new String[1];
		EventQueue.invokeAndWait(() -> shown[0] = text.getText());
		assertTrue(shown[0].contains("debug output on"));
	}

	@Test
	public void unknownOptionPrintsTheUsage() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			UserIf.main(new String[] { "-f" });
		} finally {
			System.setOut(out);
		}
		List<String> lines = Arrays.asList(printed.toString().split(UserIf.CR));
		assertEquals("usage: UserIf [-options]", lines.get(0));
		assertTrue(lines.get(3).trim().startsWith("-endUser"));
	}
}
