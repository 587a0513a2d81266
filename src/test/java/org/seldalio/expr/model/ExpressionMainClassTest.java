package org.seldalio.expr.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.seldalio.expr.ui.EvalGenerator;
import org.seldalio.model.access.LocalModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.deploy.DeployTask;
import org.seldalio.utils.StringSerialize;

/**
 * The parameters of a model expression become model properties of a model
 * extending ExpressionMainClass (test.TestClass, loaded as File > New loads it).
 */
public class ExpressionMainClassTest {

	/**
	 * Wraps the value in a MapStore of the property's own type and sends it as an interface
	 * update, the path a bean takes, so the model handles it like a user edit.
	 */
	private static void setValue(LocalModelAccess ma, ModelPropertyInterface mp, double value) {
		MapStore ms = new MapStore(mp.getType());
		ms.setValue(value);
		ma.handleInterfaceUpdate(new InterfaceUpdateEvent(mp, ms));
	}

	@Test
	public void parametersBecomePropertiesThatDriveTheOutput() throws Exception {
		LocalModelAccess ma = new LocalModelAccess();
		ma.loadModel("org.seldalio.test.TestClass", null, DeployTask.SAVE_VERSION);
		ma.invokeActionMethod(ExpressionMainClass.ADD_MENU_STRING);
		// The add action appends a ClassInstance to the helpers vector; element 0 is taken as the
		// helper just added.
		ClassInstance ci = (ClassInstance) ((Vector) ma.getProperty(ExpressionMainClass.EXPRESSION_HELPERS_STRING).getValue()).elementAt(0);
		String name = (String) ci.matchPropertyStore("Expression name").getValue();

		// what the Update button of the expression helpers dialog sends
		EvalGenerator g = new EvalGenerator();
		g.setExpressionString("a*x+b");
		ci.matchPropertyStore("Expression string").setValue("a*x+b");
		ci.matchPropertyStore("Range min").setValue(0.0);
		ci.matchPropertyStore("Range max").setValue(2.0);
		ci.matchPropertyStore("Range step").setValue(1.0);
		// The encoded evaluator is the parsed tree's root node, zipped and then serialised to a
		// string.
		ci.matchPropertyStore("Encoded evaluator").setValue(
			StringSerialize.stringSerializeObject(StringSerialize.byteZip(g.getRootNode())));
		// The parameter properties below are looked up only after this call hands the edited
		// instance back.
		ma.changeRefInstance(ci);

		ModelPropertyInterface a = ma.getProperty(name + ":a");
		ModelPropertyInterface b = ma.getProperty(name + ":b");
		ModelPropertyInterface output = ma.getProperty("Output Array");
		assertEquals(1.0, ((Number) a.getValue()).doubleValue());
		// With a and b at 1 and range 0 to 2 step 1, each row is {x, a*x+b}: x=0 gives 1, x=1
		// gives 2, x=2 gives 3.
		assertArrayEquals(new double[][] { { 0, 1 }, { 1, 2 }, { 2, 3 } }, (double[][]) output.getValue());

		setValue(ma, a, 3.0);
		// With a=3 and b=1: 0 gives 1, 1 gives 4, 2 gives 7.
		assertArrayEquals(new double[][] { { 0, 1 }, { 1, 4 }, { 2, 7 } }, (double[][]) output.getValue());
		setValue(ma, b, -1.0);
		// a keeps the 3 set above, so a=3 and b=-1: 0 gives -1, 1 gives 2, 2 gives 5.
		assertArrayEquals(new double[][] { { 0, -1 }, { 1, 2 }, { 2, 5 } }, (double[][]) output.getValue());

		// a step of 0 gives no points instead of a loop that never ends
		ci.matchPropertyStore("Range step").setValue(0.0);
		// The preemptive timeout runs the call on another thread and fails the test after five
		// seconds instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> ma.changeRefInstance(ci));
		assertEquals(0, ((double[][]) output.getValue()).length);
		ma.finalizeSeldalio();
	}
}
