/*
 * Exercises the beans the builder can insert by starting one builder window that every test
 * shares, opening training models through File > New and inserting beans by class name as the
 * Object menu would. Output checks change a public model field by reflection, then poll pixel
 * snapshots until the bean's look changes and matches a bean freshly inserted on the same value.
 * Input checks switch the interface to run mode and send mouse, action and text events on the
 * event thread, then read the model's fields back. The active interface is shared state: open
 * reuses it when the same model is already open, so beans from earlier steps stay on it.
 */
package org.seldalio.beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.newInterface;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.seldalio.beans.button.ActionButton;
import org.seldalio.beans.button.BooleanButton;
import org.seldalio.beans.button.LinkButton;
import org.seldalio.beans.gauge.Gauge;
import org.seldalio.beans.image.Animation;
import org.seldalio.beans.image.JSImage;
import org.seldalio.beans.image.NXYImage;
import org.seldalio.beans.realinput.SpinButton;
import org.seldalio.beans.slider.Slider;
import org.seldalio.beans.stripchart.StripChart;
import org.seldalio.beans.table.TableTextField;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.access.BrowserAccessInterface;
import org.seldalio.model.access.LocalModelAccess;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.MapProperty;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.BuilderUser;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * The beans of the Object and Insert menus, created by name in an interface on
 * a training model and bound to its properties: an output bean shows the value
 * the model then takes, an input bean changes the model when used.
 */
public class InsertableBeanTest {

	/**
	 * The single builder window, made once for the whole class; run looks through its menu bar for
	 * the edit-mode item.
	 */
	static UserIf builder;
	static UiManager ui;

	/**
	 * The builder is constructed on the event dispatch thread and this waits until that is done,
	 * so the manager is fetched only once the window exists.
	 */
	@BeforeAll
	static void startBuilder() throws Exception {
		EventQueue.invokeAndWait(() -> builder = new UserIf(false));
		ui = UiManager.getUiManager();
	}

	// model, bean, its properties (name, model property or value; a lone first one binds modelProperty), field, new value
	static Object[][] OUTPUTS = {
		{ "numeric.TrainingNumericClass", "beans.slider.Slider", new Object[] { "Temperature" }, "temp", 42.5 },
		{ "numeric.TrainingNumericClass", "beans.realinput.SpinButton", new Object[] { "Temperature" }, "temp", 43.5 },
		{ "numeric.TrainingNumericClass", "beans.digital.Digital", new Object[] { "Temperature" }, "temp", 44.5 },
		{ "numeric.TrainingNumericClass", "beans.digital.IpDigital", new Object[] { "Temperature" }, "temp", 45.5 },
		{ "numeric.TrainingNumericClass", "beans.digital.OpDigital", new Object[] { "Temperature" }, "temp", 46.5 },
		{ "numeric.TrainingNumericClass", "beans.gauge.Gauge", new Object[] { "Temperature" }, "temp", 47.5 },
		{ "numeric.TrainingNumericClass", "beans.meter.AnalogueMeter", new Object[] { "Temperature" }, "temp", 58.5 },
		{ "tables.TrainingTablesClass", "beans.slider.TabSlider", new Object[] { "Sales" }, "sales", new int[][] { { 40, 1 } } },
		{ "tables.TrainingTablesClass", "beans.table.Table", new Object[] { "Names" }, "names", new String[][] { { "A", "B" } } },
		{ "tables.TrainingTablesClass", "beans.table.scrollable.ScrollTable", new Object[] { "Names" }, "names", new String[][] { { "C", "D" } } },
		{ "text.TrainingTextClass", "beans.text.TextString", new Object[] { "Text" }, "aString", "Fred" },
		{ "text.TrainingTextClass", "beans.text.TextMenu", new Object[] { "Animal Menu" }, "animalSelected", 2 },
		{ "text.TrainingTextClass", "beans.text.MTextObject", new Object[] { "Text" }, "aString", "Jane" },
		{ "text.TrainingTextClass", "beans.text.HeavyTextObject", new Object[] { "Text" }, "aString", "Mary" },
		{ "text.TrainingTextClass", "beans.text.scroller.HScrollText", new Object[] { "Text" }, "aString", "Anne" },
		{ "text.TrainingTextClass", "beans.image.ModelImage", new Object[] { "Text" }, "aString", "images/jspowered.gif" },
		{ "button.TrainingButtonClass", "beans.button.BooleanButton", new Object[] { "Light Switch" }, "lightSwitch", false },
		{ "button.TrainingButtonClass", "beans.button.ActionButton", new Object[] { "imagePath", "systemicons/objects/gauge16.gif",
			"disabledImagePath", "images/jspowered.gif", "modelEnableProperty", "Light Switch" }, "lightSwitch", true },
		{ "images.TrainingImagesClass", "beans.image.XYImage", new Object[] { "imagePath", "systemicons/objects/gauge16.gif",
			"modelX", "x" }, "xcoordinate", 20 },
		{ "images.TrainingImagesClass", "beans.image.NXYImage", new Object[] { "imagePath",
			"systemicons/objects/gauge16.gif;systemicons/objects/slider16.gif", "selectedMP", "Image Number" }, "imageNo", 1 },
		{ "images.TrainingImagesClass", "beans.image.JSImage", new Object[] { "imagePath", "systemicons/objects/gauge16.gif",
			"modelScale", "x" }, "xcoordinate", 2 },
		{ "graph.TrainingGraphClass", "graph.XYGraph", new Object[] { "Graph 1" }, "graphArray1", new double[][] { { 0, 0 }, { 1, 5 } } },
		{ "graph.TrainingGraphClass", "graph.InputGraph", new Object[] { "Input Graph" }, "inputArray", new double[][] { { 20, 30 }, { 40, 50 } } },
		{ "graph.TrainingGraphClass", "graph.bargraph.BarGraph", new Object[] { "Bar Graph" }, "barArray", new double[][] { { 3, 1 }, { 1, 5 } } },
		{ "graph.TrainingGraphClass", "beans.stripchart.StripChart", new Object[] { "Graph 1" }, "graphArray1", new double[][] { { 0, 1 }, { 1, 3 } } },
		{ "checkbox.TrainingCheckboxClass", "beans.choice.CheckboxGrid", new Object[] { "modelCheckValues", "Food" }, "food",
			new String[] { "toast", "jam", "pancakes", "egg", "ham", "figs" } },
		{ "checkbox.TrainingCheckboxClass", "beans.choice.CheckboxGrid", new Object[] { "modelCheckValues", "Food",
			"modelSelectValues", "Selected Food" }, "outputFood", new String[] { "egg" } },
	};

