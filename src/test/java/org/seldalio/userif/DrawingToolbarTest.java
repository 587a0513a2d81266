/*
 * Drives one builder window's drawing toolbar with synthetic mouse events. Each toolbar button is
 * clicked on the event thread, clicks are then dispatched to the edit client, and the edit
 * helper's current object is checked. startBuilder launches the application once, opens an
 * interface for a numeric training model and finds the DrawingToolbar inside the UserIf frame.
 * Both tests share that canvas, so shapes drawn by one test stay there for the other. Each shape
 * stores its points as offsets from its own location, and the tests add that location back before
 * comparing with the canvas clicks.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.find;
import static org.seldalio.userif.BuilderUser.item;
import static org.seldalio.userif.BuilderUser.mouse;
import static org.seldalio.userif.BuilderUser.newInterface;
import static org.seldalio.userif.BuilderUser.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.seldalio.beans.shapes.WbPolygon;
import org.seldalio.beans.shapes.WhiteboardObject;

/**
 * The Drawing toolbar: whiteboard shapes drawn by clicks on the canvas, their
 * control points dragged, and the colour and fill controls.
 */
public class DrawingToolbarTest {

	/**
	 * Set once in startBuilder; every helper reads the current edit client and current object
	 * through it.
	 */
	private static EditHelper editHelper;
	/**
	 * Only set if a UserIf frame is found among the open frames; button and the colour test search
	 * inside it.
	 */
	private static DrawingToolbar toolbar;

