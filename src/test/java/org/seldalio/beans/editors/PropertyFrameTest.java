/*
 * Tests the property sheet that a double click opens on a bean in edit mode. It inserts a slider
 * and a graph on a training model, opens each one's sheet and maps every label to the editor in
 * the column beside it. Each property with both a getter and a setter, not hidden and not expert,
 * must have a row; a title applied with Ok must reach the slider, while changes cancelled must
 * leave it as it was and mark it for redrawing. Clicking the x axis row must turn the same sheet
 * over to the axis's own properties.
 */
package org.seldalio.beans.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;
import org.seldalio.beans.slider.Slider;
import org.seldalio.graph.XYGraph;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * The property sheet a double click on a bean opens in the builder.
 */
public class PropertyFrameTest {

	@Test
	public void sheetHasAnEditorForEachPropertyAndOkAppliesAChange() throws Exception {
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.training.graph.TrainingGraphClass"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		ModelAccess ma = ui.getActiveInterface().getModelAccess();
		EditHelper eh = ui.getEditHelper();
		Object[] beans = new Object[2];
		EventQueue.invokeAndWait(() -> {
			beans[0] = eh.addNamedIfObject("org.seldalio.beans.slider.Slider", ma.getProperty("Number"));
			// The graph is moved down so that a double click on either bean reaches that bean
			// alone.
			beans[1] = eh.addNamedIfObject("org.seldalio.graph.XYGraph", ma.getProperty("Graph 1"));
			((Component) beans[1]).setLocation(0, 100);
		});
		Slider slider = (Slider) beans[0];
		XYGraph graph = (XYGraph) beans[1];

		PropertyPanel sliderSheet = open(slider, "Slider");
		Map<String, Component> rows = rows(sliderSheet);
		assertEditorForEachProperty(slider, rows);
		// a new title typed in, then Ok
		EventQueue.invokeAndWait(() -> {
			PropertyField title = (PropertyField) rows.get("title");
			title.setText("Speed");
			title.postActionEvent();
			find(sliderSheet.getTopLevelAncestor(), JButton.class, "Ok").doClick();
		});
		assertEquals("Speed", slider.getTitle());
		assertFalse(sliderSheet.getTopLevelAncestor().isVisible());
		// another title and X location typed in, then Cancel: the slider is drawn again with the old ones
		PropertyPanel again = open(slider, "Slider");
		Map<String, Component> againRows = rows(again);
		Point at = slider.getLocation();
		EventQueue.invokeAndWait(() -> ((PropertyField) againRows.get("title")).setText("Torque"));
		EventQueue.invokeAndWait(() -> ((PropertyField) againRows.get("title")).postActionEvent());
		EventQueue.invokeAndWait(() -> ((JTextField) againRows.get("X location")).setText("40"));
		EventQueue.invokeAndWait(() -> ((JTextField) againRows.get("X location")).postActionEvent());
		Rectangle[] redrawn = new Rectangle[1];
		EventQueue.invokeAndWait(() -> {
			find(again.getTopLevelAncestor(), JButton.class, "Cancel").doClick();
			// The dirty region is read in the same event task as Cancel, before the repaint
			// manager can paint and clear it; the slider's parent must be a JComponent.
			redrawn[0] = RepaintManager.currentManager(slider).getDirtyRegion((JComponent) slider.getParent());
		});
		assertEquals("Speed", slider.getTitle());
		assertEquals(at, slider.getLocation());
		assertTrue(redrawn[0].contains(slider.getBounds()), redrawn[0].toString());

		PropertyPanel sheet = open(graph, "XYGraph");
		Map<String, Component> graphRows = rows(sheet);
		assertEditorForEachProperty(graph, graphRows);
		// "Click to edit" on the x axis shows the axis delegate's own properties
		EventQueue.invokeAndWait(() -> {
			Component axis = graphRows.get("xaxis");
			// One click on the editor of the xaxis row; the sheet's frame must then take the axis
			// delegate's title, and its rows are read again.
			axis.dispatchEvent(new MouseEvent(axis, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		});
		assertEquals("HorizontalAxisDrawDelegate", ((Frame) sheet.getTopLevelAncestor()).getTitle());
		assertEditorForEachProperty(graph.getXaxis(), rows(sheet));
	}

	/** a double click on the bean, as the user gives it in design mode */
	static PropertyPanel open(Object bean, String title) throws Exception {
		Component c = (Component) bean;
		// Click count 2 makes this a double click at (5, 5) within the bean.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
			System.currentTimeMillis(), 0, 5, 5, 2, false)));
		// Polls up to 100 times at 50 ms for a showing frame with that title, then returns the
		// first PropertyPanel inside it.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle()))
					return find(w, PropertyPanel.class, null);
			Thread.sleep(50);
		}
		throw new AssertionError("no property sheet for " + title);
	}

	/** the editor beside each label of the sheet */
	static Map<String, Component> rows(PropertyPanel sheet) throws Exception {
		Map<String, Component> rows = new HashMap<>();
		EventQueue.invokeAndWait(() -> {
			GridBagLayout grid = (GridBagLayout) sheet.getLayout();
			// A label in column 0 is paired with the component in column 1 of the same grid row,
			// keyed by the label's text.
			for (Component label : sheet.getComponents())
				if (label instanceof JLabel && grid.getConstraints(label).gridx == 0)
					for (Component editor : sheet.getComponents())
						if (grid.getConstraints(editor).gridx == 1 && grid.getConstraints(editor).gridy == grid.getConstraints(label).gridy)
							rows.put(((JLabel) label).getText(), editor);
		});
		return rows;
	}

	static void assertEditorForEachProperty(Object bean, Map<String, Component> rows) throws Exception {
		for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
			if (!pd.isHidden() && !pd.isExpert() && pd.getReadMethod() != null && pd.getWriteMethod() != null)
				assertTrue(rows.containsKey(pd.getDisplayName()), bean.getClass().getName() + " has no editor for " + pd.getName());
	}

	static <T> T find(Component c, Class<T> type, String text) {
		// When text is given, the match is cast to JButton, so a text must be passed only when
		// looking for buttons.
		if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText())))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type, text);
				if (t != null)
					return t;
			}
		return null;
	}
}
