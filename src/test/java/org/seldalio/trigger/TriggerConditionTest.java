/*
 * Exercises trigger conditions on the Triggers and Overlays training model. The first test loads
 * the model without the builder and installs a condition in its stored form. It drives Hours and
 * Minutes through interface updates and watches an overlay move its label onto the drawing panel
 * and back off as the condition turns true and false. The second test builds a condition from a
 * parsed expression in a new builder interface. It saves the interface once, then reopens both the
 * .jsxml and the .jsm file to check the expression, node text and state. Both tests make property
 * tokens with key, so the tokens match the ones the editor writes.
 */
package org.seldalio.trigger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Dialog;
import java.beans.Beans;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.seldalio.model.access.LocalModelAccess;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.trigger.parser.Parser;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.deploy.DeployManager;
import org.seldalio.userif.deploy.DeployTask;
import org.seldalio.userif.overlay.Overlay;

/**
 * Trigger conditions on the Triggers and Overlays training model: evaluated at run time, saved and loaded.
 */
public class TriggerConditionTest {

	/**
	 * Both tests load this model class by name.
	 */
	private static final String MODEL = "org.seldalio.training.triggersoverlays.TrainingTriggersOverlaysClass";

	// the token of a property in an expression, as the editor makes it
	private static String key(String kind, ModelPropertyInterface mp) {
		// kind is B for a boolean property and P for a number property. The editor test shows a
		// result such as P["Hours$0$0$10$"].
		return kind + "[\"" + TriggerManager.createFmpTag(mp) + "\"]";
	}

	/**
	 * Wraps the int in a MapStore of the property's own type and passes it through
	 * handleInterfaceUpdate, the same route an input bean uses.
	 */
	private static void setValue(ModelAccess ma, ModelPropertyInterface mp, int value) {
		MapStore ms = new MapStore(mp.getType());
		ms.setValue(value);
		ma.handleInterfaceUpdate(new InterfaceUpdateEvent(mp, ms));
	}

	@Test
	public void overlayFollowsThePropertiesTheConditionReads() throws Exception {
		// Puts java.beans into run-time mode, since this test has no builder around the model.
		Beans.setDesignTime(false);
		LocalModelAccess ma = new LocalModelAccess();
		ma.loadModel(MODEL, null, DeployTask.SAVE_VERSION);
		ModelPropertyInterface error = ma.getProperty("Error");
		ModelPropertyInterface hours = ma.getProperty("Hours");
		ModelPropertyInterface minutes = ma.getProperty("Minutes");
		// Error is a boolean, so it gets B; Hours and Minutes are numbers and get P.
		String b = key("B", error), h = key("P", hours), m = key("P", minutes);
		// the stored form, as the interface reader hands it over
		ma.setTriggerConditions(new TriggerCondition[] { new TriggerCondition("long enough",
			"!(" + b + ") AND " + h + "*60.0+" + m + ">=90.0", new String[] { b, h, m },
			new String[] { "Error", "Hours", "Minutes" }, new String[] { error.getGid(), hours.getGid(), minutes.getGid() }) });
		// The condition is looked up by the name given in its stored form.
		TriggerCondition tc = ma.getTriggerManager().getTriggerCondition("long enough");

		Overlay overlay = new Overlay();
		JPanel drawingPanel = new JPanel();
		JLabel help = new JLabel("help");
		overlay.add(help);
		overlay.setDrawingPanel(drawingPanel);
		overlay.setTriggerCondition(tc);
		// With Hours and Minutes at 0, the sum is 0*60+0 = 0, which is below 90.
		assertFalse(overlay.getTriggerState());

		setValue(ma, hours, 1);
		setValue(ma, minutes, 20);
		// 1*60+20 = 80, still below 90.
		assertFalse(overlay.getTriggerState());
		setValue(ma, minutes, 40);
		// 1*60+40 = 100 is at least 90, and Error is false, so the state turns true.
		assertTrue(overlay.getTriggerState());
		// The true state has moved the overlay's label into the drawing panel.
		assertSame(drawingPanel, help.getParent());
		// more than 60 minutes is an error
		setValue(ma, minutes, 70);
		// The arithmetic gives 1*60+70 = 130, so the false state can only come from the !(Error)
		// term.
		assertFalse(overlay.getTriggerState());
		// The false state takes the label back out of the drawing panel.
		assertFalse(help.getParent() == drawingPanel);
		ma.finalizeSeldalio();
	}

