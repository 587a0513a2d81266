/*
 * Starts the builder, creates an interface on the training graph model, and places a BarGraph of
 * this package on its edit panel. It saves that interface to a temporary .jsm file and opens the
 * file again. The checks expect exactly one component on the reopened panel: an
 * org.seldalio.graph.bargraph.BarGraph, registered in the model access under its own local id.
 * That bar graph must keep the bounds, model property, background colour and stacking that were
 * set before the save.
 */
package org.seldalio.transition.graph.bargraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.deploy.DeployManager;

/**
 * An interface saved with the previous generation of bar graph opens with
 * the present one in its place.
 */
public class BarGraphTest {

	@TempDir
	Path dir;

	@Test
	public void oldBarGraphEvolvesOnLoad() throws Exception {
		// invokeAndWait makes sure the builder has been built on the event thread before its UI
		// manager is fetched.
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		// The new interface is queued rather than waited on, because the metadata dialog it brings
		// up is dismissed from this thread at the next line.
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.training.graph.TrainingGraphClass"));
		// waitFor polls from the test thread, 200 times at 50 ms, so it gives up after about 10
		// seconds.
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		String file = new File(dir.toFile(), "old.jsm").getPath();
		EventQueue.invokeAndWait(() -> {
			// the interface as an old builder saved it: an old bar graph of Bar Graph on the panel
			InterfaceFrame frame = ui.getActiveInterface();
			ModelAccess ma = frame.getModelAccess();
			BarGraph old = new BarGraph();
			old.setModelProperty(ma.getProperty("Bar Graph"));
			old.setBounds(20, 30, 400, 220);
			old.setBackgroundColor(Color.cyan);
			old.setStackBars(true);
			ma.addIfObject(old);
			((Container) ui.getEditHelper().getEditClient()).add(old);
			DeployManager.getDeployManager().saveToNewFile(file, frame);
			// The frame was just saved, so it is marked unedited before it is closed.
			frame.setWasEdited(false);
			ui.closeCurrentInterface();
			ui.openInterfaceFile(file);
		});
		// This runs after invokeAndWait has returned, so the active interface is the reopened
		// file.
		Component[] panel = ui.getActiveInterface().getPanelComponents();
		assertEquals(1, panel.length);
		org.seldalio.graph.bargraph.BarGraph graph = (org.seldalio.graph.bargraph.BarGraph) panel[0];
		// assertSame checks that the model access holds this very object under the id, not some
		// other object.
		assertSame(graph, ui.getActiveInterface().getModelAccess().getLocalObj(graph.getLocalId()));
		assertEquals(new Rectangle(20, 30, 400, 220), graph.getBounds());
		assertEquals("Bar Graph", graph.getModelProperty().getName());
		assertEquals(Color.cyan, graph.getBackgroundColor());
		assertTrue(graph.isStackBars());
	}
}
