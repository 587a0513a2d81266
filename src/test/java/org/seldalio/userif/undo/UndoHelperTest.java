/*
 * Drives the running builder the way a user would and checks the Edit menu's Undo and Redo items,
 * the beans left on the canvas and the values of bound sliders. Mouse events and menu clicks are
 * all posted through the BuilderUser helpers, and menu clicks run on the event thread. The helpers
 * add, drag and band act on whatever the shared edit helper reports as its current edit client.
 * Every test opens its own interface first because all tests share one builder started in
 * startBuilder. The state helper turns a menu item into its text plus "+" when enabled or "-" when
 * disabled.
 */
package org.seldalio.userif.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.item;
import static org.seldalio.userif.BuilderUser.mouse;
import static org.seldalio.userif.BuilderUser.newInterface;
import static org.seldalio.userif.BuilderUser.onEdt;
import static org.seldalio.userif.BuilderUser.update;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.seldalio.beans.editors.PropertyFrame;
import org.seldalio.beans.slider.Slider;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.MvToolbar;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.toolconfig.EditToolbarEditor;

/**
 * Undo and Redo of the Edit menu: each interface keeps its own history, and the
 * items name the edit they would undo or redo.
 */
public class UndoHelperTest {

	private static final String MODEL = "org.seldalio.training.numeric.TrainingNumericClass";
	private static final String SLIDER = "org.seldalio.beans.slider.Slider";

	/**
	 * Set once in startBuilder and read by the tests and the add helper, so startBuilder must run
	 * before any of them.
	 */
	private static EditHelper editHelper;

	@BeforeAll
	public static void startBuilder() throws Exception {
		// Starts the builder with no arguments; the UiManager's edit helper is fetched only after
		// this call.
		UserIf.main(new String[0]);
		editHelper = UiManager.getUiManager().getEditHelper();
	}