	@Test
	public void conditionSurvivesSaveAndLoad() throws Exception {
		UserIf[] builder = new UserIf[1];
		// The lambda cannot assign a local variable, so the builder is passed out through a
		// one-element array.
		SwingUtilities.invokeAndWait(() -> builder[0] = new UserIf(false));
		// File > New > Training > Triggers and Overlays, OK on the metadata dialog
		SwingUtilities.invokeLater(() -> find(builder[0].getJMenuBar(), JMenuItem.class, i -> "Triggers and Overlays".equals(i.getText())).doClick());
		// The menu click was queued with invokeLater, which leaves this thread free to poll for
		// the dialog it opens.
		Dialog meta = waitFor("Interface Properties (metadata)");
		SwingUtilities.invokeAndWait(() -> find(meta, JButton.class, b -> "OK".equals(b.getText())).doClick());
		// Once OK has run, the new interface is the active one.
		InterfaceFrame frame = UiManager.getUiManager().getActiveInterface();
		ModelAccess ma = frame.getModelAccess();

		// what Ok of the editor makes of the keys !( Error ) AND ( Minutes + 0.0001 ) * 10000000 >= Hours
		Hashtable keys = new Hashtable();
		// The tokens are made from this interface's own properties, so the parser can find them in
		// keys.
		String b = key("B", ma.getProperty("Error")), m = key("P", ma.getProperty("Minutes")), h = key("P", ma.getProperty("Hours"));
		keys.put(b, ma.getProperty("Error"));
		keys.put(m, ma.getProperty("Minutes"));
		keys.put(h, ma.getProperty("Hours"));
		// The keys table maps each token back to its property. The string is in the editor's raw
		// form: no spaces, with EOE at the end.
		TriggerRoot root = new TriggerRoot(Parser.generateExpression("!(" + b + ")AND(" + m + "+0.0001)*10000000>=" + h + "EOE", keys));
		// The root needs the model access to read property values when getTriggerState is called.
		root.setModelAccess(ma);
		TriggerCondition tc = new TriggerCondition();
		// a name with characters that XML has to escape
		tc.setName("Minutes < 1 & no \"Error\"");
		tc.setTriggerRoot(root);
		ma.getTriggerManager().addTriggerCondition(tc);
		// The stored text puts spaces around AND and prints numbers as doubles: 0.0001 becomes
		// 1.0E-4 and 10000000 becomes 1.0E7.
		assertEquals("!(" + b + ") AND (" + m + "+1.0E-4)*1.0E7>=" + h, tc.getExpression());
		// With Minutes and Hours at 0 and Error false: (0+0.0001)*1e7 = 1000, which is at least 0,
		// so the state is true.
		assertTrue(tc.getTriggerState());

		// the save writes the interface as .jsm and as .jsxml
		File dir = new File("target/trigger-save").getAbsoluteFile();
		// The result of mkdirs is ignored, since the directory may already exist from an earlier
		// run.
		dir.mkdirs();
		// A single save produces both files that the loop reads.
		SwingUtilities.invokeAndWait(() -> DeployManager.getDeployManager().saveToNewFile(new File(dir, "conditions.jsxml").getPath(), frame));
		String[] files = { "conditions.jsxml", "conditions.jsm" };
		for (int i = 0; i < files.length; i++) {
			String file = new File(dir, files[i]).getPath();
			SwingUtilities.invokeAndWait(() -> UiManager.getUiManager().openInterfaceFile(file));
			// Finding the condition under its original name shows that the escaped name was read
			// back as written.
			TriggerCondition back = UiManager.getUiManager().getActiveInterface().getModelAccess().getTriggerManager().getTriggerCondition(tc.getName());
			assertEquals(tc.getExpression(), back.getExpression(), files[i]);
			// Node text shows each property as [Name(0)] instead of its tag.
			assertEquals("!([Error(0)]) AND ([Minutes(0)]+1.0E-4)*1.0E7>=[Hours(0)]", back.getTriggerRoot().getNodeText(), files[i]);
			// The file name is the assertion message, so a failure shows which format lost the
			// condition.
			assertTrue(back.getTriggerState(), files[i]);
		}
	}
}
