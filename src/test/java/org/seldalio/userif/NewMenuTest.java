/*
 * Opens every model listed under File > New and checks that each gives a new, showing interface
 * frame with its model loaded and the property tree rooted at that model. Items are gathered with
 * collect and clicked one at a time. The metadata dialog that each click raises is found by
 * waitFor and disposed. Finally, the sorted names that were opened must equal the sorted model
 * names in the resources.newmenu bundle.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.collect;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > New > &lt;model&gt;: each model of the New menu (resources/newmenu
 * with the model repository) opens an interface frame with that model
 * loaded and shown in the property tree.
 */
public class NewMenuTest {

	@TempDir
	Path home;

	@Test
	public void everyModelOfTheNewMenuOpensAnInterface() throws Exception {
		System.setProperty("user.home", home.toString());
		UserIf.main(new String[0]);
		UiManager ui = UiManager.getUiManager();
		JMenu newMenu = (JMenu) ui.getManagedInterface().getJMenuBar().getMenu(0).getMenuComponent(0);
		List<JMenuItem> items = new ArrayList<>();
		collect(newMenu, items);

		List<String> opened = new ArrayList<>();
		InterfaceFrame last = null;
		for (JMenuItem item : items) {
			// invokeLater lets this thread go on to wait for the dialog while the click is still
			// being handled on the event thread.
			EventQueue.invokeLater(item::doClick);
			// the interface's metadata dialog follows; accept it as it is
			JDialog properties = waitFor("Interface Properties (metadata)");
			InterfaceFrame frame = ui.getActiveInterface();
			assertNotSame(last, frame);
			assertTrue(frame.isShowing());
			assertTrue(frame.getModelAccess().isLoaded());
			String model = frame.getModelName();
			String root = ((DefaultMutableTreeNode) ui.getPropertyTree().getCurrentTree().getModel().getRoot()).toString();
			// For "a.b.OhmsLaw" the root must start with "OhmsLaw". A name without a dot is taken
			// whole, because lastIndexOf gives -1 and adding 1 gives 0.
			assertTrue(root.startsWith(model.substring(model.lastIndexOf('.') + 1)), root);
			opened.add(model);
			EventQueue.invokeAndWait(properties::dispose);
			last = frame;
		}

		List<String> models = new ArrayList<>();
		ResourceBundle rb = ResourceBundle.getBundle("resources.newmenu");
		for (String key : rb.keySet()) {
			// Keeps the value of each ".item." key unless that value has its own ".count" key. The
			// two sorted lists must then match, duplicates included.
			if (key.contains(".item.") && !rb.containsKey(rb.getString(key) + ".count")) {
				models.add(rb.getString(key));
			}
		}
		Collections.sort(models);
		Collections.sort(opened);
		assertEquals(models, opened);
	}
}
