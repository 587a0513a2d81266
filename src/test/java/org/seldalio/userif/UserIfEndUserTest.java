/*
 * Saves an Ohm's Law interface to a file in the temporary directory, then starts the builder with
 * -enduser -f on that file. It checks that the menu bar holds only File, View, Action, Window and
 * Help, and that File has no New, Import or Save to Web... item. It checks that no MvToolbar sits
 * anywhere in the window, and that the active interface is the saved file, showing and not
 * editable. The file is written through InterfaceFrame and DeployManager before UserIf.main runs,
 * so the start-up has it to open.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.model.access.LocalModelAccess;
import org.seldalio.userif.deploy.DeployManager;

/**
 * UserIf -enduser -f &lt;file&gt;: the builder opens the interface in the file
 * and offers no editing: no Edit, Insert or Object menus, no toolbars.
 */
public class UserIfEndUserTest {

	@TempDir
	Path dir;

	@Test
	public void endUserOpensTheFileWithoutEditing() throws Exception {
		// Set before anything starts, so that code reading user.home during this test sees the
		// temporary directory rather than the real home folder.
		System.setProperty("user.home", dir.toString());
		// an Ohm's Law interface saved beforehand
		String file = new File(dir.toFile(), "ohm.jsm").getPath();
		UiManager ui = org.seldalio.userif.helpers.UiManager.getUiManager();
		InterfaceFrame saved = new InterfaceFrame(ui.getEditHelper());
		saved.setModelAccess(new LocalModelAccess());
		saved.loadModel(file, "org.seldalio.models.electricity.ohmslaw.OhmsLaw");
		DeployManager.getDeployManager().saveToNewFile(file, saved);

		UserIf.main(new String[] { "-enduser", "-f", file });
		EventQueue.invokeAndWait(() -> {}); // the menu bar drops the hidden menus
		UserIf main = ui.getManagedInterface();
		JMenuBar bar = main.getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			menus.add(bar.getMenu(i).getText());
		}
		assertEquals(Arrays.asList("File", "View", "Action", "Window", "Help"), menus);
		List<String> fileItems = new ArrayList<>();
		for (Component c : bar.getMenu(0).getMenuComponents()) {
			if (c instanceof JMenuItem) {
				fileItems.add(((JMenuItem) c).getText());
			}
		}
		// One assertion covers all three items: it fails if any one of them is in the File menu.
		assertFalse(fileItems.contains("New") || fileItems.contains("Import") || fileItems.contains("Save to Web..."));
		assertFalse(hasToolbar(main));

		// the interface of the file is open, running, not in edit mode
		InterfaceFrame frame = ui.getActiveInterface();
		assertEquals(file, frame.getFilePath());
		assertEquals("org.seldalio.models.electricity.ohmslaw.OhmsLaw", frame.getModelName());
		assertTrue(frame.isShowing());
		assertFalse(frame.isEditEnabled());
		assertFalse(Beans.isDesignTime());
	}

	/**
	 * Walks the component tree depth first and returns true at the first MvToolbar met at any
	 * depth; a container with no children yields false.
	 */
	private static boolean hasToolbar(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof MvToolbar || (k instanceof Container && hasToolbar((Container) k))) {
				return true;
			}
		}
		return false;
	}
}
