package org.seldalio.userif;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapProperty;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

/**
 * What the window tests do as the user of the builder: wait for a dialog to
 * come up, find its menu items and buttons, use the mouse, and set a model
 * property as an input bean or a dialog does; and what the model does.
 */
public class BuilderUser {

	/** The user answers the dialogs of each showing window from another thread, every tenth of a second */
	public static void answerDialogs(Predicate<Container> answer) {
		// Runs until it is interrupted; as a daemon it does not keep the JVM alive.
		Thread user = new Thread(() -> {
			while (true) {
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				// The answer runs on the event thread and its result is ignored; every showing
				// window is offered each round.
				SwingUtilities.invokeLater(() -> { for (Window w : Window.getWindows()) if (w.isShowing()) answer.test(w); });
			}
		});
		user.setDaemon(true);
		user.start();
	}

	/**
	 * Gives a showing file chooser or message dialog in the container the next
	 * of the answers: a File for a file chooser (null cancels), a value or a
	 * Consumer<JOptionPane> for a message dialog, whose message goes into asked.
	 */
	@SuppressWarnings("unchecked")
	public static boolean answer(Container c, LinkedList<Object> answers, List<String> asked) {
		for (Component k : c.getComponents()) {
			if (k instanceof JFileChooser && k.isShowing()) {
				// poll gives null once the answers run out, and null cancels the chooser.
				Object a = answers.poll();
				if (a instanceof File) { ((JFileChooser)k).setSelectedFile((File)a); ((JFileChooser)k).approveSelection(); }
				else ((JFileChooser)k).cancelSelection();
				return true;
			}
			if (k instanceof JOptionPane && k.isShowing()) {
				JOptionPane p = (JOptionPane)k;
				// The message is wrapped so that an array message prints its elements.
				asked.add(Arrays.deepToString(new Object[]{p.getMessage()}));
				Object a = answers.poll();
				if (a instanceof Consumer) ((Consumer<JOptionPane>)a).accept(p);
				else p.setValue(a == null ? Integer.valueOf(JOptionPane.CLOSED_OPTION) : a);
				return true;
			}
			// The search is depth first, and the first dialog answered ends it, so one answer is
			// used per call.
			if (k instanceof Container && answer((Container)k, answers, asked)) return true;
		}
		return false;
	}

	/** The showing dialog of the title, once it has come up */
	public static JDialog waitFor(String title) throws InterruptedException {
		// 200 tries 50 ms apart, about 10 s, before failing.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Needs an exact title and a JDialog; waitForWindow also takes frames and matches
				// a title prefix.
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	/** The showing dialog or frame whose title starts with the one given, once it has come up */
	public static Window waitForWindow(String title) throws InterruptedException {
		for (int n = 0; n < 200; n++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i].isShowing() && (windows[i] instanceof Dialog ? ((Dialog) windows[i]).getTitle()
					: windows[i] instanceof Frame ? ((Frame) windows[i]).getTitle() : "").startsWith(title))
					return windows[i];
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	/** Sets a model property as an input bean or the assessment dialogs do */
	public static void set(ModelAccess ma, String name, Object value) {
		ModelPropertyInterface mp = ma.getProperty(name);
		MapStore ms = new MapStore(mp.getType());
		ms.setValue(value);
		ma.handleInterfaceUpdate(new InterfaceUpdateEvent(mp, ms));
	}

	/** The user's mouse event on the component */
	public static void mouse(Component c, int id, int x, int y, int modifiers, int clicks, int button) throws Exception {
		// The event has time stamp 0 and is not a popup trigger.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, clicks, false, button)));
	}

	/** The model sets a new value of the property */
	public static void update(ModelPropertyInterface property, double value) throws Exception {
		// The value is set before the event is fired, so listeners read the new value.
		onEdt(() -> {
			((MapProperty) property).propertySet(value);
			((MapProperty) property).fireModelUpdateEvent();
		});
	}

	/** The builder's menu item of the menu whose label starts with the one given */
	public static JMenuItem item(String menu, String label) {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof UserIf) {
				for (int i = 0; i < ((UserIf) f).getJMenuBar().getMenuCount(); i++) {
					JMenu m = ((UserIf) f).getJMenuBar().getMenu(i);
					// The menu name must match exactly and the item label by prefix; the result is
					// null if nothing matches.
					if (m != null && menu.equals(m.getText())) {
						for (Component c : m.getMenuComponents()) {
							if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(label)) {
								return (JMenuItem) c;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/** File > New > model, as the New menu calls it; OK closes the properties dialog it opens */
	public static InterfaceFrame newInterface(String model) throws Exception {
		SwingUtilities.invokeLater(() -> UiManager.getUiManager().createNewInterface(model));
		AbstractButton ok = null;
		// There is no time limit. If several dialogs show, the OK of the last one in the window
		// list wins.
		while (ok == null) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					ok = button(w, "OK");
				}
			}
		}
		AbstractButton close = ok;
		onEdt(() -> close.doClick());
		// An empty task waits until the events queued by the OK click have run.
		onEdt(() -> { });
		return UiManager.getUiManager().getActiveInterface();
	}

	/** The items of the menu and its submenus */
	public static void collect(JMenu menu, List<JMenuItem> items) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu) {
				collect((JMenu) c, items);
			} else if (c instanceof JMenuItem) {
				items.add((JMenuItem) c);
			}
		}
	}

	/** The first button of the text in the container */
	public static AbstractButton button(Container c, String text) {
		// null when there is no such button, since the cast passes null through.
		return (AbstractButton) find(c, k -> k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()));
	}

	/** The first component in the container that passes the test */
	public static Component find(Container root, Predicate<Component> test) {
		// Depth first: each component is tested before its children.
		for (Component c : root.getComponents()) {
			if (test.test(c)) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** All the components of the type in the container */
	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				found.add(type.cast(k));
			}
			if (k instanceof Container) {
				found.addAll(find((Container) k, type));
			}
		}
		return found;
	}

	/** The first component of the type that passes the test, in the component, its children and menus */
	public static <T> T find(Component c, Class<T> type, Predicate<T> p) {
		if (type.isInstance(c) && p.test(type.cast(c)))
			return type.cast(c);
		// The items of a JMenu sit in its popup, so they come from getMenuComponents and not
		// getComponents.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
			: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < children.length; i++) {
			T t = find(children[i], type, p);
			if (t != null)
				return t;
		}
		return null;
	}

	public static void onEdt(Runnable r) throws Exception {
		// invokeAndWait throws when called on the event thread, so callers must be on another
		// thread.
		SwingUtilities.invokeAndWait(r);
	}
}
