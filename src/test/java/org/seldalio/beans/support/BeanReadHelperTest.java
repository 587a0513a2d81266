/*
 * Builds an interface with an XY graph of Graph 1 that shows a key and has a red x axis whose
 * major unit is bound to Number. A digital display and a slider, both bound to Number, are grouped
 * by a right-button rubber band and Edit > Group. Each bean's colours, fonts and bound property
 * names are recorded through look. The interface is saved to a temporary .jsm, closed and
 * reopened. Each bean is then looked up by its local id in the reloaded model access and must
 * match in class, bounds and look; the axes, the series name and the key's link to the graph's
 * series are checked too.
 */
package org.seldalio.beans.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.beans.digital.Digital;
import org.seldalio.graph.XYGraph;
import org.seldalio.graph.XYGraphKey;
import org.seldalio.graph.axis.AxisDrawDelegate;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.containers.compound.CompoundObject;
import org.seldalio.userif.deploy.DeployManager;

/**
 * File > Save and File > Open of an interface (.jsm): its beans go through
 * BeanWriteHelper and BeanReadHelper and come back as they were.
 */
public class BeanReadHelperTest {

	/**
	 * JUnit supplies a new temporary directory for the test.
	 */
	@TempDir
	Path dir;

	@Test
	public void savedBeansComeBackWithTheirLookAndBindings() throws Exception {
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.training.graph.TrainingGraphClass"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		ModelAccess ma = ui.getActiveInterface().getModelAccess();
		EditHelper eh = ui.getEditHelper();
		// Slots 0 to 2 hold the graph, the digital display and the slider; slot 3 will hold the
		// group and slot 4 the key.
		Component[] beans = new Component[5];
		EventQueue.invokeAndWait(() -> {
			// a graph of Graph 1 with its key, and a red x axis whose major unit comes from Number
			XYGraph graph = (XYGraph) eh.addNamedIfObject("org.seldalio.graph.XYGraph", ma.getProperty("Graph 1"));
			graph.setBackgroundColor(Color.yellow);
			graph.setFont(new Font("Serif", Font.BOLD, 15));
			graph.setShowKey(true);
			graph.getXaxis().setAxisColor(Color.red);
			// The MODEL_PROPERTY scheme makes the axis take its major unit from the property set
			// on the next line.
			graph.getXaxis().setMajorUnitScheme(AxisDrawDelegate.MODEL_PROPERTY);
			graph.getXaxis().setMajorUnitProperty(ma.getProperty("Number"));
			// two beans of Number, to be grouped
			Digital digital = (Digital) eh.addNamedIfObject("org.seldalio.beans.digital.Digital", ma.getProperty("Number"));
			digital.setLocation(600, 20);
			digital.setDigitalColor(Color.magenta);
			digital.setTitleFont(new Font("Monospaced", Font.ITALIC, 13));
			Component slider = (Component) eh.addNamedIfObject("org.seldalio.beans.slider.Slider", ma.getProperty("Number"));
			slider.setLocation(600, 100);
			beans[0] = graph;
			beans[1] = digital;
			beans[2] = slider;
		});
		// right-drag a rubber band round the two, then Edit > Group
		Component panel = beans[1].getParent();
		// A right-button band from 590,10 to 800,160 in panel coordinates encloses the top-left
		// corners of the digital display (600,20) and the slider (600,100).
		mouse(panel, MouseEvent.MOUSE_PRESSED, 590, 10);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 800, 160);
		mouse(panel, MouseEvent.MOUSE_RELEASED, 800, 160);
		EventQueue.invokeAndWait(() -> eh.groupObjects());
		// After grouping, the digital display's parent is the new compound, which must hold
		// exactly the two beans.
		beans[3] = beans[1].getParent();
		assertEquals(CompoundObject.class, beans[3].getClass());
		assertEquals(2, ((Container) beans[3]).getComponentCount());
		// The key is looked for among the graph's siblings; if none is found, slot 4 stays null.
		for (Component c : beans[0].getParent().getComponents())
			if (c instanceof XYGraphKey)
				beans[4] = c;

		// Five bean looks, then the x axis at index 5 and the y axis at index 6.
		Map<String, Object>[] looks = new Map[beans.length + 2];
		for (int i = 0; i < beans.length; i++)
			looks[i] = look(beans[i]);
		looks[5] = look(((XYGraph) beans[0]).getXaxis());
		looks[6] = look(((XYGraph) beans[0]).getYaxis());

		String file = new File(dir.toFile(), "saved.jsm").getPath();
		EventQueue.invokeAndWait(() -> {
			// Save, close and reopen run in one event-queue task, so the lines after it see the
			// reopened interface as active.
			DeployManager.getDeployManager().saveToNewFile(file, ui.getActiveInterface());
			ui.getActiveInterface().setWasEdited(false);
			ui.closeCurrentInterface();
			ui.openInterfaceFile(file);
		});
		ModelAccess loaded = ui.getActiveInterface().getModelAccess();
		for (int i = 0; i < beans.length; i++) {
			// The local ids of the original beans pick out their reloaded counterparts.
			Component back = loaded.getLocalObj(((BeanInterface) beans[i]).getLocalId());
			assertEquals(beans[i].getClass(), back.getClass());
			assertEquals(beans[i].getBounds(), back.getBounds(), beans[i].getClass().getName());
			assertEquals(looks[i], look(back));
		}
		XYGraph graph = (XYGraph) loaded.getLocalObj(((BeanInterface) beans[0]).getLocalId());
		assertEquals(looks[5], look(graph.getXaxis()));
		assertEquals(looks[6], look(graph.getYaxis()));
		// The first series property must still be named Graph 1 after reloading.
		assertEquals("Graph 1", graph.getSeries().getSeriesProperties()[0].getName());
		// the key is linked to the graph again
		assertSame(graph.getSeries(), ((XYGraphKey) loaded.getLocalObj(((BeanInterface) beans[4]).getLocalId())).getSeries());
	}

	/** the colours, fonts and model bindings (by name) shown in the property sheet */
	static Map<String, Object> look(Object bean) throws Exception {
		// A TreeMap keyed by property name, so two looks compare equal when they hold the same
		// entries.
		Map<String, Object> look = new TreeMap<>();
		for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
			Class type = pd.getPropertyType();
			// && binds tighter than ||, so a property is skipped when it has no getter or its type
			// is none of Color, Font and ModelPropertyInterface.
			if (pd.getReadMethod() == null || type != Color.class && type != Font.class && type != ModelPropertyInterface.class)
				continue;
			Object value = pd.getReadMethod().invoke(bean);
			// Bound model properties are reduced to their names, so the comparison does not depend
			// on object identity across the two interfaces.
			look.put(pd.getName(), value instanceof ModelPropertyInterface ? ((ModelPropertyInterface) value).getName() : value);
		}
		return look;
	}

	/**
	 * Right-button events with click count 1 at x,y in the component's coordinates, dispatched on
	 * the event thread.
	 */
	static void mouse(Component c, int id, int x, int y) throws Exception {
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			InputEvent.BUTTON3_DOWN_MASK | InputEvent.BUTTON3_MASK, x, y, 1, false, MouseEvent.BUTTON3)));
	}
}
