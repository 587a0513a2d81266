/*
 * Exercises the edit helper through menu items and synthetic mouse events on the current edit
 * client. The tests check bean positions, z-order, parenting, clipboard contents and model
 * bindings. The builder starts once, each test opens its own interface, and the edit client is
 * read again after each opening. Beans are placed by add, which arms the edit helper with a class
 * and clicks on the canvas. drag moves them with a move, a press, two drag steps and a release.
 * Model values are pushed with update and read back from the beans to show that bindings survive
 * grouping, cutting and pasting.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.button;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.item;
import static org.seldalio.userif.BuilderUser.mouse;
import static org.seldalio.userif.BuilderUser.newInterface;
import static org.seldalio.userif.BuilderUser.onEdt;
import static org.seldalio.userif.BuilderUser.update;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.seldalio.beans.slider.Slider;
import org.seldalio.builder.iface.ModelComponent;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.containers.compound.CompoundObject;
import org.seldalio.userif.overlay.Overlay;
import org.seldalio.userif.overlay.OverlayControl;

/**
 * Editing an interface on the canvas with Edit &gt; Edit Interface on: the mouse
 * events reach the EditHelper as the edit client's listener, the Edit menu items
 * call it as the user picks them.
 */
public class EditHelperTest {

	/**
	 * Model opened by most tests; its Temperature and Pressure properties are bound to sliders.
	 */
	private static final String MODEL = "org.seldalio.training.numeric.TrainingNumericClass";
	/**
	 * Bean class name passed to addIfObject.
	 */
	private static final String SLIDER = "org.seldalio.beans.slider.Slider";

	/**
	 * One edit helper serves every interface opened here; after opening a second interface, its
	 * edit client is that interface's panel.
	 */
	private static EditHelper editHelper;

	@BeforeAll
	public static void startBuilder() throws Exception {
		UserIf.main(new String[0]);
		editHelper = UiManager.getUiManager().getEditHelper();
	}

	@Test
	public void beanMovesAndResizesOnTheGridAndDeleteRemovesIt() throws Exception {
		InterfaceFrame frame = newInterface(MODEL);
		Container panel = (Container) editHelper.getEditClient();
		// With snapping on, positions round to the grid; the checks below assume a 10-pixel
		// spacing.
		onEdt(() -> item("Edit", "Show Grid").doClick());
		onEdt(() -> item("Edit", "Snap To Grid").doClick());
		assertTrue(editHelper.isGridDisplayed());

		Component slider = add(SLIDER, null, 103, 57);
		// Snapping rounds the click at (103, 57) to the nearest grid point, (100, 60).
		assertEquals(new Point(100, 60), slider.getLocation());
		// drag by its body
		drag(slider, 50, 10, 33, 18);
		// Dragging from (50, 10) inside the slider at (100, 60) by (33, 18) gives (133, 78), which
		// snaps to (130, 80).
		assertEquals(new Point(130, 80), slider.getLocation());
		// drag its bottom right handle
		Rectangle before = slider.getBounds();
		// Pressing two pixels inside the bottom right corner grabs the resize handle; the top left
		// stays put and the new bottom right edge lands on a multiple of 10.
		drag(slider, before.width - 2, before.height - 2, 41, 23);
		Rectangle after = slider.getBounds();
		assertEquals(before.getLocation(), after.getLocation());
		assertTrue(after.width > before.width && after.height > before.height);
		assertEquals(0, (after.x + after.width) % 10);
		assertEquals(0, (after.y + after.height) % 10);
		// and its top left one
		drag(slider, 2, 2, -22, -12);
		// From (130, 80), moving by (-22, -12) gives (108, 68), which snaps to (110, 70); the
		// width and height grow by 20 and 10 because the bottom right edge stays fixed.
		assertEquals(new Rectangle(110, 70, after.width + 20, after.height + 10), slider.getBounds());

		// Delete runs through the frame's binding for the DELETE key with a null event, not
		// through a menu item.
		onEdt(() -> frame.getActionForKeyStroke(KeyStroke.getKeyStroke("DELETE")).actionPerformed(null));
		assertEquals(0, panel.getComponentCount());
		// Deleting also drops the bean from the model access, not only from the panel.
		assertFalse(frame.getModelAccess().ifObjectExists(slider));
	}

