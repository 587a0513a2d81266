/*
 * Drives the builder's View and Help menus on one running window that start opens for the whole
 * class. Before the builder starts, System.out is pointed at the echoed buffer, so the echo checks
 * can see both where a printed line goes and what reaches the stream. Menu items are found by
 * their label path with item and clicked on the event thread with click. The console's text is
 * always read on the event thread through pane and text. Nothing is reset between tests, so
 * toggles made in one test are still in effect in the next.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.button;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.beans.gauge.Gauge;
import org.seldalio.userif.console.ConsolePanel;

/**
 * The View menu's property tree and console (show, echo, clear, start and
 * stop logging), and the status help of the Help menu.
 */
public class ViewMenuTest {

	/**
	 * JUnit makes one folder for the class, which becomes user.home, so the builder starts from an
	 * empty home folder.
	 */
	@TempDir
	static Path dir;

	static UiManager ui;

	static JMenuBar bar;

	/** The stream the console echoes to: System.out at start-up */
	static ByteArrayOutputStream echoed = new ByteArrayOutputStream();

	/**
	 * The order matters: user.home and System.out must be set before UserIf.main, or the builder
	 * starts with the real home folder and echoed never receives the console's echo.
	 */
	@BeforeAll
	static void start() throws Exception {
		System.setProperty("user.home", dir.toString());
		System.setOut(new PrintStream(echoed, true));
		UserIf.main(new String[0]);
		ui = UiManager.getUiManager();
		bar = ui.getManagedInterface().getJMenuBar();
	}

	/**
	 * Each toggle is clicked twice: the first click hides the view and the second shows it again,
	 * so the test ends with both views shown.
	 */
	@Test
	public void propertyTreeAndConsoleShowEchoAndClear() throws Exception {
		click("View", "Property Tree");
		assertFalse(ui.getPropertyTree().isShowing());
		click("View", "Property Tree");
		assertTrue(ui.getPropertyTree().isShowing());
		ConsolePanel console = ViewMenu.theLog;
		click("View", "Console", "Show Console");
		assertFalse(console.isShowing());
		click("View", "Console", "Show Console");
		assertTrue(console.isShowing());

		// lines printed by other threads go into the console on the event thread
		StringBuffer inserted = new StringBuffer();
		// The listener is added on the event thread and records text for any insert made from
		// another thread; the empty check after the clear covers every insert in the test.
		EventQueue.invokeAndWait(() -> pane(console).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { inserted.append(EventQueue.isDispatchThread() ? "" : "off the event thread"); }
				public void removeUpdate(DocumentEvent e) { }
				public void changedUpdate(DocumentEvent e) { }
			}));
		// text() reads the pane through invokeAndWait, so an insert the console queued on the
		// event thread while println ran is done before the read.
		System.out.println("echoed line");
		assertTrue(text(console).contains("echoed line"));
		assertTrue(echoed.toString().contains("echoed line"));
		// Echo was on, as the check just above shows; this click turns it off, so later lines
		// reach the console only.
		click("View", "Console", "Echo Console");
		System.out.println("console only");
		assertTrue(text(console).contains("console only"));
		assertFalse(echoed.toString().contains("console only"));
		// a stack trace keeps its lines
		new Exception("shown line by line").printStackTrace();
		// The exception line must be followed by UserIf.CR and a tab, then "at ", so the trace's
		// lines are kept apart within the console.
		assertTrue(text(console).contains("java.lang.Exception: shown line by line" + UserIf.CR + "\tat "));

		click("View", "Console", "clear console");
		assertEquals("", text(console));
		assertEquals("", inserted.toString());
	}

	@Test
	public void consoleLogsBetweenStartAndStop() throws Exception {
		File log = new File(dir.toFile(), "session.log");
		// start console logging: not the default log, a file chosen instead
		EventQueue.invokeLater(() -> item("View", "Console", "start console logging").doClick());
		// The item is clicked with invokeLater because it opens a modal dialog; invokeAndWait
		// would block until that dialog closed. waitFor finds the dialog by its title.
		JDialog ask = waitFor("setting log file");
		EventQueue.invokeAndWait(() -> button(ask, "No").doClick());
		JDialog save = waitFor("Save");
		EventQueue.invokeAndWait(() -> {
			JFileChooser chooser = (JFileChooser) save.getContentPane().getComponent(0);
			chooser.setSelectedFile(log);
			chooser.approveSelection();
		});
		// Polls for at most 100 × 50 ms = 5 s until the start item is disabled, which shows that
		// logging has begun.
		for (int i = 0; i < 100 && item("View", "Console", "start console logging").isEnabled(); i++) {
			Thread.sleep(50);
		}
		assertFalse(item("View", "Console", "start console logging").isEnabled());
		System.out.println("logged line");
		click("View", "Console", "stop console logging");
		System.out.println("after the log");
		String logged = new String(Files.readAllBytes(log.toPath()));
		assertTrue(logged.contains("logged line"));
		assertFalse(logged.contains("after the log"));
		assertTrue(item("View", "Console", "start console logging").isEnabled());
	}

	@Test
	public void statusHelpShowsTheBeanUnderTheMouse() throws Exception {
		// invokeLater again, because a new interface opens the modal metadata dialog, which is
		// then disposed on the event thread.
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		Container panel = (Container) ui.getActiveInterface().getEditClient();
		EventQueue.invokeAndWait(() -> {
			ui.getEditHelper().addIfObject("org.seldalio.beans.gauge.Gauge", null);
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 20, 20, 1, false));
		});
		Gauge gauge = (Gauge) panel.getComponent(0);
		StatusHelp status = null;
		for (Component c : ui.getManagedInterface().getContentPane().getComponents()) {
			if (c instanceof StatusHelp) {
				status = (StatusHelp) c;
			}
		}
		assertTrue(status.isShowing());
		// A MOUSE_ENTERED event at (5,5) on the gauge is enough for the status bar to show its
		// edit help.
		EventQueue.invokeAndWait(() -> gauge.dispatchEvent(
				new MouseEvent(gauge, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 5, 5, 0, false)));
		assertEquals(gauge.getEditHelp(), status.getText());
		click("Help", "Show status help");
		assertFalse(status.isShowing());
	}

	private static String text(ConsolePanel console) throws Exception {
		String[] text = new String[1];
		EventQueue.invokeAndWait(() -> text[0] = pane(console).getText());
		return text[0];
	}

	/** The console's text pane, in its scroll pane's viewport */
	private static JTextPane pane(ConsolePanel console) {
		return (JTextPane) ((Container) ((Container) console.getComponent(0)).getComponent(0)).getComponent(0);
	}

	private static void click(String... path) throws Exception {
		JMenuItem item = item(path);
		EventQueue.invokeAndWait(item::doClick);
	}

	/**
	 * The top-level label is matched across every menu, and the last match wins. Each further
	 * label is looked for among the current menu's items, and the first match is taken. Every step
	 * but the last must land on a JMenu. An unknown first label gives null.
	 */
	private static JMenuItem item(String... path) {
		JMenuItem item = null;
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (path[0].equals(bar.getMenu(i).getText())) {
				item = bar.getMenu(i);
			}
		}
		for (int p = 1; p < path.length; p++) {
			for (Component c : ((JMenu) item).getMenuComponents()) {
				if (c instanceof JMenuItem && path[p].equals(((JMenuItem) c).getText())) {
					item = (JMenuItem) c;
					break;
				}
			}
		}
		return item;
	}
}