	@Test
	public void outputBeansShowTheModelsNewValue() throws Exception {
		// every item of the Object and Insert menus is created by name and placed on the interface
		ModelAccess ma = open("numeric.TrainingNumericClass");
		// Both menu files load into one Properties, so a key present in both keeps only the second
		// file's value.
		Properties menus = new Properties();
		menus.load(new FileInputStream("resources/objectmenu.properties"));
		menus.load(new FileInputStream("resources/insertmenu.properties"));
		// Only values that start with the 13-character package prefix are class names; the prefix
		// is cut off because insert adds it back, and with no properties given, no model property
		// is bound.
		for (Object item : menus.values())
			if (((String) item).startsWith("org.seldalio."))
				assertNotNull(insert(((String) item).substring(13), ma).getParent(), (String) item);

		// Each row is handled on the interface for its own model; a row whose model is already
		// open adds its bean to the beans already there.
		for (Object[] row : OUTPUTS) {
			ma = open((String) row[0]);
			Component bean = insert((String) row[1], ma, (Object[]) row[2]);
			// The starting look is taken only once the bean has stopped changing, so images still
			// loading are not mistaken for the model's change.
			int[] before = settled(bean);
			Object m = model(ma);
			// Writes the public model field directly, so the bean can learn of the change only
			// through the model, not through any call made by the test.
			m.getClass().getField((String) row[3]).set(m, row[4]);
			// the model's monitor thread sends the change
			for (int i = 0; i < 100 && Arrays.equals(before, shot(bean)); i++)
				Thread.sleep(100);
			// A fixed pause after the first visible change, before the reference bean is made.
			Thread.sleep(500);
			// the same bean inserted now that the model holds the value (images load in the background)
			Component fresh = insert((String) row[1], ma, (Object[]) row[2]);
			int[] after = shot(bean);
			// Re-shoots both beans up to 50 times at 100 ms, so images loading in either one can
			// finish before they are compared.
			for (int i = 0; i < 50 && !Arrays.equals(shot(fresh), after); i++, after = shot(bean))
				Thread.sleep(100);
			// Comparing with the settled starting look proves the old bean redrew at all, even
			// where the fresh bean's look is not compared.
			assertFalse(Arrays.equals(before, after), row[1] + " shows no change");
			// a strip chart goes on showing the points it was sent before
			if (!(bean instanceof StripChart))
				assertArrayEquals(shot(fresh), after, row[1] + " does not show the model's value");
		}
	}

