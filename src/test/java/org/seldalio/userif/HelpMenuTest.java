/*
 * Checks that each Help menu item hands the right page to the browser control when no desktop
 * browser exists, by finding the "Unable to display <url>" line that is then written to the log
 * window. The test starts the whole application under a temporary home and clicks items by label
 * on the event thread. It checks each URL with assertShown. The About item also opens a frame, and
 * the test checks that frame's version label, logo and details button.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.seldalio.userif.BuilderUser.find;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.system.BuildDetails;
import org.seldalio.system.DefaultDirectories;

/**
 * Help, About, About licensing and the website: each hands its page to
 * BrowserControl. With no browser here BrowserControl reports, in the
 * console, the URL it was asked to display.
 */
public class HelpMenuTest {

	@TempDir
	Path home;

	@Test
	public void helpItemsHandTheirPagesToTheBrowser() throws Exception {
		// Skipped where the desktop can browse, since a browser would then open the page instead
		// of the log line being written.
		assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE),
				"a browser would open");
		System.setProperty("user.home", home.toString());
		UserIf.main(new String[0]);
		EventQueue.invokeAndWait(() -> {}); // the menu bar drops the hidden menus
		// Help is taken by position, index 7, which holds only after the menu-bar update flushed
		// on the line above.
		JMenu help = UiManager.getUiManager().getManagedInterface().getJMenuBar().getMenu(7);
		String documents = "file:" + DefaultDirectories.getInstallDir() + "/documents/";

		click(help, "Help");
		assertShown(documents + "helpindex.htm");
		click(help, "About licensing");
		assertShown(documents + "aboutLicensing.html");
		click(help, "SeldaLio website");
		assertShown("http://www.teachsim.example");

		// About: the version and build, the logo, and a button for the details page
		click(help, "About");
		AboutFrame about = AboutFrame.instance();
		assertTrue(about.isShowing());
		JLabel logo = null;
		boolean version = false;
		for (Component c : find(about.getContentPane(), Component.class)) {
			if (c instanceof JLabel && ((JLabel) c).getIcon() != null) {
				logo = (JLabel) c;
			}
			version |= c instanceof JLabel && ("Version: " + BuildDetails.getRevisionAndBuildNumber()).equals(((JLabel) c).getText());
		}
		assertTrue(version);
		assertTrue(logo.getIcon().getIconWidth() > 0);
		for (Component c : find(about.getContentPane(), Component.class)) {
			if (c instanceof AbstractButton && "SeldaLio Details".equals(((AbstractButton) c).getText())) {
				EventQueue.invokeAndWait(((AbstractButton) c)::doClick);
			}
		}
		assertShown(documents + "about.html");
	}

	/**
	 * The file must exist unless the URL starts with http:, and the last JTextPane found in the
	 * log must hold the line for exactly this URL. The one-element array carries that text out of
	 * the event-thread lambda.
	 */
	private static void assertShown(String url) throws Exception {
		assertTrue(new File(url.replace("file:", "")).exists() || url.startsWith("http:"));
		String[] text = new String[1];
		EventQueue.invokeAndWait(() -> {
			for (Component c : find(ViewMenu.theLog, Component.class)) {
				if (c instanceof JTextPane) {
					text[0] = ((JTextPane) c).getText();
				}
			}
		});
		assertTrue(text[0].contains("(Unable to display " + url + ")"), url);
	}

	/**
	 * Only the menu's direct items are searched; if no label matches, nothing is clicked and the
	 * following assertShown fails.
	 */
	private static void click(JMenu menu, String item) throws Exception {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
				EventQueue.invokeAndWait(((JMenuItem) c)::doClick);
			}
		}
	}
}
