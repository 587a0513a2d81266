package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.button;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.beans.editors.PropertyFrame;
import org.seldalio.beans.gauge.Gauge;

/**
 * A bean's property sheet, opened by a double click on the bean or by
 * Properties in its right-click menu (EditHelperClosure): a value changed
 * on the sheet is given to the bean.
 */
public class EditHelperClosureTest {

	@TempDir
	Path home;

	@Test
	public void doubleClickAndPopupOpenThePropertySheet() throws Exception {
		// Set before main, so anything the builder keeps under the user's home goes to this test's
		// temporary folder.
		System.setProperty("user.home", home.toString());
		UserIf.main(new String[0]);
		UiManager ui = UiManager.getUiManager();
		// This is queued with invokeLater so this thread stays free to wait for the metadata
		// dialog it brings up, and then to dispose of it.
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		Component panel = (Component) ui.getActiveInterface().getEditClient();
		EventQueue.invokeAndWait(() -> ui.getEditHelper().addIfObject("org.seldalio.beans.gauge.Gauge", null));
		// A press on the empty panel drops the gauge chosen by addIfObject, and the gauge becomes
		// the panel's first child.
		mouse(panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, 1, false);
		Gauge gauge = (Gauge) ((Container) panel).getComponent(0);

		// double click: the sheet shows the gauge; a new title goes to the gauge
		mouse(gauge, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1, 2, false);
		PropertyFrame sheet = sheet();
		assertEquals("Gauge", sheet.getTitle());
		JTextField title = field(sheet, "title");
		EventQueue.invokeAndWait(() -> {
			title.setText("Volts");
			// postActionEvent fires the field's action listeners as Enter would, and that is what
			// hands the value to the bean.
			title.postActionEvent();
		});
		assertEquals("Volts", gauge.getTitle());
		EventQueue.invokeAndWait(() -> button(sheet, "Ok").doClick());
		assertFalse(sheet.isShowing());

		// right click, Properties: the sheet again; a new maximum goes to the gauge
		// the right button as X11 gives it: the press is the popup trigger
		mouse(gauge, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, 1, true);
		mouse(gauge, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3, 1, false);
		// The open popup is the first element of the selected menu path, and Properties is its
		// last item.
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		JMenuItem properties = (JMenuItem) popup.getComponent(popup.getComponentCount() - 1);
		assertEquals("Properties", properties.getText());
		EventQueue.invokeAndWait(properties::doClick);
		assertTrue(sheet().isShowing());
		JTextField max = field(sheet, "max");
		EventQueue.invokeAndWait(() -> {
			max.setText("50");
			max.postActionEvent();
		});
		assertEquals(50, gauge.getMax());
	}

	/**
	 * The event is dispatched straight to the component on the event thread at (20, 20) in its own
	 * coordinates, so no real pointer is needed.
	 */
	private static void mouse(Component c, int id, int modifiers, int button, int clicks, boolean popup) throws Exception {
		EventQueue.invokeAndWait(() -> c.dispatchEvent(
				new MouseEvent(c, id, System.currentTimeMillis(), modifiers, 20, 20, clicks, popup, button)));
	}

	/**
	 * This returns the first showing sheet and fails the test at once when none is open.
	 */
	private static PropertyFrame sheet() {
		for (Window w : Window.getWindows()) {
			if (w instanceof PropertyFrame && w.isShowing()) {
				return (PropertyFrame) w;
			}
		}
		throw new AssertionError("no property sheet");
	}

	/** The editing field beside a property's label on the sheet */
	private static JTextField field(Container c, String property) {
		// The search is depth first. The field must be the sibling right after the label, and null
		// comes back when no label has that text.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof JLabel && property.equals(((JLabel) k).getText())) {
				return (JTextField) c.getComponent(i + 1);
			}
			if (k instanceof Container && !(k instanceof JTextField)) {
				JTextField found = field((Container) k, property);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