	@Test
	public void rubberBandGroupMovesAsOneAndKeepsTheModelBindings() throws Exception {
		InterfaceFrame frame = newInterface(MODEL);
		Container panel = (Container) editHelper.getEditClient();
		ModelPropertyInterface temperature = frame.getModelAccess().getProperty("Temperature");
		ModelPropertyInterface pressure = frame.getModelAccess().getProperty("Pressure");
		// Each slider is bound to a model property when added, so the bindings can be checked
		// after grouping.
		Slider first = (Slider) add(SLIDER, temperature, 300, 50);
		Slider second = (Slider) add(SLIDER, pressure, 300, 150);

		// right-drag a band around both
		mouse(panel, MouseEvent.MOUSE_PRESSED, 280, 30, InputEvent.BUTTON3_DOWN_MASK, 1, MouseEvent.BUTTON3);
		// The band grows to (520, 220) and encloses both sliders placed at (300, 50) and (300,
		// 150).
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 400, 100, InputEvent.BUTTON3_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 520, 220, InputEvent.BUTTON3_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		mouse(panel, MouseEvent.MOUSE_RELEASED, 520, 220, 0, 1, MouseEvent.BUTTON3);
		// Group wraps the beans selected by the band in one compound object that replaces them on
		// the panel.
		onEdt(() -> item("Edit", "Group").doClick());
		CompoundObject group = (CompoundObject) panel.getComponent(0);
		assertEquals(1, panel.getComponentCount());
		assertSame(group, first.getParent());
		assertSame(group, second.getParent());

		// dragging one bean moves the group
		Point groupAt = group.getLocation();
		Point firstAt = first.getLocation();
		// Dragging the second slider by (40, 30) moves the whole group, and the first slider keeps
		// its location inside the group.
		drag(second, 60, 10, 40, 30);
		assertEquals(new Point(groupAt.x + 40, groupAt.y + 30), group.getLocation());
		assertEquals(firstAt, first.getLocation());

		onEdt(() -> item("Edit", "Ungroup").doClick());
		assertEquals(2, panel.getComponentCount());
		// Ungrouping puts the sliders back in panel coordinates, each moved 40 right and 30 down,
		// e.g. (300, 50) to (340, 80).
		assertEquals(new Point(340, 80), first.getLocation());
		assertEquals(new Point(340, 180), second.getLocation());
		// Updates after ungrouping must still reach each slider, showing the bindings were kept
		// through group and ungroup.
		update(temperature, 42);
		update(pressure, 7);
		assertEquals(42, first.getValue());
		assertEquals(7, second.getValue());
	}

