/*
 * Drives the builder's Simple Flow Chart the way a user does. Menu clicks an item by its text,
 * press sends a left press and release at a point of the edit client, and follow resets the chart
 * and follows its Yes link. The test adds a decision node from the Drawing toolbar, then an action
 * node and a Yes link from the Builder menu, and labels the nodes. It then checks the followed
 * path, saves the chart under target, and reopens it. After reopening, the link must join the
 * reloaded decision and action nodes in that order, and following the chart must give the same
 * path.
 */
package org.seldalio.builder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.seldalio.userif.BuilderUser.find;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.seldalio.builder.iface.ModelComponent;
import org.seldalio.builder.simpleflowchart.SimpleFlowChart;
import org.seldalio.builder.simpleflowchart.beans.ActionNode;
import org.seldalio.builder.simpleflowchart.beans.DecisionNode;
import org.seldalio.builder.simpleflowchart.beans.YesLink;
import org.seldalio.userif.DrawingToolbar;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.deploy.DeployManager;

/**
 * File > New > Builders > Simple Flow Chart: two nodes and a Yes link added from the
 * Drawing toolbar and the Builder menu, the chart followed, saved, opened again and followed.
 */
public class ModelResourceManagerTest {

	private static void menu(UserIf builder, String item) throws Exception {
		// Clicks the first item in the builder's menu bar whose text matches, on the event thread.
		SwingUtilities.invokeAndWait(() -> find(builder.getJMenuBar(), JMenuItem.class, m -> item.equals(m.getText())).doClick());
	}

	private static void press(Component client, Point p) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Press and release at the same point with no drag between them.
			client.dispatchEvent(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			client.dispatchEvent(new MouseEvent(client, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
		});
	}

	// follows the chart from its start along the Yes link: the node it starts at, the node it reaches
	private static String[] follow(UserIf builder, SimpleFlowChart chart) throws Exception {
		// Resetting first means the start id is read from the chart's starting node.
		menu(builder, "Reset to Start");
		String start = chart.currentUniqueIdStr;
		menu(builder, "Follow Yes Link");
		return new String[] { start, chart.currentUniqueIdStr, chart.currentNodeLabel };
	}

	@Test
	public void buildFollowSaveAndReopenAFlowChart() throws Exception {
		UserIf[] builder = new UserIf[1];
		SwingUtilities.invokeAndWait(() -> builder[0] = new UserIf(false));
		// invokeLater lets the test thread go on to poll for the dialog that this item opens.
		SwingUtilities.invokeLater(() -> find(builder[0].getJMenuBar(), JMenuItem.class, m -> "Simple Flow Chart".equals(m.getText())).doClick());
		JButton ok = null;
		// Polls up to 200 times, 50 ms apart, for a showing dialog that holds an OK button; if
		// none appears, ok stays null.
		for (int n = 0; n < 200 && ok == null; n++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && ok == null)
					ok = find(w, JButton.class, b -> "OK".equals(b.getText()));
		// Copied to an effectively final local so the lambda can use it.
		JButton metadataOk = ok;
		SwingUtilities.invokeAndWait(() -> metadataOk.doClick());
		InterfaceFrame frame = UiManager.getUiManager().getActiveInterface();
		Component client = (Component) frame.getEditClient();

		// a node from the Drawing toolbar's builder button, the other and the link from the Builder menu
		JButton decisionButton = find(builder[0].getContentPane(), JButton.class,
			b -> b.getParent() instanceof DrawingToolbar && b.getAction() != null && "Decision Node".equals(b.getAction().getValue(Action.NAME)));
		// The decision button is picked by its Drawing toolbar parent and its action name; the
		// press that follows places the node at 100,60.
		SwingUtilities.invokeAndWait(() -> decisionButton.doClick());
		press(client, new Point(100, 60));
		menu(builder[0], "Action Node");
		// The action node from the Builder menu is placed at 100,260.
		press(client, new Point(100, 260));
		DecisionNode decision = find(client, DecisionNode.class, c -> true);
		ActionNode action = find(client, ActionNode.class, c -> true);
		menu(builder[0], "Yes Link");
		// The link is drawn by pressing the first hotspot anchor of the decision node, then of the
		// action node.
		press(client, decision.getHotspot(0).getAnchorPoint());
		press(client, action.getHotspot(0).getAnchorPoint());
		SwingUtilities.invokeAndWait(() -> { decision.setNodeLabel("Ready?"); action.setNodeLabel("Go"); });

		// The interface's builder listener is the chart model that follow reads.
		SimpleFlowChart chart = (SimpleFlowChart) frame.getModelAccess().getBuilderListener();
		// Expected path: the decision node's id as the start, the action node's id as the end, and
		// the end node's label.
		String[] path = { decision.getUniqueIdStr(), action.getUniqueIdStr(), "Go" };
		assertArrayEquals(path, follow(builder[0], chart));

		File file = new File("target/flowchart.jsm").getAbsoluteFile();
		File xml = new File("target/flowchart.jsxml").getAbsoluteFile();
		// Old outputs are deleted so the wait below detects the .jsxml written by this save.
		file.delete();
		xml.delete();
		// the .jsxml is written once the .jsm is complete
		DeployManager.getDeployManager().saveToNewFile(file.getPath(), frame);
		// Waits up to about ten seconds for the .jsxml.
		for (int n = 0; n < 100 && !xml.exists(); n++)
			Thread.sleep(100);
		// createInterface on the saved file makes a new active interface frame.
		SwingUtilities.invokeAndWait(() -> UiManager.getUiManager().createInterface(file.getPath()));
		InterfaceFrame reopened = UiManager.getUiManager().getActiveInterface();
		assertNotSame(frame, reopened);
		Component client2 = (Component) reopened.getEditClient();
		ModelComponent[] linked = find(client2, YesLink.class, c -> true).getModelComponentList();
		// The reloaded link must list the decision node first and the action node second.
		assertArrayEquals(new ModelComponent[] { find(client2, DecisionNode.class, c -> true), find(client2, ActionNode.class, c -> true) }, linked);
		assertEquals("Ready?", ((DecisionNode) linked[0]).getNodeLabel());
		// The same menus now act on the reopened chart and must give the same ids and label.
		assertArrayEquals(path, follow(builder[0], (SimpleFlowChart) reopened.getModelAccess().getBuilderListener()));
	}
}
