/*
 * Loads a model class by name through LocalModelAccess and checks what the builder sees of it.
 * That covers the structure with each property's IO type, the action menu names, outputs
 * recomputed from inputs, updates sent by a threaded model while it runs, and values kept across a
 * save and reopen. Inputs go in through BuilderUser.set. Outputs are caught by listeners that keep
 * the latest value per property name in a Hashtable, which await polls because the change may come
 * from the monitor thread.
 */
package org.seldalio.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.set;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.model.access.LocalModelAccess;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.access.Structure;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.deploy.DeployManager;
import org.seldalio.userif.deploy.DeployTask;

/**
 * The model runtime as the builder joins it: a model class loaded by name
 * through LocalModelAccess, its register sending the structure and the updates
 * to the map layer, and the beans' side (InterfaceUpdateEvents in,
 * ModelUpdateListeners out).
 */
public class PropertyRegisterTest {

	private static final String OHMS_LAW = "org.seldalio.models.electricity.ohmslaw.OhmsLaw";

	/**
	 * JUnit gives each test a new temporary folder and removes it afterwards.
	 */
	@TempDir
	File dir;

	private static LocalModelAccess load(String modelName) throws Exception {
		// Each test gets its own access and model instance, so no state carries between tests.
		LocalModelAccess ma = new LocalModelAccess();
		ma.loadModel(modelName, null, DeployTask.SAVE_VERSION);
		return ma;
	}

	// the monitor thread may be the one to send a change: wait for it a little
	private static Object await(Hashtable seen, String name, Object expected) throws InterruptedException {
		// Polls every 10 ms for up to 3 seconds and returns whatever was last seen, or null if
		// nothing arrived, so the caller's assert reports the value that actually came.
		long end = System.currentTimeMillis() + 3000;
		while (!expected.equals(seen.get(name)) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return seen.get(name);
	}

	private static Hashtable listen(ModelAccess ma, String... names) {
		// A Hashtable keeps only the latest value per name and throws on a null value.
		Hashtable seen = new Hashtable();
		for (int i = 0; i < names.length; i++) {
			ma.addModelUpdateListener(ma.getProperty(names[i]), mp -> seen.put(mp.getName(), mp.getValue()));
		}
		return seen;
	}

	@Test
	public void modelLoadedByNameShowsItsPropertiesAndActions() throws Exception {
		LocalModelAccess ma = load(OHMS_LAW);

		Structure[] structure = ma.getStructure();
		// A single entry for the one model; its name is the class name with the instance name in
		// brackets.
		assertEquals(1, structure.length);
		assertEquals("OhmsLaw (OhmsLaw0):", structure[0].name);
		Hashtable ioTypes = new Hashtable();
		for (int i = 0; i < structure[0].fmps.length; i++) {
			ioTypes.put(structure[0].fmps[i].getName(), structure[0].fmps[i].getIOType());
		}
		// The two properties the user sets report IO type 2; the computed Current reports 1.
		assertEquals(2, ioTypes.get("Voltage"));
		assertEquals(2, ioTypes.get("Resistance"));
		assertEquals(1, ioTypes.get("Current"));
		// assertArrayEquals also checks that the menu names come in this order.
		assertArrayEquals(new String[] { "Low Resistance", "High Resistance" }, ma.getActionMenuStrings());
	}

	@Test
	public void inputsFromTheInterfaceDriveTheOutputs() throws Exception {
		LocalModelAccess ma = load(OHMS_LAW);
		Hashtable seen = listen(ma, "Current");

		set(ma, "Voltage", 10.0);
		set(ma, "Resistance", 5.0);

		// 10 V across 5 ohms gives 2 A.
		assertEquals(2.0, await(seen, "Current", 2.0));
	}

	@Test
	public void actionMethodRunsByItsMenuName() throws Exception {
		LocalModelAccess ma = load(OHMS_LAW);
		set(ma, "Voltage", 10.0);
		Hashtable seen = listen(ma, "Resistance", "Current");

		ma.invokeActionMethod("High Resistance");

		// High Resistance sets 100 ohms, so the 10 V set above gives 0.1 A.
		assertEquals(100.0, await(seen, "Resistance", 100.0));
		assertEquals(0.1, await(seen, "Current", 0.1));
	}

	@Test
	public void threadedModelSendsUpdatesWhileItRuns() throws Exception {
		LocalModelAccess ma = load("org.seldalio.training.time.TrainingTimeClass");
		Vector times = new Vector();
		ma.addModelUpdateListener(ma.getProperty("Time"), mp -> times.addElement(mp.getValue()));
		Hashtable seen = listen(ma, "Time Remaining");
		set(ma, "Delay", 50);

		ma.invokeActionMethod("Start Counter");

		// Time Remaining reaching 0 marks the end of the countdown.
		assertEquals(0, await(seen, "Time Remaining", 0));
		// ten steps of 50 ms, watched by the 100 ms monitor: several values on the way
		assertTrue(times.size() >= 3, "updates while running: " + times);
		// The last Time value sent is 10, one per step.
		assertEquals(10, times.lastElement());
		ma.finalizeSeldalio();
	}

	@Test
	public void modelStateSurvivesSaveAndOpen() throws Exception {
		String fileName = new File(dir, "ohms.jsm").getPath();
		InterfaceFrame saved = new InterfaceFrame(null);
		saved.setModelAccess(new LocalModelAccess());
		saved.loadModel(fileName, OHMS_LAW);
		set(saved.getModelAccess(), "Voltage", 12.0);
		set(saved.getModelAccess(), "Resistance", 4.0);
		// Writes the frame with the model's current values to the new file.
		DeployManager.getDeployManager().saveToNewFile(fileName, saved);

		InterfaceFrame opened = new InterfaceFrame(null);
		opened.setModelAccess(new LocalModelAccess());
		// Rebuilds the interface and its model from the file inside a new access.
		opened.readIfObjectsFile(fileName);

		ModelAccess ma = opened.getModelAccess();
		// 12 and 4 can only come from the file, since the new access was never set.
		assertEquals(12.0, ma.getProperty("Voltage").getValue());
		assertEquals(4.0, ma.getProperty("Resistance").getValue());
	}
}
