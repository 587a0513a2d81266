package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.collect;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.beans.gauge.Gauge;
import org.seldalio.beans.slider.Slider;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.beans.text.MTextObject;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.repository.ObjectMenuProperties;

/**
 * Adding beans to an Ohm's Law interface: the Insert and Object menus, the
 * Object toolbar's tabs and the Drawing toolbar start an addition that a
 * click on the interface completes; the property tree's right-click menu
 * adds a bean bound to the chosen property. With editing off the beans show
 * the running model and input beans drive it.
 */
public class ObjectMenuTest {

	@TempDir
	static Path home;

	static UiManager ui;

	InterfaceFrame frame;

	Container panel;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("user.home", home.toString());
		UserIf.main(new String[0]);
		ui = UiManager.getUiManager();
	}

	@BeforeEach
	void newOhmsLaw() throws Exception {
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		frame = ui.getActiveInterface();
		panel = (Container) frame.getEditClient();
	}

	@Test
	public void menusAndToolbarsAddBeans() throws Exception {
		// every bean of the Insert and Object menus
		JMenuBar bar = ui.getManagedInterface().getJMenuBar();
		List<JMenuItem> items = new ArrayList<>();
		collect(menu(bar, "Insert"), items);
		collect(menu(bar, "Object"), items);
		int x = 10;
		for (JMenuItem item : items) {
			click(item);
			add(((ObjectMenuProperties.ObjAction) item.getAction()).getObjectName(), x, 10);
			x += 5;
		}
		assertNull(((SimpleBeanInterface) bean(Slider.class)).getModelProperty());

		// every button of the Object toolbar's tabs and of the Drawing toolbar
		List<AbstractButton> buttons = find(find(ui.getManagedInterface(), ObjectToolbar.class).get(0), AbstractButton.class);
		buttons.addAll(find(find(ui.getManagedInterface(), DrawingToolbar.class).get(0), AbstractButton.class));
		x = 10;
		for (AbstractButton b : buttons) {
			if (b.getAction() instanceof ObjectMenuProperties.ObjAction) {
				click(b);
				add(((ObjectMenuProperties.ObjAction) b.getAction()).getObjectName(), x, 300);
				x += 5;
			}
		}
		assertEquals(items.size() * 2, panel.getComponentCount());
	}

	@Test
	public void propertyTreeBindsBeansThatThenRunTheModel() throws Exception {
		ModelAccess ma = frame.getModelAccess();
		addFromPropertyTree("Voltage", "Slider", 40, 40);
		addFromPropertyTree("Current", "Multi-line Text", 40, 120);
		// the Object menu adds its bean unbound, whichever property the tree offered before
		click(item(menu(ui.getManagedInterface().getJMenuBar(), "Object"), "org.seldalio.beans.gauge.Gauge"));
		press(panel, 300, 40);
		Slider slider = (Slider) bean(Slider.class);
		assertEquals("Voltage", slider.getModelProperty().getName());
		assertEquals("Current", ((SimpleBeanInterface) bean(MTextObject.class)).getModelProperty().getName());
		assertNull(((SimpleBeanInterface) bean(Gauge.class)).getModelProperty());

		// editing off: moving the slider sets the voltage, the text shows I = V / R
		click(item(menu(ui.getManagedInterface().getJMenuBar(), "Action"), "High Resistance"));
		click(item(menu(ui.getManagedInterface().getJMenuBar(), "Edit"), "Edit Interface"));
		assertFalse(Beans.isDesignTime());
		press(slider, slider.getWidth() / 2, slider.getHeight() - 5);
		until(() -> ((Double) ma.getProperty("Current").getValue()) > 0);
		double volts = (Double) ma.getProperty("Voltage").getValue();
		assertEquals(slider.getValue(), volts);
		assertEquals(volts / 100, (Double) ma.getProperty("Current").getValue());
		until(() -> String.valueOf(volts / 100).equals(((MTextObject) bean(MTextObject.class)).getText()));
	}

	/**
	 * Complete an addition by clicking the interface: once for most beans,
	 * twice for shapes, then a double click for shapes of several points
	 */
	private void add(String type, int x, int y) throws Exception {
		int count = panel.getComponentCount();
		press(panel, x, y);
		if (panel.getComponentCount() == count || adding(type)) {
			press(panel, x + 20, y + 10);
		}
		if (adding(type)) {
			EventQueue.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x + 20, y + 10, 2, false)));
		}
		assertFalse(adding(type), type);
		assertEquals(count + 1, panel.getComponentCount(), type);
		Component added = panel.getComponent(0);
		assertEquals(type, added.getClass().getName());
		// placed at the click; shapes around their points
		assertTrue(added.getLocation().equals(new Point(x, y)) || added.getBounds().contains(x, y), type + " at " + added.getBounds());
	}

	/** Whether a bean of the type is still being added */
	private static boolean adding(String type) {
		return ui.getEditHelper().objectBeingAdded != null
				&& type.equals(ui.getEditHelper().objectBeingAdded.getClass().getName());
	}

	/** Right-click the property in the tree and pick the bean, then click the interface */
	private void addFromPropertyTree(String property, String bean, int x, int y) throws Exception {
		JTree tree = ui.getPropertyTree().getCurrentTree();
		// the tree fills its panel, so the popup opens where the tree is clicked
		assertEquals(new Point(0, 0), tree.getLocation());
		int row = 0;
		while (!(((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() instanceof ModelPropertyInterface)
				|| !property.equals(((ModelPropertyInterface) ((DefaultMutableTreeNode) tree.getPathForRow(row)
						.getLastPathComponent()).getUserObject()).getName())) {
			row++;
		}
		int r = row;
		Rectangle bounds = tree.getRowBounds(row);
		EventQueue.invokeAndWait(() -> {
			tree.setSelectionRow(r);
			rightClick(tree, bounds.x + 5, bounds.y + 5);
		});
		MenuElement[] open = MenuSelectionManager.defaultManager().getSelectedPath();
		for (Component c : ((JPopupMenu) open[0]).getComponents()) {
			if (bean.equals(((JMenuItem) c).getText())) {
				click((JMenuItem) c);
			}
		}
		press(panel, x, y);
	}

	private Component bean(Class<?> type) {
		for (Component c : panel.getComponents()) {
			if (type.isInstance(c)) {
				return c;
			}
		}
		throw new AssertionError("no " + type.getName());
	}

	private static JMenu menu(JMenuBar bar, String name) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (name.equals(bar.getMenu(i).getText())) {
				return bar.getMenu(i);
			}
		}
		throw new AssertionError("no menu " + name);
	}

	/** The item of the menu, or of one of its sub menus, for a bean class or with a label */
	private static JMenuItem item(JMenu menu, String name) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu) {
				JMenuItem found = item((JMenu) c, name);
				if (found != null) {
					return found;
				}
			} else if (c instanceof JMenuItem && (name.equals(((JMenuItem) c).getText())
					|| ((JMenuItem) c).getAction() instanceof ObjectMenuProperties.ObjAction
					&& name.equals(((ObjectMenuProperties.ObjAction) ((JMenuItem) c).getAction()).getObjectName()))) {
				return (JMenuItem) c;
			}
		}
		return null;
	}

	/** The button of the container for a bean class, or with a label */
	private static AbstractButton button(Container c, String name) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (name.equals(b.getText()) || b.getAction() instanceof ObjectMenuProperties.ObjAction
					&& name.equals(((ObjectMenuProperties.ObjAction) b.getAction()).getObjectName())) {
				return b;
			}
		}
		throw new AssertionError("no button " + name);
	}

	/** A click of the right button as X11 gives it: the press is the popup trigger */
	private static void rightClick(Component c, int x, int y) {
		long t = System.currentTimeMillis();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, MouseEvent.BUTTON3));
	}

	private static void click(AbstractButton b) throws Exception {
		EventQueue.invokeAndWait(b::doClick);
	}

	/** A click of the left button at x, y */
	private static void press(Component c, int x, int y) throws Exception {
		EventQueue.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false));
		});
	}

	private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
