package org.seldalio.model.interop.iu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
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
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.deploy.DeployManager;

/**
 * An IU-SCORM interface run as an applet: the model state the learner left
 * is saved into the IU VLE exchange (its stand-in) when the applet stops and
 * comes back when it starts again.
 */
public class IuScormHelperTest {

	@TempDir
	Path dir;

	@Test
	public void stateLeftOnStopComesBackOnStart() throws Exception {
		// In the builder: Ohm's law with the IU-SCORM helper, saved
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		String file = new File(dir.toFile(), "ohm.jsm").getPath();
		EventQueue.invokeAndWait(() -> {
			set(ui.getActiveInterface().getModelAccess(), "Assessment helper name", "org.seldalio.model.interop.iu.IuScormHelper");
			DeployManager.getDeployManager().saveToNewFile(file, ui.getActiveInterface());
		});

		// The page in the VLE, with the interface beside it
		URL page = new File(dir.toFile(), "ohm.html").toURI().toURL();
		Hashtable params = new Hashtable();
		params.put("loadFile", "ohm.jsm");
		params.put("modelClass", "org.seldalio.models.electricity.ohmslaw.OhmsLaw");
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
			// the learner sets the voltage, then leaves the page
			set((ModelAccess) applet.getModelAccess(), "Voltage", Double.valueOf(7.5));
			applet.stop();
			// and comes back: the interface file still holds 0 V
			applet.start();
		});
		assertEquals(7.5, applet.getModelAccess().getProperty("Voltage").getValue());
		EventQueue.invokeAndWait(() -> {
			applet.stop();
			applet.destroy();
			frame.dispose();
		});
	}

	/** Sets a model property as an interface bean does */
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
}
