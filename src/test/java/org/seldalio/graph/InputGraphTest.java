/*
 * Builds an interface on the Points model and places an InputGraph on its Points property. The
 * graph's pointClicked goes to a float[] property and pointReleased to a double[] property, and
 * the interface is switched from editing to running. A press and a release at one pixel are then
 * sent to the graph. The model's fields are read by reflection: the released point must be
 * positive, and the clicked floats must equal the released doubles cast to float, so both
 * conversions carry the same point.
 */
package org.seldalio.graph;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.seldalio.beans.editors.ModelPropertyEditor;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * The point an input graph sends for a mouse click, to float[] as well as
 * double[] model properties.
 */
public class InputGraphTest {

	/** a model that takes the clicked point as float[] and the released one as double[] */
	public static class Points extends MainSimClass {
		/**
		 * A single row of two values; the graph is added on this property.
		 */
		public double[][] points = new double[1][2];
		public float[] clicked = new float[2];
		public double[] released = new double[2];

		public Points() {
			super(100);
			// Each property is registered under its display name with the public field that holds
			// it.
			registerProperty("Points", "points", 2);
			registerProperty("Clicked", "clicked", 2);
			registerProperty("Released", "released", 2);
		}
	}

	@Test
	public void clickedPointReachesFloatAndDoubleProperties() throws Exception {
		UserIf[] builder = new UserIf[1];
		EventQueue.invokeAndWait(() -> builder[0] = new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface(Points.class.getName()));
		// Disposing the metadata dialog lets the createNewInterface call queued above return.
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		ModelAccess ma = ui.getActiveInterface().getModelAccess();
		InputGraph[] graph = new InputGraph[1];
		EventQueue.invokeAndWait(() -> {
			// The graph is created by class name and bound to Points; the cast is needed because
			// the helper returns a general object.
			graph[0] = (InputGraph) ui.getEditHelper().addNamedIfObject("org.seldalio.graph.InputGraph", ma.getProperty("Points"));
			// the property sheet offers the float[] property for pointClicked (repository type mask)
			ModelPropertyEditor editor = new ModelPropertyEditor();
			editor.setModelAccess(ma);
			editor.setEditProperty(InputGraph.class.getName(), "pointClicked");
			// A tag may carry more text after the property name, so a prefix match on "Clicked" is
			// enough.
			String[] tags = editor.getTags();
			assertTrue(Arrays.stream(tags).anyMatch(t -> t.startsWith("Clicked")), Arrays.toString(tags));
			graph[0].setPointClicked(ma.getProperty("Clicked"));
			graph[0].setPointReleased(ma.getProperty("Released"));
			// Edit > Edit Interface unticked: the interface runs
			for (int m = 0; m < builder[0].getJMenuBar().getMenuCount(); m++) {
				JMenu menu = builder[0].getJMenuBar().getMenu(m);
				for (int i = 0; i < menu.getItemCount(); i++)
					if (menu.getItem(i) instanceof JCheckBoxMenuItem && "Edit Interface".equals(menu.getItem(i).getText()))
						menu.getItem(i).doClick();
			}
		});
		// Press and release at the same pixel: the press feeds Clicked, the release feeds
		// Released.
		mouse(graph[0], MouseEvent.MOUSE_PRESSED, 200, 100);
		mouse(graph[0], MouseEvent.MOUSE_RELEASED, 200, 100);
		double[] released = (double[]) field(ma, "released");
		// Positive values show that the pixel was mapped to a point.
		assertTrue(released[0] > 0 && released[1] > 0);
		// An exact match after the float cast shows the same point reached both properties.
		assertArrayEquals(new float[] { (float) released[0], (float) released[1] }, (float[]) field(ma, "clicked"));
	}

	/**
	 * Reads the private "model" field of ModelAccess, then a public field of that model by name;
	 * it throws if either name is missing.
	 */
	static Object field(ModelAccess ma, String name) throws Exception {
		Field f = ModelAccess.class.getDeclaredField("model");
		f.setAccessible(true);
		Object model = f.get(ma);
		return model.getClass().getField(name).get(model);
	}

	/**
	 * Sends a left-button event with click count 1 straight to the component on the event thread
	 * and waits for it to be handled.
	 */
	static void mouse(InputGraph c, int id, int x, int y) throws Exception {
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}
}
