package org.seldalio.assess.passit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Path;
import java.util.Hashtable;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.applet.JSApplet;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.deploy.DeployManager;
import org.seldalio.userif.repository.ObjectRepository;

import passitserver.PassitServer;

/**
 * A PASS-IT interface with a submit button inserted from the Object menu,
 * run as an applet whose page is on the PASS-IT stand-in: the helper reads
 * the question from the server, the button follows the active flags and
 * its press posts the key part to the server and shows the reply; the state
 * saved on leaving the page comes back on return.
 */
public class PassitSubmitButtonTest {

	@TempDir
	Path dir;

	@Test
	public void pressPostsTheKeyPartAndShowsTheReply() throws Exception {
		// In the builder: Ohm's law with the PASS-IT helper, a random map, one key part and a submit button
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		String file = new File(dir.toFile(), "ohm.jsm").getPath();
		EventQueue.invokeAndWait(() -> {
			ModelAccess ma = ui.getActiveInterface().getModelAccess();
			set(ma, "Assessment helper name", "org.seldalio.model.assess.PassitHelper");
			set(ma, "PASSIT Random Map", new String[][] {{"volts", "0:0:Voltage"}});
			set(ma, "PASSIT Keyparts", new String[][][] {{{"V=", "$SPR0:0:Voltage"}, {""}, {":::"}}});
			set(ma, "PASSIT Part Types", new int[] {0});
			set(ma, "Browser refresh?", Boolean.FALSE);
			set(ma, "Save on page exit?", Boolean.TRUE);
			ObjectRepository.getRepository().getAction(PassitSubmitButton.class.getName()).actionPerformed(null);
			Component panel = (Component) ui.getActiveInterface().getEditClient();
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 50, 1, false));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 50, 50, 1, false));
			DeployManager.getDeployManager().saveToNewFile(file, ui.getActiveInterface());
		});

		// The page of question s1 on the PASS-IT stand-in, with the interface beside it
		PassitServer server = new PassitServer(0, 1, null);
		URL page = new URL("http://127.0.0.1:" + server.getPort() + "/pae/CAEWebUI.exe?SID=s1");
		Hashtable params = new Hashtable();
		params.put("loadFile", "ohm.jsm");
		params.put("modelClass", "org.seldalio.models.electricity.ohmslaw.OhmsLaw");
		params.put("sid", "s1");
		params.put("keypart", "0");
		params.put("subpart", "0");
		params.put("volts", "6");
		JSApplet applet = new JSApplet();
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {AppletContext.class}, (proxy, method, args) -> null);
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return page; }
			public URL getCodeBase() { try { return dir.toUri().toURL(); } catch (Exception e) { throw new RuntimeException(e); } }
			public String getParameter(String name) { return (String) params.get(name); }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) { }
		});
		Beans.setDesignTime(false); // as in the browser
		Frame frame = new Frame();
		EventQueue.invokeAndWait(() -> {
			frame.add(applet);
			applet.init();
			frame.setSize(700, 500);
			frame.setVisible(true);
			applet.start();
			// the unlicensed notice: Continue
			Button cont = find(applet, Button.class);
			cont.dispatchEvent(new ActionEvent(cont, ActionEvent.ACTION_PERFORMED, "Continue"));
		});
		PassitSubmitButton button = find(applet, PassitSubmitButton.class);
		ModelAccessInterface ma = button.getModelAccess();
		assertEquals("/pae/mmcom?SID=s1&keypart=0&subpart=0\n", server.getRequests().elementAt(0));
		assertEquals(6.0, ma.getProperty("Voltage").getValue());
		assertTrue(button.isEnabled());

		EventQueue.invokeAndWait(() -> {
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
		});
		assertEquals("/pae/silentQuestion?SID=s1\nJMEAnswerkeypart0=V%3D6.0&questionindex=1", server.getRequests().elementAt(1));
		assertArrayEquals(new String[][] {{"V=6.0"}}, (String[][]) ma.getProperty("Student answers").getValue());
		assertEquals(Boolean.FALSE, ma.getProperty("PASSIT is active?").getValue());
		assertFalse(button.isEnabled());

		// the learner sets R, leaves the page (the state is saved on the server) and comes back
		EventQueue.invokeAndWait(() -> {
			set((ModelAccess) applet.getModelAccess(), "Resistance", Double.valueOf(3));
			applet.stop();
			applet.start();
		});
		assertTrue(((String) server.getRequests().elementAt(3)).indexOf("&mmstate=JSSTATE:") > 0);
		assertEquals(5, server.getRequests().size()); // no answer posted again
		assertEquals(3.0, applet.getModelAccess().getProperty("Resistance").getValue());

		EventQueue.invokeAndWait(() -> {
			applet.stop();
			applet.destroy();
			frame.dispose();
		});
		server.stop();
	}

	/** Sets a model property as the assessment dialogs do */
	private static void set(ModelAccess ma, String name, Object value) {
		ModelPropertyInterface mp = ma.getProperty(name);
		MapStore ms = new MapStore(mp.getType());
		ms.setValue(value);
		ma.handleInterfaceUpdate(new InterfaceUpdateEvent(mp, ms));
	}

	private static JDialog waitFor(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