	@Test
	public void editMenuUndoesAndRedoesEachEditByNamePerInterface() throws Exception {
		// The frame is kept so it can be made active again at the end of the test.
		InterfaceFrame frame = newInterface(MODEL);
		// The edit client is the canvas; its child components are the beans counted and compared
		// below.
		Container panel = (Container) editHelper.getEditClient();
		// A new interface has no history, so Undo shows its bare text and is disabled.
		assertEquals("Undo-", state(item("Edit", "Undo")));

		// The first of the nine edits, "add"; the drag on the next line is the "move".
		Component first = add(100, 100);
		drag(first, 50, 10, 40, 20);
		// the property sheet opened by a double click
		mouse(first, MouseEvent.MOUSE_CLICKED, 5, 5, 0, 2, MouseEvent.BUTTON1);
		JTextField width = propertyField("Width");
		// Setting the text alone changes nothing; the action event commits the width, which is the
		// "resize" edit.
		onEdt(() -> {
			width.setText("240");
			width.postActionEvent();
		});
		assertEquals(240, first.getWidth());
		// The old title is kept to check that undoing "property changes" restores it.
		String title = ((Slider) first).getTitle();
		JTextField titleField = propertyField("title");
		onEdt(() -> {
			titleField.setText("Heat");
			titleField.postActionEvent();
			((JButton) find(SwingUtilities.getWindowAncestor(titleField), c -> c instanceof JButton && "Apply".equals(((JButton) c).getText()))).doClick();
		});
		// The second "add"; the band then spans the points where both sliders were placed, so both
		// are selected.
		add(100, 300);
		band(panel, 80, 80, 400, 400);
		onEdt(() -> item("Edit", "Group").doClick());
		onEdt(() -> item("Edit", "Ungroup").doClick());
		// A single left click selects only the first slider before the cut and paste.
		mouse(first, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		mouse(first, MouseEvent.MOUSE_RELEASED, 5, 5, 0, 1, MouseEvent.BUTTON1);
		onEdt(() -> item("Edit", "Cut").doClick());
		onEdt(() -> item("Edit", "Paste").doClick());
		// The snapshot after all edits, which every redo must reproduce exactly.
		List<String> edited = beans(panel);

		// The nine edits in reverse order, because each undo takes back the most recent edit
		// first.
		String[] names = {"paste", "cut", "ungroup", "group", "add", "property changes", "resize", "move", "add"};
		for (int i = 0; i < names.length; i++) {
			// Before each undo, Undo names the next edit and is enabled; after it, Redo names that
			// same edit.
			assertEquals("Undo " + names[i] + "+", state(item("Edit", "Undo")));
			onEdt(() -> item("Edit", "Undo").doClick());
			assertEquals("Redo " + names[i] + "+", state(item("Edit", "Redo")));
		}
		assertEquals("Undo-", state(item("Edit", "Undo")));
		// Both adds have been undone, so no bean is left on the canvas.
		assertEquals(0, panel.getComponentCount());
		assertEquals(title, ((Slider) first).getTitle());
		// Redo runs in the original order, from index 8 ("add") down to 0 ("paste").
		for (int i = names.length - 1; i >= 0; i--) {
			onEdt(() -> item("Edit", "Redo").doClick());
			assertEquals("Undo " + names[i] + "+", state(item("Edit", "Undo")));
		}
		assertEquals("Redo-", state(item("Edit", "Redo")));
		// The class names and bounds match the snapshot, so the redone canvas equals the edited
		// one.
		assertEquals(edited, beans(panel));
		assertEquals("Heat", ((Slider) first).getTitle());

		// another interface has a history of its own
		newInterface(MODEL);
		// The new interface is now active, and its history is empty.
		assertEquals("Undo-", state(item("Edit", "Undo")));
		// Making the first interface active again brings back its history, whose top edit is still
		// the paste.
		onEdt(() -> UiManager.getUiManager().setActiveInterface(frame));
		assertEquals("Undo paste+", state(item("Edit", "Undo")));
	}

	@Test
	public void beansPutBackByUndoOrRedoFollowTheModelAgain() throws Exception {
		InterfaceFrame frame = newInterface(MODEL);
		ModelPropertyInterface temperature = frame.getModelAccess().getProperty("Temperature");
		ModelPropertyInterface pressure = frame.getModelAccess().getProperty("Pressure");
		Slider cut = (Slider) add(temperature, 100, 50);
		onEdt(() -> item("Edit", "Cut").doClick());
		onEdt(() -> item("Edit", "Undo").doClick());
		Slider added = (Slider) add(temperature, 100, 150);
		onEdt(() -> item("Edit", "Undo").doClick());
		onEdt(() -> item("Edit", "Redo").doClick());
		Slider grouped = (Slider) add(pressure, 400, 50);
		// An unbound slider is grouped with the Pressure slider, so the cut and undo act on a
		// mixed group.
		add(null, 400, 150);
		band((Container) editHelper.getEditClient(), 380, 30, 700, 300);
		onEdt(() -> item("Edit", "Group").doClick());
		onEdt(() -> item("Edit", "Cut").doClick());
		onEdt(() -> item("Edit", "Undo").doClick());

		// Only the model is changed; the asserts show that each restored slider picked up the new
		// value.
		update(temperature, 42);
		update(pressure, 7);
		assertEquals(42, cut.getValue());
		assertEquals(42, added.getValue());
		assertEquals(7, grouped.getValue());
	}

	@Test
	public void editToolbarKeepsUndoWhenRebuiltAfterAnEdit() throws Exception {
		newInterface(MODEL);
		add(null, 100, 100);
		assertEquals("Undo add+", state(item("Edit", "Undo")));
		// Tool preferences: Cut ticked or unticked on the Edit toolbar, applied
		EditToolbarEditor editor = EditToolbarEditor.instance();
		AbstractButton cut = (AbstractButton) find(editor, c -> c instanceof AbstractButton && "Cut".equals(((AbstractButton) c).getText()));
		onEdt(() -> cut.doClick());
		onEdt(() -> editor.applyChanges());
		// The Undo and Redo buttons are found by sharing the menu item's Action instance, so the
		// rebuilt toolbar must still carry those actions.
		assertNotNull(toolbarButton(item("Edit", "Undo").getAction()));
		assertNotNull(toolbarButton(item("Edit", "Redo").getAction()));
		// The Cut button is on the toolbar exactly when its box is ticked after the toggle.
		assertEquals(cut.isSelected(), toolbarButton(item("Edit", "Cut").getAction()) != null);
	}

	private static Component add(int x, int y) throws Exception {
		return add(null, x, y);
	}

	// Object menu item, then a click on the canvas
	private static Component add(ModelPropertyInterface mpi, int x, int y) throws Exception {
		// Arms placement of a slider bound to mpi, or unbound when it is null; the press and
		// release then put it at (x, y) on the canvas.
		onEdt(() -> editHelper.addIfObject(SLIDER, mpi));
		Component panel = (Component) editHelper.getEditClient();
		mouse(panel, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		mouse(panel, MouseEvent.MOUSE_RELEASED, x, y, 0, 1, MouseEvent.BUTTON1);
		// The placed bean is taken to be the edit helper's current object right after the click.
		return editHelper.getCurrentObject();
	}

	// the mouse pressed on (x, y) of the component and dragged by (dx, dy)
	private static void drag(Component c, int x, int y, int dx, int dy) throws Exception {
		mouse(c, MouseEvent.MOUSE_MOVED, x, y, 0, 0, MouseEvent.NOBUTTON);
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		// A drag event carries a click count of 0 and no button, only the button-1 mask.
		mouse(c, MouseEvent.MOUSE_DRAGGED, x + dx, y + dy, InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		// the bean has moved along under the mouse
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 0, 1, MouseEvent.BUTTON1);
	}

	// a rubber band dragged with the right button
	private static void band(Container panel, int x1, int y1, int x2, int y2) throws Exception {
		mouse(panel, MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON3_DOWN_MASK, 1, MouseEvent.BUTTON3);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON3_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		mouse(panel, MouseEvent.MOUSE_RELEASED, x2, y2, 0, 1, MouseEvent.BUTTON3);
	}

	private static List<String> beans(Container panel) {
		List<String> beans = new ArrayList<>();
		for (Component c : panel.getComponents()) {
			beans.add(c.getClass().getSimpleName() + c.getBounds());
		}
		// A null comparator sorts the strings in natural order, so the comparison ignores the
		// order of the children.
		beans.sort(null);
		return beans;
	}

	/**
	 * Finds the showing property sheet's label with this text and returns the component right
	 * after it in the same row, taken to be its field; returns null when no sheet is showing.
	 */
	private static JTextField propertyField(String label) {
		for (Window w : Window.getWindows()) {
			if (w instanceof PropertyFrame && w.isShowing()) {
				Component l = find(w, c -> c instanceof JLabel && label.equals(((JLabel) c).getText()));
				Container row = l.getParent();
				for (int i = 0; i < row.getComponentCount(); i++) {
					if (row.getComponent(i) == l) {
						return (JTextField) row.getComponent(i + 1);
					}
				}
			}
		}
		return null;
	}

	private static String state(JMenuItem item) {
		// For example, an enabled item with the text "Undo add" gives "Undo add+".
		return item.getText() + (item.isEnabled() ? "+" : "-");
	}

	private static Component toolbarButton(Action action) {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof UserIf) {
				// The Edit toolbar is found as the toolbar that has a button with the Paste menu
				// item's action; only the first UserIf frame is searched.
				Component toolbar = find((UserIf) f, c -> c instanceof MvToolbar
						&& find((MvToolbar) c, b -> b instanceof AbstractButton && ((AbstractButton) b).getAction() == item("Edit", "Paste").getAction()) != null);
				// Returns null when no button on that toolbar has this action.
				return find((MvToolbar) toolbar, b -> b instanceof AbstractButton && ((AbstractButton) b).getAction() == action);
			}
		}
		return null;
	}
}