	@Test
	public void cutCopyAndPasteGoThroughTheClipboardIntoAnotherInterface() throws Exception {
		InterfaceFrame frame = newInterface(MODEL);
		Container panel = (Container) editHelper.getEditClient();
		Slider original = (Slider) add(SLIDER, frame.getModelAccess().getProperty("Temperature"), 100, 100);

		onEdt(() -> item("Edit", "Copy").doClick());
		// Copy must leave a non-empty string on the system clipboard, which the paste below reads.
		assertTrue(((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).length() > 0);
		onEdt(() -> item("Edit", "Paste").doClick());
		Slider copy = (Slider) editHelper.getCurrentObject();
		assertEquals(2, panel.getComponentCount());
		// The paste is offset by 10 each way from the copied bean at (100, 100) and gets a local
		// id of its own.
		assertEquals(new Point(110, 110), copy.getLocation());
		assertNotEquals(original.getLocalId(), copy.getLocalId());
		// The copy keeps the Temperature binding, so a model update reaches it too.
		update(frame.getModelAccess().getProperty("Temperature"), 12);
		assertEquals(12, copy.getValue());

		// Cut acts on the current object, the pasted copy, so only the original stays.
		onEdt(() -> item("Edit", "Cut").doClick());
		assertEquals(1, panel.getComponentCount());
		assertSame(original, panel.getComponent(0));

		// A second interface for the same model; its paste reads the clipboard, which still holds
		// the copied slider.
		InterfaceFrame other = newInterface(MODEL);
		onEdt(() -> item("Edit", "Paste").doClick());
		Slider pasted = (Slider) editHelper.getCurrentObject();
		// The pasted slider lands in the new interface's main edit client, so the edit helper now
		// works on that interface.
		assertSame(pasted, ((Container) other.getModelAccess().getMainEditClient()).getComponent(0));
		update(other.getModelAccess().getProperty("Temperature"), 33);
		assertEquals(33, pasted.getValue());
		// The original still shows 12, so the new interface's Temperature update did not reach the
		// first interface.
		assertEquals(12, original.getValue());
	}

	@Test
	public void lowerKeepsTheOverlaysAtTheBottom() throws Exception {
		newInterface(MODEL);
		Container panel = (Container) editHelper.getEditClient();
		onEdt(() -> item("View", "Overlay Panel").doClick());
		OverlayControl overlayPanel = OverlayControl.getInstance();
		onEdt(() -> button(overlayPanel, "New").doClick());
		// Picks the new overlay's interface option; the check after it confirms the edit client is
		// still the same panel.
		onEdt(() -> ((JRadioButton) find(overlayPanel, c -> c instanceof JRadioButton && "interface".equals(c.getName()))).doClick());
		assertSame(panel, editHelper.getEditClient());
		Component first = add(SLIDER, null, 50, 50);
		Component second = add(SLIDER, null, 80, 80);
		// Though created before the sliders, the overlay is the last child, at index 2, once both
		// are added.
		Component overlay = panel.getComponent(2);
		assertTrue(overlay instanceof Overlay);

		onEdt(() -> item("Edit", "Lower").doClick());
		// Lowering the current slider still leaves the overlay as the last child.
		assertArrayEquals(new Component[] {first, second, overlay}, panel.getComponents());
		// A press and release on the first slider make it the current object for the next Lower.
		mouse(first, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		mouse(first, MouseEvent.MOUSE_RELEASED, 5, 5, 0, 1, MouseEvent.BUTTON1);
		onEdt(() -> item("Edit", "Lower").doClick());
		// Lowering the first slider moves it to index 1, behind the second but not past the
		// overlay.
		assertArrayEquals(new Component[] {second, first, overlay}, panel.getComponents());
		onEdt(() -> item("Edit", "Raise").doClick());
		assertArrayEquals(new Component[] {first, second, overlay}, panel.getComponents());
		onEdt(() -> button(overlayPanel, "Finished").doClick());
	}

	@Test
	public void pastedFlowchartNodeGetsAModelIdentifierOfItsOwn() throws Exception {
		newInterface("org.seldalio.builder.simpleflowchart.SimpleFlowChart");
		onEdt(() -> item("Builder", "Decision Node").doClick());
		Container panel = (Container) editHelper.getEditClient();
		// The Decision Node item arms the edit helper, and this press and release at (100, 100)
		// place the node.
		mouse(panel, MouseEvent.MOUSE_PRESSED, 100, 100, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		mouse(panel, MouseEvent.MOUSE_RELEASED, 100, 100, 0, 1, MouseEvent.BUTTON1);
		ModelComponent node = (ModelComponent) editHelper.getCurrentObject();
		onEdt(() -> item("Edit", "Copy").doClick());
		onEdt(() -> item("Edit", "Paste").doClick());
		ModelComponent copy = (ModelComponent) editHelper.getCurrentObject();
		// A pasted node must not share the copied node's build identifier.
		assertNotEquals(node.getBuildIdentifier(), copy.getBuildIdentifier());
	}

	// Insert or Object menu item, then a click on the canvas
	private static Component add(String className, ModelPropertyInterface mpi, int x, int y) throws Exception {
		// addIfObject only arms the edit helper with the class and an optional bound property
		// (null for none); the bean appears at the press and release below.
		onEdt(() -> editHelper.addIfObject(className, mpi));
		Component panel = (Component) editHelper.getEditClient();
		mouse(panel, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		mouse(panel, MouseEvent.MOUSE_RELEASED, x, y, 0, 1, MouseEvent.BUTTON1);
		// Returns the new bean, which stays the current object once placed.
		return editHelper.getCurrentObject();
	}

	// the mouse moved over (x, y) of the component, pressed there and dragged by (dx, dy);
	// as in AWT the dragged points are relative to where the component is now
	private static void drag(Component c, int x, int y, int dx, int dy) throws Exception {
		Component panel = (Component) editHelper.getEditClient();
		// The start is kept in panel coordinates so each drag point can be recomputed against the
		// component's location, which changes during the drag.
		Point start = SwingUtilities.convertPoint(c, x, y, panel);
		mouse(c, MouseEvent.MOUSE_MOVED, x, y, 0, 0, MouseEvent.NOBUTTON);
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		for (int step = 1; step <= 2; step++) {
			// Two half steps: with dx of 33, the first point is start.x + 16, since integer
			// division rounds down, and the second is start.x + 33.
			Point at = SwingUtilities.convertPoint(panel, start.x + dx * step / 2, start.y + dy * step / 2, c);
			mouse(c, MouseEvent.MOUSE_DRAGGED, at.x, at.y, InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		}
		// Converted after the drags, so the release accounts for where the component has moved.
		Point end = SwingUtilities.convertPoint(panel, start.x + dx, start.y + dy, c);
		mouse(c, MouseEvent.MOUSE_RELEASED, end.x, end.y, 0, 1, MouseEvent.BUTTON1);
	}
}
