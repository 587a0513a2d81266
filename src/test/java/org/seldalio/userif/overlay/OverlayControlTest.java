/*
 * Exercises the View menu's overlay panel in one scenario, run on the builder's event thread
 * through the shared BuilderUser helpers. It starts the builder and opens a new interface. It
 * makes an overlay with New, adds a slider to it, moves an interface slider onto it by cut and
 * paste, and toggles its visibility from the table. It then binds a trigger condition through the
 * chooser and, in run mode, drives the bound property across the threshold to see the overlay's
 * beans join and leave the interface panel. Each step relies on the state the step before it left,
 * and the editHelper field, set at the start, is used by the add helper.
 */
package org.seldalio.userif.overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.button;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.item;
import static org.seldalio.userif.BuilderUser.newInterface;
import static org.seldalio.userif.BuilderUser.onEdt;
import static org.seldalio.userif.BuilderUser.update;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.trigger.TriggerChooser;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * The Overlay panel of the View menu: overlays made, edited and shown or hidden
 * by its table, and shown at run time by a trigger condition.
 */
public class OverlayControlTest {

	private static final String SLIDER = "org.seldalio.beans.slider.Slider";

	/**
	 * Set once the builder has started; add reads it.
	 */
	private static EditHelper editHelper;

	@Test
	public void overlaysAreMadeFilledAndShownByTheTableAndByATriggerCondition() throws Exception {
		UserIf.main(new String[0]);
		editHelper = UiManager.getUiManager().getEditHelper();
		InterfaceFrame frame = newInterface("org.seldalio.training.numeric.TrainingNumericClass");
		// At this point the edit client is the interface's own panel; later asserts compare
		// parents and the edit client against it.
		Container panel = (Container) editHelper.getEditClient();
		onEdt(() -> item("View", "Overlay Panel").doClick());
		OverlayControl overlayPanel = OverlayControl.getInstance();
		assertTrue(overlayPanel.isShowing());
		OverlayTable table = (OverlayTable) find(overlayPanel, c -> c instanceof OverlayTable);

		onEdt(() -> button(overlayPanel, "New").doClick());
		// New makes the fresh overlay the edit client, so the following add places its slider on
		// the overlay.
		Overlay overlay = (Overlay) editHelper.getEditClient();
		assertSame(panel, overlay.getParent());
		assertTrue(frame.getModelAccess().ifObjectExists(overlay));
		assertEquals("new ov0", table.getOverlayName(0));
		// No property is bound to this slider; it is clicked down at 300,300 on the overlay.
		Component added = add(null, 300, 300);
		assertSame(overlay, added.getParent());

		// a bean of the interface moved onto the overlay: cut, the overlay's Edit button, paste
		onEdt(() -> ((AbstractButton) find(overlayPanel, c -> "interface".equals(c.getName()))).doClick());
		assertSame(panel, editHelper.getEditClient());
		ModelPropertyInterface temperature = frame.getModelAccess().getProperty("Temperature");
		add(temperature, 100, 100);
		onEdt(() -> item("Edit", "Cut").doClick());
		// Column 1 of the overlay's row is its Edit button; clicking it makes the overlay the edit
		// client, so Paste lands there.
		onEdt(() -> cell(table, 1).doClick());
		assertSame(overlay, editHelper.getEditClient());
		onEdt(() -> item("Edit", "Paste").doClick());
		Component moved = editHelper.getCurrentObject();
		assertSame(overlay, moved.getParent());
		// After the move, the panel's only child is the overlay, which holds both sliders.
		assertEquals(Arrays.asList(overlay), Arrays.asList(panel.getComponents()));

		// hidden and shown again by its Visibility box
		onEdt(() -> cell(table, 2).doClick());
		assertFalse(overlay.isVisible());
		assertSame(panel, editHelper.getEditClient());
		onEdt(() -> cell(table, 2).doClick());
		assertTrue(overlay.isVisible());
		assertSame(overlay, editHelper.getEditClient());

		// a trigger condition picked by its Trigger Condition button
		TriggerManager triggers = frame.getModelAccess().getTriggerManager();
		// The expression reads the property through a P["tag"] reference; the same reference, the
		// property's name and its gid go in as the parallel arrays, and the condition gets the
		// model access and builds its structure before it is registered.
		String tag = "P[\"" + TriggerManager.createFmpTag(temperature) + "\"]";
		TriggerCondition hot = new TriggerCondition("hot", tag + " > 30", new String[] {tag},
				new String[] {temperature.getName()}, new String[] {temperature.getGid()});
		hot.setModelAccess(frame.getModelAccess());
		hot.createStructure();
		onEdt(() -> triggers.addTriggerCondition(hot));
		// Column 3 opens the trigger chooser; picking hot in its combo binds the condition to the
		// overlay and sets the table button's text.
		onEdt(() -> cell(table, 3).doClick());
		TriggerChooser chooser = TriggerChooser.getInstance();
		assertTrue(chooser.isShowing());
		onEdt(() -> ((JComboBox) find(chooser, c -> c instanceof JComboBox)).setSelectedItem("hot"));
		assertSame(hot, overlay.getTriggerCondition());
		assertEquals("hot", ((JButton) table.getValueAt(0, 3)).getText());
		onEdt(() -> button(chooser, "Close").doClick());
		onEdt(() -> button(overlayPanel, "Finished").doClick());

		// at run time the condition shows and hides the overlay's beans
		onEdt(() -> item("Edit", "Edit Interface").doClick());
		// 40 is above the threshold of 30, so after the flush both sliders sit directly in the
		// panel; at 10 the condition fails and the panel again holds only the overlay.
		update(temperature, 40);
		onEdt(() -> triggers.flushTriggerConditions());
		assertTrue(Arrays.asList(panel.getComponents()).containsAll(Arrays.asList(added, moved)));
		assertTrue(moved.isVisible());
		update(temperature, 10);
		onEdt(() -> triggers.flushTriggerConditions());
		assertEquals(Arrays.asList(overlay), Arrays.asList(panel.getComponents()));
	}

	// a click on a column of the overlay's row: the table selects the row and starts its cell editor
	private static AbstractButton cell(OverlayTable table, int column) {
		// The row is selected first, as a real click would do; editCellAt then installs that
		// cell's editor, which the cast expects to be a button.
		table.setRowSelectionInterval(0, 0);
		table.editCellAt(0, column);
		return (AbstractButton) table.getEditorComponent();
	}

	// Object menu item, then a click on the canvas
	private static Component add(ModelPropertyInterface mpi, int x, int y) throws Exception {
		// addIfObject starts the add; a press and release at x,y on the current edit client place
		// the bean, which is then the current object. mpi may be null, as for the first slider.
		onEdt(() -> editHelper.addIfObject(SLIDER, mpi));
		Component client = (Component) editHelper.getEditClient();
		onEdt(() -> client.dispatchEvent(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
		onEdt(() -> client.dispatchEvent(new MouseEvent(client, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
		return editHelper.getCurrentObject();
	}
}