	/**
	 * Each block opens a model, inserts beans bound to its properties, switches to run mode and
	 * then acts as a user would, reading the result from the model's public fields.
	 */
	@Test
	public void inputBeansChangeTheModel() throws Exception {
		ModelAccess ma = open("numeric.TrainingNumericClass");
		Slider slider = (Slider) insert("beans.slider.Slider", ma, "Temperature");
		SpinButton spin = (SpinButton) insert("beans.realinput.SpinButton", ma, "Pressure");
		Component digital = insert("beans.digital.IpDigital", ma, "Wavelength");
		EventQueue.invokeAndWait(() -> {
			spin.setLocation(0, 50);
			digital.setLocation(0, 120);
		});
		// Clicks change the model only in run mode; in edit mode the same events would select or
		// move the beans.
		run();
		// A press near the bottom of the slider at half its width; the check is only that the
		// value is positive and reached the model as the same number.
		click(slider, slider.getWidth() / 2, slider.getHeight() - 5);
		assertTrue(slider.getValue() > 0);
		assertEquals((double) slider.getValue(), field(ma, "temp"));
		// sent on press alone, the slider goes on following the model once released
		slider.setSendOnMouseRelease(false);
		click(slider, slider.getWidth() / 4, slider.getHeight() - 5);
		Object m = model(ma);
		m.getClass().getField("temp").set(m, 30.0);
		for (int i = 0; i < 50 && slider.getValue() != 30; i++)
			Thread.sleep(100);
		assertEquals(30, slider.getValue());
		// a fraction from the model is shown with it
		int[] whole = settled(slider);
		m.getClass().getField("temp").set(m, 30.5);
		for (int i = 0; i < 50 && Arrays.equals(whole, shot(slider)); i++)
			Thread.sleep(100);
		assertFalse(Arrays.equals(whole, shot(slider)));
		// the upper arrow, held down for a moment
		mouse(spin, MouseEvent.MOUSE_PRESSED, spin.getWidth() - 5, 5);
		Thread.sleep(300);
		mouse(spin, MouseEvent.MOUSE_RELEASED, spin.getWidth() - 5, 5);
		// Holding the press for 300 ms between press and release must leave a positive value that
		// the model's pressure field also holds.
		assertTrue(spin.getValue() > 0);
		assertEquals(spin.getValue(), field(ma, "pressure"));
		click(digital, 10, digital.getHeight() - 5);
		// type finds the first showing TextField in the bean's parent and presses Enter in it, so
		// the click must first open that field.
		type(digital, "12.5");
		assertEquals(12.5, field(ma, "wavelength"));

		ma = open("tables.TrainingTablesClass");
		Slider tabSlider = (Slider) insert("beans.slider.TabSlider", ma, "Sales");
		Container table = (Container) insert("beans.table.Table", ma, "Names");
		EventQueue.invokeAndWait(() -> table.setLocation(0, 50));
		run();
		click(tabSlider, tabSlider.getWidth() / 2, tabSlider.getHeight() - 5);
		assertTrue(tabSlider.getValue() > 0);
		assertEquals(tabSlider.getValue(), ((int[][]) field(ma, "sales"))[0][0]);
		// The table's first showing cell field is clicked; the text then goes into the edit field
		// found in the table's parent.
		click(find(table, TableTextField.class), 5, 5);
		type(table, "Zoe");
		assertEquals("Zoe", ((String[][]) field(ma, "names"))[0][0]);

		ma = open("text.TrainingTextClass");
		// Three arguments: the odd count makes the first the bound property, and acceptInput is
		// set through the bean's property descriptor.
		Component text = insert("beans.text.TextString", ma, "Name", "acceptInput", true);
		Component heavy = insert("beans.text.HeavyTextObject", ma, "Formula 1");
		EventQueue.invokeAndWait(() -> heavy.setLocation(0, 50));
		run();
		click(text, 10, text.getHeight() - 5);
		type(text, "Fred");
		assertEquals("Fred", field(ma, "name"));
		EventQueue.invokeAndWait(() -> {
			TextComponent area = find(heavy, TextComponent.class);
			area.setText("a + b");
			// The TextEvent is dispatched by hand within the same event task, so the bean's text
			// handling has run before the model field is read.
			area.dispatchEvent(new TextEvent(area, TextEvent.TEXT_VALUE_CHANGED));
		});
		assertEquals("a + b", field(ma, "formula1"));

		ma = open("button.TrainingButtonClass");
		Component button = insert("beans.button.BooleanButton", ma, "Light Switch");
		run();
		click(button, 5, 5);
		// One click on the switch must leave the model's lightSwitch false.
		assertEquals(false, field(ma, "lightSwitch"));

		ma = open("graph.TrainingGraphClass");
		Component graph = insert("graph.InputGraph", ma, "Input Graph");
		run();
		click(graph, graph.getWidth() / 2, graph.getHeight() / 2);
		// One click in the middle of the graph must leave the model's input array with two rows.
		assertEquals(2, ((double[][]) field(ma, "inputArray")).length);

		ma = open("checkbox.TrainingCheckboxClass");
		Component grid = insert("beans.choice.CheckboxGrid", ma, "modelCheckValues", "Food", "modelSelectValues", "Selected Food");
		run();
		// The third child of the grid is clicked as a Swing button; the model's selected list must
		// then hold only "sausage", with its flag set.
		EventQueue.invokeAndWait(() -> ((AbstractButton) ((Container) grid).getComponent(2)).doClick());
		assertArrayEquals(new String[] { "sausage" }, (String[]) field(ma, "outputFood"));
		assertEquals(true, field(ma, "sausageSelected"));
	}

