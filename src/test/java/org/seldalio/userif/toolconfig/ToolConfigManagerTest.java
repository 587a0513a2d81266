/*
 * Drives View > Tool preferences in one builder that start opens for the whole class, and checks
 * the live window and the files under mvuserhome. start seeds the Drawing toolbar's file before
 * UserIf.main, so the builder reads it at launch. Tests open the dialog through the View menu with
 * open and switch tabs by title with tab. Widgets are found by their text, type or neighbouring
 * label. click waits on the event thread, so the checks after it see the result. Actions that open
 * a modal dialog use invokeLater and waitFor. Saved preferences carry over between tests, so the
 * Cancel test first reads the current state instead of assuming defaults.
 */
package org.seldalio.userif.toolconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.system.Directories;
import org.seldalio.system.SystemColor;
import org.seldalio.userif.MvToolbar;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * View > Tool preferences: file paths, toolbars, the New menu and the colour
 * scheme. OK and Apply take effect and are kept in mvuserhome; Cancel
 * leaves everything as it was.
 */
public class ToolConfigManagerTest {

	/**
	 * One folder for the class serves as user.home; mvuserhome under it holds the preferences
	 * files that read() reads.
	 */
	@TempDir
	static Path home;

	static File prefs;

	static UserIf main;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("user.home", home.toString());
		prefs = new File(home.toFile(), "mvuserhome");
		// the Drawing toolbar's file gives its place but no count of its buttons
		prefs.mkdirs();
		// This seeded location is why the S button shows as selected once the Drawing toolbar is
		// picked in the first test.
		Files.write(new File(prefs, "inserttbar.properties").toPath(), "insert.tbar.location = South\n".getBytes());
		UserIf.main(new String[0]);
		main = UiManager.getUiManager().getManagedInterface();
	}

	/**
	 * The Edit toolbar's Cut button is cleared and the toolbar is moved to South, then applied.
	 * The Cut tool tip then has no showing toolbar, and the Copy button's toolbar is anchored
	 * South.
	 */
	@Test
	public void okAndApplyTakeEffectAndAreKept() throws Exception {
		ToolConfigManager manager = open();
		// Toolbars: the Edit toolbar without Cut, at the bottom; Apply
		tab(manager, "Toolbars");
		click(button(manager, "Edit"));
		click(button(EditToolbarEditor.instance(), "Cut"));
		click(button(manager, "S"));
		click(button(manager, "Apply"));
		String edit = read("edittbar.properties");
		assertTrue(edit.contains("edit.tbar.location = South"));
		assertFalse(edit.contains("= Cut"));
		click(button(manager, "Drawing"));
		assertTrue(button(manager, "S").isSelected());
		MvToolbar editBar = toolbar("Cut the selected object");
		assertEquals(null, editBar);
		editBar = toolbar("Copy the selected object");
		assertEquals("South", editBar.getAnchor());

		// Menu: the New menu without Waves; Colour scheme: red buttons;
		// FilePaths: another beans folder; OK
		tab(manager, "Menu");
		// The Menu tab's first combo box switches between the New and Object menu editors. select
		// then finds the entry by its MenuNode full path.
		EventQueue.invokeAndWait(() -> find(manager, JComboBox.class).get(0).setSelectedItem("New Menu"));
		select(NewMenuManager.instance().getTree().getCurrentTree(), "org.seldalio.models.interference.waves.Waves");
		click(button(NewMenuManager.instance(), "Delete"));
		EventQueue.invokeAndWait(() -> find(manager, JComboBox.class).get(0).setSelectedItem("Object Menu"));
		select(ObjectMenuManager.instance().getTree().getCurrentTree(), "org.seldalio.beans.gauge.Gauge");
		click(button(ObjectMenuManager.instance(), "Delete"));
		tab(manager, "Colour Scheme");
		// nextTo gives the swatch button next to the label. It is clicked with invokeLater because
		// the colour chooser it opens is modal.
		AbstractButton buttonColour = (AbstractButton) nextTo(manager, "Button background");
		EventQueue.invokeLater(buttonColour::doClick);
		JDialog chooser = waitFor("Button background");
		EventQueue.invokeAndWait(() -> {
			find(chooser, JColorChooser.class).get(0).setColor(Color.red);
			button(chooser, "OK").doClick();
		});
		File beans = new File(home.toFile(), "mybeans");
		beans.mkdirs();
		// Row 2 of the file paths is the beans folder, as the getBeansDir check below confirms.
		choosePath(manager, 2, beans);
		click(button(manager, "OK"));

		assertFalse(manager.isShowing());
		assertFalse(read("newmenu.properties").contains("Waves"));
		assertEquals(-1, labels(newMenu("Models")).indexOf("Waves"));
		assertFalse(read("objectmenu.properties").contains("Gauge"));
		assertEquals(-1, labels(objectMenu("Outputs")).indexOf("Gauge"));
		assertEquals(Color.red, SystemColor.getButtonBGColor());
		// The colour is stored as a decimal integer: 0xff0000 concatenates as "16711680", so the
		// line reads current.buttonbg=16711680.
		assertTrue(read("colorscheme.properties").contains("current.buttonbg=" + 0xff0000));
		assertEquals(beans.getPath(), Directories.getBeansDir());
		assertTrue(read("dirnames.properties").contains("mybeans"));
	}

	@Test
	public void cancelLeavesEverythingAsItWas() throws Exception {
		// A snapshot is taken before the dialog opens. read() returns "" for a missing file, so
		// the comparison also catches a file that Cancel would create.
		String preview = Directories.getPreviewDir();
		String files = read("filetbar.properties") + read("newmenu.properties") + read("dirnames.properties");
		List<String> models = labels(newMenu("Models"));

		ToolConfigManager manager = open();
		File other = new File(home.toFile(), "otherpreview");
		other.mkdirs();
		// Row 4 is the preview folder, the one the getPreviewDir checks compare.
		choosePath(manager, 4, other);
		tab(manager, "Toolbars");
		click(button(manager, "File"));
		click(button(FileToolbarEditor.instance(), "Save"));
		tab(manager, "Menu");
		EventQueue.invokeAndWait(() -> find(manager, JComboBox.class).get(0).setSelectedItem("New Menu"));
		select(NewMenuManager.instance().getTree().getCurrentTree(), "org.seldalio.models.electricity.ohmslaw.OhmsLaw");
		click(button(NewMenuManager.instance(), "Delete"));
		click(button(manager, "Cancel"));

		assertFalse(manager.isShowing());
		assertEquals(preview, Directories.getPreviewDir());
		assertEquals(files, read("filetbar.properties") + read("newmenu.properties") + read("dirnames.properties"));
		assertEquals(models, labels(newMenu("Models")));
		// The File toolbar's Save button is still shown because its removal was cancelled.
		assertTrue(toolbar("Save the current interface") != null);
		// opened again, the preferences show the values in use
		open();
		tab(manager, "FilePaths");
		assertEquals(preview, path(manager, 4));
		assertTrue(button(FileToolbarEditor.instance(), "Save").isSelected());
		click(button(manager, "Cancel"));
	}

	@Test
	public void restoreDefaultsResetsTheFolders() throws Exception {
		ToolConfigManager manager = open();
		File beans = new File(home.toFile(), "beansforawhile");
		beans.mkdirs();
		choosePath(manager, 2, beans);
		File preview = new File(home.toFile(), "previewforawhile");
		preview.mkdirs();
		choosePath(manager, 4, preview);
		// Apply puts both chosen folders in use before Restore Defaults and OK are clicked.
		click(button(manager, "Apply"));
		assertEquals(beans.getPath(), Directories.getBeansDir());
		assertEquals(preview.getPath(), Directories.getPreviewDir());
		click(button(manager, "Restore Defaults"));
		click(button(manager, "OK"));
		assertEquals(Directories.instance().getBeansDir(), Directories.getBeansDir());
		assertEquals(Directories.instance().getImageDir(), Directories.getImageDir());
		assertEquals(Directories.instance().getPreviewDir(), Directories.getPreviewDir());
	}

	@Test
	public void cancelBringsBackTheAppliedToolbarVisibility() throws Exception {
		ToolConfigManager manager = open();
		tab(manager, "Toolbars");
		// the File toolbar hidden, then Cancel: its Visible box shows as before
		click(button(manager, "File"));
		// The On box is recorded before the toggle, so the test does not depend on the File
		// toolbar's start state.
		boolean shown = button(manager, "On").isSelected();
		click(button(manager, "On"));
		click(button(manager, "Cancel"));
		open();
		assertEquals(shown, button(manager, "On").isSelected());
		// the Object toolbar hidden and applied, then Cancel: it stays hidden
		click(button(manager, "Object"));
		click(button(manager, "On"));
		// Apply comes before Cancel, so the dialog shows the Object toolbar as hidden when
		// reopened. The last two clicks turn the toolbar back on and keep that with OK.
		click(button(manager, "Apply"));
		click(button(manager, "Cancel"));
		open();
		assertFalse(button(manager, "On").isSelected());
		click(button(manager, "On"));
		click(button(manager, "OK"));
	}

	private static ToolConfigManager open() throws Exception {
		// Index 2 is View in the menu bar order File, Edit, View. click waits for the item's
		// action, so the dialog must open without blocking for the isShowing check to run.
		JMenu view = main.getJMenuBar().getMenu(2);
		for (Component c : view.getMenuComponents()) {
			if (c instanceof JMenuItem && "Tool preferences...".equals(((JMenuItem) c).getText())) {
				click((JMenuItem) c);
			}
		}
		assertTrue(ToolConfigManager.instance().isShowing());
		return ToolConfigManager.instance();
	}

	private static void tab(ToolConfigManager manager, String name) throws Exception {
		JTabbedPane tabs = find(manager, JTabbedPane.class).get(0);
		EventQueue.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(name)));
	}

	/** Double-click a row of the file paths and choose the folder */
	private static void choosePath(ToolConfigManager manager, int row, File folder) throws Exception {
		// clickCount 2 makes a double click, placed 5 px inside the row's corner. After the
		// chooser approves, the method polls up to 100 × 50 ms = 5 s until the row shows the
		// folder.
		tab(manager, "FilePaths");
		JList list = find(manager, JList.class).get(0);
		Point p = list.indexToLocation(row);
		EventQueue.invokeLater(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, p.x + 5, p.y + 5, 2, false)));
		JDialog open = waitFor("Open");
		EventQueue.invokeAndWait(() -> {
			JFileChooser chooser = find(open, JFileChooser.class).get(0);
			chooser.setSelectedFile(folder);
			chooser.approveSelection();
		});
		for (int i = 0; i < 100 && !folder.getPath().equals(path(manager, row)); i++) {
			Thread.sleep(50);
		}
	}

	/** The path shown in a row of the file paths */
	private static String path(ToolConfigManager manager, int row) {
		JList list = find(manager, JList.class).get(0);
		// Each list entry is a container of text fields, and the second of them holds the path.
		return find((Container) list.getModel().getElementAt(row), JTextField.class).get(1).getText();
	}

	private static void select(JTree tree, String item) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// getRowCount is read again on each pass, so rows that appear as parents expand are
			// expanded too. This opens every level before the search.
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
			for (int row = 0; row < tree.getRowCount(); row++) {
				Object node = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
				if (item.equals(((MenuNode) node).getFullPath())) {
					tree.setSelectionRow(row);
				}
			}
		});
	}

	/** The shown toolbar with a button of this tool tip */
	private static MvToolbar toolbar(String tip) {
		for (MvToolbar t : find(main.getContentPane(), MvToolbar.class)) {
			for (AbstractButton b : find(t, AbstractButton.class)) {
				// Only showing toolbars count, so a hidden toolbar or a removed button both give
				// null.
				if (t.isShowing() && tip.equals(b.getToolTipText())) {
					return t;
				}
			}
		}
		return null;
	}

	private static JMenu newMenu(String sub) {
		// The File menu's first item is the New submenu, and the method returns the child submenu
		// with this label, or null.
		JMenu newMenu = (JMenu) main.getJMenuBar().getMenu(0).getMenuComponent(0);
		for (Component c : newMenu.getMenuComponents()) {
			if (c instanceof JMenu && sub.equals(((JMenu) c).getText())) {
				return (JMenu) c;
			}
		}
		return null;
	}

	private static JMenu objectMenu(String sub) {
		// Index 5 is Object in the order File, Edit, View, Insert, Action, Object.
		JMenu objectMenu = main.getJMenuBar().getMenu(5);
		for (Component c : objectMenu.getMenuComponents()) {
			if (c instanceof JMenu && sub.equals(((JMenu) c).getText())) {
				return (JMenu) c;
			}
		}
		return null;
	}

	private static List<String> labels(JMenu menu) {
		List<String> labels = new ArrayList<>();
		for (Component c : menu.getMenuComponents()) {
			// Each entry is cast to JMenuItem, so a separator in the menu raises a
			// ClassCastException.
			labels.add(((JMenuItem) c).getText());
		}
		return labels;
	}

	private static String read(String name) throws Exception {
		File f = new File(prefs, name);
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
	}

	private static void click(AbstractButton b) throws Exception {
		EventQueue.invokeAndWait(b::doClick);
	}

	private static AbstractButton button(Container c, String text) {
		// The first button with exactly this text is returned. Short labels such as "S" and "On"
		// depend on no earlier button having the same text.
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The component following the label with this text */
	private static Component nextTo(Container c, String label) {
		// The search is depth-first and returns the sibling right after the matching label in its
		// own container.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof javax.swing.JLabel && label.equals(((javax.swing.JLabel) k).getText())) {
				return c.getComponent(i + 1);
			}
			if (k instanceof Container) {
				Component found = nextTo((Container) k, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
