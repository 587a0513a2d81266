package org.seldalio.assess.passit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.set;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.applet.AppletHostPage;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.access.AppletBrowserAccess;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.assess.PassitHelper;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.repository.ObjectRepository;

import passitserver.PassitServer;

/**
 * A PASS-IT interface with a submit button inserted from the Object menu,
 * saved to the web and opened on the PASS-IT stand-in with only the SID in
 * its address: the helper reads the question from the server, the button
 * follows the active flags and its press posts the key part to the server,
 * which marks it; the page is shown again, with the marks and the state saved
 * as it was left.
 */
public class PassitSubmitButtonTest {

	@TempDir
	Path dir;

	@Test
	public void pressPostsTheKeyPartAndShowsTheMarks() throws Exception {
		// In the builder: Ohm's law with the PASS-IT helper, one key part of two sub parts (V and R),
		// a submit button and a resistance slider, saved to the web
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		EventQueue.invokeAndWait(() -> {
			ModelAccess ma = ui.getActiveInterface().getModelAccess();
			set(ma, "Assessment helper name", "org.seldalio.model.assess.PassitHelper");
			set(ma, "PASSIT Keyparts", new String[][][] {{{"$SPR0:0:Voltage", ",", "$SPR0:0:Resistance"}, {"", ""}, {":::", ":::"}}});
			set(ma, "PASSIT Part Types", new int[] {0});
			set(ma, "Save on page exit?", Boolean.TRUE);
			set(ma, "Voltage", Double.valueOf(6));
			ObjectRepository.getRepository().getAction(PassitSubmitButton.class.getName()).actionPerformed(null);
			Component panel = (Component) ui.getActiveInterface().getEditClient();
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 50, 1, false));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 50, 50, 1, false));
			EditHelper editHelper = ui.getEditHelper();
			editHelper.beginObjectAdd("org.seldalio.beans.slider.Slider", ma.getProperty("Resistance"));
			editHelper.finishObjectAdd();
			editHelper.setObjectLocation(editHelper.getCurrentObject(), 200, 30, false);
		});
		AppletHostPage.saveToWeb(new File(dir.toFile(), "ohm.html"));

		// The page as question s1 on the PASS-IT stand-in, which expects V = 6 and R = 0
		PassitServer server = new PassitServer(0, 1, dir.toFile(), "6,0");
		URL url = new URL("http://127.0.0.1:" + server.getPort() + "/ohm.html?SID=s1");
		AppletHostPage page = new AppletHostPage(url);
		Component button = page.find(PassitSubmitButton.class.getName());
		assertEquals("/mmcom?SID=s1&keypart=0&subpart=0\n", server.getRequests().elementAt(0));
		assertTrue(button.isEnabled());

		// the learner sets R with the slider and submits: V is right, R wrong
		Component slider = page.find("org.seldalio.beans.slider.Slider");
		AppletHostPage.click(slider, slider.getWidth() / 2, slider.getHeight() - 5);
		Object resistance = page.getValue("Resistance", 100.0);
		assertNotEquals(100.0, resistance);
		Applet old = page.getApplet();
		AppletHostPage.click(button, 5, 5);
		assertEquals("/silentQuestion?SID=s1\nJMEAnswerkeypart0=6.0%2C" + resistance + "&questionindex=1", server.getRequests().elementAt(1));

		// the page is shown again (its state saved on the server as it is left) with the marks
		page.reloaded(old);
		assertTrue(((String) server.getRequests().elementAt(2)).indexOf("&mmstate=JSSTATE:") > 0);
		assertEquals(resistance, page.getValue("Resistance", 100.0));
		assertArrayEquals(new double[][] {{1, 0}}, (double[][]) page.getValue("Marks awarded", null));
		assertEquals(1.0, page.getValue("Sum user marks", null));
		assertEquals(Boolean.FALSE, page.getValue("PASSIT is active?", null));
		assertFalse(page.find(PassitSubmitButton.class.getName()).isEnabled());
		assertEquals(4, server.getRequests().size()); // no answer posted again
		page.close();
		server.stop();
	}

	@Test
	public void aPageServedOverHttpsIsAnsweredOverHttps() throws Exception {
		URL base = new URL("https://lms.example/course/ohm.html?SID=s1");
		Applet applet = new Applet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return name.equals("sid") ? "s1" : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		MainSimClass model = new MainSimClass() { };
		model.setBrowserAccessProvider(() -> new AppletBrowserAccess(applet, base));
		PassitHelper helper = new PassitHelper(model);
		helper.initialise();
		assertEquals("https://lms.example/course/silentQuestion?SID=s1", helper.postURL);
	}
}