	/**
	 * Keys are found by their label and fired as action events one at a time: 3, then *, then C,
	 * then 5, then =. Were the * kept after C, = would give 3 * 5 = 15; the display must read 5.0,
	 * the last number entered.
	 */
	@Test
	public void calculatorClearForgetsTheOperator() throws Exception {
		Container calc = (Container) insert("beans.calc.Calculator", open("text.TrainingTextClass"));
		run();
		for (String key : new String[] { "3", "*", "C", "5", "=" })
			EventQueue.invokeAndWait(() -> {
				Component b = BuilderUser.find(calc, k -> k instanceof Button && key.equals(((Button) k).getLabel()));
				b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, key));
			});
		assertEquals("5.0", find(calc, TextField.class).getText());
	}

	@Test
	public void graphClearedOnResetPlotsTheNextSeries() throws Exception {
		ModelAccess ma = open("graph.TrainingGraphClass");
		Component graph = insert("graph.XYGraph", ma, "Graph 1", "resetProperty", "Number");
		// The graph's look with the first series plotted, before the reset.
		int[] plotted = settled(graph);
		// the model resets Number, then sends a new series
		EventQueue.invokeAndWait(() -> ((MapProperty) ma.getProperty("Number")).propertySet(2));
		int[] cleared = settled(graph);
		assertFalse(Arrays.equals(plotted, cleared), "the reset does not clear the graph");
		Object m = model(ma);
		m.getClass().getField("graphArray1").set(m, new double[][] { { 0, 0 }, { 1, 5 } });
		for (int i = 0; i < 100 && Arrays.equals(cleared, shot(graph)); i++)
			Thread.sleep(100);
		// The next series, drawn on the cleared graph, must look the same as a new graph drawn
		// from that series alone.
		assertArrayEquals(shot(insert("graph.XYGraph", ma, "Graph 1")), settled(graph), "the next series is not plotted");
	}

	/**
	 * Beans made with new outside any interface must have their defaults, and must accept these
	 * setters in this order without an exception.
	 */
	@Test
	public void newBeansKeepTheirDefaultsAndTakeAPropertyBeforeTheirModelAccess() throws Exception {
		ModelAccess ma = open("button.TrainingButtonClass");
		EventQueue.invokeAndWait(() -> {
			assertEquals(0, new Slider().getMin());
			assertEquals(1, new Gauge().getMin());
			// as when it is restored, the button is given its property before its model access
			new BooleanButton().setModelProperty(ma.getProperty("Light Switch"));
			// images are given their path type, or their model properties, before any path
			new Animation().setImagePathType(0);
			new NXYImage().setSelectedMP(ma.getProperty("Number"));
		});
		// a new action button runs the model's first action
		ActionButton action = (ActionButton) insert("beans.button.ActionButton", ma);
		// Inserted with no action named, the button takes the model's first action, "Increase" for
		// this model.
		assertEquals("Increase", action.getActionName());
	}

	@Test
	public void anAnimationStartedAgainRunsOneLoop() throws Exception {
		ModelAccess ma = open("images.TrainingImagesClass");
		Animation animation = (Animation) insert("beans.image.Animation", ma, "imagePath",
			"systemicons/objects/gauge16.gif;systemicons/objects/slider16.gif");
		// runThread is private to JSImage, so it is read by reflection to reach the thread of each
		// loop.
		Field runThread = JSImage.class.getDeclaredField("runThread");
		runThread.setAccessible(true);
		EventQueue.invokeAndWait(() -> animation.setAnimationStart(true));
		Thread first = (Thread) runThread.get(animation);
		// Starting the animation a second time replaces the thread in runThread; the first one,
		// kept, must end within 5 s while the new one runs.
		EventQueue.invokeAndWait(() -> animation.setAnimationStart(true));
		// the first loop ends, the second goes on
		first.join(5000);
		assertFalse(first.isAlive());
		assertTrue(((Thread) runThread.get(animation)).isAlive());
		// one that plays before it has images waits for them
		Animation waiting = (Animation) insert("beans.image.Animation", ma, "ContinuousPlay", true);
		Thread loop = (Thread) runThread.get(waiting);
		loop.join(1000);
		assertTrue(loop.isAlive());
		// and ends when the bean is unloaded
		EventQueue.invokeAndWait(waiting::finalizeSeldalio);
		loop.join(5000);
		assertFalse(loop.isAlive());
	}

	@Test
	public void aLinkButtonOpensItsPageInANewWindowWhenAsked() throws Exception {
		ModelAccess ma = open("button.TrainingButtonClass");
		LinkButton link = (LinkButton) insert("beans.button.LinkButton", ma, "dataPath", "http://localhost/next.html",
			"useNewWindow", true);
		// the browser the builder would show the page in
		List<String> shown = new ArrayList<>();
		// The private browserAccess field of LocalModelAccess is replaced, which needs the model
		// access from open to be a LocalModelAccess.
		Field browser = LocalModelAccess.class.getDeclaredField("browserAccess");
		browser.setAccessible(true);
		// The proxy records each call as its method name and arguments and returns null, so the
		// test sees what would have been asked of the browser.
		browser.set(ma, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { BrowserAccessInterface.class },
			(proxy, method, args) -> {
				shown.add(method.getName() + Arrays.toString(args));
				return null;
			}));
		EventQueue.invokeAndWait(() -> {
			link.setDataPathType(2);
			link.performaction();
		});
		// Exactly one call must be made: showDocument with the link's address and "_blank" for a
		// new window.
		assertEquals(List.of("showDocument[http://localhost/next.html, _blank]"), shown);
	}

	/** a model with a one-dimensional array */
	public static class Rates extends MainSimClass {
		public int[] rates = { 10, 20, 30 };

		public Rates() {
			super(100);
			registerProperty("Rates", "rates", 2);
		}
	}

	@Test
	public void tabSliderOnOneDimensionalArrayTakesRowIndex() throws Exception {
		ModelAccess ma = newInterface(Rates.class.getName()).getModelAccess();
		// the property sheet sets the row and column index
		Slider slider = (Slider) insert("beans.slider.TabSlider", ma, "Rates", "rowIndex", 0, "columnIndex", 2);
		// Of rates {10, 20, 30}, the slider shows 30, the element at index 2.
		assertEquals(30, slider.getValue());
	}

	/** File > New on a training model (unless it is the one open); returns its model access */
	static ModelAccess open(String model) throws Exception {
		String name = "org.seldalio.training." + model;
		// A new interface is made only when no interface is active or another model is open;
		// otherwise the open one, with its beans, is returned.
		if (ui.getActiveInterface() == null || !ui.getActiveInterface().getModelName().equals(name)) {
			// createNewInterface is queued rather than waited for; the test thread then waits for
			// the metadata dialog it puts up and disposes of that dialog on the event thread.
			EventQueue.invokeLater(() -> ui.createNewInterface(name));
			EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		}
		return ui.getActiveInterface().getModelAccess();
	}

	/**
	 * Inserts a bean as the Object menu does for a selected model property;
	 * other properties are then set as the property sheet does
	 */
	static Component insert(String bean, ModelAccess ma, Object... properties) throws Exception {
		// A one-element array carries the bean out of the lambda, whose captured locals must stay
		// effectively final.
		Component[] c = new Component[1];
		EventQueue.invokeAndWait(() -> {
			try {
				// An odd count means the first argument is a model property name bound as the
				// Object menu does, and the rest are name-value pairs. For example, ("Name",
				// "acceptInput", true) binds Name and sets acceptInput; ("imagePath", path,
				// "modelX", "x") binds nothing.
				boolean named = properties.length % 2 == 1;
				c[0] = (Component) ui.getEditHelper().addNamedIfObject("org.seldalio." + bean,
					named ? ma.getProperty((String) properties[0]) : null);
				// Each pair is matched against the bean's property descriptors by name; a property
				// typed ModelPropertyInterface gets the model property of that name, any other
				// gets the value as given, and a name with no match is skipped without error.
				for (int i = named ? 1 : 0; i < properties.length; i += 2)
					for (PropertyDescriptor pd : Introspector.getBeanInfo(c[0].getClass()).getPropertyDescriptors())
						if (pd.getName().equals(properties[i]))
							pd.getWriteMethod().invoke(c[0], pd.getPropertyType() == ModelPropertyInterface.class
								? ma.getProperty((String) properties[i + 1]) : properties[i + 1]);
			} catch (Exception e) {
				// The lambda cannot throw checked exceptions, so they are wrapped; invokeAndWait
				// then rethrows them to the test as an InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		return c[0];
	}

	static Object model(ModelAccess ma) throws Exception {
		// getDeclaredField looks only at the field declared on ModelAccess itself, and
		// setAccessible lets a non-public field be read.
		Field f = ModelAccess.class.getDeclaredField("model");
		f.setAccessible(true);
		return f.get(ma);
	}

	static Object field(ModelAccess ma, String field) throws Exception {
		Object m = model(ma);
		// getField finds only public fields, which is how the training models expose the values
		// the checks read.
		return m.getClass().getField(field).get(m);
	}

	static int[] shot(Component c) throws Exception {
		// A component with no size returns the empty array, so two such shots always compare
		// equal.
		int[][] pixels = { {} };
		EventQueue.invokeAndWait(() -> {
			if (c.getWidth() <= 0 || c.getHeight() <= 0)
				return;
			BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			// The background is filled with the parent's colour first, so parts the bean leaves
			// undrawn match between two beans on the same interface; the bean must have a parent.
			g.setColor(c.getParent().getBackground());
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			c.printAll(g);
			g.dispose();
			// The pixels come out row by row as one int per pixel, so Arrays.equals compares two
			// shots pixel for pixel, and shots of different sizes differ.
			pixels[0] = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		});
		return pixels[0];
	}

	/** the bean's look once it has loaded its images */
	static int[] settled(Component c) throws Exception {
		int[] last = shot(c), now = null;
		// Up to 20 further shots, 200 ms apart, stopping once two in a row are equal; after about
		// 4 s the last shot is returned whether or not it settled.
		for (int i = 0; i < 20 && !Arrays.equals(last, now = shot(c)); i++, last = now)
			Thread.sleep(200);
		return now;
	}

	/** Edit > Edit Interface unticked: the interface runs */
	static void run() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (int m = 0; m < builder.getJMenuBar().getMenuCount(); m++) {
				JMenu menu = builder.getJMenuBar().getMenu(m);
				for (int i = 0; i < menu.getItemCount(); i++)
					if (menu.getItem(i) instanceof JCheckBoxMenuItem && "Edit Interface".equals(menu.getItem(i).getText()))
						menu.getItem(i).doClick();
			}
		});
		assertFalse(Beans.isDesignTime());
	}

	static void mouse(Component c, int id, int x, int y) throws Exception {
		// Both the newer and the older button-1 modifier flags are set, so a listener testing
		// either one sees the left button.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void click(Component c, int x, int y) throws Exception {
		// Press, release and clicked are sent in the order a real click produces them, each
		// handled on the event thread before the next.
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y);
	}

	/** types into the edit field the bean put up on the interface, ending with Enter */
	static void type(Component bean, String text) throws Exception {
		EventQueue.invokeAndWait(() -> {
			TextField field = find(bean.getParent(), TextField.class);
			field.setText(text);
			// The ActionEvent stands in for the Enter key, the point at which the field hands its
			// text on.
			field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, text));
		});
	}

	static <T> T find(Component c, Class<T> type) {
		// Only components on screen count, so hidden editors are passed over; the search is depth
		// first and returns the first match or null.
		if (type.isInstance(c) && c.isShowing())
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null)
					return t;
			}
		return null;
	}
}