	@BeforeAll
	public static void startBuilder() throws Exception {
		// Starts the application in this JVM; the loop below expects a UserIf frame to exist once
		// it returns.
		UserIf.main(new String[0]);
		editHelper = UiManager.getUiManager().getEditHelper();
		// Opens an interface so the edit client is a canvas the shapes can be drawn on.
		newInterface("org.seldalio.training.numeric.TrainingNumericClass");
		// If more than one UserIf frame exists, the toolbar of the last one found is kept.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof UserIf) {
				toolbar = (DrawingToolbar) find(f, c -> c instanceof DrawingToolbar);
			}
		}
	}

	@Test
	public void eachShapeIsDrawnByClicksAndItsControlPointsDrag() throws Exception {
		// Each row pairs a toolbar action name with the canvas clicks that define the shape; only
		// the two three-point rows are ended by a double click below.
		Object[][] shapes = {
			{"Line", new int[][] {{20, 20}, {120, 60}}},
			{"Arrow", new int[][] {{20, 80}, {120, 120}}},
			{"Polyline", new int[][] {{150, 20}, {200, 60}, {250, 20}}},
			{"Polygon", new int[][] {{150, 80}, {200, 120}, {250, 80}}},
			{"Rectangle", new int[][] {{300, 20}, {380, 70}}},
			{"Circle", new int[][] {{450, 50}, {470, 70}}},
			{"Ellipse", new int[][] {{300, 100}, {400, 150}}},
			{"Smile", new int[][] {{560, 60}, {590, 90}}}};
		for (Object[] shape : shapes) {
			// The tool is armed on the event thread before any canvas click arrives.
			onEdt(() -> button(shape[0]).doClick());
			int[][] points = (int[][]) shape[1];
			for (int i = 0; i < points.length; i++) {
				// Every click has a count of 1, so a two-point shape is complete after its second
				// click.
				click(points[i], 1);
			}
			// The double click repeats the last point with a count of 2, and the size check below
			// expects it to add no extra point.
			if (points.length > 2) {
				// a double click ends a polyline or polygon
				click(points[points.length - 1], 2);
			}
			// The finished shape is read as the current object, so the tool must leave it current.
			WhiteboardObject drawn = (WhiteboardObject) editHelper.getCurrentObject();
			assertTrue(drawn.isPointsDefined(), (String) shape[0]);
			assertEquals(points.length, drawn.getPoints().size(), (String) shape[0]);
			for (int i = 0; i < points.length; i++) {
				Point p = (Point) drawn.getPoints().elementAt(i);
				// Stored points are relative to the shape; if the Line sits at (20, 20), its
				// second point must be stored as (100, 40) to match the click at (120, 60).
				assertEquals(new Point(points[i][0], points[i][1]), new Point(drawn.getX() + p.x, drawn.getY() + p.y), (String) shape[0]);
			}
		}
		// Border shapes take a single click, and that click becomes the object's location rather
		// than a stored point.
		for (String border : new String[] {"Border Rectangle", "Border Oval"}) {
			onEdt(() -> button(border).doClick());
			click(new int[] {50, 200}, 1);
			assertEquals(new Point(50, 200), editHelper.getCurrentObject().getLocation());
		}

		// select the polygon, then drag its middle point
		Container panel = (Container) editHelper.getEditClient();
		WhiteboardObject polygon = (WhiteboardObject) find(panel, c -> c instanceof WbPolygon);
		// The polygon's middle vertex at canvas (200, 120) is converted into the polygon's own
		// coordinates, since the events go to the polygon itself.
		Point middle = SwingUtilities.convertPoint(panel, 200, 120, polygon);
		// The first press and release select the polygon; the move and second press then start on
		// its control point.
		mouse(polygon, MouseEvent.MOUSE_PRESSED, middle.x, middle.y, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		mouse(polygon, MouseEvent.MOUSE_RELEASED, middle.x, middle.y, 0, 1, MouseEvent.BUTTON1);
		mouse(polygon, MouseEvent.MOUSE_MOVED, middle.x, middle.y, 0, 0, MouseEvent.NOBUTTON);
		mouse(polygon, MouseEvent.MOUSE_PRESSED, middle.x, middle.y, InputEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		// The drag point is 60 pixels down in polygon coordinates, and the release is worked out
		// from canvas (200, 180); the two agree only while the polygon itself stays put.
		mouse(polygon, MouseEvent.MOUSE_DRAGGED, middle.x, middle.y + 60, InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		Point end = SwingUtilities.convertPoint(panel, 200, 180, polygon);
		mouse(polygon, MouseEvent.MOUSE_RELEASED, end.x, end.y, 0, 1, MouseEvent.BUTTON1);
		Point moved = (Point) polygon.getPoints().elementAt(1);
		assertEquals(new Point(200, 180), new Point(polygon.getX() + moved.x, polygon.getY() + moved.y));
		// The Undo item's label names the last undoable edit, so the drag must have been recorded
		// as a control point move.
		assertEquals("Undo move control point", item("Edit", "Undo").getText());
	}

	@Test
	public void colourAndFillControlsApplyToTheShapesDrawn() throws Exception {
		JButton colours = (JButton) find(toolbar, c -> c instanceof JButton && "Background and Foreground colour".equals(((JButton) c).getToolTipText()));
		assertTrue(colours.isEnabled());
		// the top left square of the button is the line colour, the rest the fill colour
		chooseColour(colours, 2, 2, Color.red);
		// The point three pixels in from the bottom right corner is well away from the top left
		// square, so blue becomes the fill colour.
		chooseColour(colours, colours.getWidth() - 3, colours.getHeight() - 3, Color.blue);
		JMenu fill = (JMenu) find(toolbar, c -> c instanceof JMenu && "Fill / Unfill".equals(((JMenu) c).getToolTipText()));
		assertTrue(fill.isEnabled());
		// Picks the second item of the Fill / Unfill menu; the rectangle below must then report
		// fill border set.
		onEdt(() -> fill.getItem(1).doClick());

		// Colour and fill are chosen before the rectangle is drawn, so they must carry over to
		// newly drawn shapes.
		onEdt(() -> button("Rectangle").doClick());
		click(new int[] {100, 300}, 1);
		click(new int[] {200, 350}, 1);
		WhiteboardObject rectangle = (WhiteboardObject) editHelper.getCurrentObject();
		assertEquals(Color.red, rectangle.getForeground());
		assertEquals(Color.blue, rectangle.getFillColor());
		assertTrue(rectangle.isFillBorder());
	}

	// a click on the colours button picks a colour in the chooser it opens
	private static void chooseColour(JButton colours, int x, int y, Color colour) throws Exception {
		// Posted with invokeLater rather than run and waited for, because the click opens a dialog
		// that may not return until it is closed.
		SwingUtilities.invokeLater(() -> colours.dispatchEvent(new MouseEvent(colours, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
		JColorChooser chooser = null;
		// Polls every 100 ms until a showing dialog holds a JColorChooser; the loop has no limit
		// and keeps waiting while none shows.
		while (chooser == null) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					chooser = (JColorChooser) find(w, c -> c instanceof JColorChooser);
				}
			}
		}
		// Copied to an effectively final local so the lambda can capture it.
		JColorChooser picked = chooser;
		onEdt(() -> {
			// The colour is set and OK is clicked in one event-thread task, so the dialog closes
			// with that colour chosen.
			picked.setColor(colour);
			((JButton) find(SwingUtilities.getWindowAncestor(picked), c -> c instanceof JButton && "OK".equals(((JButton) c).getText()))).doClick();
		});
	}

	/**
	 * Buttons are matched on their action's Name value, not their text; buttons with no action are
	 * skipped.
	 */
	private static AbstractButton button(Object label) {
		return (AbstractButton) find(toolbar, c -> c instanceof AbstractButton && ((AbstractButton) c).getAction() != null
				&& label.equals(((AbstractButton) c).getAction().getValue("Name")));
	}

	// a click (or the second click of a double click) on the canvas, as AWT reports it
	private static void click(int[] p, int count) throws Exception {
		Component panel = (Component) editHelper.getEditClient();
		// The press carries BUTTON1_DOWN_MASK while the release and click carry no modifiers,
		// matching the button state after each event.
		mouse(panel, MouseEvent.MOUSE_MOVED, p[0], p[1], 0, 0, MouseEvent.NOBUTTON);
		mouse(panel, MouseEvent.MOUSE_PRESSED, p[0], p[1], InputEvent.BUTTON1_DOWN_MASK, count, MouseEvent.BUTTON1);
		mouse(panel, MouseEvent.MOUSE_RELEASED, p[0], p[1], 0, count, MouseEvent.BUTTON1);
		mouse(panel, MouseEvent.MOUSE_CLICKED, p[0], p[1], 0, count, MouseEvent.BUTTON1);
	}
}
