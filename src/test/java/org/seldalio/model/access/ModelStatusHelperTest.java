/*
 * Before each test, saves an Ohm's law interface into a temporary folder through DeployManager,
 * with no deploy keys. One test reopens the file in an InterfaceFrame and expects the status
 * helper to report STATUS_IN_TOOL and the frame to be editable. The other runs the file as a
 * JSApplet under a hand-made AppletStub and AppletHost. It expects STATUS_UNLICENSED, the notice
 * text in the applet's first TextArea and an enabled first Button.
 */
package org.seldalio.model.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.find;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.TextArea;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.applet.JSApplet;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.deploy.DeployManager;

import applethost.AppletHost;

/**
 * The licence status of an interface saved by the builder without deploy
 * keys: editable in the tool, and an unlicensed notice with the code's own
 * messages when it runs as an applet.
 */
public class ModelStatusHelperTest {

	private static final String OHMS_LAW = "org.seldalio.models.electricity.ohmslaw.OhmsLaw";

	@TempDir
	File dir;

	/**
	 * Set again by the BeforeEach method for every test.
	 */
	private File saved;

	@BeforeEach
	public void saveInterfaceWithoutKeys() throws Exception {
		saved = new File(dir, "ohms.jsm");
		InterfaceFrame frame = new InterfaceFrame(null);
		frame.setModelAccess(new LocalModelAccess());
		frame.loadModel(saved.getPath(), OHMS_LAW);
		DeployManager.getDeployManager().saveToNewFile(saved.getPath(), frame);
	}

	@Test
	public void fileWithoutKeysOpensEditableInTheTool() throws Exception {
		InterfaceFrame opened = new InterfaceFrame(null);
		opened.setModelAccess(new LocalModelAccess());
		opened.readIfObjectsFile(saved.getPath());

		// The helper is cast to the concrete class to read its status constant.
		ModelStatusHelper helper = (ModelStatusHelper) opened.getModelAccess().getModelStatusHelper();
		assertEquals(ModelStatusHelper.STATUS_IN_TOOL, helper.getModelStatus());
		assertTrue(opened.isEditable());
	}

	@Test
	public void appletWithoutKeysShowsTheUnlicensedNotice() throws Exception {
		// Keys are lower-case; getParameter lower-cases the requested name, so look-ups ignore
		// case.
		final Hashtable params = new Hashtable();
		params.put("name", "ohms");
		// Only the file name is given; the code base is the folder that holds it.
		params.put("loadfile", saved.getName());
		params.put("modelclass", OHMS_LAW);
		final URL codeBase = dir.toURI().toURL();
		final URL page = new URL(codeBase, "ohms.html");
		final AppletContext context = new AppletHost(page);
		JSApplet applet = new JSApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return page; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) {}
		});

		// init then start, in the order a browser calls them.
		applet.init();
		applet.start();

		ModelStatusHelper helper = (ModelStatusHelper) ((ModelAccess) applet.getModelAccess()).getModelStatusHelper();
		assertEquals(ModelStatusHelper.STATUS_UNLICENSED, helper.getModelStatus());
		// The first TextArea in the applet holds the notice.
		String text = find(applet, TextArea.class).get(0).getText();
		assertTrue(text.startsWith("This applet was created using SeldaLio tools."), text);
		// The expected text is split with JSApplet.LS at the point where the notice breaks its
		// line.
		assertTrue(text.contains("No license keys were available when this applet was"
				+ JSApplet.LS + "created. Please contact your supplier or SeldaLio.org"), text);
		// no delay for an unlicensed applet: Continue is enabled at once
		assertTrue(find(applet, Button.class).get(0).isEnabled());
		applet.stop();
	}
}
