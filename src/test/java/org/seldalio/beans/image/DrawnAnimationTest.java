/*
 * A two-frame model, red then blue with a width and height of 2, is bound to a DrawnAnimation
 * through the bean's own setters. The bindings follow the sheet's order, frames first and size
 * after, half a second apart. The bean is then painted offscreen twenty times, 50 ms apart, and
 * the top-left pixel colour is collected each time. Both colours must appear, so frames bound
 * before their size is known must still animate.
 */
package org.seldalio.beans.image;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * A drawn animation shows the frames of its model property in turn.
 */
public class DrawnAnimationTest {

	/** two frames of 2 x 2 pixels, red then blue */
	public static class Frames extends MainSimClass {
		/**
		 * Each inner array is one frame of width times height pixels in opaque ARGB, four pixels
		 * per frame here.
		 */
		public int[][] frames = { { 0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000 },
			{ 0xff0000ff, 0xff0000ff, 0xff0000ff, 0xff0000ff } };
		public int width = 2;
		public int height = 2;

		public Frames() {
			super(100);
			registerProperty("Frames", "frames", 2);
			registerProperty("Width", "width", 2);
			registerProperty("Height", "height", 2);
		}
	}

	@Test
	public void framesBoundBeforeTheirSizeAreAnimated() throws Exception {
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface(Frames.class.getName()));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		ModelAccess ma = ui.getActiveInterface().getModelAccess();
		Component[] bean = new Component[1];
		// The bean is added unbound; the loop below binds it.
		EventQueue.invokeAndWait(() -> bean[0] = (Component) ui.getEditHelper().addNamedIfObject("org.seldalio.beans.image.DrawnAnimation", null));
		// bound on the property sheet in its order, a moment apart: the frames, then their size
		for (String[] binding : new String[][] { { "modelProperty", "Frames" }, { "imageWidth", "Width" }, { "imageHeight", "Height" } }) {
			// The setter is found by property name and invoked on the event thread. Reflection
			// failures are rethrown unchecked so they fail the test.
			for (PropertyDescriptor pd : Introspector.getBeanInfo(DrawnAnimation.class).getPropertyDescriptors())
				if (pd.getName().equals(binding[0]))
					EventQueue.invokeAndWait(() -> {
						try {
							pd.getWriteMethod().invoke(bean[0], ma.getProperty(binding[1]));
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					});
			// A half-second pause after each binding, as between edits on the sheet.
			Thread.sleep(500);
		}
		Set<Integer> shown = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			EventQueue.invokeAndWait(() -> {
				// The image is sized to the bean, and the bean paints itself into it off screen.
				BufferedImage img = new BufferedImage(bean[0].getWidth(), bean[0].getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				bean[0].paint(g);
				g.dispose();
				// The mask drops the alpha byte, so a red pixel 0xffff0000 is stored as 0xff0000.
				shown.add(img.getRGB(0, 0) & 0xffffff);
			});
		}
		// Twenty samples over about a second must include both frames.
		assertTrue(shown.contains(0xff0000) && shown.contains(0x0000ff), "colours shown " + shown);
	}
}
